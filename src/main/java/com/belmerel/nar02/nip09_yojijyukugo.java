/*
 * Runs the Yoji game screen as an Android activity. It builds the shared quiz data, layout, fonts,
 * view and a GameYojijyukugo wired to an NPHandler, and keeps the ads and a network notice in step
 * with the lifecycle. Game progress lives in static fields of this class, GameYojijyukugo and
 * YojijyukugoView. onPause writes them all to the "activtoactivto" preferences, and onCreate reads
 * them back unless the "top_to_quiz_b" flag is set. onResume restarts the view thread and the
 * timer, onPause stops them, and onStop and onDestroy release the game, view and handler.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Random;

public class nip09_yojijyukugo extends Activity implements INetworkConditionChangeListener
{
	private YojijyukugoView yojijyukugoview;
    private GameYojijyukugo gameYojiJyukugo;
	private NPHandler m_handler;
	private NpModelInfo mNpModelInfo;

    /**
     * Read from the top_to_quiz_b preference in onCreate. When it is true, the saved session is
     * neither reset nor restored. onPause and onRestart set it back to false.
     */
    private boolean top_to_yoji = false;
	private boolean all_to_top = true;
	private boolean game_to_result = true;

	private NpAdBannerManager mNpAdBannerManager;
	private LinearLayout mAdBannerLayout = null;

	/**
	 * Set when the layout or the game objects fail to build. onCreate then hands off to the root
	 * activity and returns early.
	 */
	private boolean goto_nip09 = false;

	public static boolean invalid_savedata;

	//四字熟語
	public static int yojiMondaisuu;
	public static int yojiSaveTokuten;
	public static int yoji_level;
	/**
	 * Count of imiset entries saved and restored. onCreate reads it before the imiset loop because
	 * that loop runs exactly this many times.
	 */
	public static int imiline_no;
	public static String save_questionYomi;
	public static String save_total_text = "";

	public static boolean firstSound= false;

	/**
	 * True only after onCreate has restored a saved session; onPause clears it.
	 */
	public static boolean noTopOnCreate = false;

	// ネットワーク非有効時の通知表示を表示する親Layout
	private FrameLayout networkUnavailableNoticeViewLocationLayout;

	/**
	 * Held so the Runnable posted by networkAvailableChanged can reach the application context.
	 */
	private Activity selfActivity;

	/**
	 * Checked in onDestroy: while this is true, the interstitial ad is kept instead of removed.
	 */
	public static boolean nextPageInterstitialResult = false;

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        LogUtil.d("NP_ACT", "==== nip09_yojijyukugo#onCreate(" + savedInstanceState + ") ====");

		selfActivity = this;

		goto_nip09 = false;

		// Counters start at zero. When a saved session is restored below, they are overwritten
		// from preferences.
		yojiMondaisuu = 0;
		yojiSaveTokuten = 0;
	    SharedPreferences settings5 = getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
		top_to_yoji = settings5.getBoolean("top_to_quiz_b",false);
		DataGlobal.global_save_se = settings5.getBoolean("global_save_se",false);
		all_to_top = true;
		game_to_result = true;
		//ＹＯＪＩ
		if(!top_to_yoji){
			// Rebuilds global data, sound, ranking and quiz tables before anything reads them. The
			// view and handler fields are still null on a fresh instance, so the release steps
			// inside do nothing here.
			restartInitial();
		}
		//モデル情報
		mNpModelInfo = new NpModelInfo();
		mNpModelInfo.widthAndHeight(this);
		mNpModelInfo.versionMmanufact(this);
		firstSound = true;

        // Window features must be requested before setContentView further down, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//Quiz
		if(DataGlobal.rand==null){
			//クイズ
			DataGlobal.quizStrDiv = new String[2][10];
			// Allocated once, while DataGlobal.rand is null: room for 1000 logged answers, each
			// with a 2 by 10 string split. The random generator is seeded from the clock.
			DataGlobal.quizAnsLog = new boolean[1000];
			DataGlobal.quizStrDivLog = new String[1000][2][10];
			DataGlobal.quizStrAnsIdxLog = new int[1000];

			//乱数生成
			DataGlobal.rand = new Random();
			DataGlobal.rand.setSeed(System.currentTimeMillis());
		}
		try{
			//xml読み込み
    		setContentView(R.layout.yojijyukugo);
    	}catch(Exception e)
    	{
			// A layout failure does not stop here. The flag sends control to the root activity
			// after the data objects below have also been tried.
			goto_nip09 = true;
    	}
		//フォント読み込み
		DataFont.loadTTEditFont_3042(this);
		DataFont.loadUtrillo0208Font(this);
		DataFont.load_UtrilloPro_M_rot_line(this);

    	try{
			//四字熟語
			new DataYoji_a();
			DataYoji_a.init(this.getResources());

	        //ハンドラ
	    	m_handler = new NPHandler(this);
			//ＹＯＫＯＭＯＪＩＶｉｅｗ
			yojijyukugoview = (YojijyukugoView)findViewById(R.id.yokomoji_view);
			//ＧＡＭＥ画面
			gameYojiJyukugo = new GameYojijyukugo(this,m_handler);
    	}catch(Exception e)
    	{
			goto_nip09 = true;
    	}
		if(goto_nip09)
		{
			// On any failure above, start the root activity and return before any findViewById
			// result or game object is used.
			NpTaskBranch taskBranch = new NpTaskBranch();
			taskBranch.startRootAct(this);
			return;
		}
		noTopOnCreate = false;
	    //四字熟語 保存データの復元
		if(!top_to_yoji){
		  // Every key read here mirrors a key written in onPause. Renaming one side loses that
		  // value on the next start.
		  SharedPreferences settings = getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
		  noTopOnCreate=true;
		  yojiMondaisuu = settings.getInt("yojiMondaisuu",0);
		  yojiSaveTokuten = settings.getInt("yojiSaveTokuten",0);
		  GameYojijyukugo.logset_no = settings.getInt("logset_no",0);
		  yoji_level = settings.getInt("save_yoji_level",0);
		  imiline_no = settings.getInt("save_imiline_no",0);
		  GameYojijyukugo.mondaikanji_no = settings.getInt("mondaikanji_no",0);
		  GameYojijyukugo.all_tile_no = settings.getInt("all_tile_no",0);
		  GameYojijyukugo.yojirubi = settings.getString("save_yojirubi","");
		  GameYojijyukugo.yoji_quizNo = settings.getInt("save_yoji_quizNo",0);
		  GameYojijyukugo.text_yoji_quizNo = settings.getInt("save_text_yoji_quizNo",0);
		  GameYojijyukugo.quizPassCnt = settings.getInt("save_quizPassCnt",0);
		  GameYojijyukugo.timer_start = settings.getBoolean("save_timer_start",false);
		  GameYojijyukugo.logset_no = settings.getInt("save_logset_no",0);
		  GameYojijyukugo.timeremain = settings.getFloat("save_timeremain",0);
		  GameYojijyukugo.randomquiz_no = settings.getInt("save_randomquiz_no",0);
		  GameYojijyukugo.palamlevel = settings.getInt("save_palamlevel",0);
		  // These fixed sizes must match onPause: 100 log entries with their readings, 20
		  // monset/monsetno slots, 5 temp_yoji entries, and 20 candidate texts with 20 flags.
		  // Missing keys come back as empty strings or false.
		  for(int i=0;i<=99;i++){
			  String strIdx = String.valueOf(i);
			  String keyStr = "yojiStrLog["+strIdx+"]";
			  String keyStr2 = "yojiStrLog_ruby["+strIdx+"]";
			  GameYojijyukugo.yojiStrLog[i]=settings.getString(keyStr,"");
			  GameYojijyukugo.yojiStrLog_ruby[i]=settings.getString(keyStr2,"");
		  }
		  for(int i=0;i<=19;i++){
			  String strIdx2 = String.valueOf(i);
			  String keyStr3 = "monset["+strIdx2+"]";
			  String keyStr4 = "monsetno["+strIdx2+"]";
			  GameYojijyukugo.monset[0][i]=settings.getString(keyStr3,"");
			  GameYojijyukugo.monsetno[i]=settings.getBoolean(keyStr4,false);
		  }
		  // imiline_no was restored above, so this reads exactly the entries onPause wrote. A
		  // count of zero reads none.
		  for(int i=0;i<imiline_no;i++){
			  String strIdx3 = String.valueOf(i);
			  String keyStr3 = "imiset["+strIdx3+"]";
			  GameYojijyukugo.imiset[0][i]=settings.getString(keyStr3,"");
		  }
		  for(int i=0;i<=4;i++){
			  String strIdx4 = String.valueOf(i);
			  String keyStr4 = "temp_yoji["+strIdx4+"]";
			  GameYojijyukugo.temp_yoji[i]=settings.getString(keyStr4,"");
		  }
		  for(int i=0;i<=19;i++){
			  String strIdx5 = String.valueOf(i);
			  String keyStr5 = "kouho_ttx["+strIdx5+"]";
			  YojijyukugoView.kouho_ttx[i]=settings.getString(keyStr5,"");
		  }
		  for(int i=0;i<=19;i++){
			  String strIdx6 = String.valueOf(i);
			  String keyStr6 = "kouhoset["+strIdx6+"]";
			  YojijyukugoView.kouhoset[i]=settings.getBoolean(keyStr6,false);
		  }
		  YojijyukugoView.kouho_tx1 = settings.getString("save_kouho_tx1","");
		  YojijyukugoView.kouho_tx2 = settings.getString("save_kouho_tx2","");
		  YojijyukugoView.kouho_tx3 = settings.getString("save_kouho_tx3","");
		  YojijyukugoView.kouho_tx4 = settings.getString("save_kouho_tx4","");
		  YojijyukugoView.mondaiari_1 = settings.getBoolean("save_mondaiari_1",false);
		  YojijyukugoView.mondaiari_2 = settings.getBoolean("save_mondaiari_2",false);
		  YojijyukugoView.mondaiari_3 = settings.getBoolean("save_mondaiari_3",false);
		  YojijyukugoView.mondaiari_4 = settings.getBoolean("save_mondaiari_4",false);
		  YojijyukugoView.wakuiri_1 = settings.getBoolean("save_wakuiri_1",false);
		  YojijyukugoView.wakuiri_2 = settings.getBoolean("save_wakuiri_2",false);
		  YojijyukugoView.wakuiri_3 = settings.getBoolean("save_wakuiri_3",false);
		  YojijyukugoView.wakuiri_4 = settings.getBoolean("save_wakuiri_4",false);
		}
		//メニューへ戻る処理
		gameYojiJyukugo.fowerdActivityYoji = false;

		// 無償版でインタースティシャル広告の準備を行う.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            try {
                // Only the free build prepares the interstitial. Any exception from the ad code is
                // swallowed so the screen still opens.
                if (DataGlobal.mIsProductTypeFree) {
                    NpInterstitialManager.nkInterstitialAdCreate(this);
                }
            } catch (Exception e) {

            }
        }
		// バナー広告.標準レイアウトxml読み込み
		if (android.os.Build.VERSION.SDK_INT > 9) {
	        try{
	            if (mNpAdBannerManager != null) {
	            	mNpAdBannerManager = null;
	            }
	        }catch (Exception e){ }
	        try{
				//レイアウト取得
				mAdBannerLayout = (LinearLayout)findViewById(R.id.ad_container_layout_yy);
				//無償版は広告制御
				if (DataGlobal.mIsProductTypeFree) {
					// 適応型バナーのサイズを計算する
					float scale = getResources().getDisplayMetrics().density;
					// Converts the dp height to pixels with rounding. For example, 50 dp at
					// density 2.625 gives 131.25 + 0.5 = 131.75, which is truncated to 131 pixels.
					int adaptiveBannerHeight = (int)(DataGlobal.adaptiveBannerHeight * scale + 0.5f);

					// バナー高さを適応型バナーの値に変更して新しくする
					LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							adaptiveBannerHeight
					);
					mAdBannerLayout.setLayoutParams(adLayoutParams);
					// VISIBLEで初期化する
					mAdBannerLayout.setVisibility(View.VISIBLE);
				} else {
					// Paid builds hide the banner container so it takes no space.
					mAdBannerLayout.setVisibility(View.GONE);
				}
			}catch(Exception e){ }
		}
		//インスタンスを生成後にバナーインタースティシャルを準備する.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            try {
                if (DataGlobal.mIsProductTypeFree) {
                    // Loading starts only after the interstitial was created above.
                    NpInterstitialManager.nkStartInterstitialLoad(this);
                }
            } catch (Exception e) {
            }
        }
		//ネットワークが有効では無かった場合の取り扱い
		networkUnavailableNoticeViewLocationLayout = (FrameLayout)findViewById(R.id.network_unavailable_notice_layout);
    }
	@Override
	protected void onStart()
	{
		super.onStart();
		LogUtil.d("NP_ACT", "==== nip09_yojijyukugo#onStart ====");
		//マナーモードか確認
		AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // Silent and vibrate both mute sound effects through DataGlobal.ringer_ON. Any other mode
        // leaves the flag as it was.
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                // マナーモードの場合 無音に
            	DataGlobal.ringer_ON = false;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                // マナーモードの場合 無音に
            	DataGlobal.ringer_ON = false;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
            	//通常モード(サウンドモード)
            	DataGlobal.ringer_ON = true;
                break;
       }
	}
	@Override
	protected void onRestart()
	{
		super.onRestart();
		LogUtil.d("NP_ACT", "==== nip09_yojijyukugo#onRestart ====");
		// A restart means the activity was stopped and came back, not a fresh entry from the top
		// screen. Fonts are loaded again after the stop.
		top_to_yoji = false;
		//フォント再読み込み
		DataFont.loadTTEditFont_3042(this);
		DataFont.loadUtrillo0208Font(this);
		DataFont.load_UtrilloPro_M_rot_line(this);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		LogUtil.d("NP_ACT", "==== nip09_yojijyukugo#onResume ====");
		//モデルインスタンス生成
		if (mNpModelInfo == null) {
			// onPause nulls mNpModelInfo, so each resume after a pause rebuilds it here.
			mNpModelInfo = new NpModelInfo();
			mNpModelInfo.widthAndHeight(this);
			mNpModelInfo.versionMmanufact(this);
		}
		// バナー広告リロード
	    if (android.os.Build.VERSION.SDK_INT > 9) {
	    	try{
	    		//無償版かどうか
	    		if ( NpSysInfo.getSysInfoFlavor() ==  NpSysInfo.EnSysInfoProductType.eProductAppFree) {
	    			// The banner manager is created lazily and reused, while initAdgBanner runs on
	    			// every resume.
	    			if (mNpAdBannerManager == null) {
	    				mNpAdBannerManager = new NpAdBannerManager(this,this);
	    			}
	    			mNpAdBannerManager.initAdgBanner( this, this );
	    	    }
	    	}catch(Exception e){ }
	    }
		//グローバルセーブ
		SharedPreferences settings4 = getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
		// Re-read on every resume so a value changed while away is picked up.
		DataGlobal.global_save_se = settings4.getBoolean("global_save_se",false);

		// resumeYoji runs only when onCreate built the game. The same two flags are set again in
		// the guarded blocks below.
		if(gameYojiJyukugo!=null){
			gameYojiJyukugo.resumeYoji(this);
			gameYojiJyukugo.runprogram_Yoji = true;
			//メニューへ戻る処理
			gameYojiJyukugo.fowerdActivityYoji = false;
		}

		if(gameYojiJyukugo!=null){
			gameYojiJyukugo.runprogram_Yoji = true;
		}
		//メニューへ戻る処理
		if(gameYojiJyukugo!=null){
			gameYojiJyukugo.fowerdActivityYoji = false;
		}
		//スレットの再開
		if(yojijyukugoview != null){
			// Restarts the view thread that onPause stopped. The timer is then switched on, and
			// checkNetworkAvailable must follow that step because it may switch the timer off
			// again when the connection is down.
			yojijyukugoview.resume();
		}
		//タイマー再開
		GameYojijyukugo.timer_start = true;
		//AUのフリー版の場合、ネットワークが初期表示時点で無効になっている場合の考慮
		// ネットワーク接続が無効の場合、ネットワーク無効通知を表示する
		checkNetworkAvailable();
	}
	/**
	 * ネットワーク接続状態取得処理
	 */
	private void checkNetworkAvailable() {
		//AUのフリー版の場合
		if (DataGlobal.NORMAL_AU_FREE == 2) {
			// Runs only when DataGlobal.NORMAL_AU_FREE is 2. Otherwise nothing here happens and
			// the notice layout is left as it is.
			boolean isAvailable = NetworkManager.isNetworkAvailable(getApplicationContext());
			if (!isAvailable) {
				// ネットワーク接続が無効の場合、ネットワーク無効通知を表示する
				if (NetworkManager.isNetworkUnavailableNoticeVisible(getApplicationContext())) {
					//Logで確認
					LogUtil.d("NP5", "ネットワーク接続が無効");
					//ネットワーク無効通知を表示
					NetworkManager.startNetworkUnavailableNotificationView(this, networkUnavailableNoticeViewLocationLayout);
					// The notice is shown only when NetworkManager reports it should be visible.
					// The callback and this activity as listener are then registered, and the
					// timer stops until networkAvailableChanged turns it back on.
					networkUnavailableNoticeViewLocationLayout.setVisibility(View.VISIBLE);
					//ネットワーク接続状態の変化を監視するコールバック処理を登録
					NetworkManager.startNetworkCallback(getApplicationContext());
					//ネットワーク接続状態変化時のリスナ登録
					NetworkManager.setConditionChangeListener(this);
					//タイマー停止
					GameYojijyukugo.timer_start = false;
				}
			} else {
				//Logで確認
				LogUtil.d("NP5", "ネットワーク接続が有効");
				//最終ネットワーク接続有効時間を保存
				NetworkManager.saveLastNetworkAvailableTime(getApplicationContext());
				// ネットワーク無効通知の表示を終了
				NetworkManager.closeNetworkUnavailableNotificationView();
				// With a connection, the last-available time is recorded and the notice is closed
				// and hidden.
				networkUnavailableNoticeViewLocationLayout.setVisibility(View.INVISIBLE);
			}
		}
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		LogUtil.d("NP_ACT", "==== nip09_yojijyukugo#onPause ====");

		if(gameYojiJyukugo!=null){
			// runprogram_Yoji is set here as well as in onResume. fowerdActivityYoji is cleared,
			// so only the focus-gain handler sets it again.
			gameYojiJyukugo.runprogram_Yoji = true;
		}

		//メニューへ戻る処理
		if(gameYojiJyukugo!=null){
			gameYojiJyukugo.fowerdActivityYoji = false;
		}
		//モデル情報 Null選択
		if (mNpModelInfo != null) {
			// Dropped on pause; onResume recreates it.
			mNpModelInfo = null;
    	}
    	// バナー広告 停止
	    if (android.os.Build.VERSION.SDK_INT > 9) {
	    	try{
	    		//無償版かどうか
	    		if ( NpSysInfo.getSysInfoFlavor() ==  NpSysInfo.EnSysInfoProductType.eProductAppFree) {
	    			if (mNpAdBannerManager != null) {
		    			// The banner is paused, not released. onResume calls initAdgBanner on the
		    			// same manager, and onDestroy releases it.
		    			mNpAdBannerManager.adgPause();
			    	}
	    	    }
	    	}catch(Exception e){ }
	    }
        // The timer is stopped before saving, so save_timer_start is always written as false.
        GameYojijyukugo.timer_start = false;
		SharedPreferences settings5 = getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
	    SharedPreferences.Editor e5 = settings5.edit();

	    top_to_yoji = false;
		noTopOnCreate = false;
	    all_to_top = true;
	    game_to_result = true;
	    // Written false so the next onCreate restores this session unless the flag is set to true
	    // before then.
	    e5.putBoolean("top_to_quiz_b",false);
	    e5.putBoolean("all_to_top",all_to_top);
	    e5.putBoolean("game_to_result",game_to_result);
	    e5.putInt("mondaikanji_no", GameYojijyukugo.mondaikanji_no);
	    e5.putInt("all_tile_no", GameYojijyukugo.all_tile_no);
	    //四字熟語
	    e5.putInt("yojiMondaisuu",yojiMondaisuu);
	    e5.putInt("yojiSaveTokuten",yojiSaveTokuten);
	    e5.putInt("logset_no",GameYojijyukugo.logset_no);
	    e5.putInt("save_yoji_level",yoji_level);
	    e5.putInt("save_imiline_no",imiline_no);
	    e5.putString("save_yojirubi",GameYojijyukugo.yojirubi);
	    e5.putInt("save_yoji_quizNo",GameYojijyukugo.yoji_quizNo);
	    e5.putInt("save_text_yoji_quizNo",GameYojijyukugo.text_yoji_quizNo);
	    e5.putInt("save_quizNo",GameYojijyukugo.text_yoji_quizNo);
	    e5.putInt("save_quizPassCnt",GameYojijyukugo.quizPassCnt);
	    e5.putBoolean("save_timer_start",GameYojijyukugo.timer_start);
	    e5.putInt("save_logset_no",GameYojijyukugo.logset_no);
	    e5.putFloat("save_timeremain",GameYojijyukugo.timeremain);
	    e5.putInt("save_randomquiz_no",GameYojijyukugo.randomquiz_no);
	    e5.putInt("save_palamlevel",GameYojijyukugo.palamlevel);
	    //無償版でインタースティシャル広告が読み込みできなかったフラグを保存しておく.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            try {
                if (DataGlobal.mIsProductTypeFree) {
                    // noFill_Interstitial is saved only in the free build.
                    e5.putBoolean("noFill_Interstitial", DataGlobal.noFill_Interstitial);
                }
            } catch (Exception e) {
            }
        }

	    // Each loop writes the same keys and counts that onCreate reads. imiset uses imiline_no,
	    // so the count stored under save_imiline_no above matches the number of entries written.
	    for(int ooi=0;ooi<=99;ooi++){
	    	  String strIdx = String.valueOf(ooi);
	    	  String keyStr = "yojiStrLog["+strIdx+"]";
	    	  String keyStr2 = "yojiStrLog_ruby["+strIdx+"]";
	    	  e5.putString(keyStr,GameYojijyukugo.yojiStrLog[ooi]);
	    	  e5.putString(keyStr2,GameYojijyukugo.yojiStrLog_ruby[ooi]);
	    }
	    for(int ooi=0;ooi<=19;ooi++){
	    	  String strIdx2 = String.valueOf(ooi);
	    	  String keyStr3 = "monset["+strIdx2+"]";
	    	  String keyStr4 = "monsetno["+strIdx2+"]";
	    	  e5.putString(keyStr3,GameYojijyukugo.monset[0][ooi]);
	    	  e5.putBoolean(keyStr4,GameYojijyukugo.monsetno[ooi]);
	    }
	    for(int ooi=0;ooi<imiline_no;ooi++){
	    	  String strIdx3 = String.valueOf(ooi);
	    	  String keyStr3 = "imiset["+strIdx3+"]";
	    	  e5.putString(keyStr3,GameYojijyukugo.imiset[0][ooi]);
	    }
	    for(int ooi=0;ooi<=4;ooi++){
	    	  String strIdx4 = String.valueOf(ooi);
	    	  String keyStr4 = "temp_yoji["+strIdx4+"]";
	    	  e5.putString(keyStr4,GameYojijyukugo.temp_yoji[ooi]);
	    }

	    for(int ooi=0;ooi<=19;ooi++){
	    	  String strIdx5 = String.valueOf(ooi);
	    	  String keyStr5 = "kouho_ttx["+strIdx5+"]";
	    	  e5.putString(keyStr5,YojijyukugoView.kouho_ttx[ooi]);
	    }

	    for(int ooi=0;ooi<=19;ooi++){
	    	  String strIdx6 = String.valueOf(ooi);
	    	  String keyStr6 = "kouhoset["+strIdx6+"]";
	    	  e5.putBoolean(keyStr6,YojijyukugoView.kouhoset[ooi]);
	    }

          e5.putString("save_kouho_tx1",YojijyukugoView.kouho_tx1);
          e5.putString("save_kouho_tx2",YojijyukugoView.kouho_tx2);
          e5.putString("save_kouho_tx3",YojijyukugoView.kouho_tx3);
          e5.putString("save_kouho_tx4",YojijyukugoView.kouho_tx4);
          e5.putBoolean("save_mondaiari_1",YojijyukugoView.mondaiari_1);
          e5.putBoolean("save_mondaiari_2",YojijyukugoView.mondaiari_2);
          e5.putBoolean("save_mondaiari_3",YojijyukugoView.mondaiari_3);
          e5.putBoolean("save_mondaiari_4",YojijyukugoView.mondaiari_4);
          e5.putBoolean("save_wakuiri_1",YojijyukugoView.wakuiri_1);
          e5.putBoolean("save_wakuiri_2",YojijyukugoView.wakuiri_2);
          e5.putBoolean("save_wakuiri_3",YojijyukugoView.wakuiri_3);
          e5.putBoolean("save_wakuiri_4",YojijyukugoView.wakuiri_4);

          // commit writes synchronously, so every value is stored before the view thread and the
          // game are stopped below.
          e5.commit();
	    if(yojijyukugoview != null){
	    	//スレットの一時停止
	    	yojijyukugoview.pause();
	    }

		//ゲーム停止
		if(gameYojiJyukugo!=null){
			// After stopping, the network listener and callback are detached so connection changes
			// do not reach a paused screen.
			gameYojiJyukugo.stop();
		}
		//リスナーを解除
		NetworkManager.setConditionChangeListener(null);
		//コールバックを解除
		NetworkManager.releaseNetworkCallback(getApplicationContext());
	}
	@Override
	protected void onStop()
	{
		super.onStop();
		LogUtil.d("NP_ACT", "==== nip09_yojijyukugo#onStop ====");
        // ゲームの解放.
        if(gameYojiJyukugo!=null){
            // The game is released at stop. onDestroy calls release on it again before dropping
            // the reference.
            gameYojiJyukugo.release();
        }
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		LogUtil.d("NP_ACT", "==== nip09_yojijyukugo#onDestroy ====");
	    //バナー広告リリース
	    if (android.os.Build.VERSION.SDK_INT > 9) {
	    	try{
		    	// The banner manager is released only in the free build.
		    	if ( NpSysInfo.getSysInfoFlavor() ==  NpSysInfo.EnSysInfoProductType.eProductAppFree) {
		    		if (mNpAdBannerManager != null) {
		    			mNpAdBannerManager.releaseInstance();
		    		}
		    	}
	    	}catch(Exception e){ }
	    }
	    //無償版のインタースティシャル解放
        if (android.os.Build.VERSION.SDK_INT > 9) {
            try {
                if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
                    // The interstitial is removed unless nextPageInterstitialResult is set.
                    if (!nextPageInterstitialResult) {
                        NpInterstitialManager.nkRemoveInterstitialAd();
                    }
                }
            } catch (Exception e) {
            }
        }
	    // YojijyukugoView 廃棄
	    if (null != yojijyukugoview) {
	    	// The view, game and handler are released and nulled in that order.
	    	yojijyukugoview.release();
			yojijyukugoview = null;
	    }
	    //GameYojijyukugo廃棄
	    if (null != gameYojiJyukugo) {
	    	gameYojiJyukugo.release();
			gameYojiJyukugo = null;
	    }
	    //ハンドラー解放
	    if (null != m_handler) {
	    	m_handler.release();
			m_handler = null;
	    }
	}
	/**
     * フォーカス変化時の処理
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.d("NP_ACT", "==== nip09_yojijyukugo#onWindowFocusChanged(" + hasFocus + ") ====");
		// Only gaining focus sets fowerdActivityYoji. onResume and onPause clear it, so it stays
		// false until the window actually has focus.
		if(hasFocus){
			if(gameYojiJyukugo!=null){
				//メニューへ戻る処理
				gameYojiJyukugo.fowerdActivityYoji = true;
			}
		}
    }
    /**
     * 状態保存
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing is put in the bundle; session state goes through preferences in onPause.
        super.onSaveInstanceState(outState);
        LogUtil.d("NP_ACT", "==== nip09_yojijyukugo#onSaveInstanceState(" + outState + ") ====");
    }
    /**
     * 復元処理
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.d("NP_ACT", "==== nip09_yojijyukugo#onRestoreInstanceState(" + savedInstanceState + ") ====");
    }
    /**
     * 戻るキーの処理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The back key never reaches super.onKeyDown. It is ignored when the connection is down in
    	// NORMAL_AU_FREE mode 2, or while GameYojijyukugo.runprogram_tate is true. Otherwise it
    	// hands off to onClickBtnTegakiExit. False is returned in every case.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		//AUのフリー版の場合
    		if (DataGlobal.NORMAL_AU_FREE == 2) {
    			//ネットワーク接続が無効の場合、本イベントの処理は何もしない
    			boolean isAvailable = NetworkManager.isNetworkAvailable(getApplicationContext());
    			if (!isAvailable) {
    				return false;
    			}
    		}

    		if(GameYojijyukugo.runprogram_tate == true){
		    	return false;
		    }
    		if(gameYojiJyukugo!=null){
    			gameYojiJyukugo.onClickBtnTegakiExit();
    		}
    		return false;
    	}
    	return super.onKeyDown(keyCode, event);
    }
    /**
     * データ・サウンドの再初期化
	 */
	public void restartInitial(){
		//スレット廃棄
		if (null != yojijyukugoview) {
			// Each release and reset is wrapped separately so one exception does not skip the
			// rest.
			try{
				yojijyukugoview.release();
			}catch(Exception e){
			}
			try{
				yojijyukugoview = null;
			}catch(Exception e){
			}
		}
		//ハンドラー解放
		if (null != m_handler) {
			try{
				m_handler.release();
			}catch(Exception e){
			}
			try{
				m_handler = null;
			}catch(Exception e){
			}
		}

		//static静的メモリ解放
	    try{
	    	// Static tables are freed here; DataGlobal.init and the data init calls below rebuild
	    	// them.
	    	DataWordShot.release();
	    }catch(Exception e){
		}
	    try{
	    	DataQuiz.release();
	    }catch(Exception e){
		}
	    try{
	    	DataGlobal.release();
	    }catch(Exception e){
		}
	    System.gc();
		// m_handler is null at this point on every path through the block above. A handler is
		// therefore always constructed here, and it is not stored in the field.
		if(m_handler==null){
			//ハンドラー生成（フィールドには保持しない）
			new NPHandler(this);
		}
		DataGlobal.init();
		//ランキングデータ読み込み
		try{
			DataGlobal.saveRank = new RankSaveCommon();
			//ランキング読み込み
        	DataGlobal.saveRank.loadRank(getApplicationContext());
		}catch(Exception e){
			// No return follows, so the sound and data loads below still run after this hand-off.
			// The same holds for each later catch.
			NpTaskBranch taskBranch = new NpTaskBranch();
			taskBranch.startRootAct(this);
		}
		//サウンドの読み込み
		try{
			// An earlier SoundManager instance is released before a new one is made. If any step
			// throws, ringer_ON is cleared so sound stays off.
			if(SoundManager.self != null){
		    	//前のインスタンスが残っていたら解放しておく
		    	SoundManager.release();
		    }
		    new SoundManager();
		    //SEをロード
		    SoundManager.loadSE(this.getApplicationContext());
    	}catch(Exception e){
    		DataGlobal.ringer_ON = false;
    	}
		System.gc();

		//Quiz データ読み込み
	    try{
	    	new DataQuiz();
			DataQuiz.init(this.getResources());
		}catch(Exception e){
			NpTaskBranch taskBranch = new NpTaskBranch();
			taskBranch.startRootAct(this);
		}
		//語彙画像など
	    try{
			new DataWordShot();
			DataWordShot.init(this.getResources());
		}catch(Exception e){
			NpTaskBranch taskBranch = new NpTaskBranch();
			taskBranch.startRootAct(this);
		}
		//四字熟語データ読み込み
	    try{
			new DataYoji_a();
			DataYoji_a.init(this.getResources());
		}catch(Exception e){
			NpTaskBranch taskBranch = new NpTaskBranch();
			taskBranch.startRootAct(this);
		}
    }
    /**
     * ネットワークが復帰したときの処理
     */
	@Override
	public void networkAvailableChanged() {
		LogUtil.d("NP_ACT", "INetworkConditionChangeListener ネットワークが有効になった");
		selfActivity = this;
		// The UI changes are posted through m_handler rather than run inside the callback.
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				//ネットワーク無効通知の表示を終了
				NetworkManager.closeNetworkUnavailableNotificationView();
				//リスナ解除
				NetworkManager.setConditionChangeListener(null);
				//イベント解除
				if (selfActivity != null) {
					// The listener and callback are removed once the connection is back, so
					// checkNetworkAvailable registers them again on a later loss.
					NetworkManager.releaseNetworkCallback(selfActivity.getApplicationContext());
				}
				// バナー広告リロード
				if (mNpAdBannerManager != null) {
					// The banner reloads, and the timer that checkNetworkAvailable stopped is
					// switched back on.
					mNpAdBannerManager.adBannerReload();
				}
				//ネットワークが有効になったのでタイマーを有効にする
				GameYojijyukugo.timer_start = true;
			}
		});
	}
}
