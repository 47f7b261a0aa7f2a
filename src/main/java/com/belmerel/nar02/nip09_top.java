/*
 * Runs the app's top screen. If the activity was brought to the front of an existing task, it sets
 * the exit flag and finishes at once. Otherwise onCreate may reset shared global data, reads
 * navigation and sound flags from the "activtoactivto" preferences, scales the background and logo
 * images, builds NPHandler and GameTop, and sets up quiz data and the ad banner. The lifecycle
 * callbacks pass start, resume, stop and sleep on to GameTop. onPause writes the flags back to
 * preferences for the next onCreate. Network callbacks are registered on resume, released on
 * pause, and handled in networkAvailableChanged.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Implementing INetworkConditionChangeListener lets NetworkManager call networkAvailableChanged
 * once checkNetworkAvailable has registered this activity.
 */
public class nip09_top extends Activity implements INetworkConditionChangeListener {
	private NPHandler m_handler;
	/**
	 * Only the back-key branch of onKeyDown sets this to true, and onCreate, onStart, onRestart
	 * and onResume reset it to false. onDestroy releases the shared static data sets only when it
	 * is true.
	 */
	public static boolean gamefinish = false;
	private boolean all_to_top;
	/**
	 * Set to true in every onPause; nothing in this class clears it.
	 */
	public static boolean runprogram_top = false;
	private GameTop m_gameTop;
	/**
	 * In this class these flags are only written: onPause sets every one to true and saves it to
	 * preferences.
	 */
	private boolean top_to_quiz = true, top_to_quiz_b = true,
					top_to_tegaki = true, top_to_config = true,
					top_to_scoredisp = true, top_to_help = true;
	/**
	 * Set when inflating the layout, setting up the images or building the handler and GameTop
	 * throws. onCreate then starts the root activity through NpTaskBranch but goes on running.
	 */
	private boolean goto_nip09 = false;

	private NpModelInfo mNpModelInfo = null;
	/**
	 * Static, so the jingle plays at most once per process, even when the activity is recreated.
	 */
	private static boolean m_isJinglePlayed = false;
	private ImageView img;

	private SharedPreferences pref;


	private LinearLayout mAdBannerLayout = null;
	private NpAdBannerManager mNpAdBannerManager = null;

	private DataListInfoCreate mDataListInfoCreate;

	/////////////////////////////////////////////////////////////////////
	private AuServiceTerminationNoticeView auNoticeView;
	private FrameLayout auNoticeViewLocationLayout;
	/**
	 * The Runnable posted in networkAvailableChanged reads this to get the application context.
	 */
	private Activity selfActivity;

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		LogUtil.d("NP_ACT", "==== nip09_top#onCreate(" + savedInstanceState + ") ====");

		try {
			// This check comes before any setup. An activity finished here reaches onDestroy with
			// every field still null.
			if ( (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
				//初回起動ではない場合
				DataGlobal.gameExitFlg = true;
				finish();
				return;
			}
		} catch (Exception e1) {}

		selfActivity = this;

		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		display.getMetrics(displaymetrics);
		int dw = displaymetrics.widthPixels, dh = displaymetrics.heightPixels;

		// Compares the current display size with the size stored in DataGlobal. For example, a
		// stored 480x800 and a current 800x480 trigger restartInitial. restartInitial can run
		// twice in one onCreate, here and again when all_to_top is false.
		if(DataGlobal.screenWidth != dw || DataGlobal.screenHeight != dh){
			restartInitial();
		}

		gamefinish = false;
		goto_nip09 = false;

		pref = getSharedPreferences("activtoactivto", Activity.MODE_PRIVATE);
		all_to_top = pref.getBoolean("all_to_top", false);
		// Only when this is true does onCreate parse the list info and consider the jingle.
		// onPause writes it back as false.
		boolean logo_to_top = pref.getBoolean("logo_to_top", false);

		DataGlobal.global_save_se = pref.getBoolean("global_save_se", true);		//グローバル効果音自体のON/OFF
		boolean save_se = pref.getBoolean("save_se", true);	//配信元効果音のON/OFF
		DataGlobal.statusBarHeight = pref.getInt("statusBarHeight", 0);	//TOPのステータスバーの高さ

		// When the source sound-effect flag is off, the global flag is forced off; otherwise the
		// stored global value is kept.
		if(!save_se && DataGlobal.global_save_se)
		{
			DataGlobal.global_save_se = false;
		}

		// onPause always saves all_to_top as false, so a later onCreate reinitializes everything
		// unless another screen has written it as true.
		if(!all_to_top)
		    restartInitial();

		// Window features must be requested before setContentView, which is called below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mNpModelInfo = new NpModelInfo();
		mNpModelInfo.widthAndHeight(this);
		mNpModelInfo.versionMmanufact(this);


		Matrix matrix;
		try
		{
			setContentView(R.layout.top);
		}
		catch(Exception e)
		{
			goto_nip09 = true;
		}

		try
		{
			//背景画像
			img = (ImageView)findViewById(R.id.img_title_bg);
			img.setImageResource(R.drawable.haikei_title);
			matrix = DataGlobal.setImageToDisplay(new Matrix(), 480.0f, 800.0f, true, true);
			img.setScaleType(ImageView.ScaleType.MATRIX);
			img.setImageMatrix(matrix);			//画像の縮尺設定

			//ロゴ画像
			img = (ImageView)findViewById(R.id.img_title_logo);
			img.setImageResource(R.drawable.top_logo);
			// Clears the background's scaling before the same Matrix object is rebuilt for the
			// logo.
			matrix.reset();
			matrix = DataGlobal.setImageToDisplay(matrix, 480.0f, 128.0f, false, false);

			// Offset from the shorter screen side. For example, with 720x1280 and a scaled density
			// of 2.0: 720/6 = 120, 120/1.8 = 66.6, which truncates to 66, plus 24 gives a 90-pixel
			// downward shift.
			int nDispWidth = DataGlobal.screenWidth > DataGlobal.screenHeight ? (int)DataGlobal.screenHeight : (int)DataGlobal.screenWidth;
			int nadd = (int)(DataGlobal.displayScaledDensity*12.0f);										//ロゴの位置を調整
			int nTitleHeight = (int) (nDispWidth/6.0f);
			nTitleHeight = (int) (nTitleHeight/1.8);
			nTitleHeight += nadd;
			matrix.postTranslate(0, nTitleHeight);			//ロゴの位置を調整

			img.setScaleType(ImageView.ScaleType.MATRIX);
			img.setImageMatrix(matrix);			//画像の縮尺設定
		}
		catch(Exception e)
		{
			goto_nip09 = true;
		}

		try
		{
			m_handler = new NPHandler(this);
			m_gameTop = new GameTop(this, m_handler);
		}
		catch(Exception e)
		{
			goto_nip09 = true;
		}


		// restartInitial calls init statically on these same classes, so the shared data is loaded
		// again on each create.
		DataQuiz data_quiz = new DataQuiz();
		data_quiz.init(getResources());
		DataWordShot datawordshot =  new DataWordShot();
		datawordshot.init(getResources());
		DataYoji_a datayoji_a = new DataYoji_a();
		datayoji_a.init(getResources());
		/////////////////////////////////////////////////////////////////////////////////////////
		if (logo_to_top){

			DataListInfo.allListInfoJsonDataParse(getApplicationContext());
			mDataListInfoCreate = new DataListInfoCreate();
			mDataListInfoCreate.preSetListInfoCreate(getApplicationContext(), 0);
		}
		/////////////////////////////////////////////////////////////////////////////////////////
		if(!m_isJinglePlayed && logo_to_top){
			// The jingle plays only if SoundStatusResult is true, global effects are on and
			// DataGlobal.isSoundStatusResult is false. m_isJinglePlayed is still set when it was
			// skipped, so it is never retried.
			if(SoundStatus.SoundStatusResult(this) && DataGlobal.global_save_se){
				boolean isSoundStatusResult = DataGlobal.isSoundStatusResult;
				if(!isSoundStatusResult){
					SoundManager.playSE(SoundManager.SEID_JINGLE_01);
				}
			}
			m_isJinglePlayed = true;		//ジングルは初回のみ演奏する
		}

		if(goto_nip09){
			new NpTaskBranch().startRootAct(this);
		}

		int i, j, k;
		String si, sj, sk;
		String key;
		SharedPreferences.Editor editor = pref.edit();
		//初期化
		DataGlobal.quizStrDivLog = new String[1000][2][10];
		// The outer loop runs i from 0 to 19 (1000/50 = 20), so 20x2x10 = 400 cells become "",
		// each saved under two keys such as "save_quizStrDivLog3_1_7". Rows 20 to 999 stay null.
		for(i=0; i<(1000/50); i++){
			si = String.valueOf(i);
			for(j=0; j<2; j++){
				sj = String.valueOf(j);
				for(k=0; k<10; k++){
					sk = String.valueOf(k);
				    key = si +"_"+ sj +"_"+ sk;
					DataGlobal.quizStrDivLog[i][j][k] = "";		//nip09ではログ保存しない
					editor.putString("save_quizStrDivLog" + key , DataGlobal.quizStrDivLog[i][j][k]);
					editor.putString("quizstrdivlog_"+key, DataGlobal.quizStrDivLog[i][j][k]);
				}
			}
		}

		// apply writes asynchronously and exists from API 9; older systems use the blocking
		// commit.
		if (Build.VERSION.SDK_INT >= 9){
			editor.apply();
		}
		else
		{
			editor.commit();
		}

		///////////////////////////////////////////////
		/// 広告
		if(Build.VERSION.SDK_INT > 9) {
			if (mNpAdBannerManager != null) {
				mNpAdBannerManager = null;
			}
			try{
				mAdBannerLayout = (LinearLayout) findViewById(R.id.ad_container_layout_top);
				if (DataGlobal.mIsProductTypeFree) {
					float scale = getResources().getDisplayMetrics().density;
					// Converts dp to pixels with rounding. For example, 50 dp at density 3.0 gives
					// 150.5, which truncates to 150 px.
					int dpToPx = (int) (DataGlobal.adaptiveBannerHeight * scale + 0.5f);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx);
					mAdBannerLayout.setLayoutParams(params);
					mAdBannerLayout.setVisibility(View.VISIBLE);
				} else {
					// In paid builds the banner area is removed from the layout, so it takes up no
					// space.
					mAdBannerLayout.setVisibility(View.GONE);
				}
			}catch (Exception e){
				;
			}
		}
		
		auNoticeViewLocationLayout = (FrameLayout) findViewById(R.id.au_notice_view_location_layout);
		
	}

	/**
	 * On amazon builds it also measures the model info again and passes focus to GameTop's
	 * onWindowFocusChanged.
	 */
	public void onWindowFocusChanged(boolean hasFocus)
	{
	    super.onWindowFocusChanged(hasFocus);
		LogUtil.d("NP_ACT", "==== nip09_top#onWindowFocusChanged[" + hasFocus + "] ====");

		if(m_gameTop != null)
			m_gameTop.windowFocusChange(hasFocus);

		if( DataGlobal.amazon ){
			mNpModelInfo = new NpModelInfo();
			mNpModelInfo.widthAndHeight(this);
			mNpModelInfo.versionMmanufact(this);
			if(m_gameTop != null)
				m_gameTop.onWindowFocusChanged(hasFocus);
		}



	}
	//////////////////////////////////////////
	protected void onStart()
	{
	    super.onStart();
		LogUtil.d("NP_ACT", "==== nip09_top#onStart ====");

		gamefinish = false;
		if(m_gameTop != null)
			m_gameTop.start();

		//バイブ時対応
		AudioManager soundManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        int ringermode = soundManager.getRingerMode();
        switch (ringermode) {
        // バイブOFF
        case AudioManager.RINGER_MODE_SILENT:
            DataGlobal.ringer_ON = false;
            break;
        // バイブ振動
        case AudioManager.RINGER_MODE_VIBRATE:
            DataGlobal.ringer_ON = false;
            break;
        // バイブ鳴動
        case AudioManager.RINGER_MODE_NORMAL:
     	   DataGlobal.ringer_ON = true;
            break;
        }

	}

	protected void onRestart() {
	    super.onRestart();
		LogUtil.d("NP_ACT", "==== nip09_top#onRestart ====");

		gamefinish = false;
	}

	protected void onResume() {
		super.onResume();
		LogUtil.d("NP_ACT", "==== nip09_top#onResume ====");

		// onPause nulls the model info, so every resume after a pause rebuilds it.
		if (mNpModelInfo == null) {
			mNpModelInfo = new NpModelInfo();
			mNpModelInfo.widthAndHeight(this);
			mNpModelInfo.versionMmanufact(this);
		}

		/////////////////////////////////////////////////////////
		if(Build.VERSION.SDK_INT > 9) {
			try {
				// The banner manager is created once and reused. initAdgBanner runs on every
				// resume, adgPause on pause and releaseInstance on destroy.
				if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
					if(mNpAdBannerManager == null) {
						mNpAdBannerManager = new NpAdBannerManager(this, this);
					}
					mNpAdBannerManager.initAdgBanner(this, this);
				}
			}catch (Exception e){
				;
			}
		}

		gamefinish = false;
		// The back key sets these flags; they are cleared each time the screen becomes active
		// again.
		DataGlobal.pushBackKey = false;
		DataGlobal.gameExitFlg = false;

		if(m_gameTop != null)
			m_gameTop.resume();

		checkNetworkAvailable();
	}

	private void checkNetworkAvailable() {
		// Runs only when NORMAL_AU_FREE is 2. When offline with the notice enabled, it shows the
		// notice and registers for connectivity changes. When online, it records the time and
		// hides the notice.
		if(DataGlobal.NORMAL_AU_FREE == 2) {

			if(!NetworkManager.isNetworkAvailable(getApplicationContext())) {
				if(NetworkManager.isNetworkUnavailableNoticeVisible(getApplicationContext())) {
					LogUtil.d("NP5", "ネットワーク接続が無効");
					// ーーーーー
					// ネットワーク不具合通知ビューを表示する場合
					// ネットワーク不具合通知ビューを表示start
					NetworkManager.startNetworkUnavailableNotificationView(this, auNoticeViewLocationLayout);
					auNoticeViewLocationLayout.setVisibility(View.VISIBLE);
					// ネットワークの状態変化の検出を開始
					NetworkManager.startNetworkCallback(getApplicationContext());
					NetworkManager.setConditionChangeListener(this);
				}
			}else{
				LogUtil.d("NP5", "ネットワーク接続が有効");
				// ーーーーー
				// ネットワークが有効になった場合
				// 最新のネットワーク検出時刻情報を保存
				NetworkManager.saveLastNetworkAvailableTime(getApplicationContext());
				// ネットワーク不具合通知ビューを閉じる
				NetworkManager.closeNetworkUnavailableNotificationView();
				auNoticeViewLocationLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	protected void onPause() {
	    super.onPause();
		LogUtil.d("NP_ACT", "==== nip09_top#onPause ====");
		// When NORMAL_AU_FREE is 1, any notice view is released, detached from its parent and
		// dropped.
		if(DataGlobal.NORMAL_AU_FREE == 1) {
			if (auNoticeView != null) {
				auNoticeView.releaseNoticeView();
				ViewGroup parent = (ViewGroup) auNoticeView.getParent();
				if (parent != null) {
					parent.removeView(auNoticeView);
				}
				auNoticeView = null;
			}
		}

		if (mNpModelInfo != null) {
			mNpModelInfo = null;
		}

		if(m_gameTop != null)
			m_gameTop.stop();
		runprogram_top = true;


		// Saving all_to_top and logo_to_top as false means the next creation of this screen calls
		// restartInitial and skips the list setup and jingle, unless another writer changes them.
		SharedPreferences.Editor editor = pref.edit();
		top_to_quiz = true;
		top_to_quiz_b = true;
		top_to_tegaki = true;
		all_to_top = false;
		top_to_config = true;
		top_to_scoredisp = true;
		top_to_help = true;
		editor.putBoolean("top_to_quiz", true);
		editor.putBoolean("top_to_quiz_b", top_to_quiz_b);
		editor.putBoolean("top_to_tegaki", top_to_tegaki);
		editor.putBoolean("top_to_config", top_to_config);
		editor.putBoolean("top_to_scoredisp", top_to_scoredisp);
		editor.putBoolean("top_to_help", top_to_help);
		editor.putBoolean("all_to_top", all_to_top);
		editor.putBoolean("logo_to_top", false);
		editor.putBoolean("global_save_se", DataGlobal.global_save_se);				//グローバル効果音自体のON/OFF

		//文字列の幅指定をnip08に送る
		editor.putFloat("save_commentTextWidth", DataGlobal.commentTextWidth);
		DataGlobal.noFill_Interstitial = false;

		editor.putBoolean("noFill_Interstitial", DataGlobal.noFill_Interstitial);

		editor.apply();

		/////////////////////////////////////////////////////////
		/// 広告
		if(Build.VERSION.SDK_INT > 9) {
			try {
				if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
					if (mNpAdBannerManager != null) {
						mNpAdBannerManager.adgPause();
					}
				}
			}catch (Exception e){
				;
			}
		}

		// Listening stops on every pause; checkNetworkAvailable registers again on resume if the
		// network is still down.
		NetworkManager.setConditionChangeListener(null);
		NetworkManager.releaseNetworkCallback(getApplicationContext());
	}

	protected void onStop()	{
	    super.onStop();
		LogUtil.d("NP_ACT", "==== nip09_top#onStop ====");

		if(m_gameTop != null)
			m_gameTop.sleep();
	}

	protected void onDestroy()	{
	    super.onDestroy();
		LogUtil.d("NP_ACT", "==== nip09_top#onDestroy ====");

		/////////////////////////////////////////////////////////
		/// 広告
		if(Build.VERSION.SDK_INT > 9) {
			try {
				if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
					if (mNpAdBannerManager != null) {
						mNpAdBannerManager.releaseInstance();
					}
				}
			}catch (Exception e){
				;
			}
		}

		// Any exception in this block is swallowed, for example when img is null after the early
		// finish in onCreate.
		try
		{
			pref = null;
			if(m_gameTop != null)
			{
				m_gameTop.release();
				m_gameTop = null;
			}
			if(m_handler != null)
			{
				m_handler.release();
				m_handler = null;
			}
			img.destroyDrawingCache();
			img = null;
		}
		catch(Exception e)
		{}

		// GameTop and the handler were already nulled above, so in this block only the static
		// releases of the data sets and SoundManager take effect.
		if(gamefinish)
		{
			try
			{
				if(m_gameTop != null)
					m_gameTop.release();

				if(m_handler != null)
				{
					m_handler.release();
					m_handler = null;
				}

				DataQuiz.release();
				DataGlobal.release();
				DataWordShot.release();
				DataYoji_a.release();
				DataBunkai.release();

				SoundManager.release();
			}
			catch(Exception e)
			{}
		}
	}

	protected void onSaveInstanceState(Bundle outState){
	    super.onSaveInstanceState(outState);
		LogUtil.d("NP_ACT", "==== nip09_top#onSaveInstanceState("+outState+") ====");

	}

	protected void onRestoreInstanceState(Bundle savedInstanceState){
	    super.onRestoreInstanceState(savedInstanceState);
		LogUtil.d("NP_ACT", "==== nip09_top#onRestoreInstanceState("+savedInstanceState+") ====");

	}

	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
		    	// While GameTop.runprogram_tate is true the back key does nothing, and every
		    	// back-key path returns false without calling super.
		    	if(GameTop.runprogram_tate) return false;

	     		// On au_tab builds GameTop shows an exit dialog. Otherwise, unless the app is
	     		// locked, the activity finishes with gamefinish set so that onDestroy frees the
	     		// shared data. pushBackKey is set only when liveNip09 is false.
	     		if(DataGlobal.au_tab){
		     		if(m_gameTop != null)
		     			m_gameTop.backKeyDialogCreate();
		     	}
				else {
					if(!NPUtil.isApplicationLocked(this.getApplicationContext())) {
						DataGlobal.gameExitFlg = true;
						gamefinish = true;
						if (!DataGlobal.liveNip09) {
							DataGlobal.pushBackKey = true;
						}
						finish();//Activity終了
					}
				}
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Releases GameTop, the handler and the static data, then builds them again. Each step is
	 * wrapped in its own try, so a failure in one does not stop the rest.
	 */
	public void restartInitial()
	{
		if(m_gameTop != null)
		{
			try
			{
				m_gameTop.release();
			}
			catch(Exception e)
			{}
			try
			{
				m_gameTop = null;
			}
			catch(Exception e)
			{}
		}
		if(m_handler != null)
		{
			try
			{
				m_handler.release();
			}
			catch(Exception e)
			{}
			try
			{
				m_handler = null;
			}
			catch(Exception e)
			{}
		}
		try
		{
			DataWordShot.release();
		}
		catch(Exception e)
		{}
		try
		{
			DataQuiz.release();
		}
		catch(Exception e)
		{}
		try
		{
			DataGlobal.release();
		}
		catch(Exception e)
		{}

		System.gc();

		// The NPHandler made here is not stored, so m_handler stays null until onCreate assigns
		// it.
		if(m_handler == null)
			new NPHandler(this);
		DataGlobal.init();

		try
		{
			DataGlobal.saveRank = new RankSaveCommon();
			DataGlobal.saveRank.loadRank(getApplicationContext());
		}
		catch(Exception e)
		{}

		try
		{
			// Any existing SoundManager is released before a new one loads the effects. If this
			// fails, ringer_ON is set to false.
			if(SoundManager.self != null)
				SoundManager.release();
			new SoundManager();
			SoundManager.loadSE(getApplicationContext());
		}
		catch(Exception e)
		{
			DataGlobal.ringer_ON = false;
		}
		System.gc();

		try
		{
			// Each data class is constructed and then initialized statically. DataBunkai is only
			// constructed.
			new DataQuiz();
			DataQuiz.init(getResources());
		}
		catch(Exception e)
		{}
		try
		{
			new DataWordShot();
			DataWordShot.init(getResources());
		}
		catch(Exception e)
		{}
		try
		{
			new DataYoji_a();
			DataYoji_a.init(getResources());
		}
		catch(Exception e)
		{}

		try
		{
			new DataBunkai();
		}
		catch(Exception e)
		{}
	}

	@Override
	public void networkAvailableChanged() {
		LogUtil.d("NP_ACT", "INetworkConditionChangeListener ネットワークが有効になった");
		selfActivity = this;
		// The notice is closed and the ad reloaded inside a Runnable posted to m_handler, so they
		// run on that handler's thread.
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				// ーーーーー
				// ネットワークが有効になった場合
				// ネットワーク不具合通知ビューを閉じる
				NetworkManager.closeNetworkUnavailableNotificationView();
				// ネットワークの状態変化の検出を停止
				NetworkManager.setConditionChangeListener(null);
				// selfActivity is assigned just above, so this check passes whenever the Runnable
				// runs.
				if(selfActivity != null) {
					NetworkManager.releaseNetworkCallback(selfActivity.getApplicationContext());
				}
				// 広告リロード
				if (mNpAdBannerManager != null) {
					mNpAdBannerManager.adBannerReload();
				}
			}
		});
	}
}
