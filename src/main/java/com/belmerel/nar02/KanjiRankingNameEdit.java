/*
 * Builds the on-screen name entry strip: ten text buttons, eleven narrow cursor buttons and a
 * space button on each side, all inflated into the activity's edit container and sized from the
 * height passed in. The owner calls KanjiRankingNameEditInit first to store the Activity, then
 * KanjiRankingNameEditDataBuild to inflate, size and wire the buttons, and must register a
 * listener with setListener before any button is pressed. Clicks and long clicks do no work here;
 * they only pass a number to the listener: 0 to 9 for the text buttons, and 50 or 51 for the left
 * and right space buttons. The button arrays are public so the owner can set their text and state
 * directly.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

///////////////////////////////////////////////////////////////////////////////////////////////////
/**
 * 名前入力
 */
public class KanjiRankingNameEdit {

	///////////////////////////////////////////////////////////////////////
	// 宣言
	///////////////////////////////////////////////////////////////////////

	/** 名前入力用テキストボタン */
	public Button nameTextButton[];
	/** 名前入力用カーソルボタン */
	public Button nameCursorButton[];
	/** 名前入力用スペースボタン(左) */
	public Button nameSpaceLeftButton;
	/** 名前入力用スペースボタン(右) */
	public Button nameSpaceRightButton;
	/** Activity */
	private Activity m_activity;
	/** リスナ */
	private KanjiRankingListenerInterface mListener = null;


	///////////////////////////////////////////////////////////////////////
	// 初期化処理・解放処理
	///////////////////////////////////////////////////////////////////////

	/**
	 * 初期化処理
	 * 
	 * @param activity Activity
	 */
	public void KanjiRankingNameEditInit(Activity activity){
		//Activity
		m_activity = activity;
	}


	///////////////////////////////////////////////////////////////////////
	// データ更新処理用メソッド（画像サイズに合わせて配置・サイズ変更）
	///////////////////////////////////////////////////////////////////////

	/**
	 * 入力用データ更新処理（画像サイズに合わせて配置・サイズ変更）
	 * 
	 * @param width 画像幅
	 * @param height 画像高さ
	 */
	public void KanjiRankingNameEditDataBuild(int width,int height){

		// 文字数調整
		int textSize = UtilCalculate.stTextSizeCalculate(0, height, 1.25f);

		//入力用layoutの設定
		LinearLayout nameEditLayout = (LinearLayout)m_activity.findViewById(R.id.tegaki_dialog_edit_layout);
		// The container gets exactly the width and height passed in, replacing its previous layout
		// params.
		LinearLayout.LayoutParams nameEditLp = new LinearLayout.LayoutParams(width, height);
		nameEditLayout.setLayoutParams(nameEditLp);

		//入力用layoutの読み込み
		LayoutInflater inflater = (LayoutInflater)m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with the container as root attaches the layout's views to it. Only after this
		// can the findViewById calls below find the buttons through the Activity; before it they
		// would return null and the sizing loops would throw.
		inflater.inflate(R.layout.ranking_name_edit, nameEditLayout);

		// Each button's array index is the number its click and long-click listeners send.
		nameTextButton = new Button[10];
		nameTextButton[0] = (Button)m_activity.findViewById(R.id.btn_edit_text_0);
		nameTextButton[1] = (Button)m_activity.findViewById(R.id.btn_edit_text_1);
		nameTextButton[2] = (Button)m_activity.findViewById(R.id.btn_edit_text_2);
		nameTextButton[3] = (Button)m_activity.findViewById(R.id.btn_edit_text_3);
		nameTextButton[4] = (Button)m_activity.findViewById(R.id.btn_edit_text_4);
		nameTextButton[5] = (Button)m_activity.findViewById(R.id.btn_edit_text_5);
		nameTextButton[6] = (Button)m_activity.findViewById(R.id.btn_edit_text_6);
		nameTextButton[7] = (Button)m_activity.findViewById(R.id.btn_edit_text_7);
		nameTextButton[8] = (Button)m_activity.findViewById(R.id.btn_edit_text_8);
		nameTextButton[9] = (Button)m_activity.findViewById(R.id.btn_edit_text_9);

		// One more cursor button than text buttons; these are only sized here and get no click
		// handlers.
		nameCursorButton = new Button[11];
		nameCursorButton[0] = (Button)m_activity.findViewById(R.id.btn_edit_cursor_0);
		nameCursorButton[1] = (Button)m_activity.findViewById(R.id.btn_edit_cursor_1);
		nameCursorButton[2] = (Button)m_activity.findViewById(R.id.btn_edit_cursor_2);
		nameCursorButton[3] = (Button)m_activity.findViewById(R.id.btn_edit_cursor_3);
		nameCursorButton[4] = (Button)m_activity.findViewById(R.id.btn_edit_cursor_4);
		nameCursorButton[5] = (Button)m_activity.findViewById(R.id.btn_edit_cursor_5);
		nameCursorButton[6] = (Button)m_activity.findViewById(R.id.btn_edit_cursor_6);
		nameCursorButton[7] = (Button)m_activity.findViewById(R.id.btn_edit_cursor_7);
		nameCursorButton[8] = (Button)m_activity.findViewById(R.id.btn_edit_cursor_8);
		nameCursorButton[9] = (Button)m_activity.findViewById(R.id.btn_edit_cursor_9);
		nameCursorButton[10]= (Button)m_activity.findViewById(R.id.btn_edit_cursor_10);

		nameSpaceLeftButton = (Button)m_activity.findViewById(R.id.btn_edit_left_space);
		nameSpaceRightButton = (Button)m_activity.findViewById(R.id.btn_edit_right_space);

		// Button初期数値算出
		int textBtnW = (int)(height * 0.85f);
		// Every button size derives from height alone, so width only affects the container. For
		// height 100: text buttons 85 by 110, cursor buttons 10 by 100, space buttons 20 by 100;
		// the casts truncate, so height 33 gives a text width of 28.
		int textBtnH = (int)(height * 1.10f);
		int cursorBtnW = (int)(height * 0.10f);
		int cursorBtnH = height;
		int spaceBtnW = (int)(height * 0.20f);
		int spaceBtnH = height;

		// All buttons in a group share one LayoutParams object, so they all get the same size.
		LinearLayout.LayoutParams textBtnlp = new LinearLayout.LayoutParams(textBtnW, textBtnH);
		for(int i = 0; i < nameTextButton.length;i++){
			nameTextButton[i].setLayoutParams(textBtnlp);
		}
		LinearLayout.LayoutParams cursorBtnlp = new LinearLayout.LayoutParams(cursorBtnW, cursorBtnH);
		for(int i = 0; i < nameCursorButton.length;i++){
			nameCursorButton[i].setLayoutParams(cursorBtnlp);
		}
		LinearLayout.LayoutParams spaceBtnlp = new LinearLayout.LayoutParams(spaceBtnW, spaceBtnH);
		nameSpaceLeftButton.setLayoutParams(spaceBtnlp);
		nameSpaceRightButton.setLayoutParams(spaceBtnlp);

		//文字の設定
		for(int i = 0; i < nameTextButton.length;i++){
			nameTextButton[i].setTextSize(textSize);
			nameTextButton[i].setText("");
		}

		// OnClickListenerの設定
		for( int i = 0; i < nameTextButton.length;i++ ){
			// The anonymous listener can only capture a final value, so each loop pass copies its
			// index and each listener keeps its own 0 to 9.
			final int cc_count = i;
			nameTextButton[i].setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickNameTextButton(cc_count);
				}
			});
		}

		// LongClickListenerの設定
		for( int i = 0; i < nameTextButton.length;i++ ){
			final int cc_count = i;
			nameTextButton[i].setOnLongClickListener( new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					onLongClickNameTextButton(cc_count);
					// Returning true consumes the long press, so the ordinary click listener does
					// not also fire when the finger lifts.
					return true;
				}
			});
		}

		//「空白」の設定（左）
		nameSpaceLeftButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 50 and 51 lie outside the 0 to 9 text range, so the listener can tell the space
				// buttons apart from text slots.
				onClickNameTextButton(50);
			}
		});

		//「空白」の設定（右）
		nameSpaceRightButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickNameTextButton(51);
			}
		});


	}

	///////////////////////////////////////////////////////////////////////
	// クリック処理メソッド
	///////////////////////////////////////////////////////////////////////

	/**
	 * クリック処理
	 * @param number  選択ID
	 */
	private void onClickNameTextButton(int number){
		// mListener is null until setListener runs and again after removeListener, so a press in
		// either state throws a NullPointerException here; the long-click path has the same rule.
		mListener.onClickNameTextButton(number);
	}

	/**
	 * ロングクリック処理
	 * @param number  選択ID
	 */
	private void onLongClickNameTextButton(int number){
		mListener.onLongClickNameTextButton(number);
	}


	///////////////////////////////////////////////////////////////////////
	// リスナー関連
	///////////////////////////////////////////////////////////////////////

	/**
	 * リスナの登録
	 * @param listener リスナ
	 */
	public void setListener( KanjiRankingListenerInterface listener ){
		// Only one listener is held; a later call replaces the earlier one.
		mListener = listener;
	}

	/**
	 * リスナの解除
	 */
	public void removeListener(){
		mListener = null;
	}


}
