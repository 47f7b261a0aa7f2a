/*
 * Runs one screen of a character quiz. For each question it picks a reading, takes some of its
 * answer characters and pads them with dummy characters to fill ten choice buttons. A transparent
 * overlay view receives the taps and hit-tests them against the button rectangles. A correct pick
 * fills the next column of the shared DataGlobal.quiz_b_result grid. When every answer is found, a
 * background thread plays a circle effect and builds the next question; a wrong pick reveals the
 * rest and moves to the result screen. The screen state is written to SharedPreferences in stop
 * and read back in init when the screen is not entered from the top. On devices flagged in
 * DataGlobal, accelerometer and magnetic readings show a "please hold upright" overlay while the
 * device is held sideways.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Acts as the sensor listener for that overlay, and as the animation listener that reports when
 * the choices left over after a solved question have finished falling.
 */
public class GameQuiz_b extends GameBase implements SensorEventListener, Animation.AnimationListener {

	/**
	 * Starts true and blocks every touch; doTouchoff_qb sets it false 500 ms after resume, and
	 * nothing in this class sets it true again.
	 */
	public boolean runprogram_qb = true;
	/**
	 * Set true by doTouchoff_qb a further 500 ms later; onMenuButtonTouchEvent needs this true and
	 * both blocking flags false before it handles a touch.
	 */
	public boolean fowerdActivityQuiz_B = false;
	/**
	 * Written by the doMaru thread: false while the circle effect and the next question are being
	 * prepared, true once they are ready.
	 */
	public volatile boolean doMaruIsDone;
	
	// スマホがとりうる最大の縦
	private final float BASE_W = 480f;	// 横はprotrait時の最大
	private final float BASE_H = 800f;	// 縦long時の最大
	
	/**
	 * scale_screen / scale_base is the multiplier that turns the 480x800 reference layout into
	 * pixels; init sets both from whichever screen axis limits the layout.
	 */
	private float scale_screen;
	private float scale_base;
	/**
	 * Height and width ratios against BASE_H and BASE_W; init compares them to choose the limiting
	 * axis.
	 */
	private float scale_tate_h;
	private float scale_yoko_w;
	
	/**
	 * Turns a pixel width and a factor into a text size; used for the choice, note, dialog and
	 * title text.
	 */
	private UtilCalculate m_UtilCalculate; // 各種計算処理

	/**
	 * Reading of the current question; it is shown as the question text and added to the answer
	 * history.
	 */
	public String questionYomi;
	/**
	 * Text handed to the question view; dataBild loads it from questionYomi, and building the HTML
	 * empties it again.
	 */
	private String total_text;
	/**
	 * Holds the last fall animation created for SET_ANIME_DOWN_REMAIN; this object is attached to
	 * it as listener so that animEndFlg is set again.
	 */
	private ScaleAnimation scaleDown;	// 縮小アニメ
	
	private Button btnTegakiExit;
	private Button btnTegakiRight;
	private TextView txtTitle;
	private TextView txtQuizNo;
	
	private Button btnTegakiEndSyuuryou;
	private Button btnTegakiEndCancel;
	
	private GameTegakiBackGround mGameTegakiBackGround;		
	private ViewMondai3 viewMondai3;
	private MondaiWaku mondaiwaku;
	
	/**
	 * Handshake with the UI thread: the runnable posted by setKouhoMoji sets it true while it
	 * fills in the button texts, and the caller polls it.
	 */
	private boolean isSetSelectText = false;	// 選択肢のボタンをセットしているときはtrue
	/**
	 * Cleared when the remaining choices start falling and set again by onAnimationEnd;
	 * setKouhoMoji waits on it for up to about 5 s.
	 */
	private boolean animEndFlg = true;			// 戻すアニメーションの終了時にtrue
	private int animCount = 0;
	
	// 最大サウンド数設定
	private int MAX_SOUND_COUNT = 6;
	/**
	 * Six streams; init loads the clips into m_sounds in a fixed order and every play call uses
	 * those indexes: 0 dialog buttons, 1 and 2 first and second pass, 3 choice tap, 4 circle, 5
	 * entrance.
	 */
	private SoundPool m_soundPool;
	private int m_sounds[] = new int[MAX_SOUND_COUNT];
	
	// センサー
	private SensorManager mSensorManager;
	/**
	 * Latest raw sensor vectors, replaced by a clone of event.values on each reading; SenserStart
	 * allocates zeroed arrays first, so the rotation path runs from the first event.
	 */
	private float[] accelerometerValues;		// 加速度センサ
	private float[] magneticValues;				// 磁気センサ
	private float[] inclinationMatrix;			// 傾き行列
	private float[] orientationValues;			// 姿勢データ
	
	// フォントスケール
	private float fontScale;

	/**
	 * 4x4 rotation matrices (16 floats) for getRotationMatrix and remapCoordinateSystem, allocated
	 * in SenserStart.
	 */
	private float[] inR;		// 回転行列計算用ワーク
	private float[] outR;		// 回転行列計算用ワーク
	private static final int MATRIX_SIZE = 16;		// 回転行列サイズ

	//変数宣言
	private float accel_x = 1;		// x軸加速度
	/**
	 * In degrees after onSensorChanged: azimuth, pitch and roll (roll plus a per-device offset)
	 * from getOrientation.
	 */
	private float accel_y = 1;		// y軸加速度
	private float accel_z = 1;		// z軸加速度
	/**
	 * Recomputed on every sensor event: true when this reading counts as held sideways.
	 */
	private boolean land_on = false;// 横画面fllag
	/**
	 * tateThread raises it every 250 ms and onSensorChanged resets it to 0 when the overlay is
	 * shown, so the overlay can only be hidden once more than one tick has passed.
	 */
	private int land_count = 0;		// 横画面counter
	/**
	 * Chooses the right-side images (true) or the left-side images (false) of the overlay.
	 */
	private boolean rightangle = true;// true =　右の横画面時
	/**
	 * True while the sideways overlay is shown; onMenuButtonTouchEvent swallows every touch during
	 * that time.
	 */
	public boolean runprogram_tate = false;
	/**
	 * Loop condition of the tateThread counter; resume sets it and stop, sleep and release clear
	 * it.
	 */
	private boolean tatetate = true;  // ループフラグ

	//変数宣言
	private boolean saverightangle = true;
	/**
	 * Remembers whether the overlay was shown last time and on which side, so the fallback
	 * accelerometer path keeps the same side while it stays up.
	 */
	private boolean zenkaihyouji = true;

	//変数宣言
	private float current_accel_z = 0;
	/**
	 * True while the exit dialog is open; onSensorChanged does not show the overlay then.
	 */
	private boolean activdialog = false;
	
	//変数宣言
	private int dylaycount = 0;

	//変数宣言
	private boolean seijyou = true; //正常の向き

	//変数宣言
	private float accelerometerValues_0 = 0;
	/**
	 * Blended accelerometer x and y; onSensorChanged mixes 70 % of the old value with 30 % of the
	 * new one before testing thresholds.
	 */
	private float accelerometerValues_1 = 0;

	//変数宣言
	private int accel_z_add = 0; //追加



	// 出題した問題番号を取っておく（100件でクリア）
	public ArrayList<Integer> outputList = new ArrayList<Integer>();
	// 解答の文字リスト
	public ArrayList<String> answerList = new ArrayList<String>();
	// 選択肢の文字
	public ArrayList<String> selectionMoji = new ArrayList<String>();
	// ダミーの文字
	public ArrayList<String> dummyList = new ArrayList<String>();
	// 正解の位置リスト
	public ArrayList<Boolean> correctPositionList = new ArrayList<Boolean>();
	// 問題文表示
	private ViewMondaiBoad3 questionTextView;
	
	/**
	 * Full-screen view that receives every touch; choice and exit taps are recognised only by
	 * hit-testing rectButtons.
	 */
	private View viewMenu;
	/**
	 * Index into rectButtons recorded on ACTION_DOWN and acted on at ACTION_UP, so a release is
	 * attributed to the button that was pressed even if the finger has moved off it; -1 means no
	 * button.
	 */
	private int menuClickNo;		// タッチしたボタンの番号
	/**
	 * Fourteen rectangles indexed by the MENU_BTN_* constants, in global screen coordinates,
	 * captured once on the first touch by initRectButtons.
	 */
	private Rect[] rectButtons;			// ボタンのRect設定
	/**
	 * Per-button switch, parallel to rectButtons; a choice goes false once tapped and initTarget
	 * enables all ten again.
	 */
	private boolean[] enableButtons;	// クリック無効ボタン
	
	/**
	 * Input gate for the whole overlay: any choice tap or the exit button clears it, and it is
	 * restored when more answers remain, on cancel, or by initTarget.
	 */
	private boolean enableViewMenu;		// メニュー用View処理フラグ

	
	/**
	 * mondaifontsize below is the pixel size dataBild computes for the question HTML; it is also
	 * stored with the saved state.
	 */
	@SuppressWarnings("unused")
	private int mondaifontsize; 
	
	/**
	 * Number shown as "N問目"; starts at 1 and doMaru increments it after each solved question.
	 */
	private int m_questionNum;		// 出題番号
	/**
	 * Correct picks made on the current question; it also serves as the column in quiz_b_result
	 * where the next pick is written.
	 */
	private int m_seikaiCtr;			// 正解を選択したときにカウント
	
	/**
	 * Rotation matrix reused for the four overlay bitmaps built in init.
	 */
	private Matrix mtx;
	
	/**
	 * Codes passed through m_handler.callHandler and switched on in msgHandler.
	 */
	private final int SET_ANIME_UP = 0;				// 選択肢を起こす
	private final int SET_ANIME_DOWN = 1;			// 選択肢を倒す
	private final int SET_ANIME_DOWN_REMAIN = 2;	// 残り選択肢をすべて倒す
	private final int SET_ANIME_ALLUP_DOWN = 3;		// 全選択肢を起こし解答済みの分を倒す
	
	/**
	 * Maps choice index 0..9 to the view id of its button, so msgHandler can find a button from an
	 * index.
	 */
	private int[] targetBtnId;		// 選択肢ボタンID格納用
	
	// 選択ボタン
	private Button btnTarget1;
	/**
	 * The ten choice buttons; their order matches targetBtnId and the MENU_BTN_TARGET constants.
	 */
	private Button btnTarget2;
	private Button btnTarget3;
	private Button btnTarget4;
	private Button btnTarget5;
	private Button btnTarget6;
	private Button btnTarget7;
	private Button btnTarget8;
	private Button btnTarget9;
	private Button btnTarget10;
	
	/**
	 * Ten slots of choice indexes already used on this question, -1 meaning empty; initRectButtons
	 * disables those buttons and SET_ANIME_ALLUP_DOWN keeps them lying down.
	 */
	private int[] downBox;				// 解答欄格納させる
	/**
	 * Four frames of the circle effect, flashed in sequence by doMaru.
	 */
	ImageView img_maru01;
	ImageView img_maru02;
	ImageView img_maru03;
	ImageView img_maru04;
	/**
	 * Size of the circle images in pixels, set in init from the screen width.
	 */
	private float marusize_w=0f;
	private float marusize_h=0f;
	
	/**
	 * Pixel text sizes for spacer TextViews; a spacer's height follows its text size, so these act
	 * as gaps in the layout.
	 */
	private float spacetextsize_lr=0f;	// 左右
	private float spacetextsize_ud=0f;   // 上下
	private float spacetextsizeu01=0f;
	private float space_uu0x_textsize=0f;
	private float setumeitext_size=0f;	// 問題文注釈サイズ

	/**
	 * Height of the last button that fell; used as the pivot when a button reports a height of 0,
	 * and kept across a save and restore.
	 */
	private int animeDownHeight;		// 選択ボタン底辺サイズ控え
	/**
	 * Choice tile size and its text size, 80 reference units scaled by scale_screen / scale_base.
	 */
	private float stile_size_h=0f;
	private float stile_size_w=0f;
	private float stile_text_size=0f;

	/**
	 * Heights and width of the question area, recomputed from the screen width alone in init.
	 */
	private float mg_mondai_pass_h =0f;
	private float mg_mondai_pass_h2 =0f;
	private float mg_mondai_pass_w2 =0f;
	LinearLayout mondai3_layout;
	LinearLayout quiz_mondai_layout;
	ImageView mondai_pass;
	
	/**
	 * Size of the divider image: 1.5 reference units high and 420/480 of the screen wide.
	 */
	private float lineset_h =0f;
	private float lineset_w =0f;
	ImageView line_set;
	
	/**
	 * The owning activity cast to nip09_quiz_b; used to reload saved preferences.
	 */
	private nip09_quiz_b nip09quiz_b;
	
	/**
	 * Copies of the constructor arguments that onClickBtnTegakiExit falls back to if m_activity or
	 * m_handler has been cleared.
	 */
	private Activity secondAct;
	private NPHandler secondHandler;

	/**
	 * Worker threads for the circle effect, the wrong-answer delay and the touch delay; release
	 * waits up to 1 s for each.
	 */
	private Thread m_maruThread;
	private Thread m_waitThread;
	private Thread m_touchoff_qb;

	/**
	 * init runs before secondAct and secondHandler are assigned, so init cannot use them.
	 */
	public GameQuiz_b(Activity act, NPHandler hnd) {
		super(act, hnd);
		// Throws ClassCastException unless act is a nip09_quiz_b.
		nip09quiz_b = (nip09_quiz_b) act;
		init();
		secondAct = act;
		secondHandler = hnd;
	}

	@Override
	public void init() {
		// No button is pressed until the first ACTION_DOWN.
		menuClickNo = -1;
		viewMenu = m_activity.findViewById(R.id.view_menu_touch);

		btnTegakiExit = (Button) m_activity.findViewById(R.id.btn_tegaki_exit);
		btnTegakiRight = (Button) m_activity.findViewById(R.id.button2_invisible);
		
		txtTitle = (TextView)m_activity.findViewById(R.id.txt_title);
		txtQuizNo = (TextView)m_activity.findViewById(R.id.txt_quiz_no);
		
		mGameTegakiBackGround = (GameTegakiBackGround)m_activity.findViewById(R.id.tegaki_background);
		// Selects background style 1 of the drawing surface.
		mGameTegakiBackGround.setBackGround(1);

		// スクリーンサイズを求めておきつつ　スターテスバー50p分を避けておく
		scale_tate_h = (DataGlobal.screenHeight - 50) / BASE_H;
		// Example 720x1280: height ratio (1280-50)/800 = 1.5375, width ratio 720/480 = 1.5; the
		// height ratio is larger, so the width limits and the multiplier becomes 720/480 = 1.5.
		scale_yoko_w = (float) DataGlobal.screenWidth / BASE_W;

		// The smaller ratio limits the layout; on a tie the width is used.
		if (scale_tate_h >= scale_yoko_w) {
			scale_base = BASE_W;
			scale_screen = (float) DataGlobal.screenWidth;
		} else {
			scale_base = BASE_H;
			scale_screen = (float) DataGlobal.screenHeight - 50;
		}
		
		//ﾀｲﾄﾙの文字サイズ調整
		float f =  ((float)DataGlobal.screenWidth / 480f * 38f);
		
		// タイトルのサイズ設定 
		if (DataGlobal.TTEditFont_3042 == null
				|| DataGlobal.TTEditFont_3042 == Typeface.MONOSPACE) {
			// 使えない場合はとりあえず通常の文字を使う
			btnTegakiExit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
		} else {
			// 「あ」表示がある場合
			btnTegakiExit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f * 1.7f);
		}

		// Load failures are swallowed, leaving 0 in m_sounds, so every later play call has its own
		// try.
		try {
			//サウンドプールの作成
			m_soundPool = new SoundPool(
				MAX_SOUND_COUNT,
				AudioManager.STREAM_MUSIC,
				0
			);
			//サウンドプールへのロード
			m_sounds[0] = m_soundPool.load(
				m_activity,
				R.raw.wav_se_botan,
				1
			);

			// Index 1 is played on the first pass.
			m_sounds[1] = m_soundPool.load(
				m_activity,
				R.raw.wav_se_kotae,
				1
			);

			m_sounds[2] = m_soundPool.load(
				m_activity,
				R.raw.wav_se_pass,
				1
			);
			
			m_sounds[3] = m_soundPool.load(
				m_activity,
				R.raw.wav_se_shot,
				1
			);

			m_sounds[4] = m_soundPool.load(
				m_activity,
				R.raw.wav_se_maru,
				1
			);
			m_sounds[5] = m_soundPool.load(
				m_activity,
				R.raw.wav_se_toujyou,
				1
			);

		} catch (Exception e) {
		}

		// The size blocks below are checked in order and each one overwrites the text sizes, so on
		// a device matching several of them the last match decides.
		if(DataGlobal.sizeXHDPI == true && DataGlobal.screenSizeH == 4 && DataGlobal.densityDpi == 3){
			if(DataGlobal.sizeXHDPI480 == true){
			}
		}
		
		// Whenever the dedicated font exists, the exit button text is scaled 1.7 times, because it
		// then shows a single glyph.
		if(DataGlobal.sizeXHDPI == false && DataGlobal.screenSizeH == 4 && DataGlobal.densityDpi == 2){

			// タイトルのサイズ設定 
			if (DataGlobal.TTEditFont_3042 == null
					|| DataGlobal.TTEditFont_3042 == Typeface.MONOSPACE) {
				// 使えない場合はとりあえず通常の文字を使う
				btnTegakiExit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
			} else {
				// 「あ」表示がある場合
				btnTegakiExit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f * 1.7f);
			}
			txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
			txtQuizNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);

		}
		
		// Same 30-unit sizes for a second screen-size and density combination.
		if(DataGlobal.screenSizeH == 5 && DataGlobal.densityDpi == 1){

			// タイトルのサイズ設定 
			if (DataGlobal.TTEditFont_3042 == null
					|| DataGlobal.TTEditFont_3042 == Typeface.MONOSPACE) {
				// 使えない場合はとりあえず通常の文字を使う
				btnTegakiExit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
			} else {
				// 「あ」表示がある場合
				btnTegakiExit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f * 1.7f);
			}

			txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
			txtQuizNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);

		}	
		
		// Smaller 14-unit sizes for a third combination.
		if(DataGlobal.screenSizeH == 3 && DataGlobal.densityDpi == 3){

			// タイトルのサイズ設定 
			if (DataGlobal.TTEditFont_3042 == null
					|| DataGlobal.TTEditFont_3042 == Typeface.MONOSPACE) {
				// 使えない場合はとりあえず通常の文字を使う
				btnTegakiExit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
			} else {
				// 「あ」表示がある場合
				btnTegakiExit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f * 1.7f);
			}

			txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
			txtQuizNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);

		}
		
		// Larger tablets wider than 1250 px get the 30-unit sizes.
		if(DataGlobal.sizeXXHDPItab){
			if (DataGlobal.screenWidth >1250){

				// タイトルのサイズ設定 
				if (DataGlobal.TTEditFont_3042 == null
						|| DataGlobal.TTEditFont_3042 == Typeface.MONOSPACE) {
					// 使えない場合はとりあえず通常の文字を使う
					btnTegakiExit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
				} else {
					// 「あ」表示がある場合
					btnTegakiExit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f * 1.7f);
				}

				txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
				txtQuizNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);

			}
		}
		
		// 未定
		if(DataGlobal.displayScaledDensity == 1.0f && DataGlobal.screenWidth == 600f && DataGlobal.screenHeight > 970){

			// タイトルのサイズ設定 
			if (DataGlobal.TTEditFont_3042 == null
					|| DataGlobal.TTEditFont_3042 == Typeface.MONOSPACE) {
				// 使えない場合はとりあえず通常の文字を使う
				btnTegakiExit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
			} else {
				// 「あ」表示がある場合
				btnTegakiExit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f * 1.7f);
			}
			// A 600-pixel-wide screen taller than 970 px at scaled density 1.0 gets the 30-unit
			// sizes.
			txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
			txtQuizNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
		}

		// タイトル amazon
		if(DataGlobal.amazon){
				// Under a DataGlobal device flag, an 800x1280 screen keeps the defaults, and a
				// 1200-wide screen between 1800 and 1950 high at density 2.0 gets the 30-unit
				// sizes.
				if((DataGlobal.screenWidth != 800 ) || (DataGlobal.screenHeight != 1280)){
					if ((DataGlobal.screenWidth == 1200)&&(DataGlobal.screenHeight > 1800)&&(DataGlobal.screenHeight < 1950)&&(DataGlobal.displayScaledDensity == 2.0)) {
	
						// タイトルのサイズ設定 
						if (DataGlobal.TTEditFont_3042 == null
								|| DataGlobal.TTEditFont_3042 == Typeface.MONOSPACE) {
							// 使えない場合はとりあえず通常の文字を使う
							btnTegakiExit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
						} else {
							// 「あ」表示がある場合
							btnTegakiExit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f * 1.7f);
						}
						txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
						txtQuizNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
					}
					// 未定
					else if(DataGlobal.screenWidth == 600){ 
						
					}
				}
			}

		// Runs the DataFont loaders after the size overrides and before the exit text below checks
		// DataGlobal.TTEditFont_3042.
		if (DataGlobal.TTEditFont_3042 != null
				|| DataGlobal.TTEditFont_3042 != Typeface.MONOSPACE) {
			DataFont.loadTTEditFont_3042(m_activity);
		}

		if (DataGlobal.IPAX0208Gothic != null
				|| DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
			DataFont.loadUtrillo0208Font(m_activity);
		}

		if (DataGlobal.UtrilloProM_rot_line != null
				|| DataGlobal.UtrilloProM_rot_line != Typeface.MONOSPACE) {
			DataFont.load_UtrilloPro_M_rot_line(m_activity);
		}

		// 専用フォントが使えるなら「あ」、無いなら「終了」を表示
		if (DataGlobal.TTEditFont_3042 == null
				|| DataGlobal.TTEditFont_3042 == Typeface.MONOSPACE) {
			// 使えない場合はとりあえず通常の文字を使う
			btnTegakiExit.setText("終了");
		} 
		else {
			// 「あ」表示がある場合
			btnTegakiExit.setTypeface(DataGlobal.TTEditFont_3042);
			// With the dedicated font the exit button shows the single glyph "あ"; without it, the
			// word "終了".
			btnTegakiExit.setText("あ");
		}

		if (DataGlobal.screenWidth >= 1000 && DataGlobal.screenHeight >= 1800) {
			if((DataGlobal.displayScaledDensity == 2.0f)){
			}
		}

		// Reads the system font scale into fontScale.
		setFontScale();
	
		// 画面サイズBASE時を基準にサイズを求めておく
		stile_size_h=scale_screen/scale_base * 80;
		// At multiplier 1.5 the tiles are 120 px square, and the spacer sizes are 45, 75 and 37.5
		// px.
		stile_size_w=scale_screen/scale_base * 80;
		spacetextsizeu01 = scale_screen / scale_base * 30;
		spacetextsize_ud = scale_screen / scale_base * 50;
		spacetextsize_lr = scale_screen / scale_base * 25;

		// 187.5 px at multiplier 1.5; replaced further down by a value computed from the width
		// only.
		mg_mondai_pass_h =scale_screen/scale_base * 125;
		space_uu0x_textsize=scale_screen/scale_base * 15;

		// サイズと文字サイズ最大値計算用
		m_UtilCalculate = new UtilCalculate();
		
		// 選択肢の文字サイズを計算しておく
		stile_text_size = m_UtilCalculate.textSizeCalculateMondai(0, (int) stile_size_w, (float) 1.35);
		// Note text is sized against the full screen width with factor 20.
		setumeitext_size = m_UtilCalculate.textSizeCalculateMondai(1, (int) DataGlobal.screenWidth, (float) 20);
			
		// Scales 30 units by height, e.g. 1280/800*30 = 48; a 1920-high screen gives 72, capped to
		// 50. The overrides below force 30, or 0 for one screen class.
		float setFontSize = (float)DataGlobal.screenHeight / 800f * (float)30f;

		if (setFontSize > 50){
			setFontSize = 50;
		}
		if(DataGlobal.sizeXHDPI == true && DataGlobal.screenSizeH == 4 && DataGlobal.densityDpi == 3){
			setFontSize = 30;
		}
		if(DataGlobal.sizeXHDPI == false && DataGlobal.screenSizeH == 4 && DataGlobal.densityDpi == 2){
			setFontSize = 30;
		}
		if(DataGlobal.screenSizeH == 5 && DataGlobal.densityDpi == 1){
			setFontSize = 30;
		}

		if(DataGlobal.screenSizeH == 3 && DataGlobal.densityDpi == 3){
			setFontSize = 0;
		}
		TextView txtQuizSuJiYomi;
		txtQuizSuJiYomi = (TextView)m_activity.findViewById(R.id.space_maruqb01);
		// setTextSize(float) uses scaled-pixel units, unlike the pixel-unit spacers below.
		txtQuizSuJiYomi.setTextSize(setFontSize);	
		
		// Width is the screen width less 10 % on each side and height is 89 % of the width, e.g.
		// 720 gives 576 x 640.
		marusize_w = (int) (DataGlobal.screenWidth - DataGlobal.screenWidth * 0.10f - DataGlobal.screenWidth * 0.10f);
		marusize_h = (int) (DataGlobal.screenWidth - DataGlobal.screenWidth * 0.11f);
	
		if(DataGlobal.sizeXHDPI == true && DataGlobal.screenSizeH == 4 && DataGlobal.densityDpi == 3){
			if(DataGlobal.sizeXHDPI480 == true){
				
			}
		}

		// 小さい画面向けのサイズ調整
		if (DataGlobal.screenWidth <= 240 && DataGlobal.screenHeight <= 320) {
			// Screens of 240x320 or smaller get smaller gaps and circle images shrunk to 70 %.
			spacetextsizeu01 = scale_screen / scale_base * 10f;
			spacetextsize_ud = scale_screen / scale_base * 20f;
			mg_mondai_pass_h =scale_screen/scale_base * 150;
			marusize_w = (int) (marusize_w * 0.7);
			marusize_h = (int) (marusize_h * 0.7);
		}
		
		
		lineset_h =scale_screen/scale_base * (float) 1.5;
		// Example 720 px width: 720/480*420 = 630 px long.
		lineset_w = ((float)DataGlobal.screenWidth/480f * (float)420);
		mondai3_layout = (LinearLayout) m_activity.findViewById(R.id.mondai3_layout);
		
		LinearLayout.LayoutParams param;
		param = new LinearLayout.LayoutParams((int) DataGlobal.screenWidth, (int) mg_mondai_pass_h);

		param.width = (int) DataGlobal.screenWidth;
		param.height = (int) mg_mondai_pass_h;

		// The question strip takes the full screen width and mg_mondai_pass_h in height.
		mondai3_layout.setLayoutParams(param);

	    // 単位指定 :px		
		
		TextView txtSpaceQuizB000;
		// Half-pixel text makes this spacer nearly collapse.
		txtSpaceQuizB000 = (TextView)m_activity.findViewById(R.id.space_uu00);
		txtSpaceQuizB000.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.5f);

		TextView txtSpaceQuizB01;
		txtSpaceQuizB01 = (TextView)m_activity.findViewById(R.id.space_uu0x);
		txtSpaceQuizB01.setTextSize(TypedValue.COMPLEX_UNIT_PX, space_uu0x_textsize);

		TextView txtSpaceQuizB00;
		txtSpaceQuizB00 = (TextView)m_activity.findViewById(R.id.space_uu01);
		txtSpaceQuizB00.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetextsizeu01);
		
		TextView txtSpaceQuizB;
		txtSpaceQuizB = (TextView)m_activity.findViewById(R.id.space_ud);
		txtSpaceQuizB.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetextsize_ud);

		TextView txtSpaceQuiz1;
		txtSpaceQuiz1 = (TextView)m_activity.findViewById(R.id.space_u1);
		txtSpaceQuiz1.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetextsize_lr);

		TextView txtSpaceQuiz2;
		txtSpaceQuiz2 = (TextView)m_activity.findViewById(R.id.space_u2);
		txtSpaceQuiz2.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetextsize_lr);

		TextView txtSpaceQuiz3;
		txtSpaceQuiz3 = (TextView)m_activity.findViewById(R.id.space_u3);
		txtSpaceQuiz3.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetextsize_lr);

		TextView txtSpaceQuiz4;
		txtSpaceQuiz4 = (TextView)m_activity.findViewById(R.id.space_u4);
		txtSpaceQuiz4.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetextsize_lr);

		TextView txtSpaceQuiz5;
		txtSpaceQuiz5 = (TextView)m_activity.findViewById(R.id.space_d1);
		txtSpaceQuiz5.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetextsize_lr);

		TextView txtSpaceQuiz6;
		txtSpaceQuiz6 = (TextView)m_activity.findViewById(R.id.space_d2);
		txtSpaceQuiz6.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetextsize_lr);

		TextView txtSpaceQuiz7;
		txtSpaceQuiz7 = (TextView)m_activity.findViewById(R.id.space_d3);
		txtSpaceQuiz7.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetextsize_lr);

		TextView txtSpaceQuiz8;
		txtSpaceQuiz8 = (TextView)m_activity.findViewById(R.id.space_d4);
		txtSpaceQuiz8.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetextsize_lr);
		

		TextView txtSQuiz1xxB;
		txtSQuiz1xxB = (TextView)m_activity.findViewById(R.id.txt_quiz_b_str31a);
		// All four note lines share the note text size.
		txtSQuiz1xxB.setTextSize(TypedValue.COMPLEX_UNIT_PX, setumeitext_size);
		
		TextView txtSQuiz1xxA;
		txtSQuiz1xxA = (TextView)m_activity.findViewById(R.id.txt_quiz_b_str31b);
		txtSQuiz1xxA.setTextSize(TypedValue.COMPLEX_UNIT_PX, setumeitext_size);

		TextView txtSQuiz1xxC;
		txtSQuiz1xxC = (TextView)m_activity.findViewById(R.id.txt_quiz_b_str31c);
		txtSQuiz1xxC.setTextSize(TypedValue.COMPLEX_UNIT_PX, setumeitext_size);
		
		TextView txtSQuiz2xxA;
		txtSQuiz2xxA = (TextView)m_activity.findViewById(R.id.txt_quiz_b_str32);
		txtSQuiz2xxA.setTextSize(TypedValue.COMPLEX_UNIT_PX, setumeitext_size);
		
		// Overrides the earlier multiplier-based value, including the small-screen 150 units; at
		// 720 wide the three values come to 187.5, 142.5 and 660 px.
		mg_mondai_pass_h = ((float)DataGlobal.screenWidth/480f * (float)125f);
		mg_mondai_pass_h2 = ((float)DataGlobal.screenWidth/480f * (float)95f);
		mg_mondai_pass_w2 = ((float)DataGlobal.screenWidth/480f * (float)440f);

		// 問題文表示View
		questionTextView = (ViewMondaiBoad3) m_activity.findViewById(R.id.textview_mondai3);
		// The question view needs the activity before it can draw.
		questionTextView.init(m_activity);
		
		quiz_mondai_layout = (LinearLayout) m_activity.findViewById(R.id.quiz_b_mondai_layout);
		LinearLayout.LayoutParams param00 = new LinearLayout.LayoutParams((int) DataGlobal.screenWidth, (int) mg_mondai_pass_h);
		quiz_mondai_layout.setLayoutParams(param00);
		
		// Example 720 wide at scaled density 2: 720-72 = 648 px wide and 187.5-36 = 151.5, cast to
		// 151 px high, with a 24 px left margin.
		float pass_gamen_w000 = ((float)DataGlobal.screenWidth-(float)DataGlobal.displayScaledDensity*36f);	
		float pass_gamen_h000 = ((float)DataGlobal.screenWidth/480f * (float)125f-(float)DataGlobal.displayScaledDensity*18f);
		LinearLayout.LayoutParams param01 = new LinearLayout.LayoutParams((int) pass_gamen_w000, (int) pass_gamen_h000);
		param01.setMargins((int)(12 * DataGlobal.displayScaledDensity), 0, 0, 0);       
		questionTextView.setLayoutParams(param01);

		// Computed but not read later in this method.
		float rendaMojiSize = (float) DataGlobal.screenWidth;

		mondaiwaku = (MondaiWaku) m_activity.findViewById(R.id.view_mondaiwaku);
		viewMondai3 = (ViewMondai3) m_activity.findViewById(R.id.view_mondai3);
		
		// 選択肢ボタンのID
		targetBtnId = new int[10];

		// Button lookups and targetBtnId entries use the same order, so index i names the same
		// button in both.
		btnTarget1 = (Button)m_activity.findViewById(R.id.firstBtn);
		btnTarget2 = (Button)m_activity.findViewById(R.id.secondBtn);
		btnTarget3 = (Button)m_activity.findViewById(R.id.thirdBtn);
		btnTarget4 = (Button)m_activity.findViewById(R.id.fourthBtn);
		btnTarget5 = (Button)m_activity.findViewById(R.id.fifthBtn);
		btnTarget6 = (Button)m_activity.findViewById(R.id.sixthBtn);
		btnTarget7 = (Button)m_activity.findViewById(R.id.seventhBtn);
		btnTarget8 = (Button)m_activity.findViewById(R.id.eighthBtn);
		btnTarget9 = (Button)m_activity.findViewById(R.id.ninthBtn);
		btnTarget10 = (Button)m_activity.findViewById(R.id.tenthBtn);

		targetBtnId[0] = R.id.firstBtn;
		targetBtnId[1] = R.id.secondBtn;
		targetBtnId[2] = R.id.thirdBtn;
		targetBtnId[3] = R.id.fourthBtn;
		targetBtnId[4] = R.id.fifthBtn;
		targetBtnId[5] = R.id.sixthBtn;
		targetBtnId[6] = R.id.seventhBtn;
		targetBtnId[7] = R.id.eighthBtn;
		targetBtnId[8] = R.id.ninthBtn;
		targetBtnId[9] = R.id.tenthBtn;

		// 選択肢ボタンのサイズ調整
		btnTarget1.setHeight((int)stile_size_h);			btnTarget1.setWidth((int)stile_size_w); 
		// Every choice gets the same tile size and text size, then the typeface in
		// DataGlobal.IPAX0208Gothic.
		btnTarget1.setTextSize(TypedValue.COMPLEX_UNIT_PX, stile_text_size);
		if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){ btnTarget1.setTypeface(DataGlobal.IPAX0208Gothic);} 

		// 選択肢ボタンのサイズ調整
		btnTarget2.setHeight((int)stile_size_h);			btnTarget2.setWidth((int)stile_size_w); 
		btnTarget2.setTextSize(TypedValue.COMPLEX_UNIT_PX, stile_text_size);
		if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){ btnTarget2.setTypeface(DataGlobal.IPAX0208Gothic);} 

		// 選択肢ボタンのサイズ調整
		btnTarget3.setHeight((int)stile_size_h);			btnTarget3.setWidth((int)stile_size_w); 
		btnTarget3.setTextSize(TypedValue.COMPLEX_UNIT_PX, stile_text_size);
		if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){ btnTarget3.setTypeface(DataGlobal.IPAX0208Gothic);} 

		// 選択肢ボタンのサイズ調整
		btnTarget4.setHeight((int)stile_size_h);			btnTarget4.setWidth((int)stile_size_w);
		btnTarget4.setTextSize(TypedValue.COMPLEX_UNIT_PX, stile_text_size);
		if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){ btnTarget4.setTypeface(DataGlobal.IPAX0208Gothic);} 

		// 選択肢ボタンのサイズ調整
		btnTarget5.setHeight((int)stile_size_h);			btnTarget5.setWidth((int)stile_size_w); 
		btnTarget5.setTextSize(TypedValue.COMPLEX_UNIT_PX, stile_text_size);
		if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){ btnTarget5.setTypeface(DataGlobal.IPAX0208Gothic);} 

		// 選択肢ボタンのサイズ調整
		btnTarget6.setHeight((int)stile_size_h);			btnTarget6.setWidth((int)stile_size_w); 
		btnTarget6.setTextSize(TypedValue.COMPLEX_UNIT_PX, stile_text_size);
		if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){ btnTarget6.setTypeface(DataGlobal.IPAX0208Gothic);} 

		// 選択肢ボタンのサイズ調整
		btnTarget7.setHeight((int)stile_size_h);			btnTarget7.setWidth((int)stile_size_w); 
		btnTarget7.setTextSize(TypedValue.COMPLEX_UNIT_PX, stile_text_size);
		if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){ btnTarget7.setTypeface(DataGlobal.IPAX0208Gothic);} 

		// 選択肢ボタンのサイズ調整
		btnTarget8.setHeight((int)stile_size_h);			btnTarget8.setWidth((int)stile_size_w); 
		btnTarget8.setTextSize(TypedValue.COMPLEX_UNIT_PX, stile_text_size);
		if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){ btnTarget8.setTypeface(DataGlobal.IPAX0208Gothic);} 

		// 選択肢ボタンのサイズ調整
		btnTarget9.setHeight((int)stile_size_h);			btnTarget9.setWidth((int)stile_size_w); 
		btnTarget9.setTextSize(TypedValue.COMPLEX_UNIT_PX, stile_text_size);
		if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){ btnTarget9.setTypeface(DataGlobal.IPAX0208Gothic);} 

		// 選択肢ボタンのサイズ調整
		btnTarget10.setHeight((int)stile_size_h);			btnTarget10.setWidth((int)stile_size_w); 
		btnTarget10.setTextSize(TypedValue.COMPLEX_UNIT_PX, stile_text_size);	
		if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){ btnTarget10.setTypeface(DataGlobal.IPAX0208Gothic);} 

		
		// A fresh screen starts with no used choices; the resume path below reloads the slots.
		downBox = new int[10];
		for (int i = 0; i < downBox.length; i++) {
			downBox[i] = -1;
		}
		
		// 正解マーク画像のサイズ調整
		img_maru01 = (ImageView) m_activity.findViewById(R.id.img_maru01);
		img_maru02 = (ImageView) m_activity.findViewById(R.id.img_maru02);
		img_maru03 = (ImageView) m_activity.findViewById(R.id.img_maru03);
		img_maru04 = (ImageView) m_activity.findViewById(R.id.img_maru04);

		FrameLayout.LayoutParams Iparam;
		// One LayoutParams instance is shared by all four circle frames.
		Iparam = new FrameLayout.LayoutParams((int) marusize_w, (int) marusize_h);

		Iparam.width = (int) marusize_w;
		Iparam.height = (int) marusize_h;

		img_maru01.setLayoutParams(Iparam);
		img_maru02.setLayoutParams(Iparam);
		img_maru03.setLayoutParams(Iparam);
		img_maru04.setLayoutParams(Iparam);

		// The divider line takes the size computed from lineset_w and lineset_h.
		line_set = (ImageView) m_activity.findViewById(R.id.line_set);
		LinearLayout.LayoutParams param555;
		param555 = new LinearLayout.LayoutParams((int) lineset_w, (int) lineset_h);

		param555.width = (int) lineset_w;
		param555.height = (int) lineset_h;

		line_set.setLayoutParams(param555);

		// Sets the title text and the "1問目" counter through the handler.
		m_handler.setText(R.id.txt_title,"同音異字");
		m_handler.setText(R.id.txt_quiz_no,"1問目");
		
		enableViewMenu = true;

		// 解答した単語履歴を初期化
		DataGlobal.answerHistory.clear();
		// The shared answer histories are emptied on every entry; the resume path then reloads
		// them from preferences.
		DataGlobal.answerYomiHistory.clear();

		// ハイスコアの解答数をリセット
		DataGlobal.highScoreAnswer = 0;
		
		// Clears all 11 columns of the shared result grid, marks in row 0 and characters in row 1.
		for (int t = 0; t < 11; t++) {
			DataGlobal.quiz_b_result[0][t] = "";
			DataGlobal.quiz_b_result[1][t] = "";
		}
		
		m_questionNum = 1;
		m_seikaiCtr = 0;
		
		animEndFlg = true;		// アニメーション終了フラグ
		
		// スコアの初期化
		DataGlobal.scoreInScore = 0;
				
		// Resume path: memoryClearSet(1) reloads counters, lists and used slots, and
		// setKouhoMoji(0) redraws the buttons with the used ones already down. The fresh path
		// builds a new question and stands every button up.
		if(nip09_quiz_b.top_to_quiz_b != true)	{  // 途中から
			for (int i = 0; i < 10; i++) {
				if (downBox == null) {
					break;
				}
				downBox[i] = downBox[i];
			}

			memoryClearSet(1);
		
			// クイズ番号表示を設定
			String tempNum = String.format("%d問目", m_questionNum);
			// After the restore, m_questionNum holds the saved number (0 if the key is missing).
			m_handler.setText(R.id.txt_quiz_no,tempNum);			
	

			// Gives the question view the restored reading; setMondai(0) then skips dataBild and
			// uses the saved font size.
			total_text=questionYomi;
			setKouhoMoji(0);
			setMondai(0);
		
			// Replaces the handler once the restored screen has been set up.
			m_handler = new NPHandler(m_activity);
		} else {	// はじめから
			// The order matters: makeWordShotQuestion fills selectionMoji before setKouhoMoji puts
			// it on the buttons.
			makeWordShotQuestion();
			setKouhoMoji(1);
			setMondai(1);
		}


		if (DataGlobal.quiz_b_result == null) {
			nip09quiz_b.preferencesGet();
		}
		// Redraws the answer field and the question frame from the current result grid.
		viewMondai3.doUpdate();
		mondaiwaku.doUpdate();
	
		// 角度指定があるのはauタブレット
		if (DataGlobal.au_tab == true) {
			// タテ表示を読み取る
			viewtateinfo_r1 = (ImageView)m_activity.findViewById(R.id.img_tate_info_r1);
			// Only on the flagged tablet: builds the four text bitmaps of the sideways overlay,
			// two rotated +90° and two −90°.
			viewtateinfo_r2 = (ImageView)m_activity.findViewById(R.id.img_tate_info_r2);
			viewtateinfo_l1 = (ImageView)m_activity.findViewById(R.id.img_tate_info_l1);
			viewtateinfo_l2 = (ImageView)m_activity.findViewById(R.id.img_tate_info_l2);
			viewtateinfo_back = (ImageView)m_activity.findViewById(R.id.img_tate_info_back);

			// 画面サイズごとに文字サイズを変える
			int fontSize = 24;
			// Two specific tablet resolutions get 42 px overlay text instead of 24.
			if ((DataGlobal.screenWidth == 1200) && (DataGlobal.screenHeight == 1824)&& (DataGlobal.displayScaledDensity == 2.0)) {
				fontSize = 42;
			}
			if ((DataGlobal.screenWidth == 1600) && (DataGlobal.screenHeight <= 2560)&& (DataGlobal.screenHeight >= 2460)&& (DataGlobal.displayScaledDensity == 2.0)) {
				fontSize = 42;
			}
			Paint alpha = new Paint();
			alpha.setAntiAlias(true);
			alpha.setColor(Color.WHITE);
			alpha.setTextSize(fontSize);
			
			// The first and second halves of the message "このアプリは縦画面でご利用ください", drawn as two
			// separate images.
			String shapeTate = "このアプリは";
			String shapeYoko = "縦画面でご利用ください";

			Rect boundsRect = new Rect();
			alpha.getTextBounds(shapeTate, 0, shapeTate.length(), boundsRect);

			FontMetrics fm = alpha.getFontMetrics();
			// Bitmap height is the font's bottom plus |top| plus 2 px, so the text fits inside a
			// 1-pixel border.
			int height = (int) (fm.bottom + Math.abs(fm.top))+2;
			
			int width = (int) alpha.measureText(shapeTate) + 2;
			Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			// Baseline at 1 + |ascent| puts the tops of the glyphs one pixel below the top edge.
			canvas.drawText(shapeTate, 1, 1 + Math.abs(fm.ascent), alpha);
			int w = bmp.getWidth();
			int h = bmp.getHeight();

		    Rect boundsRect3 = new Rect();
			alpha.getTextBounds(shapeYoko, 0, shapeYoko.length(), boundsRect3);
			FontMetrics fm3 = alpha.getFontMetrics();
			   
			Bitmap bmp3 = Bitmap.createBitmap((int)alpha.measureText(shapeYoko)+2 , (int) (fm3.bottom + Math.abs(fm3.top))+2, Bitmap.Config.ARGB_8888);
			Canvas canvas3 = new Canvas(bmp3);
			canvas3.drawText(shapeYoko, 1, 1 + Math.abs(fm3.ascent), alpha);
			int w3 = bmp3.getWidth();
			int h3 = bmp3.getHeight();

			// マトリックスを作る
			mtx = new Matrix();
			mtx.reset();
			// The right-side images are rotated +90° and the left-side ones −90°.
			mtx.postRotate((float) 90, (float) (DataGlobal.screenWidth / 3), (float) (DataGlobal.screenHeight / 3));
			Bitmap bmpout1 = Bitmap.createBitmap(bmp, 0, 0, w,h, mtx, true);
			viewtateinfo_r1.setImageBitmap(bmpout1);
			mtx.reset();
			mtx.postRotate((float) 90, (float) (DataGlobal.screenWidth / 3), (float) (DataGlobal.screenHeight / 3));
			Bitmap bmpout2 = Bitmap.createBitmap(bmp3, 0, 0, w3,h3, mtx, true);
			viewtateinfo_r2.setImageBitmap(bmpout2);
			
			mtx.reset();
			mtx.postRotate((float) -90, (float) (DataGlobal.screenWidth / 3), (float) (DataGlobal.screenHeight / 3));
			Bitmap bmpout3 = Bitmap.createBitmap(bmp, 0, 0, w,h, mtx, true);
			viewtateinfo_l1.setImageBitmap(bmpout3);
			mtx.reset();
			mtx.postRotate((float) -90, (float) (DataGlobal.screenWidth / 3), (float) (DataGlobal.screenHeight / 3));
			Bitmap bmpout4 = Bitmap.createBitmap(bmp3, 0, 0, w3,h3, mtx, true);
			viewtateinfo_l2.setImageBitmap(bmpout4);
			mtx.reset();
			// The backing image reuses the left text bitmap at alpha 0, so it is fully
			// transparent.
			viewtateinfo_back.setImageBitmap(bmpout3);
			viewtateinfo_back.setAlpha(0);
			activdialog = false;
		}


	}
	
	

	@Override
	public void start() {
    }

	/**
	 * Resize the header buttons, attach the overlay touch handler, delay input, reload preferences
	 * when resuming mid-quiz, then start the orientation monitor on flagged tablets.
	 */
	@Override
	public void resume() {
		buttonSizeSetting();
		
		menuClickNo = -1;
		viewMenu.setOnTouchListener(new View.OnTouchListener() { // TouchListener登録
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return onMenuButtonTouchEvent(v, event);
					}
				});
		
		// Touches stay ignored for about 1 s after each resume while the delay thread clears its
		// flags.
		doTouchoff_qb();
	
		if (nip09_quiz_b.top_to_quiz_b != true)	{
			nip09quiz_b.preferencesGet();
		}
		
	    enableViewMenu = true;
	    // Set before tateThread starts, because its loop ends as soon as this flag is false.
	    tatetate = true;
	    runprogram_tate=false;
	    
		if (DataGlobal.au_tab == true) {
		    
			// SensorManager を生成して Listener を登録する
			SenserStart();

			// ループ系のスレッド処理 タテ表示のタイミング合わせる
			tateThread(); 
		}

	}

	@Override
	public void stop() {
		if(viewMenu != null){
			viewMenu.setOnTouchListener(null);
		}
		// Locks the same monitor the doMaru thread holds while it swaps in a new question, so the
		// saved state does not mix two questions.
		synchronized (this) {
			memoryClearSet(0);
		}

		// If the exit dialog was built, hide it and restore input so that the screen comes back
		// without the dialog.
		if (btnTegakiEndSyuuryou != null) {
			try {
				m_handler.setVisibility(R.id.q_end_base, View.INVISIBLE);				
				m_handler.setVisibility(R.id.q_btn_tegaki_end_syuuryou, View.INVISIBLE);
				m_handler.setVisibility(R.id.q_btn_tegaki_end_cancel, View.INVISIBLE);
			}
			catch (Exception e) {
				
			}   
			 	
			enableViewMenu = true;
			
			btnTegakiExit.setEnabled(true);	// 終了のみ復帰
			
			
			activdialog= false;
			// 終了確認ボタンの参照を解放
			if (btnTegakiEndSyuuryou != null) {
				// The dialog buttons are looked up again the next time exit is pressed.
				btnTegakiEndSyuuryou = null;
			}
			if (btnTegakiEndCancel != null) {
				btnTegakiEndCancel = null;
			}

			
		}

		// 角度設定 認識できてるのはauのみ
		if (DataGlobal.au_tab == true) {
			if (null != mSensorManager) {
				mSensorManager
						.unregisterListener(this);
			}
		}

		// Ends the tateThread loop on its next 250 ms tick.
		tatetate=false;
	}

	@Override
	public void sleep() {
		// 角度設定 認識できてるのはauのみ
		if (DataGlobal.au_tab == true) {
			if (null != mSensorManager) {
				mSensorManager
						.unregisterListener(this);
			}
		}
		tatetate=false;
	}

	@Override
	public void release() {
		// Each worker gets at most 1 s to finish before its reference is dropped; a thread still
		// running continues on its own.
		if (m_maruThread != null) {
			try {
				m_maruThread.join(1000);
			} catch (Exception e) {
				}
				m_maruThread = null;
		}

		if (m_waitThread != null) {
			try {
				m_waitThread.join(1000);
			} catch (Exception e) {
				}
			m_waitThread = null;
		}

		if (m_touchoff_qb != null) {
			try {
				m_touchoff_qb.join(1000);
			} catch (Exception e) {
				}
				try {
					m_touchoff_qb = null;
				} catch (Exception e) {
					
				}
				
		}
		// 画面のキャッシュをクリア
		
		try {
			// Each failure in this block is caught, so the steps after a failing one are skipped
			// while release goes on to the next block.
			nip09quiz_b = null;
			viewMondai3.destroyDrawingCache();
			viewMondai3.release();
			img_maru01.destroyDrawingCache();
			img_maru02.destroyDrawingCache();
			img_maru03.destroyDrawingCache();
			img_maru04.destroyDrawingCache();
			
			questionTextView = null;

			mondaiwaku.destroyDrawingCache();
			mondaiwaku.release();
			// The start and repeat handlers are empty; onAnimationEnd(null) sets animEndFlg so
			// that a waiting setKouhoMoji loop exits.
			onAnimationStart(null);
			onAnimationRepeat(null);
			onAnimationEnd(null);
			scaleDown = null;

			System.gc();	

		} catch (Exception e) {
			
		}
		


		// 選択肢のクリア
		try {
			btnTarget1.clearAnimation();
			btnTarget2.clearAnimation();
			btnTarget3.clearAnimation();
			btnTarget4.clearAnimation();
			btnTarget5.clearAnimation();
			btnTarget6.clearAnimation();
			btnTarget7.clearAnimation();
			btnTarget8.clearAnimation();
			btnTarget9.clearAnimation();
			btnTarget10.clearAnimation();
			btnTarget1.destroyDrawingCache();
			btnTarget2.destroyDrawingCache();
			btnTarget3.destroyDrawingCache();
			btnTarget4.destroyDrawingCache();
			btnTarget5.destroyDrawingCache();
			btnTarget6.destroyDrawingCache();
			btnTarget7.destroyDrawingCache();
			btnTarget8.destroyDrawingCache();
			btnTarget9.destroyDrawingCache();
			btnTarget10.destroyDrawingCache();
			// Later calls that touch these buttons would throw NullPointerException after this
			// point.
			btnTarget1 = null;
			btnTarget2 = null;
			btnTarget3 = null;
			btnTarget4 = null;
			btnTarget5 = null;
			btnTarget6 = null;
			btnTarget7 = null;
			btnTarget8 = null;
			btnTarget9 = null;
			btnTarget10 = null;
		} catch (Exception e) {
		}
		
		if (m_soundPool != null) {
			try {
				// Released after the buttons are cleared, so no further sound can be played.
				m_soundPool.release();
			} catch (Exception ec) {
			}
		}
		
		try {
			if (mGameTegakiBackGround != null) {
				mGameTegakiBackGround.release();
				mGameTegakiBackGround = null;
			}
		} catch (Exception e) {

		
		}
		
		
		// 画像データの解放
		try {
			// Unregisters the sensors again in case stop was not called first.
			if (DataGlobal.au_tab == true) {
				if (null != mSensorManager) {
					mSensorManager
							.unregisterListener(this);
				}
				viewtateinfo_r1.destroyDrawingCache();
				viewtateinfo_r2.destroyDrawingCache();
				viewtateinfo_l1.destroyDrawingCache();
				viewtateinfo_l2.destroyDrawingCache();
				viewtateinfo_back.destroyDrawingCache();
			}
		} catch (Exception e) {

		}

		// Dropping the reference makes the counter loop's identity check fail, so the thread exits
		// on its next tick.
		if (m_tateThread != null) {
			try {
				m_tateThread = null;
			} catch (Exception e) {
				
			}
		}

		
		tatetate=false;
		// The base class release runs last, after every resource of this class has been dropped.
		super.release();
	}


	// メニュー用Viewのタッチ処理
	private boolean onMenuButtonTouchEvent(View v, MotionEvent event) {
		// All three gates must be open; otherwise the touch is consumed (returns true) so nothing
		// underneath reacts while input is locked.
		if((runprogram_qb != true)&& (runprogram_tate != true)&& (fowerdActivityQuiz_B == true)){
			int x = (int) event.getX();
			int y = (int) event.getY();
			
			int action = event.getAction();

			// Only DOWN and UP are handled; MOVE and other actions fall through to return false.
			if (action == MotionEvent.ACTION_DOWN) {
				// イベントで取得した座標がどのボタン上かを判定します。
				if (!enableViewMenu) {
					// Returning false on DOWN means no UP for this gesture reaches this handler.
					return false;
				}

				if (rectButtons == null) {
					// Built on the first touch, because the button rectangles are only valid once
					// layout has run.
					initRectButtons();
				}
				int menuNo;
				int rect_btn_max = rectButtons.length;
				// Checks buttons in index order and takes the first enabled rectangle that
				// contains the point, so the widened exit rectangle (index 0) wins over an
				// overlapping choice.
				for (menuNo = 0; menuNo < rect_btn_max; menuNo++) {	
					
					if (enableButtons[menuNo] == false) {
						continue;
					}
					Rect btn = rectButtons[menuNo];
					if (btn.left <= x
							&& btn.top <= y
							&& btn.right >= x
							&& btn.bottom >= y) {
						
						break;
					}
				}
				
				// If the loop ran to the end, no button was hit.
				if (menuNo < rect_btn_max) {
					menuClickNo = menuNo;
				} else {
					// どのボタンも判定に引っかからなかった場合は-1とする
					menuClickNo = -1;
				}

				switch (menuClickNo) {
				case MENU_BTN_TARGET1:
					btnTarget1.setPressed(true);
					return true;

				case MENU_BTN_TARGET2:
					btnTarget2.setPressed(true);
					return true;

				case MENU_BTN_TARGET3:
					btnTarget3.setPressed(true);
					return true;

				case MENU_BTN_TARGET4:
					btnTarget4.setPressed(true);
					return true;

				case MENU_BTN_TARGET5:
					btnTarget5.setPressed(true);
					return true;

				case MENU_BTN_TARGET6:
					btnTarget6.setPressed(true);
					return true;

				case MENU_BTN_TARGET7:
					btnTarget7.setPressed(true);
					return true;

				case MENU_BTN_TARGET8:
					btnTarget8.setPressed(true);
					return true;

				case MENU_BTN_TARGET9:
					btnTarget9.setPressed(true);
					return true;

				case MENU_BTN_TARGET10:
					btnTarget10.setPressed(true);
					return true;
					
				case MENU_BTN_EXIT:	// 終了
					btnTegakiExit.setPressed(true);
					return true;
					
				// This rectangle is empty, and its case breaks out to the final return false.
				case MENU_BTN_ANSWER:
					break;
					
				// Consumes the touch without doing anything.
				case MENU_BTN_SEIKAI:
					return true;
				default:
					return false;
				}
			} else if (action == MotionEvent.ACTION_UP) {
				// While input is locked, UP is consumed, but the button pressed on DOWN stays in
				// its pressed state.
				if (!enableViewMenu) {
					return true;
				}

				// Cases are matched by value, so the order of cases does not matter (6 comes
				// before 5 here).
				switch (menuClickNo) {

				case MENU_BTN_TARGET1:
					btnTarget1.setPressed(false);
					onClickTarget1();
					return true;

				case MENU_BTN_TARGET2:
					btnTarget2.setPressed(false);
					onClickTarget2();
					return true;

				case MENU_BTN_TARGET3:
					btnTarget3.setPressed(false);
					onClickTarget3();
					return true;

				case MENU_BTN_TARGET4:
					btnTarget4.setPressed(false);
					onClickTarget4();
					return true;

				case MENU_BTN_TARGET6:
					btnTarget6.setPressed(false);
					onClickTarget6();
					return true;

				case MENU_BTN_TARGET5:
					btnTarget5.setPressed(false);
					onClickTarget5();
					return true;

				case MENU_BTN_TARGET7:
					btnTarget7.setPressed(false);
					onClickTarget7();
					return true;

				case MENU_BTN_TARGET8:
					btnTarget8.setPressed(false);
					onClickTarget8();
					return true;

				case MENU_BTN_TARGET9:
					btnTarget9.setPressed(false);
					onClickTarget9();
					return true;

				case MENU_BTN_TARGET10:
					btnTarget10.setPressed(false);
					onClickTarget10();
					return true;
					
				case MENU_BTN_EXIT:	// 終了
					btnTegakiExit.setPressed(false);
					onClickBtnTegakiExit();
					return true;
					
				case MENU_BTN_ANSWER:
					break;
					
				case MENU_BTN_SEIKAI:
					return true;
				default:
					return false;
				}
			}
			return false;
		}
		else {
			return true; 
		}
	}

	/**
	 * Indexes into rectButtons and enableButtons; choices use 4..13, so choice index k is
	 * MENU_BTN_TARGET1 + k.
	 */
	private static final int MENU_BTN_EXIT = 0; // 終了
	private static final int MENU_BTN_ANSWER = 1; //
	private static final int MENU_BTN_MONDAI = 2; //
	private static final int MENU_BTN_SEIKAI = 3; //

	private static final int MENU_BTN_TARGET1 = 4; //
	private static final int MENU_BTN_TARGET2 = 5; //
	private static final int MENU_BTN_TARGET3 = 6; //
	private static final int MENU_BTN_TARGET4 = 7; //
	private static final int MENU_BTN_TARGET5 = 8; //
	private static final int MENU_BTN_TARGET6 = 9; //
	private static final int MENU_BTN_TARGET7 = 10; //
	private static final int MENU_BTN_TARGET8 = 11; //
	private static final int MENU_BTN_TARGET9 = 12; //
	private static final int MENU_BTN_TARGET10 = 13; //

	/**
	 * Allocates all 14 rectangles, enables every entry, disables the choices already in downBox,
	 * then copies each button's visible area in screen coordinates.
	 */
	public void initRectButtons() {
		rectButtons = new Rect[14];
		rectButtons[MENU_BTN_EXIT] = new Rect();
		rectButtons[MENU_BTN_ANSWER] = new Rect();
		rectButtons[MENU_BTN_MONDAI] = new Rect();
		rectButtons[MENU_BTN_SEIKAI] = new Rect();

		rectButtons[4] = new Rect();
		rectButtons[5] = new Rect();
		rectButtons[6] = new Rect();
		rectButtons[7] = new Rect();
		rectButtons[8] = new Rect();
		rectButtons[9] = new Rect();
		rectButtons[10] = new Rect();
		rectButtons[11] = new Rect();
		rectButtons[12] = new Rect();
		rectButtons[13] = new Rect();
		
		
		// デフォルトはすべて有効
		enableButtons = new boolean[14];
		
		enableButtons[MENU_BTN_EXIT] = true;
		enableButtons[MENU_BTN_ANSWER] = true;
		enableButtons[MENU_BTN_MONDAI] = true;
		enableButtons[MENU_BTN_SEIKAI] = true;

		enableButtons[4] = true;
		enableButtons[5] = true;
		enableButtons[6] = true;
		enableButtons[7] = true;
		enableButtons[8] = true;
		enableButtons[9] = true;
		enableButtons[10] = true;
		enableButtons[11] = true;
		enableButtons[12] = true;
		enableButtons[13] = true;
		// Example: downBox {-1, 3, -1, …} disables entry 4+3 = 7, the fourth choice.
		for (int t = 0; t < downBox.length; t++) {
			if (downBox[t] >= 0) {
				enableButtons[MENU_BTN_TARGET1 + downBox[t]] = false;
			}
		}

		// Rectangles are taken once and reused until release; they are not rebuilt if the layout
		// changes.
		btnTarget1.getGlobalVisibleRect(rectButtons[4]);
		btnTarget2.getGlobalVisibleRect(rectButtons[5]);
		btnTarget3.getGlobalVisibleRect(rectButtons[6]);
		btnTarget4.getGlobalVisibleRect(rectButtons[7]);
		btnTarget5.getGlobalVisibleRect(rectButtons[8]);
		btnTarget6.getGlobalVisibleRect(rectButtons[9]);
		btnTarget7.getGlobalVisibleRect(rectButtons[10]);
		btnTarget8.getGlobalVisibleRect(rectButtons[11]);
		btnTarget9.getGlobalVisibleRect(rectButtons[12]);
		btnTarget10.getGlobalVisibleRect(rectButtons[13]);

		btnTegakiExit.getGlobalVisibleRect(rectButtons[MENU_BTN_EXIT]);
		// The exit target is enlarged by 10 px on every side.
		rectButtons[MENU_BTN_EXIT].left -= 10;
		rectButtons[MENU_BTN_EXIT].top -= 10;
		rectButtons[MENU_BTN_EXIT].right += 10;
		rectButtons[MENU_BTN_EXIT].bottom += 10;

		if (DataGlobal.amazon == true) {
			// Under a DataGlobal device flag the exit target is recomputed and enlarged 40 px left
			// and up, 30 px right and 10 px down.
			btnTegakiExit.getGlobalVisibleRect(rectButtons[MENU_BTN_EXIT]);
			rectButtons[MENU_BTN_EXIT].left -= 40;
			rectButtons[MENU_BTN_EXIT].top -= 40;
			rectButtons[MENU_BTN_EXIT].right += 30;
			rectButtons[MENU_BTN_EXIT].bottom += 10;
		}


	}
	
	//=================
	//選択肢ボタンクリック処理
	//=================
	// 選択肢ボタンクリック
	private void onClickTarget1() {

		// 重複選択無効
		enableButtons[MENU_BTN_TARGET1] = false;
		// Each choice handler disables its own button so it cannot be counted twice, locks all
		// input until checkAnswer decides, plays the quiet tap sound if the three sound settings
		// allow, then checks its index.
		enableViewMenu = false;
		// Plays only when SoundStatus reports sound available, the effect setting is on and
		// isSoundStatusResult is false.
		if (SoundStatus.SoundStatusResult(m_activity)){
			if (DataGlobal.global_save_se == true) {
				if (DataGlobal.isSoundStatusResult == false) {
					try {
						m_soundPool.play(m_sounds[3], (float) 0.1,
								(float) 0.1, 0, 0, (float) 1.0);
					} catch (Exception e) {
					}
				}
			}
		}
		
		// Choice indexes 0..9 match button order and the positions in selectionMoji.
		checkAnswer(0);
	}

	// 選択肢ボタンクリック時の処理
	private void onClickTarget2() {

		enableButtons[MENU_BTN_TARGET2] = false;
		enableViewMenu = false;
		if (SoundStatus.SoundStatusResult(m_activity)){
			if (DataGlobal.global_save_se == true) {
				if (DataGlobal.isSoundStatusResult == false) {
					try {
						m_soundPool.play(m_sounds[3], (float) 0.1,
								(float) 0.1, 0, 0, (float) 1.0);
					} catch (Exception e) {
					}
				}
			}
		}
		checkAnswer(1);
	}

	// 選択肢ボタンクリック時の処理
	private void onClickTarget3() {

		enableButtons[MENU_BTN_TARGET3] = false;
		enableViewMenu = false;
		if (SoundStatus.SoundStatusResult(m_activity)){
			if (DataGlobal.global_save_se == true) {
				if (DataGlobal.isSoundStatusResult == false) {
					try {
						m_soundPool.play(m_sounds[3], (float) 0.1,
								(float) 0.1, 0, 0, (float) 1.0);
					} catch (Exception e) {
					}
				}
			}
		}
		checkAnswer(2);
	}

	// 選択肢ボタンクリック時の処理
	private void onClickTarget4() {

		enableButtons[MENU_BTN_TARGET4] = false;
		enableViewMenu = false;
		if (SoundStatus.SoundStatusResult(m_activity)){
			if (DataGlobal.global_save_se == true) {
				if (DataGlobal.isSoundStatusResult == false) {
					try {
						m_soundPool.play(m_sounds[3], (float) 0.1,
								(float) 0.1, 0, 0, (float) 1.0);
					} catch (Exception e) {
					}
				}
			}
		}
		checkAnswer(3);
	}

	// 選択肢ボタンクリック時の処理
	private void onClickTarget5() {
		enableButtons[MENU_BTN_TARGET5] = false;
		enableViewMenu = false;
		if (SoundStatus.SoundStatusResult(m_activity)){
			if (DataGlobal.global_save_se == true) {
				if (DataGlobal.isSoundStatusResult == false) {
					try {
						m_soundPool.play(m_sounds[3], (float) 0.1,
								(float) 0.1, 0, 0, (float) 1.0);
					} catch (Exception e) {
					}
				}
			}
		}
		checkAnswer(4);
	}

	// 選択肢ボタンクリック時の処理
	private void onClickTarget6() {

		enableButtons[MENU_BTN_TARGET6] = false;
		enableViewMenu = false;
		if (SoundStatus.SoundStatusResult(m_activity)){
			if (DataGlobal.global_save_se == true) {
				if (DataGlobal.isSoundStatusResult == false) {
					try {
						m_soundPool.play(m_sounds[3], (float) 0.1,
								(float) 0.1, 0, 0, (float) 1.0);
					} catch (Exception e) {
					}
				}
			}
		}
		checkAnswer(5);
	}

	// 選択肢ボタンクリック時の処理
	private void onClickTarget7() {
		enableButtons[MENU_BTN_TARGET7] = false;
		enableViewMenu = false;
		if (SoundStatus.SoundStatusResult(m_activity)){
			if (DataGlobal.global_save_se == true) {
				if (DataGlobal.isSoundStatusResult == false) {
					try {
						m_soundPool.play(m_sounds[3], (float) 0.1,
								(float) 0.1, 0, 0, (float) 1.0);
					} catch (Exception e) {
					}
				}
			}
		}
		checkAnswer(6);
	}

	// 選択肢ボタンクリック時の処理
	private void onClickTarget8() {

		enableButtons[MENU_BTN_TARGET8] = false;
		enableViewMenu = false;
		if (SoundStatus.SoundStatusResult(m_activity)){
			if (DataGlobal.global_save_se == true) {
				if (DataGlobal.isSoundStatusResult == false) {
					try {
						m_soundPool.play(m_sounds[3], (float) 0.1,
								(float) 0.1, 0, 0, (float) 1.0);
					} catch (Exception e) {
					}
				}
			}
		}
		checkAnswer(7);
	}

	// 選択肢ボタンクリック時の処理
	private void onClickTarget9() {

		enableButtons[MENU_BTN_TARGET9] = false;
		enableViewMenu = false;
		if (SoundStatus.SoundStatusResult(m_activity)){
			if (DataGlobal.global_save_se == true) {
				if (DataGlobal.isSoundStatusResult == false) {
					try {
						m_soundPool.play(m_sounds[3], (float) 0.1,
								(float) 0.1, 0, 0, (float) 1.0);
					} catch (Exception e) {
					}
				}
			}
		}
		checkAnswer(8);
	}

	// 選択肢ボタンクリック時の処理
	private void onClickTarget10() {

		enableButtons[MENU_BTN_TARGET10] = false;
		enableViewMenu = false;
		if (SoundStatus.SoundStatusResult(m_activity)){
			if (DataGlobal.global_save_se == true) {
				if (DataGlobal.isSoundStatusResult == false) {
					try {
						m_soundPool.play(m_sounds[3], (float) 0.1,
								(float) 0.1, 0, 0, (float) 1.0);
					} catch (Exception e) {
					}
				}
			}
		}
		checkAnswer(9);

	}

	/** 問題に対してユーザの答えが合っているか否かのチェック */
	private void checkAnswer(int selection2) {
		// Replaces a missing handler, because both branches post UI work through it.
		if (null == m_handler) {
			m_handler = new NPHandler(this.m_activity);
		}

		// The tapped button falls whether the pick is right or wrong.
		animeBreakDown(selection2);
		// 選択した答えが正解 
		if (correctPositionList.get(selection2) == true) { 
			// correctPositionList is true exactly at the slots where makeWordShotQuestion placed
			// answers, so this test decides the pick.
			placeMojiToSeikaiField(selectionMoji.get(selection2), true);

			// The circle mark is written at the old count, then the count moves on; e.g. two
			// answers, first correct pick: column 0 gets the mark, and the count becomes 1.
			m_seikaiCtr++;
			try {
				// Stores the choice index at the slot numbered by the new count; the try absorbs
				// the write when the count reaches 10.
				downBox[m_seikaiCtr ] = selection2;
			} catch (Exception e) {
			}
			
			// Solved once the count equals the number of answers; the joined answer characters and
			// the reading are added to the history and the circle thread takes over, with input
			// still locked.
			if (m_seikaiCtr == answerList.size()) {
				/* 全部当たりの場合のみ履歴に加える */
				String word = "";
				for (int i = 0; i < answerList.size(); i++) {
					word = word + answerList.get(i);
				}
				DataGlobal.answerHistory.add(word);
				DataGlobal.answerYomiHistory.add(questionYomi);
				
				
				doMaru();
			} else {
				// More answers remain, so input opens again for the next pick.
				enableViewMenu = true;
			}
		}
			// 正解と異なる操作をしている
		else {
			// A wrong pick is marked X in the current column, the unpicked answers are shown after
			// it, the answer is recorded in the history, and the screen moves to the results.
			placeMojiToSeikaiField(this.selectionMoji.get(selection2), false);
			placeSeikaiToSeikaiField();
			String word = "";
			for (int i = 0; i < answerList.size(); i++) {
				word = word + answerList.get(i);
			}
			DataGlobal.answerHistory.add(word);
			DataGlobal.answerYomiHistory.add(questionYomi);
			huseikaiProcess();
		}
	}

	// 選ばれなかった正解を解答欄に並べる
	private void placeSeikaiToSeikaiField() {
		// Copies the answers, drops those already placed, and writes the rest into the result grid
		// after the wrong pick's column.
		List<String> seikai = new ArrayList<String>();

		// 解答文字をコピー
		for (int i = 0; i < answerList.size(); i++) {
			seikai.add(i, answerList.get(i));
		}

		for (int i = 0; i < m_seikaiCtr; i++) {
			// Removes by value (the first equal string), using row 1 of each filled column.
			seikai.remove(DataGlobal.quiz_b_result[1][i]);
		}

		int offset = m_seikaiCtr;
		// Skips the column that holds the wrong pick; e.g. one correct pick writes the remaining
		// answers from column 2.
		offset++;
		for (int i = 0; i < seikai.size(); i++) {
			DataGlobal.quiz_b_result[0][offset] = "";
			DataGlobal.quiz_b_result[1][offset] = seikai.get(i);
			offset++;
			// Column 10 is the last one; answers that would go past it are dropped.
			if (offset > 10) {
				break;
			}
		}
		if (DataGlobal.quiz_b_result == null) {
			nip09quiz_b.preferencesGet();
			
		}
		// Redraws the answer field from the grid.
		viewMondai3.doUpdate();
	}

	// 解答欄の現在位置に、選択した文字とX(false)かO(true)をセットする
	private void placeMojiToSeikaiField(String selectword, boolean otOrEx) {
		// The circle mark defaults to "〇"; for a fixed list of seven device model names the other
		// circle character "○" is used instead.
		String correctOrWrong ="〇";
		try {
		 String model = Build.MODEL;
		 String[] modelName = {"LGL22","LGL23","LGL24","LGL25","LGL26","LGL27","LGL28"};
		 for (int i = 0; i < 7; i++) {
		 		if (model.equals(modelName[i])){
		 			correctOrWrong = "○";
		 		}
		 	}
		} catch (Exception e) {
		}
 		
		// A wrong pick gets a full-width "Ｘ".
		if (otOrEx == false) {
			correctOrWrong = "Ｘ";
		}
		// Writes at the current count, the column after the last correct pick.
		DataGlobal.quiz_b_result[0][m_seikaiCtr] = correctOrWrong;
		DataGlobal.quiz_b_result[1][m_seikaiCtr] = selectword;
		
		if (DataGlobal.quiz_b_result == null) {
			nip09quiz_b.preferencesGet();
		}
		viewMondai3.doUpdate();
	}
	
	// 誤答
	private void huseikaiProcess() {
		// 正解数をスコアに加える
		DataGlobal.scoreInScore += m_seikaiCtr;

		// 少し待ってから結果画面へ
		m_waitThread = new Thread(new Runnable() {
			// Runs on its own thread: 1 s pause, then the result screen.
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (Exception e2) {
				}

				// Flag read by the activity when it moves to the results.
				nip09_quiz_b.nextPageInterstitialResult = true;

				// Value 2 is stored under from_activity_num, telling the result screen which game
				// it came from.
				DataGlobal.fromActivityNum = 2;
				SharedPreferences pref = m_activity
						.getSharedPreferences("activtoactivto",
								Context.MODE_PRIVATE);
				Editor editor = pref.edit();
				editor.putInt("from_activity_num",
						DataGlobal.fromActivityNum);
				editor.commit();
				// 結果画面に移動
				Intent intent = new Intent(m_activity.getApplicationContext(), nip09_result.class);
				// The activity is started and finished from this worker thread.
				m_activity.startActivity(intent);
				// 画面遷移効果
				m_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
				m_activity.finish();
			}
		});
		m_waitThread.start();
	}
	/** 終了ボタンクリック時の処理 */
	public void onClickBtnTegakiExit() {
		// Opening the dialog suppresses the sideways overlay and locks the choices.
		activdialog=true;
		// 終了ボタンクリック時は選択肢へのクリックは受け付けない
		enableViewMenu = false;

			if (SoundStatus.SoundStatusResult(m_activity)){
				if (DataGlobal.global_save_se == true) {
					if (DataGlobal.isSoundStatusResult == false) {
						try {
							m_soundPool.play(m_sounds[0], (float) 0.9, (float) 0.9, 0, 0, (float) 1.0);
						} catch (Exception e) {
						}
					}	
				}
			}		

		// 終了ボタンを続けて押せないようにする
		btnTegakiExit.setEnabled(false);

		// 終了確認画面のボタンを設定
		if(m_activity==null){
			// Falls back to the references kept by the constructor in case release cleared them.
			m_activity=secondAct;
		}
		
		if(m_handler==null){
			m_handler=secondHandler;
		}

		// The dialog buttons are looked up only once per opening; toCancel and stop clear them.
		if (this.btnTegakiEndSyuuryou == null) {
			btnTegakiEndSyuuryou = (Button) m_activity.findViewById(R.id.q_btn_tegaki_end_syuuryou);
		}

		if (btnTegakiEndCancel == null) {
			btnTegakiEndCancel = (Button) m_activity.findViewById(R.id.q_btn_tegaki_end_cancel);
		}
		
		if(m_UtilCalculate==null){
		    m_UtilCalculate = new UtilCalculate();	
			}
	
		int setTex1;
		// Dialog text uses factor 20 in tablet mode and 19 otherwise.
		if (DataGlobal.isTabletMode== true) {
			setTex1 = m_UtilCalculate.textSizeCalculateMondai(0, (int)DataGlobal.screenWidth, (float) 20);
		}
		else{
			setTex1 = m_UtilCalculate.textSizeCalculateMondai(0, (int)DataGlobal.screenWidth, (float) 19);
		}
		this.btnTegakiEndSyuuryou.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				setTex1);
		btnTegakiEndCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, setTex1);
		m_handler.setVisibility(R.id.q_end_base, View.VISIBLE);
		m_handler.setVisibility(R.id.q_btn_tegaki_end_syuuryou, View.VISIBLE);
		m_handler.setVisibility(R.id.q_btn_tegaki_end_cancel, View.VISIBLE);

				
		// ボタンの文字数
		float changeFontSize = 17.0f;

		// この幅を超えそうな場合は縮める
		float changeBtnSize = setTex1 * changeFontSize;
		// Width is text size times 17 characters, capped at 95 % of the screen; e.g. size 40 on
		// 720 px gives 680, size 45 gives 765, capped to 684.
		if(changeBtnSize>DataGlobal.screenWidth*0.95f){
			changeBtnSize=DataGlobal.screenWidth*0.95f;
		}
		// 8 density units above and below each button.
		int bottommergin = (int)(8 * DataGlobal.displayScaledDensity);
		LinearLayout.LayoutParams param11 = new LinearLayout.LayoutParams((int) changeBtnSize,ViewGroup.LayoutParams.WRAP_CONTENT);
		// 上下のマージン設定 
		param11.setMargins(0, bottommergin,0, bottommergin);
		param11.gravity = Gravity.CENTER_HORIZONTAL;
		
		btnTegakiEndSyuuryou.setLayoutParams(param11);
		btnTegakiEndCancel.setLayoutParams(param11);
		
		// フォントの設定 
		if(DataGlobal.IPAX0208Gothic != null ||
				DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){
			this.btnTegakiEndSyuuryou.setTypeface(DataGlobal.IPAX0208Gothic);
			btnTegakiEndCancel.setTypeface(DataGlobal.IPAX0208Gothic);
		}

		// Listeners are attached again on every opening, replacing the previous ones.
		this.btnTegakiEndSyuuryou.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				normalStop();
			}
		});

		btnTegakiEndCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			m_handler.setVisibility(R.id.q_end_base, View.INVISIBLE);				
			m_handler.setVisibility(R.id.q_btn_tegaki_end_syuuryou, View.INVISIBLE);
			m_handler.setVisibility(R.id.q_btn_tegaki_end_cancel, View.INVISIBLE);				
				// Hides the dialog, then restores input and drops the button references in
				// toCancel.
				toCancel();
			}
		});

	}

	// 終了してトップ画面へ戻る
	private void normalStop() {
		// Reopens input before leaving, plays the button sound, then goes back to the top screen
		// with the left/right transition and finishes this activity.
		enableViewMenu = true;
		if (SoundStatus.SoundStatusResult(m_activity)){
			if (DataGlobal.global_save_se == true) {
				if (DataGlobal.isSoundStatusResult == false) {
					try {
						m_soundPool.play(m_sounds[0], (float) 0.9, (float) 0.9, 0, 0, (float) 1.0);
					} catch (Exception e) {
					}
				}
			}
		}
		enableViewMenu = true;
		Intent intent = new Intent(m_activity.getApplicationContext(), nip09_top.class);
		m_activity.startActivity(intent);
		m_activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
		m_activity.finish();
	}

	// 終了をキャンセルしてクイズに戻る
	private void toCancel() {
		// Re-enables the exit button and input and clears the dialog flag so the overlay can
		// appear again.
		enableViewMenu = true;
		btnTegakiExit.setEnabled(true);
		activdialog = false;
		if (SoundStatus.SoundStatusResult(m_activity)){
			if (DataGlobal.global_save_se == true) {
				if (DataGlobal.isSoundStatusResult == false) {
					try {
						m_soundPool.play(m_sounds[0], (float) 0.9, (float) 0.9, 0, 0, (float) 1.0);
					} catch (Exception e) {
					}
				}
			}
		}
		// Dropping these makes the next exit press look the buttons up afresh.
		if (btnTegakiEndSyuuryou != null) {
			btnTegakiEndSyuuryou = null;
		}
		if (btnTegakiEndCancel != null) {
			btnTegakiEndCancel = null;
		}
	}

	// パス処理（1回目は時間を記録、2回目で次の問題へ）
	public void passQuiz() {
		// The action depends on DataGlobal.quizPassCnt: 0 records failure time and relabels the
		// button, 1 records pass time and moves to a new question, and 2 or more does nothing.
		if (m_handler == null) {
			m_handler = new NPHandler(m_activity);
		}
		if (DataGlobal.quizPassCnt == 0) {
			// Adds the time since DataGlobal.startTime to the failure total of the current mode.
			DataGlobal.quizFailTime[DataGlobal.gameModeYomiKakiFlg] += System.currentTimeMillis() - DataGlobal.startTime;
			m_handler.setText(R.id.btn_tegaki_answer, "パス");
			DataGlobal.quizPassCnt++;
			if (SoundStatus.SoundStatusResult(m_activity)){
				if (DataGlobal.global_save_se == true) {
					if (DataGlobal.isSoundStatusResult == false) {
						try {
							m_soundPool.play(m_sounds[1], (float) 0.9, (float) 0.9, 0, 0, (float) 1.0);
						} catch (Exception e) {
						}
					}
				}
			}
		} else if (DataGlobal.quizPassCnt == 1) {
			// The second call adds the elapsed time to the pass total instead and builds a fresh
			// question without saving score.
			DataGlobal.quizPassTime[DataGlobal.gameModeYomiKakiFlg] += System.currentTimeMillis() - DataGlobal.startTime;
			DataGlobal.quizPassCnt++;
			if (SoundStatus.SoundStatusResult(m_activity)){
				if (DataGlobal.global_save_se == true) {
					if (DataGlobal.isSoundStatusResult == false) {
						try {
							m_soundPool.play(m_sounds[2], (float) 0.9, (float) 0.9, 0, 0, (float) 1.0);
						} catch (Exception e) {
						}
					}
				}
			}
			makeWordShotQuestion();
			setKouhoMoji(1);
			setMondai(1);
		}
	}

	/**
	 * Ignores quizType and quizNo: true when routeNo is a valid row of DataQuiz.quizRouteParam and
	 * that row's column 1 is positive.
	 */
	public static boolean isQuizEnd(int quizType, int routeNo, int quizNo) {
		return routeNo >= 0 && routeNo < DataQuiz.quizRouteParam.length && DataQuiz.quizRouteParam[routeNo][1] > 0;
	}

	// 選択肢ボタンに文字をセットし、起こすアニメーションを行う
	private void setKouhoMoji(int animeMode) {
		// 戻すアニメーションの終了を待つ
		animCount = 0;
		// Waits in 100 ms steps for the remaining choices to finish falling; after more than 50
		// steps (about 5 s) it gives up and marks the animation done.
		while (!animEndFlg) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
			animCount++;
			if (animCount > 50) {
				animEndFlg = true;
				animCount = 0;
				break;
			}
		}
		isSetSelectText = false;
		if (m_handler == null) {
			m_handler = new NPHandler(m_activity);
		}
		// Button texts must be set on the UI thread, so they are posted; selectionMoji must hold
		// 10 entries, otherwise the first missing one throws and the remaining buttons keep their
		// old text.
		if (m_handler != null) {
			m_handler.post(new Runnable() {
				public void run() {
					try {
						isSetSelectText = true;
						btnTarget1.setText(selectionMoji.get(0));
						btnTarget2.setText(selectionMoji.get(1));
						btnTarget3.setText(selectionMoji.get(2));
						btnTarget4.setText(selectionMoji.get(3));
						btnTarget5.setText(selectionMoji.get(4));
						btnTarget6.setText(selectionMoji.get(5));
						btnTarget7.setText(selectionMoji.get(6));
						btnTarget8.setText(selectionMoji.get(7));
						btnTarget9.setText(selectionMoji.get(8));
						btnTarget10.setText(selectionMoji.get(9));
						isSetSelectText = false;
					} catch (Exception e) {
					}
				}
			});
		}

		// 文字のセットが終わるのを待つ
		int waitCount = 0;
		// Polls in 100 ms steps and stops after more than 10 (about 1.1 s).
		while (isSetSelectText) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
			waitCount++;
			if (waitCount > 10) {
				isSetSelectText = false;
				break;
			}
		}

		// Extra 500 ms pause before the stand-up animation, skipped under a DataGlobal device
		// flag.
		if (m_questionNum > 0 && !DataGlobal.amazon) {
			try {
				Thread.sleep(500);
			} catch (Exception e) {
			}
		}

		// Mode 1 stands every button up over 500 ms; mode 0 makes them all stand at once and lays
		// the ones in downBox down again, for a restored question.
		if (animeMode > 0) {
			animeStandUpAll();
		} else {
			animeStandUpAllToDown();
		}

		try {
			if (m_handler == null) {
				m_handler = new NPHandler(m_activity);
			}
		} catch (Exception e) {
		}
		// The entrance sound is posted with a 200 ms sleep inside the posted task, after the
		// stand-up request.
		if (m_handler != null) {
			m_handler.post(new Runnable() {
				public void run() {
					try {
						Thread.sleep(200);
					} catch (Exception e) {
					}
					try {
						// 登場音
						if ((m_activity != null || m_soundPool != null || m_sounds != null)
								&& SoundStatus.SoundStatusResult(m_activity)
								&& DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
							// Plays the entrance clip at index 5.
							m_soundPool.play(m_sounds[5], (float) 0.9, (float) 0.9, 0, 0, (float) 1.0);
						}
					} catch (Exception e) {
					}
				}
			});
		}
	}

	// マルを書く処理
	public void doMaru() {
				
		// Cleared before the thread starts, so a caller polling doMaruIsDone sees false at once.
		doMaruIsDone = false;
		// Sequence on a worker thread: 200 ms, circle sound, circle frames, hold, the remaining
		// choices fall, score and next question under the lock, then text, buttons and animation
		// for the new question.
		m_maruThread = new Thread(new Runnable() {
			public void run() {

				try {
					Thread.sleep(200);
				} catch (Exception e) {
				}

				if (SoundStatus.SoundStatusResult(m_activity)){
					if (DataGlobal.global_save_se == true) {
						if (DataGlobal.isSoundStatusResult == false) {
							try {
								m_soundPool.play(m_sounds[4], (float) 0.9,
										(float) 0.9, 0, 0, (float) 1.0);
							} catch (Exception e) {
							}
						}
					}	
				}
				
				

// Frames 1 to 3 are each shown for about 17 ms, then frame 4 stays up for 500 ms.
m_handler.setVisibility(R.id.img_maru01,
View.VISIBLE);
try {
		Thread.sleep(17);
	} catch (Exception e) {
	}
m_handler.setVisibility(R.id.img_maru01,
		View.INVISIBLE);
	

m_handler
		.setVisibility(R.id.img_maru02,
				View.VISIBLE);
try {
		Thread.sleep(17);
	} catch (Exception e) {
	}
m_handler.setVisibility(
		R.id.img_maru02,
		View.INVISIBLE);

m_handler
		.setVisibility(R.id.img_maru03,
				View.VISIBLE);
try {
		Thread.sleep(17);
	} catch (Exception e) {
	}
m_handler.setVisibility(
		R.id.img_maru03,
		View.INVISIBLE);

m_handler
		.setVisibility(R.id.img_maru04,
				View.VISIBLE);		

				
				
				try {
					Thread.sleep(500);
				} catch (Exception e) {
				}

// Hides all four frames, then waits 500 ms before the leftover choices fall.
m_handler.setVisibility(R.id.img_maru01, View.INVISIBLE);
m_handler.setVisibility(R.id.img_maru02, View.INVISIBLE);
m_handler.setVisibility(R.id.img_maru03, View.INVISIBLE);
m_handler.setVisibility(R.id.img_maru04, View.INVISIBLE);

				
				try {
					Thread.sleep(500);
				} catch (Exception e) {
				}
				
				// Lays down every choice still enabled; the answers already picked are disabled
				// and stay down.
				remainTargetBreakDown();
				
				// Same lock as stop's save, so score, count, new question and question number
				// change together.
				synchronized (GameQuiz_b.this) {
				// 正解数をスコアに加える
				DataGlobal.scoreInScore += m_seikaiCtr;
				// The count is added to the score before it is reset for the new question.
				m_seikaiCtr = 0;
				makeWordShotQuestion();
		
				// The counter and its label move up after the new question exists.
				m_questionNum++;
				}

				// Label such as "2問目".
				String tempNum = String.format("%d問目", m_questionNum);
				m_handler.setText(R.id.txt_quiz_no,tempNum);
				// 与えられた問題を表示
				setMondai(1);
				
				// 選択肢を初期化
				initTarget();

				// 選択肢の文字をセット
				setKouhoMoji(1);

				try {
					// The new question is marked ready only after a further 700 ms.
					Thread.sleep(700);
				} catch (Exception e) {
				}
				// Set after setKouhoMoji returns, which in turn waits for the fall animation to
				// end.
				doMaruIsDone = true;

			}
		});
		m_maruThread.start();
	}
	
/**
 * 単語から出題する問題を作成 選択肢を作成
 */
private void makeWordShotQuestion() {
	// GarbageをCollectionする
	System.gc();

	// A new array, so no choice of the new question counts as used.
	downBox = new int[10];
	for (int i = 0; i < downBox.length; i++) {
		downBox[i] = -1;
	}

	// Creates a shared random source seeded from the clock if none exists yet.
	if (DataGlobal.rand == null) {
		DataGlobal.rand = new Random();
		DataGlobal.rand.setSeed(System.currentTimeMillis()); 
	}

	// 未出題から問題を選ぶ
	int wordNumber = DataGlobal.rand
			.nextInt(DataWordShot.quizKeyList.size());
	// Draws again until the index is not in outputList, the words asked since that list was last
	// cleared.
	while (outputList.indexOf(wordNumber) >= 0) {
		wordNumber = DataGlobal.rand
				.nextInt(DataWordShot.quizKeyList.size());
	}
	
	// 選択された解答をセット
	questionYomi = DataWordShot.quizKeyList.get(wordNumber);		// 問題の読み 
	// The reading is also published globally for other screens.
	DataGlobal.questionYomiGlobal = DataWordShot.quizKeyList.get(wordNumber);
	
	
	// 解答選択肢候補を作る
	DataWordShot.createSubListAnswer(DataWordShot.quizKeyList.get(wordNumber),answerList);
	
	// 選択肢候補からランダムで選ぶ
	int answerNum;			// 解答の文字数
	// Picks how many answers to keep, 1 up to the list size capped at 9; e.g. 4 candidates give
	// 1..4, 12 candidates give 1..9. It is chosen before the filtering below.
	answerNum = (answerList.size() < 9) ? (DataGlobal.rand.nextInt(answerList
			.size())) : DataGlobal.rand.nextInt(9);
	answerNum += 1; // 0はダメ 

	// A 24 px paint tests glyph widths: an entry is kept only if its first character advances
	// exactly 24 px.
	Paint p = new Paint();
	int mmojisize = 24;
	p.setTextSize(mmojisize);

	// 表示幅が合わない文字は候補から外す
	for(int i=0; i < answerList.size();i++) {

		// The list index moves back one after each removal so no entry is skipped.
		String ttt = "";
		try {
			ttt = answerList.get(i);
		} catch (Exception e) {
		}
		
		// A null entry stops the filtering, leaving the later entries as they are.
		if (ttt == null) {
			break;
		}
		
		if(ttt == ""){
			try {
				answerList.remove(i);
				i--;
				continue;
			} catch (Exception e) {
			}
			
		}
		
		try {
			float[] width = new float[2];
			// getTextWidths fills one advance per character; only the first is tested, and a
			// two-element array holds up to two.
			p.getTextWidths(ttt, width);
			if (width[0] != mmojisize) {
				answerList.remove(i);
				i--;
			}
		} catch (Exception e) {
		}
	}

	// 候補が残らなかった場合は問題を選び直す（最大6回）
	if (answerList.size() < 1) {
		// If filtering removed everything, another unused word is drawn and filtered the same way;
		// the loop gives up after six tries (aa counts 0..5).
		int aa=0;
		while (answerList.size() < 1) {
			LogUtil.d("NP", "解答数を決める 11111 answerList.size() < 1 count === "+aa);

			if (DataGlobal.rand == null) {
				DataGlobal.rand = new Random();
				DataGlobal.rand.setSeed(System.currentTimeMillis()); 
			}

			// 未出題から問題を選ぶ
			int retryWordNumber = DataGlobal.rand.nextInt(DataWordShot.quizKeyList.size());
			while (outputList.indexOf(retryWordNumber) >= 0) {
				retryWordNumber = DataGlobal.rand.nextInt(DataWordShot.quizKeyList.size());
			}
			wordNumber = retryWordNumber;
			
			// 選択された解答をセット
			questionYomi = DataWordShot.quizKeyList.get(retryWordNumber);		// 問題の読み 
			DataGlobal.questionYomiGlobal = DataWordShot.quizKeyList.get(retryWordNumber);
			DataWordShot.createSubListAnswer(DataWordShot.quizKeyList.get(retryWordNumber),answerList);
			
			answerNum = (answerList.size() < 9) ? (DataGlobal.rand.nextInt(answerList.size())) : DataGlobal.rand.nextInt(9);		
			// 0はダメ 
			answerNum += 1; 
	
			p.setTextSize(mmojisize);				
			for( int m=0; m < answerList.size();m++) {

				String ttt2 = "";
				try {
					ttt2 = answerList.get(m);
				} catch (Exception e) {
				}
				
				if (ttt2 == null) {
					break;
				}
				
				if(ttt2 == ""){
					try {
						answerList.remove(m);
						m--;
						continue;
					} catch (Exception e) {
					}
					
				}
				
				try {
					float[] width = new float[2];
					p.getTextWidths(ttt2, width);
					if (width[0] != mmojisize) {
						answerList.remove(m);
						m--;
					}
				} catch (Exception e) {
				}

			}			

			aa++;
			if (aa > 5) {
				break;
			}
				
		} 
	} 	
	
	// 解答の数まで減らす
	while (answerList.size() > answerNum) {
		// Randomly removes entries until at most answerNum remain; a list that filtering already
		// made shorter is left as it is.
		answerList.remove(DataGlobal.rand.nextInt(answerList.size()));
	}


	// Shuffles the order the answers are placed on the buttons.
	Collections.shuffle(answerList);

	// 解答をいれる
	List<String> candidate = new ArrayList<String>();
	
	// correctPositionList gets one true per answer and then false up to 10 entries, e.g. 3 answers
	// give 3 true and 7 false, before it is shuffled into the button slots.
	correctPositionList.clear();
	
	for (int i = 0; i < answerList.size(); i++) {
		candidate.add(answerList.get(i));
		correctPositionList.add(true);
	}

	// 解答以外の位置はダミー
	while (correctPositionList.size() < 10) {
		correctPositionList.add(false);
	}


	Collections.shuffle(correctPositionList);


	// ダミーリストを作成
	dummyList.clear();
	// Adds dummy characters from other words (never the current one) until answers plus dummies
	// reach 10.
	do {
		int wordNumber2 = DataGlobal.rand
				.nextInt(DataWordShot.quizKeyList.size());
		while (wordNumber2 == wordNumber) {
			wordNumber2 = DataGlobal.rand
					.nextInt(DataWordShot.quizKeyList.size());
		}

		// The answers are passed so the helper can take them into account when it fills dummyList.
		DataWordShot.createSubListDummy(DataWordShot.quizKeyList.get(wordNumber2),answerList,dummyList);
	} while (answerList.size() + dummyList.size() < 10);
	
	Collections.shuffle(dummyList);


	int answerCtr;
	int dummyCtr;
	answerCtr = 0;
	dummyCtr = 0;

	selectionMoji.clear();
	
	// Walks the 10 slots: a true slot takes the next answer and a false slot the next dummy, so 3
	// answers use 3 answers and 7 dummies.
	for (int n = 0; n < 10; n++) {
		if (correctPositionList.get(n) == true) { // 正解を置く位置
			selectionMoji.add(answerList.get(answerCtr));
			answerCtr++;
		} else {
			selectionMoji.add(dummyList.get(dummyCtr));
			dummyCtr++;
		}
	}

	// 出題した問題番号を控えておく
	outputList.add(wordNumber);
	// Once 100 words have been asked, the record is cleared and any word can come up again.
	if (outputList.size() >= 100) {
		outputList.clear();
	}
}

	
	// 問題文を表示し直し、解答欄をクリアする
	private void setMondai(int doaiNum) {
		// A positive argument recomputes the font size and loads the reading; 0 keeps the restored
		// values.
		if (doaiNum > 0) {
			dataBild();
		}

		if (m_handler == null) {
			m_handler = new NPHandler(m_activity);
		}
		
		if (m_handler != null) {
			// The question text is rebuilt on the UI thread.
			m_handler.post(new Runnable() {
				public void run() {
					// 問題文表示作成
					webviewMaker();
				}
			});
		}

		// Empties the answer field for the new question.
		for (int t = 0; t < 11; t++) {
			DataGlobal.quiz_b_result[0][t] = "";
			DataGlobal.quiz_b_result[1][t] = "";
		}

		if (DataGlobal.quiz_b_result == null) {
			nip09quiz_b.preferencesGet();
		}
		// Redraws the empty answer field.
		viewMondai3.doUpdate();
	}


	private void initTarget() {
		try {
			// Throws NullPointerException and only prints the trace if no touch has built
			// enableButtons yet, in which case enableViewMenu is left unchanged.
			enableButtons[MENU_BTN_TARGET1] = true;
			enableButtons[MENU_BTN_TARGET2] = true;
			enableButtons[MENU_BTN_TARGET3] = true;
			enableButtons[MENU_BTN_TARGET4] = true;
			enableButtons[MENU_BTN_TARGET5] = true;
			enableButtons[MENU_BTN_TARGET6] = true;
			enableButtons[MENU_BTN_TARGET7] = true;
			enableButtons[MENU_BTN_TARGET8] = true;
			enableButtons[MENU_BTN_TARGET9] = true;
			enableButtons[MENU_BTN_TARGET10] = true;
			
			enableViewMenu = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * ####残り選択肢をすべて倒す（正解したとき）
	 */
	private void remainTargetBreakDown() {
		// Each of these helpers passes an animation code, and a button id or 0, to callHandler;
		// msgHandler below receives the same id and code.
		m_handler.callHandler(this, 0, SET_ANIME_DOWN_REMAIN);
	}
	
	
	
	/**
	 * ####選択肢倒す処理 ####
	 */
	private void animeBreakDown(int choiceno) {
		// Translates the choice index into its button's view id.
		m_handler.callHandler(this, targetBtnId[choiceno], SET_ANIME_DOWN);
	}
	
	
	
	/**
	 * ####選択肢起こす処理 ####
	 */
	private void animeStandUpAll() {
m_handler.callHandler(this, 0, SET_ANIME_UP);
	}
	
	
	
	/**
	 * ####全選択肢を起こし解答済みの分を倒す処理 ####
	 */
	private void animeStandUpAllToDown() {
		m_handler.callHandler(this, 0, SET_ANIME_ALLUP_DOWN);
	}

	/**
	 * Runs the animation requests: selectNo is a button view id (only used by SET_ANIME_DOWN) and
	 * getPar2 is one of the SET_ANIME_* codes.
	 */
	@Override
	public void msgHandler(int selectNo, int getPar2) {
		Button btn;
		switch (getPar2) {


	    	
			case SET_ANIME_UP:// 選択肢を起こす
						for (int i = 0; i < 10; i++) {
							btn = (Button) m_activity.findViewById(targetBtnId[i]);
							
							int height = btn.getHeight();
							int width = btn.getWidth();

							AnimationSet animeSet = new AnimationSet(true);
							// Scales y from 0.1 to 1 about the pivot (width, height) in pixels,
							// the bottom-right corner, so each button rises from its bottom edge.
							ScaleAnimation scaleUp = new ScaleAnimation(1.0f, 1.0f, 0.1f, (float) 1.0f, width, height);
							scaleUp.setDuration(500);// 持続時間設定
			        		// fillAfter keeps the final scale after the animation ends; without it
			        		// the buttons would jump back to their full size.
			        		scaleUp.setFillAfter(true);
							animeSet.addAnimation(scaleUp);
					
			        		animeSet.setDuration(500);// 持続時間設定
							animeSet.setFillAfter(true);
							btn.startAnimation(animeSet);
						}
					break;
	
	    	case SET_ANIME_DOWN://　選択肢を倒す
					btn = (Button) m_activity.findViewById(selectNo);
					
					int height = btn.getHeight();
					int width = btn.getWidth();
					AnimationSet animeSet = new AnimationSet(true);
					// Shrinks y to 0.1 about the bottom edge over 500 ms.
					ScaleAnimation scaleDown = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.1f, width, height);
					scaleDown.setDuration(500);// 持続時間設定
			   		scaleDown.setFillAfter(true);			   		
			 		animeSet.addAnimation(scaleDown); 
			 		
		    		animeSet.setDuration(500);// 持続時間設定
					animeSet.setFillAfter(true);

					btn.startAnimation(animeSet);

					// Keeps this height as a fallback pivot for buttons that report 0 later.
					animeDownHeight = height;
			
					break;	
					
	    	case SET_ANIME_ALLUP_DOWN:// 全選択肢を起こし解答済みの分を倒す
			
					// 全選択肢を起こす
					for (int i = 0; i < 10; i++) {
						btn = (Button) m_activity.findViewById(targetBtnId[i]);
						height = btn.getHeight();
						width = btn.getWidth();

						// A button that has not been laid out yet reports 0; the saved height
						// keeps the pivot at the bottom edge.
						if (height <= 0) { // 0にならないようにする
							height = animeDownHeight;
						}

						animeSet = new AnimationSet(true);
						ScaleAnimation scaleUp = new ScaleAnimation(1.0f, 1.0f, 0.1f, 1.0f, width,	height);	
						// 1 ms durations make this pass an instant reset rather than visible
						// motion.
						scaleUp.setDuration(1);// 持続時間設定
						scaleUp.setFillAfter(true);			   		
						animeSet.addAnimation(scaleUp);	// 合成アニメを追加
						
						animeSet.setDuration(1);// 持続時間設定
						animeSet.setFillAfter(true);
						
						btn.startAnimation(animeSet);	// アニメスタート
						
					}

					// 解答欄に入っている選択肢は倒したままにする
					for (int i = 0; i < 10; i++) {
						
						boolean flag1 =false;
						// Checks whether choice i is one of the used slots in downBox.
						for(int t=0; t<10;t++){
							if(i == downBox[t]){
								flag1 =true;
								break;
							}
						}
						
						if (flag1 ==true){ 



						btn = (Button) m_activity.findViewById(targetBtnId[i]);
					
						height = btn.getHeight();
						width = btn.getWidth();
						
						if (height <= 0) { // 0にならないようにする
							height = animeDownHeight;
						}				
						
						animeSet = new AnimationSet(true);
						// The used buttons are laid down again right after standing up, in 1 ms.
						scaleDown = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.1f, width, height);
						scaleDown.setDuration(1);// 持続時間設定
				   		scaleDown.setFillAfter(true);			   		
				 		animeSet.addAnimation(scaleDown); 	// 合成アニメを追加
						
			    		animeSet.setDuration(1);// 持続時間設定
						animeSet.setFillAfter(true);
	
						btn.startAnimation(animeSet);	// アニメスタート
												 
					}
					}
					
					break;

			case SET_ANIME_DOWN_REMAIN:// 残り選択肢をすべて倒す
					if (enableButtons != null) {
						// Cleared before any animation starts; onAnimationEnd sets it again.
						animEndFlg = false;
						// i walks choices 0..9 while i2 walks their enableButtons entries 4..13.
						for (int i = 0, i2 = 4; i2 < 14; i2++, i++) {
							// Only choices still enabled fall; since there are at most 9 answers,
							// at least one dummy is still enabled when a question is solved.
							if (enableButtons[i2] == true) {

								btn = (Button) m_activity.findViewById(targetBtnId[i]);
							
								height = btn.getHeight();
								width = btn.getWidth();
								
								animeSet = new AnimationSet(true);
								// Stored in the field so this object can listen to it; the
								// listener is attached after startAnimation.
								this.scaleDown = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.1f, width, height);
								this.scaleDown.setDuration(500);// 持続時間設定
						   		this.scaleDown.setFillAfter(true);			   		
						 		animeSet.addAnimation(this.scaleDown); 
								
					    		animeSet.setDuration(500);// 持続時間設定
								animeSet.setFillAfter(true);
	
								btn.startAnimation(animeSet);

								// 終了を受け取って animEndFlg を戻す
								this.scaleDown.setAnimationListener(this);
							}
						}	
					}
				break;					

		}


	}

	

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The end of any of these falling animations marks the wait in setKouhoMoji as finished.
		animEndFlg = true;
	}

	// 画面表示直後のタッチを少し遅らせて受け付ける
	public void doTouchoff_qb() {
		try {
			m_touchoff_qb =null;
		} catch (Exception e) {
			runprogram_qb=false;
		}
		
		// 500 ms after start the first input gate opens, and 500 ms later the second one, so
		// touches are accepted about 1 s after resume.
		m_touchoff_qb = new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep( 500 );}catch(Exception e){}
					runprogram_qb = false;		
				try {
				Thread.sleep( 500 );}catch(Exception e){}
				
				fowerdActivityQuiz_B = true;		


		}
		});
		m_touchoff_qb.start();
	}
	
	private void webviewMaker() {
			// With no text loaded, dataBild loads it from the current reading.
			if("".equals(total_text) || "　".equals(total_text) || (total_text == null )){
				dataBild();
			}
			
			// Building the HTML also empties total_text, so the next call here runs dataBild
			// again.
			getQuestionSelectionTextToHtmlString();
			
				try {
					// Redraw errors are swallowed.
					questionTextView.doUpdate();
				}catch (Exception e) {
				}


	}

	/**
	 * Returns a minimal UTF-8 page whose body holds an empty div.
	 */
	private static String getHtmlClearString() {
		StringBuffer buff = new StringBuffer();
		buff.append("<html>");
		buff.append("<head>");
		buff.append("<meta http-equiv=\"content-type\" content=\"text/html;charset=UTF-8\">");
		buff.append("</head>");
		buff.append("<body");
		buff.append("><div\">");
		buff.append("</div></body></html>");
		return buff.toString();
	}
	
	/******* data bild ****/
	private void dataBild() {
			// Computes mondaifontsize and loads total_text from questionYomi.
			total_text = "";
			
			// 画面幅の基本からの比率
			float ratio = (float)DataGlobal.screenWidth/480f;
			float modo = 38f;
			// Example: 320 px wide gives 25.3 px; 240 px gives 19, raised to 23; 720 px gives 57,
			// which is above 38 so modo stays 38.
			float modo000 = ratio * 38f;
			
			// 最大サイズと最小サイズをまとめておく
			if( !(modo000 > 38f) ){
				if( modo000 < 23f){
					modo = 23f;
				} else {
					modo = modo000;
				}
			}
			
			// XHDPIの場合の特別処理
			if(DataGlobal.sizeXHDPI == true && DataGlobal.densityDpi == 3){
				// For that density class the size follows the width up to 44 px, replacing the
				// earlier limit.
				if( modo000 > 44f ){
					modo = 44f;
				} else {
					modo = modo000;
				}
			}

			float modo2 = 68f;
			
			// Two screen classes use 1.7 times the width-based size, capped at 68 and 70 px.
			if(DataGlobal.screenSizeH == 4 && DataGlobal.densityDpi == 2){
				modo = (float) (modo000*1.7);
				if( modo > 68f ){
					modo = 68f;
				}
			}			
			
			if(DataGlobal.screenSizeH == 5 && DataGlobal.densityDpi == 1){
				modo = (float) (modo000*1.7);
				if( modo > 70f ){
					modo = 70f;
				}
			}
			
			// One class caps the width-based size at 32 px; for every other class modo000 becomes
			// the modo chosen above.
			if(DataGlobal.screenSizeH == 3 && DataGlobal.densityDpi == 3){
				if( modo000 > 32f ){
					modo000 = 32f;
				}
			} else {
				modo000 = modo;
			}
// Tablets use a fixed 75 px above 1250 px width and 65 px otherwise.
if(DataGlobal.sizeXXHDPItab){
			if (DataGlobal.screenWidth >1250){
				modo000 = 75f;
			} else {
				modo000 = 65f;
			}
}
			// Under a DataGlobal device flag, a 1200-wide screen between 1800 and 1950 high at
			// density 2.0 keeps the initial 68 px; in every other case the size computed above is
			// used.
			if(DataGlobal.amazon && ((DataGlobal.screenWidth != 800 ) || (DataGlobal.screenHeight != 1280))){
				// fire 1200 縦の場合は68のまま
				if (!((DataGlobal.screenWidth == 1200)&&(DataGlobal.screenHeight > 1800)&&(DataGlobal.screenHeight < 1950)&&(DataGlobal.displayScaledDensity == 2.0))) {
					modo2 = modo000;
				}
			} else {
				modo2 = modo000;
			}
			
			this.mondaifontsize = (int) modo2;

			// Without a reading the text stays empty.
			if (this.questionYomi != null) {
			total_text = questionYomi;
		}
		
	}
	
	

	/** 問題文をHTML文字列にして返す  */
	String getQuestionSelectionTextToHtmlString() {
		// An empty or null text is replaced by a full-width space, so the page is never blank.
		if(total_text == "" || total_text == null) {
			total_text = "　";
		}
		
		StringBuilder build = new StringBuilder();
		build.append("<html>");
		build.append("<head>");
		build.append("<style TYPE=\"text/css\">");

		build.append("</style>");
		build.append("</head>");
		// The monospace family is set only when the device flag is false.
		if (DataGlobal.amazon == false) {
			build.append("<body style=\"background-color:FBFAE1; font-family:monospace; overflow-y: hidden; \">");
		} else {
			build.append("<body style=\"background-color:FBFAE1; overflow-y: hidden; \">"); 
		}
		
		// The font size has no unit suffix in the style.
		build.append("<div  align=\"center\" style=\"font-size:"+mondaifontsize+";\">");
   		// Table-cell wrapping centres the text both ways inside the view.
   		build.append("<div style=\"width:100%;height:100%;display: table;margin:0%;\">");
		build.append("<div style=\"display: table-cell;vertical-align: middle;text-align: center;width:100%;/position: relative;/top: 50%;\" >");  
		build.append("<span style=\"/position: relative;/top: -50%;\">");  
		build.append(total_text.toString()); 
		build.append("</span>");
		build.append("</div></body></html>");
		
		String htmlText = build.toString();
		// Emptied after use, so webviewMaker runs dataBild before the next build.
		total_text = "";

		return htmlText;
	}

	/**
	 * フォントサイズを調整
	 */
	private void setFontScale() {
		// Falls back to 1.3 if reading the configuration throws.
		fontScale = 1.0f;
		Resources res = m_activity.getResources();
		try {
			fontScale = res.getConfiguration().fontScale;
		} catch (Exception e) {
			fontScale = 1.3f;
		}
	}

	
	public void useResultData() {
		SharedPreferences saveData = m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
		Editor editor = saveData.edit();
		// Saves only the question number, under save_quizNo.
		editor.putInt("save_quizNo", m_questionNum);
		editor.commit();

		
	}
	
	
	/************************************************************
	 * 0なら現在の状態をプレファレンスに保存、それ以外なら読み込む
	 ************************************************************/
	public void memoryClearSet(int set1get0) {
		// Mode 0 saves the state below; any other value reads it back, appending to the lists,
		// which init has just created empty.
		SharedPreferences saveData = m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
		if(set1get0 ==0){
	Editor editor = saveData.edit();
	editor.putInt("save_m_seikaiCtr", m_seikaiCtr); 
	editor.putInt("save_m_questionNum", m_questionNum);
	editor.putString("save_questionYomiaaa",questionYomi); 
	editor.putInt("save_mondaifontsizeaaa", mondaifontsize); 
	editor.putInt("save_animeDownHeight", animeDownHeight); 
		
	editor.putInt("selectionMojisize", selectionMoji.size());
		// 選択肢リストをKEYを分けて個別に保存
		for (int k = 0; k < selectionMoji.size(); k++) {
			// Each list is stored as a size key plus one key per element, named with the element's
			// index.
			editor.putString("selectionMoji" + String.valueOf(k), selectionMoji.get(k));
		}
	editor.putInt("outputListsize", outputList.size()); 
		for (int k = 0; k < outputList.size(); k++) {
			editor.putInt("outputList" + String.valueOf(k), outputList.get(k));  
		}
	editor.putInt("answerListsize", answerList.size());
		for (int k = 0; k < answerList.size(); k++) {
			editor.putString("answerList" + String.valueOf(k), answerList.get(k));
		}
	editor.putInt("dummyListsize", dummyList.size());
		for (int k = 0; k < dummyList.size(); k++) {
			editor.putString("dummyList" + String.valueOf(k), dummyList.get(k));	
		}
	editor.putInt("boolListsize", correctPositionList.size());
		for (int k = 0; k < correctPositionList.size(); k++) {
			editor.putBoolean("boolList" + String.valueOf(k), correctPositionList.get(k));	
		}
		// All 10 slots are saved, -1 included.
		for (int k = 0; k <  downBox.length; k++) {
			editor.putInt("downBox_aaa" + String.valueOf(k), downBox[k]);	
		}		
		
		
	editor.commit();
		} else {

			// Missing keys restore as 0 or empty, so downBox slots without a key become 0 rather
			// than -1, and a list without a size key stays empty.
			m_seikaiCtr = saveData.getInt("save_m_seikaiCtr", 0);
			m_questionNum = saveData.getInt("save_m_questionNum", 0);
			questionYomi = saveData.getString("save_questionYomiaaa", ""); 
			DataGlobal.questionYomiGlobal = saveData.getString("save_questionYomiaaa", ""); 
			mondaifontsize = saveData.getInt("save_mondaifontsizeaaa", 0); 
			animeDownHeight = saveData.getInt("save_animeDownHeight", 0); 
			
			
			// 選択肢リストをKEYを分けて個別に取得
			int moji_size = saveData.getInt("selectionMojisize", 0);
			for (int k = 0; k < moji_size; k++) {
				String sel = saveData.getString("selectionMoji" + String.valueOf(k), "");
				selectionMoji.add(sel);
			}
			int outputList_size = saveData.getInt("outputListsize", 0);	
			for (int k = 0; k < outputList_size; k++) {
				int tutte = saveData.getInt("outputList" + String.valueOf(k), 0);
				outputList.add(tutte);
			}
			int answerList_size = saveData.getInt("answerListsize", 0);	
			for (int k = 0; k < answerList_size; k++) {
				String np_str2 = saveData.getString("answerList" + String.valueOf(k), "");
				answerList.add(np_str2);
			}		
			int dummyList_size = saveData.getInt("dummyListsize", 0);	
			for (int k = 0; k < dummyList_size; k++) {
				String np_str3 = saveData.getString("dummyList" + String.valueOf(k), "");
				dummyList.add(np_str3);
			}	
			int boolList_size = saveData.getInt("boolListsize", 0);	
			for (int k = 0; k < boolList_size; k++) {
				// Missing position entries default to true.
				boolean bb = saveData.getBoolean("boolList" + String.valueOf(k), true);
				correctPositionList.add(bb);
			}	
			for (int k = 0; k < downBox.length; k++) {
				String keykey = "downBox_aaa" + String.valueOf(k);
				int rrrr = saveData.getInt(keykey, 0);
				downBox[k] = rrrr;
			}			
			
			// 結果表示
			DataGlobal.quiz_b_result[0][0] = saveData.getString("quiz_b_result000", "");
			// The result grid, history, scores and pass count are read from keys that the save
			// branch of this method does not write.
			DataGlobal.quiz_b_result[1][0] = saveData.getString("quiz_b_result100", "");
			DataGlobal.quiz_b_result[0][1] = saveData.getString("quiz_b_result001", "");
			DataGlobal.quiz_b_result[1][1] = saveData.getString("quiz_b_result101", "");
			DataGlobal.quiz_b_result[0][2] = saveData.getString("quiz_b_result002", "");
			DataGlobal.quiz_b_result[1][2] = saveData.getString("quiz_b_result102", "");
			DataGlobal.quiz_b_result[0][3] = saveData.getString("quiz_b_result003", "");
			DataGlobal.quiz_b_result[1][3] = saveData.getString("quiz_b_result103", "");
			DataGlobal.quiz_b_result[0][4] = saveData.getString("quiz_b_result004", "");
			DataGlobal.quiz_b_result[1][4] = saveData.getString("quiz_b_result104", "");
			DataGlobal.quiz_b_result[0][5] = saveData.getString("quiz_b_result005", "");
			DataGlobal.quiz_b_result[1][5] = saveData.getString("quiz_b_result105", "");
			DataGlobal.quiz_b_result[0][6] = saveData.getString("quiz_b_result006", "");
			DataGlobal.quiz_b_result[1][6] = saveData.getString("quiz_b_result106", "");
			DataGlobal.quiz_b_result[0][7] = saveData.getString("quiz_b_result007", "");
			DataGlobal.quiz_b_result[1][7] = saveData.getString("quiz_b_result107", "");
			DataGlobal.quiz_b_result[0][8] = saveData.getString("quiz_b_result008", "");
			DataGlobal.quiz_b_result[1][8] = saveData.getString("quiz_b_result108", "");
			DataGlobal.quiz_b_result[0][9] = saveData.getString("quiz_b_result009", "");
			DataGlobal.quiz_b_result[1][9] = saveData.getString("quiz_b_result109", "");
			DataGlobal.quiz_b_result[0][10] = saveData.getString("quiz_b_result010", "");
			DataGlobal.quiz_b_result[1][10] = saveData.getString("quiz_b_result110", "");
			
			// 解答履歴
			DataGlobal.answerHistorySize = saveData.getInt("save_answerHistorySizeaa", 0);
			// At most 20 history entries are restored.
			for (int k = 0; k < 20; k++) {
				if (k < DataGlobal.answerHistorySize) {
					String kk = String.valueOf(k);
					String np_str = saveData.getString("answerHistory_aa" + kk, "");
					DataGlobal.answerHistory.add(np_str);
					String np_str333 = saveData.getString("answerYomiHistory_" + kk, "");
					DataGlobal.answerYomiHistory.add(np_str333);
				}
			}
			
				nip09_quiz_b.save_questionYomi = saveData.getString("save_questionYomi", "");
				nip09_quiz_b.save_total_text = saveData.getString("save_total_text", "");
				
				// スコア関係
				DataGlobal.scoreInScore = saveData.getInt("save_scoreInScore", 0);
				// Restores the pass count that decides what passQuiz does next.
				DataGlobal.quizPassCnt = saveData.getInt("save_quizPassCnt", 0);
		}


	}


	/**
	 * ボタンと文字のサイズ設定
	 */
	private void buttonSizeSetting() {
		
		LogUtil.d("NP", "==== GameTop#buttonSizeSetting START ====");

		if(m_UtilCalculate==null){
		    m_UtilCalculate = new UtilCalculate();	
			}
		
		// ボタンの大きさは画面の短い方の1/6
		int btnWidth = (int)(Math.min(DataGlobal.screenWidth,DataGlobal.screenHeight)/6f);
		// Header buttons are one sixth of the shorter screen side, with height width/1.8; e.g.
		// 720x1280 gives 120 x 66 px.
		int btnHeight = (int)(btnWidth / 1.8f);
		
		if (DataGlobal.IPAX0208Gothic != null ||
				DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
			txtTitle.setTypeface(DataGlobal.IPAX0208Gothic);
			txtQuizNo.setTypeface(DataGlobal.IPAX0208Gothic);
		}
		
		// 6 density units of margin around each header button.
		int pad_6dp = (int)(DataGlobal.displayScaledDensity * 6);
		
		// 文字サイズの計算
		int txtSize1;
		int txtSize3;
		
		// The title text is sized for four button widths at factor 11.5, the exit text for one
		// width at factor 2.
		txtSize1 = m_UtilCalculate.utcTextSizeCalculate(0, (int)(btnWidth * 4), 11.5f);
		m_UtilCalculate.utcTextSizeCalculate(0, (int)(btnWidth), 3.5f);
		txtSize3 = m_UtilCalculate.utcTextSizeCalculate(0, (int)(btnWidth), 2.0f);
		m_UtilCalculate.utcTextSizeCalculate(1, (int)(btnWidth), 23.5f);
		LinearLayout.LayoutParams param13;
		LinearLayout.LayoutParams param12;

		// 設定用のレイアウトパラメーター
		param12 = new LinearLayout.LayoutParams(btnWidth,btnHeight );
		param12.setMargins(pad_6dp,pad_6dp,pad_6dp,pad_6dp );//マージン

		param13 = new LinearLayout.LayoutParams(btnWidth * 2,btnHeight  );
		param13.setMargins(pad_6dp,pad_6dp,pad_6dp,pad_6dp );//マージン

		// The exit button and the hidden right-hand button share one size, which keeps the title
		// centred.
		btnTegakiExit.setLayoutParams(param12);
		btnTegakiExit.setTextSize(txtSize3);

		btnTegakiRight.setLayoutParams(param12);

		txtTitle.setTextSize((float)txtSize1);
		txtQuizNo.setTextSize((float)txtSize1);
		
		
		// The exit label is chosen again after resizing, as in init.
		if(DataGlobal.TTEditFont_3042 == null
				|| DataGlobal.TTEditFont_3042 == Typeface.MONOSPACE){
			// 使えない場合はとりあえず通常の文字を使う
			btnTegakiExit.setText("終了");
		}else{
			// 「あ」表示がある場合
			btnTegakiExit.setTypeface(DataGlobal.TTEditFont_3042);
			btnTegakiExit.setText("あ");
		}
		

	}
	
	public void debugQuizCorrectAnswer() {
	}

	
	
	/**
	 * 縦画面案内表示用
	 */
	private ImageView viewtateinfo_r1;
	private ImageView viewtateinfo_r2;
	private ImageView viewtateinfo_l1;
	private ImageView viewtateinfo_l2;

	private ImageView viewtateinfo_back;

	/**
	 * Registers every magnetic and accelerometer sensor the device lists at UI rate, allocates
	 * zeroed vectors and matrices, resets the tilt state and hides all overlay images.
	 */
	public void SenserStart() {

		mSensorManager = (SensorManager) m_activity.getSystemService(Context.SENSOR_SERVICE);
		for (Sensor s : mSensorManager.getSensorList(Sensor.TYPE_ALL)) {
			if (s.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				mSensorManager.registerListener(this, s,
						SensorManager.SENSOR_DELAY_UI);
			}
			if (s.getType() == Sensor.TYPE_ACCELEROMETER) {
				mSensorManager.registerListener(this, s,
						SensorManager.SENSOR_DELAY_UI);
			}
		}
		// 回転行列計算用ワークメモリを確保
		inR = new float[MATRIX_SIZE];
		outR = new float[MATRIX_SIZE];
		inclinationMatrix = new float[MATRIX_SIZE];
		orientationValues = new float[3];
		magneticValues = new float[3];
		accelerometerValues= new float[3];
		try {
			runprogram_tate = false;
			accel_x = 1;		// x軸加速度
			accel_y = 1;		// y軸加速度
			accel_z = 1;		// z軸加速度
			current_accel_z = 0;
			// Resets the x component of the accelerometer vector.
			accelerometerValues[0] = 0;
			accelerometerValues[0] = 0;
			
				accelerometerValues_0 = 0;
				accelerometerValues_1 = 0;
				
			dylaycount = 0;
			land_on = false;
			
			// The overlay starts hidden; onSensorChanged shows it only after enough sideways
			// readings.
			m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
			
		} catch (Exception e) {
			
		}

	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// The two sensors arrive as separate events; each event replaces only its own vector.
		switch (event.sensor.getType()) {
		// 加速時の処理
		case Sensor.TYPE_ACCELEROMETER:
			accelerometerValues = event.values.clone();
			break;

		// 地磁気の処理
		case Sensor.TYPE_MAGNETIC_FIELD:
			magneticValues = event.values.clone();
			break;
		}

		// 加速度と地磁気の値から、回転行列と傾き行列を算出
		if (null != magneticValues && null != accelerometerValues) {
			// Builds the device rotation, remaps it with X and Z as the new axes, and converts the
			// result to azimuth, pitch and roll in degrees.
			SensorManager.getRotationMatrix(inR, inclinationMatrix, accelerometerValues,
					magneticValues);

			SensorManager.remapCoordinateSystem(inR, SensorManager.AXIS_X,
					SensorManager.AXIS_Z, outR);

			SensorManager.getOrientation(outR, orientationValues);

			accel_x = radianToDegree(orientationValues[0]);
			accel_y = radianToDegree(orientationValues[1]);
			
			
			accel_z_add = 0;
			float tes00 = radianToDegree(orientationValues[2]);
			// Under a DataGlobal model flag, roll between −180° and −90° gets +270° and any other
			// roll −90°; e.g. −100° becomes 170°. Other devices use the roll as it is.
			if (DataGlobal.MZ604) {
	if (tes00 < -90 && tes00 > -180) {
				accel_z_add = 270;
	} else {
		accel_z_add = -90;
				}
			} else { // 正常の向き
				accel_z_add = 0;
			}
			accel_z = tes00 + accel_z_add;

		}

		land_on = false;

		// Blend of 70 % old and 30 % new, e.g. old 0 and new 10 give 3.
		accelerometerValues_0 = (float) (accelerometerValues_0 * 0.7 + accelerometerValues[0] * 0.3);
		accelerometerValues_1 = (float) (accelerometerValues_1 * 0.7 + accelerometerValues[1] * 0.3);
		current_accel_z = (float) (current_accel_z * 0.7  + accel_z * 0.3);
		
		// That exact triple of orientation values sends the decision to the raw accelerometer
		// path.
		if (accel_z == 0 && accel_y == 0 && accel_x == -181) {
			// 姿勢が取れない場合は加速度から判定
			int fpp = 6;
			// Threshold 6 on x, or 5 when z is at least 6, flips seijyou between the normal and
			// the reversed state.
			if (accelerometerValues[2] >= 6) {
				fpp = 5;  
			}

			if (accelerometerValues_0 > fpp) {
				if (seijyou) {
					seijyou = false;

				}

			} else if (accelerometerValues_0 < (-1) * fpp) {
				if (seijyou == false) {
					seijyou = true;	// 正常な向き
				}
			}
			
			// |y| above 7 counts as sideways; in the normal state y above 7 picks the right images
			// and y below −7 the left ones, and the reversed state swaps them.
			if (accelerometerValues_1 > 7 || accelerometerValues_1 < (-1)*7) {
				land_on = true;
				if (seijyou) { // 正常な向き
					// 左傾いてる
					if (accelerometerValues_0 < 0) {
						if (accelerometerValues_1 < (-1)*7) {
							rightangle = false;
						}
						if (accelerometerValues_1 > 7) {
							rightangle = true;
						}
					} else {// 右傾いてる
						if (accelerometerValues_1 < (-1)*7) {
							rightangle = false;
						}
						if (accelerometerValues_1 > 7) {
							rightangle = true;
						}
					}
				} else {
					if (accelerometerValues_0 < 0) {
						if (accelerometerValues_1 < (-1)*7) {
							rightangle = true;
						}
						if (accelerometerValues_1 > 7) {
							rightangle = false;
						}
					} else {// 右傾いてる
						if (accelerometerValues_1 < (-1)*7) {
							rightangle = true;
						}
						if (accelerometerValues_1 > 7) {
							rightangle = false;
						}
					}
				}
				
				// While the overlay is already up, the side shown last is kept.
				if (zenkaihyouji) {
					if (saverightangle) {
						rightangle = true;
					} else {
						rightangle = false;
					}
				}
			}

		} else {
			// 右傾いてる
			if (current_accel_z > 70 && current_accel_z < 110) {
				// Roll between 70° and 110° with pitch within ±60° picks the left images; roll
				// between −110° and −70° picks the right ones.
				if (accel_y < 60 && accel_y > -60) {
					land_on = true;
					rightangle = false;
				}
			}

			//左傾いてる
			if (current_accel_z > (-1)*110 && current_accel_z < (-1)*70) {
				if (accel_y < 60 && accel_y > -60) {
					land_on = true;
					rightangle = true;
				}
			}
		}

		// The open exit dialog suppresses the overlay.
		if (land_on == true && activdialog == false) {
			dylaycount++;
			// More than 20 qualifying readings since the last show or hide bring the overlay up
			// and block touches.
			if (dylaycount > 20) {
				runprogram_tate = true;
				try {
					if (rightangle == true) {
						m_handler.setVisibility(R.id.img_tate_info_r1, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_r2, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_back, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_back4, View.VISIBLE);
					} else {
						m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_l1, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_l2, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_back, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_back4, View.VISIBLE);
					}
				}catch(Exception e3){
					
				}

				// The hide test below waits until tateThread has ticked at least twice after this.
				land_count = 0;
				zenkaihyouji = true;
				if (rightangle) {
					saverightangle = true;
				} else {
					saverightangle = false;
				}

				dylaycount = 0;
			}
		} else {
			// Once not sideways for more than one 250 ms tick, the overlay is hidden and touches
			// unblocked.
			if (land_count > 1) {
				runprogram_tate = false;
				zenkaihyouji = false;
				try {
					m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
					m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
					m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
					m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
					m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
					m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
				}catch(Exception e3){
					
				}
				dylaycount = 0;
			}
		}


		// The blends are overwritten with the raw values of this event, so the next blend mixes
		// only the previous reading with the new one.
		accelerometerValues_0 = accelerometerValues[0];
		accelerometerValues_1 = accelerometerValues[1];
		current_accel_z = accel_z;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// 加速度センサーの精度が変わった時の処理
	}

	/**
	 * Floors the degrees, e.g. 1.0 rad (57.3°) gives 57 and −0.5 rad (−28.6°) gives −29.
	 */
	int radianToDegree(float f) {
		return (int) Math.floor(Math.toDegrees(f));
	}
	

	
	private volatile Thread m_tateThread ;
	/**
	 * Starts a counter thread that ticks land_count every 250 ms while tatetate is true.
	 */
	public void tateThread() {
		try {
			m_tateThread = null;
		} catch (Exception e) {
			runprogram_tate = false;
			try {
			m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
			}catch(Exception e3){
				
			}
		}

		// 横画面カウンタを進めるスレッド
		m_tateThread = new Thread(new Runnable() {
			public void run() {

					// Starting a new counter thread replaces the field, so an older thread fails
					// this check and exits.
					while (tatetate && m_tateThread == Thread.currentThread()) {
						    land_count++;
							// Past 100 the count wraps to 5, which stays bounded and still meets
							// the hide test.
							if (land_count > 100) {
								land_count = 5;
							}
			    			// 遅延時間
							try {Thread.sleep( 250 );
							}catch(Exception e){

								runprogram_tate = false;
								try {
									m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
									m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
									m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
									m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
									m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
									m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
									}catch(Exception e3){
										
									}
							}
					}
 			}
		});
		// Each resume starts a new counter thread.
		m_tateThread.start();
	}


}
