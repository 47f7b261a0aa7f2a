/*
 * Hosts GameTegaki and keeps its quiz progress across lifecycle changes by copying counters
 * between the SharedPreferences file "activtoactivto", the public static save_ fields and the
 * arrays in DataGlobal. onCreate either clears progress, when the stored top_to_tegaki flag is
 * set, or rebuilds the data singletons through restartInitial and restores saved values. onPause
 * writes everything back, and onResume reloads and rebuilds the game after a pause. Along the way
 * it wires a shake sensor listener to the game's handler, loads fonts, runs banner and
 * interstitial ads for the free product type, and shows a network notice that
 * networkAvailableChanged later clears.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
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
 * Implements INetworkConditionChangeListener so checkNetworkAvailable can register this instance
 * with NetworkManager and be called back through networkAvailableChanged.
 */
public class nip09_tegaki extends Activity implements INetworkConditionChangeListener {

	private SharedPreferences pref;
	
	/**
	 * all_to_top and game_to_result are only ever set to true, in onCreate and onPause, and
	 * onPause stores them under keys of the same name.
	 */
	private boolean all_to_top = true;
	private boolean game_to_result = true;
	/**
	 * Read in onCreate to choose between a fresh start and a restore; onPause sets it to false and
	 * stores false, so a later onCreate takes the restore path unless the key is set true again.
	 */
	public static boolean top_to_tegaki;
	public static boolean firstSound; 
	/**
	 * Set when setContentView throws; onCreate then hands off to NpTaskBranch.startRootAct instead
	 * of running the fromHitujyunn step.
	 */
	private boolean goto_nip09 = false;
	
    /**
     * Becomes true when the onPause save throws before apply; it reaches preferences only through
     * a later onPause whose save succeeds.
     */
    private boolean invalid_savedata = false;
    /**
     * tegaki_onresumestart is true right after onCreate, so the first onResume skips the reload.
     * onPause clears it unless tegaki_nomalonpause is set, and the next onResume then reloads from
     * preferences and rebuilds the game.
     */
    private boolean tegaki_onresumestart = false;
    /**
     * Set in onCreate only on the top_to_tegaki path and cleared at the end of every onResume, so
     * it only affects a pause that comes before the first resume completes.
     */
    private boolean tegaki_nomalonpause = false;
	/**
	 * Static copies of the persisted counters; the _YOMITORI fields pair with index 0 and the
	 * _KAKITORI fields with index 1 of the matching DataGlobal arrays, as the onResume reload
	 * shows. save_quizNo uses -1 both as its default and as its cleared value.
	 */
	public  static  int save_quizNo = -1;
	public  static  int save_level = 2;
	public  static  int save_gameMode;
	public  static  int save_quizAnsNum_YOMITORI;
	public  static  int save_quizAnsNum_KAKITORI;
	public  static  int save_quizFailNum_YOMITORI;
	public  static  int save_quizFailNum_KAKITORI;
	public  static  int save_quizPassNum_YOMITORI;
	public  static  int save_quizPassNum_KAKITORI;
	public  static  int save_quizComboNum_YOMITORI;
	public  static  int save_quizComboNum_KAKITORI;
	public  static  boolean save_quizComboFlg_YOMITORI;
	public  static  boolean save_quizComboFlg_KAKITORI;
	public  static  int save_ComboMaxNum_YOMITORI;
	public  static  int save_ComboMaxNum_KAKITORI;
	public  static  int save_quizFailComboNum_YOMITORI;
	public  static  int save_quizFailComboNum_KAKITORI;
	public  static  boolean save_quizFailComboFlg_YOMITORI;
	public  static  boolean save_quizFailComboFlg_KAKITORI;
	public  static  int save_quizEraseNum_YOMITORI;
	public  static  int save_quizEraseNum_KAKITORI;
	public  static  boolean save_seikaiend;
	public  static  boolean nextPageInterstitialResult;
	public  static  int save_gameModeYomiKakiFlg;
	public  static  int save_quizLevel_YOMITORI;
	public  static  int save_quizLevel_KAKITORI;
	/**
	 * Restored from and saved under the key sonotaMojiSave.
	 */
	public static String sonotaMoji = "";
	/**
	 * 0xff000000 is opaque black in ARGB; onCreate reloads the pen settings from preferences with
	 * these same defaults.
	 */
	public static int save_pen_color = 0xff000000; 	
	public static int save_pen_width = 16;  
	public static boolean save_shake_erase = false;
	public static boolean save_auto_detect = true;
	
	/**
	 * Built around the game's gameTegakiHandler, so shake events go to the current GameTegaki; it
	 * is released and rebuilt whenever the game is rebuilt.
	 */
	private NPSensorShakeEventListener m_shakeEventListener;
	private SensorManager sensorManager;

	// 手書きゲーム本体
	private GameTegaki m_gameTegaki;

	// ハンドラ
	private NPHandler	m_handler;
	
	  // 手漢字・辞書の保存Bufferを確保
    public static String[][][] tempMojiSet;

	// Model情報
	private NpModelInfo mNpModelInfo;
	
    // 広告バナーマネージャ
	private NpAdBannerManager mNpAdBannerManager = null;
	
    // 広告バナーリニアレイアウト
	private LinearLayout mAdBannerLayout = null;
	
	/**
	 * Kept for the Runnable posted in networkAvailableChanged, which needs an application context.
	 */
	private Activity selfActivity;
    /** ネットワークが無効の時のみ表示するView */
	private FrameLayout networkUnavailableNoticeViewLocationLayout;
	
    /**
     * Order matters: restartInitial releases and re-creates the handler, the game and the data
     * singletons, so it runs before GameTegaki is built, and the sensor listener is built only
     * after the game exists.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);   	
        LogUtil.d("NP_ACT","==== nip09_tegaki#onCreate("+savedInstanceState+") ====");  
        
        selfActivity = this;
        
        goto_nip09 = false;
        tegaki_onresumestart = true;
        
        // Every read and write in this class uses this one private preferences file, so the keys
        // read here must match the keys onPause writes.
        pref = getSharedPreferences("activtoactivto", Activity.MODE_PRIVATE);
        top_to_tegaki = pref.getBoolean("top_to_tegaki", false);
        
        firstSound = true;
        
        // pref
        save_pen_color = pref.getInt("save_pen_color", 0xff000000);
        save_pen_width = pref.getInt("save_pen_width", 16);
    	// The sound flags go into DataGlobal rather than into this class's statics.
    	DataGlobal.global_save_pen_se = pref.getBoolean("save_pen_se", false);
    	DataGlobal.global_save_se = pref.getBoolean("global_save_se",false);
        save_shake_erase = pref.getBoolean("save_shake_erase",false);
        save_auto_detect = pref.getBoolean("save_auto_detect",true);
		// The default of 2 matches the field initialiser.
		save_level = pref.getInt("save_level", 2);

	    // 辞書の保存Bufferを確保
	    tempMojiSet = new String[100][2][10];		
	    // Every slot starts as an empty string, so onPause can fall back to
	    // DataGlobal.quizStrDivLog for slots never filled; the 100×2×10 shape matches the
	    // quizstrdivlog keys onPause writes.
	    for(int i=0;i<100;i++)
		{  
			for(int ii=0;ii<2;ii++)
			{
				for(int iii=0;iii<10;iii++)
				{
					tempMojiSet[i][ii][iii] =  "";
				}
			}
		}
	    
    	// クイズで使うランダム種を作る場合
	    if(DataGlobal.rand == null)
	    {
			// Only the first creation allocates the shared logs, so a later onCreate keeps the
			// existing answer history; the logs hold 1000 entries, but onPause saves at most the
			// first 100 of any of them.
			DataGlobal.quizStrDiv = new String[2][10];
	    	DataGlobal.quizAnsLog = new boolean[1000];
    	    DataGlobal.quizStrDivLog = new String[1000][2][10];
    	    DataGlobal.quizStrAnsIdxLog = new int[1000];
        	DataGlobal.rand = new Random();
			// Seeding with the current time gives each first launch a different quiz order.
			DataGlobal.rand.setSeed(System.currentTimeMillis());
	    }
	    
	    // Model情報を保持
	    mNpModelInfo = new NpModelInfo();
	    mNpModelInfo.widthAndHeight(this);
	    mNpModelInfo.versionMmanufact(this);
	    
		// Both window calls come before setContentView, because a window feature cannot be
		// requested once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);	   
		try
		{
        	// リソース呼び出し
        	setContentView(R.layout.tegaki_x);
		} 
		catch(Exception e)
		{
			goto_nip09 = true;
		} 

		all_to_top = true;
		game_to_result = true;
		
		// On the fresh-start path quizNo ends as 0: clearSaveData sets DataGlobal.quizNo to -1 and
		// the next line overwrites it.
		if(top_to_tegaki)
		{	
			// プレイデータクリア
			clearSaveData();
			DataGlobal.quizNo = 0;
			tegaki_nomalonpause = true; 	
		}
		
	    // Restore path: restartInitial resets DataGlobal through init, and the saved values are
	    // then laid back over that fresh state.
	    if(top_to_tegaki == false) // 起動パスの違いによる初期化
	    {
			// 起動時の初期化。
			restartInitial();

			// データの取得
			save_gameMode = pref.getInt("save_gameMode", 0);
	    	save_quizNo = pref.getInt("save_quizNo", -1);	
	    	DataGlobal.gameModeYomiKakiFlg = pref.getInt("save_gameModeYomiKakiFlg", 0);
	    	// The same key feeds both DataGlobal.gameModeYomiKakiFlg and the static copy.
	    	save_gameModeYomiKakiFlg = pref.getInt("save_gameModeYomiKakiFlg", 0);
	    	save_quizLevel_YOMITORI = pref.getInt("save_quizLevel_YOMITORI",0);
	    	save_quizLevel_KAKITORI = pref.getInt("save_quizLevel_KAKITORI",0);
	    	save_quizAnsNum_YOMITORI = pref.getInt("save_quizAnsNum_YOMITORI",0);
	    	save_quizAnsNum_KAKITORI = pref.getInt("save_quizAnsNum_KAKITORI",0);
	    	save_quizFailNum_YOMITORI = pref.getInt("save_quizFailNum_YOMITORI",0);
	    	save_quizFailNum_KAKITORI = pref.getInt("save_quizFailNum_KAKITORI",0);
	    	save_quizPassNum_YOMITORI = pref.getInt("save_quizPassNum_YOMITORI",0);
	    	save_quizPassNum_KAKITORI = pref.getInt("save_quizPassNum_KAKITORI",0);
	    	save_quizComboNum_YOMITORI = pref.getInt("save_quizComboNum_YOMITORI",0);
	    	save_quizComboNum_KAKITORI = pref.getInt("save_quizComboNum_KAKITORI",0);
	    	save_quizComboFlg_YOMITORI = pref.getBoolean("save_quizComboFlg_YOMITORI",true);
	    	save_quizComboFlg_KAKITORI = pref.getBoolean("save_quizComboFlg_KAKITORI",true);
	    	save_ComboMaxNum_YOMITORI = pref.getInt("save_ComboMaxNum_YOMITORI",0);
	    	save_ComboMaxNum_KAKITORI = pref.getInt("save_ComboMaxNum_KAKITORI",0);
	    	save_quizFailComboNum_YOMITORI = pref.getInt("save_quizFailComboNum_YOMITORI",0);
	    	save_quizFailComboNum_KAKITORI = pref.getInt("save_quizFailComboNum_KAKITORI",0);
	    	save_quizFailComboFlg_YOMITORI = pref.getBoolean("save_quizFailComboFlg_YOMITORI",false);
	    	save_quizFailComboFlg_KAKITORI = pref.getBoolean("save_quizFailComboFlg_KAKITORI",false);
	    	save_quizEraseNum_YOMITORI = pref.getInt("save_quizEraseNum_YOMITORI",0);
	    	save_quizEraseNum_KAKITORI = pref.getInt("save_quizEraseNum_KAKITORI",0);
	
	    	// quizRootNo, quizAnsPos and quizPassCnt go straight into DataGlobal and have no
	    	// static copy.
	    	DataGlobal.quizRootNo = pref.getInt("save_quizRootNo", 0);
	    	DataGlobal.quizAnsPos = pref.getInt("save_quizAnsPos", 0);
	    	DataGlobal.gameMode = save_gameMode;
	    	DataGlobal.quizPassCnt = pref.getInt("save_quizPassCnt", 0);
	    	sonotaMoji = pref.getString("sonotaMojiSave", "");
	    	// タッチパネル生成
	    	if(m_gameTegaki == null)
	    	{	
	    		m_handler = new NPHandler(this);
	    		m_gameTegaki = new GameTegaki(this, m_handler);
	    	}
    		m_gameTegaki.preferencesGet();
	    }

    	// The fonts are loaded on every onCreate and again in onRestart.
    	DataFont.loadTTEditFont_3042(this);
    	DataFont.loadUtrillo0208Font(this);
		DataFont.load_UtrilloPro_M_rot_line(this);
		
    	try
    	{
			// This creates m_handler only when none exists, so m_gameTegaki keeps the handler
			// held here.
			if(m_handler == null)
				m_handler = new NPHandler(this);
	    	if(m_gameTegaki == null)
			{			
	    		m_gameTegaki = new GameTegaki(this, m_handler);
			}
			sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);	    	
	    	// If anything in this block throws, only a log line is written and
	    	// m_shakeEventListener stays null, which the null checks in onResume, onPause and
	    	// onStop allow for.
	    	m_shakeEventListener = new NPSensorShakeEventListener(sensorManager, m_gameTegaki.gameTegakiHandler, 2);
    	}
    	catch(Exception e)
    	{
    		LogUtil.d("NP4", "GameTegakiインスタンス失敗:"+e);
    	}
    	if(goto_nip09)
    	{
    		NpTaskBranch ntb = new NpTaskBranch();
    		ntb.startRootAct(this);
    	}
    	else
    	{
    		// fromHitujyunn is a one-shot flag: it is cleared before toHitujyunnProcess runs, so a
    		// later onCreate does not repeat the step.
    		if(DataGlobal.fromHitujyunn == true)
    		{
    			DataGlobal.fromHitujyunn = false;
    			m_gameTegaki.toHitujyunnProcess();
    		}
    	}
    	
    	// fowerdActivity stays false until onWindowFocusChanged reports focus.
    	if(m_gameTegaki != null)
    		m_gameTegaki.fowerdActivity = false;

		// インタースティシャル広告関連
		if(Build.VERSION.SDK_INT > 9)
		{
			// Ad setup runs only when SDK_INT is above 9 and the product type is free, and ad
			// errors are swallowed so they never stop the screen from starting.
			try
			{
			    // アドロケーションが生成可能な場合
				if(DataGlobal.mIsProductTypeFree)
			    {
			    	NpInterstitialManager.nkInterstitialAdCreate(this);
			    }
			}
			catch(Exception e)
	    	{ }  
		} 
    	
    	// 広告バナー
		if(Build.VERSION.SDK_INT > 9)
	    {
	    	try
	    	{
	    		// Any banner manager is dropped here; onResume creates a new one.
	    		if(null != mNpAdBannerManager)
	    		{
	    			// 一度nullにしてマネージャーを作り直す
	    			mNpAdBannerManager = null;
	    		}
	     	}
	    	catch(Exception e)
	    	{ }

		    try
			{
	        	// 広告バナーの表示
		    	mAdBannerLayout = (android.widget.LinearLayout)findViewById(R.id.ad_container_layout_t);
			    if(DataGlobal.mIsProductTypeFree)
				{
					// 縦横幅をdpからpixelに変換
			    	float scale = getResources().getDisplayMetrics().density;
			    	// Converts the dp banner height to pixels and rounds to the nearest pixel: a
			    	// height of 50 at density 2.75 gives 137.5 + 0.5 = 138.0, so 138 pixels.
			    	int bwPixels = (int)(DataGlobal.adaptiveBannerHeight*scale + 0.5f);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bwPixels);
					mAdBannerLayout.setLayoutParams(params);
					mAdBannerLayout.setVisibility(View.VISIBLE);
				}
			    else
			    {
			     	// GONE removes the container from the layout entirely, so the paid product
			     	// gives the banner space back to the game view.
			     	mAdBannerLayout.setVisibility(View.GONE);
			    }
	    	}
	     	catch(Exception e)
	 		{ }	
		    
		}

	    // インタースティシャル広告関連
		if(Build.VERSION.SDK_INT > 9)
		{
			try
			{
			    if(DataGlobal.mIsProductTypeFree)
			    {
			    	// The interstitial object is created earlier in onCreate; its load starts only
			    	// after the banner container is set up.
			    	NpInterstitialManager.nkStartInterstitialLoad(this);
			    }
			}
			catch(Exception e)
			{ } 
		} 
		
		// ネットワークエラー表示先のFrameLayout取得
		networkUnavailableNoticeViewLocationLayout = (FrameLayout) findViewById(R.id.network_unavailable_notice_layout);
    }

    /**
     * Maps the ringer mode to DataGlobal.ringer_ON: silent (0) and vibrate (1) turn it off, normal
     * (2) turns it on, and any other value leaves it unchanged.
     */
    @Override
    protected void onStart() {
    	super.onStart();    
    	LogUtil.d("NP_ACT","==== nip09_tegaki#onStart ====");
    	
    	AudioManager am = (AudioManager)getSystemService(AUDIO_SERVICE);
		switch (am.getRingerMode()) 
		{
		case 0:
			DataGlobal.ringer_ON = false;
			break;
		case 1:
			DataGlobal.ringer_ON = false;
			break;
		case 2:
			DataGlobal.ringer_ON = true;
			break;
		}	
    }
   
    /**
     * Fonts are reloaded whenever the activity comes back from being stopped.
     */
    @Override
    protected void onRestart() {
    	super.onRestart();
    	LogUtil.d("NP_ACT","==== nip09_tegaki#onRestart ====");  
    	DataFont.loadTTEditFont_3042(this);
    	DataFont.loadUtrillo0208Font(this);
		DataFont.load_UtrilloPro_M_rot_line(this);	
    }

    /**
     * Recreates the model info and the banner, reloads saved progress and rebuilds the game when a
     * pause has cleared tegaki_onresumestart, then restarts sensors and the game and checks the
     * network.
     */
    @Override
	protected void onResume() {
    	super.onResume();
    	LogUtil.d("NP_ACT","==== nip09_tegaki#onResume ===="); 

    	// onPause nulls the model info, so every resume after a pause builds it again.
    	if( mNpModelInfo == null )
	    {
	    	mNpModelInfo = new NpModelInfo();
	    	mNpModelInfo.widthAndHeight(this);
		    mNpModelInfo.versionMmanufact(this);
	    }
		
        // 広告バナーマネージャー生成(インスタンスは一つでOK)
    	if(Build.VERSION.SDK_INT > 9)
		{	
		 	try
		    {
			 	// A single banner manager is kept for the life of the activity, and it is
			 	// re-initialised on every resume.
			 	if(NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree)
			 	{
			 		if(null == mNpAdBannerManager)
					{
						mNpAdBannerManager = new NpAdBannerManager(this, this);
					}
					// バナー再開
					mNpAdBannerManager.initAdgBanner(this, this);
			 	}
		    }
		    catch (Exception e) 
			{ }
		}
    	
    	try
    	{
    		if(m_gameTegaki != null)
    			m_gameTegaki.fowerdActivity = false;
	    	if(m_shakeEventListener != null)
	    		m_shakeEventListener.registSensorListener();
	    	// runprogram is false while this screen is resumed and true after onPause.
	    	GameTegaki.runprogram = false;
    	}
    	catch(Exception e){}
    	
    	// Reloads only after an onPause that cleared tegaki_onresumestart; the first resume after
    	// onCreate skips this block because onCreate already restored the data.
    	if(!tegaki_onresumestart)
    	{
    		if(!tegaki_nomalonpause)
    		{
		    	tegaki_onresumestart = true;
		        try
		        {
		            pref = getSharedPreferences("activtoactivto", Activity.MODE_PRIVATE);
		        }
		        catch(Exception e)
		        {
		        	NpTaskBranch ntb = new NpTaskBranch();
		    		ntb.startRootAct(this);
		        }
		
		    	// Each counter is read twice from the same key: once into the static save_ fields
		    	// and once into DataGlobal, at index 0 for _YOMITORI and index 1 for _KAKITORI.
		    	save_gameMode = pref.getInt("save_gameMode", 0);
		    	save_quizNo = pref.getInt("save_quizNo", -1);
		    	save_gameModeYomiKakiFlg = pref.getInt("save_gameModeYomiKakiFlg", 0);
		    	save_quizLevel_YOMITORI = pref.getInt("save_quizLevel_YOMITORI",0);
		    	save_quizLevel_KAKITORI = pref.getInt("save_quizLevel_KAKITORI",0);
		    	save_quizAnsNum_YOMITORI = pref.getInt("save_quizAnsNum_YOMITORI",0);
		    	save_quizAnsNum_KAKITORI = pref.getInt("save_quizAnsNum_KAKITORI",0);
		    	save_quizFailNum_YOMITORI = pref.getInt("save_quizFailNum_YOMITORI",0);
		    	save_quizFailNum_KAKITORI = pref.getInt("save_quizFailNum_KAKITORI",0);
		    	save_quizPassNum_YOMITORI = pref.getInt("save_quizPassNum_YOMITORI",0);
		    	save_quizPassNum_KAKITORI = pref.getInt("save_quizPassNum_KAKITORI",0);
		    	save_quizComboNum_YOMITORI = pref.getInt("save_quizComboNum_YOMITORI",0);
		    	save_quizComboNum_KAKITORI = pref.getInt("save_quizComboNum_KAKITORI",0);
		    	save_quizComboFlg_YOMITORI = pref.getBoolean("save_quizComboFlg_YOMITORI",true);
		    	save_quizComboFlg_KAKITORI = pref.getBoolean("save_quizComboFlg_KAKITORI",true);
		    	save_ComboMaxNum_YOMITORI = pref.getInt("save_ComboMaxNum_YOMITORI",0);
		    	save_ComboMaxNum_KAKITORI = pref.getInt("save_ComboMaxNum_KAKITORI",0);
		    	save_quizFailComboNum_YOMITORI = pref.getInt("save_quizFailComboNum_YOMITORI",0);
		    	save_quizFailComboNum_KAKITORI = pref.getInt("save_quizFailComboNum_KAKITORI",0);
		    	save_quizFailComboFlg_YOMITORI = pref.getBoolean("save_quizFailComboFlg_YOMITORI",false);
		    	save_quizFailComboFlg_KAKITORI = pref.getBoolean("save_quizFailComboFlg_KAKITORI",false);
		    	save_quizEraseNum_YOMITORI = pref.getInt("save_quizEraseNum_YOMITORI",0);
		    	save_quizEraseNum_KAKITORI = pref.getInt("save_quizEraseNum_KAKITORI",0);
		
		    	// DataGlobal.quizNo uses the same -1 default as save_quizNo.
		    	DataGlobal.gameMode = pref.getInt("save_gameMode", 0);
		    	DataGlobal.quizNo = pref.getInt("save_quizNo", -1);
		    	DataGlobal.gameModeYomiKakiFlg = pref.getInt("save_gameModeYomiKakiFlg", 0);
		    	DataGlobal.quizLevel[0] = pref.getInt("save_quizLevel_YOMITORI",0);
		    	DataGlobal.quizLevel[1] = pref.getInt("save_quizLevel_KAKITORI",0);
		    	DataGlobal.quizAnsNum[0] = pref.getInt("save_quizAnsNum_YOMITORI",0);
		    	DataGlobal.quizAnsNum[1] = pref.getInt("save_quizAnsNum_KAKITORI",0);
		    	DataGlobal.quizFailNum[0] = pref.getInt("save_quizFailNum_YOMITORI",0);
		    	DataGlobal.quizFailNum[1] = pref.getInt("save_quizFailNum_KAKITORI",0);
		    	DataGlobal.quizPassNum[0] = pref.getInt("save_quizPassNum_YOMITORI",0);
		    	DataGlobal.quizPassNum[1] = pref.getInt("save_quizPassNum_KAKITORI",0);
		    	DataGlobal.quizComboNum[0] = pref.getInt("save_quizComboNum_YOMITORI",0);
		    	DataGlobal.quizComboNum[1] = pref.getInt("save_quizComboNum_KAKITORI",0);
		    	DataGlobal.quizComboFlg[0] = pref.getBoolean("save_quizComboFlg_YOMITORI",true);
		    	DataGlobal.quizComboFlg[1] = pref.getBoolean("save_quizComboFlg_KAKITORI",true);
		    	DataGlobal.quizComboMaxNum[0] = pref.getInt("save_ComboMaxNum_YOMITORI",0);
		    	DataGlobal.quizComboMaxNum[1] = pref.getInt("save_ComboMaxNum_KAKITORI",0);
		    	DataGlobal.quizFailComboNum[0] = pref.getInt("save_quizFailComboNum_YOMITORI",0);
		    	DataGlobal.quizFailComboNum[1] = pref.getInt("save_quizFailComboNum_KAKITORI",0);
		    	DataGlobal.quizFailComboFlg[0] = pref.getBoolean("save_quizFailComboFlg_YOMITORI",false);
		    	DataGlobal.quizFailComboFlg[1] = pref.getBoolean("save_quizFailComboFlg_KAKITORI",false);
		    	DataGlobal.quizEraseNum[0] = pref.getInt("save_quizEraseNum_YOMITORI",0);
		    	DataGlobal.quizEraseNum[1] = pref.getInt("save_quizEraseNum_KAKITORI",0);
		    	
		    	DataGlobal.quizRootNo = pref.getInt("save_quizRootNo", 0);
	
	    		try
	        	{
	    			// The old listener is released before a new one replaces it.
	    			if(m_shakeEventListener != null)
	    				m_shakeEventListener.release();
	        	}
	        	catch(Exception e){}

	    		// A new handler, game and listener are built together; if any of them fails,
	    		// control passes to the root activity through NpTaskBranch.
	    		try
	        	{
	    			m_handler = new NPHandler(this);
            		m_gameTegaki = new GameTegaki(this, m_handler);
	            	sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);	    	
	            	m_shakeEventListener = new NPSensorShakeEventListener(sensorManager, m_gameTegaki.gameTegakiHandler, 2);
	        	}
	        	catch(Exception e)
	        	{
	        		NpTaskBranch ntb = new NpTaskBranch();
	        		ntb.startRootAct(this);
	        	}

	    		try
	    		{
	    			// This sits in its own try, so a failed preferences load leaves the rebuilt
	    			// game in place.
	    			m_gameTegaki.preferencesGet();
	    		}
	    		catch(Exception e){}
    		}
	    }
		
		try
		{
	    	// Runs on every resume after any rebuild, so the listener registered here is the
	    	// current one.
	    	if(m_shakeEventListener != null)
	    		m_shakeEventListener.registSensorListener();
			if(m_gameTegaki != null)
		    	m_gameTegaki.resume();
			// Clearing tegaki_nomalonpause here means every later onPause clears
			// tegaki_onresumestart and forces a reload on the next resume.
			tegaki_nomalonpause = false;
			save_seikaiend = false;
			// センサー復帰
			if(m_gameTegaki != null)
				m_gameTegaki.setSensorStart();
 		}
		catch(Exception e){}
		// Called outside the try, so any exception from doTouchoff_tegaki is not swallowed here.
		if(m_gameTegaki != null)
			m_gameTegaki.doTouchoff_tegaki();

		// ネットワーク接続可能チェック
		checkNetworkAvailable();
    }

    /**
	 * ネットワーク接続の可否をチェックし、無効の場合エラー表示を行なう。
	 */
	private void checkNetworkAvailable() {
		// NORMAL_AU_FREEが2の場合のみネットワーク接続チェックを行う
		if ( DataGlobal.NORMAL_AU_FREE == 2) {
			// ネットワークが無効な状態の場合
			if (! NetworkManager.isNetworkAvailable(getApplicationContext()) ) {
				// ネットワーク接続エラー表示可能ならば、「ネットワーク接続が無効」状態
				if (NetworkManager.isNetworkUnavailableNoticeVisible(getApplicationContext())) {
					// Only shown when NetworkManager allows the notice; otherwise nothing changes
					// while offline.
					LogUtil.d("NP5", "ネットワーク接続が無効");
					// The notice goes into the layout looked up at the end of onCreate; the
					// callback and the listener registration below let networkAvailableChanged
					// close it once the connection returns.
					NetworkManager.startNetworkUnavailableNotificationView(this, networkUnavailableNoticeViewLocationLayout);
					networkUnavailableNoticeViewLocationLayout.setVisibility(View.VISIBLE);

					// ネットワーク接続状態監視開始
					NetworkManager.startNetworkCallback(getApplicationContext());
					// ネットワークコールバック設定
					NetworkManager.setConditionChangeListener(this);
				}
			}
			// ネットワーク接続有効状態
			else {
				LogUtil.d("NP5", "ネットワーク接続が有効");
				// INVISIBLE hides the notice but keeps its space in the layout.
				NetworkManager.saveLastNetworkAvailableTime(getApplicationContext());
				NetworkManager.closeNetworkUnavailableNotificationView();
				networkUnavailableNoticeViewLocationLayout.setVisibility(View.INVISIBLE);
			}
		}
	}
	
    /**
     * Stops sensors and the game, then writes all progress into preferences in one editor; the
     * network callback is released at the end whether or not the save succeeds.
     */
    @Override
    protected void onPause() {
    	super.onPause();  
    	LogUtil.d("NP_ACT","==== nip09_tegaki#onPause ===="); 

        // Model情報の破棄
    	if( mNpModelInfo != null )
    	{
    		// onResume recreates the model info after this.
    		mNpModelInfo = null;
    	}
    	
		if(m_gameTegaki != null)
			m_gameTegaki.fowerdActivity = false;
		
		// 広告バナー
		if(Build.VERSION.SDK_INT > 9)
	    {
		 	try
		    {
			 	if(NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree)
			 	{
			 		if(null != mNpAdBannerManager)
					{
			 			mNpAdBannerManager.adgPause();
					}
			 	}
		     }
		     catch(Exception e)
			 { }
		}
		
        // Cleared early so that a later onCreate takes the restore path even if the save below
        // fails.
        top_to_tegaki = false;

    	try
    	{
        	GameTegaki.runprogram = true;
    	}
    	catch(Exception e){}
    	
    	if(!tegaki_nomalonpause)
    	{
    		tegaki_onresumestart = false;
    	}
    	try
    	{
    		// Unregisters the listener both directly with SensorManager and through the listener's
    		// own method; each step tolerates a null listener or manager.
    		sensorManager.unregisterListener(m_shakeEventListener);	
    	}
    	catch(Exception e){}
    	
    	if(m_shakeEventListener != null)
    	{
    		m_shakeEventListener.unregistSensorListener();
    	}
    	
    	try
    	{
    		if(m_gameTegaki != null)
    			m_gameTegaki.setSensorStop();//sensorstop 
    		// The game is stopped after its sensors.
    		if(m_gameTegaki != null)
    			m_gameTegaki.stop();
    	}
    	catch(Exception e){}
    	
    	try
    	{
			// Every write goes through one editor applied only at the end, so an exception
			// anywhere before apply drops the whole save and sets invalid_savedata; the
			// quizMondaiMojiLog loop needs m_gameTegaki to be non-null.
			SharedPreferences.Editor editor = pref.edit();
				
			top_to_tegaki = false;
			all_to_top = true;
			game_to_result = true;
			editor.putBoolean("top_to_tegaki", top_to_tegaki);
			editor.putBoolean("all_to_top", all_to_top);
			editor.putBoolean("game_to_result", game_to_result);
			editor.putInt("save_gameMode", DataGlobal.gameMode);
			editor.putInt("save_quizNo", DataGlobal.quizNo);
			// fromQuizMenu is reset to 0 in memory and in preferences on every pause.
			DataGlobal.fromQuizMenu = 0;
			editor.putInt("save_fromQuizMenu", DataGlobal.fromQuizMenu);
			for(int ii=0; ii<2; ii++)
			{
					// Keys join the two one-digit indices without a separator: ii = 1 and iii = 7
					// give "save_quizStrDiv17".
					String dat_str_middle = String.valueOf(ii);	    
					for(int iii=0; iii<10; iii++)
					{
							String dat_str_click  = dat_str_middle;
							dat_str_click  = dat_str_click + String.valueOf(iii);	
				        	editor.putString("save_quizStrDiv"+dat_str_click, DataGlobal.quizStrDiv[ii][iii]);				    		
					}	
			}	
			for(int i=0; i<20; i++)
			{
				editor.putString("save_quizMondaiMojiLog_"+String.valueOf(i), m_gameTegaki.quizMondaiMojiLog[i]);
			}
			editor.putString("save_quizStr", DataGlobal.quizStr);
			editor.putInt("save_quizStrAnsIdx", DataGlobal.quizStrAnsIdx);
			editor.putInt("save_gameModeYomiKakiFlg", DataGlobal.gameModeYomiKakiFlg);
			editor.putInt("save_quizLevel_YOMITORI", DataGlobal.quizLevel[0]);
			editor.putInt("save_quizLevel_KAKITORI", DataGlobal.quizLevel[1]);
			editor.putInt("save_quizRootNo", DataGlobal.quizRootNo);
			editor.putInt("save_quizBlockNo", DataGlobal.quizBlockNo);
			editor.putInt("save_quizBlockAnsNum", DataGlobal.quizBlockAnsNum);
			editor.putInt("save_quizAnsNum_YOMITORI", DataGlobal.quizAnsNum[0]);
			editor.putInt("save_quizAnsNum_KAKITORI", DataGlobal.quizAnsNum[1]);
			editor.putInt("save_quizFailNum_YOMITORI", DataGlobal.quizFailNum[0]);
			editor.putInt("save_quizFailNum_KAKITORI", DataGlobal.quizFailNum[1]);
			editor.putInt("save_quizPassNum_YOMITORI", DataGlobal.quizPassNum[0]);
			editor.putInt("save_quizPassNum_KAKITORI", DataGlobal.quizPassNum[1]);
			editor.putInt("save_quizComboNum_YOMITORI", DataGlobal.quizComboNum[0]);
			editor.putInt("save_quizComboNum_KAKITORI", DataGlobal.quizComboNum[1]);
			editor.putBoolean("save_quizComboFlg_YOMITORI", DataGlobal.quizComboFlg[0]);
			editor.putBoolean("save_quizComboFlg_KAKITORI", DataGlobal.quizComboFlg[1]);
			editor.putInt("save_ComboMaxNum_YOMITORI", DataGlobal.quizComboMaxNum[0]);
			editor.putInt("save_ComboMaxNum_KAKITORI", DataGlobal.quizComboMaxNum[1]);
			editor.putInt("save_quizFailComboNum_YOMITORI", DataGlobal.quizFailComboNum[0]);
			editor.putInt("save_quizFailComboNum_KAKITORI", DataGlobal.quizFailComboNum[1]);
			editor.putBoolean("save_quizFailComboFlg_YOMITORI", DataGlobal.quizFailComboFlg[0]);
			editor.putBoolean("save_quizFailComboFlg_KAKITORI", DataGlobal.quizFailComboFlg[1]);
			editor.putInt("save_quizEraseNum_YOMITORI", DataGlobal.quizEraseNum[0]);
			editor.putInt("save_quizEraseNum_KAKITORI", DataGlobal.quizEraseNum[1]);
			editor.putBoolean("save_seikaiend", save_seikaiend);
			editor.putInt("save_quizAnsPos", DataGlobal.quizAnsPos);
			editor.putInt("save_quizPassCnt", DataGlobal.quizPassCnt);
	    	editor.putString("save_sarchword", DataGlobal.searchWord);
	    	for(int i=0; i<20; i++)
	    	{
				// Indices are zero-padded to two digits: i = 7 gives "save_quizAnsLog07" and i =
				// 12 gives "save_quizAnsLog12". Only the first 20 of the 1000 log slots are saved.
				String dat_str  = ( i < 10? "0"+String.valueOf(i):String.valueOf(i));
	    		 editor.putBoolean("save_quizAnsLog" +dat_str,DataGlobal.quizAnsLog[i]);
	    	}

		     for(int ii=0; ii<20; ii++)
		    {
					String dat_str_middle = String.valueOf(ii);
					for(int iii=0; iii<2; iii++)
					{
						String dat_str_middle2 = String.valueOf(iii);
							for(int iiii=0; iiii<10; iiii++)
							{
								// Underscores keep indices of different widths apart: ii = 13, iii
								// = 1, iiii = 9 give "save_quizStrDivLog13_1_9".
								String dat_str_click  = dat_str_middle + "_" + dat_str_middle2;
									dat_str_click  = dat_str_click + "_" + String.valueOf(iiii);	
						        	editor.putString("save_quizStrDivLog" + dat_str_click,  DataGlobal.quizStrDivLog[ii][iii][iiii]);               		
							}
					}
			}
		    
		    for(int i=0; i<20; i++)
			{
			    String dat_str_0  = ( i < 10? "0"+String.valueOf(i):String.valueOf(i));
			    editor.putInt("save_quizStrAnsIdxLog" +dat_str_0,  DataGlobal.quizStrAnsIdxLog[i]);  
			}
		    
		     // Writes 100×2×10 entries under "quizstrdivlog_ii_iii_iiii". Entries from tempMojiSet
		     // take precedence; slots still holding the initial empty string, or every slot when
		     // tempMojiSet is null, fall back to DataGlobal.quizStrDivLog.
		     for(int ii=0; ii<100; ii++)
		    {
					String dat_str_middle = String.valueOf(ii);
					for(int iii=0; iii<2; iii++)
					{
						String dat_str_middle2 = String.valueOf(iii);
							for(int iiii=0; iiii<10; iiii++)
							{
								String dat_str_click  = dat_str_middle + "_" + dat_str_middle2;
									dat_str_click  = dat_str_click + "_" + String.valueOf(iiii);	
						        	String dat_click  = "quizstrdivlog" + "_" + dat_str_click;
						     		if(nip09_tegaki.tempMojiSet != null)
						    		{	
						        		if(nip09_tegaki.tempMojiSet[ii][iii][iiii] != "")
						        		{
						        			editor.putString(dat_click, nip09_tegaki.tempMojiSet[ii][iii][iiii]);
						        		}
						        		else
						        		{
											editor.putString(dat_click, DataGlobal.quizStrDivLog[ii][iii][iiii]);
						        		}
						    		}
						    		else
						    		{
						    			editor.putString(dat_click, DataGlobal.quizStrDivLog[ii][iii][iiii]);
						    		}           		
							}
					}
			}
		     
		     editor.putString("sonotaMojiSave", sonotaMoji);
		     // Stores the flag left by an earlier failed save; a failure during this save sets it
		     // only after the catch.
		     editor.putBoolean("invalid_savedata", invalid_savedata);

		 	 // インタースティシャル広告関連
			 if(Build.VERSION.SDK_INT > 9)
			 {
			 	try
			    {
			 		if(DataGlobal.mIsProductTypeFree)
					{
				 		editor.putBoolean("noFill_Interstitial", DataGlobal.noFill_Interstitial);
					} 
					 
		     	} 
			    catch(Exception e)
			    { } 
			}
				    
			// apply commits the values in memory at once and writes them to disk in the
			// background, so onPause does not block on I/O.
			editor.apply();
	    		  
    	}
    	catch(Exception e){
    		invalid_savedata = true;
    	}
		
		// ネットワークコールバック解除
		NetworkManager.setConditionChangeListener(null);
		// The listener and the callback are dropped on every pause; checkNetworkAvailable in
		// onResume registers them again if the device is still offline.
		NetworkManager.releaseNetworkCallback(getApplicationContext());
    }
    
    /**
     * fowerdActivity becomes true only when the window gains focus; onCreate, onResume and onPause
     * set it back to false.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);    
    	LogUtil.d("NP_ACT","==== nip09_tegaki#onWindowFocusChanged("+hasFocus+") ====");  
    	
    	if(hasFocus == true)
    	{
    		if(m_gameTegaki != null)
    			m_gameTegaki.fowerdActivity = true;
    	}
    }
    
    /**
     * Stops sensors before putting the game to sleep; the same calls repeat those in onPause, so
     * they run again if onStop follows.
     */
    @Override
	protected void onStop() {
    	super.onStop();
    	LogUtil.d("NP_ACT","==== nip09_tegaki#onStop ====");  
    	
    	try
    	{
        	if(m_shakeEventListener != null)
        		m_shakeEventListener.unregistSensorListener();
        	if(m_gameTegaki != null)
    			m_gameTegaki.setSensorStop();//sensorstop 
        	if(m_gameTegaki != null)
        		m_gameTegaki.sleep();
    	}
    	catch(Exception e){}
    }
	
    /**
     * Ad cleanup applies only to the free product type when SDK_INT is above 9; afterwards the
     * listener, the game and the handler are released in that order and their references cleared.
     */
    @Override
	protected void onDestroy() {	  	
    	super.onDestroy();  
    	LogUtil.d("NP_ACT","==== nip09_tegaki#onDestroy ====");  
    	
	 	// 広告バナー
	    if(Build.VERSION.SDK_INT > 9)
	    {
		    try
			{
	        	// 広告バナーを破棄する
	        	if(NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree)
	        	{
	        		if(null != mNpAdBannerManager)
				    {
	        			mNpAdBannerManager.releaseInstance();
				    }
	        	}        	
	    	} 
	 		catch(Exception e)
	 		{ }	  
		    
		    // インタースティシャル広告関連
			if(Build.VERSION.SDK_INT > 9)
			{
				try
				{
				    if(NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree)
					{
					    // Freeアプリの場合、インタースティシャル広告を破棄する
					    // インタースティシャル広告が表示された場合、インタースティシャルのnextPage読み込みで破棄
						if(!nextPageInterstitialResult)
						{
							NpInterstitialManager.nkRemoveInterstitialAd();
						}
					}
			    } 
				catch(Exception e)
				{ } 
			}
	    }
		    
    	try
    	{
        	// One try covers every release step, so a throw in an earlier step skips the later
        	// ones.
        	pref = null;		
    		sensorManager.unregisterListener(m_shakeEventListener);
    		sensorManager = null;
    		if(m_shakeEventListener != null)
    		{
    			m_shakeEventListener.release();
    			m_shakeEventListener = null;
    		}
    		if(m_gameTegaki != null)
			{
    			m_gameTegaki.release();
    			m_gameTegaki = null;
			}
			if(m_handler != null)
			{	
    			m_handler.release();
    			m_handler = null;
			}
    	}
    	catch(Exception e){}
    }

    
    /**
     * Only logs; nothing is put into the bundle, since progress is kept in preferences by onPause.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	LogUtil.d("NP_ACT","==== nip09_tegaki#onSaveInstanceState("+outState+") ====");  
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    	LogUtil.d("NP_ACT","==== nip09_tegaki#onRestoreInstanceState("+savedInstanceState+") ====");  
    }
    
    /**
     * The back key never reaches super.onKeyDown, so Activity's own back handling in onKeyDown
     * does not run; other keys go to the default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// ネットワーク接続エラー中はバックキーを無効にする
			if ( DataGlobal.NORMAL_AU_FREE == 2) {
				if ( ! NetworkManager.isNetworkAvailable(getApplicationContext()) ) {
					// Back is ignored while offline, so the network notice cannot be dismissed
					// with it.
					return false;
				}
			}

			if(m_gameTegaki == null)
				return false;
			// Back is ignored while runprogram_tate is set.
			if(m_gameTegaki.runprogram_tate)
				return false;

	    	// The game's exit handler decides what leaving this screen does.
	    	m_gameTegaki.onClickBtnTegakiExit(); 
	    	return false;
	    }	    	    
	    return super.onKeyDown(keyCode, event);
    }

	/**
	 * Tears down the listener, the game, the handler and the data singletons, then rebuilds
	 * DataGlobal, the rank data, sound effects and the DataQuiz, DataWordShot and DataYoji_a data
	 * from resources; each step has its own try, so one failure does not stop the rest.
	 */
	public void restartInitial()
	{
		try
    	{
    		// On the onCreate path sensorManager is still null here, so this throws and the catch
    		// moves on.
    		sensorManager.unregisterListener(m_shakeEventListener);
		}
		catch(Exception e){}
		
    	if(m_shakeEventListener != null)
    	{
    		try
			{
    			m_shakeEventListener.unregistSensorListener();
			}
			catch(Exception e){}
    		try
			{
    			m_shakeEventListener.release();
			}
			catch(Exception e){}
    	    try
			{
				m_shakeEventListener = null;
			}
			catch(Exception e){}
    	}
    	if(m_gameTegaki != null)
		{
    		try
			{	
    			m_gameTegaki.release();
			}
			catch(Exception e){}
    	    try
			{
				m_gameTegaki = null;
			}
			catch(Exception e){}
		}
		if(m_handler != null)
		{	
    		try
			{
				m_handler.release();
			}
			catch(Exception e){}
    	    try
			{
    			m_handler = null;
			}
			catch(Exception e){}
		}
    	try
        {
    		// Data singletons are released in the order DataWordShot, DataQuiz, DataGlobal.
    		DataWordShot.release();
		}
		catch(Exception e){}
		try
		{
	    	DataQuiz.release();
		}
		catch(Exception e){}
		try
	    {
	    	DataGlobal.release();
		}
		catch(Exception e){}
		
		System.gc();                    
        
		if(m_handler == null)
			new NPHandler(this);   	 	

		// Globalのデータ設定
		int temp = DataGlobal.gameMode;
		// gameMode is carried across DataGlobal.init in temp, so the mode in effect before the
		// reset survives it.
		DataGlobal.init();
		DataGlobal.gameMode = temp; 
		
		// Rankの設定
        try
		{
    		// The rank data is reloaded from the application context each time.
    		DataGlobal.saveRank = new RankSaveCommon();
    		DataGlobal.saveRank.loadRank(getApplicationContext());
		} 
		catch(Exception e)
		{ }
		
		// 効果音を設定
        try
		{
            // Any existing SoundManager is released before a new one is created, so only one
            // exists.
            if (SoundManager.self != null) {
            	SoundManager.release();
            }
            new SoundManager();
		    SoundManager.loadSE(this.getApplicationContext());
        }
        catch(Exception e)
        {
        	// If sound setup fails, ringer_ON is turned off.
        	DataGlobal.ringer_ON = false;
        }    

		System.gc();
		
       // 手漢字用のインスタンスクラス生成
        try
		{
			// DataQuiz, DataWordShot and DataYoji_a are each created and initialised from this
			// activity's resources in separate tries.
			new DataQuiz();
			DataQuiz.init(this.getResources());
		}
        catch(Exception e)
        { }
				
		try
		{
			new DataWordShot();
			DataWordShot.init(this.getResources());
		}
		catch(Exception e){}
		
		try
		{
			new DataYoji_a();
			DataYoji_a.init(this.getResources()); 
		}
		catch(Exception e){}		
	}
	
	/**
	 * Resets only the answer, fail, pass, combo and erase counters and quizNo; levels, combo
	 * flags, game mode and the DataGlobal arrays are left untouched.
	 */
	private void clearSaveData()
	{
		// データの削除
  	    save_quizNo = -1;
        save_quizAnsNum_YOMITORI= 0; // 正解数。
        save_quizAnsNum_KAKITORI = 0;
        save_quizFailNum_YOMITORI= 0; // 不正解数。
        save_quizFailNum_KAKITORI = 0;
        save_quizPassNum_YOMITORI = 0; // 通過数。
        save_quizPassNum_KAKITORI = 0;
        save_quizComboNum_YOMITORI= 0 ; // コンボ数
        save_quizComboNum_KAKITORI = 0;
        save_ComboMaxNum_YOMITORI = 0 ;  // コンボ数
        save_ComboMaxNum_KAKITORI = 0;
        save_quizFailComboNum_YOMITORI = 0;
        save_quizFailComboNum_KAKITORI = 0;
        save_quizEraseNum_YOMITORI = 0; // クイズの消し
        save_quizEraseNum_KAKITORI = 0;
        DataGlobal.quizNo = -1;		
	}
	
	/**
	 * Runs the cleanup through m_handler.post instead of inside the NetworkManager callback; it
	 * closes the notice, unregisters this listener and the callback, and retries the banner.
	 */
	@Override
	public void networkAvailableChanged() {
		LogUtil.d("NP_ACT", "INetworkConditionChangeListener ネットワークが有効になった");

		selfActivity = this;

		m_handler.post(new Runnable() {
			@Override
			public void run() {
				// ネットワーク接続エラーの消去
				NetworkManager.closeNetworkUnavailableNotificationView();
				// ネットワークコールバック解除
				NetworkManager.setConditionChangeListener(null);
				if(selfActivity != null) {
					NetworkManager.releaseNetworkCallback(selfActivity.getApplicationContext());
				}
				// 広告のリトライ
				if(mNpAdBannerManager != null) {
					// Only a banner manager that onResume has created is reloaded.
					mNpAdBannerManager.adBannerReload();
				}
			}
		});


	}
}
