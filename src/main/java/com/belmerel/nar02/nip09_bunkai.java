/*
 * Runs the bunkai game screen and ties the GameBunkai game object to the Activity lifecycle.
 * onCreate uses the saved top_to_quiz_b flag to choose between continuing the quiz and rebuilding
 * all shared data through restartInitial. It then builds the layout, fonts, NPHandler and
 * GameBunkai, and returns to the root screen if any of these fail. Later callbacks drive the game
 * in order: start in onStart, resume in onResume, stop in onPause, sleep in onStop, release in
 * onDestroy. In the free build, the network check pauses the game timer, and
 * networkAvailableChanged restarts it through the handler.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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

/**
 * Implements INetworkConditionChangeListener so NetworkManager can call networkAvailableChanged
 * once checkNetworkAvailable has registered this instance.
 */
public class nip09_bunkai extends Activity implements INetworkConditionChangeListener {

	/**
	 * Holds the live instance from onCreate until onDestroy clears it.
	 */
	private static Activity alt_act;
	/**
	 * Read from the "activtoactivto" preferences in onCreate, set true in onRestart, and forced to
	 * false and saved again in onPause.
	 */
	public static boolean top_to_quiz_b;

	private boolean all_to_top=true;	// 全体開始データ設定
	private boolean game_to_result=true;// ゲーム開始データ設定
	/**
	 * Set true when setContentView, the NPHandler or the GameBunkai constructor throws; onCreate
	 * then sends the user to the root screen instead of finishing setup.
	 */
	private boolean goto_nip09=false;	// ルート画面へ戻る要求(false=要求無し)

	private GameBunkai      m_gamebunkai;
	private NPHandler 		m_handler;

	private Activity selfActivity;

	// モデル情報
	private NpModelInfo mNpModelInfo;

	// Ad Container Main Window
	private LinearLayout mAdBannerLayout = null;	// Ad Responsive Container Main Window
	private NpAdBannerManager mNpAdBannerManager;

	// Interstitial Ad
	public static boolean nextPageInterstitialResult = false;

	/**
	 * Found in onCreate and shown or hidden by checkNetworkAvailable.
	 */
	private FrameLayout networkUnavailableNoticeViewLocationLayout;

	public nip09_bunkai(){
	}

	//==onCreate //未初期化状態//
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		LogUtil.d("NP_ACT", "==== nip09_bunkai#onCreate(" + savedInstanceState + ") ====");

		// 自身のActivityを保持
		selfActivity = this;

		// ルート画面へ戻る要求を解除
		goto_nip09=false;

		// 自身を登録
		alt_act = this;

		// クイズ設問定義
		SharedPreferences pref_bunkai= this.getSharedPreferences("bunkaidata", Activity.MODE_PRIVATE);
		SharedPreferences pref_atoa = this.getSharedPreferences("activtoactivto", Activity.MODE_PRIVATE);

		Editor editor_a2a;
		// Defaults to false when the key is absent, which sends onCreate down the restartInitial
		// path.
		top_to_quiz_b = pref_atoa.getBoolean("top_to_quiz_b", false);
		// 分解データを消去
		if (top_to_quiz_b) {
			// commit writes synchronously, so the cleared "bunkaidata" is already empty when it is
			// read again below.
			editor_a2a = pref_bunkai.edit();
			editor_a2a.clear().commit();
		}
		DataGlobal.global_save_se = pref_atoa.getBoolean("global_save_se", false);

		// データ初期設定
		all_to_top = true;
		game_to_result = true;

		// データ共通の読込
		if (top_to_quiz_b == false) {
			// -自前データの初期化
			this.restartInitial();
		} else {
			// 次に出題する番号
			try{
  			editor_a2a = this.getSharedPreferences("activtoactivto", Activity.MODE_PRIVATE).edit();
  			// Because "bunkaidata" was just cleared in this same branch, mondai_id reads as its
  			// default 0, so mondaiSuu becomes 1 and the reset below runs.
  			int mondaiSuu = pref_bunkai.getInt("mondai_id", 0);
  			mondaiSuu += 1;
  			int mondaiSub=0;	// 続問対応
  			// mondaiSub counts questions past 99; for example, mondaiSuu 100 gives mondaiSub 1. It
  			// is only logged.
  			if (mondaiSuu>99){
  				mondaiSub = mondaiSuu - 99;
  			}
  			// 不正解選択のリセット
  			if (mondaiSuu<=1 ){
  				// An empty string clears the saved wrong-answer selections at the first question.
  				editor_a2a.putString("huseikai_select", "");
  				editor_a2a.commit();
  				LogUtil.d("NP", "\u5206\u89e3\u6f22\u5b57 \u30c7\u30fc\u30bf\u306e\u521d\u671f\u5316111 mondaisuu//sub === " + mondaiSuu + "//" + mondaiSub);
  			}
  			LogUtil.d("NP", "\u5206\u89e3\u6f22\u5b57 \u30c7\u30fc\u30bf\u306e\u521d\u671f\u5316222 mondaisuu//sub === " + mondaiSuu + "//" + mondaiSub);
			}catch(Exception e){
			}
		}

		// 画面情報
		mNpModelInfo = new NpModelInfo();
		mNpModelInfo.widthAndHeight(this); // モデル情報取得
		mNpModelInfo.versionMmanufact(this); //Model Information

		// フルスクリーン
		requestWindowFeature(Window.FEATURE_NO_TITLE);			// メニュー&タイトルバーなし
		// The window feature is requested before setContentView, which the platform requires.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN );		// フルスクリーン

		// 設問乱数初期化
		if( DataGlobal.rand==null ){
			try {
				DataGlobal.quizStrDiv = new String[ 2 ][ 10 ];
				DataGlobal.quizAnsLog = new boolean[1000];
				DataGlobal.quizStrDivLog = new String[ 1000 ][ 2 ][ 10 ];
				DataGlobal.quizStrAnsIdxLog = new int[1000];

				DataGlobal.rand = new Random();
				// Seeding from the current time varies the question order between runs.
				DataGlobal.rand.setSeed( System.currentTimeMillis() );
			}
			catch(Exception e){}
		}

		try{
		// Main画面を作成
		setContentView( R.layout.bunaki );
		}catch(Exception e){goto_nip09=true;}

		// フォントを読み込む
		DataFont.loadTTEditFont_3042( this );
		DataFont.loadUtrillo0208Font( this );
		DataFont.load_UtrilloPro_M_rot_line( this );

		// ハンドラを作成
		try{
  		if( m_handler==null ){
  			m_handler = new NPHandler( this );
  		}
		}catch(Exception e){goto_nip09=true;}

		// ゲーム本体を作成
		try{
		// GameBunkai receives the handler created just above; if that creation failed, goto_nip09
		// is already true.
		m_gamebunkai = new GameBunkai( this, m_handler );
		}catch(Exception e){goto_nip09=true;}

		// 初期化失敗時はルート画面へ
		if(goto_nip09==true){
			// Any failure while building the screen, handler or game sends the user back to the
			// root screen; the rest of onCreate is skipped.
			final NpTaskBranch taskBranch = new NpTaskBranch();
			taskBranch.startRootAct(this);
			return;
		}

		// Starts false; onWindowFocusChanged sets it true when the window gains focus.
		m_gamebunkai.fowerdActivityBunkai = false;

		// [Bunkai] Interstitial Ad
		if(Build.VERSION.SDK_INT > 9){
			try{
				if(DataGlobal.mIsProductTypeFree == true) {
					// Create an InterstitialAd object.
					NpInterstitialManager.nkInterstitialAdCreate(this);
				}
			}catch(Exception e){
			}
		}

		// [Bunkai] Ad Banner
		if(Build.VERSION.SDK_INT > 9){
			try{
				// Drops any earlier banner manager, so onResume creates a new one.
				if(mNpAdBannerManager != null){
					mNpAdBannerManager = null;
				}
			}catch(Exception e){
			}
			try{
				// Set Ad Container Layout(View Setting)
				mAdBannerLayout = findViewById(R.id.ad_container_layout_bb);
				// AD
		        if(DataGlobal.mIsProductTypeFree == true) {
					float density = this.getResources().getDisplayMetrics().density;
					// Converts the banner height from dp to pixels, rounding to the nearest pixel;
					// for example, 50 at density 2.0 gives 100.5, which becomes 100.
					int adbannerHeightSet = (int) ((DataGlobal.adaptiveBannerHeight * density)+ 0.5f);
					LinearLayout.LayoutParams paramsa = new LinearLayout.LayoutParams
									(LinearLayout.LayoutParams.MATCH_PARENT, adbannerHeightSet);
					mAdBannerLayout.setLayoutParams(paramsa);
					mAdBannerLayout.setVisibility(View.VISIBLE);


					mAdBannerLayout.setVisibility(View.VISIBLE);
		        }
		        // Non AD
		        else{
					mAdBannerLayout.setVisibility(View.GONE);
		        }
			}catch(Exception e){
			}
		}

		// Interstitial Ad Load
		if(Build.VERSION.SDK_INT > 9){
			try{
				if(DataGlobal.mIsProductTypeFree == true) {
					// Load InterstitialAd for next page.
					NpInterstitialManager.nkStartInterstitialLoad(this);
				}
			}catch(Exception e){
			}
		}

		// Looked up for every build; checkNetworkAvailable uses it only when NORMAL_AU_FREE is 2.
		networkUnavailableNoticeViewLocationLayout = findViewById(R.id.network_unavailable_notice_layout);
	}

	//==onStart //開始可能になった//
    @Override
protected void onStart() {
	super.onStart();	// 先頭
	LogUtil.d("NP_ACT", "==== nip09_bunkai#onStart ====");

	if ( m_gamebunkai != null ){
		m_gamebunkai.start();
	}

	// 端末設定確認
	AudioManager isAudio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	// A ringer mode other than the three handled below leaves ringer_ON unchanged.
	int ringerMode = isAudio.getRingerMode();
	switch (ringerMode) {
	case AudioManager.RINGER_MODE_NORMAL:
		DataGlobal.ringer_ON = true;
		break;
	case AudioManager.RINGER_MODE_SILENT:
		DataGlobal.ringer_ON = false;
		break;
	case AudioManager.RINGER_MODE_VIBRATE:
		DataGlobal.ringer_ON = false;
		break;
	}
}

	//==onRestart //リトライしたとき//
	@Override
protected void onRestart() {
	// Set before super.onRestart; onPause writes false back to the preferences.
	top_to_quiz_b = true;
	super.onRestart();	// 先頭
	LogUtil.d("NP_ACT", "==== nip09_bunkai#onRestart ====");

	DataFont.loadTTEditFont_3042( this );
	DataFont.loadUtrillo0208Font( this );
	DataFont.load_UtrilloPro_M_rot_line( this );
}

	//==onResume //再開//
    @Override
protected void onResume() {
	super.onResume();	// 先頭
	LogUtil.d("NP_ACT", "==== nip09_bunkai#onResume ====");

	// onPause nulls this object, so it is rebuilt on each resume after a pause.
	if(mNpModelInfo == null){
		mNpModelInfo = new NpModelInfo();
		mNpModelInfo.widthAndHeight(this); // ローテーション対応
		mNpModelInfo.versionMmanufact(this); //Model Name
	}

	// [Bunkai]
	if(Build.VERSION.SDK_INT > 9){
		try{
			if(NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
				// The manager is created lazily once, but initAdgBanner runs on every resume.
				if(mNpAdBannerManager == null) {
					mNpAdBannerManager = new NpAdBannerManager(this, this);
				}
				mNpAdBannerManager.initAdgBanner(this, this);
			}
		}catch(Exception e){
		}
	}

	// ゲーム再開
	if ( m_gamebunkai != null ){
		m_gamebunkai.runprogram_bunkai=true;
	}

	// 親Activityから復帰のとき
	if ( m_gamebunkai != null ){
		m_gamebunkai.fowerdActivityBunkai = false;
	}

	if ( m_gamebunkai != null ){
		// The flags above are set before resume so the game sees them when it restarts.
		m_gamebunkai.resume(); // ゲーム画面に戻って来た
	}

	// ネットワーク接続判定
	checkNetworkAvailable();
}

	/**
	 * In the free build, shows the offline notice and pauses the game timer when there is no
	 * network; the timer is restarted later by networkAvailableChanged. When the network is up, it
	 * records the time and hides the notice.
	 */
	private void checkNetworkAvailable() {

		// 「Free」版ネットワーク接続判定
		if ( DataGlobal.NORMAL_AU_FREE == 2 ){

			if ( ! NetworkManager.isNetworkAvailable(getApplicationContext()) ){ // => ネットワーク無効

				// When the notice is not allowed to show, nothing happens here: no listener is
				// registered and the timer keeps running.
				if(NetworkManager.isNetworkUnavailableNoticeVisible(getApplicationContext())){          // 通知表示可能？

					LogUtil.d("NP5", "\u30cd\u30c3\u30c8\u30ef\u30fc\u30af\u63a5\u7d9a\u304c\u7121\u52b9");

					// 通知「ネットワークに接続しません」を表示。
					NetworkManager.startNetworkUnavailableNotificationView(this, networkUnavailableNoticeViewLocationLayout);
					networkUnavailableNoticeViewLocationLayout.setVisibility(View.VISIBLE);

					// ネットワークが有効になったら通知要求。
					NetworkManager.startNetworkCallback(getApplicationContext());
					// Registered after the callback starts so networkAvailableChanged can run when
					// connectivity returns.
					NetworkManager.setConditionChangeListener(this);

					// ゲームを一時停止
					m_gamebunkai.timeStop();
              }
			}
			else{	// => ネットワーク有効

					LogUtil.d("NP5", "\u30cd\u30c3\u30c8\u30ef\u30fc\u30af\u63a5\u7d9a\u304c\u6709\u52b9");

					// 最終通信有効日時を保存
					NetworkManager.saveLastNetworkAvailableTime(getApplicationContext());
					NetworkManager.closeNetworkUnavailableNotificationView();
					networkUnavailableNoticeViewLocationLayout.setVisibility(View.INVISIBLE);
			}
		}
	}


	//==onPause //中断状態へ//
    @Override
protected void onPause() {
	super.onPause(); // 先頭
	LogUtil.d("NP_ACT", "==== nip09_bunkai#onPause ====");

	if(mNpModelInfo != null){
		mNpModelInfo = null;
	}

	// ゲーム中断
	if ( m_gamebunkai != null ){
		m_gamebunkai.runprogram_bunkai = true;
	}

	// 親Activityへ戻りのとき
	if ( m_gamebunkai != null ){
		m_gamebunkai.fowerdActivityBunkai = false;
	}

	// [Bunkai]
	if(Build.VERSION.SDK_INT > 9) {
		try {
			if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
				if (mNpAdBannerManager != null) {
					mNpAdBannerManager.adgPause();
				}
			}
		}catch(Exception e){
		}
	}

	// Transition flags, the high score and, in the free build, the interstitial no-fill flag go
	// into one editor and are written by a single commit below.
	Editor editor = this.getSharedPreferences("activtoactivto", Activity.MODE_PRIVATE).edit();

	// 画面遷移状態を保存
	top_to_quiz_b = false;
	all_to_top = true;
	game_to_result = true;
	editor.putBoolean("top_to_quiz_b", top_to_quiz_b);
	editor.putBoolean("all_to_top", all_to_top);
	editor.putBoolean("game_to_result", game_to_result);

	editor.putInt("save_highScoreAnswer", DataGlobal.highScoreAnswer);

	// [Bunkai]
	if(Build.VERSION.SDK_INT > 9) {
		try {
			if (DataGlobal.mIsProductTypeFree == true) {
				editor.putBoolean("noFill_Interstitial", DataGlobal.noFill_Interstitial);
			}
		}catch(Exception e){
		}
	}

	// commit writes synchronously, so the values are stored before the game is stopped below.
	editor.commit();

	if ( m_gamebunkai != null ){
		m_gamebunkai.stop();
	}

	// Unregisters the listener and callback so networkAvailableChanged does not fire while the
	// screen is paused.
	NetworkManager.setConditionChangeListener(null);
	NetworkManager.releaseNetworkCallback(getApplicationContext());
}

	//==onStop //停止したとき//
    @Override
protected void onStop() {
	// Unlike the other lifecycle methods, m_gamebunkai is not null-checked here.
	super.onStop(); // 先頭
	LogUtil.d("NP_ACT", "==== nip09_bunkai#onStop ====");

	// スレッド一時停止(非表示)
	m_gamebunkai.sleep();
}

	//==onDestroy //破棄状態へ//
	@Override
protected void onDestroy() {
	super.onDestroy(); // 先頭
	LogUtil.d("NP_ACT", "==== nip09_bunkai#onDestroy ====");

	// [Bunkai] Ad Banner
	if(Build.VERSION.SDK_INT > 9) {
		try {
			if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
				if (mNpAdBannerManager != null) {
					mNpAdBannerManager.releaseInstance();
				}
			}
		}catch(Exception e){
		}
	}

	// [Bunkai] Interstitial Ad
	if(Build.VERSION.SDK_INT > 9) {
		try {
			if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
				// The interstitial is kept when nextPageInterstitialResult is true.
				if( nextPageInterstitialResult == false) {
					NpInterstitialManager.nkRemoveInterstitialAd();
				}
			}
		}catch(Exception e){
		}
	}

	// ---プログラム終了

	if ( m_gamebunkai != null ){
		// Releases the game before the handler it was built with.
		m_gamebunkai.release();
		m_gamebunkai = null;
	}

	if ( m_handler != null ){
		m_handler.release();
		m_handler = null;
	}

	if ( alt_act != null ){
		alt_act = null;
	}
}


	//==onWindowFocusChanged //フォーカス状態が変化したとき//
  @Override
public void onWindowFocusChanged(boolean focus) {
	super.onWindowFocusChanged(focus); // 先頭
	LogUtil.d("NP_ACT", "==== nip09_bunkai#onWindowFocusChanged(" + focus + ") ====");

	if (focus==true){
		if ( m_gamebunkai != null ){
			// Only gaining focus sets the flag; losing focus leaves it as it was.
			m_gamebunkai.fowerdActivityBunkai = true;
		}
	}
}


	//==onSaveInstanceState //このActivityが破棄される直前//
    @Override
	protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState); // 先頭
	LogUtil.d("NP_ACT", "==== nip09_bunkai#onSaveInstanceState(" + outState + ") ====");
}


	//==onRestoreInstanceState //保持ができ次第//
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState); // 先頭
	LogUtil.d("NP_ACT", "==== nip09_bunkai#onRestoreInstanceState(" + savedInstanceState + ") ====");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key never reaches super.onKeyDown, so default back handling from this method is
		// skipped in every branch.
		if( keyCode==KeyEvent.KEYCODE_BACK ){

			// 「Free」版ネットワーク接続判定
			if ( DataGlobal.NORMAL_AU_FREE == 2 ) {

				// While the free build is offline, back does nothing.
				if ( ! NetworkManager.isNetworkAvailable(getApplicationContext()) ) { // ネットワーク無効 => 無効
					return false;
				}
			}

			// When runprogram_tate is false, back closes the handwriting keyboard instead of
			// leaving the screen.
			if (GameBunkai.runprogram_tate) {
				return false;
			} else {
				// 閉じる
				m_gamebunkai.onClickBtnTegakiExit();	// 手書きキーボード終了(復帰)
				return false;
			}
		}

		return super.onKeyDown(keyCode, event);
	}


	// 分解漢字 ゲーム再開用
	public void restartInitial() {

		// Releases the game, handler and shared data stores, then recreates the shared data,
		// rankings, sound effects and quiz, kanji and four-character idiom data. Failures in the
		// data steps send the user to the root screen, but the remaining steps still run.
		if( m_gamebunkai != null ){
			try{
				m_gamebunkai.release();
			}catch(Exception e){
			}
			try{
				m_gamebunkai = null;
			}catch(Exception e){
			}
		}
		if( m_handler != null ){
			try{
				m_handler.release();
			}catch(Exception e){
			}
			try{
				m_handler = null;
			}catch(Exception e){
			}
		}

		// ゲーム状態を解除
		try{
			DataBunkai.release();
		}catch(Exception e){
		}
		try{
			DataGlobal.release();
		}catch(Exception e){
		}
		System.gc();

		if( m_handler == null ){
			new NPHandler( this );
		}

		// 共通データを再生成
		DataGlobal.init();
		// A failure to load the rankings sends the user to the root screen.
		try {
			DataGlobal.saveRank = new RankSaveCommon();
			DataGlobal.saveRank.loadRank(getApplicationContext());	// ファイルからランキング読み込み
		} catch (Exception e) {
			final NpTaskBranch taskBranch = new NpTaskBranch();
			taskBranch.startRootAct(this);
		}

		// 効果音を再生成
		try {
			// An existing SoundManager is released before a new one loads the effects.
			if(SoundManager.self!=null){
				SoundManager.release();
			}
			new SoundManager();
			SoundManager.loadSE(getApplicationContext());
		} catch (Exception e) {
			// If sound setup fails, sound effects are turned off by clearing ringer_ON.
			DataGlobal.ringer_ON = false;
		}
		// 分解データを再生成
		System.gc();
		try {
			// Each data class is built and then initialised from the app resources; any exception
			// sends the user to the root screen.
			new DataBunkai();
     } catch (Exception e) {
    	final NpTaskBranch taskBranch = new NpTaskBranch();
    	taskBranch.startRootAct(this);
		}

		// クイズデータを再生成
		try {
			new DataQuiz();
			DataQuiz.init(getResources());
		} catch (Exception e) {
			final NpTaskBranch taskBranch = new NpTaskBranch();
			taskBranch.startRootAct(this);
		}

		// 漢字データを再生成
		try {
			new DataWordShot();
			DataWordShot.init(getResources());
		} catch (Exception e) {
			final NpTaskBranch taskBranch = new NpTaskBranch();
			taskBranch.startRootAct(this);
		}

		// 四字熟語データを再生成
		try {
			new DataYoji_a();
			DataYoji_a.init(getResources());
		} catch (Exception e) {
    	final NpTaskBranch taskBranch = new NpTaskBranch();
    	taskBranch.startRootAct(this);
		}

	}


	@Override
	public void networkAvailableChanged() {

		// 「Free」版ネットワーク接続判明
		LogUtil.d("NP_ACT", "INetworkConditionChangeListener \u30cd\u30c3\u30c8\u30ef\u30fc\u30af\u304c\u6709\u52b9\u306b\u306a\u3063\u305f");

		// The Runnable below reads selfActivity when it runs, not when it is posted.
		selfActivity = this;

		// ハンドラ経由で実行
		m_handler.post(new Runnable() {
			@Override
			public void run() {

				// ネットワーク接続不可通知を停止
				NetworkManager.closeNetworkUnavailableNotificationView();
				NetworkManager.setConditionChangeListener(null);
				// Releases the network callback that checkNetworkAvailable started, using the
				// application context.
				if (selfActivity != null) {
					NetworkManager.releaseNetworkCallback(selfActivity.getApplicationContext());
				}

				// バナーの再ロード
				if(mNpAdBannerManager != null) {
					// The banner reloads only if onResume created the manager.
					mNpAdBannerManager.adBannerReload();
				}

    			// ゲームを再開
    			m_gamebunkai.timerRestart();
			}
		});
	}

}
