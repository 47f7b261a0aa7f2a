/*
 * Holds process-wide state shared by the app's screens as public static fields: build-type and
 * device flags, screen and density measurements, quiz progress counters and logs, ranking entry
 * values and preference key names. init must run before the quiz arrays and rand are used, since
 * it allocates them and resets progress. release nulls the largest arrays again, so init is needed
 * once more after it. setAppTypeValue fills NORMAL_AU_FREE, which the notice-flag methods read to
 * decide whether to persist a flag or force it to false. setImageToDisplay builds scale and offset
 * transforms from screenWidth and screenHeight, so those must be measured before it is called.
 */
package com.belmerel.nar02;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Build;

import java.util.ArrayList;
import java.util.Random;

public class DataGlobal {

	public static final boolean DEBUG_MODE = false;//リリース時はfalseにすること。
	public static final boolean DEBUG_ALML_AUTH_SKIP = false;
	public static boolean isTabletMode;
	public static double screenInch;
	public static boolean tabAdWidth;
	public static int adaptiveBannerWidth;
	public static int adaptiveBannerHeight;

	//アプリ種別
	public static final int APP_TYPE_PRO_VERSION = 0;
	public static final int APP_TYPE_AU_VERSION = 1;
	public static final int APP_TYPE_FREE_VERSION = 2;

	/**
	 * Holds one of the APP_TYPE_* values. As a static int it starts at 0, which equals
	 * APP_TYPE_PRO_VERSION, so until setAppTypeValue runs, the checks against
	 * APP_TYPE_FREE_VERSION below see a non-free build.
	 */
	public static int NORMAL_AU_FREE;
	public static  boolean mIsProductTypeFree = false;//無料版ならtrue
	public static boolean mIsProductTypeAmazonFree;

	public static boolean sizeXXHDPItab = false;
	public static boolean sizeXHDPI480 = false;
	public static boolean sizeXHDPI = false;
	public static boolean MZ604;




	public static float screenWidth;
	public static float screenHeight;
    public static float realScreenWidth;
    public static float realSscreenHeight;
    public static float wmScreenWidth;
    public static float wmScreenHeight;
    public static float textScale;
    public static float commentTextWidth;
    public static float mondaiLengthCount;
    public static float tegakiPenWidthScale;
    public static float newScreenWidth;
    public static float newScreenHeight;
    public static float newRealScreenWidth;
    public static float newRealScreenHeight;
    public static boolean newNexus7;
    public static int screenSizeH;
    public static int screenSizeV;

    //縦、横表示の状態を保持
    public static int landPort;

    //ダイアログの横縦サイズ
    public static int dmScreenWidthPx;
    public static int dmScreenHeightPx;

    public static int statusBarHeight;

    //MDPIの場合を1とした数値が取得出来る。
    public static float displayScaledDensity;
    public static float cfgDisplayScaledDensity;

    //表示密度
    public static int densityDpi;
    public static float cfgDensityDpi;

    public static int densityDpiSound;

    public static float s_densityDpi;
    public static float s_displayScaledDensity;

    public static String vers;

    public static long lastSendDataTime;

    public static final int SCREEN_SIZE_BASE = 0;
    public static final int SCREEN_SIZE_SMALL = 1;
    public static final int SCREEN_SIZE_SMALL2 = 2;
    public static final int SCREEN_SIZE_LARGE = 3;
    public static final int SCREEN_SIZE_LARGE2 = 4;
    public static final int SCREEN_SIZE_LARGE_M = 5;
    public static final int MINIMUM_CODE_HITUJYUNN_NORMAL = 35;
    public static final int MINIMUM_CODE_HITUJYUNN_FREE = 46;
    public static final int MINIMUM_CODE_HITUJYUNN_AMAZON = 15;


	//ゲームモード
	public static final int MODE_YOMITORI =     0;
	public static final int MODE_KAKITORI =     1;
	public static final int MODE_SOUGOU =       2;
	public static int gameMode;
	public static int gameModeYomiKakiFlg;

	//ゲームランクフェイズ番号 RANK_MODE
	public static final int RANKPHASE_SOUGOU    = 0;
	public static final int RANKPHASE_YOMI      = 1;
	public static final int RANKPHASE_KAKI      = 2;
	public static final int RANKPHASE_QUIZ      = 3;
	public static final int RANKPHASE_DOUON     = 4;
	public static final int RANKPHASE_YOJI  = 5;
	public static final int RANKPHASE_BUNKAI = 6;

	public final static double TABLET_THRESHOLD_INCH = 7.0;

	//クイズモード
	public static final int QUIZMODE_ModeA      = 0;
	public static final int QUIZMODE_ModeB      = 1;

	//結果モード
	public static final int RESULT_MODE_HANDWRITE  = 0;
	public static final int RESULT_MODE_QUIZ       = 1;
	public static final int RESULT_MODE_WORD_SHOT     = 2;
	public static final int RESULT_MODE_FOUR_IDIOM    = 3;
	public static final int RESULT_MODE_DISASSEMBLE   = 4;


	/**
	 * Shape of DataGlobal.preSetListInfo: each of the 6 rows is one listed entry, and each of the
	 * 5 columns is one field. DataListInfoCreate fills the columns in this order: index, icon name
	 * without extension, title, comment and link.
	 */
	public static final int LIST_INFO_DATA_NUM = 5;
	public static final int LIST_INFO_MAX_NUM = 6;

    public static int scoreRankPhase;
    public static DataSave saveData;

    /**
     * Created and seeded in init and set to null by release, so it can only be used between the
     * two calls.
     */
    public static Random rand;
    public static RankSaveCommon saveRank;
    public static long startTime;
    public static int quizMode;
    public static boolean pushBackKey;
    public static int scoreInScore;
    public static String pathName;
    public static boolean isJinglePlayed;
    public static String[] surrogateStringCharacter;
    public static int[] surrogateStringFlg;

	public static boolean au_tab;
	public static boolean amazon;			//アマゾン版処理対応

    public static boolean isSoundStatusResult = false;


	//ランキング用
	public static int kouhoPos;
	public static int highScoreMode;
	public static int highScoreAnswer;
	public static char[] highScoreName;
	public static char[] highScoreTitle;
	public static int highScoreYear;
	public static int highScoreMonth;
	public static int highScoreDay;
	public static int highScoreHor;
	public static int highScoreMin;
	public static int highScoreRank;


	//クイズの答えミス処理用
	public static volatile boolean forceAnswer;
	/**
	 * Declared volatile so that a write made on one thread is seen by reads on another without
	 * extra locking.
	 */
	public static volatile boolean failAns;
	public static String failAnsMoji;
	public static volatile boolean ansColorIsRed;
	public static boolean roadedInterstitialAd = false;


	public static boolean global_save_pen_se;
	public static boolean global_save_se;

	//正誤判断用
	public static String[][] quiz_b_result;
	public static ArrayList<String> answerHistory;
	public static ArrayList<String> answerYomiHistory;

    public static boolean toHitujyunn;
    public static boolean fromHitujyunn;
    public static int fromQuizMenu;
    /** DataSaveのInit済み判断 true:済み	false:未*/
    public static boolean loadPrefOK;

	public static boolean pressListItem = false;

	public static String str_message = "";

	public static boolean viaTouroku;
	public static boolean tourokurun;

	public static boolean gameExitFlg;

	public static boolean getTouchProc = false;

	public static int fromActivityNum = 0;

	//アプリ一覧情報
	public static String[][] preSetListInfo;

	//広告管理
	public static Long showInterstitialAdTime = (long) 0;
	public static boolean noFill_Interstitial = false;
	public static boolean onLoadedAd = true;
	public static boolean firstAdpSet = true;


	
    public static int volidAnswerCnt;
    /**
     * init allocates every quiz counter, flag, level and time array here with two elements, so
     * only indices 0 and 1 are valid.
     */
    public static int[] quizAnsNum;
    public static int[] quizFailNum;
    public static int[] quizPassNum;
    public static int[] quizComboMaxNum;
    public static int[] quizComboNum;
    public static int[] quizFailComboNum;
    public static boolean[] quizComboFlg;
    public static boolean[] quizFailComboFlg;
    public static int[] quizEraseNum;

    public static long[] quizAnsTime;
    public static long[] quizFailTime;
    public static long[] quizPassTime;


    /**
     * init allocates this with 1000 slots, and quizStrLog, quizStrDivLog and quizStrAnsIdxLog get
     * the same size, so a position of 1000 or more is out of range. release nulls this array but
     * not quizStrLog.
     */
    public static boolean[] quizAnsLog;
    public static int quizPassCnt;
    public static int quizAnsPos;
    //ルート
    public static int quizRootNo;

    public static int quizBlockNo;
    public static int quizBlockAnsNum;

	//難易度
    public static int[] quizLevel;

	//クイズ問題出題番号
	public static int quizNo;
	public static int quizNo2;

    public static String quizStr;
    public static String[] quizStrLog;
    public static String[][] quizStrDiv;
    public static String[][][] quizStrDivLog;
    public static int quizStrAnsIdx;
    public static int[] quizStrAnsIdxLog;
    public static final boolean QUESTION_INFINITE_TIMER = false;

    public static String quizStrKouho;
    public static String quizStrmon;
    public static String quizStrimi;
    public static String questionYomiGlobal = "";


    public static Typeface UtrilloProM_rot_line;
    public static Typeface IPAX0208Gothic;
    public static int sdkNumber;
    public static boolean ringer_ON;


	public final static float TOPBAR_LARGE_MDPI_FONT_SIZE = 30;

	public static Typeface TTEditFont_3042;	//ＴＴエディットフォント



	/**
	 * Scales a bitmap to the screen width. When fixHeight is set and the width fit leaves the
	 * image shorter than the screen, it scales to the screen height instead. It then appends that
	 * uniform scale and an offset to the given matrix and returns the same matrix. Example on a
	 * 1080 by 1920 screen with a 1000 by 1000 bitmap: the width scale 1.08 gives a height of 1080,
	 * which is below 1920, so fixHeight switches to scale 1.92 and a width of 1920, and centring
	 * gives outX = (1080 - 1920) / 2 = -420, cropping both sides equally.
	 */
	public static Matrix setImageToDisplay(Matrix matrix, float BitMapW, float BitMapH, boolean fixHeight, boolean isCenterAdjust){
		float displayW = screenWidth;
		float displayH = screenHeight;
		float imagescale = displayW / BitMapW;
		int outW = (int)(BitMapW * imagescale);		//Scale後の画像表示W
		int outH = (int)(BitMapH * imagescale);		//Scale後の画像表示H
		int outX = (int)(0);		//Scale後の画像表示X
		int outY = (int)(0);
		boolean heightFitted = false;
		//型通りにOutW,OutH　OutX,OUtY どれかに入る数値が決定

		if(fixHeight == true  && outH < displayH){
			// The width fit came out too short, so the height fit makes the image at least as wide
			// as the screen, and the centred outX below is zero or negative.
			imagescale = displayH / BitMapH;
			outW = (int)(BitMapW * imagescale);		//Scale後の画像表示W
			outH = (int)(BitMapH * imagescale);		//Scale後の画像表示H
			heightFitted = true;
		}
		if(isCenterAdjust == true){
			// A width fit is centred vertically. In the example above with fixHeight false, the
			// scale stays 1.08 and outY is (1920 - 1080) / 2 = 420. An image taller than the
			// screen gets a negative outY.
			if(heightFitted == false){
				//Y座標が中央にくる
				outY = (int)((displayH - outH)/2.0f);
			}else{
				outX = (int)((displayW - outW)/2.0f);
			}
		}


		// Both calls post-concatenate, so any transform already in the matrix is applied first and
		// this result stacks on it. The offset is in screen pixels, not bitmap pixels.
		matrix.postScale(imagescale, imagescale);
		matrix.postTranslate(outX, outY);

		return matrix;
	}


	/**
	 * Uses the same fit and centring as the overload above, but the final scale is the fit scale
	 * multiplied by scaleNum, while the offsets are still derived from the unmultiplied fit.
	 * Example: with scaleNum 0.5 and the 1000 by 1000 bitmap fitted to width on a 1080 by 1920
	 * screen, the drawn image is 540 by 540, with its top-left corner at the centred offset (0,
	 * 420).
	 */
	public static Matrix setImageToDisplay(Matrix matrix, float BitMapW, float BitMapH, float scaleNum,
			boolean fixHeight, boolean isCenterAdjust){

		float displayW = screenWidth;
		float displayH = screenHeight;
		float baseScale = displayW / BitMapW;
		int outW = (int)(BitMapW * baseScale);		//Scale後の画像表示W
		int outH = (int)(BitMapH * baseScale);		//Scale後の画像表示H
		int outX = (int)(0);		//Scale後の画像表示X
		int outY = (int)(0);
		boolean heightFitted = false;
		//型通りにOutW,OutH　OutX,OUtY どれかに入る数値が決定

		if(fixHeight == true  && outH < displayH){
			baseScale = displayH / BitMapH;
			outW = (int)(BitMapW * baseScale);		//Scale後の画像表示W
			outH = (int)(BitMapH * baseScale);		//Scale後の画像表示H
			heightFitted = true;
		}
		if(isCenterAdjust == true){
			if(heightFitted == false){
				//Y座標が中央にくる
				outY = (int)((displayH - outH)/2.0f);
			}else{
				outX = (int)((displayW - outW)/2.0f);
			}
		}

		float imagescale = baseScale * scaleNum;
		matrix.postScale(imagescale, imagescale);
		matrix.postTranslate(outX, outY);
		return matrix;
	}

    /**
     * Resets the per-session state and allocates the fixed-size quiz buffers. Each call replaces
     * the arrays and lists with new ones, dropping any earlier progress.
     */
    public static void init(){

    	rand = new Random();
    	// Seeds from the clock in milliseconds, so two init calls within the same millisecond
    	// yield identical sequences.
    	rand.setSeed(System.currentTimeMillis());
    	gameExitFlg = false;
    	gameMode = MODE_YOMITORI;
    	gameModeYomiKakiFlg = 0;
    	isJinglePlayed = false;
    	vers = "";

    	quizMode = QUIZMODE_ModeA;
    	scoreRankPhase = RANKPHASE_SOUGOU;
    	saveRank = null;

    	kouhoPos = 0;
        highScoreMode = RANKPHASE_SOUGOU;
        highScoreAnswer = 0;
        highScoreName = new char[8];
        highScoreTitle = new char[8];
        highScoreYear = 0;
        highScoreMonth = 0;
        highScoreDay = 0;
        highScoreHor = 0;
        highScoreMin = 0;
        highScoreRank = 0;
        forceAnswer = false;
        failAns = false;
        failAnsMoji = "";
        ansColorIsRed = false;
        quiz_b_result = new String[2][11];
        answerHistory = new ArrayList<String>();
        answerYomiHistory = new ArrayList<String>();

        // -1 is below any array index, so it marks that no question has been chosen since init.
        quizNo = -1;
        quizAnsPos = 0;
        quizAnsLog = new boolean[1000];
        quizPassCnt = 0;
        quizAnsNum   = new int[2];
        quizFailNum  = new int[2];
        quizPassNum  = new int[2];
        quizComboNum = new int[2];
        quizComboFlg = new boolean[2];
        quizComboMaxNum = new int[2];
        quizFailComboNum = new int[2];
        quizFailComboFlg = new boolean[2];
        quizEraseNum = new int[2];
        quizRootNo = 0;
        quizLevel = new int[2];
        quizBlockNo = 0;
        quizBlockAnsNum = 0;
        quizStr = "";
        quizStrLog = new String[1000];
        quizStrKouho = "";
        quizStrDiv = new String[2][10];
        quizStrDivLog = new String[1000][2][10];
        quizStrAnsIdx = 0;
        quizStrAnsIdxLog = new int[1000];
        startTime = 0;
        quizAnsTime = new long[2];
        quizFailTime = new long[2];
        quizPassTime = new long[2];
        ringer_ON = true;
        try{
        	// Sets amazon from an exact, case-sensitive comparison of Build.MANUFACTURER. If
        	// anything throws, the empty catch keeps the previous value of amazon, which is false
        	// if it was never set.
        	if(Build.MANUFACTURER.equals("Amazon")){
        		amazon = true;
        	}else{
        		amazon = false;
        	}
        }catch(Exception e){
        }
        searchWord = "";//初期化
    }

    /**
     * Drops the largest quiz buffers and rand so their memory can be reclaimed. quizStrLog, the
     * counters and the lists stay allocated. Code that reads the nulled fields afterwards needs
     * init to run again first.
     */
    public static void release(){
    	quizStrAnsIdxLog = null;
    	quizStrDivLog = null;
    	quizStrDiv = null;
    	quizAnsLog = null;
    	rand= null;

    	if(saveRank != null){
			saveRank = null;
		}
    	gameExitFlg = false;
    }


    public static final int SCREEN_LDPI = 0;

    public static final int SCREEN_MDPI = 1;

    public static final int SCREEN_HDPI = 2;

    public static final int SCREEN_XHDPI = 3;


	/**
	 * Preference keys for the notice flags. They are stored in the COMMON_SHARED_PREFERENCE_NAME
	 * file alongside the other shared values.
	 */
	private static final String GLB_NAR17APP_NOTICE_FLAG = "DataGlobalNar17AppNoticeFlagSaveKey";
	private static final String GLB_NAR17APP_COLOR_FLAG = "DataGlobalNar17AppNoticeColorChangeFlagSaveKey";

	private static final String GLB_NEWAPP_NOTICE_FLAG = "DataGlobalNewAppNoticeFlagSaveKey";
    public static boolean isNewAppNoticeOpened;
    public static boolean isNar17AppNoticeOpened;
    public static boolean isNar17AppNoticeColorChange;

    /**
     * Marks the notice as opened and saves the flag. A free build stores false instead, so the
     * notice never counts as opened there. apply() writes to disk asynchronously, while the static
     * field changes at once.
     */
    public static void setNewAppNoticeIsOpened(Context context){
		if(NORMAL_AU_FREE == DataGlobal.APP_TYPE_FREE_VERSION){
			isNewAppNoticeOpened = false;
		}else{
			isNewAppNoticeOpened = true;
		}

		SharedPreferences sharedPreferences = context.getSharedPreferences(DataGlobal.COMMON_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putBoolean(GLB_NEWAPP_NOTICE_FLAG, isNewAppNoticeOpened);
    	editor.apply();
    }

    public static void loadNewAppNoticeOpenedFlag(Context context) {
		// A free build skips the preference file entirely and forces false, which matches what
		// setNewAppNoticeIsOpened stores.
		if (NORMAL_AU_FREE == DataGlobal.APP_TYPE_FREE_VERSION) {
			isNewAppNoticeOpened = false;
		} else {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					DataGlobal.COMMON_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
			isNewAppNoticeOpened = sharedPreferences.getBoolean(
					GLB_NEWAPP_NOTICE_FLAG, false);
		}
	}

    /**
     * Follows the same pattern as setNewAppNoticeIsOpened, plus the colour-change flag. That flag
     * is set to true for every build type and saved in the same apply().
     */
    public static void setNar17AppNoticeIsOpened(Context context){
		if(NORMAL_AU_FREE == DataGlobal.APP_TYPE_FREE_VERSION){
			isNar17AppNoticeOpened = false;
		}else{
			isNar17AppNoticeOpened = true;
		}
		isNar17AppNoticeColorChange = true;

		SharedPreferences sharedPreferences = context.getSharedPreferences(DataGlobal.COMMON_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putBoolean(GLB_NAR17APP_NOTICE_FLAG, isNar17AppNoticeOpened);
    	editor.putBoolean(GLB_NAR17APP_COLOR_FLAG, isNar17AppNoticeColorChange);
    	editor.apply();
    }

    public static void loadNar17AppNoticeOpenedFlag(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				DataGlobal.COMMON_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		if (NORMAL_AU_FREE == DataGlobal.APP_TYPE_FREE_VERSION) {
			isNar17AppNoticeOpened = false;
		} else {
			isNar17AppNoticeOpened = sharedPreferences.getBoolean(GLB_NAR17APP_NOTICE_FLAG, false);
		}
		// Unlike the opened flag, the colour-change flag is read from preferences for free builds
		// too, and defaults to false when it was never saved.
		isNar17AppNoticeColorChange = sharedPreferences.getBoolean(GLB_NAR17APP_COLOR_FLAG, false);
	}

    //製品種別からアプリ種別を設定
    public static void setAppTypeValue(){
		// Maps the build flavour reported by NpSysInfo onto NORMAL_AU_FREE and mIsProductTypeFree.
		// Any flavour other than the free and au ones counts as pro. If a call throws, the catch
		// leaves the fields as they were.
		try{
			if(NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree){
				mIsProductTypeFree = true;
				NORMAL_AU_FREE = APP_TYPE_FREE_VERSION;
			}else{
				mIsProductTypeFree = false;
				if(NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppAu){
					NORMAL_AU_FREE = APP_TYPE_AU_VERSION;
				}else{
					NORMAL_AU_FREE = APP_TYPE_PRO_VERSION;
				}
			}
		}catch(Exception e){
		}
    }



    //起動用のパッケージ名
    public static final String NAZORI_APP_PRO_VERSION = "com.belmerel.nar04";
    public static final String NAZORI_APP_FREE_VERSION = "com.belmerel.nar04_f";
    public static final String NAZORI_APP_AMAZON_VERSION = "com.belmerel.nar04am";

    public static final String NAZORI_APP_BOOT_ACTIVITY = ".nip07";

    public static final String NEW_NAZORI_APP = "com.belmerel.nar15";
    public static final String NEW_NAZORI_APP_BOOT_ACTIVITY = ".nar15";

    public static String searchWord = "";
    public static int answerHistorySize;
    
    public static final String AU_SERVICE_TERMINATION_NOTICE_VIEW_CLOSED_SAVE_KEY = "saveKeyAuServiceNoticeViewClosedFlag";

    public static final String AU_SERVICE_TERMINATION_NOTICE_PHASE_SAVE_KEY = "saveKeyAuServiceNoticePhaseValue";

    public static final String DISASSEMBLY_DATA_SHARED_PREFERENCE_NAME = "bunkaidata";

    //CallAppプレファレンス
    public static final String CALL_APP_SEARCH_WORD_SAVE_KEY = "sarchword";
    public static final String CALL_APP_SAVE_SEARCH_WORD_SAVE_KEY = "save_sarchword";//前回の検索値
    public static final String CALL_APP_PREFERENCE_NAME_FREE = "shindansendone_f";
    public static final String CALL_APP_PREFERENCE_NAME_PRO = "shindansendone_n";

    /**
     * Name of the shared preferences file used by the notice flags here and by the list rows that
     * DataListInfoCreate saves.
     */
    public static final String COMMON_SHARED_PREFERENCE_NAME = "activtoactivto";

    public static final boolean FOUR_IDIOM_PUZZLE_DEBUG_MODE = false;
    public static final boolean FOUR_IDIOM_PUZZLE_TEST = false;
    public static boolean liveNip09 = true;
}
