package com.belmerel.nar02;

import android.app.Activity;

/**
 * ゲームモードンベースになる 機能をまとめたクラス
 *
 */
public abstract class GameBase {

	// フィブ変数 ----------------------------------------------------------------------------------------------------------------
	// 親
	public Activity m_activity;
    // ハンドラ
	public NPHandler m_handler;
	// 初期化フラグ
    public boolean m_isInit;

    // コンストラクタ   ----------------------------------------------------------------------------------------------------------------

	/**
	 * コンストラクタ
	 * @param activity      ：親アクティビティ
	 * @param npHandler  ：親のハンドラ
	 */
	public GameBase(Activity activity, NPHandler npHandler) {
		// Starts false, and nothing in this class changes it.
		m_isInit = false;

		this.m_activity = activity;
		this.m_handler = npHandler;
	}

	// 初期化と解放  ----------------------------------------------------------------------------------------------------------------
	
	/**
	 * 初期化処理
	 */
	abstract void init();

	/**
	 * 解放処理
	 */
	public void release() {
		// After this, m_activity and m_handler are null, so no code may use them on this instance.
		m_handler = null;
		m_activity = null;
	}

	// スレッドからのメッセージ  ----------------------------------------------------------------------------------------------------------------

	/**
	 * スレッドからのメッセージ  (ゲーム用スレッド向け)
	 * @param thread_id：スレッドのID
	 * @param msg  ：スレッドからのメッセージ
	 */
	public void msgHandler(int thread_id, int msg) {
	}

	// 処理系  ----------------------------------------------------------------------------------------------------------------
	/**
	 * 動作スタート
	 */
	abstract void start();

	/**
	 * 動作ストップ
	 */
	abstract void stop();

	/**
	 * 起床
	 */
	abstract void resume();

	/**
	 * スリープ
	 */
	abstract void sleep();
}
