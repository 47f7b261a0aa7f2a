/*
 * Runs the timed eight-choice quiz screen. requestNextQuiz draws a bracketed question string from
 * DataQuiz and splits it with divideQuizString, getSelectionKouho puts the answer character on a
 * random button among characters from nearby list entries, and timerThreadBody counts ten seconds
 * down on a worker thread. A correct tap goes through seikaiProcess and doMaru to the next
 * question; a wrong tap, a timeout or the pass path writes a marker to shared preferences and
 * opens the result activity. Progress is shared through static fields of DataGlobal and
 * nip09_quiz, which also hold a snapshot that init, resume and toHitujyunnProcess use to redisplay
 * a question after the activity is recreated or the stroke-order app returns. init must run before
 * resume, which wires the listeners; worker threads change the UI only through m_handler, and on
 * the au_tab flag sensor callbacks block input while the device is held sideways.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Random;

/**
 * Implements SensorEventListener so that SenserStart can register this object for magnetic-field
 * and accelerometer events; onSensorChanged then drives the sideways-hold notice, while the
 * GameBase lifecycle hooks init, resume, stop, sleep and release are overridden below.
 */
public class GameQuiz extends GameBase implements SensorEventListener {

	private final boolean QUIZ_DEBUG_TIMER_STOP = false;

	/**
	 * Indexes into rectButtons and enableButtons used by the touch overlay. initRectButtons builds
	 * rectangles only for indexes 0 to 3, so the eight TARGET indexes stay null and disabled and
	 * are skipped by the hit test; the answer buttons get their own click listeners instead.
	 */
	private static final int MENU_BTN_EXIT = 0;
	private static final int MENU_BTN_ANSWER = 1;
	private static final int MENU_BTN_MONDAI= 2;
	private static final int MENU_BTN_SEIKAI= 3;
	private static final int MENU_BTN_TARGET1 = 4;
	private static final int MENU_BTN_TARGET2 = 5;
	private static final int MENU_BTN_TARGET3 = 6;
	private static final int MENU_BTN_TARGET4 = 7;
	private static final int MENU_BTN_TARGET5 = 8;
	private static final int MENU_BTN_TARGET6 = 9;
	private static final int MENU_BTN_TARGET7 = 10;
	private static final int MENU_BTN_TARGET8 = 11;
	/**
	 * Fallback references kept from the constructor; huseikaiProcess, onClickBtnTegakiAnswer and
	 * onClickBtnTegakiExit copy them back into m_activity and m_handler when those fields are
	 * null.
	 */
	private Activity secondAct;
	private NPHandler secondHandler;

	/**
	 * Sentinel for quizSelectedAnswer meaning no choice has been made for the current question.
	 * resume and doMaru reset to it, and every answer-button listener ignores taps while
	 * quizSelectedAnswer holds anything else, so only the first tap per question is scored.
	 */
	private final int QUIZ_ANSWER_NO_SELECTED = -1;

	/**
	 * Index of the overlay rectangle hit on ACTION_DOWN, or -1 for a miss; ACTION_UP acts on this
	 * stored value rather than testing the release point again.
	 */
	private int menuClickNo;
	private View viewMenu;

	private EnumCallNazoriApp mEnCallAppType;
	
	private Button btnTegakiExit;
	private Button btnTegakiAnswer;
	private Button btnTegakiEndSyuuryou;
	private Button btnTegakiEndHitujyunn;
	private Button btnTegakiEndCancel;
	private TextView txtTitle;
	private TextView txtQuizNo;
	private TextView txtQuizTime;
	private Button btnTarget1;
	private Button btnTarget2;
	private Button btnTarget3;
	private Button btnTarget4;
	private Button btnTarget5;
	private Button btnTarget6;
	private Button btnTarget7;
	private Button btnTarget8;
	private ImageView imgMondaiPass;

	private ImageView img_maru01;
	private ImageView img_maru02;
	private ImageView img_maru03;
	private ImageView img_maru04;
	/**
	 * Pixel size of the four circle-animation images, set in init from the screen width: at 1080
	 * wide the width is 1080 minus two 10 percent margins, 864, and the height is 1080 minus 11
	 * percent, 961 after truncation.
	 */
	private float marusize_w;
	private float marusize_h;

	/**
	 * Becomes true about one second after resume through doTouchoff_quiz; the overlay and all
	 * eight answer buttons ignore input until then.
	 */
	public boolean fowerdActivityQuiz = false;
	/**
	 * Master switch for the overlay and answer buttons; cleared while the exit menu or an
	 * end-of-question path runs, and set again by toCancel, normalStop, doMaru and resume.
	 */
	private boolean enableViewMenu;
	/**
	 * Created lazily on the first ACTION_DOWN by initRectButtons and read only by the hit test;
	 * release nulls both arrays.
	 */
	private Rect[] rectButtons;
	private boolean[] enableButtons;
	
	private SoundPool m_soundPool;
	private Thread m_maruThread;
	private Thread m_waitThread;
	private Thread m_wait2Thread;
	/**
	 * The countdown loop keeps running only while this field still refers to its own thread, so
	 * assigning a new thread in timerThreadBody, or null in release, makes any earlier countdown
	 * exit on its next check; volatile makes that hand-over visible across threads.
	 */
	private volatile Thread m_timeThread;
	private Thread m_touchoff_quiz;
	/**
	 * Same ownership rule as m_timeThread, applied to the sideways-hold helper loop started by
	 * tateThread.
	 */
	private volatile Thread m_tateThread;
	/**
	 * Slot 0 to 7 that held the correct answer on the previous question; getSelectionKouho redraws
	 * until the new slot differs, so the right answer never sits on the same button twice in a
	 * row.
	 */
	private int m_lastAnswerNum;
	private int quizSelectedAnswer;
	private int doMaruCount;
	/**
	 * Number of 100 ms polls stop has spent waiting for isSeikaiProcess to clear; capped at 30.
	 */
	private int doSeikaiProcessCount;
	private UtilCalculate m_UtilCalculate = null;
	/**
	 * Starts true so taps right after the screen appears are swallowed; doTouchoff_quiz clears it
	 * 500 ms after resume.
	 */
	public boolean runprogram_quiz = true;
	
	/**
	 * Wrong-answer candidate strings per button slot, kept for the restore path in
	 * requestNextQuiz, which pushes them back into DataWordShot.quizMondaiList; the correct slot
	 * keeps its earlier value, initially the empty string.
	 */
	public String[] save_quizMondaiList;
	
	private float tile_size_h;
	private float tile_size_w;
	private float tile_text_size;
	/**
	 * Position of the opening bracket found by the last getNextQuizString call; the single
	 * character after it is the question's target character used for repeat detection in
	 * requestNextQuiz.
	 */
	private int beforeMojiPos = 0;
	/**
	 * Busy flags: isDoMaru is true while the circle-animation thread runs and isSeikaiProcess
	 * while the correct-answer thread runs. Both waiters poll them every 100 ms and force them
	 * false after 30 polls, so a stuck animation delays them by about three seconds at most.
	 */
	private boolean isDoMaru;
	private boolean isSeikaiProcess;
	/**
	 * Reference layout size in pixels; sizes written as design-space numbers are multiplied by
	 * screen/480 or screen/800 to fit the device.
	 */
	private final float BASE_W = 480;
	private final float BASE_H = 800;
	private float scale_screen, scale_base, scale_yoko_w, scale_tate_h;
	private Matrix mtx;
	/**
	 * After getSelectionKouho exactly one entry is true, the slot holding the correct character;
	 * checkAnswer reads it to score a tap.
	 */
	private Boolean[] selectionLabel;
	/**
	 * Character shown on each of the eight buttons; a space marks a slot not yet filled while
	 * getSelectionKouho runs.
	 */
	private char[] selectionLabelMoji;
	/**
	 * Target character recorded per question number, 100 entries to match quizNo wrapping to 0 at
	 * 99; requestNextQuiz compares against earlier entries to avoid repeating a character.
	 */
	public String[] quizMondaiMojiLog;
	private boolean goToHitsujyunn = false;
	/**
	 * Per-package status from checkHitujyunn: 0 not installed, 1 installed but below the required
	 * version code, 2 installed and recent enough.
	 */
	private int[] hitujyunnVersionStatus = new int[3];
	/**
	 * Which stroke-order package checkHitujyunn found: 10 means none, 0 the first package and 1
	 * the second; because the second probe runs last, 1 wins when both are installed.
	 */
	private int getHitujyunApp = 10;
	private MondaiWaku mondaiwaku;
	private GameTegakiBackGround mGameTegakiBackGround;
	/**
	 * Pixel text sizes for blank spacer TextViews, so setting their text size sets vertical gaps
	 * in the layout; scaled from 30, 110 and 22 design units, or from 1, 10 and 1 on screens up to
	 * 240 by 320.
	 */
	private float spacetextsize00 = 0;
	private float spacetextsize02 = 0;
	private float spacetextsize99 = 0;

	
	private LinearLayout quiz_mondai_layout;
	/**
	 * Height of the question panel, 125 design units scaled by width; at 1080 wide this is 281.25
	 * pixels.
	 */
	private float mg_mondai_pass_h=0;
	private float mg_mondai_pass_h2=0;
	private float mg_mondai_pass_w2=0;
	
	private ViewMondaiBoad2 questionTextView;
	private nip09_quiz nip09quiz;
	/**
	 * Seconds left on the current question in 0.5 steps; written by the countdown thread and read
	 * by the exit button on the UI thread, hence volatile.
	 */
	private volatile float m_timer;
	/**
	 * While true the countdown stops subtracting and sleeps three extra seconds per tick;
	 * huseikaiProcessTimeOut also bails out while it is set.
	 */
	public static boolean gamequiz_timerstop;
	
	/**
	 * Setting this true ends the countdown loop at its next check without raising a timeout;
	 * timerThreadBody clears it before starting a new countdown.
	 */
	public volatile static boolean timerQuitReq = false;
	/**
	 * Set by the countdown thread when time runs out; doMaru then skips its animation and the next
	 * question, and resume clears it.
	 */
	private boolean timeout = false;
	private int MAX_SOUND_COUNT = 5;
	/**
	 * Sound ids loaded in init: 0 button tap, 1 question appears, 2 answer reveal, 3 pass or
	 * wrong, 4 correct circle.
	 */
	private int[] m_sounds = new int[MAX_SOUND_COUNT];
	/**
	 * Set when onClickBtnTegakiAnswer reveals the answer; reset at each init.
	 */
	public static boolean pass_press;

	/**
	 * Keeps the tateThread loop alive; stop, sleep and release clear it.
	 */
	private boolean tatetate = true;
	/**
	 * True while the sideways-hold notice is on screen; every answer listener and the overlay
	 * ignore taps during that time.
	 */
	public boolean runprogram_tate = false;
	public static float textScaleQuiz;
	private boolean quizend = false;
	
	private ImageView viewtateinfo_r1;
	private ImageView viewtateinfo_r2;
	private ImageView viewtateinfo_l1;
	private ImageView viewtateinfo_l2;
	private ImageView viewtateinfo_back;

	private SensorManager mSensorManager;
	/**
	 * Rotation matrices from SensorManager.getRotationMatrix are 4 by 4 when given 16-element
	 * arrays.
	 */
	private static final int MATRIX_SIZE = 16;

	private float accel_x =1.0f;
	private float accel_y =1.0f;
	private float accel_z =1.0f;
	
	private float[] inR;
	private float[] outR;
	private float[] I;

	private float[] orientationValues;

	/**
	 * True for the current sensor event when the device is judged to be held sideways.
	 */
	private boolean land_on = false;

	/**
	 * Incremented every 250 ms by tateThread and reset to 0 when the notice is shown; a
	 * non-sideways event hides the notice only once it exceeds 1, so the notice stays up for at
	 * least about half a second.
	 */
	private int land_count = 0;

	private float fontScale;
	/**
	 * rightangle picks which rotated notice pair to show; saverightangle remembers the side last
	 * shown and zenkaihyouji records that a notice was shown, so the raw-accelerometer path keeps
	 * the same side between events.
	 */
	private boolean rightangle = true;
	private boolean saverightangle = true;
	private boolean zenkaihyouji = true;
	private float current_accel_z = 0;
	private float[] magneticValues;
	private float[] accelerometerValues;
	/**
	 * True while the exit menu is open; the sideways notice is not shown during that time.
	 */
	private boolean activdialog = false;
	/**
	 * Count of sideways events since the notice was last shown or hidden; the notice appears once
	 * it passes 20.
	 */
	private int dylaycount = 0;
	/**
	 * Flips with the sign of the blended X acceleration in the raw-accelerometer path and inverts
	 * which side rightangle picks.
	 */
	private boolean seijyou = true;
    /**
     * Blended accelerometer X and Y values; they are reset to the raw reading at the end of each
     * event, so each blend mixes only the previous event's reading with the current one.
     */
    private float accelerometerValues_0 = 0;
    private float accelerometerValues_1 = 0;

	/**
	 * Offset added to the roll angle on devices with the DataGlobal.MZ604 flag.
	 */
	private int accel_z_add = 0;
	/**
	 * init runs before secondAct and secondHandler are stored, so init and anything it calls rely
	 * on m_activity and m_handler from GameBase; the cast requires the activity to be an
	 * nip09_quiz.
	 */
	public GameQuiz(Activity activity,NPHandler handler) {
		super(activity,handler);
		nip09quiz = (nip09_quiz)activity;
		init();
		secondAct = activity;

		secondHandler = handler;
	}

	/**
	 * Builds the screen once per construction: resolves views, derives sizes from DataGlobal
	 * screen metrics, loads sounds and fonts, resets per-mode statistics, restores or starts the
	 * question, and on the au_tab flag prepares the rotated notice bitmaps.
	 */
	@Override
	public void init() {
		quizend = false;
		pass_press = false;
		goToHitsujyunn = false;
		menuClickNo = -1;
		viewMenu = m_activity.findViewById(R.id.view_menu_touch);
		btnTegakiExit = (Button)m_activity.findViewById(R.id.btn_tegaki_exit);
		btnTegakiAnswer = (Button)m_activity.findViewById(R.id.btn_tegaki_answer);
		txtTitle = (TextView)m_activity.findViewById(R.id.txt_title);
		
		txtQuizNo = (TextView)m_activity.findViewById(R.id.txt_quiz_no);
		txtQuizTime = (TextView)m_activity.findViewById(R.id.txt_quiz_time);
		mondaiwaku = (MondaiWaku)m_activity.findViewById(R.id.view_mondaiwaku);
		mGameTegakiBackGround = (GameTegakiBackGround)m_activity.findViewById(R.id.tegaki_background);	
		mGameTegakiBackGround.setBackGround(1);
		
		// Picks the axis that limits scaling: 50 pixels are taken off the height, and whichever of
		// height/800 and width/480 is smaller decides. At 1080 by 1920 the ratios are 2.34 and
		// 2.25, so width wins and tiles become 81 x 2.25 = 182 pixels high and 156 x 2.25 = 351
		// wide.
		scale_tate_h = (DataGlobal.screenHeight - 50) / BASE_H;
		scale_yoko_w = DataGlobal.screenWidth / BASE_W;
		if(scale_tate_h >= scale_yoko_w) {
			scale_base = BASE_W;
			scale_screen = DataGlobal.screenWidth;						
		} else {
			scale_base = BASE_H;
			scale_screen = DataGlobal.screenHeight - 50;
		}
		tile_size_h = (81.0f * (scale_screen / scale_base));
		tile_size_w = (156.0f * (scale_screen / scale_base));
		m_UtilCalculate = new UtilCalculate();
		tile_text_size = (float)m_UtilCalculate.textSizeCalculateMondai(0, (int)tile_size_h, 1.35f);

		spacetextsize00 = 30.0f * (scale_screen/scale_base);
		spacetextsize02 = 110.0f * (scale_screen/scale_base);
		spacetextsize99 = 22.0f * (scale_screen/scale_base);
		
		// Sound loading failures are swallowed, leaving ids at 0; every play call below sits in
		// its own try block as well.
		try {
			m_soundPool =
					new SoundPool(MAX_SOUND_COUNT, AudioManager.STREAM_MUSIC, 0);

			m_sounds[0] = m_soundPool.load(m_activity, R.raw.wav_se_botan, 1);
			m_sounds[1] = m_soundPool.load(m_activity, R.raw.wav_se_toujyou, 1);
			m_sounds[2] = m_soundPool.load(m_activity, R.raw.wav_se_kotae, 1);
			m_sounds[3] = m_soundPool.load(m_activity, R.raw.wav_se_pass, 1);
			m_sounds[4] = m_soundPool.load(m_activity, R.raw.wav_se_maru, 1);
		}catch(Exception e) {
		}
		
		// Every log slot starts as an empty string so the equals comparisons in requestNextQuiz
		// never meet null.
		quizMondaiMojiLog = new String[100];
		for(int i=0;i< quizMondaiMojiLog.length;i++) {
			quizMondaiMojiLog[i] = "";
		}		
		save_quizMondaiList = new String[8];		
		for(int i=0;i<save_quizMondaiList.length;i++) {
			save_quizMondaiList[i] = "";
		}
		// Gap above the choices in text-size units: screen height/800 x 5, e.g. 12 at 1920 high,
		// replaced by 15 when above 50, then overridden for specific size-class and density
		// combinations.
		float selectmondaispace = DataGlobal.screenHeight / BASE_H * 5;
		if(selectmondaispace > 50) {
			selectmondaispace = 15;
		}
		if((DataGlobal.sizeXHDPI) && (DataGlobal.screenSizeH == 4) && (DataGlobal.densityDpi == 3)) {
			selectmondaispace = 5;
		}
		if((!DataGlobal.sizeXHDPI) && (DataGlobal.screenSizeH == 4) && (DataGlobal.densityDpi == 2)) {
			selectmondaispace = 8;
		}
		if((DataGlobal.screenSizeH == 5) && (DataGlobal.densityDpi == 1)) {
			selectmondaispace = 10;
		}	
		if((DataGlobal.screenSizeH == 3) && (DataGlobal.densityDpi == 3)) {
			selectmondaispace = 1;
		}	
		TextView spacemaruquiz01 = (TextView)m_activity.findViewById(R.id.space_maruquiz01);
		spacemaruquiz01.setTextSize(selectmondaispace);
		
		
		marusize_w = (int)(DataGlobal.screenWidth - (DataGlobal.screenWidth * 0.100f) - (DataGlobal.screenWidth * 0.100f));
		marusize_h = (int)(DataGlobal.screenWidth - (DataGlobal.screenWidth * 0.110f));
		

	    float mondaibaradz = (27 * (DataGlobal.screenWidth / BASE_W));
	    int mondaibarratio = 1;
	    if(mondaibaradz > 33) {
	    	mondaibarratio = 1;
	    } else if(mondaibaradz == 33) {
	    	mondaibarratio = 0;
	    } else {
	    	mondaibarratio = -1;
	    }
	    
	    if((DataGlobal.sizeXHDPI) && (DataGlobal.screenSizeH == 4) && (DataGlobal.densityDpi == 3) && (DataGlobal.sizeXHDPI480)) {
	    	mondaibarratio = 1;
	    }
	    if((!DataGlobal.sizeXHDPI) && (DataGlobal.screenSizeH == 4) && (DataGlobal.densityDpi == 2)) {
	    	mondaibarratio = 1;
	    }
	    if((DataGlobal.screenSizeH == 5) && (DataGlobal.densityDpi == 1)) {
	    	mondaibarratio = 1;
	    }
	    if((DataGlobal.screenSizeH == 3) && (DataGlobal.densityDpi == 3)) {
	    }
	    
	    // Screens no larger than 240 by 320 get near-zero spacers and circle images shrunk to 70
	    // percent.
	    if (DataGlobal.screenWidth <= 240 && DataGlobal.screenHeight <= 320) {

	       spacetextsize00 = 1.0f * (scale_screen/scale_base);
	       spacetextsize02 = 10.0f * (scale_screen/scale_base);
	       spacetextsize99 = 1.0f * (scale_screen/scale_base);
	       
			marusize_w = (int)(marusize_w * 0.7);
			marusize_h = (int)(marusize_h * 0.7);
			
		}
	    
		if(DataGlobal.sizeXXHDPItab) {
			if(DataGlobal.screenWidth > 1250) {
				if(mondaibarratio < 0) {
				} else if(mondaibarratio == 0) {
				} else {
				}
			}else {
			}
		}
	    
		
	    if((DataGlobal.displayScaledDensity == 1.0f) && (DataGlobal.screenWidth == 600)) {
	    	if(DataGlobal.screenHeight < 1000) {
	    	}
	    	if((DataGlobal.screenHeight >= 1000) && (DataGlobal.screenHeight < 1400)) {
	    	}
	    	if(DataGlobal.screenHeight >= 1400) {
	    	}
		}else {
	    }
	    
		
	    if(DataGlobal.amazon) {
	    	if((DataGlobal.screenWidth == 800) && (DataGlobal.screenHeight == 1280)) {
	    	}else if((DataGlobal.screenWidth == 1200) 
	    			&& (DataGlobal.screenHeight > 1800)
	    			&& (DataGlobal.screenHeight < 1950)
	    			&& (DataGlobal.displayScaledDensity == 2)) {
	    	}else if((DataGlobal.screenWidth == 600) && (DataGlobal.screenHeight == 1024)) {
	    	}
	    	        	
	    }        	
		
		
	    // Loads the three custom typefaces through DataFont before any view below uses them.
	    if(null != DataGlobal.TTEditFont_3042 || DataGlobal.TTEditFont_3042 != Typeface.MONOSPACE ) {
			DataFont.loadTTEditFont_3042(m_activity);
		}
	    if (null != DataGlobal.IPAX0208Gothic || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
	    	DataFont.loadUtrillo0208Font(m_activity);
	    }
	    if (null != DataGlobal.UtrilloProM_rot_line || DataGlobal.UtrilloProM_rot_line != Typeface.MONOSPACE) {
			DataFont.load_UtrilloPro_M_rot_line(m_activity);
		}
	    // With the edit font loaded and not MONOSPACE, the exit button shows one character drawn
	    // in that font; otherwise it shows the text 終了. buttonSizeSetting repeats this choice on
	    // every resume.
	    if(null != DataGlobal.TTEditFont_3042 && DataGlobal.TTEditFont_3042 != Typeface.MONOSPACE) {
			btnTegakiExit.setTypeface(DataGlobal.TTEditFont_3042);
			btnTegakiExit.setText("あ");
		}else {
			btnTegakiExit.setText("終了");
		}
		
		if((DataGlobal.screenWidth >= 1000) && (DataGlobal.screenHeight >= 1800)) {
			if(DataGlobal.displayScaledDensity >2 ) {
			} else if(DataGlobal.displayScaledDensity == 2 ) {
			} else {
			}
		}else {
		}
		setFontScale();
		
		mg_mondai_pass_h = (125 * (DataGlobal.screenWidth / BASE_W));
		if(DataGlobal.sizeXXHDPItab) {
			if(DataGlobal.screenWidth > 1250) {
		    	   mg_mondai_pass_h2 = (95 * (DataGlobal.screenWidth / BASE_W));
				} else {
			    mg_mondai_pass_h2 = (73 * (DataGlobal.screenWidth / BASE_W));
				}
	    }else {
	    	mg_mondai_pass_h2 = (95 * (DataGlobal.screenWidth / BASE_W));
	    }
		
		// On the first entry the saved preferences are loaded once through the activity and
		// top_to_quiz is set, which makes the code below treat the question as fresh rather than
		// restored.
		if(!nip09_quiz.top_to_quiz) {
			nip09quiz.preferencesGet();
			nip09_quiz.top_to_quiz = true;
		}

		mg_mondai_pass_w2 = (450 * (DataGlobal.screenWidth / BASE_W));
		
		questionTextView = (ViewMondaiBoad2)m_activity.findViewById(R.id.textview_mondai2);
		questionTextView.init(m_activity);
		
		
		quiz_mondai_layout = (LinearLayout)m_activity.findViewById(R.id.quiz_mondai_layout);	
		
		
		quiz_mondai_layout.setLayoutParams(
				    		new LinearLayout.LayoutParams((int)DataGlobal.screenWidth,
				    		 (int)mg_mondai_pass_h));
		
		// Inner question view size: at width 1080, panel height 281 and scaled density 3, this
		// gives 1080 - 108 = 972 by 281 - 54 = 227 pixels, offset 36 pixels from the left.
		int ww = (int)(DataGlobal.screenWidth - (36 * DataGlobal.displayScaledDensity));
		int hh = (int)(mg_mondai_pass_h - (18 * DataGlobal.displayScaledDensity));
		
		
		LinearLayout.LayoutParams lpkakosi = new LinearLayout.LayoutParams(ww, hh);
		lpkakosi.setMargins((int) (12 * DataGlobal.displayScaledDensity), 0, 0, 0);			

		
		questionTextView.setLayoutParams(lpkakosi);
		
		TextView space00 = (TextView)m_activity.findViewById(R.id.space_00);
		space00.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetextsize00);
		TextView space01 = (TextView)m_activity.findViewById(R.id.space_01);
		space01.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.5f);
		TextView space02 = (TextView)m_activity.findViewById(R.id.space_02);
		space02.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetextsize02);
		TextView spacel1 = (TextView)m_activity.findViewById(R.id.space_l1);
		spacel1.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetextsize99);
		TextView spacel2 = (TextView)m_activity.findViewById(R.id.space_l2);
		spacel2.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetextsize99);
		TextView spacel3 = (TextView)m_activity.findViewById(R.id.space_l3);
		spacel3.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetextsize99);
		TextView spacer1 = (TextView)m_activity.findViewById(R.id.space_r1);
		spacer1.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetextsize99);
		TextView spacer2 = (TextView)m_activity.findViewById(R.id.space_r2);
		spacer2.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetextsize99);
		TextView spacer3 = (TextView)m_activity.findViewById(R.id.space_r3);
		spacer3.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetextsize99);
		
		
		imgMondaiPass = (ImageView)m_activity.findViewById(R.id.img_mondai_pass_quiz);	
		btnTarget1 = (Button)m_activity.findViewById(R.id.firstBtn);
		btnTarget2 = (Button)m_activity.findViewById(R.id.secondBtn);
		btnTarget3 = (Button)m_activity.findViewById(R.id.thirdBtn);
		btnTarget4 = (Button)m_activity.findViewById(R.id.fourthBtn);
		btnTarget5 = (Button)m_activity.findViewById(R.id.fifthBtn);
		btnTarget6 = (Button)m_activity.findViewById(R.id.sixthBtn);
		btnTarget7 = (Button)m_activity.findViewById(R.id.seventhBtn);
		btnTarget8 = (Button)m_activity.findViewById(R.id.eighthBtn);
		
		// Each of the eight choice buttons gets the same tile size and text size, with the gothic
		// typeface applied first.
		btnTarget1.setHeight((int) tile_size_h);
		btnTarget1.setWidth((int) tile_size_w);
		btnTarget1.setTextSize(TypedValue.COMPLEX_UNIT_PX,tile_text_size);
				
		if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {	
			btnTarget1.setTypeface(DataGlobal.IPAX0208Gothic);
		}

		btnTarget2.setHeight((int) tile_size_h);
		btnTarget2.setWidth((int) tile_size_w);
		btnTarget2.setTextSize(TypedValue.COMPLEX_UNIT_PX,tile_text_size);
		if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
			btnTarget2.setTypeface(DataGlobal.IPAX0208Gothic);
		}

		btnTarget3.setHeight((int) tile_size_h);
		btnTarget3.setWidth((int) tile_size_w);
		btnTarget3.setTextSize(TypedValue.COMPLEX_UNIT_PX,tile_text_size);
		if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
			btnTarget3.setTypeface(DataGlobal.IPAX0208Gothic);
		}

		btnTarget4.setHeight((int) tile_size_h);
		btnTarget4.setWidth((int) tile_size_w);
		btnTarget4.setTextSize(TypedValue.COMPLEX_UNIT_PX,tile_text_size);
		if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
			btnTarget4.setTypeface(DataGlobal.IPAX0208Gothic);
		}

		btnTarget5.setHeight((int) tile_size_h);
		btnTarget5.setWidth((int) tile_size_w);
		btnTarget5.setTextSize(TypedValue.COMPLEX_UNIT_PX,tile_text_size);
		if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
			btnTarget5.setTypeface(DataGlobal.IPAX0208Gothic);
		}

		btnTarget6.setHeight((int) tile_size_h);
		btnTarget6.setWidth((int) tile_size_w);
		btnTarget6.setTextSize(TypedValue.COMPLEX_UNIT_PX,tile_text_size);
		if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
			btnTarget6.setTypeface(DataGlobal.IPAX0208Gothic);
		}

		btnTarget7.setHeight((int) tile_size_h);
		btnTarget7.setWidth((int) tile_size_w);
		btnTarget7.setTextSize(TypedValue.COMPLEX_UNIT_PX,tile_text_size);
		if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
			btnTarget7.setTypeface(DataGlobal.IPAX0208Gothic);
		}

		btnTarget8.setHeight((int) tile_size_h);
		btnTarget8.setWidth((int) tile_size_w);
		btnTarget8.setTextSize(TypedValue.COMPLEX_UNIT_PX,tile_text_size);
		if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
			btnTarget8.setTypeface(DataGlobal.IPAX0208Gothic);
		}		
		// Unless DataGlobal.amazon is set, all eight buttons are switched to Typeface.MONOSPACE,
		// replacing the typeface set just above.
		try {
			if(!DataGlobal.amazon) {
				btnTarget1.setTypeface(Typeface.MONOSPACE);
				btnTarget2.setTypeface(Typeface.MONOSPACE);
				btnTarget3.setTypeface(Typeface.MONOSPACE);
				btnTarget4.setTypeface(Typeface.MONOSPACE);
				btnTarget5.setTypeface(Typeface.MONOSPACE);
				btnTarget6.setTypeface(Typeface.MONOSPACE);
				btnTarget7.setTypeface(Typeface.MONOSPACE);
				btnTarget8.setTypeface(Typeface.MONOSPACE);
			}
	    }catch(Exception e) {
	    	
	    }

		img_maru01 = (ImageView)m_activity.findViewById(R.id.img_maru01);
		img_maru02 = (ImageView)m_activity.findViewById(R.id.img_maru02);
		img_maru03 = (ImageView)m_activity.findViewById(R.id.img_maru03);
		img_maru04 = (ImageView)m_activity.findViewById(R.id.img_maru04);
		// One LayoutParams object is shared by all four circle frames, so they always have the
		// same size.
		FrameLayout.LayoutParams lp_maru = new FrameLayout.LayoutParams((int)marusize_w,(int)marusize_h);
		lp_maru.width = (int)marusize_w;
		lp_maru.height = (int)marusize_h;
		img_maru01.setLayoutParams(lp_maru);
		img_maru02.setLayoutParams(lp_maru);
		img_maru03.setLayoutParams(lp_maru);
		img_maru04.setLayoutParams(lp_maru);
		
		float sp1600 = DataGlobal.screenWidth;
		
		// Initial labels: パス on the pass button, the title, question 1 and 10 seconds;
		// requestNextQuiz and the countdown overwrite the last two.
		m_handler.setText(R.id.btn_tegaki_answer,"パス");
		m_handler.setText(R.id.txt_title,"クイズ");
		m_handler.setText(R.id.txt_quiz_no,"1問目");
		m_handler.setText(R.id.txt_quiz_time,"10秒");
		
		// Handwriting pen width is scaled down on the two smallest screen size classes.
		DataGlobal.tegakiPenWidthScale = 1.0f;
		if(DataGlobal.screenSizeH == 1) {
			DataGlobal.tegakiPenWidthScale = 0.5f;
		}else if(DataGlobal.screenSizeH == 2) {
			DataGlobal.tegakiPenWidthScale = 0.8f;
		}
		
		// Question counters come from the static save in nip09_quiz, while all per-mode statistics
		// restart at zero; index 0 or 1 of each array is selected by
		// DataGlobal.gameModeYomiKakiFlg.
		DataGlobal.quizNo = nip09_quiz.savequizNo;
		DataGlobal.quizNo2 = nip09_quiz.savequizNo2;
		DataGlobal.quizAnsNum[0] = 0;
		DataGlobal.quizAnsNum[1] = 0;
		DataGlobal.quizFailNum[0] = 0;
		DataGlobal.quizFailNum[1] = 0;
		DataGlobal.quizPassNum[0] = 0;
		DataGlobal.quizPassNum[1] = 0;
		DataGlobal.quizComboNum[0] = 0;
		DataGlobal.quizComboNum[1] = 0;
		DataGlobal.quizComboFlg[0] = true;
		DataGlobal.quizComboFlg[1] = true;
		DataGlobal.quizComboMaxNum[0] = 0;
		DataGlobal.quizComboMaxNum[1] = 0;
		DataGlobal.quizFailComboNum[0] = 0;
		DataGlobal.quizFailComboNum[1] = 0;
		DataGlobal.quizFailComboFlg[0] = false;
		DataGlobal.quizFailComboFlg[1] = false;
		DataGlobal.quizEraseNum[0] = 0;
		DataGlobal.quizEraseNum[1] = 0;
		DataGlobal.startTime = 0;
		DataGlobal.quizAnsTime[0] = 0;
		DataGlobal.quizAnsTime[1] = 0;
		DataGlobal.quizFailTime[0] = 0;
		DataGlobal.quizFailTime[1] = 0;
		DataGlobal.quizPassTime[0] = 0;
		DataGlobal.quizPassTime[1] = 0;
		// Boolean entries start null until a branch below or getSelectionKouho fills all eight.
		selectionLabel = new Boolean[8];
		selectionLabelMoji = new char[8];
		m_lastAnswerNum = -1;
		timerQuitReq = false;
		
		textScaleQuiz = Settings.System.getFloat(m_activity.getContentResolver(), Settings.System.FONT_SCALE, 1.0f);
		
		// A fresh entry starts at 10 seconds with zero scores; a restored one takes the saved
		// timer and scores and marks the saved correct slot in selectionLabel.
		if(nip09_quiz.top_to_quiz) {
			m_timer = 10.0f;
			DataGlobal.volidAnswerCnt = 0;
			DataGlobal.highScoreAnswer = 0;
		}else {
			m_timer = nip09_quiz.save_m_timer;
			DataGlobal.volidAnswerCnt = nip09_quiz.save_volidAnswerCnt;
			DataGlobal.highScoreAnswer  = nip09_quiz.save_highScoreAnswer;
			for(int i=0;i<8;i++) {
				if(i==nip09_quiz.save_answerNum_no) {
					selectionLabel[i]=true;
				}else {
					selectionLabel[i]=false;
				}
			}
		}
		// Three entry paths: back from the stroke-order app restores the snapshot and, through
		// toHitujyunnProcess(1), goes to the result screen without a countdown; a recreated
		// activity restores the snapshot and resumes its countdown; otherwise a new question is
		// drawn and the countdown starts.
		if(DataGlobal.fromHitujyunn) {
			DataGlobal.fromHitujyunn = false;
			toHitujyunnProcess(1);
		}else {

			if(nip09_quiz.fromNoTopCreateStart) {
				toHitujyunnProcess(0);
				selectionLabel = new Boolean[8];
				for(int i=0;i<8;i++) {
					if(i==nip09_quiz.save_answerNum_no) {
						selectionLabel[i]=true;
					}else {
						selectionLabel[i]=false;
					}
				}
			}else {
				requestNextQuiz();
			}
			enableViewMenu = true;
			setTargetButtonEnable(enableViewMenu);

			timerThread();
		}
		

		
		DataGlobal.fromHitujyunn = false;

		// The notice images are two lines of white text, each drawn into a tight bitmap and then
		// rotated +90 degrees for the right pair and -90 for the left pair.
		if(DataGlobal.au_tab) {
			viewtateinfo_r1 = (ImageView)m_activity.findViewById(R.id.img_tate_info_r1);
			viewtateinfo_r2 = (ImageView)m_activity.findViewById(R.id.img_tate_info_r2);

			viewtateinfo_l1 = (ImageView)m_activity.findViewById(R.id.img_tate_info_l1);
			viewtateinfo_l2 = (ImageView)m_activity.findViewById(R.id.img_tate_info_l2);

			viewtateinfo_back = (ImageView)m_activity.findViewById(R.id.img_tate_info_back);
			

			// Text size in pixels, raised from 24 to 42 on two specific high-resolution sizes at
			// scaled density 2.
			int fontsize = 24;
			if ((DataGlobal.screenWidth == 1200) && (DataGlobal.screenHeight == 1824) && (DataGlobal.displayScaledDensity == 2)) {
				fontsize = 42;
			}
			if (((DataGlobal.screenWidth == 1600) && ((DataGlobal.screenHeight  <= 2560 && DataGlobal.screenHeight  >= 2460 )) &&(DataGlobal.displayScaledDensity == 2))) {
				fontsize = 42;

			}

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);
			paint.setTextSize(fontsize);
			String kono = "このアプリは";
			String url = "縦画面でご利用ください";
			paint.getTextBounds(kono, 0, kono.length(), new Rect());
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();

			// The bitmap is the measured text width plus 2 by the line height from font top to
			// bottom plus 2; the baseline is placed at the ascent plus 1 so the glyphs sit one
			// pixel inside the edge.
			Bitmap backgroundBitmap = Bitmap.createBitmap((int)paint.measureText(kono)+2, (int)(Math.abs(fontMetrics.top) + fontMetrics.bottom)+2, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(backgroundBitmap);
			canvas.drawText(kono, 1, Math.abs(fontMetrics.ascent)+1, paint);

			int backw = (int)backgroundBitmap.getWidth();
			int backh = (int)backgroundBitmap.getHeight();

			paint.getTextBounds(url, 0, url.length(), new Rect());
			fontMetrics = paint.getFontMetrics();
			Bitmap backgroundBitmap2 = Bitmap.createBitmap((int)paint.measureText(url)+2, (int)(Math.abs(fontMetrics.top) + fontMetrics.bottom)+2, Bitmap.Config.ARGB_8888);
			Canvas canvas2 = new Canvas(backgroundBitmap2);
			canvas2.drawText(url, 1, Math.abs(fontMetrics.ascent)+1, paint);
			int backw2 = (int)backgroundBitmap2.getWidth();
			int backh2 = (int)backgroundBitmap2.getHeight();
			
			mtx = new Matrix();
			mtx.reset();
			mtx.postRotate(90,DataGlobal.screenWidth/3, DataGlobal.screenHeight/3);
			Bitmap info_r1 = Bitmap.createBitmap(backgroundBitmap,0,0,backw,backh, mtx,true);

			viewtateinfo_r1.setImageBitmap(info_r1);

			mtx.reset();
			mtx.postRotate(90,DataGlobal.screenWidth/3, DataGlobal.screenHeight/3);
			Bitmap info_r2 = Bitmap.createBitmap(backgroundBitmap2,0,0,backw2,backh2, mtx,true);
			viewtateinfo_r2.setImageBitmap(info_r2);



			mtx.reset();
			mtx.postRotate(-90,DataGlobal.screenWidth/3, DataGlobal.screenHeight/3);
			Bitmap info_l1 = Bitmap.createBitmap(backgroundBitmap,0,0,backw,backh, mtx,true);

			viewtateinfo_l1.setImageBitmap(info_l1);

			mtx.reset();
			mtx.postRotate(-90,DataGlobal.screenWidth/3, DataGlobal.screenHeight/3);
			Bitmap info_l2 = Bitmap.createBitmap(backgroundBitmap2,0,0,backw2,backh2, mtx,true);			
			viewtateinfo_l2.setImageBitmap(info_l2);	
			mtx.reset();
			// The back image reuses the left bitmap at full transparency and is shown or hidden
			// together with the notice.
			viewtateinfo_back.setImageBitmap(info_l1);
			viewtateinfo_back.setAlpha(0);

			activdialog=false;
		}

	}

	/**
	 * Runs each time the screen comes back: resizes header buttons, rebuilds quiz data if the
	 * static state was lost, rewires the overlay and answer listeners, starts the input-gating
	 * thread and, on the au_tab flag, the orientation sensors.
	 */
	@Override
	public void resume() {
		
		isDoMaru = false;
		isSeikaiProcess = false;
		buttonSizeSetting();

		// A null DataGlobal.quizStrDiv or an empty first cell of row 1 means the static quiz state
		// was lost, so preferences are reloaded and the saved question is redisplayed without a
		// pass.
		if(DataGlobal.quizStrDiv == null) {
			nip09quiz.preferencesGet();
			toHitujyunnProcess(0);
		}else if(DataGlobal.quizStrDiv[1][0] == null) {
			nip09quiz.preferencesGet();
			toHitujyunnProcess(0);
		}
		menuClickNo = -1;
		
		viewMenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onMenuButtonTouchEvent(v, event);
			}
		});
		// Taps stay blocked until this thread clears runprogram_quiz and sets fowerdActivityQuiz,
		// about one second later.
		doTouchoff_quiz();
		timeout = false;
		// Set after launching the stroke-order app from the exit menu; on return the question ends
		// through the pass path, which reveals the answer for 2 seconds before the result screen.
		if(goToHitsujyunn) {
			onClickBtnTegakiAnswer(2000);
		}
		try {
			m_handler.setVisibility(R.id.q_end_base,View.INVISIBLE);	
			m_handler.setVisibility(R.id.q_btn_tegaki_end_syuuryou,View.INVISIBLE);	
			m_handler.setVisibility(R.id.q_btn_tegaki_end_hitujyunn,View.INVISIBLE);
			m_handler.setVisibility(R.id.q_btn_tegaki_end_cancel,View.INVISIBLE);
			
		}catch(Exception e) {
			
		}
		
		
		enableViewMenu = true;
		setTargetButtonEnable(enableViewMenu);
		quizSelectedAnswer = QUIZ_ANSWER_NO_SELECTED;
		
		// The pass button and image are disabled here; only the eight choice buttons take input on
		// this screen.
		btnTegakiAnswer.setEnabled(false);
		imgMondaiPass.setEnabled(false);
		
		btnTarget1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Each listener ignores the tap during the start-up guard or while the sideways
				// notice shows, before fowerdActivityQuiz is set, and once an answer has been
				// chosen; otherwise it passes its zero-based slot to onClickActionAnswerButton.
				if(runprogram_quiz || runprogram_tate)return;
				if(!fowerdActivityQuiz) return;

				if (quizSelectedAnswer != QUIZ_ANSWER_NO_SELECTED) {
					return;
				} 
				onClickActionAnswerButton(0);
			}
		});
		btnTarget2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(runprogram_quiz || runprogram_tate)return;
				if(!fowerdActivityQuiz) return;
				if (quizSelectedAnswer != QUIZ_ANSWER_NO_SELECTED) {
					return;
				} 
				onClickActionAnswerButton(1);
			}
		});
		
		btnTarget3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(runprogram_quiz || runprogram_tate)return;
				if(!fowerdActivityQuiz) return;
				if (quizSelectedAnswer != QUIZ_ANSWER_NO_SELECTED) {
					return;
				} 
				onClickActionAnswerButton(2);
			}
		});
		
		btnTarget4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(runprogram_quiz || runprogram_tate)return;
				if(!fowerdActivityQuiz) return;
				if (quizSelectedAnswer != QUIZ_ANSWER_NO_SELECTED) {
					return;
				} 
				onClickActionAnswerButton(3);
			}
		});
		
		btnTarget5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(runprogram_quiz || runprogram_tate)return;
				if(!fowerdActivityQuiz) return;
				if (quizSelectedAnswer != QUIZ_ANSWER_NO_SELECTED) {
					return;
				} 
				onClickActionAnswerButton(4);
			}
		});
		
		btnTarget6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(runprogram_quiz || runprogram_tate)return;
				if(!fowerdActivityQuiz) return;
				if (quizSelectedAnswer != QUIZ_ANSWER_NO_SELECTED) {
					return;
				} 
				onClickActionAnswerButton(5);
			}
		});
		btnTarget7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(runprogram_quiz || runprogram_tate)return;
				if(!fowerdActivityQuiz) return;
				if (quizSelectedAnswer != QUIZ_ANSWER_NO_SELECTED) {
					return;
				} 
				onClickActionAnswerButton(6);
			}
		});
		btnTarget8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(runprogram_quiz || runprogram_tate)return;
				if(!fowerdActivityQuiz) return;
				if (quizSelectedAnswer != QUIZ_ANSWER_NO_SELECTED) {
					return;
				} 
				onClickActionAnswerButton(7);
			}
		});
		
		
		// tatetate must be true before tateThread starts, because the loop checks it on entry.
		tatetate = true;
		runprogram_tate = false;
		if(DataGlobal.au_tab) {
			SenserStart();            	
			tateThread();
		}
	}

	/**
	 * Detaches the overlay and sensors, then waits up to about three seconds (30 polls of 100 ms)
	 * for a correct-answer sequence to finish. If the exit menu had been opened, it is hidden,
	 * input is re-enabled and the countdown restarts from the remaining m_timer.
	 */
	@Override
	public void stop() {
		if (viewMenu != null) {
			viewMenu.setOnTouchListener(null);
		}
		if (DataGlobal.au_tab) {
			mSensorManager.unregisterListener(this);
		}
		
		tatetate = false;
		doSeikaiProcessCount = 0;
		while(isSeikaiProcess) {
			try {
				Thread.sleep(100);
			}catch(Exception e) {
				
			}
		    doSeikaiProcessCount++;
		    if(doSeikaiProcessCount > 30) {
		    	isSeikaiProcess = false;
		    	break;
		    }
		}
		isDoMaru = false;
		isSeikaiProcess = false;
		 // The menu button fields are non-null only after onClickBtnTegakiExit looked them up and
		 // before toCancel cleared them, so this test identifies an open exit menu.
		 if(btnTegakiEndSyuuryou != null) {
			try {
				m_handler.setVisibility(R.id.q_end_base,View.INVISIBLE);	
				m_handler.setVisibility(R.id.q_btn_tegaki_end_syuuryou,View.INVISIBLE);	 
				m_handler.setVisibility(R.id.q_btn_tegaki_end_cancel,View.INVISIBLE);
				
			}catch(Exception e) {
				
			}
		    try {
		    	enableViewMenu = true;
		    	setTargetButtonEnable(enableViewMenu);
		    	activdialog = false;
		    	if(btnTegakiEndSyuuryou != null) {
		    		btnTegakiEndSyuuryou = null;
		    	}
		    	if(btnTegakiEndHitujyunn != null) {
		    		btnTegakiEndHitujyunn = null;
		    	}
		    	if(btnTegakiEndCancel != null) {
		    		btnTegakiEndCancel = null;
		    	}
		    	btnTegakiExit.setEnabled(false);
		    	setTargetButtonEnable(true);
		    	timerThreadBody();
		    }catch(Exception e) {

		    }
		}
	}
	
	/**
	 * Hides the exit menu and stops sensor updates but, unlike stop, leaves the countdown and
	 * input state untouched.
	 */
	@Override
	public void sleep() {
		try {
			m_handler.setVisibility(R.id.q_end_base,View.INVISIBLE);	
			m_handler.setVisibility(R.id.q_btn_tegaki_end_syuuryou,View.INVISIBLE);	
			m_handler.setVisibility(R.id.q_btn_tegaki_end_hitujyunn,View.INVISIBLE);
			m_handler.setVisibility(R.id.q_btn_tegaki_end_cancel,View.INVISIBLE);
		}catch(Exception e) {
			
		}
		
		if (DataGlobal.au_tab) {
			if (mSensorManager != null) {
				mSensorManager.unregisterListener(this);
			}
		}
		tatetate = false;
	}

	/**
	 * Stops the countdown through timerQuitReq, and dropping the thread fields makes the countdown
	 * and sideways loops exit because they compare themselves against those fields. Each group of
	 * views is released in its own try block so a null view in one group does not skip the rest;
	 * GameBase.release runs last.
	 */
	@Override
	public void release() {
		
		try {
			timerQuitReq = true;
			
			if(m_maruThread != null) {
				m_maruThread = null;
			}
			if(m_waitThread != null) {
				m_waitThread = null;
			}			
			if(m_wait2Thread != null) {
				m_wait2Thread = null;
			}	
			if(m_timeThread != null) {
				m_timeThread = null;
			}
			if(m_touchoff_quiz != null) {
				m_touchoff_quiz = null;
			}
			if(secondAct != null) {
				secondAct = null;
			}
			if(secondHandler != null) {
				secondHandler.release();
			}
		    viewMenu.destroyDrawingCache();
		    viewMenu = null;
		    rectButtons = null;
		    enableButtons = null;
		    
		    btnTegakiExit.destroyDrawingCache();
		    btnTegakiExit = null;
		    btnTegakiAnswer.destroyDrawingCache();
		    btnTegakiAnswer = null;
		    btnTarget1.destroyDrawingCache();
		    btnTarget1 = null;
		    btnTarget2.destroyDrawingCache();
		    btnTarget2 = null;		
		    btnTarget3.destroyDrawingCache();
		    btnTarget3 = null;		
		    btnTarget4.destroyDrawingCache();
		    btnTarget4 = null;		
		    btnTarget5.destroyDrawingCache();
		    btnTarget5 = null;		
		    btnTarget6.destroyDrawingCache();
		    btnTarget6 = null;		
		    btnTarget7.destroyDrawingCache();
		    btnTarget7 = null;		
		    btnTarget8.destroyDrawingCache();
		    btnTarget8 = null;	
		    selectionLabel = null;
		    selectionLabelMoji = null;
		    
		    
		}catch(Exception e) {
			
		} 
	    
		try {
		    img_maru01.destroyDrawingCache();
		    img_maru01 = null;
		    img_maru02.destroyDrawingCache();
		    img_maru02 = null;
		    img_maru03.destroyDrawingCache();
		    img_maru03 = null;
		    img_maru04.destroyDrawingCache();
		    img_maru04 = null;
		}catch(Exception e) {
			
		} 
	    
		try {
		    if(btnTegakiEndSyuuryou != null) {
		    	btnTegakiEndSyuuryou.destroyDrawingCache();
		    	btnTegakiEndSyuuryou = null;
		    	
		    	btnTegakiEndHitujyunn.destroyDrawingCache();
		    	btnTegakiEndHitujyunn = null;
		    	
		    	btnTegakiEndCancel.destroyDrawingCache();
		    	btnTegakiEndCancel = null;
		    }
		}catch(Exception e) {
			
		} 
		
		
	    
	    try {
	    	
	    	nip09quiz = null;
		    imgMondaiPass.destroyDrawingCache();
		    imgMondaiPass = null;
		    quiz_mondai_layout.destroyDrawingCache();
		    quiz_mondai_layout = null;
		    questionTextView = null;
		    mondaiwaku.destroyDrawingCache();
		    mondaiwaku.release();

		    save_quizMondaiList = null;
	    }catch(Exception e) {
	    	
	    } 
	    
		try {
			if(mGameTegakiBackGround != null) {
				mGameTegakiBackGround.release();
				mGameTegakiBackGround = null;
			}			
		}catch(Exception e) {
			
		}	
		System.gc();
		
		try {
			if(m_soundPool != null) {
				m_soundPool.release();
			}
		}catch(Exception e) {
			
		}
		
		try {
			if(DataGlobal.au_tab) {
				if (mSensorManager != null) {
					mSensorManager.unregisterListener(this);
				}

				viewtateinfo_r1.destroyDrawingCache();
				viewtateinfo_r2.destroyDrawingCache();

				viewtateinfo_l1.destroyDrawingCache();
				viewtateinfo_l2.destroyDrawingCache();

				viewtateinfo_back.destroyDrawingCache();

			}
		}catch(Exception e) {
			
		}
		
		if(m_tateThread != null) {
			try {
				m_tateThread = null;
			}catch(Exception e) {
				
			}
		}
		tatetate = false;
		super.release();
	}

	/**
	 * Returns true to consume the event for the exit rectangle and the three reserved rectangles,
	 * false for a miss so the touch passes on. While the start-up or sideways guards are active,
	 * every event is consumed and ignored.
	 */
	private boolean onMenuButtonTouchEvent(View v, MotionEvent event) {
		if (runprogram_quiz  || runprogram_tate)return true;
		if (!fowerdActivityQuiz) return true;
		
		// Any touch that gets past the guards clears nip09_quiz.firstq.
		nip09_quiz.firstq = false;
		final int x = (int) event.getX();
		final int y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			if (!enableViewMenu)
				return false;

			if (rectButtons == null) {
				initRectButtons();
			}
			// Linear scan over enabled rectangles; the loop breaks at the first one containing the
			// point, edges included, so i equals cnt on a miss.
			int i = 0;
			int cnt = rectButtons.length;
			for (i = 0; i < cnt; i++) {
				if (enableButtons[i] == false)
					continue;
				Rect r = rectButtons[i];
				if (r.left <= x && r.top <=y
						&& r.right >= x && r.bottom >= y) {
					break;
				}
			}
			if (i < cnt) {
				menuClickNo = i;
			} else {
				menuClickNo = -1;
			}
			switch (menuClickNo) {
            case MENU_BTN_EXIT: {
				btnTegakiExit.setPressed(true); 
				return true;
                }
            case MENU_BTN_ANSWER:
            case MENU_BTN_MONDAI:
            case MENU_BTN_SEIKAI:
                return true;
            }
			break;
		}
		// ACTION_UP uses the index stored at ACTION_DOWN, so releasing anywhere after pressing the
		// exit area still opens the exit menu.
		case MotionEvent.ACTION_UP: {
			if (!enableViewMenu) {
				return true;
			}
			switch (menuClickNo) {
            case MENU_BTN_EXIT: {
            	btnTegakiExit.setPressed(false); 
                onClickBtnTegakiExit();
                return true;
            }
            case MENU_BTN_ANSWER:
            case MENU_BTN_MONDAI:
            case MENU_BTN_SEIKAI:
                return true;
            }
			break;
		}
		}
		return false;
	}

	/**
	 * Only the exit rectangle comes from a real view, padded 10 pixels on each side; the question
	 * area is a fixed design rectangle, at 1080 by 1920 about 292,168 to 787,432, and the answer
	 * and correct rectangles stay 0,0,0,0. getGlobalVisibleRect reads the laid-out position, so
	 * this runs on the first touch rather than in init.
	 */
	public void initRectButtons() {
		rectButtons = new Rect[12];
		rectButtons[MENU_BTN_EXIT] = new Rect();
		rectButtons[MENU_BTN_ANSWER] = new Rect();
		rectButtons[MENU_BTN_MONDAI] = new Rect();
		rectButtons[MENU_BTN_SEIKAI] = new Rect();
		enableButtons = new boolean[12];
		enableButtons[MENU_BTN_EXIT] = true;
		enableButtons[MENU_BTN_ANSWER] = true;
		enableButtons[MENU_BTN_MONDAI] = true;
		enableButtons[MENU_BTN_SEIKAI] = true;

		btnTegakiExit.getGlobalVisibleRect(rectButtons[MENU_BTN_EXIT]);
		rectButtons[MENU_BTN_EXIT].left -= 10;
		rectButtons[MENU_BTN_EXIT].top -= 10;
		rectButtons[MENU_BTN_EXIT].right += 10;
		rectButtons[MENU_BTN_EXIT].bottom += 10;

		rectButtons[MENU_BTN_MONDAI].left = (int) (DataGlobal.screenWidth / BASE_W * 130);
		rectButtons[MENU_BTN_MONDAI].top = (int) (DataGlobal.screenHeight / BASE_H * 70);
		rectButtons[MENU_BTN_MONDAI].right = (int) (DataGlobal.screenWidth / BASE_W * 350);
		rectButtons[MENU_BTN_MONDAI].bottom = (int) (DataGlobal.screenHeight / BASE_H * 180);

		// With DataGlobal.amazon set, the exit rectangle is rebuilt with wider padding: 40 on the
		// left and top, 30 on the right, 10 at the bottom.
		if(DataGlobal.amazon) {
			btnTegakiExit.getGlobalVisibleRect(rectButtons[MENU_BTN_EXIT]);
				rectButtons[MENU_BTN_EXIT].left -= 40;
				rectButtons[MENU_BTN_EXIT].top -= 40;
				rectButtons[MENU_BTN_EXIT].right += 30;
				rectButtons[MENU_BTN_EXIT].bottom += 10;
			
		}       	
	}

	/**
	 * Records the choice first so further taps are ignored, disables the buttons and requests the
	 * countdown to stop before scoring the tap.
	 */
	private void onClickActionAnswerButton(int numOfChoice) {
		quizSelectedAnswer = numOfChoice;
		setTargetButtonEnable(false);
		timerQuitReq = true;
		if (SoundStatus.SoundStatusResult(m_activity)) {
			if(DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
				try {
					m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
				}catch(Exception e) {
				}
			}
		}
		checkAnswer(numOfChoice);
	}

	/**
	 * UI changes are posted through m_handler so this can be called from the countdown, answer and
	 * animation threads; a handler is created on demand if missing.
	 */
	private void setTargetButtonEnable(final boolean enable) {
		try {
			if (m_handler == null) {
				m_handler = new NPHandler(m_activity);
			}

			m_handler.post(new Runnable() {
				@Override
				public void run() {
					btnTarget1.setEnabled(enable);
					btnTarget2.setEnabled(enable);
					btnTarget3.setEnabled(enable);
					btnTarget4.setEnabled(enable);
					btnTarget5.setEnabled(enable);
					btnTarget6.setEnabled(enable);
					btnTarget7.setEnabled(enable);
					btnTarget8.setEnabled(enable);
				}
			});
		}catch(Exception e) {

		}
	}


	/**
	 * A correct tap raises both score counters, reveals the answer, redraws the board and
	 * question, copies progress into nip09_quiz static fields for restoring and starts
	 * seikaiProcess. A wrong tap stores the tapped character for the result screen and starts
	 * huseikaiProcess. Both set top_to_quiz, so later questions count as fresh.
	 */
	private void checkAnswer(int selected) {
		if (selectionLabel[selected]) {
			DataGlobal.volidAnswerCnt++;

			DataGlobal.highScoreAnswer++;
			DataGlobal.quizAnsPos = DataGlobal.quizStrAnsIdx;
			DataGlobal.forceAnswer = true;
			DataGlobal.ansColorIsRed = false;
			
			if(DataGlobal.quizStrDiv == null) {
				nip09quiz.preferencesGet();
			}
			// mondaiwaku is redrawn directly, while the question view update is posted to the
			// handler's thread.
			if(DataGlobal.quizStrDiv != null) {
				mondaiwaku.doUpdate();
				
				
				if(m_handler == null) {
					m_handler = new NPHandler(m_activity);		
				}
				if(m_handler != null) {
					m_handler.post(new Runnable() {
						@Override
						public void run() {
							webviewMaker();
						}
					});
				}

			}
			nip09_quiz.save_volidAnswerCnt = DataGlobal.volidAnswerCnt;
			nip09_quiz.save_highScoreAnswer = DataGlobal.highScoreAnswer;
			nip09_quiz.save_quizStrAnsIdx = DataGlobal.quizStrAnsIdx;
			nip09_quiz.save_quizAnsPos = DataGlobal.quizAnsPos;
			if(!nip09_quiz.top_to_quiz) {
				DataGlobal.volidAnswerCnt=nip09_quiz.save_volidAnswerCnt;
				DataGlobal.highScoreAnswer=nip09_quiz.save_highScoreAnswer;
				DataGlobal.quizAnsPos=nip09_quiz.save_quizStrAnsIdx;
				DataGlobal.quizStrAnsIdx =nip09_quiz.save_quizStrAnsIdx;
			}
			nip09_quiz.quiz_nomalonpause = true;
			seikaiProcess();
			nip09_quiz.top_to_quiz = true;
		} else {
			DataGlobal.failAnsMoji = String.valueOf(selectionLabelMoji[selected]);
			huseikaiProcess();
			nip09_quiz.top_to_quiz = true;
		}
	}

	/**
	 * Runs on a worker thread: keeps the revealed answer visible for 500 ms, clears the reveal
	 * flags, starts doMaru and then waits up to about three seconds for it, so that stop can wait
	 * on isSeikaiProcess.
	 */
	private void seikaiProcess() {
		if (m_handler == null) {
			m_handler = new NPHandler(m_activity);
		}
		m_wait2Thread = new Thread(
				new Runnable() {
					@Override
					public void run() {
						isSeikaiProcess = true;
						try {
							Thread.sleep(500);
						}catch(Exception e){
						}
						
						DataGlobal.forceAnswer = false;
						DataGlobal.ansColorIsRed = false;

						doMaru();
						
						doMaruCount = 0;
						while(isDoMaru) {
							try {
								Thread.sleep(100);
							}catch(Exception e) {}
							doMaruCount++;
							if(doMaruCount > 30) {
								isDoMaru = false;
								break;
							}
						}
						isDoMaru = false;
						isSeikaiProcess = false;
					}
				}
				);
		m_wait2Thread.start();
	}

	/**
	 * Runs on a worker thread: pulses DataGlobal.failAns for 100 ms, plays the wrong-answer sound,
	 * shows the answer in red for one second, then records activity number 1 in the activtoactivto
	 * preferences and replaces this activity with the result screen.
	 */
	private void huseikaiProcess() {
		m_waitThread = new Thread(
				new Runnable() {
					@Override
					public void run() {
						DataGlobal.failAns = true;
						
						try {
							Thread.sleep(100);
						}catch(Exception e){}
						
						DataGlobal.failAns = false;
						if (SoundStatus.SoundStatusResult(m_activity)) {
							if(DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
								try {
									m_soundPool.play(m_sounds[3], 0.9f, 0.9f, 0, 0, 1.0f);
								}catch(Exception e) {
								}
							}
						}

						DataGlobal.forceAnswer = true;
						DataGlobal.ansColorIsRed = true;

						if(DataGlobal.quizStrDiv == null) {
							nip09quiz.preferencesGet();
						}
						if(m_activity == null) {
							m_activity = secondAct;
						}
						if(m_handler == null) {
							m_handler = new NPHandler(m_activity);
						}
						if(m_handler != null) {
							m_handler.post(new Runnable() {
								@Override
								public void run() {
									webviewMaker();
								}
							});
						}
						mondaiwaku.doUpdate();

						try {
							Thread.sleep(1000);
						}catch(Exception e) {
							
						}

						
						DataGlobal.forceAnswer = false;
						DataGlobal.ansColorIsRed = false;

						nip09_quiz.quiz_nomalonpause = true;
						nip09_quiz.nextPageInterstitialResult = true;
						DataGlobal.fromActivityNum = 1;
						// commit writes synchronously, so the value is stored before startActivity
						// is called.
						SharedPreferences pref = m_activity.getSharedPreferences("activtoactivto",Activity.MODE_PRIVATE);
						SharedPreferences.Editor ed = pref.edit();
						ed.putInt("from_activity_num", DataGlobal.fromActivityNum);
						ed.commit();

			        	Intent intent2 = new Intent(m_activity.getApplicationContext(), nip09_result.class);
			        	m_activity.startActivity(intent2);
						m_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			        	m_activity.finish();
					}
				}
				);
		m_waitThread.start();
	}

	/**
	 * Timeout version of the wrong-answer path: it does nothing if release already ran or the
	 * timer is paused, otherwise shows the answer in red for 900 ms and opens the result screen;
	 * failures in the board update or the transition are swallowed.
	 */
	private void huseikaiProcessTimeOut() {

		m_waitThread = new Thread(
				new Runnable() {
					@Override
					public void run() {
						
						if(nip09quiz == null) return;
						if(gamequiz_timerstop) return;
						
						if (SoundStatus.SoundStatusResult(m_activity)) {
							if(DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
								try {
									m_soundPool.play(m_sounds[3], 0.9f, 0.9f, 0, 0, 1.0f);
								}catch(Exception e) {
								}
							}
						}
						
						DataGlobal.forceAnswer = true;
						DataGlobal.ansColorIsRed = true;

						if(DataGlobal.quizStrDiv == null) {
							nip09quiz.preferencesGet();
						}
						if(DataGlobal.quizStrDiv != null) {
							try {
								if(mondaiwaku != null) {
									mondaiwaku.doUpdate();
								}

								
								
								if(m_handler == null) {
									m_handler = new NPHandler(m_activity);		
								}
								if(m_handler != null) {
									m_handler.post(new Runnable() {
										@Override
										public void run() {
											webviewMaker();
										}
									});
								}
							}catch(Exception e) {
								
							}
						}
						

						try {
							Thread.sleep(900);
						}catch(Exception e) {
							
						}
						try {
							DataGlobal.forceAnswer = false;
							DataGlobal.ansColorIsRed = false;

							nip09_quiz.quiz_nomalonpause = true;
							nip09_quiz.nextPageInterstitialResult = true;
							DataGlobal.fromActivityNum = 1;
							SharedPreferences pref = m_activity.getSharedPreferences("activtoactivto",Activity.MODE_PRIVATE);
							SharedPreferences.Editor ed = pref.edit();
							ed.putInt("from_activity_num", DataGlobal.fromActivityNum);
							ed.commit();

				        	Intent intent2 = new Intent(m_activity.getApplicationContext(), nip09_result.class);
				        	m_activity.startActivity(intent2);
							m_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);		        	
				        	m_activity.finish();
						}catch(Exception e) {
						}

					}
				});

		m_waitThread.start();
	}

	/**
	 * Opens the exit menu with three buttons: stop, stroke-order app and cancel. Nothing happens
	 * once m_timer is 1 or less; otherwise it stops the countdown, disables the answer buttons,
	 * looks up and sizes the menu buttons and wires their listeners.
	 */
	public void onClickBtnTegakiExit() {
		if(m_timer <= 1) return;

		// The installed app type decides the label and the action of the stroke-order button
		// below.
		ToHitsujyunnDataCreate.checkInstalledNazoriApp(m_activity.getApplicationContext());
		mEnCallAppType = ToHitsujyunnDataCreate.getCallEnableAppType();

		activdialog = true;
		timerQuitReq = true;

		enableViewMenu = false;
		setTargetButtonEnable(enableViewMenu);

		if (SoundStatus.SoundStatusResult(m_activity)) {
			if(DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
				try {
					m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
				}catch(Exception e) {
				}
			}
		}

		btnTegakiExit.setEnabled(false);
		setTargetButtonEnable(false);
		
		if(m_activity == null) {
			m_activity = secondAct;
		}
		if(m_handler == null) {
			m_handler = secondHandler;
		}
		if(btnTegakiEndSyuuryou == null) {
			btnTegakiEndSyuuryou = (Button)m_activity.findViewById(R.id.q_btn_tegaki_end_syuuryou);
			
		}
	    if(btnTegakiEndHitujyunn == null) {
	    	btnTegakiEndHitujyunn = (Button)m_activity.findViewById(R.id.q_btn_tegaki_end_hitujyunn);
		}
	    if(btnTegakiEndCancel == null) {
	    	btnTegakiEndCancel = (Button)m_activity.findViewById(R.id.q_btn_tegaki_end_cancel);
		}
	    
		Resources res = m_activity.getResources();
		
		String btn_tegaki_hitujyun;
		if(mEnCallAppType == EnumCallNazoriApp.ExtCallNAzoriNoApp ||
		   mEnCallAppType == EnumCallNazoriApp.ExtCallAppNewNazoriApp){

			btn_tegaki_hitujyun = res.getString(R.string.btn_call_new_nazori_app);
		}else {
			btn_tegaki_hitujyun = res.getString(R.string.btn_tegaki_hitujyun);
		}
		btnTegakiEndHitujyunn.setText(btn_tegaki_hitujyun);
		
		if(m_UtilCalculate == null) {
			m_UtilCalculate = new UtilCalculate();
		}
        // Text size comes from UtilCalculate for the screen width with factor 20 in tablet mode
        // and 19 otherwise; the button width below is that size times 17, capped at 95 percent of
        // the screen, so a size of 50 gives 850 pixels, within 1026 on a 1080-wide screen.
        int ruleno = 0;
        if(DataGlobal.isTabletMode) {
			ruleno = m_UtilCalculate.textSizeCalculateMondai(0, (int)DataGlobal.screenWidth, 20.0f);
        }else {
			ruleno = m_UtilCalculate.textSizeCalculateMondai(0, (int)DataGlobal.screenWidth, 19.0f);
        }
        btnTegakiEndSyuuryou.setTextSize(TypedValue.COMPLEX_UNIT_PX,ruleno);
        // With NORMAL_AU_FREE equal to 1 the stroke-order button is shrunk to one pixel and gets
        // no listener below; otherwise it is hidden when NPUtil reports the application locked.
        if(DataGlobal.NORMAL_AU_FREE == 1) {
        	btnTegakiEndHitujyunn.setTextSize(1.0f);
        	btnTegakiEndHitujyunn.setHeight(1);
        }else {
        	btnTegakiEndHitujyunn.setTextSize(TypedValue.COMPLEX_UNIT_PX,ruleno);
        }
        
        btnTegakiEndCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX,ruleno);
		
		try {
			m_handler.setVisibility(R.id.q_end_base,View.VISIBLE);
			m_handler.setVisibility(R.id.q_btn_tegaki_end_syuuryou,View.VISIBLE);
		}catch(Exception e) {
	    }	
		
		if(DataGlobal.NORMAL_AU_FREE == 1) {
		}else {
			try {
				if(NPUtil.isApplicationLocked(m_activity.getApplicationContext())) {
					m_handler.setVisibility(R.id.q_btn_tegaki_end_hitujyunn, View.GONE);	
				}else {
					m_handler.setVisibility(R.id.q_btn_tegaki_end_hitujyunn, View.VISIBLE);
				}
			}catch(Exception e) {
			}
		}
		
		try {
			m_handler.setVisibility(R.id.q_btn_tegaki_end_cancel,View.VISIBLE);
		}catch(Exception e) {
		}
		
		float settingwidth = (ruleno*17);
		if(settingwidth > DataGlobal.screenWidth * 0.950f ) {
			settingwidth = (DataGlobal.screenWidth * 0.950f);
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)settingwidth,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, (int)(DataGlobal.displayScaledDensity * 8), 0, (int)(DataGlobal.displayScaledDensity * 8));
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		
		btnTegakiEndSyuuryou.setLayoutParams(lp);
		btnTegakiEndHitujyunn.setLayoutParams(lp);
		btnTegakiEndCancel.setLayoutParams(lp);
		
		if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
			btnTegakiEndSyuuryou.setTypeface(DataGlobal.IPAX0208Gothic);
			btnTegakiEndHitujyunn.setTypeface(DataGlobal.IPAX0208Gothic);
			btnTegakiEndCancel.setTypeface(DataGlobal.IPAX0208Gothic);
		}
		
		btnTegakiEndSyuuryou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				normalStop();
			}
		});
		
		if(DataGlobal.NORMAL_AU_FREE == 1) {
		}else {
			btnTegakiEndHitujyunn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For the two dictionary app types, checkHitujyunn probes installed packages:
					// a found package at status 2 opens it through toHitujyunn, status 1 asks for
					// an update, and anything else or no package asks to install.
					switch (mEnCallAppType) {
						case ExtCallAppNewNazoriApp:
							callNewNazoriApp();
							break;
						case ExtCallNAzoriNoApp:
							toNewNazoriAppGooglePlay();
							break;
						case ExtCallAppNazoriProVersion:
						case ExtCallAppNazoriFreeVersion:
							checkHitujyunn();
							if(getHitujyunApp == 0) {
								if(hitujyunnVersionStatus[0] == 1) {
									toGooglePlay(1);
								}else if(hitujyunnVersionStatus[0] == 2) {
									toHitujyunn();
								}else {
									toGooglePlay(0);
								}
							}else if(getHitujyunApp == 1) {
								if(hitujyunnVersionStatus[1] == 1) {
									toGooglePlay(2);
								}else if(hitujyunnVersionStatus[1] == 2) {
									toHitujyunn();
								}else {
									toGooglePlay(0);
								}
							}else if(getHitujyunApp == 2) {
								if(hitujyunnVersionStatus[2] == 1) {
									toGooglePlay(1);
								}else if(hitujyunnVersionStatus[2] == 2) {
									toHitujyunn();
								}else {
									toGooglePlay(0);
								}
							}else if(getHitujyunApp == 10) {
								toGooglePlay(0);
							}else {
								toCancel();
							}
							break;
						default:
							break;
					}

				}
			});
		}
		
		btnTegakiEndCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					m_handler.setVisibility(R.id.q_end_base,View.INVISIBLE);	
					m_handler.setVisibility(R.id.q_btn_tegaki_end_syuuryou,View.INVISIBLE);	
					m_handler.setVisibility(R.id.q_btn_tegaki_end_hitujyunn,View.INVISIBLE);
					m_handler.setVisibility(R.id.q_btn_tegaki_end_cancel,View.INVISIBLE);
					toCancel();
				}catch(Exception e) {
				}
			}
		});
	}

	/**
	 * Ends the question through the pass path. With no pass used yet it reveals the answer, sets
	 * pass_press and keeps the answer on screen for count milliseconds; the reveal sound plays
	 * only when count is 1000. It then records activity number 1 and opens the result screen when
	 * an activity is available.
	 */
	private void onClickBtnTegakiAnswer(final int count) {
		quizend = true;
		m_waitThread = new Thread(
				new Runnable() {
					@Override
					public void run() {
						enableViewMenu = false;
						setTargetButtonEnable(enableViewMenu);
						timerQuitReq = true;
						
						if(m_handler == null) {
							m_handler = new NPHandler(m_activity);		
						}
						// quizPassCnt is 0 unless passQuiz ran its first stage; only then is the
						// answer revealed here, otherwise the result screen opens at once.
						if(DataGlobal.quizPassCnt == 0) {
							m_handler.setText(R.id.btn_tegaki_answer,"パス");
							if (SoundStatus.SoundStatusResult(m_activity)) {
								if(count == 1000) {
									if(DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
										try {
											m_soundPool.play(m_sounds[2], 0.9f, 0.9f, 0, 0, 1.0f);
										}catch(Exception e) {
										}
									}
								}
							}
							try {
								Thread.sleep(100);
							}catch(Exception e) {}
							if(DataGlobal.quizStrDiv == null) {
								nip09quiz.preferencesGet();
							}

							pass_press = true;
							if(DataGlobal.quizStrDiv != null) {
								try {
									mondaiwaku.doUpdate();
										
									if(m_handler == null) {
										m_handler = new NPHandler(m_activity);		
									}
									if(m_handler != null) {
										m_handler.post(new Runnable() {
											@Override
											public void run() {
												webviewMaker();
											}
										});
									}
								}catch(Exception e) {
									
								}
							}
							try {
								Thread.sleep(count);
							}catch(Exception e) {
								
							}
						}

						nip09_quiz.quiz_nomalonpause = true;
						if(m_activity == null) {
							m_activity = secondAct;
						}
						if(m_activity != null) {
						nip09_quiz.nextPageInterstitialResult = true;
						DataGlobal.fromActivityNum = 1;

						SharedPreferences pref = m_activity.getSharedPreferences("activtoactivto",Activity.MODE_PRIVATE);
						SharedPreferences.Editor ed = pref.edit();
						ed.putInt("from_activity_num", DataGlobal.fromActivityNum);
						ed.commit();

						Intent intent2 = new Intent(m_activity.getApplicationContext(), nip09_result.class);
						m_activity.startActivity(intent2);
						m_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		        		m_activity.finish();
						}
					}
				}
				);
		m_waitThread.start();
	}

	/**
	 * Two-stage pass: the first call (quizPassCnt 0) adds the elapsed time to the fail time,
	 * reveals the answer and sets the count to 1; the second adds it to the pass time, sets the
	 * count to 2 and moves on, so requestNextQuiz counts the question as both failed and passed.
	 * Further calls do nothing until the count is reset.
	 */
	public void passQuiz() {
		if(m_handler == null) {
			m_handler = new NPHandler(m_activity);
		}
		if(DataGlobal.quizPassCnt == 0) {
			DataGlobal.quizFailTime[DataGlobal.gameModeYomiKakiFlg] += System.currentTimeMillis() - DataGlobal.startTime;
			m_handler.setText(R.id.btn_tegaki_answer,"パス");
			DataGlobal.quizPassCnt++;
			if (SoundStatus.SoundStatusResult(m_activity)) {
				if(DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
					try {
						m_soundPool.play(m_sounds[2], 0.9f, 0.9f, 0, 0, 1.0f);
					}catch(Exception e) {
					}
				}
			}
			if(DataGlobal.quizStrDiv == null) {
				nip09quiz.preferencesGet();
			}
			if(DataGlobal.quizStrDiv != null) {
				mondaiwaku.doUpdate();
				if(m_handler == null) {
					m_handler = new NPHandler(m_activity);
				}
				if(m_handler != null) {
					m_handler.post(new Runnable() {
						@Override
						public void run() {
							webviewMaker();
						}
					});
				}
			}
		}else if(DataGlobal.quizPassCnt == 1) {
			DataGlobal.quizPassTime[DataGlobal.gameModeYomiKakiFlg] += System.currentTimeMillis() - DataGlobal.startTime;
			DataGlobal.quizPassCnt++;
			if (SoundStatus.SoundStatusResult(m_activity)) {
				if(DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
					try {
						m_soundPool.play(m_sounds[3], 0.9f, 0.9f, 0, 0, 1.0f);
					}catch(Exception e) {
					}
				}
			}
			requestNextQuiz();
			timerThread();
		}
	}
	
	/**
	 * Starts from 10 and all zeros, then probes two packages by version code: the first needs at
	 * least 46 and the second at least 35; below that the status is 1, otherwise 2. A missing
	 * package leaves its status 0 and getHitujyunApp unchanged.
	 */
	private void checkHitujyunn() {
		getHitujyunApp = 10;
		hitujyunnVersionStatus = new int[3];
		for(int i=0;i<hitujyunnVersionStatus.length;i++) {
			hitujyunnVersionStatus[i] = 0;
		}
		
		if(m_activity != null) {
			PackageManager pm = m_activity.getPackageManager(); 
	        try { 
	            if(pm.getPackageInfo( "com.belmerel.nar04_f", PackageManager.GET_META_DATA ).versionCode < 46) {
	            	hitujyunnVersionStatus[0] = 1;
	            }else {
	            	hitujyunnVersionStatus[0] = 2;
	            }
	            getHitujyunApp = 0;
	        } catch ( PackageManager.NameNotFoundException e ) { 
	        } 
	        
	        try { 
	            if(pm.getPackageInfo( "com.belmerel.nar04", PackageManager.GET_META_DATA ).versionCode < 35) {
	            	hitujyunnVersionStatus[1] = 1;
	            }else {
	            	hitujyunnVersionStatus[1] = 2;
	            }
	            getHitujyunApp = 1;
	        } catch ( PackageManager.NameNotFoundException e ) { 
	        } 
		}
	}
	
	/**
	 * Plays the tap sound and replaces this screen with the top activity using the reverse slide
	 * animation.
	 */
	private void normalStop() {
		enableViewMenu = true;
		setTargetButtonEnable(enableViewMenu);
		if (SoundStatus.SoundStatusResult(m_activity)) {
			if(DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
				try {
					m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
				}catch(Exception e) {
				}
			}
		}
		
		enableViewMenu = true;
		setTargetButtonEnable(enableViewMenu);
	    Intent intent = new Intent(m_activity.getApplicationContext(), nip09_top.class);
		m_activity.startActivity(intent);
		m_activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
		m_activity.finish();
	}
	
	/**
	 * Builds search data for the current question and hands it to ToHitsujyunnDataCreate, then
	 * sleeps on the calling thread while creation is flagged busy, at most six 500 ms polls plus
	 * 200 ms. goToHitsujyunn makes the next resume finish the question.
	 */
	private void callNewNazoriApp() {
		LogUtil.d("NP5", "「新・筆順辞典」の呼び出しアクション");

		NewHitsujunSearchData.createSearchDataWithCurrentQuestion();

		enableViewMenu = true;
		setTargetButtonEnable(enableViewMenu);

		if (SoundStatus.SoundStatusResult(m_activity)) {
			if(DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
				try {
					m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
				}catch(Exception e) {
				}
			}
		}

		DataGlobal.fromQuizMenu = 1;
		DataGlobal.searchWord = NewHitsujunSearchData.searchWords;
		DataGlobal.toHitujyunn = true;
		ToHitsujyunnDataCreate beginsub = new ToHitsujyunnDataCreate();
		beginsub.callNewHitsujunDataCreate(m_activity);
		int i=0;
		while(beginsub.isToHitsujyunnDataCreate) {
				try {
					Thread.sleep(500);
				}catch(Exception e) {
				}
			if(i>4) {
				break;
			}
			i++;
		}
		try {
			Thread.sleep(200);
		}catch(Exception e) {
		}
		goToHitsujyunn = true;
	}


	private void toHitujyunn() {
		enableViewMenu = true;
		setTargetButtonEnable(enableViewMenu);
		if (SoundStatus.SoundStatusResult(m_activity)) {
			if(DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
				try {
					m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
				}catch(Exception e) {
				}
			}
		}
		
		// The search character is the one right after the answer bracket, ｛ in mode 0 and （
		// otherwise. Only a single character is accepted; when the bracket ends the string,
		// substring throws, ansMoji stays empty and nothing is launched.
		int p1SenterNo = DataGlobal.quizStr.length();
		String kioicon = "｛";
        if(DataGlobal.gameModeYomiKakiFlg != 0) kioicon = "（";	
		for(int i=0;i<DataGlobal.quizStr.length();i++) {
			p1SenterNo = DataGlobal.quizStr.indexOf(kioicon);
		}
		int p1AnsNo = p1SenterNo+1;
		int p1EndNo = p1SenterNo+2;
		String ansMoji = "";
		try {
			ansMoji = DataGlobal.quizStr.substring(p1AnsNo, p1EndNo);
		}catch(Exception e) {
		}
		int ansMojiLength = ansMoji.length();
		if(ansMoji != null && ansMoji != "" && ansMojiLength == 1) {
			DataGlobal.fromQuizMenu = 1;
			DataGlobal.searchWord = ansMoji;
			DataGlobal.toHitujyunn = true;
			ToHitsujyunnDataCreate beginsub = new ToHitsujyunnDataCreate();
			beginsub.dataCreate(m_activity);
			int i=0;
			while(beginsub.isToHitsujyunnDataCreate) {
				try {
					Thread.sleep(500);
				}catch(Exception e) {
				}
				if(i>4) {
					break;
				}
				i++;
			}
			try {
				Thread.sleep(200);
			}catch(Exception e) {
			}
			goToHitsujyunn = true;
		}
	}

	/**
	 * Asks before opening the store page of the newer stroke-order app; cancel just closes the
	 * dialog, and a failed launch is ignored.
	 */
	private void toNewNazoriAppGooglePlay() {
		AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
		builder.setCancelable(false);
		builder.setCustomTitle(LayoutInflater.from(m_activity).inflate(R.layout.dialog_layout, null));
		builder.setMessage("新・筆順辞典をインストールします。");
		builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse("market://details?id=com.belmerel.nar15");
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					m_activity.startActivity(intent);
				} catch(Exception e) {
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * yesno 0 uses the install wording and any other value the update wording; on OK, yesno 2
	 * opens the listing of the second probed package and 0 or 1 the first, while DataGlobal.amazon
	 * selects a different store scheme.
	 */
	private void toGooglePlay(final int yesno) {
		AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
		builder.setCancelable(false);
		builder.setCustomTitle(LayoutInflater.from(m_activity).inflate(R.layout.dialog_layout, null));
		if(DataGlobal.amazon) {	
			if(yesno == 0) {
				builder.setMessage("常用漢字筆順辞典が必要です。");
			}else {
				builder.setMessage("常用漢字筆順辞典のバージョンアップが必要です。");				
			}
		}else {
			if(yesno == 0) {
				builder.setMessage("常用漢字筆順辞典をインストールします。");
			}else {
				builder.setMessage("常用漢字筆順辞典のバージョンアップが必要です。");
			}
		}
		
		builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = null;
				if(DataGlobal.amazon) {
					 uri = Uri.parse("amzn://apps/android?p=com.belmerel.nar04am");
				}else {
					if(yesno == 2) {
						 uri = Uri.parse("market://details?id=com.belmerel.nar04");
					}else {
						
						 uri = Uri.parse("market://details?id=com.belmerel.nar04_f");
					}
				}
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					m_activity.startActivity(intent);
				} catch(Exception e) {
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Closes the exit menu: re-enables input, forgets the menu button views so the next opening
	 * looks them up again, and restarts the countdown from the remaining time through
	 * timerThreadBody.
	 */
	private void toCancel() {
		enableViewMenu = true;
		setTargetButtonEnable(enableViewMenu);
		activdialog = false;
		if (SoundStatus.SoundStatusResult(m_activity)) {
			if(DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
				try {
					m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
				}catch(Exception e) {
				}
			}
		}
	    if(btnTegakiEndSyuuryou != null) {
	    	btnTegakiEndSyuuryou = null;		    	
	    }
	    if(btnTegakiEndHitujyunn != null) {
	    	btnTegakiEndHitujyunn = null;
		}
	    if(btnTegakiEndCancel != null) {
	    	btnTegakiEndCancel = null;
		}
	    
	    
	    try {
	    	btnTegakiExit.setEnabled(false);
	    	setTargetButtonEnable(true);
	    	timerThreadBody();
	    }catch(Exception e) {
	    	
	    }
	}




	/**
	 * Passing true stops the countdown; false only clears the flag and does not restart a
	 * countdown that already ended.
	 */
	public void changeQuizTimerStop(boolean gamequiz_timerstop2) {
		timerQuitReq = gamequiz_timerstop2;
	}
	
	/**
	 * Advances to the next question: updates statistics from quizPassCnt (0 correct, 1 or more
	 * failed, 2 also passed), adjusts the level, draws a question that avoids earlier ones, splits
	 * it, picks the choices and shows them. On the restore path the drawn question is replaced by
	 * the saved snapshot.
	 */
	public void requestNextQuiz() {
		System.gc();
		timerQuitReq = true;

		// A negative quizNo marks the start of a run: question 0 in mode 1, or in gameMode 2 mode
		// 0 at level 4 for both modes; other game modes start route 0 at that route's level.
		if (DataGlobal.quizNo < 0) {
			DataGlobal.quizNo = 0;
			DataGlobal.gameModeYomiKakiFlg = 1;
			if(DataGlobal.gameMode == 2) {
				DataGlobal.gameModeYomiKakiFlg = 0;
				DataGlobal.quizLevel[0] = 4;
				DataGlobal.quizLevel[1] = 4;
			}else {
				DataGlobal.quizRootNo = 0;
				DataGlobal.quizLevel[0] = DataQuiz.quizRouteParam[DataGlobal.quizRootNo][0];
				DataGlobal.quizLevel[1] = DataQuiz.quizRouteParam[DataGlobal.quizRootNo][0];
				DataGlobal.quizBlockNo = 0;
				DataGlobal.quizBlockAnsNum = 0;
			}
		} else {
			// Each correct answer adds to the combo, and the combo flag turns on from the second
			// in a row; the fail streak is cleared. A fail or pass does the reverse.
			if (DataGlobal.quizPassCnt <= 0) {
				if(DataGlobal.quizAnsLog == null) {
					nip09quiz.preferencesGet();
				}
				// The answer log is reloaded from preferences if the static array was lost.
				DataGlobal.quizAnsLog[DataGlobal.quizNo] = true;
				DataGlobal.quizAnsNum[DataGlobal.gameModeYomiKakiFlg] += 1;
				DataGlobal.quizComboNum[DataGlobal.gameModeYomiKakiFlg] += 1;
				if(DataGlobal.quizComboNum[DataGlobal.gameModeYomiKakiFlg] > 1) {
					DataGlobal.quizComboFlg[DataGlobal.gameModeYomiKakiFlg] = true;
				}
				if(DataGlobal.quizComboNum[DataGlobal.gameModeYomiKakiFlg] >
					DataGlobal.quizComboMaxNum[DataGlobal.gameModeYomiKakiFlg]) {
					DataGlobal.quizComboMaxNum[DataGlobal.gameModeYomiKakiFlg] =
						DataGlobal.quizComboNum[DataGlobal.gameModeYomiKakiFlg];
				}
				
				DataGlobal.quizFailComboNum[DataGlobal.gameModeYomiKakiFlg] = 0;
				DataGlobal.quizFailComboFlg[DataGlobal.gameModeYomiKakiFlg] = false;
			} else {
				DataGlobal.quizAnsLog[DataGlobal.quizNo] = false;
				DataGlobal.quizFailNum[DataGlobal.gameModeYomiKakiFlg] += 1;
				if(DataGlobal.quizPassCnt >= 2) {
					DataGlobal.quizPassNum[DataGlobal.gameModeYomiKakiFlg] += 1;
				}
				DataGlobal.quizFailComboNum[DataGlobal.gameModeYomiKakiFlg] += 1;
				if(DataGlobal.quizFailComboNum[DataGlobal.gameModeYomiKakiFlg] > 1) {
					DataGlobal.quizFailComboFlg[DataGlobal.gameModeYomiKakiFlg] = true;
				}
				DataGlobal.quizComboNum[DataGlobal.gameModeYomiKakiFlg] = 0;
				DataGlobal.quizComboFlg[DataGlobal.gameModeYomiKakiFlg] = false;
			}
			
			// quizNo advances only for fresh questions; a restored one keeps its number.
			if(nip09_quiz.top_to_quiz) {
				DataGlobal.quizNo++;
			}
			
			// In gameMode 2 the level rises by one per correct answer while a streak of two or
			// more runs, up to 10, and falls by one per miss during a fail streak, down to 0,
			// except at question numbers 10 and 20. Example: at level 4, two correct in a row give
			// 5 and a third gives 6.
			if(DataGlobal.gameMode == 2) {
				if(DataGlobal.quizPassCnt <= 0) {
					if(DataGlobal.quizComboFlg[DataGlobal.gameModeYomiKakiFlg] == true) {
						DataGlobal.quizLevel[DataGlobal.gameModeYomiKakiFlg]++;
						if(DataGlobal.quizLevel[DataGlobal.gameModeYomiKakiFlg] > 10) {
							DataGlobal.quizLevel[DataGlobal.gameModeYomiKakiFlg] = 10;
						}
					}
				}else {
					if(DataGlobal.quizNo == 10 || DataGlobal.quizNo == 20) {
					}else {
						if(DataGlobal.quizFailComboFlg[DataGlobal.gameModeYomiKakiFlg] == true) {
							DataGlobal.quizLevel[DataGlobal.gameModeYomiKakiFlg]--;
							if(DataGlobal.quizLevel[DataGlobal.gameModeYomiKakiFlg] < 0) {
								DataGlobal.quizLevel[DataGlobal.gameModeYomiKakiFlg] = 0;
							}
						}
					}
				}
				if(DataGlobal.quizNo >= 99) {
					DataGlobal.quizNo = 0;
					DataGlobal.quizNo2 += 99;
				}
				
			}else {
				// Route mode works in blocks of three questions: after the third, the next route
				// is read from column 5 minus the correct count of the route table row, so 3
				// correct reads column 2 and 0 correct column 5. A row with column 1 at 0 supplies
				// the new level; otherwise the route returns to 0.
				if(DataGlobal.quizPassCnt <= 0) {
					DataGlobal.quizBlockAnsNum++;
				}
				DataGlobal.quizBlockNo++;
				if(DataGlobal.quizBlockNo >= 3) {
					DataGlobal.quizRootNo = 
						DataQuiz.quizRouteParam[DataGlobal.quizRootNo][5-DataGlobal.quizBlockAnsNum];
					if(DataQuiz.quizRouteParam[DataGlobal.quizRootNo][1] == 0) {
						DataGlobal.quizLevel[DataGlobal.gameModeYomiKakiFlg] =
							DataQuiz.quizRouteParam[DataGlobal.quizRootNo][0];
						DataGlobal.quizBlockNo = 0;
						DataGlobal.quizBlockAnsNum = 0;
					}else {
						DataGlobal.quizRootNo = 0;
						if(DataGlobal.quizNo >= 99) {
							DataGlobal.quizNo = 0;
							DataGlobal.quizNo2 += 99;
						}
					}
				}
			}
		}
		
		// Question numbers wrap at 99 with the offset carried in quizNo2, so the display value
		// quizNo + 1 + quizNo2 keeps counting: after 99 comes 0 + 1 + 99 = 100.
		if(DataGlobal.quizNo >= 99) {
			DataGlobal.quizNo = 0;
			DataGlobal.quizNo2 += 99;
		}

		DataGlobal.quizStr = getNextQuizString(
				DataGlobal.gameModeYomiKakiFlg,
				DataGlobal.quizLevel[DataGlobal.gameModeYomiKakiFlg]);
		// The target character is the one right after the opening bracket found by
		// getNextQuizString.
		String questionMojiBeforeMsg = DataGlobal.quizStr.substring(beforeMojiPos + 1, beforeMojiPos + 2);
		quizMondaiMojiLog[DataGlobal.quizNo] = questionMojiBeforeMsg;
		
		// Redraw when the question or its target character was already used; restart the scan at most 20 times
		int tryCount = 0;
		for(int i=0;i<DataGlobal.quizNo;i++) {

			if(DataGlobal.quizStr.equals(DataGlobal.quizStrLog[i]) || questionMojiBeforeMsg.equals(quizMondaiMojiLog[i])) {
			
				DataGlobal.quizStr = getNextQuizString(
						DataGlobal.gameModeYomiKakiFlg,
						DataGlobal.quizLevel[DataGlobal.gameModeYomiKakiFlg]);
				questionMojiBeforeMsg = DataGlobal.quizStr.substring(beforeMojiPos + 1, beforeMojiPos + 2);
				quizMondaiMojiLog[DataGlobal.quizNo] = questionMojiBeforeMsg;
				tryCount++;
				if(tryCount <= 20) {
					i = -1;
				}
			}
		}
		// Restoring replaces the freshly drawn question with the saved one; a failure while
		// copying hands control to NpTaskBranch to restart from the root activity.
		try {
			if(!nip09_quiz.top_to_quiz) {

				for(int i=0;i<2;i++) {
					for(int j=0;j<10;j++) {
						DataGlobal.quizStrDiv[i][j] = nip09_quiz.save_quizStrDiv[i][j];
					}
				}
				DataGlobal.quizStr = nip09_quiz.save_quizStr;
				DataGlobal.gameModeYomiKakiFlg = nip09_quiz.save_gameModeYomiKakiFlg;
			}
		}catch(Exception e) {
			NpTaskBranch npt = new NpTaskBranch();
			npt.startRootAct(m_activity);
		}
		
		DataGlobal.quizStrLog[DataGlobal.quizNo] = DataGlobal.quizStr;

		DataGlobal.quizStrKouho = "";
		// A new 2 by 10 array each time, so the log entry stored below keeps this question's own
		// sections.
		DataGlobal.quizStrDiv = (String[][])java.lang.reflect.Array.newInstance(String.class,
		        new int[] { 2, 10 });
		DataGlobal.quizStrAnsIdx =
			divideQuizString(DataGlobal.gameModeYomiKakiFlg, DataGlobal.quizStr, DataGlobal.quizStrDiv);
		// divideQuizString returns -1 when no answer section was found; index 0 is used then.
		if(DataGlobal.quizStrAnsIdx < 0) {
			DataGlobal.quizStrAnsIdx = 0;
		}
		// Logs are indexed by quizNo, which the wrap above keeps within 0 to 98.
		DataGlobal.quizStrDivLog[DataGlobal.quizNo] = DataGlobal.quizStrDiv;
		DataGlobal.quizStrAnsIdxLog[DataGlobal.quizNo] = DataGlobal.quizStrAnsIdx;
		// 表示する問題文の文字数（盤面の文字サイズ切替に使う）
		DataGlobal.mondaiLengthCount = 0;
		for( String moji : DataGlobal.quizStrDiv[1] ) {
			if( moji != null ) DataGlobal.mondaiLengthCount += moji.length();
		}
		DataGlobal.quizPassCnt = 0;
		DataGlobal.quizAnsPos = 0;
		
		// The display number includes the quizNo2 offset.
		m_handler.setText(R.id.txt_quiz_no,
				String.valueOf(DataGlobal.quizNo+1 + DataGlobal.quizNo2) + "問目");

		try {
			m_handler.setVisibility(R.id.btn_tegaki_detect,View.INVISIBLE);             
			m_handler.setVisibility(R.id.btn_tegaki_erase,View.INVISIBLE);
		}catch(Exception e) {
			
		}
		
		if(save_quizMondaiList == null) {
			save_quizMondaiList = new String[8];
			for(int i=0;i<save_quizMondaiList.length;i++) {
				save_quizMondaiList[i] = "";
			}
		}
		
		// Fresh questions draw new choices; restored ones reuse the saved characters and insert
		// the saved wrong candidates at the front of DataWordShot.quizMondaiList. Any failure
		// sends the app to its root activity.
		if(nip09_quiz.top_to_quiz) {
			getSelectionKouho();
		}else {
			m_lastAnswerNum = nip09_quiz.save_seikai;
			try {
				selectionLabel[nip09_quiz.save_answerNum_no] = true;
				selectionLabelMoji[nip09_quiz.save_answerNum_no] = nip09_quiz.selectionLabelMoji.charAt(0);
				selectionLabelMoji[0] = nip09_quiz.first_ans.charAt(0);
				selectionLabelMoji[1] = nip09_quiz.second_ans.charAt(0);
				selectionLabelMoji[2] = nip09_quiz.third_ans.charAt(0);
				selectionLabelMoji[3] = nip09_quiz.four_ans.charAt(0);
				selectionLabelMoji[4] = nip09_quiz.fifth_ans.charAt(0);
				selectionLabelMoji[5] = nip09_quiz.six_ans.charAt(0);
				selectionLabelMoji[6] = nip09_quiz.seven_ans.charAt(0);
				selectionLabelMoji[7] = nip09_quiz.eight_ans.charAt(0);
				DataWordShot.quizMondaiList.add(0,save_quizMondaiList[0]);
				DataWordShot.quizMondaiList.add(1,save_quizMondaiList[1]);
				DataWordShot.quizMondaiList.add(2,save_quizMondaiList[2]);
				DataWordShot.quizMondaiList.add(3,save_quizMondaiList[3]);
				DataWordShot.quizMondaiList.add(4,save_quizMondaiList[4]);
				DataWordShot.quizMondaiList.add(5,save_quizMondaiList[5]);
				DataWordShot.quizMondaiList.add(6,save_quizMondaiList[6]);
				DataWordShot.quizMondaiList.add(7,save_quizMondaiList[7]);
				
			}catch(Exception e) {
				NpTaskBranch npt = new NpTaskBranch();
				npt.startRootAct(m_activity);
			}
		}
		

		if(nip09_quiz.top_to_quiz) {
			setKouhoMoji();
		}else {
			m_handler.setText(R.id.firstBtn,nip09_quiz.first_ans);                                               
			m_handler.setText(R.id.secondBtn,nip09_quiz.second_ans);
			m_handler.setText(R.id.thirdBtn,nip09_quiz.third_ans);
			m_handler.setText(R.id.fourthBtn,nip09_quiz.four_ans);
			m_handler.setText(R.id.fifthBtn,nip09_quiz.fifth_ans);
			m_handler.setText(R.id.sixthBtn,nip09_quiz.six_ans);
			m_handler.setText(R.id.seventhBtn,nip09_quiz.seven_ans);
			m_handler.setText(R.id.eighthBtn,nip09_quiz.eight_ans);
		}

		
		if(DataGlobal.quizStrDiv == null) {
			nip09quiz.preferencesGet();
		}
		if(DataGlobal.quizStrDiv != null) {
			mondaiwaku.doUpdate();
			if(m_handler == null) {
				m_handler = new NPHandler(m_activity);		
			}
			if(m_handler != null) {
				m_handler.post(new Runnable() {
					@Override
					public void run() {
						webviewMaker();
					}
				});
			}
		}
		
		// Start of the answer time; passQuiz adds the milliseconds elapsed since this point.
		DataGlobal.startTime = System.currentTimeMillis();
		if (SoundStatus.SoundStatusResult(m_activity)) {
			if(DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
				// The first question of a session plays its appearance sound after a 900 ms delay;
				// later ones play at once.
				if(nip09_quiz.firstSound) {
					nip09_quiz.firstSound = false;
					delaySound();
				}else {
					try {
						m_soundPool.play(m_sounds[1], 0.9f, 0.9f, 0, 0, 1.0f);
					}catch(Exception e) {
					}
				}
			}
		}
		setTargetButtonEnable(true);
	}

	/**
	 * Picks a random string from the pool for this mode and level. An answer section longer than
	 * one character is cut to its first character: in "ab｛xyz｝c" the brackets sit at 2 and 6, the
	 * gap 4 exceeds 2, and the result is "ab｛x｝c". The random source is created once and shared
	 * through DataGlobal.rand.
	 */
	private String getNextQuizString(int yomiKaki, int level) {
		
		int r;
		if (DataGlobal.rand == null) {
			DataGlobal.rand = new Random();
			DataGlobal.rand.setSeed(System.currentTimeMillis());
		}
		
		r = DataGlobal.rand.nextInt(DataQuiz.quizString[yomiKaki][level].length);
		String str;
		str = DataQuiz.quizString[yomiKaki][level][r];
		
		int p2AnalyzerPos;
        if(yomiKaki == 0) {
        	beforeMojiPos = str.indexOf("｛");
        	p2AnalyzerPos= str.indexOf("｝");
        }else {
        	beforeMojiPos = str.indexOf("（");
        	p2AnalyzerPos = str.indexOf("）");
        }
        int quiz2Length = (p2AnalyzerPos - beforeMojiPos);
        if(quiz2Length > 2) {
        	String str1 = str.substring(0, beforeMojiPos + 2);
        	String str2 = str.substring(p2AnalyzerPos, str.length());
        	str = str1 + str2;
        }

		return str;
	}
	
	// Splits the quiz string into kanji (row 0) and reading (row 1) sections; returns the index of the answer section
	private int divideQuizString(
			int yomiKaki,
			String str, String[][] divStr) {
		
		// For mode 0, "ab｛x｝c" yields reading row "ab", "x", "c" and kanji row "", "", and returns
		// 1, the index of the ｛ section. A （ section fills only the kanji row and a ｛ section only
		// the reading row; ［ fills the kanji row, then collects following characters up to kana or
		// a bracket into the reading row. A missing closing bracket makes substring throw.
		String qq = str.toString();
		int p1Section = -1;
    	String[][] dp = (String[][])java.lang.reflect.Array.newInstance(String.class,
    	        new int[] { 2, 10 });
    	
    	int[] ip = new int[3];
    	int cntGenKanji = 0;
    	int cntGenYomi = 0;
    	
    	while(qq.length() > 0) {
    		String q1 = qq.substring(0, 1);
    		String q2 = qq.substring(1);
    		if((q1.equals("（"))) {
    			ip[0] = q2.indexOf("）");
    			dp[0][cntGenKanji] = q2.substring(0, ip[0]);
    			qq = q2.substring(ip[0]+1, q2.length());
    			
    			p1Section = cntGenKanji;
    			cntGenKanji++;

    		}else if(q1.equals("｛")){
    			ip[0] = q2.indexOf("｝");
    			dp[1][cntGenYomi] = q2.substring(0, ip[0]);
    			qq = q2.substring(ip[0]+1, q2.length());
    			p1Section = cntGenYomi;
    			
    			cntGenYomi++;

    		}else if(q1.equals("［")){
    			ip[0] = q2.indexOf("］");
    			dp[0][cntGenKanji] = q2.substring(0, ip[0]);
    			cntGenKanji++;
    			
    			qq = q2.substring(ip[0]+1, q2.length());
    			
    			String wato = "";
    			while(qq.length() > 0) {
    				String qq2 = qq.substring(0, 1);
    				if((qq2.matches("\\p{InHiragana}{1}")) || (qq2.matches("\\p{InKatakana}{1}"))
    						|| (qq2.equals("（")) || (qq2.equals("｛")) || (qq2.equals("［"))) {
    					break;
    				}
    				wato = wato + qq2;
    				qq = qq.substring(1);
    			}
    			dp[1][cntGenYomi] = wato;
    			cntGenYomi++;
    			
    		}else {
    			// Plain text adds an empty kanji cell and reads up to whichever of the three
    			// opening brackets comes first, or to the end of the string.
    			dp[0][cntGenKanji] = "";
    			cntGenKanji++;
    			ip[0] = q2.indexOf("（");
    			ip[1] = q2.indexOf("｛");
    			ip[2] = q2.indexOf("［");
    			if((ip[0] >= 0) && (ip[1] < 0 || ip[0] < ip[1]) && (ip[2] < 0 || ip[0] < ip[2])) {
    				dp[1][cntGenYomi] = q1 + q2.substring(0, ip[0]);
    				cntGenYomi++;
    				qq = q2.substring(ip[0], q2.length());
    			}else if((ip[1] >= 0) && (ip[0] < 0 || ip[1] < ip[0]) && (ip[2] < 0 || ip[1] < ip[2])) {
    				dp[1][cntGenYomi] = q1 + q2.substring(0, ip[1]);
    				cntGenYomi++;
    				qq = q2.substring(ip[1], q2.length());
    			}else if((ip[2] >= 0) && (ip[0] < 0 || ip[2] < ip[0]) && (ip[1] < 0 || ip[2] < ip[1])) {
    				dp[1][cntGenYomi] = q1 + q2.substring(0, ip[2]);
    				cntGenYomi++;
    				qq = q2.substring(ip[2], q2.length());
    			}else {
    				dp[1][cntGenYomi] = q1 + q2;
    				cntGenYomi++;
    				qq = "";
    			}
    		}
    	}
    	
		String c = "";
		// In mode 1 the answer section's kanji and reading cells swap, so row 1 at the returned
		// index holds the answer text in both modes.
		if(yomiKaki == 1 && p1Section >= 0) {		
			c = dp[0][p1Section];	
			dp[0][p1Section] = dp[1][p1Section];
			dp[1][p1Section]= c;
		}
	    // Only the first cntGenYomi columns are copied into the caller's array.
	    for(int i=0;i<cntGenYomi;i++) {
	    	divStr[0][i]=dp[0][i];
	    	divStr[1][i]=dp[1][i];
	    }

	    return p1Section;
    }

	/**
	 * Reports whether the route row exists and has a nonzero column 1; quizNo and blockNo are not
	 * read.
	 */
	public static boolean isQuizEnd(int quizNo, int rootNo, int blockNo) {
		return rootNo >= 0 && rootNo < DataQuiz.quizRouteParam.length && DataQuiz.quizRouteParam[rootNo][1] > 0;
	}
    
    /**
     * Picks the correct slot and seven wrong characters. The correct slot is random 0 to 7 but
     * differs from the previous one. Wrong characters come from a window of up to 16 entries of
     * DataWordShot.quizMondaiList around the answer: with the answer at index 3 in a list of 100,
     * indexes 0 to 10 are eligible.
     */
    private void getSelectionKouho() {
    	String selectMondai = "";
		selectMondai = DataGlobal.quizStrDiv[1][DataGlobal.quizStrAnsIdx];
    	
		int r = DataWordShot.quizMondaiList.indexOf(selectMondai);
		
		
		int ansNum = -1;
		do {
			// Redraws until the slot differs from the last one; m_lastAnswerNum of -1 accepts any
			// first draw.
			ansNum = DataGlobal.rand.nextInt(8) % 8;
		} while(ansNum < 0 || ansNum == m_lastAnswerNum);
		
		nip09_quiz.save_seikai = ansNum;
		m_lastAnswerNum = ansNum;
		
		
		try {
			if(selectionLabelMoji == null) {
				selectionLabelMoji = new char[8];
			}
			// A null or empty answer, or any failure here, abandons the quiz and returns to the
			// top activity.
			if(selectMondai == null) {
    			Intent intent = new Intent(m_activity.getApplicationContext(), nip09_top.class);
    			m_activity.startActivity(intent);
    			m_activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
    			m_activity.finish();
    			return;
			}else if("".equals(selectMondai)) {
    			Intent intent = new Intent(m_activity.getApplicationContext(), nip09_top.class);
    			m_activity.startActivity(intent);
    			m_activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
    			m_activity.finish();
    			return;
			}
		}catch(Exception e) {
			Intent intent = new Intent(m_activity.getApplicationContext(), nip09_top.class);
    		m_activity.startActivity(intent);
    		m_activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
    		m_activity.finish();
    		return;
		}
		
		// Unfilled slots hold a space, so the duplicate check below only matches characters
		// already placed.
		for(int i = 0; i < 8; i++) {
			if(i == ansNum) {
				selectionLabel[i] = true;
				selectionLabelMoji[i] = selectMondai.charAt(0);
				nip09_quiz.save_answerNum_no = i;
				nip09_quiz.selectionLabelMoji = selectMondai;
			}else {
				selectionLabel[i] = false;
				selectionLabelMoji[i] = " ".charAt(0);
			}
		}
		int idx1 = r-8;
		int idx2 = r+8;
		if(idx2 > DataWordShot.quizMondaiList.size()) {
			idx2 = DataWordShot.quizMondaiList.size();
		}
		if(idx1 < 0) {
			idx1 = 0;
		}
		int needEnd = idx2-idx1;
		for(int i = 0;i<8;i++) {
			
			// An empty candidate list makes needEnd 0, and Random.nextInt then throws
			// IllegalArgumentException.
			int s = DataGlobal.rand.nextInt(needEnd) % needEnd;
			s = s + idx1;
			
			String q1 = DataWordShot.quizMondaiList.get(s);
			
			int j=0;
			int tryCount = 0;
			// A candidate equal to any shown character is redrawn and the scan restarts from slot
			// 0; after 20 redraws the last draw is kept even if it repeats.
			for(j=0;j<selectionLabelMoji.length;j++) {

				if(q1.equals(String.valueOf(selectionLabelMoji[j]))) {
					s = DataGlobal.rand.nextInt(needEnd) % needEnd;
					s = s+idx1;
					q1 = DataWordShot.quizMondaiList.get(s);

					tryCount++;
					if(tryCount <= 20) {
						j = -1;
					}
				}
			}
			
			// The correct slot keeps the answer character; the draw made for it is discarded.
			if(!selectionLabel[i]) {
				selectionLabelMoji[i] = q1.charAt(0);
				save_quizMondaiList[i] = q1;
			}
		}
    }
    
    /**
     * Returns true when the first character of check equals any of the eight labels; check must
     * not be empty.
     */
    private Boolean chaeckKouhoMatch(String check,
    		Boolean[] selectionLabel,
    		char[] selectionLabelMoji) {
    	
    	boolean ret = false;
    	
    	for(int i=0;i<8;i++) {
    		if(selectionLabelMoji[i] == check.charAt(0)) {
    			ret = true;
    			break;
    		}
    	}
    	
    	return ret;
    }
    
    /**
     * Puts the eight characters on the buttons and copies them into nip09_quiz static fields for
     * restoring; a failure while copying sets invalid_savedata.
     */
    private void setKouhoMoji() {
		m_handler.setText(R.id.firstBtn,String.valueOf(selectionLabelMoji[0]));                                               
		m_handler.setText(R.id.secondBtn,String.valueOf(selectionLabelMoji[1]));
		m_handler.setText(R.id.thirdBtn,String.valueOf(selectionLabelMoji[2]));
		m_handler.setText(R.id.fourthBtn,String.valueOf(selectionLabelMoji[3]));
		m_handler.setText(R.id.fifthBtn,String.valueOf(selectionLabelMoji[4]));
		m_handler.setText(R.id.sixthBtn,String.valueOf(selectionLabelMoji[5]));
		m_handler.setText(R.id.seventhBtn,String.valueOf(selectionLabelMoji[6]));
		m_handler.setText(R.id.eighthBtn,String.valueOf(selectionLabelMoji[7]));
		
		nip09_quiz.selectionLabelMoji_save = new String[8];
		for(int i=0;i<nip09_quiz.selectionLabelMoji_save.length;i++) {
			nip09_quiz.selectionLabelMoji_save[i] = String.valueOf(selectionLabelMoji[i]);
		}
		try {
			nip09_quiz.first_ans = String.valueOf(selectionLabelMoji[0]);
			nip09_quiz.second_ans = String.valueOf(selectionLabelMoji[1]);
			nip09_quiz.third_ans = String.valueOf(selectionLabelMoji[2]);
			nip09_quiz.four_ans = String.valueOf(selectionLabelMoji[3]);
			nip09_quiz.fifth_ans = String.valueOf(selectionLabelMoji[4]);
			nip09_quiz.six_ans = String.valueOf(selectionLabelMoji[5]);
			nip09_quiz.seven_ans = String.valueOf(selectionLabelMoji[6]);
			nip09_quiz.eight_ans = String.valueOf(selectionLabelMoji[7]);
		}catch(Exception e) {
			
			nip09_quiz.invalid_savedata = true;
		}

    }
    
	/**
	 * Plays the correct-answer animation on its own thread: after 200 ms and the sound, the four
	 * circle frames show in turn 17 ms apart and the last is held 500 ms. Unless the countdown
	 * timed out meanwhile, the next question is drawn and a new countdown starts; input is
	 * re-enabled at the end either way.
	 */
	public void doMaru() {
		m_maruThread = new Thread(
				new Runnable() {
					@Override
					public void run() {
						isDoMaru = true;
						if(!timeout) {
							try {
								Thread.sleep(200);
							}catch(Exception e) {}
							
							if (SoundStatus.SoundStatusResult(m_activity)) {
								if(DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
									try {
										m_soundPool.play(m_sounds[4], 0.9f, 0.9f, 0, 0, 1.0f);
									}catch(Exception e) {
									}
								}
							}
						
							try {
							m_handler.setVisibility(R.id.img_maru01,View.VISIBLE);             
							}catch(Exception e) {	
							}
							try {
							Thread.sleep(17);
							}catch(Exception e) {
								
							}
							try {
								m_handler.setVisibility(R.id.img_maru01,View.INVISIBLE);             	
								m_handler.setVisibility(R.id.img_maru02,View.VISIBLE);
							}catch(Exception e) {
								
							}
							try {
							Thread.sleep(17);
							}catch(Exception e) {
								
							}	
							try {
								m_handler.setVisibility(R.id.img_maru02,View.INVISIBLE);             	
								m_handler.setVisibility(R.id.img_maru03,View.VISIBLE);
							}catch(Exception e) {
								
							}
							try {
							Thread.sleep(17);
							}catch(Exception e) {
								
							}	
							try {
								m_handler.setVisibility(R.id.img_maru03,View.INVISIBLE);             	
								m_handler.setVisibility(R.id.img_maru04,View.VISIBLE);
							}catch(Exception e) {
								
							}
							try {
								Thread.sleep(500);
							}catch(Exception e) {

							}
						}
						
						// timeout is checked again because the countdown thread may set it while
						// the animation runs.
						if(!timeout) {
							requestNextQuiz();
						}
						try {
						m_handler.setVisibility(R.id.img_maru01,View.INVISIBLE);             
						m_handler.setVisibility(R.id.img_maru02,View.INVISIBLE);
						m_handler.setVisibility(R.id.img_maru03,View.INVISIBLE);
						m_handler.setVisibility(R.id.img_maru04,View.INVISIBLE);
						}catch(Exception e) {
							
						}
						if(!timeout) {
							timerThread();
						}
						enableViewMenu = true;
						setTargetButtonEnable(enableViewMenu);
						quizSelectedAnswer = QUIZ_ANSWER_NO_SELECTED;
						isDoMaru = false;
					}
				}
				);
		m_maruThread.start();
	}
	/**
	 * A fresh question starts at 10.5 seconds and a restored one at the saved time minus 0.5; the
	 * label resets to 10 before the first tick.
	 */
	public void timerThread() {
		timeout = false;
		if(!nip09_quiz.top_to_quiz) {
			m_timer = nip09_quiz.save_m_timer - 0.5f;
		}else {
			m_timer = 10.0f + 0.5f;
		}
		m_handler.setText(R.id.txt_quiz_time, "10秒");
		timerThreadBody();
	}
	/**
	 * After a 250 ms delay the loop subtracts 0.5 every 500 ms and shows whole seconds, so from
	 * 10.5 the labels run 10, 09 and down to 00, and zero is reached after 21 ticks, about 10.75
	 * seconds. Each tick saves the time into nip09_quiz. The timeout fires only when the loop
	 * ended at exactly 0 and this thread is still the current countdown.
	 */
	private void timerThreadBody() {
		timerQuitReq = false;
		m_timeThread = new Thread(
			new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(250);
					}catch(Exception e) {															
					}
					while (m_timer > 0 && !timerQuitReq && Thread.currentThread() == m_timeThread) {
						try {
							Thread.sleep(500);
						}catch(Exception e) {															
						}
						
						// While paused, each iteration sleeps three more seconds and leaves the
						// time unchanged, though the label is still rewritten.
						if(gamequiz_timerstop) {
							try {
							Thread.sleep(3000);
							}catch(Exception e) {															
							}
						}
						if(!gamequiz_timerstop) {
							m_timer -= 0.5f;
						}
						final String timeStr = String.format("%02d秒", (int)m_timer);
						if(m_handler != null) {
							m_handler.setText(R.id.txt_quiz_time, timeStr);
						}
						nip09_quiz.save_m_timer = m_timer;

					}
					if(m_timer == 0 && Thread.currentThread() == m_timeThread) {
						timeout = true;
						setTargetButtonEnable(false);
						huseikaiProcessTimeOut();
					}
				}
			}
		);
		m_timeThread.start();
	}
    /**
     * Two-step input gate on a worker thread: 500 ms after the call the start-up guard clears, and
     * 500 ms later fowerdActivityQuiz opens the buttons.
     */
    public void doTouchoff_quiz() {
    	try {
    		m_touchoff_quiz = null;
    	}catch(Exception e) {
    		
    	}
    	m_touchoff_quiz = new Thread(
    			new Runnable() {
    				@Override
    				public void run() {
    					
    					try {
    						Thread.sleep(500);
    					}catch(Exception e){
    					}

    					try {
    						runprogram_quiz  = false;
    					}catch(Exception e) {
    						
    					}

    					try {
    						Thread.sleep(500);
    					}catch(Exception e){
    					}

    					try {
    						fowerdActivityQuiz = true;
    					}catch(Exception e) {
    						
    					}

    				}
    			}
    	);
    	m_touchoff_quiz.start();
    }
    
    /**
     * Redraws the question view; exceptions, including a view already dropped by release, are
     * swallowed.
     */
    private void webviewMaker() {
		try {
			questionTextView.doUpdate();

		}catch(Exception e) {
			
		}
	    
	}
	private static String getHtmlClearString(){
		StringBuffer b = new StringBuffer();
        b.append("<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=UTF-8\"></head><body><div\">");
        b.append("</div></body></html>");
        return b.toString();
	}
	
	/**
	 * Reads the system font scale from the resources configuration, falling back to 1.3 on
	 * failure.
	 */
	private void setFontScale() {
		
		fontScale = 1.0f;
		Resources res = m_activity.getResources();
		try {
			fontScale = res.getConfiguration().fontScale;
			
		}catch(Exception e) {
			fontScale = 1.3f;
		}
	}
	
	/**
	 * Redisplays the saved question from nip09_quiz static fields with its saved choices, timer
	 * and scores, with input disabled. With interrupt_status 1 it also sets the answer position
	 * and ends the question through the pass path after 3 seconds; with 0 the callers re-enable
	 * input themselves.
	 */
	public void toHitujyunnProcess(int interrupt_status) {
		enableViewMenu = false;
		setTargetButtonEnable(enableViewMenu);
			try {
				DataGlobal.quizStrDiv = (String[][])java.lang.reflect.Array.newInstance(String.class,
				         new int[] { 2, 10 });
				for(int i=0;i<2;i++) {
					for(int j=0;j<10;j++) {
						DataGlobal.quizStrDiv[i][j] = nip09_quiz.save_quizStrDiv[i][j];
					}
				}
				DataGlobal.quizStr = nip09_quiz.save_quizStr;
				DataGlobal.gameModeYomiKakiFlg = nip09_quiz.save_gameModeYomiKakiFlg;
			}catch(Exception e) {
				NpTaskBranch npt = new NpTaskBranch();
				npt.startRootAct(m_activity);
			}
		
		DataGlobal.quizStrLog[DataGlobal.quizNo] = DataGlobal.quizStr;
		DataGlobal.quizStrAnsIdx =
			nip09_quiz.save_quizStrAnsIdx;
		if(DataGlobal.quizStrAnsIdx < 0) {
			DataGlobal.quizStrAnsIdx = 0;
		}
		if(interrupt_status == 1) {
			DataGlobal.quizAnsPos = nip09_quiz.save_quizStrAnsIdx;
		}
		DataGlobal.quizStrDivLog[DataGlobal.quizNo] = DataGlobal.quizStrDiv;
		DataGlobal.quizStrAnsIdxLog[DataGlobal.quizNo] = DataGlobal.quizStrAnsIdx;

		m_handler.setText(R.id.txt_quiz_no,
				String.valueOf(DataGlobal.quizNo+1 + DataGlobal.quizNo2) + "問目");


		try {
			m_handler.setVisibility(R.id.btn_tegaki_detect,View.INVISIBLE);             
			m_handler.setVisibility(R.id.btn_tegaki_erase,View.INVISIBLE);
		}catch(Exception e) {
			
		}
		
		m_lastAnswerNum = nip09_quiz.save_seikai;
		m_timer = nip09_quiz.save_m_timer;
		DataGlobal.volidAnswerCnt = nip09_quiz.save_volidAnswerCnt;
		DataGlobal.highScoreAnswer = nip09_quiz.save_highScoreAnswer;
		try {
			// Any missing saved label sends the app back to its root activity through
			// NpTaskBranch.
			m_handler.setText(R.id.firstBtn,nip09_quiz.selectionLabelMoji_save[0]);                      
			m_handler.setText(R.id.secondBtn,nip09_quiz.selectionLabelMoji_save[1]);
			m_handler.setText(R.id.thirdBtn,nip09_quiz.selectionLabelMoji_save[2]);
			m_handler.setText(R.id.fourthBtn,nip09_quiz.selectionLabelMoji_save[3]);
			m_handler.setText(R.id.fifthBtn,nip09_quiz.selectionLabelMoji_save[4]);
			m_handler.setText(R.id.sixthBtn,nip09_quiz.selectionLabelMoji_save[5]);
			m_handler.setText(R.id.seventhBtn,nip09_quiz.selectionLabelMoji_save[6]);
			m_handler.setText(R.id.eighthBtn,nip09_quiz.selectionLabelMoji_save[7]);
		}catch(Exception e) {
			
			NpTaskBranch npt = new NpTaskBranch();
			npt.startRootAct(m_activity);
		}
		
		if(DataGlobal.quizStrDiv != null) {
			mondaiwaku.doUpdate();
			if(m_handler == null) {
				m_handler = new NPHandler(m_activity);		
			}
			if(m_handler != null) {
				m_handler.post(new Runnable() {
					@Override
					public void run() {
						webviewMaker();
					}
				});
			}

		}
		
		if(interrupt_status == 1) {
			onClickBtnTegakiAnswer(3000);
		
		}
		
	}
	
	/**
	 * Plays the appearance sound 900 ms later on the handler's thread, checking the activity,
	 * handler and sound references again when it runs.
	 */
	private void delaySound() {
		if(m_activity == null) return;
		if(m_handler == null) return;
		if(m_soundPool == null || m_sounds == null) return;
		m_handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				try {
					if(m_activity == null ||
						m_handler == null ||
						m_soundPool == null ||
						m_sounds == null) return;
					if (SoundStatus.SoundStatusResult(m_activity)) {
						if(DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
							m_soundPool.play(m_sounds[1], 0.9f, 0.9f, 0, 0, 1.0f);
						}
					}
				}catch(Exception e) {
					
				}
			}
		}, 900);
	}
	
	/**
	 * Sizes the header from the shorter screen side: each button is one sixth of it and 1.8 times
	 * wider than high, so 1080 gives 180 by 100 pixels with 6 dp margins; header text sizes come
	 * from UtilCalculate for four button widths.
	 */
	private void buttonSizeSetting() {
		LogUtil.d("NP", "==== GameTop#buttonSizeSetting START ====");
		if(m_UtilCalculate == null) {
			m_UtilCalculate = new UtilCalculate();
		}
		float screenWidth;
		if(DataGlobal.screenWidth > DataGlobal.screenHeight) {
			screenWidth = DataGlobal.screenHeight;
		}else {
			screenWidth = DataGlobal.screenWidth;
		}
		int button2Width = (int)(screenWidth / 6f);
		int button2Height = (int)((float)button2Width / 1.80f);

		if((null != DataGlobal.IPAX0208Gothic) || (DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE)) {	
			txtTitle.setTypeface(DataGlobal.IPAX0208Gothic);
			txtQuizNo.setTypeface(DataGlobal.IPAX0208Gothic);
			txtQuizTime.setTypeface(DataGlobal.IPAX0208Gothic);
		}
		
		int margin = (int)(6 * DataGlobal.displayScaledDensity);

		int buttonTxtSize = m_UtilCalculate.utcTextSizeCalculate(0, button2Width * 4, 11.5f);
		int buttonTxtSize2 = m_UtilCalculate.utcTextSizeCalculate(0, button2Width, 3.5f);
		int buttonTxtSize3 = m_UtilCalculate.utcTextSizeCalculate(0, button2Width, 2.0f);
		m_UtilCalculate.utcTextSizeCalculate(1, button2Width, 23.5f);
		

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(button2Width
				,button2Height);
		lp.setMargins(margin, margin, margin, margin);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(button2Width
				,button2Height);
		lp2.setMargins(margin, 0, margin, 0);
		lp2.gravity = Gravity.CENTER_VERTICAL;
		
		btnTegakiExit.setLayoutParams(lp);
		btnTegakiExit.setTextSize(buttonTxtSize3);
		try {
			btnTegakiAnswer.setLayoutParams(lp2);
			btnTegakiAnswer.setTextSize(buttonTxtSize2);
		}catch(Exception e) {
			
		}
		
		txtTitle.setTextSize(buttonTxtSize);
		txtQuizNo.setTextSize(buttonTxtSize);
		txtQuizTime.setTextSize(buttonTxtSize);
		
		if((null != DataGlobal.TTEditFont_3042) && (DataGlobal.TTEditFont_3042 != Typeface.MONOSPACE)) {
			btnTegakiExit.setTypeface(DataGlobal.TTEditFont_3042);
			btnTegakiExit.setText("あ");
		}else {
			btnTegakiExit.setText("終了");
		}
	}

	
	/**
	 * Registers this listener for every magnetic-field and accelerometer sensor at UI rate,
	 * allocates the matrix and value buffers, resets blends and counters, and hides all notice
	 * images; stop, sleep and release unregister it.
	 */
	public void SenserStart()
	{
        mSensorManager = (SensorManager)m_activity.getSystemService(Context.SENSOR_SERVICE);

        List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);
		for (Sensor sensor : sensors) {
			if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				 mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
			}
			if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				 mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
			}
		}

		inR = new float[MATRIX_SIZE];
		outR = new float[MATRIX_SIZE];
		I = new float[MATRIX_SIZE];

		orientationValues = new float[3];
		magneticValues = new float[3];
		accelerometerValues = new float[3];
		
		try {


			runprogram_tate = false;
			accel_x = 1.0f;
			accel_y = 1.0f;
			accel_z = 1.0f;
			current_accel_z = 0.0f;
			accelerometerValues[0] = 0.0f;
			accelerometerValues[0] = 0.0f;
			accelerometerValues_0 = 0.0f;
			accelerometerValues_1 = 0.0f;


			dylaycount = 0;

			land_on = false;
			

			m_handler.setVisibility(R.id.img_tate_info_r1,View.INVISIBLE);    
			m_handler.setVisibility(R.id.img_tate_info_r2,View.INVISIBLE);   
			
			m_handler.setVisibility(R.id.img_tate_info_l1,View.INVISIBLE);    
			m_handler.setVisibility(R.id.img_tate_info_l2,View.INVISIBLE);  
			m_handler.setVisibility(R.id.img_tate_info_back,View.INVISIBLE);  
			m_handler.setVisibility(R.id.img_tate_info_back4,View.INVISIBLE);   
		}catch(Exception e) {
			
		}
	}

	/**
	 * Each event refreshes the stored reading of its sensor, converts the rotation to degrees and
	 * decides whether the device is sideways and on which side. After more than 20 sideways events
	 * the matching notice is shown and runprogram_tate blocks taps; the notice hides on a
	 * non-sideways event once tateThread has raised land_count above 1.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
        case Sensor.TYPE_MAGNETIC_FIELD:
            magneticValues = event.values.clone();
            break;
        case Sensor.TYPE_ACCELEROMETER:
            accelerometerValues = event.values.clone();
            break;
        }

        if (magneticValues != null && accelerometerValues != null) {
        	SensorManager.getRotationMatrix(inR, I, accelerometerValues, magneticValues);
        	SensorManager.remapCoordinateSystem(
        		inR,
                SensorManager.AXIS_X, 
                SensorManager.AXIS_Z, 
                outR);
            
        	SensorManager.getOrientation(outR, orientationValues);

            accel_x = radianToDegree(orientationValues[0]);
            accel_y = radianToDegree(orientationValues[1]);
            
            accel_z_add = 0;
            accel_z = radianToDegree(orientationValues[2]);

            // On MZ604 devices roll readings between -180 and -90 are shifted by 270 and others by
            // -90, so -120 becomes 150 and 0 becomes -90.
            if(DataGlobal.MZ604) {
            	if((accel_z < -90) 
            		&& (accel_z > -180)) {
            		accel_z_add = 270;
            	}else {
            		accel_z_add = -90;
            	}
            }
            accel_z += accel_z_add;
        }

		land_on = false;
		// Each blend weights the previous reading 0.7 and the current 0.3: a previous 10 and a
		// current 0 give 7.
		accelerometerValues_0 = (float)(accelerometerValues_0 * 0.7 + (float)accelerometerValues[0] * 0.3);
		accelerometerValues_1 = (float)(accelerometerValues_1 * 0.7 + (float)accelerometerValues[1] * 0.3);
		current_accel_z = (float)(current_accel_z * 0.7 + (float)accel_z * 0.3);

		// When the angles read exactly 0, 0 and -181 the decision uses the blended raw
		// accelerometer: Y beyond ±7 means sideways, and X crossing 6, or 5 when Z is at least 6,
		// flips seijyou, which inverts the side chosen from the sign of Y.
		if((accel_z == 0.0f) && (accel_y == 0.0f) && (accel_x == -181.0f)) {
			int hevylv = 6;
			if(accelerometerValues[2] >= 6 )hevylv = 5;

			if((accelerometerValues_0 > hevylv) 
					) {
				if(seijyou) {
					seijyou = false;
				}
			}else if((accelerometerValues_0 < -hevylv)) {
				if(!seijyou) {
					seijyou = true;
				}
			}		
				
			if((accelerometerValues_1 > 7) 
					|| (accelerometerValues_1 < -7) ) {
				land_on = true;

				
				if(seijyou) {
					if(accelerometerValues_0 < 0) {
						if((accelerometerValues_1 < -7))rightangle = false;
						if((accelerometerValues_1 > 7))rightangle = true;
					}else {
						if((accelerometerValues_1 < -7))rightangle = false;
						if((accelerometerValues_1 > 7))rightangle = true;
					}
				}else if(!seijyou) {
					if(accelerometerValues_0 < 0) {
						if((accelerometerValues_1 < -7))rightangle = true;
						if((accelerometerValues_1 > 7))rightangle = false;
					}else {
						if((accelerometerValues_1 < -7))rightangle = true;
						if((accelerometerValues_1 > 7))rightangle = false;
					}
				}
			
				// After a notice has been shown, this path keeps the side last shown.
				if(zenkaihyouji) {
					if(saverightangle)rightangle = true;
					else rightangle = false;				
				}
			}
		}else {
			// Otherwise a blended roll of 70 to 110 degrees with pitch within ±60 counts as
			// sideways for the left notice, and -110 to -70 for the right one.
			if((current_accel_z > 70) && (current_accel_z < 110)) {
				if(accel_y < 60 && accel_y > -60) {
					land_on = true;
					rightangle = false;
				}
			}
			if((current_accel_z > -110) && (current_accel_z < -70)) {
				if(accel_y < 60 && accel_y > -60) {
					land_on = true;
					rightangle = true;
				}
			}
		}
		// Nothing is shown while the exit menu is open. After showing, land_count and dylaycount
		// restart and the side is saved for the raw-accelerometer path.
		if(land_on && !activdialog) {
			if(++dylaycount > 20) {
				runprogram_tate = true;
			if(rightangle) {

				try {
					m_handler.setVisibility(R.id.img_tate_info_r1,View.VISIBLE);    
					m_handler.setVisibility(R.id.img_tate_info_r2,View.VISIBLE);   
					
					m_handler.setVisibility(R.id.img_tate_info_l1,View.INVISIBLE);    
					m_handler.setVisibility(R.id.img_tate_info_l2,View.INVISIBLE);  
					m_handler.setVisibility(R.id.img_tate_info_back,View.VISIBLE);  
					m_handler.setVisibility(R.id.img_tate_info_back4,View.VISIBLE); 
				}catch(Exception e) {
					
				}
			}else {
				try {
					m_handler.setVisibility(R.id.img_tate_info_r1,View.INVISIBLE);    
					m_handler.setVisibility(R.id.img_tate_info_r2,View.INVISIBLE);   
					
					m_handler.setVisibility(R.id.img_tate_info_l1,View.VISIBLE);    
					m_handler.setVisibility(R.id.img_tate_info_l2,View.VISIBLE);  
					m_handler.setVisibility(R.id.img_tate_info_back,View.VISIBLE);  
					m_handler.setVisibility(R.id.img_tate_info_back4,View.VISIBLE); 
				}catch(Exception e) {
					
				}	
			}
			land_count = 0;
			zenkaihyouji = true;
			if(rightangle) {
				saverightangle = true;
			}else {
				saverightangle = false;
			}
			
			dylaycount = 0;
		}}else {
			// land_count is raised only by tateThread, so the notice stays up until that loop has
			// ticked at least twice since the last showing.
			if(land_count > 1) {
				runprogram_tate = false;
				zenkaihyouji = false;
				try {

					m_handler.setVisibility(R.id.img_tate_info_r1,View.INVISIBLE);    
					m_handler.setVisibility(R.id.img_tate_info_r2,View.INVISIBLE);
					
					m_handler.setVisibility(R.id.img_tate_info_l1,View.INVISIBLE);    
					m_handler.setVisibility(R.id.img_tate_info_l2,View.INVISIBLE); 
					
					m_handler.setVisibility(R.id.img_tate_info_back,View.INVISIBLE);  
					m_handler.setVisibility(R.id.img_tate_info_back4,View.INVISIBLE);      
				}catch(Exception e) {
					
				}
				dylaycount = 0;
			}

		}
		// The blends are reset to the raw values here, so the next event blends against this
		// reading only.
		accelerometerValues_0 = accelerometerValues[0];
		accelerometerValues_1 = accelerometerValues[1];
		current_accel_z = accel_z;
	}

	/**
	 * Floors the angle in degrees: -0.1 radians is -5.73 degrees and becomes -6.
	 */
	int radianToDegree(float rad){
		return (int) Math.floor( Math.toDegrees(rad) ) ;
	}
    
	/**
	 * Accuracy changes are ignored.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Empty: setup is split between init and resume.
	 */
	@Override
	public void start() {
	}
	
	/**
	 * Replaces any running helper, since the old loop exits once m_tateThread points elsewhere.
	 * The helper raises land_count every 250 ms, wrapping from above 100 back to 5 so it stays
	 * above 1; an interrupted sleep hides the notice and clears runprogram_tate.
	 */
	public void tateThread() {
		try {
			m_tateThread = null;
		}catch(Exception e) {
			runprogram_tate = false;	
			try {
				m_handler.setVisibility(R.id.img_tate_info_r1,View.INVISIBLE);    
				m_handler.setVisibility(R.id.img_tate_info_r2,View.INVISIBLE);   
				
				m_handler.setVisibility(R.id.img_tate_info_l1,View.INVISIBLE);    
				m_handler.setVisibility(R.id.img_tate_info_l2,View.INVISIBLE);  
				m_handler.setVisibility(R.id.img_tate_info_back,View.INVISIBLE);  
				m_handler.setVisibility(R.id.img_tate_info_back4,View.INVISIBLE);  
			}catch(Exception e1) {
				
			}	
		}
		
		m_tateThread = new Thread(
				new Runnable() {
					@Override
					public void run() {
						
						while (tatetate && m_tateThread == Thread.currentThread()) { 
							land_count++;
							if(land_count>100) {
								land_count=5;
							}
							try { 
								Thread.sleep(250);
							} catch (Exception e) { 
								runprogram_tate = false;  
								try {
									m_handler.setVisibility(R.id.img_tate_info_r1,View.INVISIBLE);    
									m_handler.setVisibility(R.id.img_tate_info_r2,View.INVISIBLE);   
									
									m_handler.setVisibility(R.id.img_tate_info_l1,View.INVISIBLE);    
									m_handler.setVisibility(R.id.img_tate_info_l2,View.INVISIBLE);  
									m_handler.setVisibility(R.id.img_tate_info_back,View.INVISIBLE);  
                                    m_handler.setVisibility(R.id.img_tate_info_back4,View.INVISIBLE);  
                                }catch(Exception e1) {
									
								}	
							}
						} 
				    }
				}
				);
		m_tateThread.start();
	}
}
