/*
 * Runs a four-character idiom quiz screen. It picks a question string from the DataYoji_a tables,
 * splits it into single kanji, a reading and up to three meaning lines, and fills a tile grid of
 * decoy kanji with the correct kanji placed at random tiles. The results go into static fields
 * that YojijyukugoView reads, so quiz state is shared across instances and with the view. The
 * constructor runs init and then either draws a fresh question or only rebuilds the grid.
 * resumeYoji wires sounds, sizes, the exit panel and, on au_tab devices, the orientation sensors
 * and a 250 ms ticker thread that together decide when rotated "use portrait" hints appear. The
 * exit button pauses the timer and opens a confirm panel that either finishes to the top activity
 * or resumes play.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Random;

/**
 * Implements SensorEventListener so SenserStart can register this object for both sensors;
 * m_activity and m_handler come from GameBase.
 */
public class GameYojijyukugo extends GameBase implements SensorEventListener{

	private SensorManager mSensorManager;
	private UtilCalculate		m_UtilCalculate;
	public volatile static  boolean doMaruIsDone = false;

	public static int		all_tile_no;//漢字マトリクス表示数
	public static boolean	timer_start = false;//タイマー開始
	/**
	 * Seconds left on the quiz clock. requestNextQuiz adds 5 per question, capped at limittime,
	 * and onClickBtnTegakiExit does nothing once it is 1.5 or less.
	 */
	public static float		timeremain;
	/**
	 * Ceiling for timeremain, set to 60 in init.
	 */
	private static float	limittime;
	/**
	 * Idiom text with the reading and braces stripped, built by divideQuizStringMon; it is logged
	 * and used by rundQuiz to reject decoys that occur in the answer.
	 */
	private static String	hikakustring;
	public static int		palamlevel;
	public static int		quizPassCnt;

	/**
	 * Starts true and is cleared by the doTouchoff_yoji thread about 0.5 s after it starts.
	 */
	public boolean			runprogram_Yoji = true;
	/**
	 * Set true by the doTouchoff_yoji thread about 1 s after it starts.
	 */
	public boolean			fowerdActivityYoji = false;

	private Activity	secondAct;
	private NPHandler   secondHandler;

	/**
	 * Next slot of savedummyRandom1 that rundQuiz writes; it cycles through 0..19.
	 */
	private static int   rundquiz_count;
	private Button		btnTegakiRight;
	private TextView	txtTitle;
	private static  TextView	txtQuizNo;
	private Button		btnTegakiExit;

	/**
	 * Group index into yojiMondaiParam taken from column 1 of the level table; adding a random
	 * 0..9 to monlevelup*10 picks one of that group's ten rows.
	 */
	private static	int		monlevelup;

	/**
	 * Rolling history of asked idioms, parallel to yojiStrLog_ruby for their readings; logset_no
	 * points at the newest entry.
	 */
	public static	String[]	yojiStrLog;
	public static	String[]	yojiStrLog_ruby;
	/**
	 * Index of the newest log entry; -1 means no entry yet, so the first increment lands on 0.
	 */
	public static	int			logset_no;
	/**
	 * Reading of the current idiom, cut from between the full-width parentheses of the question
	 * string.
	 */
	public static	String		yojirubi;

	/**
	 * Distance between the full-width braces in the question string, capped at 5.
	 */
	private static int			mondai_def;
	/**
	 * Parsed question: [0][0..3] hold one kanji each, [0][4..7] hold "n" markers and [0][8] holds
	 * the reading.
	 */
	public static String[][]	monset;
	/**
	 * Marks the grid tiles that hold a correct kanji; rundQuiz clears it and sets the chosen
	 * tiles.
	 */
	public static boolean[]		monsetno;

	//辞書
	public static String[][]	imiset;

	/**
	 * Correct kanji for each of the four answer slots, copied where monset[0][4+i] is "n".
	 */
	public static String[]		temp_yoji;

	/**
	 * Decoy source indexes from the last 20 grids, so rundQuiz can redraw when one comes up again.
	 */
	private static int[]		savedummyRandom1;
	/**
	 * Question index chosen for each quiz number, scanned to avoid repeats; 100 slots match the
	 * 1..100 range of yoji_quizNo.
	 */
	private static int[]		save_randomquiz_no;

	/**
	 * Index of the current question within the level's yojiString row; getNextQuizStringMon and
	 * getNextQuizStringImi read it.
	 */
	public static int			randomquiz_no;
	public static	int			mondaikanji_no;

	/**
	 * Question number shown in the header; it keeps counting after yoji_quizNo wraps.
	 */
	public static int			text_yoji_quizNo;
	/**
	 * 1-based row in yojiMondaiLevelSet; after 100 it wraps to 81, so the last twenty rows repeat.
	 */
	public static int			yoji_quizNo;

  private SoundPool  m_soundPool;
  private  int         MAX_SOUND_COUNT = 2;
  /**
   * Sound ids from SoundPool.load: index 0 is the button sound and index 1 the entry sound.
   */
  private int[]        m_sounds        = new int[MAX_SOUND_COUNT];

  /**
   * Short-lived thread started by doTouchoff_yoji; release waits up to 1 s for it.
   */
  private  Thread m_touchoff_yoji;

	/**
	 * False while the exit confirm panel is open, and true again after cancel, finish or stop.
	 */
	public static boolean enableViewMenu;

	/**
	 * One matrix reused, after reset, for each of the four rotated hint bitmaps.
	 */
	private	 Matrix				mtx;

	//縦表示設定
  private static final float SEIKAIBONUS = 5.0f;
  /**
   * True while the exit panel is open; onSensorChanged does not count toward showing the portrait
   * hint then.
   */
  public static boolean activdialog;
  /**
   * True while a portrait hint is on screen, false once it is hidden.
   */
  public static boolean runprogram_tate;

  /**
   * Ticker thread for land_count; its loop ends once this field no longer refers to it or tatetate
   * is false.
   */
  private volatile Thread m_tateThread;

  /**
   * Rotation matrices are 4x4 so the 16-element form of SensorManager.getRotationMatrix is used.
   */
  private static final int MATRIX_SIZE = 16;
  private float[] inR;
  private float[] outR;
  private float[] inclinationMatrix;
  private float[] orientationValues;
  private float[] magneticValues;

  private float [] accelerometerValues;
  /**
   * Azimuth, pitch and roll in whole degrees; accel_z also carries accel_z_add.
   */
  private float   accel_x = 1;
  private float   accel_y = 1;
  private float   accel_z = 1;
  /**
   * Recomputed on every sensor event: true when the device is in a pose that should raise the
   * hint.
   */
  private boolean land_on     = false;
  /**
   * Incremented every 250 ms by the ticker thread and reset to 0 when a hint is shown; a
   * non-qualifying event hides the hint only once it exceeds 1.
   */
  private volatile int     land_count  = 0;
  /**
   * True selects the right-rotated hint images, false the left-rotated ones.
   */
  private boolean rightangle  = true;
  /**
   * Keeps the ticker loop running; stop, sleep and release clear it.
   */
  private volatile boolean tatetate    = true;
  /**
   * Direction of the hint last shown, reused while zenkaihyouji is true so the hint does not flip
   * sides.
   */
  private boolean saverightangle = true;
  private boolean zenkaihyouji = true;
  private float current_accel_z   = 0;    //加速度Z軸
  private ImageView viewtateinfo_r1;
  private ImageView viewtateinfo_r2;
  private ImageView viewtateinfo_l1;
  private ImageView viewtateinfo_l2;
  private ImageView viewtateinfo_back;
  /**
   * Blended accelerometer x and y readings used by the flat-pose branch of onSensorChanged.
   */
  private float     accelerometerValues_0 = 0;
  private float     accelerometerValues_1 = 0;
  /**
   * Counts qualifying sensor events; the hint is shown once it passes 20, then the count restarts.
   */
  private int       dylaycount    = 0;
  /**
   * Switches false or true as the blended x reading passes the threshold in one or the other
   * direction; it inverts how the y sign maps to rightangle.
   */
  private boolean   seijyou       = true;
  /**
   * Degree offset added to roll; nonzero only on MZ604 devices.
   */
  private int       accel_z_add   = 0;

  private Button btnTegakiEndSyuuryou;
  private Button btnTegakiEndCancel;

  public GameYojijyukugo(Activity act, NPHandler handler) {
    super(act, handler);

    // init must run first because requestNextQuiz writes into the arrays it allocates and sets
    // txtQuizNo, which it finds.
    init();

    // When the flag is set, only the tile grid is rebuilt from the current monset and
    // hikakustring, with no new question drawn; clearing the flag makes later constructions draw
    // normally.
    if (nip09_yojijyukugo.noTopOnCreate) {
      requestNextQuizClear();
      nip09_yojijyukugo.noTopOnCreate = false;

    } else {
      requestNextQuiz();    //一問目
    }

    // Kept as fallbacks that onClickBtnTegakiExit restores when m_activity or m_handler is null.
    secondAct       = act;
    secondHandler   = handler;
  }
  @Override
  public void init() {

    // Fresh arrays on every init, so history and repeat-avoidance data from an earlier instance
    // are dropped.
    yojiStrLog      = new String[100];
    yojiStrLog_ruby = new String[100];

    monset            = new String[1][20];
    monsetno          = new boolean[20];

    imiset            = new String[1][5];
    temp_yoji         = new String[5];

    savedummyRandom1  = new int[20];
    save_randomquiz_no = new int[100];

    yoji_quizNo         = 0;
    text_yoji_quizNo    = 0;

    // Five tiles until requestNextQuiz reads the real count from the level table.
    all_tile_no = 5;
    timer_start = false;

    quizPassCnt             = 3;
    nip09_yojijyukugo.yoji_level = 0;             //問題レベル
    logset_no = -1;
    rundquiz_count    = 0;

    // The clock starts full: timeremain equals limittime at 60 s.
    timeremain = 60.0f;
    limittime = 60.0f;

    btnTegakiExit              = (Button) m_activity.findViewById(R.id.btn_tegaki_exit);
    btnTegakiRight              = (Button) m_activity.findViewById(R.id.button2_invisible);

    txtTitle                    = (TextView)m_activity.findViewById(R.id.txt_title);
    txtQuizNo                = (TextView) m_activity.findViewById(R.id.txt_quiz_no);

    txtTitle.setText("四字熟語");
    txtQuizNo.setText("1問目");

    if (DataGlobal.TTEditFont_3042 != null|| DataGlobal.TTEditFont_3042 != Typeface.MONOSPACE){
      DataFont.loadTTEditFont_3042(m_activity);
    }
    if (DataGlobal.IPAX0208Gothic != null|| DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){
      DataFont.loadUtrillo0208Font(m_activity);
    }
    if ( DataGlobal.UtrilloProM_rot_line != null|| DataGlobal.UtrilloProM_rot_line != Typeface.MONOSPACE) {
      DataFont.load_UtrilloPro_M_rot_line(m_activity);
    }

    enableViewMenu = true;

    //縦画面処理
    if (DataGlobal.au_tab) {
      viewtateinfo_r1     = (ImageView)m_activity.findViewById(R.id.img_tate_info_r1);
      viewtateinfo_r2     = (ImageView)m_activity.findViewById(R.id.img_tate_info_r2);
      viewtateinfo_l1     = (ImageView)m_activity.findViewById(R.id.img_tate_info_l1);
      viewtateinfo_l2     = (ImageView)m_activity.findViewById(R.id.img_tate_info_l2);
      viewtateinfo_back   = (ImageView)m_activity.findViewById(R.id.img_tate_info_back);

      // Hint text is 24 px, raised to 42 px on two exact screen size and density combinations.
      int textfontSize = 24;
      if (DataGlobal.screenWidth == 1200f && DataGlobal.screenHeight == 1824f && DataGlobal.displayScaledDensity == 2.0){
        textfontSize = 42;
      } else if (DataGlobal.screenWidth == 1600f && DataGlobal.screenHeight <= 2560f && DataGlobal.screenHeight >= 2460f && DataGlobal.displayScaledDensity == 2.0){
        textfontSize = 42;
      }
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      paint.setColor(Color.WHITE);
      paint.setTextSize(textfontSize);
      String text = "このアプリは";
      Rect rect = new Rect();
      paint.getTextBounds(text, 0, text.length(), rect);
      Paint.FontMetrics fm = paint.getFontMetrics();
      // The bitmap is the text width plus 2 px by the font's top-to-bottom extent plus 2 px;
      // drawing at x=1 with the baseline at 1+|ascent| leaves a 1 px margin.
      int width = (int) paint.measureText(text) + 2;
      int height = (int) (fm.bottom + Math.abs(fm.top)) + 2;
      Bitmap viewtateinfoBitmap_l = Bitmap.createBitmap(
              width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(viewtateinfoBitmap_l);
      canvas.drawText(text, 1, 1 + Math.abs(fm.ascent), paint);

      paint = new Paint();
      paint.setAntiAlias(true);
      paint.setColor(Color.WHITE);
      paint.setTextSize(textfontSize);
      text = "縦画面でご利用ください";
      rect = new Rect();
      paint.getTextBounds(text, 0, text.length(), rect);
      fm = paint.getFontMetrics();
      width = (int) paint.measureText(text) + 2;
      height = (int) (fm.bottom + Math.abs(fm.top)) + 2;
      Bitmap viewtateinfoBitmap_r = Bitmap.createBitmap(
              width, height, Bitmap.Config.ARGB_8888);
      canvas = new Canvas(viewtateinfoBitmap_r);
      canvas.drawText(text, 1, 1 + Math.abs(fm.ascent), paint);

      //右回転
      mtx = new Matrix();
      mtx.reset();
      //回転
      mtx.postRotate(90, DataGlobal.screenWidth / 3, DataGlobal.screenHeight / 3);
      Bitmap rotatedBitmap_r1 = Bitmap.createBitmap(viewtateinfoBitmap_l,
              0, 0, viewtateinfoBitmap_l.getWidth(), viewtateinfoBitmap_l.getHeight(), mtx, true);
      // r1 and l1 carry the first phrase, r2 and l2 the second, so each side shows both phrases.
      viewtateinfo_r1.setImageBitmap(rotatedBitmap_r1);

      mtx.reset();
      //回転
      mtx.postRotate(90, DataGlobal.screenWidth / 3, DataGlobal.screenHeight / 3);
      Bitmap rotatedBitmap_r2 = Bitmap.createBitmap(viewtateinfoBitmap_r,
              0, 0, viewtateinfoBitmap_r.getWidth(), viewtateinfoBitmap_r.getHeight(), mtx, true);
      viewtateinfo_r2.setImageBitmap(rotatedBitmap_r2);

      //左回転
      mtx.reset();
      //回転
      mtx.postRotate(-90, DataGlobal.screenWidth / 3, DataGlobal.screenHeight / 3);
      Bitmap rotatedBitmap_l1 = Bitmap.createBitmap(viewtateinfoBitmap_l,
              0, 0, viewtateinfoBitmap_l.getWidth(), viewtateinfoBitmap_l.getHeight(), mtx, true);
      viewtateinfo_l1.setImageBitmap(rotatedBitmap_l1);

      mtx.reset();
      //回転
      mtx.postRotate(-90, DataGlobal.screenWidth / 3, DataGlobal.screenHeight / 3);
      Bitmap rotatedBitmap_l2 = Bitmap.createBitmap(viewtateinfoBitmap_r,
              0, 0, viewtateinfoBitmap_r.getWidth(), viewtateinfoBitmap_r.getHeight(), mtx, true);
      viewtateinfo_l2.setImageBitmap(rotatedBitmap_l2);

      mtx.reset();
      //backにも左回転の画像を透明で設定
      viewtateinfo_back.setImageBitmap(rotatedBitmap_l1);
      viewtateinfo_back.setAlpha(0);

      //縦画面ダイアログ出力停止
      activdialog = false;
    }
  }

  @Override
  void resume() {

  }

  /**
   * Resume-time setup that needs a live activity: sizes, sounds, the exit listener, the touch-off
   * thread and, on au_tab, sensors and the ticker.
   */
  void resumeYoji(Activity activity){

    // An existing m_activity is kept; the argument is used only when none is set.
    if (m_activity == null) {

      m_activity = activity;

      secondAct       = activity;
    }

    buttonSizeSetting();

    // Any previous pool is released before a new one is built, so repeated resumes do not hold
    // several pools; a failure here is swallowed and leaves sound calls inside their own try
    // blocks.
    try {
      if (m_soundPool != null) {
        m_soundPool.release();
      }
      // Two streams on the music stream; the last argument is the sample-rate quality that
      // SoundPool takes.
      m_soundPool = new SoundPool(MAX_SOUND_COUNT, AudioManager.STREAM_MUSIC, 0);
      m_sounds[0] = m_soundPool.load(m_activity, R.raw.wav_se_botan, 1);
      m_sounds[1]  = m_soundPool.load(m_activity, R.raw.wav_se_toujyou, 1);
    } catch (Exception e) {
    }

    btnTegakiExit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          onClickBtnTegakiExit();
      }
    });

    // Starts the thread that clears runprogram_Yoji after 0.5 s and sets fowerdActivityYoji after
    // 1 s.
    doTouchoff_yoji();

    // The entry sound plays at most once per set of firstSound, delayed 900 ms by delaySound.
    if (m_soundPool != null && nip09_yojijyukugo.firstSound){
      nip09_yojijyukugo.firstSound   = false;
      delaySound();
    }

    // Restores the header count when it is above 0; at 0 the text set earlier stays.
    if (text_yoji_quizNo > 0) {
      txtQuizNo.setText(text_yoji_quizNo + "問目");

    }

    // tatetate must be true before tateThread starts, or its loop exits at once; runprogram_tate
    // starts false because no hint is shown yet.
    tatetate  = true;
    runprogram_tate = false;

    //縦画面処理
    if (DataGlobal.au_tab && m_activity != null) {
      // SenserStart needs m_activity for getSystemService and m_handler to hide the hints.
      SenserStart();
      tateThread();
    }

  }

  @Override
  void start() {


  }

  @Override
  void stop() {

    // A non-null button means the exit panel was opened; hide it, restore the flags and drop the
    // references so the next opening looks the buttons up again.
    if (btnTegakiEndSyuuryou != null) {
      try {
        m_handler.setVisibility(R.id.q_end_base, View.INVISIBLE);
        m_handler.setVisibility(R.id.q_btn_tegaki_end_syuuryou, View.INVISIBLE);
        m_handler.setVisibility(R.id.q_btn_tegaki_end_cancel, View.INVISIBLE);
      } catch (Exception e) {
      }

      enableViewMenu = true;
      activdialog = false;
      if (btnTegakiEndSyuuryou != null) {
        btnTegakiEndSyuuryou = null;
      }
      if (btnTegakiEndCancel != null) {
        btnTegakiEndCancel = null;
      }
    }

    // On au_tab, hides every hint view and stops sensor updates; SenserStart must have run for
    // mSensorManager to be set.
    if (DataGlobal.au_tab) {
      //縦画面処理停止処理
      runprogram_tate = false;
      try {
        m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
        m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
        m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
        m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
        m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
        m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
      } catch (Exception e) {
      }

      mSensorManager.unregisterListener(this);
    }

    // Clearing tatetate ends the ticker loop within one 250 ms sleep.
    tatetate = false;
  }

  @Override
  void sleep() {

    // Only stops sensor updates and the ticker; any hint already on screen stays as it is.
    if (DataGlobal.au_tab) {
      //縦画面処理
      if (mSensorManager != null) {
        mSensorManager.unregisterListener(this);
      }
    }
    tatetate = false;
  }

  @Override
  public void release() {

    if (m_touchoff_yoji != null) {
      try {
        // Waits up to 1 s, which covers the thread's own two 500 ms sleeps.
        m_touchoff_yoji.join(1000);
      } catch (Exception e) {
      }
      try {
        m_touchoff_yoji = null;
      } catch (Exception e) {
      }
    }

    if (m_soundPool != null) {
      try {
        m_soundPool.release();
      } catch (Exception e) {
      }
    }

    //縦横画面検知処理停止処理
    try {
      if (DataGlobal.au_tab) {
        if (mSensorManager != null) {
          mSensorManager.unregisterListener(this);
        }

        // Runs inside the outer try, so a hint view that was never found does not stop release.
        viewtateinfo_r1.destroyDrawingCache();
        viewtateinfo_r2.destroyDrawingCache();
        viewtateinfo_l1.destroyDrawingCache();
        viewtateinfo_l2.destroyDrawingCache();
        viewtateinfo_back.destroyDrawingCache();

      }
    } catch (Exception e) {
    }

    if (m_tateThread != null){
      try {
        // Nulling the field makes the ticker's identity check fail, so its loop ends after the
        // current sleep.
        m_tateThread = null;
      } catch (Exception e) {
      }
    }

    tatetate = false;

    // Subclass cleanup runs first and GameBase.release runs last.
    super.release();
  }



  public void onClickBtnTegakiExit(){

    // At 1.5 s or less left the press is ignored, so the panel cannot open as time runs out.
    if (timeremain <= 1.5f){
      return;
    }
    enableViewMenu = false;
    activdialog = true;

    if  (SoundStatus.SoundStatusResult(m_activity)) {
      if (DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
        try {
          m_soundPool.play(m_sounds[0],0.9f, 0.9f, 0, 0, 1f);
        } catch (Exception e) {
        }
      }
    }

    // The clock is paused while the panel is shown; toCancel restarts it.
    timer_start       = false;

    if (m_activity == null){
      m_activity = secondAct;
    }

    if (m_handler == null) {
      m_handler = secondHandler;
    }

    // Buttons are looked up once per opening cycle; stop and toCancel null them so the next press
    // looks them up again.
    if (btnTegakiEndSyuuryou == null) {
      btnTegakiEndSyuuryou = (Button) m_activity.findViewById(R.id.q_btn_tegaki_end_syuuryou);
    }
    if (btnTegakiEndCancel == null){
      btnTegakiEndCancel = (Button) m_activity.findViewById(R.id.q_btn_tegaki_end_cancel);
    }

    if (m_UtilCalculate == null) {
      m_UtilCalculate = new UtilCalculate();
    }

    int buttonTextSize;

    // Text size comes from the screen width with factor 20 on tablets and 19 otherwise.
    if (DataGlobal.isTabletMode){
      buttonTextSize = m_UtilCalculate.textSizeCalculateMondai(0, (int) DataGlobal.screenWidth, 20f);
    } else {
      buttonTextSize = m_UtilCalculate.textSizeCalculateMondai(0, (int) DataGlobal.screenWidth, 19f);
    }

    btnTegakiEndSyuuryou.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
    btnTegakiEndCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);

    try {
      m_handler.setVisibility(R.id.q_end_base, View.VISIBLE);
      m_handler.setVisibility(R.id.q_btn_tegaki_end_syuuryou, View.VISIBLE);
      m_handler.setVisibility(R.id.q_btn_tegaki_end_cancel, View.VISIBLE);
    } catch (Exception e) {
    }

    // Width is 17 times the text size, capped at 95% of the screen: size 60 on a 1080 px screen
    // gives 1020, which is kept, while size 70 gives 1190, cut to 1026.
    float tempwidth   = 17f * buttonTextSize;  //画面幅の95%まで
    if (tempwidth >  DataGlobal.screenWidth * 0.95f) {
      tempwidth = DataGlobal.screenWidth * 0.95f;
    }
    float buttonWidth   = tempwidth;
    // 8 dp vertical margin, scaled by the display density.
    float buttonParmage = 8 * DataGlobal.displayScaledDensity;

    LinearLayout.LayoutParams lpTegakiEndSyuuryou = new LinearLayout.LayoutParams((int) buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    lpTegakiEndSyuuryou.setMargins(0, (int) buttonParmage, 0, (int) buttonParmage);
    lpTegakiEndSyuuryou.gravity = Gravity.CENTER_HORIZONTAL;

    btnTegakiEndSyuuryou.setLayoutParams(lpTegakiEndSyuuryou);
    // One LayoutParams object is shared by both buttons, so they get the same width and margins.
    btnTegakiEndCancel.setLayoutParams(lpTegakiEndSyuuryou);

    if (DataGlobal.IPAX0208Gothic != null|| DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){
      btnTegakiEndSyuuryou.setTypeface(DataGlobal.IPAX0208Gothic);
      btnTegakiEndCancel.setTypeface(DataGlobal.IPAX0208Gothic);
    }

    // Listeners are set again on each opening, replacing the ones set before.
    btnTegakiEndSyuuryou.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          normalStop();
        }
    });

    btnTegakiEndCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          m_handler.setVisibility(R.id.q_end_base, View.INVISIBLE);
          m_handler.setVisibility(R.id.q_btn_tegaki_end_syuuryou, View.INVISIBLE);
          m_handler.setVisibility(R.id.q_btn_tegaki_end_cancel, View.INVISIBLE);
        } catch (Exception e) {
        }
        toCancel();
      }
    });

  }

  /**
   * Confirm path: plays the button sound, starts nip09_top with a slide transition and finishes
   * this activity.
   */
  private void normalStop(){

    enableViewMenu = true;

    if  (SoundStatus.SoundStatusResult(m_activity)) {
      if (DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
        try {
          m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1f);
        } catch (Exception e) {
        }
      }
    }

    enableViewMenu = true;
    //トップページへ遷移
    Intent intent = new Intent(m_activity.getApplicationContext(), nip09_top.class);
    m_activity.startActivity(intent);
    // overridePendingTransition has to follow startActivity to apply to this switch.
    m_activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
    m_activity.finish();
  }

  /**
   * Cancel path: the panel has already been hidden by its listener; this restores the flags, drops
   * the button references and restarts the clock.
   */
  private void toCancel() {

    enableViewMenu = true;
    activdialog = false;

    if  (SoundStatus.SoundStatusResult(m_activity)) {
      if (DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
        try {
          m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1f);
        } catch (Exception e) {
        }
      }
    }

    if (btnTegakiEndSyuuryou != null) {
      btnTegakiEndSyuuryou = null;
    }
    if (btnTegakiEndCancel != null) {
      btnTegakiEndCancel = null;
    }

    timer_start       = true;
  }

  /**
   * Draws the next question and fills all quiz state for it: level settings, a non-repeating
   * question index, the parsed kanji, reading and meaning, the log entry and the tile grid, then
   * adds 5 s to the clock.
   */
  public static void requestNextQuiz() {
    // Both counters advance, but only yoji_quizNo wraps, going from 101 back to 81.
    yoji_quizNo++;
    text_yoji_quizNo++;
    if (yoji_quizNo > 100) {
      yoji_quizNo = 81;
    }

    txtQuizNo.setText(text_yoji_quizNo + "問目");

    //問題レベル設定
    int monLevel = DataYoji_a.yojiMondaiLevelSet[yoji_quizNo - 1][0];

    monlevelup = DataYoji_a.yojiMondaiLevelSet[yoji_quizNo - 1][1];

    all_tile_no =     DataYoji_a.yojiMondaiLevelSet[yoji_quizNo - 1][2];//漢字マトリクス表示数

    // The shared Random is created and time-seeded on first use only.
    if (DataGlobal.rand == null) {
      DataGlobal.rand = new Random();
      DataGlobal.rand.setSeed(System.currentTimeMillis());
    }

    // With row length L and T=L/3, level 0 draws from [0,T), level 1 from [T,2T) and other levels
    // from [2T-2,3T-2); for L=300 these are 0..99, 100..199 and 198..297.
    if (monLevel == 0) {//前半から出題
      randomquiz_no = DataGlobal.rand.nextInt(DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3);

    } else if (monLevel == 1){//中盤から出題
      int rMiddle = DataGlobal.rand.nextInt(DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3);
      randomquiz_no = (DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3) + rMiddle ;

    } else {//後半から出題
      int rLast = DataGlobal.rand.nextInt(DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3);
      randomquiz_no = 2*(DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3) + rLast - 2;

    }

    //同じ問題を除外する
    for (int j = 0 ; j < save_randomquiz_no.length ; j++) {
      if (save_randomquiz_no[j] == randomquiz_no) {

        if (monLevel == 0) {//前半から出題
          randomquiz_no = DataGlobal.rand.nextInt(DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3);

        } else if (monLevel == 1){//中盤から出題
          int rMiddle = DataGlobal.rand.nextInt(DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3);
          randomquiz_no = (DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3) + rMiddle ;

        } else {//後半から出題
          int rLast = DataGlobal.rand.nextInt(DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3);
          randomquiz_no = 2*(DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3) + rLast - 2;

        }

        //重複があれば選び直して最初から確認する（やり直しは20回まで）
        int retryCount = 0;
        for (int i = 0 ; i < save_randomquiz_no.length ; i++) {

          if (save_randomquiz_no[i] == randomquiz_no) {

            if (monLevel == 0) {//前半から出題
              randomquiz_no = DataGlobal.rand.nextInt(DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3);

            } else if (monLevel == 1){//中盤から出題
              int rMiddle = DataGlobal.rand.nextInt(DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3);
              randomquiz_no = (DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3) + rMiddle ;

            } else {//後半から出題
              int rLast = DataGlobal.rand.nextInt(DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3);
              randomquiz_no = 2*(DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3) + rLast - 2;

            }

            retryCount++;
            if (retryCount <= 20){
              // Setting i to -1 makes the loop's i++ restart the scan at 0.
              i = -1;
            }
          }
        }
      }
    }


    //選択肢の選択当否の設定
    int setmon_count = monlevelup*10 + DataGlobal.rand.nextInt(10);

    if (DataYoji_a.yojiMondaiParam[setmon_count][1] != 0) {

      YojijyukugoView.mondaiari_1	= true;//多選1の有無

    } else {

      YojijyukugoView.mondaiari_1	= false;

    }

    if (DataYoji_a.yojiMondaiParam[setmon_count][2] != 0) {

      YojijyukugoView.mondaiari_2	= true;//多選2の有無

    } else {

      YojijyukugoView.mondaiari_2	= false;

    }

    if (DataYoji_a.yojiMondaiParam[setmon_count][3] != 0) {

      YojijyukugoView.mondaiari_3	= true;//多選3の有無

    } else {

      YojijyukugoView.mondaiari_3	= false;

    }

    if (DataYoji_a.yojiMondaiParam[setmon_count][4] != 0) {

      YojijyukugoView.mondaiari_4	= true;//多選4の有無

    } else {

      YojijyukugoView.mondaiari_4	= false;

    }

    //****************************
    //配列に問題を登録
    //****************************

    DataGlobal.quizStrmon	  = getNextQuizStringMon(0, nip09_yojijyukugo.yoji_level);
    DataGlobal.quizStrimi   = getNextQuizStringImi(1, nip09_yojijyukugo.yoji_level);

    YojijyukugoView.mondaiari_1	= false;//多選1の有無
    YojijyukugoView.mondaiari_2	= false;//多選2の有無
    YojijyukugoView.mondaiari_3	= false;//多選3の有無
    YojijyukugoView.mondaiari_4	= false;//多選4の有無

    YojijyukugoView.seikai_count	= 0;    //正解数のリセット

    YojijyukugoView.wakuiri_1		  = false;//窓枠1の有無
    YojijyukugoView.wakuiri_2		  = false;//窓枠2の有無
    YojijyukugoView.wakuiri_3		  = false;
    YojijyukugoView.wakuiri_4		  = false;

    for (int i = 0; i < temp_yoji.length; i++){
      temp_yoji[i] = null;
    }

    // divideQuizStringMon resets the four mondaiari flags and draws them again from its own random
    // row, so rundQuiz uses the values it sets.
    monset		= divideQuizStringMon(DataGlobal.quizStrmon);
    imiset		= divideQuizStringImi(DataGlobal.quizStrimi);

    //意味の2行目に区切りが残っている場合は別の問題に変更
    try {
      if (imiset[0][1] == null){


      } else {
        for (int i = 0; imiset[0][1].length() > i; i++) {

          // indexOf greater than 0, so an "n" at position 0 does not trigger a redraw.
          if (imiset[0][1].indexOf("n") > 0) {

            if (monLevel == 0) {//前半から出題
              randomquiz_no = DataGlobal.rand.nextInt(DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3);

            } else if (monLevel == 1){//中盤から出題
              int rMiddle = DataGlobal.rand.nextInt(DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3);
              randomquiz_no = (DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3) + rMiddle ;

            } else {//後半から出題
              int rLast = DataGlobal.rand.nextInt(DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3);
              randomquiz_no = 2*(DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3) + rLast - 2;

            }

            //重複があれば選び直して最初から確認する（やり直しは20回まで）
            int retryCount = 0;
            for (int n = 0 ; n < save_randomquiz_no.length ; n++) {

              if (save_randomquiz_no[n] == randomquiz_no) {

                if (monLevel == 0) {//前半から出題
                  randomquiz_no = DataGlobal.rand.nextInt(DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3);

                } else if (monLevel == 1){//中盤から出題
                  int rMiddle = DataGlobal.rand.nextInt(DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3);
                  randomquiz_no = (DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3) + rMiddle ;

                } else {//後半から出題
                  int rLast = DataGlobal.rand.nextInt(DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3);
                  randomquiz_no = 2*(DataYoji_a.yojiString[0][nip09_yojijyukugo.yoji_level].length/3) + rLast - 2;

                }

                retryCount++;
                if (retryCount <= 20){
                  n = -1;
                }
              }
            }


            //選択肢の選択当否の設定
            setmon_count = monlevelup*10 + DataGlobal.rand.nextInt(10);

            if (DataYoji_a.yojiMondaiParam[setmon_count][1] != 0) {
              YojijyukugoView.mondaiari_1	= true;
            } else {
              YojijyukugoView.mondaiari_1	= false;
            }
            if (DataYoji_a.yojiMondaiParam[setmon_count][2] != 0) {
              YojijyukugoView.mondaiari_2	= true;//多選2の有無
            } else {
              YojijyukugoView.mondaiari_2	= false;
            }
            if (DataYoji_a.yojiMondaiParam[setmon_count][3] != 0) {
              YojijyukugoView.mondaiari_3	= true;//多選3の有無
            } else {
              YojijyukugoView.mondaiari_3	= false;
            }
            if (DataYoji_a.yojiMondaiParam[setmon_count][4] != 0) {
              YojijyukugoView.mondaiari_4	= true;//多選4の有無
            } else {
              YojijyukugoView.mondaiari_4	= false;
            }


            //****************************
            //配列に問題を登録
            //****************************

            DataGlobal.quizStrmon	  = getNextQuizStringMon(0, nip09_yojijyukugo.yoji_level);
            DataGlobal.quizStrimi   = getNextQuizStringImi(1, nip09_yojijyukugo.yoji_level);

            YojijyukugoView.mondaiari_1	= false;//多選1の有無
            YojijyukugoView.mondaiari_2	= false;//多選2の有無
            YojijyukugoView.mondaiari_3	= false;//多選3の有無
            YojijyukugoView.mondaiari_4	= false;//多選4の有無

            YojijyukugoView.seikai_count	= 0;    //正解数のリセット

            YojijyukugoView.wakuiri_1		  = false;//窓枠1の有無
            YojijyukugoView.wakuiri_2		  = false;//窓枠2の有無
            YojijyukugoView.wakuiri_3		  = false;
            YojijyukugoView.wakuiri_4		  = false;

            for (int t = 0; t < temp_yoji.length; t++){
              temp_yoji[t] = null;
            }

            monset		= divideQuizStringMon(DataGlobal.quizStrmon);
            imiset		= divideQuizStringImi(DataGlobal.quizStrimi);
          }
        }
      }
    } catch (Exception e){
      randomquiz_no = 87;
      //選択肢の選択当否の設定
      setmon_count = monlevelup*10 + DataGlobal.rand.nextInt(10);

      if (DataYoji_a.yojiMondaiParam[setmon_count][1] != 0) {
        YojijyukugoView.mondaiari_1	= true;
      } else {
        YojijyukugoView.mondaiari_1	= false;
      }
      if (DataYoji_a.yojiMondaiParam[setmon_count][2] != 0) {
        YojijyukugoView.mondaiari_2	= true;//多選2の有無
      } else {
        YojijyukugoView.mondaiari_2	= false;
      }
      if (DataYoji_a.yojiMondaiParam[setmon_count][3] != 0) {
        YojijyukugoView.mondaiari_3	= true;//多選3の有無
      } else {
        YojijyukugoView.mondaiari_3	= false;
      }
      if (DataYoji_a.yojiMondaiParam[setmon_count][4] != 0) {
        YojijyukugoView.mondaiari_4	= true;//多選4の有無
      } else {
        YojijyukugoView.mondaiari_4	= false;
      }

      //****************************
      //配列に問題を登録
      //****************************

      DataGlobal.quizStrmon	  = getNextQuizStringMon(0, nip09_yojijyukugo.yoji_level);
      DataGlobal.quizStrimi   = getNextQuizStringImi(1, nip09_yojijyukugo.yoji_level);

      YojijyukugoView.mondaiari_1	= false;//多選1の有無
      YojijyukugoView.mondaiari_2	= false;//多選2の有無
      YojijyukugoView.mondaiari_3	= false;//多選3の有無
      YojijyukugoView.mondaiari_4	= false;//多選4の有無

      YojijyukugoView.seikai_count	= 0;    //正解数のリセット

      YojijyukugoView.wakuiri_1		  = false;//窓枠1の有無
      YojijyukugoView.wakuiri_2		  = false;//窓枠2の有無
      YojijyukugoView.wakuiri_3		  = false;
      YojijyukugoView.wakuiri_4		  = false;

      for (int t = 0; t < temp_yoji.length; t++){
        temp_yoji[t] = null;
      }

      monset		= divideQuizStringMon(DataGlobal.quizStrmon);
      imiset		= divideQuizStringImi(DataGlobal.quizStrimi);
    }

    // The log holds 100 entries; once logset_no would reach 100 it stays at 99 and every entry
    // moves down one, dropping the oldest.
    logset_no = logset_no + 1 ;
    if (logset_no > 99){//配列のオーバーに注意
      logset_no = 99;
      for (int i = 1 ; i < yojiStrLog.length ; i++){
        yojiStrLog[i-1] = yojiStrLog[i];
        yojiStrLog_ruby[i-1] = yojiStrLog_ruby[i];
      }
    } else if (logset_no < 0) {
      logset_no = 0;
    }

    // yoji_quizNo-1 stays within 0..99 because of the wrap above, matching the array size.
    save_randomquiz_no[yoji_quizNo-1] = randomquiz_no;

    yojiStrLog[logset_no] = hikakustring;
    yojiStrLog_ruby[logset_no] = yojirubi;

    //漢字マトリクスデータを生成
    rundQuiz();//漢字ランダム生成メソッド
    // The bonus is capped: 57.2 s becomes 60 s, 40 s becomes 45 s.
    timeremain  += 5.0f;
    if (timeremain > limittime){
      timeremain = limittime;
    }
    timer_start = true;
  }

  /**
   * Rebuilds only the tile grid and restarts the clock, using whatever question state is already
   * stored.
   */
  public static void requestNextQuizClear() {

    txtQuizNo.setText(text_yoji_quizNo + "問目");

    if (DataGlobal.rand == null) {
      DataGlobal.rand = new Random();
      DataGlobal.rand.setSeed(System.currentTimeMillis());
    }

    //漢字マトリクスデータを生成
    rundQuiz();//漢字ランダム生成メソッド
    timer_start = true;
  }

  private static String getNextQuizStringMon(int quizType, int yojijukugoLv) {

    // Index order is quiz type, then level, then question; randomquiz_no must already be set for
    // this level.
    return DataYoji_a.yojiString[quizType][yojijukugoLv][randomquiz_no];
  }

  private static String getNextQuizStringImi(int quizType, int yojijukugoLv) {

    // Same lookup as getNextQuizStringMon; the caller passes type 1 to read the meaning.
    return DataYoji_a.yojiString[quizType][yojijukugoLv][randomquiz_no];
  }

  /**
   * 問題文から読み（（）内）と四字熟語（｛｝の記号を除いた文字）を取り出す
   *
   * @param strmon 問題文
   * @return [0][0～]に1文字ずつの漢字、[0][4～7]に"n"、[0][8]に読み
   * */
  private static String[][] divideQuizStringMon(String strmon) {

    // The four flags and the correct-answer count are reset here, and the flags are drawn again
    // further down.
    YojijyukugoView.mondaiari_1	= false;//多選1の有無
    YojijyukugoView.mondaiari_2	= false;//多選2の有無
    YojijyukugoView.mondaiari_3	= false;//多選3の有無
    YojijyukugoView.mondaiari_4	= false;//多選4の有無

    YojijyukugoView.seikai_count	= 0;    //正解数のリセット

    try {
      //表示要素初期化
      for(int c = 0 ; 20 > c; c++) {
        monset[0][c] = "";
      }
    } catch (Exception e) {
    }

    // Cleared first so the reading of the previous question cannot survive this parse.
    yojirubi = "";

    String stringMon0 = strmon.toString();
    String stringCom2  = strmon.toString();

    String[][]	parsedStrMon = new String[1][20];

    mondai_def = 0;
    mondaikanji_no = 0;

    int startruby = 0;
    int endruby   =	0;
    int startkakko   = 0;
    int endkakko  =	0;

    // The loop body does not use m, so startruby and endruby end up at the first full-width
    // parentheses.
    for (int m = 0 ; stringMon0.length() > m; m++) {

      startruby = (int)stringCom2.indexOf("（");
      endruby   =	(int)stringCom2.indexOf("）");
    }

    // The reading is the text strictly between the parentheses, so the question string must
    // contain an opening parenthesis before a closing one.
    parsedStrMon[0][8] = stringCom2.substring(startruby + 1, endruby);

    // The reading and its parentheses are cut out. With "｛一石｝二鳥（…）" the closing parenthesis is
    // last, so the middle case keeps "｛一石｝二鳥".
    if (startruby == 0) {
      stringMon0  =   stringCom2.substring(endruby + 1, stringMon0.length());
    } else if ((endruby + 1) == stringMon0.length()) {
      stringMon0  =   stringCom2.substring(0 , startruby);
    } else {
      stringMon0  =   stringCom2.substring(0 , startruby)
              +   stringCom2.substring(endruby + 1, stringMon0.length());
    }


    // As above, the loop leaves the positions of the first full-width braces.
    for (int m = 0 ; stringMon0.length() > m; m++) {

      startkakko   = (int)stringMon0.indexOf("｛");
      endkakko  =	(int)stringMon0.indexOf("｝");
    }

    // For "｛一石｝二鳥" the braces sit at 0 and 3, giving 3; values over 5 are capped.
    mondai_def = endkakko - startkakko;

    if (mondai_def > 5){
      mondai_def = 5;
    }

    //*****************************
    //** 解答枠形成 4～7 に n が入る **
    //*****************************

    for (int m = 4 ; m < 8; m++) {

      parsedStrMon[0][m]	= "n";
    }

    //選択肢の選択当否の設定
    int setmon_count = monlevelup*10 + DataGlobal.rand.nextInt(10);

    if (DataYoji_a.yojiMondaiParam[setmon_count][1] == 0) {

      YojijyukugoView.mondaiari_1	= false;

    } else {

      YojijyukugoView.mondaiari_1	= true;
    }

    if (DataYoji_a.yojiMondaiParam[setmon_count][2] == 0) {

      YojijyukugoView.mondaiari_2	= false;

    } else {

      YojijyukugoView.mondaiari_2	= true;
    }

    if (DataYoji_a.yojiMondaiParam[setmon_count][3] == 0) {

      YojijyukugoView.mondaiari_3	= false;

    } else {

      YojijyukugoView.mondaiari_3	= true;
    }

    if (DataYoji_a.yojiMondaiParam[setmon_count][4] == 0) {

      YojijyukugoView.mondaiari_4	= false;

    } else {

      YojijyukugoView.mondaiari_4	= true;
    }

    // For the example, mondai_def 3 gives 2.
    mondaikanji_no = (mondai_def - 1);


    //****************************
    //*** ｛｝の記号を取り除く ***
    //****************************

    String stringMon3  = stringMon0;

    // For the example, dropping the opening brace at 0 gives "一石｝二鳥", and dropping the closing
    // brace, now at index 2, gives "一石二鳥".
    if (startkakko == 0) {
      stringMon3  =   stringMon3.substring(1, stringMon3.length());
    } else {
      stringMon3  =   stringMon3.substring(0 , startkakko)
              +   stringMon3.substring(startkakko + 1, stringMon3.length());
    }

    if (endkakko == stringMon3.length()){
      stringMon3  =   stringMon3.substring(0 , stringMon3.length() - 1);
    } else {
      stringMon3  =   stringMon3.substring(0 , endkakko - 1)
              +   stringMon3.substring(endkakko, stringMon3.length());
    }

    // Copies stringMon0's length minus 2 characters, one per slot: 6-2=4 gives 一, 石, 二, 鳥 in slots
    // 0..3.
    for (int t = 0; t < (stringMon0.length() - 2) ; t++) {
      parsedStrMon[0][t] = stringMon3.substring(t,t+1);
    }

    for (int i = 0; i < 4; i++){
      if (parsedStrMon[0][4+i] == "n"){
        temp_yoji[i] = parsedStrMon[0][i];
      }
    }
    yojirubi = parsedStrMon[0][8];//読み変数

    //辞書用比較データ
    hikakustring = stringMon3;

    return parsedStrMon;
  }

  /**
   * 意味の文を "n" の区切りで最大3行に分ける
   * 行数は nip09_yojijyukugo.imiline_no に設定する
   *
   * @param strimi 意味の文
   * @return [0][0～2]に各行
   * */
  private static String[][] divideQuizStringImi(String strimi) {

    // Clears the previous static array in place before a new one is returned.
    try {
      for(int c = 0 ; 5 > c; c++) {
        imiset[0][c] = "";
      }
    } catch (Exception e) {
    }

    //**************************
    //************辞書**********
    //**************************
    String stringImi	= strimi.toString();

    String[][]	parsedStrImi = new String[1][3];

    // A trailing "n" removes two characters, the marker and the one before it; with two checks, up
    // to two such endings are removed.
    if (stringImi.substring(stringImi.length()-1).equals("n")) {
      stringImi = stringImi.substring(0 , stringImi.length() - 2);
    }

    if (stringImi.substring(stringImi.length()-1).equals("n")) {
      stringImi = stringImi.substring(0 , stringImi.length() - 2);
    }

    int imiline_count				= 0;
    int comment 		    	= 0;
    int before 			    	= 0;
    int imicount_comment		= 0;
    int imicount_comment_2		= 0;

    String stringComImi0 = stringImi;

    // Each pass finds the next "n" at a position above 0, records its position in the full string
    // for the first and second break, and keeps only the text after it; counting stops at two
    // breaks.
    for (int i = 0; stringComImi0.length() > i; i++) {
      comment = stringComImi0.indexOf("n");

      if (imiline_count < 2) {
        if (comment > 0) {
          imiline_count++;
          if (imiline_count > 2){
            imiline_count = 2;
          }

          if (imiline_count == 1){
            imicount_comment	= comment;
          }

          if (imiline_count == 2){
            // The second break's position is the first break's position plus one plus its offset
            // in the shortened text.
            imicount_comment_2 = imicount_comment+1 + comment;
          }

          stringComImi0	= stringComImi0.substring(comment+1, stringComImi0.length());
          before        = comment;
        }
      }
    }

    // Each line ends one character before a marker and the next starts after it. For "ABxnCDxnEF"
    // the breaks are at 3 and 7, giving "AB", "CD" and "EF".
    switch(imiline_count){
      case 0:
        parsedStrImi[0][0] = stringImi.substring(0 , stringImi.length());
        break;
      case 1:
        parsedStrImi[0][0] = stringImi.substring(0 , imicount_comment-1);
        parsedStrImi[0][1] = stringImi.substring(imicount_comment+1, stringImi.length());
        break;
      case 2:
        parsedStrImi[0][0] = stringImi.substring(0 , imicount_comment-1);
        parsedStrImi[0][1] = stringImi.substring(imicount_comment+1, imicount_comment_2-1);
        parsedStrImi[0][2] = stringImi.substring(imicount_comment_2+1, stringImi.length());
        break;
    }

    // Line count for the view: 1 to 3.
    nip09_yojijyukugo.imiline_no = imiline_count+1;

    return parsedStrImi;
  }

  //漢字マトリクスデータを生成
  private static void rundQuiz() {

    // All 30 entries start at 0, so character index 0 is treated as taken from the start.
    int[] usedIndex = new int[30];

    // The first all_tile_no tiles are enabled; with 9, tiles 0..8 are on and the rest off.
    for (int i = 0; i < YojijyukugoView.kouhoset.length; i++) {
      if(all_tile_no > i){
        YojijyukugoView.kouhoset[i] = true;
      } else {
        YojijyukugoView.kouhoset[i] = false;
      }

    }

    //ダミー漢字の選出
    //***************************

    int randomquiz_no1 = DataGlobal.rand.nextInt(DataYoji_a.yojiString[0][1].length);
    for (int j = 0; j < savedummyRandom1.length; j++) {
      if (savedummyRandom1[j] == randomquiz_no1){

        randomquiz_no1 = DataGlobal.rand.nextInt(DataYoji_a.yojiString[0][1].length);

      }
    }
    savedummyRandom1[rundquiz_count] = randomquiz_no1;
    //***************************

    String strKanji = DataYoji_a.yojiString[0][1][randomquiz_no1];

    //候補の漢字を15文字選ぶ
    for (int k = 0; k < 15; k++) {

      int charIndex = DataGlobal.rand.nextInt(strKanji.length());
      for (int m = 0; m < 30; m++) {
        if (usedIndex[m] == charIndex) {
          charIndex = DataGlobal.rand.nextInt(strKanji.length());
          for (int n = 0; n < 30; n++) {
            if (usedIndex[n] == charIndex) {
              charIndex = DataGlobal.rand.nextInt(strKanji.length());
            }
          }
        }
      }

      String kouhoChar = strKanji.substring(charIndex, charIndex + 1);

      //正解の四字熟語に含まれる文字なら選び直す
      if (hikakustring.indexOf(kouhoChar) >= 0) {
        charIndex = DataGlobal.rand.nextInt(strKanji.length());
        for (int m = 0; m < 30; m++) {
          if (usedIndex[m] == charIndex) {
            charIndex = DataGlobal.rand.nextInt(strKanji.length());
            for (int n = 0; n < 30; n++) {
              if (usedIndex[n] == charIndex) {
                charIndex = DataGlobal.rand.nextInt(strKanji.length());
              }
            }
          }
        }
        kouhoChar = strKanji.substring(charIndex, charIndex + 1);
      }

      YojijyukugoView.kouho_ttx[k] = kouhoChar;
      usedIndex[k] = charIndex;
    }

    for (int i = 0; i < mondaikanji_no; i++) {
      randomquiz_no = DataGlobal.rand.nextInt(15);
    }

    //正解の漢字を置くタイルを重ならないように選ぶ
    int rtile0 = DataGlobal.rand.nextInt(all_tile_no);
    int rtile1 = DataGlobal.rand.nextInt(all_tile_no);
    while ( rtile1 == rtile0 ){
      rtile1 = DataGlobal.rand.nextInt(all_tile_no);
    }
    int rtile2 = DataGlobal.rand.nextInt(all_tile_no);
    while ( rtile2 == rtile0 || rtile2 == rtile1) {
      rtile2 = DataGlobal.rand.nextInt(all_tile_no);
    }
    int rtile3 = DataGlobal.rand.nextInt(all_tile_no);
    while ( rtile3 == rtile0 || rtile3 == rtile1 || rtile3 == rtile2) {
      rtile3 = DataGlobal.rand.nextInt(all_tile_no);
    }

    for (int i = 0 ; i < monsetno.length; i++){
      monsetno[i] = false;
    }

    //**************************
    //* 解答の反映              *
    //**************************
    if(YojijyukugoView.mondaiari_1 == true) {
      YojijyukugoView.kouho_ttx[rtile0] = monset[0][0];
      monsetno[rtile0] = true;
    }
    if(YojijyukugoView.mondaiari_2 == true) {
      YojijyukugoView.kouho_ttx[rtile1] = monset[0][1];
      monsetno[rtile1] = true;
    }
    if(YojijyukugoView.mondaiari_3 == true) {
      YojijyukugoView.kouho_ttx[rtile2] = monset[0][2];
      monsetno[rtile2] = true;
    }
    if(YojijyukugoView.mondaiari_4 == true) {
      YojijyukugoView.kouho_ttx[rtile3] = monset[0][3];
      monsetno[rtile3] = true;
    }

    // Ring index for savedummyRandom1, wrapping from 20 back to 0.
    rundquiz_count = rundquiz_count + 1;
    if (rundquiz_count >= 20) {
      rundquiz_count = 0;
    }
  }

  /**
   * Starts a new two-step timer thread on each call; the earlier reference is dropped without
   * joining.
   */
  public void doTouchoff_yoji() {
    try {
      m_touchoff_yoji = null;
    } catch (Exception e) {
    }

    m_touchoff_yoji = new Thread(new Runnable() {
      @Override
      public void run() {

        try {
          Thread.sleep(500);
        } catch (Exception e) {
        }
        //0.5秒後に実行中フラグを下ろし、さらに0.5秒後に遷移可能にする
        try {
          runprogram_Yoji = false;
        } catch (Exception e) {
        }

        try {
          Thread.sleep(500);
        } catch (Exception e) {
        }

        try {
          fowerdActivityYoji = true;
        } catch (Exception e) {
        }
      }
    });

    m_touchoff_yoji.start();
  }

  //最初の音声を鳴らす
  private void delaySound(){

    // Any missing piece ends the call, so no sound is scheduled.
    if (m_activity == null){
      return;
    }

    if (m_handler == null){
      return;
    }

    if (m_soundPool == null || m_sounds == null){
      return;
    }

                // 900 ms later the entry sound plays; the fields are checked again because release
                // may run in the meantime.
                m_handler.postDelayed(new Runnable() {
                  @Override
                  public void run() {

                    try {
                      if (m_activity == null || m_handler == null || m_soundPool == null || m_sounds == null) {
                        return;
                      }

                      if (SoundStatus.SoundStatusResult(m_activity)) {
                        if (DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
                          m_soundPool.play(m_sounds[1],0.9f, 0.9f, 0, 0, 1f);
                        }
                      }

                    } catch (Exception e) {
                    }
                  }
                }, 900);
  }

  private void buttonSizeSetting(){

    float marginf;
    int btnwidth;

    if (m_UtilCalculate == null) {
      m_UtilCalculate = new UtilCalculate();
    }

    // Button width is one sixth of the shorter screen side: 1080x1920 gives 180 px wide and 100 px
    // tall.
    if (DataGlobal.screenWidth > DataGlobal.screenHeight) {
      btnwidth = (int) (DataGlobal.screenHeight / 6f);

    } else {
      btnwidth = (int) (DataGlobal.screenWidth / 6f);
    }

    int   hsize         = (int)(btnwidth / 1.8f);

    if (DataGlobal.IPAX0208Gothic != null|| DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){
      txtTitle.setTypeface(DataGlobal.IPAX0208Gothic);
      txtQuizNo.setTypeface(DataGlobal.IPAX0208Gothic);
    }

    // 6 dp margin on every side of the buttons.
    marginf = 6 * DataGlobal.displayScaledDensity;

    int  titleSize  = m_UtilCalculate.utcTextSizeCalculate(0, btnwidth * 4, 11.5f);
    m_UtilCalculate.utcTextSizeCalculate(0, btnwidth, 3.5f);
    // Exit button text size comes from the button width with factor 2; the title views use the
    // 4-button-width result with factor 11.5.
    int  btnSize    = m_UtilCalculate.utcTextSizeCalculate(0, btnwidth, 2f);
    m_UtilCalculate.utcTextSizeCalculate(1, btnwidth, 23.5f);

    LinearLayout.LayoutParams lpbtn = new LinearLayout.LayoutParams(btnwidth, hsize);
    lpbtn.setMargins((int)marginf , (int)marginf ,(int)marginf ,(int)marginf );

    LinearLayout.LayoutParams lptitle = new LinearLayout.LayoutParams(btnwidth * 2, hsize);
    lptitle.setMargins((int)marginf , (int)marginf ,(int)marginf ,(int)marginf );

    btnTegakiExit.setLayoutParams(lpbtn);
    btnTegakiExit.setTextSize(btnSize);

    btnTegakiRight.setLayoutParams(lpbtn);

    txtTitle.setTextSize(titleSize);
    txtQuizNo.setTextSize(titleSize);

    // The label depends on TTEditFont_3042: with that font loaded the button shows "あ" in it,
    // otherwise the text 終了.
    if (DataGlobal.TTEditFont_3042 != null && DataGlobal.TTEditFont_3042 != Typeface.MONOSPACE){
      btnTegakiExit.setTypeface(DataGlobal.TTEditFont_3042);
      btnTegakiExit.setText("あ");
    } else {
      btnTegakiExit.setText("終了");
    }
  }



  /**
   * Registers this object for the magnetic and accelerometer sensors at UI rate, allocates the
   * matrix buffers, resets the filter state and hides every hint.
   */
  public void SenserStart(){

    mSensorManager = (SensorManager) m_activity.getSystemService(Context.SENSOR_SERVICE);
    // センサーの取得
    List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);

    // センサーのリスナーに登録
    for (Sensor sensor : sensors) {
      // 磁気センサー
      if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
        // Registers each listed sensor of this type, so a device that lists several gets several
        // registrations.
        mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
      }
      // 加速度センサー
      if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
        mSensorManager.registerListener(this,
                sensor, SensorManager.SENSOR_DELAY_UI);
      }
    }

    // Buffers used by getRotationMatrix, remapCoordinateSystem and getOrientation in
    // onSensorChanged.
    inR = new float[MATRIX_SIZE];
    outR = new float[MATRIX_SIZE];
    inclinationMatrix = new float[MATRIX_SIZE];
    orientationValues = new float[3];
    magneticValues = new float[3];

    accelerometerValues = new float[3];

    try {
      //縦画面検知の変数初期化
      runprogram_tate     = false;
      accel_x             = 1;
      accel_y             = 1;
      accel_z             = 1;
      current_accel_z     = 0;
      accelerometerValues[0] = 0;
      accelerometerValues[0] = 0;
      accelerometerValues_0  = 0;
      accelerometerValues_1  = 0;
      dylaycount          = 0;

      //縦画面案内をすべて非表示にする
      land_on = false;
      m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
      m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
      m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
      m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
      m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
      m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);

    } catch (Exception e){
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public void onSensorChanged(SensorEvent event){
    // Copies of the values are stored, so later events do not change the arrays in use.
    switch (event.sensor.getType()) {
      case Sensor.TYPE_ACCELEROMETER:
        accelerometerValues = event.values.clone();
        break;
      case Sensor.TYPE_MAGNETIC_FIELD:
        magneticValues = event.values.clone();
        break;
      default:
        break;
    }

    // Once both readings exist, the rotation matrix is remapped with AXIS_X and AXIS_Z and
    // converted to azimuth, pitch and roll in floored degrees.
    if (magneticValues != null && accelerometerValues != null) {
      SensorManager.getRotationMatrix(inR, inclinationMatrix, accelerometerValues,
              magneticValues);
      SensorManager.remapCoordinateSystem(inR, SensorManager.AXIS_X,
              SensorManager.AXIS_Z, outR);
      SensorManager.getOrientation(outR, orientationValues);
      accel_x = radianToDegree(orientationValues[0]);
      accel_y = radianToDegree(orientationValues[1]);
      accel_z_add = 0;

      // On MZ604, roll between -180 and -90 gets +270 and any other roll gets -90: -120 becomes
      // 150 and 30 becomes -60.
      if (DataGlobal.MZ604){
        float accel_z_temp = radianToDegree(orientationValues[2]);
        if (accel_z_temp < -90 && accel_z_temp > -180){
          accel_z_add = 270;
        } else {
          accel_z_add = -90;
        }
      } else {
        accel_z_add = 0;
      }
      accel_z = radianToDegree(orientationValues[2]) + accel_z_add;
    }

    //縦画面
    land_on = false;

    // Blends 70% of the stored value with 30% of the new one; the stored values are set back to
    // the raw readings at the end, so each blend uses the previous raw reading: 0 then 10 gives 3.
    accelerometerValues_0 = (float) (accelerometerValues_0*0.7 + accelerometerValues[0] * 0.3);
    accelerometerValues_1 = (float) (accelerometerValues_1*0.7 + accelerometerValues[1] * 0.3);
    current_accel_z       = (float) (current_accel_z*0.7 + accel_z * 0.3);
    int accelAni = 0;

    // This branch runs only when the angle values equal these exact numbers, and then works from
    // the raw accelerometer axes.
    if (accel_z == 0 && accel_y == 0 && accel_x == -181){

      // The x threshold is 5 when the z reading is 6 or more, and 6 otherwise.
      if (accelerometerValues[2] >= 6){
        accelAni = 5;
      }else{
        accelAni = 6;
      }

      // Between the two thresholds seijyou keeps its state; it turns false above +threshold and
      // true below -threshold.
      if (accelerometerValues_0 > accelAni){
        if(seijyou == true){
            seijyou = false;
        }
      } else if (accelerometerValues_0 < -accelAni){
        if(seijyou == false){
            seijyou = true;
        }
      }

      // A blended y reading beyond ±7 counts as the hint pose; with seijyou true, y above 7 picks
      // the right hint and y below -7 the left, and with seijyou false the mapping is swapped.
      if (accelerometerValues_1 > 7 || accelerometerValues_1 < -7){


        land_on = true;

        if (seijyou == true){
          if (accelerometerValues_0 < 0) {
            if(accelerometerValues_1 < -7){
              rightangle = false;
            }

            if(accelerometerValues_1 > 7){
              rightangle = true;
            }
          } else {
            if(accelerometerValues_1 < -7){
              rightangle = false;
            }
            if(accelerometerValues_1 > 7){
              rightangle = true;
            }
          }

        } else if (seijyou == false){

          if (accelerometerValues_0 < 0) {
            if(accelerometerValues_1 < -7){
              rightangle = true;
            }

            if(accelerometerValues_1 > 7){
              rightangle = false;
            }
          } else {
            if(accelerometerValues_1 < -7){
              rightangle = true;
            }
            if(accelerometerValues_1 > 7){
              rightangle = false;
            }
          }

        }
        // While a hint is showing, the last shown direction is kept, so small changes do not swap
        // sides.
        if(zenkaihyouji){
          //表示中は前回の向きを維持する
          if(saverightangle){
            rightangle = true;
          } else {
            rightangle = false;
          }
        }

      }
    }else {//縦画面静止検知処理

        // Roll blended between 70 and 110 with pitch within ±60 selects the left hint; roll
        // between -110 and -70 selects the right.
        if (current_accel_z > 70 && current_accel_z < 110 && accel_y < 60 && accel_y > -60) {

        land_on = true;
        rightangle    = false;

      }

      if (current_accel_z > -110 && current_accel_z < -70  && accel_y < 60 && accel_y > -60) {

        //縦画面にセット
        land_on = true;
        rightangle    = true;
      }
    }

    // Qualifying events only count while the exit panel is closed; the 21st count shows the hint
    // and resets the counters.
    if (land_on && !activdialog){
      dylaycount = dylaycount + 1;

      if (dylaycount > 20){
        //縦画面検知縦画面表示処理
        runprogram_tate = true;

        if(rightangle){
          //右回転の案内を表示
          try {
            m_handler.setVisibility(R.id.img_tate_info_r1, View.VISIBLE);
            m_handler.setVisibility(R.id.img_tate_info_r2, View.VISIBLE);
            m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
            m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
            m_handler.setVisibility(R.id.img_tate_info_back, View.VISIBLE);
            m_handler.setVisibility(R.id.img_tate_info_back4, View.VISIBLE);
          } catch (Exception e) {
          }
        } else {
          //左回転の案内を表示
          try {
            m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
            m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
            m_handler.setVisibility(R.id.img_tate_info_l1, View.VISIBLE);
            m_handler.setVisibility(R.id.img_tate_info_l2, View.VISIBLE);
            m_handler.setVisibility(R.id.img_tate_info_back, View.VISIBLE);
            m_handler.setVisibility(R.id.img_tate_info_back4, View.VISIBLE);
          } catch (Exception e) {
          }
        }
        // Resetting land_count means the ticker needs two 250 ms ticks before a non-qualifying
        // event can hide the hint.
        land_count    = 0;
        zenkaihyouji  = true;
        if(rightangle){
          saverightangle  = true;
        } else {
          saverightangle  = false;
        }
        dylaycount    = 0;

      }
    } else {//縦画面静止検知処理
      // With land_count above 1, a non-qualifying event hides all hints and clears zenkaihyouji,
      // so the next hint may pick either side.
      if (land_count>1){

        //縦画面案内を非表示にする
        runprogram_tate = false;
        zenkaihyouji = false;

        try {
          m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
          m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
          m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
          m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
          m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
          m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
        } catch (Exception e){
        }
        dylaycount = 0;
      }
    }

    // Raw values are stored for the next event's blend.
    accelerometerValues_0 = accelerometerValues[0];
    accelerometerValues_1 = accelerometerValues[1];
    current_accel_z       = accel_z;

  }

  //Rad→Degree
  int radianToDegree(float rad) {
    // Floors, so negatives round down: -0.5 rad is -28.65 degrees and returns -29.
    return (int) Math.floor(Math.toDegrees(rad));
  }

  public void tateThread(){

    try {
      // Replacing the reference makes any earlier ticker fail its identity check and exit after
      // its current sleep.
      m_tateThread = null;
    } catch (Exception e){
      runprogram_tate = false;

      try {
        m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
        m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
        m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
        m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
        m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
        m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
      } catch (Exception e1){
      }

    }

    m_tateThread = new Thread(new Runnable() {
      @Override
      public void run() {
        // Runs while tatetate is true and this thread is still the current m_tateThread.
        while (tatetate && m_tateThread == Thread.currentThread()) {
          land_count = land_count + 1;
          // Going past 100 wraps to 5, which stays above 1, so the hiding check stays enabled.
          if (land_count > 100){
            land_count = 5;
          }
          try {
            Thread.sleep(250);
          } catch (Exception e) {
            // If the sleep is interrupted, hides all hints and clears runprogram_tate; the loop
            // then checks its condition again.
            runprogram_tate = false;

            try {
              m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
              m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
              m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
              m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
              m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
              m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
            } catch (Exception e1){
            }
          }
        }
      }
    });
    m_tateThread.start();

  }

}
