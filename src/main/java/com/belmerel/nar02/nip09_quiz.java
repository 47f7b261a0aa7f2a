/*
 * Runs the quiz screen. It builds a GameQuiz driven by an NPHandler, shows or hides the ad banner
 * and interstitial for the free product type, and keeps quiz progress in the "activtoactivto"
 * SharedPreferences so a later launch can resume. onCreate picks a fresh start when the stored
 * top_to_quiz flag is true. Otherwise it resumes: it reinitialises the shared data through
 * restartInitial, then reloads the public static save_* fields and DataGlobal arrays. onPause
 * writes the same keys back with a synchronous commit, and onDestroy releases the game, handler
 * and ad objects and nulls the static strings. While offline, checkNetworkAvailable stops the
 * GameQuiz timer and registers this activity as listener, and networkAvailableChanged undoes that
 * through the handler.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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

//////// クイズ ////////
public class nip09_quiz extends Activity implements INetworkConditionChangeListener {

    /**
     * Set in onCreate and again in networkAvailableChanged, so the posted runnable can reach the
     * application context.
     */
    private Activity selfActivity;

	// メイン
	private GameQuiz m_gameQuiz = null;
	
	/**
	 * Created in onCreate and handed to GameQuiz. networkAvailableChanged posts through it, so it
	 * has to be non-null while the network listener is registered. onDestroy and restartInitial
	 * release it and set it to null.
	 */
	private NPHandler m_handler = null;
	
    //広告バナー表示処理マネージャ
	private NpAdBannerManager mNpAdBannerManager;

    //機種情報
    private NpModelInfo mNpModelInfo;

    //広告バナー表示用レイアウト
    private LinearLayout mAdBannerLayout = null;

    //ネットワーク接続不可通知用レイアウトクラス
    private FrameLayout networkUnavailableNoticeViewLocationLayout;

	//画面生成に失敗したときにルートへ戻すためのフラグ
	private boolean goto_nip09 = false;

	//保存
	private SharedPreferences pref;

	//テンポラリR
	private String[][][] tempsave_strdivlog;
	
	//復帰データ用
    public static int savequizNo = -1;
    /**
     * The public static save_* fields are process-wide copies of preference values. onCreate and
     * preferencesGet fill them from keys of the same names, and clearSaveData resets them to the
     * getters' defaults (savequizNo -1, savequizNo2 0, save_m_timer 10, strings ""). onDestroy
     * sets the string ones to null.
     */
    public static int savequizNo2 = -1;
    public static float save_m_timer = 10;
    public static String first_ans = "";
    public static String second_ans = "";
    public static String third_ans = "";
    public static String four_ans = "";
    public static String fifth_ans = "";
    public static String six_ans = "";
    public static String seven_ans = "";
    public static String eight_ans = "";
    public static int save_seikai = 0;
    public static int save_volidAnswerCnt = 0;
    public static int save_highScoreAnswer = 0;
    /**
     * Two rows of ten, stored under "save_quizStrDiv" plus the row and column digits, e.g. [1][3]
     * under "save_quizStrDiv13".
     */
    public static String[][] save_quizStrDiv = new String[2][10];
    public static String save_quizStr = "";
    public static int save_gameModeYomiKakiFlg = 0;
    public static int save_answerNum_no = 0;
    public static String selectionLabelMoji = "";
    /**
     * Eight labels, allocated in onCreate, saved and restored under
     * "save_selectionLabelMoji_save0" to "save_selectionLabelMoji_save7".
     */
    public static String[] selectionLabelMoji_save;
    public static int save_quizStrAnsIdx = 0;
    public static int save_quizAnsPos = 0;
    public static String save_quizStrKouho;

	//クイズからトップの項目へ戻さないためのフラグ
	public static boolean top_to_quiz = false;

	/**
	 * Both flags are set to true in onCreate and again right before onPause writes them, so the
	 * stored values are always true.
	 */
	private boolean all_to_top = true;
	private boolean game_to_result = true;

	//詳細説明のテキスト保存
	public static String save_total_text = "";

	/**
	 * True only after onCreate took the resume path. The start of onCreate and onPause clear it.
	 */
	public static boolean fromNoTopCreateStart = false;

	//問題から筆順への遷移停止フラグ
	public static boolean stopMondaiToHitsujyunn = false;

    //初回サウンドフラグ
	public static boolean firstSound = false;

	//次ページのインタースティシャル結果
	public static boolean nextPageInterstitialResult = false;

    /**
     * Reads top_to_quiz from preferences first, because it decides between clearing everything and
     * restoring the saved quiz. Layout, GameQuiz, fonts and ads are set up in both cases. A
     * failure in layout inflation or GameQuiz construction sends the user to the root activity,
     * but the rest of the method still runs.
     */
    @Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// 自画面をログ出力
		LogUtil.d("NP_ACT", "==== nip09_quiz#onCreate(" + savedInstanceState + ") ====");

	    //自クラス
        selfActivity = this;

        // Reset on each creation so that only failures from this run trigger the jump to the root
        // activity below.
        goto_nip09 = false;

		// onetime and first_onrestart start fresh here. onRestart flips them, so onResume skips
		// the preference restore when the activity comes back from being stopped.
		onetime = true;
		first_onrestart = false;
		firstq = false;
		alt_act = this;
		
		//選択肢ラベル保存用
		selectionLabelMoji_save = new String[8];

		firstSound = true;

		//******** preference ********
		//preferencesクラスオブジェクト取得
    	pref = getSharedPreferences("activtoactivto", MODE_PRIVATE);

        //トップから来たかどうか
        top_to_quiz = pref.getBoolean("top_to_quiz", false);

        //SE設定取得
        DataGlobal.global_save_se = pref.getBoolean("global_save_se", false);

		// Set back to true at the end of the resume branch below.
		fromNoTopCreateStart = false;

		//問題から筆順への遷移停止フラグ
		stopMondaiToHitsujyunn = false;

    	//フラグ更新
        all_to_top = true;
        game_to_result = true;

        // clearSaveData resets DataGlobal.quizNo, invalid_savedata and the static save fields to
        // their defaults before the fresh-start branch wipes the persisted log.
        if(top_to_quiz)
			clearSaveData();
		
		//トップから来たときは保存データを初期化
		if(top_to_quiz == true){

			// Fresh start: both quiz counters go to zero, and the in-memory log becomes an empty
			// 1000 x 2 x 10 array.
			DataGlobal.quizNo = 0;
	    	DataGlobal.quizNo2 = 0;
	    	quiz_nomalonpause = true;
	    	DataGlobal.quizStrDivLog = new String[1000][2][10];

			// ========================================
			// 保存
			// ========================================

			// preferencesクラスオブジェクト取得
			SharedPreferences.Editor editor = pref.edit();

			// データ保存
			// SharedPreferencesクラスに値を保存する場合は必ずEditorクラスを経由して保存する

			String hensuu = "0";
			String hensuu2 = "0";
    		// Overwrites every log key with "". The resume loops stop a row at the first empty
    		// value, so they find nothing. That is 1000 x 2 x 10 = 20,000 putString calls, written
    		// asynchronously by apply. Key example: f=12, i=1, j=3 gives "quizstrdivlog_12_1_3".
    		for(int f = 0; f < 1000; f ++){
    			String hensuu3 = String.valueOf(f);
    			
    			for(int i = 0; i < 2; i ++){
    				hensuu = String.valueOf(i);
	    			for(int j = 0; j < 10; j ++){
	    				hensuu2 = String.valueOf(j);
	    				
	    				editor.putString("quizstrdivlog_"+hensuu3+"_"+hensuu+"_"+hensuu2, "");
	    			}
    			}
    		}
			// コミット
			editor.apply();
		}
			
		// Resume path. restartInitial runs first because it releases and reinitialises DataGlobal,
		// and the values loaded below are written into DataGlobal after that.
		if(!(top_to_quiz == true)){
			//全ての変数等を初期化
			restartInitial();

        	// savequizNo defaults to -1 when the key is missing, while savequizNo2 defaults to 0.
        	savequizNo = pref.getInt("savequizNo", -1);
        	savequizNo2 = pref.getInt("savequizNo2", 0);
        	
        	//クイズのタイマー時間
        	save_m_timer = pref.getFloat("save_m_timer", 10);
        	
        	//クイズの単語答え
        	first_ans = pref.getString("first_ans", "");
        	second_ans = pref.getString("second_ans", "");
        	third_ans = pref.getString("third_ans", "");
        	four_ans = pref.getString("four_ans", "");
        	fifth_ans = pref.getString("fifth_ans", "");
        	six_ans = pref.getString("six_ans", "");
        	seven_ans = pref.getString("seven_ans", "");
        	eight_ans = pref.getString("eight_ans", "");
        	
        	//クイズの正答数
        	save_seikai = pref.getInt("save_seikai", 0);
        	
        	save_volidAnswerCnt = pref.getInt("save_volidAnswerCnt", 0);
        	save_highScoreAnswer = pref.getInt("save_highScoreAnswer", 0);

        	//クイズの問題文字列
        	save_quizStrDiv = new String[2][10];
        	String hensuu = "0";
        	String hensuu2= "0";
			for(int i=0;i<2;i++){
				hensuu = String.valueOf(i);
				for(int j=0;j<10;j++){
					// The key suffix is the row digit then the column digit, e.g. i=0, j=7 gives
					// "save_quizStrDiv07". onPause writes the same keys, and DataGlobal.quizStrDiv
					// reads them just below.
					hensuu2 = hensuu + String.valueOf(j);
	        		save_quizStrDiv[i][j] = pref.getString("save_quizStrDiv" + hensuu2, "");
	        	}
			}

			//クイズの選択肢文字達
        	save_quizStr = pref.getString("save_quizStr", "");
        	
        	//選択肢ラベルモジ保存
    		for(int i = 0; i < selectionLabelMoji_save.length; i ++){
    			String hensuu3 = String.valueOf(i);
    			selectionLabelMoji_save[i] = pref.getString("save_selectionLabelMoji_save" + hensuu3, "");
    		}
        	
        	//quizStrDiv
        	DataGlobal.quizStrDiv = new String[2][10];
        	// DataGlobal.quizStrDiv is a separately allocated array filled from the same twenty
        	// keys as save_quizStrDiv, so both hold equal strings.
        	DataGlobal.quizStrDiv[0][0] = pref.getString("save_quizStrDiv00", "");
        	DataGlobal.quizStrDiv[0][1] = pref.getString("save_quizStrDiv01", "");
        	DataGlobal.quizStrDiv[0][2] = pref.getString("save_quizStrDiv02", "");
        	DataGlobal.quizStrDiv[0][3] = pref.getString("save_quizStrDiv03", "");
        	DataGlobal.quizStrDiv[0][4] = pref.getString("save_quizStrDiv04", "");
        	DataGlobal.quizStrDiv[0][5] = pref.getString("save_quizStrDiv05", "");
        	DataGlobal.quizStrDiv[0][6] = pref.getString("save_quizStrDiv06", "");
        	DataGlobal.quizStrDiv[0][7] = pref.getString("save_quizStrDiv07", "");
        	DataGlobal.quizStrDiv[0][8] = pref.getString("save_quizStrDiv08", "");
        	DataGlobal.quizStrDiv[0][9] = pref.getString("save_quizStrDiv09", "");

        	DataGlobal.quizStrDiv[1][0] = pref.getString("save_quizStrDiv10", "");
        	DataGlobal.quizStrDiv[1][1] = pref.getString("save_quizStrDiv11", "");
        	DataGlobal.quizStrDiv[1][2] = pref.getString("save_quizStrDiv12", "");
        	DataGlobal.quizStrDiv[1][3] = pref.getString("save_quizStrDiv13", "");
        	DataGlobal.quizStrDiv[1][4] = pref.getString("save_quizStrDiv14", "");
        	DataGlobal.quizStrDiv[1][5] = pref.getString("save_quizStrDiv15", "");
        	DataGlobal.quizStrDiv[1][6] = pref.getString("save_quizStrDiv16", "");
        	DataGlobal.quizStrDiv[1][7] = pref.getString("save_quizStrDiv17", "");
        	DataGlobal.quizStrDiv[1][8] = pref.getString("save_quizStrDiv18", "");
        	DataGlobal.quizStrDiv[1][9] = pref.getString("save_quizStrDiv19", "");

        	//quizstrdivlog
			hensuu = "0";
			hensuu2= "0";
			String hensuu3 = "";
			String keyName = "";
			String value = "";
    		// Restores the question log. In each row, the first empty or missing value ends the
    		// column loop, so later columns of that row keep their prior contents, while the next
    		// row and the next f are still read. DataGlobal.quizStrDivLog has to be allocated with
    		// at least 1000 x 2 x 10 slots by this point.
    		for(int f = 0; f < 1000; f ++){
    			hensuu3 = String.valueOf(f);

    			for(int i = 0; i < 2; i ++){
    				hensuu = String.valueOf(i);
	    			for(int j = 0; j < 10; j ++){
	    				hensuu2 = String.valueOf(j);

	    				keyName = "quizstrdivlog_"+hensuu3+"_"+hensuu+"_"+hensuu2;

	    				value = "";

	    				value = pref.getString(keyName, "");

	    				if(value == null || "".equals(value)){
	    					break;
	    				}else{
	    					DataGlobal.quizStrDivLog[f][i][j] = value;
	    				}
	    			}
    			}
    		}

			save_gameModeYomiKakiFlg = pref.getInt("save_gameModeYomiKakiFlg", 0);

            save_answerNum_no = pref.getInt("save_answerNum_no", 0);

        	selectionLabelMoji = pref.getString("selectionLabelMoji", "");

        	save_quizStrAnsIdx = pref.getInt("save_quizStrAnsIdx", 0);

        	save_quizAnsPos = pref.getInt("save_quizAnsPos", 0);

        	save_quizStrKouho = pref.getString("save_quizStrKouho", "");

        	save_total_text = pref.getString("save_total_text", "");
        	
        	// Marks that this creation restored saved state. onPause clears it.
        	fromNoTopCreateStart = true;

		}

		//機種情報
		mNpModelInfo = new NpModelInfo();

		// 画面サイズを取得
		mNpModelInfo.widthAndHeight(this);

		//アプリバージョンと製造メーカー
		mNpModelInfo.versionMmanufact(this);

		// タイトルバーを隠して全画面表示
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		(this).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//Randomが無いとき
		if(DataGlobal.rand == null){
			// The quiz arrays are reallocated only when no shared Random exists yet. That also
			// discards anything just restored into quizStrDiv and quizStrDivLog. The new Random is
			// seeded from the current time, so its sequence differs between runs.
			DataGlobal.quizStrDiv = new String[2][10];
	    	DataGlobal.quizAnsLog = new boolean[1000];
			DataGlobal.quizStrDivLog = new String[1000][2][10];
			DataGlobal.quizStrAnsIdxLog = new int[1000];

			//共有乱数生成
			DataGlobal.rand = new Random();
			DataGlobal.rand.setSeed(System.currentTimeMillis());
		}

		try{
			// A failure to inflate quiz_x is caught and only recorded in goto_nip09.
			setContentView(R.layout.quiz_x);
		}catch (Exception e){
			goto_nip09 = true;
		}

		// フォントロード
		DataFont.loadTTEditFont_3042(this);
		DataFont.loadUtrillo0208Font(this);
		DataFont.load_UtrilloPro_M_rot_line(this);

		//実行
		try {
			// ハンドラの生成
			m_handler = new NPHandler(this);

			// GameQuiz receives the activity and the handler. If its constructor throws,
			// m_gameQuiz stays null, and later uses in this method check for that.
			m_gameQuiz = new GameQuiz(this, m_handler);
		}catch (Exception e){
			goto_nip09 = true;
		}

		if(goto_nip09 == true){
			// Starts the root activity without returning, so the remaining setup still runs,
			// possibly against a missing layout or game.
			NpTaskBranch npTaskBranch = new NpTaskBranch();
			npTaskBranch.startRootAct(this);
		}

		//ページ遷移フラグを初期化
		if(m_gameQuiz != null){
			// This class clears the flag here, in onResume and in onPause. Within this class, only
			// onWindowFocusChanged sets it to true.
			m_gameQuiz.fowerdActivityQuiz = false;
		}

		if(!(m_gameQuiz == null)){
			try{
				//クイズ文言復帰
				if(m_gameQuiz.save_quizMondaiList == null){
					m_gameQuiz.save_quizMondaiList = new String[8];

					for(int i = 0; i < m_gameQuiz.save_quizMondaiList.length; i ++){
						m_gameQuiz.save_quizMondaiList[i] = "";
					}
				}

				m_gameQuiz.save_quizMondaiList[0] = pref.getString("save_quizMondaiList0", "");
				m_gameQuiz.save_quizMondaiList[1] = pref.getString("save_quizMondaiList1", "");
				m_gameQuiz.save_quizMondaiList[2] = pref.getString("save_quizMondaiList2", "");
				m_gameQuiz.save_quizMondaiList[3] = pref.getString("save_quizMondaiList3", "");
				m_gameQuiz.save_quizMondaiList[4] = pref.getString("save_quizMondaiList4", "");
				m_gameQuiz.save_quizMondaiList[5] = pref.getString("save_quizMondaiList5", "");
				m_gameQuiz.save_quizMondaiList[6] = pref.getString("save_quizMondaiList6", "");
				m_gameQuiz.save_quizMondaiList[7] = pref.getString("save_quizMondaiList7", "");

			}catch(Exception e){
			}
		}

		//フォント取得失敗
		if(DataGlobal.IPAX0208Gothic == (Typeface)null ||
				DataGlobal.IPAX0208Gothic == Typeface.MONOSPACE){

			// フォントロード
			DataFont.loadTTEditFont_3042(this);
			// This second load runs only when the gothic typeface is still null or equals
			// MONOSPACE after the first load above.
			DataFont.loadUtrillo0208Font(this);
			DataFont.load_UtrilloPro_M_rot_line(this);
		}

		//APIレベル9より後(広告表示)
		if(Build.VERSION.SDK_INT > 9) {

			//新インタースティシャル作成
			try{
				// The interstitial is created here and loaded further down only for the free
				// product type on API levels above 9. Errors in either step are ignored.
				if(DataGlobal.mIsProductTypeFree){
					NpInterstitialManager.nkInterstitialAdCreate(this);
				}
			} catch (Exception e) {
			}
		}

		//APIレベル9より後(広告表示)
		if(Build.VERSION.SDK_INT > 9) {

			try {
	            //ad
	            if (mNpAdBannerManager != null) {
	            	// Drops any earlier banner manager, so onResume constructs a new one bound to
	            	// this instance.
	            	mNpAdBannerManager = null;
	            }
			} catch (Exception e) {
			}

			try {
	            //layout
	            mAdBannerLayout = (LinearLayout) findViewById(R.id.ad_container_layout_q);
				//広告バナーを生成
				if(DataGlobal.mIsProductTypeFree){
					//DPI
					final float scale = getResources().getDisplayMetrics().density;

					//dp
					int _height = (int) (DataGlobal.adaptiveBannerHeight * scale + 0.5f);

					// The height above converts DataGlobal.adaptiveBannerHeight from dp to pixels
					// with rounding: 50 dp at density 2.625 gives 131.25 + 0.5 = 131.75, truncated
					// to 131 px.
					LinearLayout.LayoutParams _adBannerParams = null;
					_adBannerParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, _height);
					mAdBannerLayout.setLayoutParams(_adBannerParams);
					//広告バナー枠の表示 0:VISIBLE、4:INVISIBLE、8:GONE
					mAdBannerLayout.setVisibility(LinearLayout.VISIBLE);
				} else {
					// Non-free builds collapse the banner container with GONE, so it takes no
					// space.
					mAdBannerLayout.setVisibility(LinearLayout.GONE);
				}
			} catch (Exception e) {
			}
		}

		//新インタースティシャル読み込み開始
		if(Build.VERSION.SDK_INT > 9) {
			try{
				if(DataGlobal.mIsProductTypeFree){
					NpInterstitialManager.nkStartInterstitialLoad(this);
				}
			} catch (Exception e) {
			}
		}

        //ネットワーク接続不可通知用レイアウト取得
        networkUnavailableNoticeViewLocationLayout = (FrameLayout) findViewById(R.id.network_unavailable_notice_layout);
	}

	/**
	 * Activity 開始時に呼ばれるメソッドです。
	 */
	@Override
	protected void onStart(){
		// Restarts the game loop through GameQuiz.start, then refreshes DataGlobal.ringer_ON from
		// the ringer mode. Silent and vibrate give false, normal gives true, and any other value
		// leaves the previous setting.
		super.onStart();
		
		//デバッグログ
		LogUtil.d("NP_ACT", "==== nip09_quiz#onStart ====");

		//再生
		if(m_gameQuiz != null){
			m_gameQuiz.start();
		}
		
		AudioManager service;

		//マナーモードか取得
		service = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);

		switch(service.getRingerMode()){
        	case AudioManager.RINGER_MODE_SILENT:
        		DataGlobal.ringer_ON = false;
        		break;
            case AudioManager.RINGER_MODE_VIBRATE:
            	DataGlobal.ringer_ON = false;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
            	DataGlobal.ringer_ON = true;
                break;
		}
	}
	
	/** 別画面から復帰時等に呼ばれるメソッド **/
	@Override
	protected void onRestart() {
		// Runs before onStart and onResume when the activity returns from being stopped. Setting
		// first_onrestart makes onResume skip reloading the save fields, and the three fonts are
		// loaded again.
		super.onRestart();
		
		//デバッグログ
        LogUtil.d("NP_ACT", "==== nip09_quiz#onRestart ====");
		
		first_onrestart = true;
		onetime = false;

		// フォントロード
		DataFont.loadTTEditFont_3042(this);
		DataFont.loadUtrillo0208Font(this);
		DataFont.load_UtrilloPro_M_rot_line(this);
	}


	/**
	 * Static lifecycle flags shared across instances. onetime is true from onCreate until
	 * onRestart or onPause. first_onrestart is true from onRestart until onPause. firstq becomes
	 * true once onResume restores saved values.
	 */
	public static boolean onetime;
	public static boolean first_onrestart = false;
	public static boolean firstq = false;

	/**
	 * Used by the static viewEnd. Set in onCreate and cleared in onDestroy.
	 */
	private static Activity alt_act;

	/**
	 * Rebuilds model info if onPause discarded it and prepares the banner for the free flavor. It
	 * then re-enables the game loop, may reload saved progress, and resumes GameQuiz and the
	 * timer. The network check runs last and can stop the timer again.
	 */
	@Override
	protected void onResume() {

		super.onResume(); 

		//デバッグログ
        LogUtil.d("NP_ACT", "==== nip09_quiz#onResume ====");

        // onPause sets mNpModelInfo to null, so every resume after a pause goes through this
        // branch.
        if(mNpModelInfo == null){
    		//機種情報
    		mNpModelInfo = new NpModelInfo();

    		// 画面サイズを取得
    		mNpModelInfo.widthAndHeight(this);

    		//アプリバージョンと製造メーカー
    		mNpModelInfo.versionMmanufact(this);
        }

    	//APIレベル9より後(広告表示)
    	if(Build.VERSION.SDK_INT > 9) {
    		try{
    			//無料版だけに適用
    			if(NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree){
    				if(
    					mNpAdBannerManager == null
    					){
    					// The manager is created only while the field is null, but initAdgBanner
    					// runs on every resume.
    					mNpAdBannerManager = new NpAdBannerManager(this, this);
    				}
    				
					// 旧ADGバナー読み込み
				    mNpAdBannerManager.initAdgBanner(this, this);

    			}
			} catch (Exception e){
			}

    	}

		if(m_gameQuiz != null){
			m_gameQuiz.runprogram_quiz = true;
		}

		//ページ遷移フラグを初期化
		if(m_gameQuiz != null){
			m_gameQuiz.fowerdActivityQuiz = false;
		}

		//保存データ復元
		pref = getSharedPreferences("activtoactivto", MODE_PRIVATE);
    	// Skipped on a fresh start from the top screen and when the resume follows onRestart. Once
    	// onPause has cleared top_to_quiz, any resume not preceded by onRestart reloads these
    	// values.
    	if(top_to_quiz == false && first_onrestart == false){

    		firstq = true;

        	// データ復元
        	savequizNo = pref.getInt("savequizNo", -1);
        	savequizNo2 = pref.getInt("savequizNo2", 0);

        	//復元
	        tempsave_strdivlog = new String[1000][2][10];

			// Only the first log entry is read here, under "save_quizStrDivLog" plus a three-digit
			// suffix of entry, row and column, e.g. row 1 column 4 is "save_quizStrDivLog014". The
			// result stays in tempsave_strdivlog.
			tempsave_strdivlog[0][0][0] = pref.getString("save_quizStrDivLog" + "000", "");
			tempsave_strdivlog[0][0][1] = pref.getString("save_quizStrDivLog" + "001", "");
			tempsave_strdivlog[0][0][2] = pref.getString("save_quizStrDivLog" + "002", "");
			tempsave_strdivlog[0][0][3] = pref.getString("save_quizStrDivLog" + "003", "");
			tempsave_strdivlog[0][0][4] = pref.getString("save_quizStrDivLog" + "004", "");
			tempsave_strdivlog[0][0][5] = pref.getString("save_quizStrDivLog" + "005", "");
			tempsave_strdivlog[0][0][6] = pref.getString("save_quizStrDivLog" + "006", "");
			tempsave_strdivlog[0][0][7] = pref.getString("save_quizStrDivLog" + "007", "");
			tempsave_strdivlog[0][0][8] = pref.getString("save_quizStrDivLog" + "008", "");
			tempsave_strdivlog[0][0][9] = pref.getString("save_quizStrDivLog" + "009", "");

			tempsave_strdivlog[0][1][0] = pref.getString("save_quizStrDivLog" + "010", "");
			tempsave_strdivlog[0][1][1] = pref.getString("save_quizStrDivLog" + "011", "");
			tempsave_strdivlog[0][1][2] = pref.getString("save_quizStrDivLog" + "012", "");
			tempsave_strdivlog[0][1][3] = pref.getString("save_quizStrDivLog" + "013", "");
			tempsave_strdivlog[0][1][4] = pref.getString("save_quizStrDivLog" + "014", "");
			tempsave_strdivlog[0][1][5] = pref.getString("save_quizStrDivLog" + "015", "");
			tempsave_strdivlog[0][1][6] = pref.getString("save_quizStrDivLog" + "016", "");
			tempsave_strdivlog[0][1][7] = pref.getString("save_quizStrDivLog" + "017", "");
			tempsave_strdivlog[0][1][8] = pref.getString("save_quizStrDivLog" + "018", "");
			tempsave_strdivlog[0][1][9] = pref.getString("save_quizStrDivLog" + "019", "");

    		save_quizStrAnsIdx = pref.getInt("save_quizStrAnsIdx", 0);
    		save_quizAnsPos = pref.getInt("save_quizAnsPos", 0);
    		save_quizStrKouho = pref.getString("save_quizStrKouho", "");

    		//選択肢ラベルモジ保存
    		for(int i = 0; i < selectionLabelMoji_save.length; i ++){
    			String hensuu3 = String.valueOf(i);
    			selectionLabelMoji_save[i] = pref.getString("save_selectionLabelMoji_save" + hensuu3, "");
    		}
    	}

    	if(m_gameQuiz != null){
	    	// GameQuiz resumes before the timer flag is cleared, and checkNetworkAvailable below
	    	// can set the flag back to true.
	    	m_gameQuiz.resume();
    	}
    						
		quiz_nomalonpause = false;
		// gamequiz_timerstop is static and shared. onPause sets it, onResume clears it, and the
		// offline check and the network callback toggle it.
		GameQuiz.gamequiz_timerstop = false;

        //ネットワーク接続チェック
        checkNetworkAvailable();
	}

    /**
     * ネットワーク接続チェック
     */
    private void checkNetworkAvailable(){

    	//アプリタイプ
    	if(DataGlobal.NORMAL_AU_FREE == 2){

            //ネットワーク接続不可のとき
            if(!NetworkManager.isNetworkAvailable(this.getApplicationContext())){

                //ネットワーク接続不可通知の表示判定
                if(NetworkManager.isNetworkUnavailableNoticeVisible(this.getApplicationContext())){

                    // Runs only when DataGlobal.NORMAL_AU_FREE equals 2, the device is offline and
                    // the notice is due. It shows the notice in the layout fetched in onCreate and
                    // registers this activity for reconnection. The quiz timer stays halted until
                    // networkAvailableChanged releases it.
                    LogUtil.d("NP5", "ネットワーク接続が無効");

                    NetworkManager.startNetworkUnavailableNotificationView(this, networkUnavailableNoticeViewLocationLayout);
                    networkUnavailableNoticeViewLocationLayout.setVisibility(View.VISIBLE);

                    //ネットワーク接続断コールバック開始
                    NetworkManager.startNetworkCallback(this.getApplicationContext());
                    //ネットワーク接続状態変化リスナ登録
                    NetworkManager.setConditionChangeListener(this);

                    //クイズメインタイマーストップ
                    GameQuiz.gamequiz_timerstop = true;
                }
            //ネットワーク接続可能のとき
            } else{
                // Online: records the time and hides any notice. The timer flag is left as
                // onResume set it.
                LogUtil.d("NP5", "ネットワーク接続が有効");

                //最終ネットワーク接続可能時間を更新
                NetworkManager.saveLastNetworkAvailableTime(this.getApplicationContext());

                //ネットワーク接続不可通知を閉じる
                NetworkManager.closeNetworkUnavailableNotificationView();
                networkUnavailableNoticeViewLocationLayout.setVisibility(View.INVISIBLE);

            }
    	}
    }

    /**
     * Persists the quiz state, and the order of steps matters. The timer is stopped and
     * GameQuiz.stop runs before values are read, top_to_quiz is cleared before it is written, and
     * the network listener is released last. Several values come from DataGlobal rather than the
     * static save fields, e.g. savequizNo is stored from DataGlobal.quizNo.
     */
    @Override
	protected void onPause() {
        super.onPause();

        //デバッグログ
        LogUtil.d("NP_ACT", "==== nip09_quiz#onPause ====");

        //機種情報を破棄
        if(mNpModelInfo != null){
        	// Discarded so onResume rebuilds it.
        	mNpModelInfo = null;
        }

		if(m_gameQuiz != null){
			//ページ遷移フラグを初期化
			m_gameQuiz.fowerdActivityQuiz = false;
		}

    	//APIレベル9より後(広告表示)
    	if(Build.VERSION.SDK_INT > 9) {
    		try{
    			//無料版だけに適用
    			if(NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree){
    				if(
    					mNpAdBannerManager != null
    					){
    					// 旧ADGサービスの一時停止
    					mNpAdBannerManager.adgPause();

    				}
    			}
			} catch (Exception e){
			}
    	}

		// Written below as false, so the next onCreate takes the resume path unless another screen
		// stores true.
		top_to_quiz = false;
		onetime = false;

		if(m_gameQuiz != null){
			m_gameQuiz.runprogram_quiz = true;
		}
		
		first_onrestart = false;

		fromNoTopCreateStart = false;

    	try{
    		//タイマー停止
			GameQuiz.gamequiz_timerstop = true;
		}catch(Exception e){
    	}

		if(m_gameQuiz != null){
			m_gameQuiz.stop();
		}
    	
		// ========================================
		// 保存
		// ========================================

		try{
			// preferencesクラスオブジェクト取得
			SharedPreferences.Editor editor = pref.edit();
	
			all_to_top = true;
			game_to_result = true;
	
			editor.putBoolean("top_to_quiz", top_to_quiz);
	
			editor.putBoolean("all_to_top", all_to_top);
			editor.putBoolean("game_to_result", game_to_result);
	
			// データ保存
			// SharedPreferencesクラスに値を保存する場合は必ずEditorクラスを経由して保存する
	
			//クイズのタイマー時間
			editor.putFloat("save_m_timer", save_m_timer);
			
			//クイズの次の問題数
			editor.putInt("savequizNo", DataGlobal.quizNo);
			// The current question number goes under both "savequizNo" and "save_quizNo". Only the
			// former is read back in this class.
			editor.putInt("save_quizNo", DataGlobal.quizNo);
			editor.putInt("savequizNo2", DataGlobal.quizNo2);
	
			//クイズの単語答え
			editor.putString("first_ans", first_ans);
			editor.putString("second_ans", second_ans);
			editor.putString("third_ans", third_ans);
			editor.putString("four_ans", four_ans);
			editor.putString("fifth_ans", fifth_ans);
			editor.putString("six_ans", six_ans);
			editor.putString("seven_ans", seven_ans);
			editor.putString("eight_ans", eight_ans);
			
			//クイズの正答数
			editor.putInt("save_seikai", save_seikai);
			
			// These two are stored from DataGlobal, while onCreate and preferencesGet load them
			// into the static save_volidAnswerCnt and save_highScoreAnswer.
			editor.putInt("save_volidAnswerCnt", DataGlobal.volidAnswerCnt);
			editor.putInt("save_highScoreAnswer", DataGlobal.highScoreAnswer);
	
			String hensuu = "0";
			String hensuu2= "0";
			
			//クイズの選択肢文字達
			editor.putString("save_quizStr", DataGlobal.quizStr);
	
			editor.putInt("save_gameModeYomiKakiFlg", DataGlobal.gameModeYomiKakiFlg);
	
			editor.putInt("save_answerNum_no", save_answerNum_no);
	
			editor.putString("selectionLabelMoji", selectionLabelMoji);
	
			editor.putInt("save_quizStrAnsIdx", DataGlobal.quizStrAnsIdx);
	
			editor.putInt("save_quizAnsPos", DataGlobal.quizAnsPos);
	
			editor.putString("save_total_text", save_total_text);
	
			//クイズの候補文字
			editor.putString("save_quizStrKouho", DataGlobal.quizStrKouho);
	
			//選択肢ラベルモジ保存
			for(int i = 0; i < selectionLabelMoji_save.length; i ++){
				String hensuu3 = String.valueOf(i);
				editor.putString("save_selectionLabelMoji_save" + hensuu3, selectionLabelMoji_save[i]);
			}
	
			//クイズメニューから来たことを保存
			DataGlobal.fromQuizMenu = 1;
			// fromQuizMenu is set to 1 in DataGlobal as well as stored.
			editor.putInt("save_fromQuizMenu", DataGlobal.fromQuizMenu);
	
			//保存検索モジ
			editor.putString("save_sarchword", DataGlobal.searchWord);
	
			//quizStrDiv
			editor.putString("save_quizStrDiv" + "00", DataGlobal.quizStrDiv[0][0]);
			editor.putString("save_quizStrDiv" + "01", DataGlobal.quizStrDiv[0][1]);
			editor.putString("save_quizStrDiv" + "02", DataGlobal.quizStrDiv[0][2]);
			editor.putString("save_quizStrDiv" + "03", DataGlobal.quizStrDiv[0][3]);
			editor.putString("save_quizStrDiv" + "04", DataGlobal.quizStrDiv[0][4]);
			editor.putString("save_quizStrDiv" + "05", DataGlobal.quizStrDiv[0][5]);
			editor.putString("save_quizStrDiv" + "06", DataGlobal.quizStrDiv[0][6]);
			editor.putString("save_quizStrDiv" + "07", DataGlobal.quizStrDiv[0][7]);
			editor.putString("save_quizStrDiv" + "08", DataGlobal.quizStrDiv[0][8]);
			editor.putString("save_quizStrDiv" + "09", DataGlobal.quizStrDiv[0][9]);
	
			editor.putString("save_quizStrDiv" + "10", DataGlobal.quizStrDiv[1][0]);
			editor.putString("save_quizStrDiv" + "11", DataGlobal.quizStrDiv[1][1]);
			editor.putString("save_quizStrDiv" + "12", DataGlobal.quizStrDiv[1][2]);
			editor.putString("save_quizStrDiv" + "13", DataGlobal.quizStrDiv[1][3]);
			editor.putString("save_quizStrDiv" + "14", DataGlobal.quizStrDiv[1][4]);
			editor.putString("save_quizStrDiv" + "15", DataGlobal.quizStrDiv[1][5]);
			editor.putString("save_quizStrDiv" + "16", DataGlobal.quizStrDiv[1][6]);
			editor.putString("save_quizStrDiv" + "17", DataGlobal.quizStrDiv[1][7]);
			editor.putString("save_quizStrDiv" + "18", DataGlobal.quizStrDiv[1][8]);
			editor.putString("save_quizStrDiv" + "19", DataGlobal.quizStrDiv[1][9]);

			// The eight question strings are written only when the game and its list exist.
			// Otherwise the previously stored values stay in preferences.
			if (m_gameQuiz != null && m_gameQuiz.save_quizMondaiList != null) {
				editor.putString("save_quizMondaiList0", m_gameQuiz.save_quizMondaiList[0]);
				editor.putString("save_quizMondaiList1", m_gameQuiz.save_quizMondaiList[1]);
				editor.putString("save_quizMondaiList2", m_gameQuiz.save_quizMondaiList[2]);
				editor.putString("save_quizMondaiList3", m_gameQuiz.save_quizMondaiList[3]);
				editor.putString("save_quizMondaiList4", m_gameQuiz.save_quizMondaiList[4]);
				editor.putString("save_quizMondaiList5", m_gameQuiz.save_quizMondaiList[5]);
				editor.putString("save_quizMondaiList6", m_gameQuiz.save_quizMondaiList[6]);
				editor.putString("save_quizMondaiList7", m_gameQuiz.save_quizMondaiList[7]);
			}

	    	//APIレベル9より後(広告表示)
	    	if(Build.VERSION.SDK_INT > 9) {
			    try{
					if(DataGlobal.mIsProductTypeFree){
						// The interstitial no-fill state is persisted only for the free product
						// type on API levels above 9.
						editor.putBoolean("noFill_Interstitial", DataGlobal.noFill_Interstitial);
					}
			    } catch (Exception e) {
			    }
	    	}

			//quizstrdivlog
			hensuu = "0";
			hensuu2= "0";
			String hensuu3 = "";
			String keyName = "";
			String value = "";
    		// Mirrors the restore loop: each row is written up to its first null or empty entry,
    		// with keys like "quizstrdivlog_3_0_9". Keys beyond that point keep whatever was
    		// stored before.
    		for(int f = 0; f < 1000; f ++){
    			hensuu3 = String.valueOf(f);

    			for(int i = 0; i < 2; i ++){
    				hensuu = String.valueOf(i);
	    			for(int j = 0; j < 10; j ++){
	    				hensuu2 = String.valueOf(j);

	    				keyName = "quizstrdivlog_"+hensuu3+"_"+hensuu+"_"+hensuu2;

	    				value = "";

	    				value = DataGlobal.quizStrDivLog[f][i][j];

	    				if(value == null || "".equals(value)){
	    					break;
	    				}else{
	    					editor.putString(keyName, value);
	    				}
	    			}
    			}
    		}

    		//quizstranslog
    		for(int f = 0; f < 20; f ++){
    			hensuu3 = String.valueOf(f);

    			if(f < 10){
    				hensuu3 = "0" + hensuu3;
    			}

	    		editor.putInt("save_quizStrAnsIdxLog" + hensuu3, DataGlobal.quizStrAnsIdxLog[f]);
    		}

    		//タイトル文字列をクリア
			editor.putString("save_titleString", "");

			// Stores the flag as it stood before this save. A failure in this block sets it to
			// true, but that value is written only on a later pause.
			editor.putBoolean("invalid_savedata", invalid_savedata);

			// The number of keys follows the length of GameQuiz's quizMondaiMojiLog. The keys are
			// "save_quizMondaiMojiLog_Quiz_" plus the index, and preferencesGet reads back the
			// first 100.
			for (int i = 0; i < m_gameQuiz.quizMondaiMojiLog.length; i++) {
				hensuu3 = String.valueOf(i);
				editor.putString("save_quizMondaiMojiLog_Quiz_" + hensuu3, m_gameQuiz.quizMondaiMojiLog[i]);
			}

			// コミット
			editor.commit();
			
			//正常
	    }catch(Exception exception) {
	    	
	    	//保存失敗
	    	invalid_savedata = true;
		}

		//ネットワーク接続変化
		NetworkManager.setConditionChangeListener(null);
		NetworkManager.releaseNetworkCallback(this.getApplicationContext());
		
	}

	/*****************************************************************************
	 * 画面が非表示になったときに呼ばれるメソッドです。
	 *****************************************************************************/
	@Override
	protected void onStop(){
		super.onStop();
		
		//デバッグログ
		LogUtil.d("NP_ACT", "==== nip09_quiz#onStop ====");
		
		//休止
		if(m_gameQuiz != null){
			// Puts the game to sleep. onStart calls GameQuiz.start on the way back.
			m_gameQuiz.sleep();
		}
	}

	
	/**
	 * Set true on a fresh start in onCreate and false at the end of every onResume.
	 */
	public static boolean quiz_nomalonpause = false;

	@Override
	protected void onDestroy(){
  		// Releases the banner and, unless nextPageInterstitialResult is true, removes the
  		// interstitial. It then releases GameQuiz and the handler and nulls the static save
  		// strings. Code reading those strings afterwards sees null until onCreate assigns them
  		// again.
  		super.onDestroy();

  		//デバッグログ
  		LogUtil.d("NP_ACT", "==== nip09_quiz#onDestroy ====");

    	//APIレベル9より後(広告表示)
    	if(Build.VERSION.SDK_INT > 9) {
    		try{
    			//無料版だけに適用
    			if(NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree){
    				if(
    					mNpAdBannerManager != null
    					){
    					// 広告バナー解放
    					mNpAdBannerManager.releaseInstance();
    				}
    			}
			} catch (Exception e){
			}
    	}

		//新インタースティシャル終了
    	if(Build.VERSION.SDK_INT > 9) {
		    try{
				if(NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree){
					if(nextPageInterstitialResult == false){
						NpInterstitialManager.nkRemoveInterstitialAd();
					}
				}
		    } catch (Exception e) {
		    }
    	}
		
    	try {
    		top_to_quiz = false;

    		// preferences参照解放
			pref = null;

			//その他
			if (m_gameQuiz != null) {
				m_gameQuiz.release();
				m_gameQuiz = null;
			}
			if (m_handler != null) {
				m_handler.release();
				m_handler = null;
			}

			if (alt_act != null) {
				alt_act = null;
			}

			// The resume path of onCreate reassigns all of these. clearSaveData reassigns all of
			// them except save_quizStrKouho and save_total_text.
			first_ans = null;
			second_ans = null;
			third_ans = null;
			four_ans = null;
			fifth_ans = null;
			six_ans = null;
			seven_ans = null;
			eight_ans = null;
			save_quizStrDiv = null;
			save_quizStr = null;
			selectionLabelMoji = null;
			save_quizStrKouho = null;
			save_total_text = null;

		//正常
    	}catch(Exception exception) {
		}
	}

	/**
	 * Quiz中に復帰したときの処理
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
        // Within this class, gaining focus is the only place that sets fowerdActivityQuiz to true.
        // Losing focus leaves it unchanged, and onResume and onPause clear it.
        super.onWindowFocusChanged(hasFocus);

        LogUtil.d("NP_ACT", "==== nip09_quiz#onWindowFocusChanged(" + hasFocus + ") ====");

        if (hasFocus) {
    		if(m_gameQuiz != null){
    			//ページ遷移フラグON
    			m_gameQuiz.fowerdActivityQuiz = true;
    		}
        }
    }
	
	//保存失敗したとき
	public static boolean invalid_savedata = false;
	
	/*************************************************************************** 
     * onSaveInstanceState()
     * 
     * 画面要素が一時的破棄される前に呼び出される。
     */
    @Override
    protected void onSaveInstanceState(Bundle outState){
		// Nothing is put into the Bundle. The quiz state lives in SharedPreferences written by
		// onPause.
		super.onSaveInstanceState(outState);

		//デバッグログ
		LogUtil.d("NP_ACT", "==== nip09_quiz#onSaveInstanceState(" + outState + ") ====");

    }

	/*************************************************************************** 
     * onRestoreInstanceState()
     * 
     * 画面要素が破棄された直後に呼び出される。
     */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Only logs. Restoring happens from preferences in onCreate and onResume.
		super.onRestoreInstanceState(savedInstanceState);

		//デバッグログ
		LogUtil.d("NP_ACT", "==== nip09_quiz#onRestoreInstanceState(" + savedInstanceState + ") ====");

	}


	/**
	 * The back key never reaches super.onKeyDown. It returns false when offline in the
	 * network-checked app type, when there is no game, or while GameQuiz.runprogram_tate is set.
	 * Otherwise it calls onClickBtnTegakiExit before returning false. Other keys get the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch(keyCode){
			case KeyEvent.KEYCODE_BACK: // 戻るボタン押下

				//ネットワーク接続不可のときは何もしない
				if(DataGlobal.NORMAL_AU_FREE == 2){
					if(!NetworkManager.isNetworkAvailable(this.getApplicationContext())){
						return false;
					}
				}

				if(m_gameQuiz == null){
					return false;
				}

				if(m_gameQuiz.runprogram_tate){
					return false;
				}

				//手書き終了処理
				if(m_gameQuiz != null){
					m_gameQuiz.onClickBtnTegakiExit();
				}

				return false;

			default:
				break;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Starts the root activity from alt_act, which onCreate sets and onDestroy clears. If no
	 * instance exists, it passes null.
	 */
	public static void viewEnd(){
		
		NpTaskBranch npTaskBranch = new NpTaskBranch();
		npTaskBranch.startRootAct(alt_act);
	}
	
	/** 共有変数初期化 **/
	public void restartInitial(){

		//ゲーム・ハンドラ解放
		if(m_gameQuiz != null){
			// Game and handler are released first, then the shared data classes. After that
			// DataGlobal is reinitialised, and the rank, sounds and word data are loaded again.
			// Each step swallows its own exception.
			try {
				m_gameQuiz.release();
				m_gameQuiz = null;
			}catch(Exception e){
			}
		}
		if(m_handler != null){
			try {
				m_handler.release();
				m_handler = null;
			}catch(Exception e){
			}
		}

		//テキスト配置
		try{
			DataWordShot.release();
		} catch(Exception e){
		}

		//クイズ遊び
		try{
			DataQuiz.release();
		} catch(Exception e){
		}

		//global
		try{
			// DataGlobal.release precedes DataGlobal.init below. onCreate assigns its preference
			// values into DataGlobal only after this method returns.
			DataGlobal.release();
		} catch(Exception e){
		}

		//gc
		System.gc();

		// m_handler is null here unless its release above threw. The new NPHandler is constructed,
		// but its reference is not kept in a field.
		if(m_handler == null){
			//ハンドラの生成
			new NPHandler(this);
		}

		//グローバル系値
		DataGlobal.init();

		//段位ランクを取得する
		try{
			// If loading the rank fails, the root activity is started, but the method continues
			// with the sound and data loads.
			DataGlobal.saveRank = new RankSaveCommon();
			DataGlobal.saveRank.loadRank(this.getApplicationContext());
		}catch(Exception exception){
			new NpTaskBranch().startRootAct(this);
		}

		//サウンドをロード
		try{
			// Any existing SoundManager is released before a new one loads its effects. A failure
			// turns DataGlobal.ringer_ON off.
			if(SoundManager.self == null){
			}else{
				SoundManager.release();
			}

			new SoundManager();
			SoundManager.loadSE(this.getApplicationContext());
		}catch(Exception exception){
			DataGlobal.ringer_ON = false; 
		}

		//gc
		System.gc();

		//クイズ用データロード
		try{
			// DataQuiz, DataWordShot and DataYoji_a each load from resources. Each failure starts
			// the root activity on its own, without stopping the later loads.
			new DataQuiz();
			DataQuiz.init(getResources());
		}catch(Exception exception){
			new NpTaskBranch().startRootAct(this);
		}

		//言葉配置用データロード
		try{
			new DataWordShot();
			DataWordShot.init(getResources());
		}catch(Exception exception){
			new NpTaskBranch().startRootAct(this);
		}

		//四字熟語用データロード
		try{
			new DataYoji_a();
			DataYoji_a.init(getResources());
		}catch(Exception exception){
			new NpTaskBranch().startRootAct(this);
		}
	}

	/**
	 * Resets the static save fields to the defaults the preference getters use, so a fresh start
	 * and a missing key look alike. save_seikai, save_highScoreAnswer, save_gameModeYomiKakiFlg,
	 * save_quizStrKouho and save_total_text keep their values.
	 */
	private void clearSaveData(){
		DataGlobal.quizNo = 0;
		invalid_savedata = false;

		//データ保存値、clear
		savequizNo = -1;
	    savequizNo2 = 0;

		save_m_timer = 10;
		first_ans = "";
		second_ans = "";
		third_ans = "";
		four_ans = "";
		fifth_ans = "";
		six_ans = "";
		seven_ans = "";
		eight_ans = "";
    	save_volidAnswerCnt = 0;

		//クイズの問題文字列
		save_quizStrDiv = new String[2][10];
		for(int i=0;i<2;i++){
			for(int j=0;j<10;j++){
	    		save_quizStrDiv[i][j] = "";
	    	}
		}

		//クイズの選択肢文字達
		save_quizStr = "";

		save_answerNum_no = 0;
		selectionLabelMoji = "";
		save_quizStrAnsIdx = 0;
		save_quizAnsPos = 0;
	}

	/**
	 * Reloads the same state as the resume path of onCreate, but into freshly allocated 1000-entry
	 * DataGlobal log arrays, with each section in its own try block. quizStrAnsIdxLog and
	 * quizAnsLog are allocated empty and are not filled from preferences here.
	 */
	public void preferencesGet(){

        DataGlobal.quizStrDivLog = new String[1000][2][10];
		DataGlobal.quizStrAnsIdxLog = new int[1000];
		DataGlobal.quizAnsLog = new boolean[1000];

		//exception
		try{
			if(!(m_gameQuiz == null)){
				// The question log is replaced with 100 restored entries only when GameQuiz
				// already has one. The keys run from "save_quizMondaiMojiLog_Quiz_0" to
				// "save_quizMondaiMojiLog_Quiz_99".
				if (m_gameQuiz.quizMondaiMojiLog != null) {
					m_gameQuiz.quizMondaiMojiLog = new String[100];

					//復元
					String hensuu4 = "0";
					for (int i = 0; i < m_gameQuiz.quizMondaiMojiLog.length; i++) {
						hensuu4 = String.valueOf(i);
						m_gameQuiz.quizMondaiMojiLog[i] = pref.getString("save_quizMondaiMojiLog_Quiz_" + hensuu4, "");
					}
				}
			}
		}catch(Exception e){

		}

		//exception
		try{

	    	// データ復元
	    	savequizNo = pref.getInt("savequizNo", -1);
	    	savequizNo2 = pref.getInt("savequizNo2", 0);
	    	
	    	//クイズのタイマー時間
	    	save_m_timer = pref.getFloat("save_m_timer", 10);

	    	first_ans = pref.getString("first_ans", "");
	    	second_ans = pref.getString("second_ans", "");
	    	third_ans = pref.getString("third_ans", "");
	    	four_ans = pref.getString("four_ans", "");
	    	fifth_ans = pref.getString("fifth_ans", "");
	    	six_ans = pref.getString("six_ans", "");
	    	seven_ans = pref.getString("seven_ans", "");
	    	eight_ans = pref.getString("eight_ans", "");

	    	//クイズの正答数
	    	save_seikai = pref.getInt("save_seikai", 0);

	    	save_volidAnswerCnt = pref.getInt("save_volidAnswerCnt", 0);
	    	save_highScoreAnswer = pref.getInt("save_highScoreAnswer", 0);

	    	//クイズの問題文字列
	    	String hensuu = "0";
	    	String hensuu2= "0";
	    	save_quizStrDiv = new String[2][10];
			for(int i=0;i<2;i++){
				hensuu = String.valueOf(i);
				for(int j=0;j<10;j++){
					hensuu2 = hensuu + String.valueOf(j); 
	        		save_quizStrDiv[i][j] = pref.getString("save_quizStrDiv" + hensuu2, "");
		    	}
			}

	    	//クイズの選択肢文字達
	    	save_quizStr = pref.getString("save_quizStr", "");

	    	// Checked for null because only onCreate allocates selectionLabelMoji_save.
	    	if(!(selectionLabelMoji_save == null)){
		    	//選択肢ラベルモジ保存
				for(int i = 0; i < selectionLabelMoji_save.length; i ++){
					String hensuu3 = String.valueOf(i);
					selectionLabelMoji_save[i] = pref.getString("save_selectionLabelMoji_save" + hensuu3, "");
				}
	    	}

	    	//quizstrdivlog
			String hensuu3 = "0";
			String keyName = "";
			String value = "";

			// Same row-wise restore as in onCreate: each row stops at its first empty value.
			for(int f = 0; f < 1000; f ++){
				hensuu3 = String.valueOf(f);

				for(int i = 0; i < 2; i ++){
					hensuu = String.valueOf(i);
					for(int j = 0; j < 10; j ++){
						hensuu2 = String.valueOf(j);

						keyName = "quizstrdivlog_"+hensuu3+"_"+hensuu+"_"+hensuu2;

						value = "";

						value = pref.getString(keyName, "");

						if(value == null || "".equals(value)){
							break;
						}else{
							DataGlobal.quizStrDivLog[f][i][j] = value;
						}
					}
				}
			}

			//quizStrDiv
        	DataGlobal.quizStrDiv = new String[2][10];
        	DataGlobal.quizStrDiv[0][0] = pref.getString("save_quizStrDiv" + "00", "");
        	DataGlobal.quizStrDiv[0][1] = pref.getString("save_quizStrDiv" + "01", "");
        	DataGlobal.quizStrDiv[0][2] = pref.getString("save_quizStrDiv" + "02", "");
        	DataGlobal.quizStrDiv[0][3] = pref.getString("save_quizStrDiv" + "03", "");
        	DataGlobal.quizStrDiv[0][4] = pref.getString("save_quizStrDiv" + "04", "");
        	DataGlobal.quizStrDiv[0][5] = pref.getString("save_quizStrDiv" + "05", "");
        	DataGlobal.quizStrDiv[0][6] = pref.getString("save_quizStrDiv" + "06", "");
        	DataGlobal.quizStrDiv[0][7] = pref.getString("save_quizStrDiv" + "07", "");
        	DataGlobal.quizStrDiv[0][8] = pref.getString("save_quizStrDiv" + "08", "");
        	DataGlobal.quizStrDiv[0][9] = pref.getString("save_quizStrDiv" + "09", "");

        	DataGlobal.quizStrDiv[1][0] = pref.getString("save_quizStrDiv" + "10", "");
        	DataGlobal.quizStrDiv[1][1] = pref.getString("save_quizStrDiv" + "11", "");
        	DataGlobal.quizStrDiv[1][2] = pref.getString("save_quizStrDiv" + "12", "");
        	DataGlobal.quizStrDiv[1][3] = pref.getString("save_quizStrDiv" + "13", "");
        	DataGlobal.quizStrDiv[1][4] = pref.getString("save_quizStrDiv" + "14", "");
        	DataGlobal.quizStrDiv[1][5] = pref.getString("save_quizStrDiv" + "15", "");
        	DataGlobal.quizStrDiv[1][6] = pref.getString("save_quizStrDiv" + "16", "");
        	DataGlobal.quizStrDiv[1][7] = pref.getString("save_quizStrDiv" + "17", "");
        	DataGlobal.quizStrDiv[1][8] = pref.getString("save_quizStrDiv" + "18", "");
        	DataGlobal.quizStrDiv[1][9] = pref.getString("save_quizStrDiv" + "19", "");

    		if(!(m_gameQuiz == null)){

            	//クイズ文言復帰
    			if(m_gameQuiz.save_quizMondaiList == null){
    				m_gameQuiz.save_quizMondaiList = new String[8];

    				for(int i = 0; i < m_gameQuiz.save_quizMondaiList.length; i ++){
    					m_gameQuiz.save_quizMondaiList[i] = "";
    				}
    			}

    			m_gameQuiz.save_quizMondaiList[0] = pref.getString("save_quizMondaiList0", "");
    			m_gameQuiz.save_quizMondaiList[1] = pref.getString("save_quizMondaiList1", "");
    			m_gameQuiz.save_quizMondaiList[2] = pref.getString("save_quizMondaiList2", "");
    			m_gameQuiz.save_quizMondaiList[3] = pref.getString("save_quizMondaiList3", "");
    			m_gameQuiz.save_quizMondaiList[4] = pref.getString("save_quizMondaiList4", "");
    			m_gameQuiz.save_quizMondaiList[5] = pref.getString("save_quizMondaiList5", "");
    			m_gameQuiz.save_quizMondaiList[6] = pref.getString("save_quizMondaiList6", "");
    			m_gameQuiz.save_quizMondaiList[7] = pref.getString("save_quizMondaiList7", "");
    		}

    		save_gameModeYomiKakiFlg = pref.getInt("save_gameModeYomiKakiFlg", 0);

    		save_answerNum_no = pref.getInt("save_answerNum_no", 0);

	    	selectionLabelMoji = pref.getString("selectionLabelMoji", "");

	    	save_quizStrAnsIdx = pref.getInt("save_quizStrAnsIdx", 0);

	    	save_quizAnsPos = pref.getInt("save_quizAnsPos", 0);

	    	save_quizStrKouho = pref.getString("save_quizStrKouho", "");

        	save_total_text = pref.getString("save_total_text", "");

	    	//問題番号復帰
	    	DataGlobal.quizNo = pref.getInt("savequizNo", 0);

		}catch(Exception e){
		}
	}

	/**
	 * ネットワーク接続状態変化を通知
	 */
	@Override
	public void networkAvailableChanged() {

		//デバッグログ
		LogUtil.d("NP_ACT", "INetworkConditionChangeListener ネットワークが有効になった");

        //自インスタンス保持
        selfActivity = this;


		// The work is posted through m_handler instead of running inside the callback, so
		// m_handler has to be non-null when the callback arrives. The runnable closes the notice
		// and clears the listener and callback registered by checkNetworkAvailable. It then
		// reloads the banner and clears the timer stop flag.
		m_handler.post(new Runnable() {
			@Override
			public void run() {
                //ネットワーク接続不可通知を閉じる
                NetworkManager.closeNetworkUnavailableNotificationView();
                //ネットワーク接続状態変化リスナを破棄
                NetworkManager.setConditionChangeListener(null);
				//ネットワーク接続断監視を解除
				if(selfActivity != null) {
					NetworkManager.releaseNetworkCallback(selfActivity.getApplicationContext());
				}

                //広告バナーの再読み込み
                if(mNpAdBannerManager != null){
                    mNpAdBannerManager.adBannerReload();
                }

                //クイズメインタイマー再開
                GameQuiz.gamequiz_timerstop = false;
            }
        });
	}

}
