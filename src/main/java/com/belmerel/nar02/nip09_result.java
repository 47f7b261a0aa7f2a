/*
 * Runs the result screen shown after a quiz or game round. onCreate restores cross-screen values
 * from the "activtoactivto" preferences, fully reinitializes global data when the screen was not
 * reached from a game, creates the NPHandler and GameResult pair, and prepares banner,
 * interstitial and reward ads according to the product type. The lifecycle callbacks pass start,
 * resume, stop, sleep and release on to GameResult, and onPause writes flags and high-score data
 * back to the same preferences. When NORMAL_AU_FREE is 2, onResume checks connectivity and
 * registers this activity as the network listener, and networkAvailableChanged later clears the
 * notice and reloads the banner.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Random;

/*
	結果画面　メインアクティビティ
*/

public class nip09_result extends Activity implements INetworkConditionChangeListener {
	// =====================================================================================================================
	private NpModelInfo mNpModelInfo = null;

	// 	ネクストページ遷移フラグ
	public static boolean	nextPageInterstitialResult;
	public static boolean	nextTouroku = false;
	/**
	 * Only written here, in onPause, where it is stored under "save_titleString" next to the other
	 * high-score values.
	 */
	public static String	resulrHighScoreTitle;

	/**
	 * Static, so its value is shared by every instance and survives this activity; onPause sets it
	 * back to true.
	 */
	public static boolean runprogram_r = true;
	/**
	 * Read from preferences in onCreate. When false, restartInitial rebuilds all global data.
	 * onPause saves it as false, so the next onCreate reinitializes unless another screen stores
	 * true first.
	 */
	private boolean game_to_result = false;
	private GameResult m_gameResult;
	private NPHandler m_handler;

	/**
	 * This flag and result_to_touroku are forced to true in onCreate and onPause, and onPause
	 * saves both.
	 */
	private boolean result_to_scoredisp2 = true;
	private boolean result_to_touroku = true;

	private boolean goto_nip09 = false;

	// -------------------------------------------------------------------------------------------------
	private NpAdBannerManager		mNpAdBannerManager;
	/**
	 * Found and sized in onCreate only; its height depends on DataGlobal.adaptiveBannerHeight and
	 * the screen density.
	 */
	private LinearLayout			mAdBannerLayout = null;
	
	// リワード 送る数値番号
	private int rewardSendActionNum = 0;

	// -------------------------------------------------------------------------------------------------
	private Activity				selfActivity;
	private Context					context;
	/**
	 * Holds the view for the missing-network notice; checkNetworkAvailable shows or hides it.
	 */
	private FrameLayout				networkUnavailableNoticeViewLocationLayout;


	// ====================================================================================================================
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("NP_ACT", "==== nip09_result#onCreate(" + savedInstanceState + ") ====");

		// Activityインスタンスを記録
		this.selfActivity = this;
		
		goto_nip09 = false;

		// The same preference file is opened again in preferencesGet and onPause, so keys written
		// there are the ones read here.
		SharedPreferences activtoactivto = getSharedPreferences("activtoactivto",Context.MODE_PRIVATE);

		game_to_result = activtoactivto.getBoolean("game_to_result", false);

		DataGlobal.fromActivityNum = activtoactivto.getInt("from_activity_num", 0);
		DataGlobal.global_save_se = activtoactivto.getBoolean("global_save_se", false);
		// The default applies only when nothing was saved; for example, a screenWidth of 1080
		// gives 918.0.
		DataGlobal.commentTextWidth = activtoactivto.getFloat("save_commentTextWidth", DataGlobal.screenWidth * 0.85f);

		// The arrays are allocated only while DataGlobal.rand is null, so data from an earlier run
		// is kept otherwise. An exception leaves the arrays partly allocated and is ignored.
		if(DataGlobal.rand == null){
			try{
				DataGlobal.quizStrDiv = new String[2][10];
				DataGlobal.quizAnsLog = new boolean[1000];
				DataGlobal.quizStrDivLog = new String[1000][2][10];
				DataGlobal.quizStrAnsIdxLog = new int[1000];

				DataGlobal.rand = new Random();
				DataGlobal.rand.setSeed(System.currentTimeMillis());
			}catch(Exception exception_rand_null_) {
			}
		}

		result_to_scoredisp2 = true;
		result_to_touroku = true;

		// restartInitial runs before preferencesGet, so the saved quiz state is applied after
		// DataGlobal.init and is not wiped by it.
		if(!game_to_result){
			restartInitial();
		}

		preferencesGet();

		// ====================================================================================================================
        mNpModelInfo = new NpModelInfo();
        mNpModelInfo.widthAndHeight(this);
        mNpModelInfo.versionMmanufact(this);

		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// ----------------------------
		setContentView(R.layout.result_x);

		// ------------------------------
		// NP create responsehandler
		try	{
			// The handler is built first because GameResult takes it. If either constructor
			// throws, the field stays null, and the lifecycle methods check for null before using
			// it.
			m_handler = new NPHandler(this);
			m_gameResult = new GameResult(this, m_handler);
		} catch (Exception exception_param_) {
		}


		// -----------------------------------------------------------------------------------------------------------
		if (android.os.Build.VERSION.SDK_INT > 9) {
			try	{
				if (DataGlobal.mIsProductTypeFree == true) {
					// The saved no-fill flag is refreshed only for the free product; otherwise
					// DataGlobal keeps its current value.
					DataGlobal.noFill_Interstitial = activtoactivto.getBoolean("noFill_Interstitial", false);
				}
			} catch (Exception exception_noFill_Interstitial_get_) {
			}
		}
		
		
		if (android.os.Build.VERSION.SDK_INT > 9) {
			try	{
				if (DataGlobal.mIsProductTypeFree == true && DataGlobal.noFill_Interstitial == true) {
					//インタースティシャル広告 作成
					NpInterstitialManager.nkInterstitialAdCreate(this);
				}
			} catch (Exception exception_Interstitial_) {
			}
		}
		
		// 通常リワード広告
		NpGreeAdsRewardManager.initialGreeRewards(this);

		if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppAu) {
			if (DataGlobal.gameMode == 2) {
				// シーンリワード広告
				// リワード広告 作成
				NpGreeAdsRewardManager.initialGreeRewards(this);
			}
		}
		
		// -----------------------------------------------------------------------------------------------------------
        // 広告関連の初期化処理
		if (android.os.Build.VERSION.SDK_INT > 9) {
			try	{
				// The banner manager itself is created lazily in onResume, not here.
				if (mNpAdBannerManager != null) {
					mNpAdBannerManager = null;
				}
			} catch (Exception exception_release_) {
			}

			try	{
				mAdBannerLayout = (LinearLayout) findViewById(R.id.ad_container_layout_rr);

				if (DataGlobal.mIsProductTypeFree == true) {
	                float scale = getResources().getDisplayMetrics().density;
	                // Converts dp to pixels and rounds to the nearest integer; for example, 50 dp
	                // at density 2.0 gives 100.5, which truncates to 100 px.
	                int adHeight = (int) (DataGlobal.adaptiveBannerHeight * scale + 0.5f);

                 LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, adHeight );
	                mAdBannerLayout.setLayoutParams(layoutParams);
	                mAdBannerLayout.setVisibility(View.VISIBLE);
				} else {
					// Non-free products hide the ad container completely, so it takes no layout
					// space.
					mAdBannerLayout.setVisibility(View.GONE);
				}

			} catch (Exception exception_layout_) {
			}
		}

		// LOAD
		if (android.os.Build.VERSION.SDK_INT > 9) {
			try	{
				// This uses the same condition as the create call above, so a load is started only
				// after the ad was created.
				if (DataGlobal.mIsProductTypeFree == true && DataGlobal.noFill_Interstitial == true) {
					NpInterstitialManager.nkStartInterstitialLoad(this);
				}
			} catch (Exception exception_pro_) {
			}
		}
		
		// -----------------------------------------------------------------------------------------------------------
		// ネットワーク未接続通知VIEWを表示するViewGroup取得
		networkUnavailableNoticeViewLocationLayout = (FrameLayout) findViewById(R.id.network_unavailable_notice_layout);

		LogUtil.d("NP", "==== nip09_result#onCreate END====");
	}

	// ====================================================================================================================
	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.d("NP_ACT", "==== nip09_result#onStart ====");

		// GameResult is null if its construction failed in onCreate.
		if (m_gameResult != null) {
			m_gameResult.start();
		}

		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Only the three known ringer modes change ringer_ON; any other value leaves the previous
		// setting.
		int mode = am.getRingerMode();
		switch ( mode ) {
		case AudioManager.RINGER_MODE_SILENT:
			// 消音
			DataGlobal.ringer_ON = false;
			break;

		case AudioManager.RINGER_MODE_VIBRATE:
			// 消音（バイブあり）
			DataGlobal.ringer_ON = false;
			break;

		case AudioManager.RINGER_MODE_NORMAL:
			// 音出る
			DataGlobal.ringer_ON = true;
			break;
		}
	}

	// ====================================================================================================================
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.d("NP_ACT", "==== nip09_result#onResume ====");

		// onPause drops mNpModelInfo, so every resume after a pause rebuilds it.
		if(mNpModelInfo == null) {
	        mNpModelInfo = new NpModelInfo();
	        mNpModelInfo.widthAndHeight(this);
	        mNpModelInfo.versionMmanufact(this);
		}

		// ------------------------------
		if (android.os.Build.VERSION.SDK_INT > 9) {
			try	{
				if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
					// The banner manager is created once per instance, but initAdgBanner runs on
					// every resume. The check here is the eProductAppFree flavor, while onCreate
					// sized the layout by mIsProductTypeFree.
					if (mNpAdBannerManager == null) {
						mNpAdBannerManager = new NpAdBannerManager(this, this);
					}
					
					mNpAdBannerManager.initAdgBanner(this, this);
				}
			} catch (Exception exception_adgBanner_) {
			}
		}
		
		// ------------------------------
		if (m_gameResult != null) {
			m_gameResult.resume();
		}

		// Runs on every resume, because onPause always removes the listener and releases the
		// network callback.
		checkNetworkAvailable();
	}

	/**
	 * Does nothing unless NORMAL_AU_FREE is 2.
	 */
	private void checkNetworkAvailable() {
		if (DataGlobal.NORMAL_AU_FREE == 2)		// AU_FREE
		{
			// ネットワーク接続有無チェック
			if (NetworkManager.isNetworkAvailable(this.getApplicationContext()) == false) {
				// ネットワーク未接続通知VIEWが表示中 の場合、その旨ログ出力
				if (NetworkManager.isNetworkUnavailableNoticeVisible(this.getApplicationContext()) == true) {
					// This branch needs two conditions: no network, and NetworkManager reporting
					// the notice as visible. If the device is offline but the notice is not
					// reported visible, nothing happens here.
					LogUtil.d("NP5", "ネットワーク接続が無効");

					// ------------------------------------------------------
					// ネットワーク未接続通知VIEW表示開始
					NetworkManager.startNetworkUnavailableNotificationView(this, networkUnavailableNoticeViewLocationLayout);

					// Viewを表示する
					networkUnavailableNoticeViewLocationLayout.setVisibility(View.VISIBLE);

					// ===============================================================================================
					NetworkManager.startNetworkCallback(this.getApplicationContext());
					// The listener is registered only while offline. It is removed in onPause and
					// in networkAvailableChanged.
					NetworkManager.setConditionChangeListener(this);
				}
			}
			// ネットワークが有効の場合
			else {
				LogUtil.d("NP5", "ネットワーク接続が有効");

				// ネットワークが有効になっていた日時を保存
				NetworkManager.saveLastNetworkAvailableTime(this.getApplicationContext());

				// ネットワーク未接続通知VIEWを消す
				NetworkManager.closeNetworkUnavailableNotificationView();

				// ----------------------------------------------------
				// Viewを表示しない
				networkUnavailableNoticeViewLocationLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	// ====================================================================================================================
	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.d("NP_ACT", "==== nip09_result#onPause ====");

		if (mNpModelInfo != null) {
			mNpModelInfo = null;
		}

		// ------------------------------
		SharedPreferences activtoactivto = getSharedPreferences("activtoactivto",Context.MODE_PRIVATE);
		// Every value put below is written together by the single commit at the end.
		SharedPreferences.Editor hiscoresaver = activtoactivto.edit();

		// ----------------------------
		if (android.os.Build.VERSION.SDK_INT > 9) {
			try	{
				if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
					if (mNpAdBannerManager != null) {
						mNpAdBannerManager.adgPause();
					}
				}
			} catch (Exception exception_adgBanner_) {
			}
		}

		// The three flags go back to their defaults before saving, so the next onCreate starts
		// from game_to_result false unless another screen changes it.
		runprogram_r = true;
		//
		game_to_result = false;
		result_to_scoredisp2 = true;
		result_to_touroku = true;
		//
		hiscoresaver.putBoolean("game_to_result", game_to_result);
		hiscoresaver.putBoolean("result_to_scoredisp2", result_to_scoredisp2);
		hiscoresaver.putBoolean("result_to_touroku", result_to_touroku);
		
		// ハイスコアデータを保存
		hiscoresaver.putInt("save_highScoreMode", DataGlobal.highScoreMode);
		hiscoresaver.putInt("save_highScoreAnswer", DataGlobal.highScoreAnswer);
		hiscoresaver.putString("save_titleString", resulrHighScoreTitle);
		hiscoresaver.putInt("save_highScoreRank", DataGlobal.highScoreRank);

		// commit writes synchronously, so the values are stored before GameResult is stopped and
		// before the next screen reads them.
		hiscoresaver.commit();
		
		if (m_gameResult != null) {
			m_gameResult.stop();
		}

		// ------------------------------------------------------------------------------------------------------------
		// INetworkConditionChangeListenerからの削除
		NetworkManager.setConditionChangeListener(null);

		// ---------------------
		NetworkManager.releaseNetworkCallback(this.getApplicationContext());
	}

	// ====================================================================================================================
	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.d("NP_ACT", "==== nip09_result#onStop ====");

		if (m_gameResult != null) {
			// onStop puts GameResult to sleep; the full release waits until onDestroy.
			m_gameResult.sleep();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.d("NP_ACT", "==== nip09_result#onDestroy ====");

		if (android.os.Build.VERSION.SDK_INT > 9) {
			try	{
				if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
					// ページ遷移ではない場合、インタースティシャル広告削除
					if (nextPageInterstitialResult == false) {
						NpInterstitialManager.nkRemoveInterstitialAd();
					}
					
				}
			} catch (Exception exception_adgBanner_) {
			}
		}


		if (android.os.Build.VERSION.SDK_INT > 9) {
			try	{
				if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
					// 広告リソースの開放
					if (mNpAdBannerManager != null) {
						mNpAdBannerManager.releaseInstance();
					}
				}
			} catch (Exception exception_adgBanner_) {
			}
		}
		
		// GameResult is released before the handler it was built with, the reverse of the creation
		// order in onCreate.
		if (m_gameResult != null) {
			m_gameResult.release();
			m_gameResult = null;
		}

		if (m_handler != null) {
			m_handler.release();
			m_handler = null;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		LogUtil.d("NP_ACT", "==== nip09_result#onWindowFocusChanged ====");
	}

	// ====================================================================================================================
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtil.d("NP_ACT", "==== nip09_result#onSaveInstanceState ====");
	}

	// ====================================================================================================================
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		LogUtil.d("NP_ACT", "==== nip09_result#onRestoreInstanceState ====");
	}

	/**
	 * キー押下
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key, this method never calls super and returns false, so the superclass
		// back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// BACKキー押下

			// AU_FREE チェックあり はネットワークの接続が無効の場合、アプリは終了しない
			if ((DataGlobal.NORMAL_AU_FREE == 2) && !NetworkManager.isNetworkAvailable(getApplicationContext())) {
				return false;
			}

			// The static GameResult.runprogram_tate decides the outcome: when it is true, back is
			// ignored; otherwise it acts like pressing the result screen's next button.
			if (GameResult.runprogram_tate == true) {
				// 処理終了
				return false;
			}
			else {
				// 次のページに遷移
				m_gameResult.onClickBtnResultNext();
				return false;


			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Tears down GameResult, the handler and the static data stores, then rebuilds globals, rank
	 * data, sounds and the quiz, word-shot and yoji data. Each step has its own try, so one
	 * failure does not stop the rest.
	 */
	public void restartInitial() {
		LogUtil.d("NP", "restartInitial");

		// ----------------------------------
		// 各種オブジェクトを開放し設定値を初期化する
		// -------------------------

		if (m_gameResult != null) {
			try {
				m_gameResult.release();
			} catch (Exception exception_FwTextManager_) {

			}
			try {
				m_gameResult = null;
			} catch (Exception exception_FwTextManager_) {

			}
		}

		if (m_handler != null) {
			try {
				m_handler.release();
			} catch (Exception exception_FwTextManager_) {

			}
			try {
				m_handler = null;
			} catch (Exception exception_FwTextManager_) {

			}
		}


		// 言葉撃ちデータ
		try{
			DataWordShot.release();
		} catch (Exception exception_FwResourceManager_) {
		}

		try{
			DataQuiz.release();
		} catch (Exception exception_FwResourceManager_) {

		}

		// グローバルデータオブジェクト
		try{
			DataGlobal.release();
		} catch (Exception exception_FwResourceManager_) {
		}


		//--------------------
		// マニュアルガーベージコレクト
		//--------------------
		System.gc();

		if (m_handler == null) {
			 new NPHandler(this);
		}

		// ====================================================================================================================================================
		// 作業用フラグなどの初期化処理
		DataGlobal.init();

		// ====================================================================================================================================================
		// ランクセーブデータのロード
		try {
			// The rank data is reloaded from storage through the application context.
			DataGlobal.saveRank = new com.belmerel.nar02.RankSaveCommon();
			DataGlobal.saveRank.loadRank(this.getApplicationContext());
		} catch (Exception exception_FwTitleMenu_) {

		}

		try {
			// 音声リソースデータ
			if (SoundManager.self == null){
			} else {
				// An existing SoundManager is released before a new one is made, so two instances
				// never coexist here.
				SoundManager.release();
			}

			new SoundManager();
			SoundManager.loadSE(getApplicationContext());

		} catch (Exception e) {
			// If loading the sound effects fails, ringer_ON is set to false.
			DataGlobal.ringer_ON = false;
		}
		
		
		System.gc();

		try{
			// Each data set is constructed and then filled from the app resources in its own try
			// block.
			new DataQuiz();
			DataQuiz.init(getResources());

		} catch (Exception exception_FwResourceManager_) {

		}

		try{
			// 言葉撃ちデータ
			new DataWordShot();
			DataWordShot.init(getResources());

		} catch (Exception exception_FwResourceManager_) {

		}
		
		try{
			// 四文字熟語
			new DataYoji_a();
			DataYoji_a.init(getResources());

		} catch (Exception exception_FwResourceManager_) {

		}
	}

	// 保存データ取得 ================================================
	public void preferencesGet() {
		// Restores the quiz state saved by other screens under the same preference file.
		SharedPreferences activtoactivto = getSharedPreferences("activtoactivto",Context.MODE_PRIVATE);
		
		// Each key defaults to 0 when it is missing, so a fresh install starts at mode 0 and quiz
		// 0.
		DataGlobal.gameMode = activtoactivto.getInt("save_gameMode", 0);
	
		DataGlobal.quizNo = activtoactivto.getInt("save_quizNo", 0);
		DataGlobal.quizPassCnt = activtoactivto.getInt("save_quizPassCnt", 0);

		DataGlobal.quizAnsPos = activtoactivto.getInt("save_quizAnsPos", 0);
		DataGlobal.quizStrAnsIdx = activtoactivto.getInt("save_quizStrAnsIdx", 0);

		try{
			DataGlobal.quizAnsNum[0] = activtoactivto.getInt("save_quizAnsNum_YOMITORI", 0);
			DataGlobal.quizAnsNum[1] = activtoactivto.getInt("save_quizAnsNum_KAKITORI", 0);
			DataGlobal.quizLevel[0] = activtoactivto.getInt("save_quizLevel_YOMITORI", 0);
			DataGlobal.quizLevel[1] = activtoactivto.getInt("save_quizLevel_KAKITORI", 0);
			// Keys are padded to two digits: i=3 reads "save_quizAnsLog03" and i=15 reads
			// "save_quizAnsLog15". Only the first 20 entries are loaded.
			for(int i = 0; i < 20; i++){
				String no = "";
				if(i < 10){
					no = "0" + String.valueOf(i);
				} else {
					no = String.valueOf(i);
				}
	
				DataGlobal.quizAnsLog[i] = activtoactivto.getBoolean("save_quizAnsLog"+no, false);
			}
	
			// These keys are not padded; for example, i=12, j=1, k=7 reads "quizstrdivlog_12_1_7".
			// With the 1000×2×10 arrays allocated in onCreate, that is 20,000 lookups, and missing
			// keys become "".
			for(int i = 0; i < DataGlobal.quizStrDivLog.length; i++){
				String no = String.valueOf(i);
				for(int j = 0; j < 2; j++ ){
					String no2 = String.valueOf(j);
					for(int k = 0; k < 10; k++){
						String no3 = String.valueOf(k);
	
						String no99 = no +"_"+no2+"_"+no3;
						DataGlobal.quizStrDivLog[i][j][k] = activtoactivto.getString("quizstrdivlog_"+no99, "");
					}
				}
			}
			for(int i = 0; i < 20; i++){
				String no = "";
				if(i < 10){
					no = "0" + String.valueOf(i);
				} else {
					no = String.valueOf(i);
				}
	
				DataGlobal.quizStrAnsIdxLog[i] = activtoactivto.getInt("save_quizStrAnsIdxLog"+no, 0);
			}
		} catch (Exception exception_param_) {
			LogUtil.d("NP", "なんかエラーでている");
		}

	}

	// ====================================================================================================================
	@Override
	public void networkAvailableChanged() {
		// Called by NetworkManager when the connection returns, which happens only after
		// checkNetworkAvailable registered this activity.
		LogUtil.d("NP_ACT", "INetworkConditionChangeListener ネットワークが有効になった");
		
		// ------------------------------------------------------
		// Activityインスタンスを記録
		selfActivity = this;
		
		// ------------------------------------------------------
		// Mainスレッドで処理
		m_handler.post(new Runnable() {
			// The work is posted to m_handler and run from there. It removes the listener and
			// releases the callback, so each registration produces one cleanup and one banner
			// reload.
			@Override
			public void run()
			{
				// ----------------------------------------------
				// ネットワーク通知非表示
				NetworkManager.closeNetworkUnavailableNotificationView();
				
				// ----------------------------------------------
				// INetworkConditionChangeListenerからの削除
				NetworkManager.setConditionChangeListener(null);
				
				// ----------------------------------------------
				// NetworkManager終了
				if( selfActivity != null )
				{
					NetworkManager.releaseNetworkCallback( selfActivity.getApplicationContext() );
				}
				// 広告ReLoad
				if (mNpAdBannerManager != null) {
					mNpAdBannerManager.adBannerReload();
				}
			}
		});
	}
}
