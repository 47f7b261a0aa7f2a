/*
 * Runs the ranking screen. It sizes five ranking rows to the display, fills them from
 * DataGlobal.saveRank for the current DataGlobal.highScoreMode, and makes the row at
 * DataGlobal.highScoreRank flash when the player arrived through the rank-in path. Tapping that
 * row opens a handwriting overlay: recognised characters fill up to 20 candidate buttons, and a
 * chosen character goes into an eight-slot name buffer that is saved after each edit. The
 * constructor runs init and then screenUpdateByPhase; resume attaches listeners and, when a
 * DataGlobal flag is set, starts orientation sensing plus a 250 ms counter thread that together
 * decide when to show the rotated notice images. sleep and release detach listeners and end the
 * threads through shutdownRequested and tatetate, while static fields such as runprogram_tate,
 * currentCursorPos and DataGlobal.kouhoPos are shared between UI callbacks, timer threads and
 * sensor callbacks.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * ランキング画面の制御
 */
public class GameRank2 extends GameBase implements SensorEventListener, KanjiRankingListenerInterface {


	//タッチ開放用スレッド
	private Thread m_touchoff_s2;
	/**
	 * Message codes read by GameTegakiHandler: 1 runs tegakiDitectResult and 2 runs
	 * tegakiShakeEvent; any other code goes to the base Handler.
	 */
	public static final int GAME_TEGAKI_DETECT_RESULT = 1;
	public static final int GAME_TEGAKI_SHAKE_EVENT = 2;

	//タテチェック用画像
	private ImageView viewtateinfo_r1;
	/**
	 * The four notice images hold text bitmaps built in init: r1/r2 turned +90°, l1/l2 turned
	 * -90°. onSensorChanged shows one pair plus the back images, depending on rightangle.
	 */
	private ImageView viewtateinfo_r2;
	private ImageView viewtateinfo_l1;
	private ImageView viewtateinfo_l2;
	private ImageView viewtateinfo_back;

	//回転行列のサイズ
	private static final int MATRIX_SIZE = 16;

	private static final int MENU_BTN_BACK = 0;
	private static final int MENU_BTN_NEXT = 1;

	/**
	 * Reference layout of 480 x 800 px; init divides the real screen size by these values to get
	 * scale factors, e.g. a 1080 px wide screen gives 1080 / 480 = 2.25.
	 */
	private final float BASE_W = 480;
	private final float BASE_H = 800;
	/**
	 * Index equals rank, 0 being first; init tags each row with its index, and the click listener
	 * in resume compares that tag with highScoreRank.
	 */
	private RelativeLayout[] linRankItem; // ランキングアイテム
	/**
	 * Filled only by initRectButtons: index 1 holds the Next button's hit area and index 0 the
	 * Back button's, each taken from the view's on-screen rect and widened.
	 */
	private Rect[] rectButtons;
	private Button btnRankNext; // 次の画面へ
	private Button btnRankBack; // 前の画面へ
	private View viewMenu;
	private ImageView imgScoreBg; // 背景画像
	private TextView textScoreTitle; // Title文字列
	private Thread m_flashThread;
	/**
	 * Static; true while the rotate notice is on screen. onMenuButtonTouchEvent consumes every
	 * touch while this or nip09_scoredisp2.runprogram_s2 is true.
	 */
	static public boolean runprogram_tate = false;
	/**
	 * Marks which thread is current. The loop in tateThread keeps running only while this field
	 * still refers to it, so assigning a new thread or null retires the old loop after its sleep.
	 */
	private volatile Thread m_tateThread;
	/**
	 * Shared loop cursor for screenUpdateByPhase and UpdateRankingName; phase is copied from
	 * DataGlobal.highScoreMode and is the first index into the saveRank arrays.
	 */
	private int index;
	private int phase;
	/**
	 * Reassigned for each row inside the loops, so after a loop they refer to the views of the
	 * last row (index 4).
	 */
	private TextView subview10;
	private TextView subview102;
	private TextView subview103;
	private ImageView clownview10;
	private TextView subview11;
	private TextView subview12;
	private TextView subview20;
	private TextView subview21;
	/**
	 * Pixel sizes computed in init as a reference size times scale_screen / scale_base; they are
	 * applied with COMPLEX_UNIT_PX, so no further density scaling happens.
	 */
	private float scartitle_text_size;
	private float scarrank_text_size;
	private float time_text_size;
	private float txt_rank_row10_size_h;
	private float txt_rank_row10_size_w;
	private float txt_rank_row11_size_h;
	private float txt_rank_row11_size_w;
	private float txt_rank_row12_size_h;
	private float txt_rank_row12_size_w;
	private float txt_rank_row20_size_h;
	private float txt_rank_row20_size_w;
	private float txt_rank_row21_size_h;
	private float txt_rank_row21_size_w;
	private float score_margintop;
	private float spacetext_t1size_h;
	private float spacetext_01size_h;
	private float itemspacesize_w;
	private float clownrow_size_h;
	private float clownrow_size_w;
	/**
	 * Built in init with room for MAX_SOUND_COUNT streams on the music stream.
	 */
	private SoundPool m_soundPool; //SE
	private int MAX_SOUND_COUNT = 3; // SE登録数
	/**
	 * Sample IDs in load order: slot 0 is played on most taps, slot 1 when an empty name is
	 * submitted, slot 2 by the erase and all-clear buttons.
	 */
	private int[] m_sounds = new int[MAX_SOUND_COUNT]; //SE登録

	private UtilCalculate m_UtilCalculate;

	/**
	 * Chosen in init so that scale_screen / scale_base is the smaller of the width and the
	 * reduced-height ratio, which keeps scaled text inside both dimensions.
	 */
	private float scale_base;
	private float scale_screen;

	// 傾き測定値
	private float accel_x = 1;
	/**
	 * Whole-degree angles from getOrientation in onSensorChanged: x from the azimuth, y from the
	 * pitch, and z from the roll plus accel_z_add. Each starts at 1 and SenserStart sets it back
	 * to 1.
	 */
	private float accel_y = 1;
	private float accel_z = 1;


	//画面がタテで１秒以上止まっているか
	private boolean land_on = false;
	/**
	 * Raised every 250 ms by the tateThread loop and reset to 0 whenever the notice is shown; the
	 * notice is hidden only once this exceeds 1.
	 */
	private int land_count = 0;
	//画面が横か縦かの判断
	private boolean rightangle = true;

	/**
	 * Run flag for the tateThread loop; resume sets it, while sleep and release clear it.
	 */
	private volatile boolean tatetate = true;
	/**
	 * Direction used the last time the notice was shown. While zenkaihyouji is true, the
	 * flat-device branch reuses it instead of the new reading, so the shown pair does not flip.
	 */
	private boolean saverightangle = true;
	private boolean zenkaihyouji = true;

	/**
	 * Smoothed roll angle. It is blended with accel_z during the event and then replaced by the
	 * raw accel_z at the end of onSensorChanged.
	 */
	private float current_accel_z = 0.0f;

	//初期設定
	private boolean activdialog = false;

	//指定の時間をカウント
	private int dylaycount = 0;

	//センサーの取得状況
	private boolean seijyou = true;

	/**
	 * Blended X and Y acceleration used by the flat-device branch; like current_accel_z, they are
	 * reset to the raw reading at the end of each event.
	 */
	private float accelerometerValues_0 = 0;
	private float accelerometerValues_1 = 0;
	/**
	 * Offset added to the roll angle when the device flag in DataGlobal checked in onSensorChanged
	 * is set: 270 for rolls between -180 and -90, otherwise -90.
	 */
	private int accel_z_add = 0;

	// 手書き認識結果のハンドラ
	public GameTegakiHandler gameTegakiHandler;

	// ハンドル定数
	private final int SET_BG = 0;
	private final int SET_INVALIDATE = 1;
	private final int SET_TEXT_SIZE = 2;

	// センサーマネージャ
	private SensorManager mSensorManager;
	// センサー値
	private float[] accelerometerValues;
	/**
	 * Buffers allocated by SenserStart. onSensorChanged writes inR, outR and orientationValues in
	 * place, and replaces accelerometerValues and magneticValues with clones of event data.
	 */
	private float[] magneticValues;
	private float[] inR;
	private float[] outR;
	private float[] inclinationMatrix;
	private float[] orientationValues;

	private HorizontalScrollView recognizeResultScrollView;
    /**
     * Edge in px of each square candidate button: one fifth of the handwriting panel's height.
     * btnNextKouhoV8Scroll multiplies it by an index to get a scroll offset.
     */
    private int resultButtonSize;
	/**
	 * Set back to 0 when a recognition result arrives or a candidate is taken.
	 */
	private int selectedResultButtonIndex;
	/**
	 * Text size used for the erase key while it shows its single glyph in the edit font
	 * (changeBtnBS(true)).
	 */
	private int bsButtonTextSize;
	/**
	 * Unlike the other sizes, this one scales by (screenHeight - 50) / 750 rather than by the
	 * shared smaller ratio.
	 */
	private float spacetext_size1;

	private LinearLayout handWriteInputLayout; // 手書き入力ページレイアウト
	private FrameLayout tegakiMainLayout;

	private FrameLayout descriptionLayout;
	private TextView descriptionText;

	private Button btnScoreInputErase; // 全消し
	private Button btnScoreInputMode0; // モード入力
	private Button btnScoreInputMode1; // モード候補入力
	private Button btnScoreInputMode2; // モード候補入力
	private Button btnScoreInputMode3; // モード候補入力
	private Button btnScoreInputMode4; // モード候補入力
	private Button btnScoreInputSpace; // スペース
	private Button btnScoreInputEnter; // 確定

	/**
	 * Twenty candidate buttons. Each button's tag equals its index, the shared click listener
	 * passes the tag to onClickBtnScoreInputResult, and displayKouho gives each visible button one
	 * character of the recogniser string.
	 */
	private Button[] recognizeResultButton;

	public LinearLayout tegakiDialogLayout; // ダイアログレイアウト
	public TextView dialogTitleText; // タイトルを表示するテキストビュー
	public TextView dialogEntryText; // ボタン説明テキスト
	public Button btnDialogEditTextAllClear; // 全消しボタン
	public TextView editTextSpaceText_2; // スペース
	public Button btnDialogLeft; // 左ボタン
	public Button btnDialogRight;	 // 右ボタン

	private ViewTegaki2 viewTegaki2;

	/**
	 * Eight-slot name being edited. When it is read back for display, an ASCII space ends the
	 * name. After init or nameInputWindowViewStart it refers to the same array as
	 * saveRank.theRank.lastName, so writes here change the in-memory record.
	 */
	private char nameBuff[];
	/**
	 * Copy of lastName taken by StartNameEditWindow; the cancel button copies it back.
	 */
	private char backupNameBuff[];
	/**
	 * Next slot to write in nameBuff, from 0 to 8; at 8 the name is full and new characters are
	 * dropped.
	 */
	private int inseartPos;
	/**
	 * Insert position saved when the editor opens, restored by the cancel button.
	 */
	private int insertPosBackup;
	/**
	 * Default background of candidate 0, captured in init before any highlight; used to
	 * un-highlight any candidate.
	 */
	private Drawable bgBackup;
	private boolean isShowDialog;

	/**
	 * Static cursor index. The blink timer task reads it on each tick and clamps it to 0..10
	 * before use.
	 */
	public static int currentCursorPos;
	/**
	 * Timer driving the cursor blink every 600 ms; cancelled and recreated by flashCursorThread
	 * and cancelled by release and the dialog buttons.
	 */
	private Timer cursorTimer;

	/**
	 * Text size for the large handwriting keys; eraseButtonTextSize holds its integer part and
	 * paddingLeftRight is 12 × scaled density.
	 */
	private float inputButtonTextSize;
	private int eraseButtonTextSize;
	private int paddingLeftRight;

	/**
	 * Recognition filters. A constant's ordinal indexes recognizeModeTitle, so the constants and
	 * the titles must stay in the same order.
	 */
	private enum EnRecognizeModeType {
		MODE_TYPE_ALL,
		MODE_TYPE_JAPAN,
		MODE_TYPE_ALPHABET,
		MODE_TYPE_NUMBER,
		MODE_TYPE_SYMBOL,
		;
	}

	/**
	 * One title per EnRecognizeModeType ordinal.
	 */
	private String[] recognizeModeTitle = { "すべて", "漢あア", "Aa", "123", "記号" };

	// ボタンタイトルに表示するモード
	private EnRecognizeModeType[] recognizeTypeSettingData = { EnRecognizeModeType.MODE_TYPE_ALL,
			EnRecognizeModeType.MODE_TYPE_JAPAN, EnRecognizeModeType.MODE_TYPE_ALPHABET,
			EnRecognizeModeType.MODE_TYPE_NUMBER, EnRecognizeModeType.MODE_TYPE_SYMBOL, };

	// 次候補展開中か
	private boolean isRocognizeModeSubOpened = false;
	// 次候補選択中か
	private boolean isNextKouhoSelection = false;

	// 処理中か
	private Boolean inProgress;
	// 決定ボタン有効か
	private boolean enterButtonEnabled;

	/**
	 * Helper that owns the name buttons (nameTextButton) and cursor markers (nameCursorButton) of
	 * the edit dialog, and calls back through KanjiRankingListenerInterface.
	 */
	private KanjiRankingNameEdit mKanjiRankingNameEdit;
	/**
	 * Set by the flash thread after its loop ends; sleep detaches the Next and menu touch
	 * listeners only once this is true.
	 */
	private boolean m_isEffectFinished;
	/**
	 * Handler created in flashCursorThread on the thread that calls it; the Timer thread posts
	 * each blink through it so the animation runs on that thread.
	 */
	private Handler neHandler = null;

	/**
	 * Flips on every 600 ms tick between a fade-in and a fade-out of the cursor marker.
	 */
	private boolean onOff = true;
	/**
	 * Last formatted date string built by screenUpdateByPhase.
	 */
	private String theStr;

    /**
	 * コンストラクタ
	 */
	public GameRank2(Activity act, NPHandler handler) {
		super(act, handler);

		// init must run first: screenUpdateByPhase reads linRankItem and the sizes computed there.
		init();
		screenUpdateByPhase();

		// ランクイン時のフラッシュ
		if (nip09_scoredisp2.touroku_to_scoredisp2) {
			// Rank-in path only: start the thread that alternates the text colour of the row at
			// highScoreRank.
			LogUtil.d("NP", "ランク入りした番号 : " + DataGlobal.highScoreRank );
			doFlash();
		}
		// Next-button presses are accepted from here on.
		enableViewMenu = true;
	}


    /**
     * Gate for the Next button: onClickBtnRankNext clears it while it starts the next activity and
     * sets it again afterwards, and ACTION_UP is ignored while it is false.
     */
    private boolean enableViewMenu;


    /**
	 * 終了
	 */
	@Override
	public void release() {

		// Thread終了
		shutdownRequested = true;

		// shutdownRequested, set just above, ends the flash loop at its next check. Each teardown
		// group has its own try, so a failure in one group does not skip the others.
		try {

			myself = null;
			// Detaches the rows' drawing caches and callbacks before the array is dropped.
			for (int i = 0; i < linRankItem.length; i++) {
				linRankItem[i].destroyDrawingCache();
				linRankItem[i].removeView(linRankItem[i]);
				linRankItem[i].removeCallbacks(null);
			}
			linRankItem = null;
			rectButtons = null;
			btnRankNext.destroyDrawingCache();
			btnRankNext = null;
			btnRankBack.destroyDrawingCache();
			btnRankBack = null;
		} catch (Exception ex) {
		}

		try {

			// Only the references are dropped here; the flash and touch-unlock threads are not
			// joined.
			if (m_flashThread != null) {
				m_flashThread = null;
			}

			if (m_touchoff_s2 != null) {
				m_touchoff_s2 = null;
			}
		} catch (Exception ex) {

		}

		// Menu overlay and background image are released, then a garbage collection is requested.
		try {
			//メニューボタン
			viewMenu.destroyDrawingCache();
			viewMenu = null;

			// 背景
			imgScoreBg.destroyDrawingCache();
			imgScoreBg = null;
			System.gc();
		} catch (Exception ex) {
		}

		// This call sits outside any try, so it relies on init having found view_tegaki2.
		viewTegaki2.destroyDrawingCache();
		viewTegaki2.release();
		viewTegaki2 = null;

		//SEの解放処理
		if (m_soundPool != null) {
			// Frees the loaded sound samples; any error is ignored.
			try {
				m_soundPool.release();
			}catch (Exception e){

			}
		}

		try {
			// The sensor listener and the rotated notice images exist only under this DataGlobal
			// flag, so their cleanup is guarded by it too.
			if (DataGlobal.au_tab) {
				if (mSensorManager != null) {
					mSensorManager.unregisterListener(this);
				}

				viewtateinfo_r1.destroyDrawingCache();
				viewtateinfo_r2.destroyDrawingCache();
				viewtateinfo_l1.destroyDrawingCache();
				viewtateinfo_l2.destroyDrawingCache();
				viewtateinfo_back.destroyDrawingCache();
			}
		} catch (Exception e) {

		}

		// Nulling the field makes the tate loop's identity check fail, so that thread ends after
		// its current sleep; tatetate is cleared below as well.
		if (m_tateThread != null) {
			try {
				m_tateThread = null;
			} catch (Exception e) {

			}
		}

		//タテチェック停止
		tatetate = false;

		// Stops the cursor blink task so it no longer posts to neHandler.
		if (cursorTimer != null) {
			try {
				cursorTimer.cancel();
			} catch (Exception e) {
			}
			cursorTimer = null;
		}

		// Base-class cleanup runs last, after this class's own resources are released.
		super.release();
	}

	/**
	 * 初期化
	 */
	@Override
	public void init() {
		// FindViewById
		viewMenu = m_activity.findViewById(R.id.view_menu_touch);
		// Views of the ranking screen; each lookup must succeed, or later calls on these fields
		// fail.
		btnRankNext = (Button)m_activity.findViewById(R.id.btn_rank_next);
		btnRankBack = (Button)m_activity.findViewById(R.id.btn_rank_back);
		textScoreTitle = (TextView)m_activity.findViewById(R.id.txt_score_title);
		imgScoreBg = (ImageView)m_activity.findViewById(R.id.img_rankgame_bg);
		if (DataGlobal.screenSizeH == 3) {
			int densityDpi = DataGlobal.densityDpi;
		}

		// Sound setup failures are swallowed, leaving m_soundPool or m_sounds unset; every play
		// call below is wrapped in its own try.
		try {
			// SEの登録
			m_soundPool = new SoundPool(MAX_SOUND_COUNT,
					AudioManager.STREAM_MUSIC, 0);
			// SE番号、ファイルIDを対応させる
			m_sounds[0] = m_soundPool.load(m_activity, R.raw.wav_se_botan, 1);
			// Load order fixes the meaning of each slot in m_sounds.
			m_sounds[1] = m_soundPool.load(m_activity, R.raw.wav_se_pass, 1);
			m_sounds[2] = m_soundPool.load(m_activity,R.raw.wav_se_kesu, 1);


		} catch (Exception e) {
		}

		// リサイズセット
		Matrix matrix = new Matrix();
		// 画像の縦の倍率
		float scale_heignt;

		// 50 px of the height is left out before scaling, e.g. 1080 x 1920 gives (1920 - 50) / 800
		// = 2.3375 against a width ratio of 1080 / 480 = 2.25.
		scale_heignt = (DataGlobal.screenHeight - 50.0f) / BASE_H;

		// 縦比率が大きい場合
		if (scale_heignt >= DataGlobal.screenWidth / BASE_W) {
			// Width is the tighter fit (2.25 in the example), so it drives text sizing.
			this.scale_base = BASE_W;
			this.scale_screen = DataGlobal.screenWidth;
		} else {
			// Otherwise the reduced height is the tighter fit and drives text sizing.
			this.scale_base = BASE_H;
			this.scale_screen = DataGlobal.screenHeight - 50.0f;
		}
		// The background is scaled separately on each axis, so it fills the area without keeping
		// its aspect ratio, unlike the text.
		matrix.postScale(DataGlobal.screenWidth / BASE_W, scale_heignt);

		// 画像の表示位置調整
		matrix.postTranslate(0, 0);

		// The ImageView applies setImageMatrix only with the MATRIX scale type.
		imgScoreBg.setScaleType(ImageView.ScaleType.MATRIX);
		imgScoreBg.setImageMatrix(matrix);

		//Title・対象スコア
		scartitle_text_size = ((float) scale_screen / scale_base) * 30;
		// At a ratio of 2.25: the title uses 30 → 67.5 px, row text 24 → 54 px, and the date 21 →
		// 47.25 px.
		scarrank_text_size = ((float) scale_screen / scale_base) * 24;
		//所要時間
		time_text_size = ((float) scale_screen / scale_base) * 21;
		//一番上のスペースの一部
		spacetext_size1 = (float) ((DataGlobal.screenHeight - 50.0f) / 750) * 20;
		//順位
		txt_rank_row10_size_h = ((float) scale_screen / scale_base) * 40;
		// Column widths scale with width alone: 70 + 240 + 100 on the first line, 208 + 240 on the
		// second, plus two 20 px spacers, all out of 480.
		txt_rank_row10_size_w = ((float) DataGlobal.screenWidth / 480) * 70;
		//名前
		txt_rank_row11_size_h = ((float) scale_screen / scale_base) * 40;
		txt_rank_row11_size_w = ((float) DataGlobal.screenWidth / 480) * 240;
		//点数
		txt_rank_row12_size_h = ((float) scale_screen / scale_base) * 40;
		txt_rank_row12_size_w = ((float) DataGlobal.screenWidth / 480) * 100;
		//対象スコアの値
		txt_rank_row20_size_h = ((float) scale_screen / scale_base) * 40;
		txt_rank_row20_size_w = ((float) DataGlobal.screenWidth / 480) * 208;
		//所要時間の値
		txt_rank_row21_size_h = ((float) scale_screen / scale_base) * 40;
		txt_rank_row21_size_w = ((float) DataGlobal.screenWidth / 480) * 240;

		//Ranking文字
		score_margintop = ((float) scale_screen / scale_base) * 15;
		//実績スコア 自己ベスト
		spacetext_t1size_h = ((float) scale_screen / scale_base) * 5;
		//対象スコア 所要時間
		spacetext_01size_h = ((float) scale_screen / scale_base) * 15;
		//アイテムサイズ
		itemspacesize_w = ((float) DataGlobal.screenWidth / 480) * 20;

		// Crown icon box; screenUpdateByPhase builds a square from the 40-based height value.
		clownrow_size_h = ((float) scale_screen / scale_base) * 40;
		clownrow_size_w = ((float) scale_screen / scale_base) * 48;

		// FindViewById
		TextView titleTittle = (TextView)m_activity.findViewById(R.id.txt_rank_title);
		// Title size in raw pixels.
		titleTittle.setTextSize(TypedValue.COMPLEX_UNIT_PX,scartitle_text_size);
		//タイトル・カスタムフォントの適用
		if (DataGlobal.IPAX0208Gothic != null
				|| DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
			// Applies the custom typeface from DataGlobal to the title.
			titleTittle.setTypeface(DataGlobal.IPAX0208Gothic);
		}

		//Ranking文字
		TextView txtRankd01 = (TextView)m_activity.findViewById(R.id.txt_rank_d01);
		// The remaining spacer TextViews are sized through their text size, which sets their
		// height.
		txtRankd01.setTextSize(TypedValue.COMPLEX_UNIT_PX,score_margintop);

		//実績・対象スコアの空欄
		TextView txtRankSpaceText1 = (TextView)m_activity.findViewById(R.id.spacetext_1);
		txtRankSpaceText1.setTextSize(TypedValue.COMPLEX_UNIT_PX,spacetext_size1);

		//他のスペースの空欄
		TextView txttsaceText1 = (TextView)m_activity.findViewById(R.id.spacetext_t1);
		txttsaceText1.setTextSize(TypedValue.COMPLEX_UNIT_PX,spacetext_t1size_h);

		TextView txttsaceText2 = (TextView)m_activity.findViewById(R.id.spacetext_t2);
		txttsaceText2.setTextSize(TypedValue.COMPLEX_UNIT_PX,spacetext_t1size_h);

		//実績・対象スコア
		TextView txt01saceText1 = (TextView)m_activity.findViewById(R.id.spacetext_01);
		txt01saceText1.setTextSize(TypedValue.COMPLEX_UNIT_PX,spacetext_01size_h);

		TextView txt01saceText2 = (TextView)m_activity.findViewById(R.id.spacetext_02);
		txt01saceText2.setTextSize(TypedValue.COMPLEX_UNIT_PX,spacetext_01size_h);

		TextView txt01saceText3 = (TextView)m_activity.findViewById(R.id.spacetext_03);
		txt01saceText3.setTextSize(TypedValue.COMPLEX_UNIT_PX,spacetext_01size_h);

		TextView txt01saceText4 = (TextView)m_activity.findViewById(R.id.spacetext_04);
		txt01saceText4.setTextSize(TypedValue.COMPLEX_UNIT_PX,spacetext_01size_h);

		//ランキングアイテム
		linRankItem = new RelativeLayout[5];
		// Rows are looked up in rank order, so index i is rank i + 1.
		linRankItem[0] = (RelativeLayout) m_activity.findViewById(R.id.rank_item_00);
		linRankItem[1] = (RelativeLayout) m_activity.findViewById(R.id.rank_item_01);
		linRankItem[2] = (RelativeLayout) m_activity.findViewById(R.id.rank_item_02);
		linRankItem[3] = (RelativeLayout) m_activity.findViewById(R.id.rank_item_03);
		linRankItem[4] = (RelativeLayout) m_activity.findViewById(R.id.rank_item_04);

		// Tag each row with its rank index for the click listener attached in resume.
		for (int i = 0; i < linRankItem.length; i++) {
			linRankItem[i].setTag(i);
		}

		// 手書き入力ページレイアウト
		handWriteInputLayout = (LinearLayout) m_activity.findViewById(R.id.hand_write_input_overlay_view_layout);

		// Buttons are stored in ID order; displayKouho writes character k of the candidate string
		// into button k.
		recognizeResultButton = new Button[20]; // 認識した文字
		recognizeResultButton[0] = (Button) m_activity.findViewById(R.id.btn_score_input_kouho00);
		recognizeResultButton[1] = (Button) m_activity.findViewById(R.id.btn_score_input_kouho01);
		recognizeResultButton[2] = (Button) m_activity.findViewById(R.id.btn_score_input_kouho02);
		recognizeResultButton[3] = (Button) m_activity.findViewById(R.id.btn_score_input_kouho03);
		recognizeResultButton[4] = (Button) m_activity.findViewById(R.id.btn_score_input_kouho04);
		recognizeResultButton[5] = (Button) m_activity.findViewById(R.id.btn_score_input_kouho05);
		recognizeResultButton[6] = (Button) m_activity.findViewById(R.id.btn_score_input_kouho06);
		recognizeResultButton[7] = (Button) m_activity.findViewById(R.id.btn_score_input_kouho07);
		recognizeResultButton[8] = (Button) m_activity.findViewById(R.id.btn_score_input_kouho08);
		recognizeResultButton[9] = (Button) m_activity.findViewById(R.id.btn_score_input_kouho09);
		recognizeResultButton[10] = (Button) m_activity.findViewById(R.id.btn_score_input_kouho10);
		recognizeResultButton[11] = (Button) m_activity.findViewById(R.id.btn_score_input_kouho11);
		recognizeResultButton[12] = (Button) m_activity.findViewById(R.id.btn_score_input_kouho12);
		recognizeResultButton[13] = (Button) m_activity.findViewById(R.id.btn_score_input_kouho13);
		recognizeResultButton[14] = (Button) m_activity.findViewById(R.id.btn_score_input_kouho14);
		recognizeResultButton[15] = (Button) m_activity.findViewById(R.id.btn_score_input_kouho15);
		recognizeResultButton[16] = (Button) m_activity.findViewById(R.id.btn_score_input_kouho16);
		recognizeResultButton[17] = (Button) m_activity.findViewById(R.id.btn_score_input_kouho17);
		recognizeResultButton[18] = (Button) m_activity.findViewById(R.id.btn_score_input_kouho18);
		recognizeResultButton[19] = (Button) m_activity.findViewById(R.id.btn_score_input_kouho19);

		// The tag is the index given to onClickBtnScoreInputResult by the shared listener.
		for (int i = 0; i < recognizeResultButton.length; i++) {
			recognizeResultButton[i].setTag(i);
		}

		// 候補ボタンの元の背景
		bgBackup = recognizeResultButton[0].getBackground();

		// ダイアログレイアウト
		tegakiDialogLayout = (LinearLayout) m_activity.findViewById(R.id.tegaki_dialog_layout);
		// Dialog views are public fields, sized later in nameEditViewInit.
		dialogTitleText = (TextView) m_activity.findViewById(R.id.tegaki_dialog_title_text);
		dialogEntryText = (TextView) m_activity.findViewById(R.id.tegaki_dialog_entry_text);
		btnDialogEditTextAllClear = (Button) m_activity.findViewById(R.id.btn_tegaki_dialog_all_clear);
		editTextSpaceText_2 = (TextView) m_activity.findViewById(R.id.edit_space_2_text);
		btnDialogLeft = (Button) m_activity.findViewById(R.id.btn_tegaki_dialog_left);
		btnDialogRight = (Button) m_activity.findViewById(R.id.btn_tegaki_dialog_right);

		// nameEditViewInit looks these two views up again.
		descriptionLayout = (FrameLayout)m_activity.findViewById(R.id.input_description_layout);
		descriptionText = (TextView)m_activity.findViewById(R.id.input_description_text);

		// 変換候補表示スクロール
		recognizeResultScrollView = (HorizontalScrollView) m_activity.findViewById(R.id.input_result_scrollView);

		//候補ボタンのフォント
		for(int i = 0; i < recognizeResultButton.length; i++){
			// Candidate buttons use the custom typeface from DataGlobal.
			recognizeResultButton[i].setTypeface(DataGlobal.IPAX0208Gothic);
		}

		// Handwriting canvas; release, sleep and the candidate code all expect it to be non-null.
		viewTegaki2 = (ViewTegaki2)m_activity.findViewById(R.id.view_tegaki2);

		// The overlay starts hidden; only a tap on the player's own rank row shows it.
		handWriteInputLayout.setVisibility(View.INVISIBLE);

		// The helper must be built and initialised before nameEditViewInit, which sizes it and
		// reads its name buttons.
		mKanjiRankingNameEdit = new KanjiRankingNameEdit();
		mKanjiRankingNameEdit.KanjiRankingNameEditInit(m_activity);
		viewTegaki2.initViewTegaki(m_activity);

		nameEditViewInit();

		// The drawing view is given this handler; messages 1 and 2 arriving on it run
		// tegakiDitectResult and tegakiShakeEvent on this screen.
		gameTegakiHandler = new GameTegakiHandler(this);
		viewTegaki2.setGameTegakiHandler(gameTegakiHandler);

		// false means no candidate list is showing, so the erase key deletes a name character
		// instead of discarding the drawing.
		inProgress = false;


		// Ranking用名前
		nameBuff = new char[8];
		// The buffer allocated for nameBuff is replaced on the next line; backupNameBuff keeps its
		// own eight slots for StartNameEditWindow.
		backupNameBuff = new char[8];
		// nameBuff now refers to the saved record's array, so edits reach lastName directly.
		nameBuff = DataGlobal.saveRank.theRank.lastName;
		// Insert position carried over from the last saved edit.
		inseartPos = DataGlobal.saveRank.theRank.lastNamePos;

		// タイトル文字列更新
		titleTxtUpdate();

		// フラッシュ（点滅）終了
		m_isEffectFinished = false;

		//タテの時の固定用

		if(DataGlobal.au_tab) {
			// Notice images are set up only under this DataGlobal flag; release and the sensor
			// code use the same guard.
			viewtateinfo_r1 = (ImageView) m_activity.findViewById(R.id.img_tate_info_r1);
			viewtateinfo_r2 = (ImageView) m_activity.findViewById(R.id.img_tate_info_r2);
			viewtateinfo_l1 = (ImageView) m_activity.findViewById(R.id.img_tate_info_l1);
			viewtateinfo_l2 = (ImageView) m_activity.findViewById(R.id.img_tate_info_l2);
			viewtateinfo_back = (ImageView) m_activity.findViewById(R.id.img_tate_info_back);

			// Screen size as floats, used below as rotation pivots.
			final float w = DataGlobal.screenWidth;
			final float h = DataGlobal.screenHeight;
			//文字サイズ
			int fontSize = 24;
			// Two exact resolutions at scaled density 2.0 use 42 px text instead of 24; any other
			// screen keeps 24.
			if (DataGlobal.screenWidth == 1200
					&& DataGlobal.screenHeight == 1824 && DataGlobal.displayScaledDensity == 2.0) {
				fontSize = 42;
			}
			if (DataGlobal.screenWidth == 1600
					&& DataGlobal.screenHeight <= 2560 && DataGlobal.screenHeight >= 2460 && DataGlobal.displayScaledDensity == 2.0) {
				fontSize = 42;
			}
			// Final copy of the chosen size, used by both paints.
			final int textSize = fontSize;
			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);
			paint.setTextSize(textSize);
			Rect bounds = new Rect();
			String textStr = "このアプリは";
			// Bounds are measured but not used further; the bitmap size comes from the font
			// metrics below.
			paint.getTextBounds(textStr, 0, textStr.length(), bounds);
			//パディング用
			int padding = 1;
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Bitmap height spans the font's top to bottom plus 1 px padding per side; width is
			// the measured advance plus the same padding.
			int bh = (int) (Math.abs(fm.top) + fm.bottom + (padding * 2));
			int bw = (int) (paint.measureText(textStr) + (padding * 2));
			// ARGB_8888 keeps a transparent background around the white text.
			Bitmap src2 = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
			Canvas canvas2 = new Canvas(src2);
			// Baseline placed at |ascent| + padding so the glyphs sit inside the bitmap.
			canvas2.drawText(textStr, padding, Math.abs(fm.ascent) + padding, paint);
			bw = src2.getWidth();
			bh = src2.getHeight();
			bw = src2.getWidth();
			bh = src2.getHeight();

			//縦用
			final Paint paint_tate = new Paint();
			paint_tate.setAntiAlias(true);
			paint_tate.setColor(Color.WHITE);
			paint_tate.setTextSize(textSize);
			Rect bounds_tate = new Rect();
			// Second message, drawn into its own strip with paint settings identical to the first.
			String textStr_tate = "縦画面でご利用ください";
			paint_tate.getTextBounds(textStr_tate, 0, textStr_tate.length(), bounds_tate);
			int padding_tate = 1;
			Paint.FontMetrics fm_tate = paint_tate.getFontMetrics();
			int bh_tate = (int) (Math.abs(fm_tate.top) + fm_tate.bottom + (padding_tate * 2));
			int bw_tate = (int) (paint_tate.measureText(textStr_tate) + (padding_tate * 2));
			Bitmap src2_tate = Bitmap.createBitmap(bw_tate, bh_tate, Bitmap.Config.ARGB_8888);
			Canvas canvas2_tate = new Canvas(src2_tate);
			canvas2_tate.drawText(textStr_tate, padding, Math.abs(fm.ascent) + padding, paint);
			bw_tate = src2_tate.getWidth();
			bh_tate = src2_tate.getHeight();
			bw_tate = src2_tate.getWidth();
			bh_tate = src2_tate.getHeight();


			// Srcの回転角度を設定
			Matrix matrix_tate = new Matrix();
			matrix_tate.reset();
			// Each strip is rotated into a new bitmap: +90° for the r images and -90° for the l
			// images, with filtering on.
			matrix_tate.postRotate(90, (float) w / 3, (float) h / 3);
			Bitmap src_tate_r1 = Bitmap.createBitmap(src2, 0, 0, bw, bh, matrix_tate, true);
			viewtateinfo_r1.setImageBitmap(src_tate_r1);
			matrix_tate.reset();
			matrix_tate.postRotate(90, (float) w / 3, (float) h / 3);
			Bitmap src_tate_r2 = Bitmap.createBitmap(src2_tate, 0, 0, bw_tate, bh_tate, matrix_tate, true);
			viewtateinfo_r2.setImageBitmap(src_tate_r2);
			matrix_tate.reset();
			matrix_tate.postRotate(-90, (float) w / 3, (float) h / 3);
			Bitmap src_tate_l1 = Bitmap.createBitmap(src2, 0, 0, bw, bh, matrix_tate, true);
			viewtateinfo_l1.setImageBitmap(src_tate_l1);
			matrix_tate.reset();
			matrix_tate.postRotate(-90, (float) w / 3, (float) h / 3);
			Bitmap src_tate_l2 = Bitmap.createBitmap(src2_tate, 0, 0, bw_tate, bh_tate, matrix_tate, true);
			viewtateinfo_l2.setImageBitmap(src_tate_l2);
			matrix_tate.reset();
			// The back image reuses the -90° first-message bitmap but is made fully transparent
			// with setAlpha(0).
			viewtateinfo_back.setImageBitmap(src_tate_l1);
			// Starts with the notice not yet decided; see activdialog in onSensorChanged.
			viewtateinfo_back.setAlpha(0);

			//初期設定
			activdialog = false;
		}

	}

	/**
	 * スコアランクインのジングル音を再生
	 */
	public void playScoreRankJingle(){

		//スコアランク画面に移動の音再生
		if(true == nip09_scoredisp2.touroku_to_scoredisp2) {
			//音設定判定
			if (SoundStatus.SoundStatusResult(m_activity)) {
				// Sound plays only if the device sound check passes, the saved SE setting is on
				// and isSoundStatusResult is false; the same three-part check guards every sound
				// in this class.
				if (DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
					int jingleSeNo = -1;	//スコアランクインジングル
					// Rank 0 plays SE 2, ranks 1 to 4 play SE 1, and any other rank leaves -1 and
					// plays nothing; these numbers go to SoundManager, not to m_sounds.
					switch (DataGlobal.highScoreRank) {
						case 0:
							jingleSeNo = 2;
							break;
						case 1:case 2:case 3:case 4:
						jingleSeNo = 1;
						break;
						default:
					}
					LogUtil.d("NP6","再生するジングル:" + jingleSeNo);
					if(jingleSeNo != -1){
						try {
							SoundManager.playSE(jingleSeNo);
						} catch (Exception e) {}
					}
				}
			}
		}
	}

	/**
	 * スタート
	 */
	@Override
	public void start() {
		// Re-enables the Next button whenever the screen starts.
		enableViewMenu = true;
		System.gc();
	}

	/**
	 * 復帰
	 */
	@Override
	public void resume() {

		// Button sizes are recomputed on each resume, before listeners are attached.
		buttonSizeSetting();

		// スコア画面上での手書き入力ボタンの処理
		setHandWriteInputButtonListener();

		// Next is driven by raw touch events, so the move happens on ACTION_UP inside
		// onMenuButtonTouchEvent.
		btnRankNext.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onMenuButtonTouchEvent(v, event);
			} // onTouch
		});


		// Starts a one-shot thread that clears nip09_scoredisp2.runprogram_s2 after 1 s; until
		// then the Next button ignores touches.
		doTouchoff_s2();
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rows react only in the rank-in flow.
				if (false == nip09_scoredisp2.touroku_to_scoredisp2) {
					return;
				}

				// 音設定判定
				if (SoundStatus.SoundStatusResult(m_activity)) {
					// グローバルデータ
					if (DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
						try {

							m_soundPool.play(m_sounds[0], (float) 0.9, (float) 0.9,
									0, 0, 1.0f);
						} catch (Exception e) {

						}
					}
				}

				// The tag is the row index set in init; only the row equal to highScoreRank opens
				// the editor, and other rows just play the tap sound.
				int rankNum = (int) v.getTag();
				if(rankNum == DataGlobal.highScoreRank){
					LogUtil.d("NP","名前入力開始 ランキング番号:" + rankNum);
					StartNameEditWindow();
				}
			}
		};
		// All five rows share one listener.
		for (int i = 0; i < 5; i++) {
			linRankItem[i].setOnClickListener(onClickListener);
		}

		// The flags are reset before the thread starts, because the loop runs only while tatetate
		// is true.
		tatetate = true;
		runprogram_tate = false;
		if (DataGlobal.au_tab) {
			SenserStart();
			tateThread();
		}
	}

	/**
	 * 一時停止
	 */
	@Override
	public void sleep() {

		// スコア画面上での手書き入力ボタンの処理解除
		releaseHandWriteInputButtonListener();
		// The Next and menu touch listeners are detached only after the flash loop has finished.
		if(m_isEffectFinished == true){
			viewMenu.setOnTouchListener(null);
			btnRankNext.setOnTouchListener(null);
		}
		for (int i = 0; i < 5; i++) {
			linRankItem[i].setOnClickListener(null);
		}

		// Pauses the handwriting canvas.
		viewTegaki2.pause();

		// Stops sensor callbacks so onSensorChanged no longer runs while paused.
		if (DataGlobal.au_tab) {
			mSensorManager.unregisterListener(this);
		}

		//スレッド
		//タテチェック停止
		tatetate = false;
		// Ends the flash loop, then waits up to 10 s for the thread to exit before dropping it.
		shutdownRequested = true;
		if (m_flashThread != null) {
			try {
				m_flashThread.join(10000); // 10秒を上限として待ち合わせる。
			} catch (Exception e) {
			}



			m_flashThread = null;
		}


		// Requests a garbage collection after the threads are let go.
		System.gc();

		if (DataGlobal.au_tab) {
			if (this.mSensorManager != null) {
				mSensorManager.unregisterListener(this);
			}
		}

		//タテチェック停止
		tatetate = false;

	}

	// ===========================================
	//
	// タッチ処理
	//
	// ===========================================
	/**
	 * 次へボタンのタッチ処理
	 */
	private boolean onMenuButtonTouchEvent(View v, MotionEvent event) {

		// While the 1 s touch lock or the rotate notice is active, every event is consumed and
		// nothing happens.
		if ((nip09_scoredisp2.runprogram_s2) || (runprogram_tate)) {
			return true;
		}

		// DOWN is consumed so the view keeps getting the gesture and later receives UP; other
		// actions return false.
		switch (event.getAction()) {
			// ボタン押下
		case MotionEvent.ACTION_DOWN:
			break;

			// ボタン押上
		case MotionEvent.ACTION_UP:

			// A second UP during the activity switch is swallowed.
			if(enableViewMenu == false){
				// ボタン開放中はタッチさせない
				return true;
			}

			// Clears the pressed look before leaving the screen.
			btnRankNext.setPressed(false);
			onClickBtnRankNext();
			break;

		default:
			return false;
		} // switch

		return true;
	}

	/**
	 * ボタンのタッチ判定範囲を設定
	 */
	public void initRectButtons() {
		// Index 1 is Next and index 0 is Back. Each hit area is the button's visible screen rect
		// widened by 10 px on every side, e.g. left 100 and right 200 become 90 and 210.
		final int BUTTON_NEXT = 1;
		final int BUTTON_BACK = 0;
		rectButtons = new Rect[2];
		rectButtons[BUTTON_NEXT] = new Rect();
		rectButtons[BUTTON_BACK] = new Rect();
		btnRankNext.getGlobalVisibleRect(rectButtons[BUTTON_NEXT]);
		rectButtons[BUTTON_NEXT].left -= 10;
		rectButtons[BUTTON_NEXT].top -= 10;
		rectButtons[BUTTON_NEXT].right += 10;
		rectButtons[BUTTON_NEXT].bottom += 10;
		btnRankBack.getGlobalVisibleRect(rectButtons[BUTTON_BACK]);
		rectButtons[BUTTON_BACK].left -= 10;
		rectButtons[BUTTON_BACK].top -= 10;
		rectButtons[BUTTON_BACK].right += 10;
		rectButtons[BUTTON_BACK].bottom += 10;

// Under this other DataGlobal flag, both rects are taken again from scratch with asymmetric
// margins: Back grows 40 left and top, 30 right and 10 down; Next grows 30 left, 40 top and right,
// and 10 down.
if (DataGlobal.amazon) {
	btnRankBack.getGlobalVisibleRect(rectButtons[BUTTON_BACK]);
	rectButtons[BUTTON_BACK].left -= 40;
	rectButtons[BUTTON_BACK].top -= 40;
	rectButtons[BUTTON_BACK].right += 30;
	rectButtons[BUTTON_BACK].bottom += 10;
	btnRankNext.getGlobalVisibleRect(rectButtons[BUTTON_NEXT]);
	rectButtons[BUTTON_NEXT].left -= 30;
	rectButtons[BUTTON_NEXT].top -= 40;
	rectButtons[BUTTON_NEXT].right += 40;
	rectButtons[BUTTON_NEXT].bottom += 10;
}
	}

	public void onClickBtnRankNext(){
		// Disabled during the switch so a repeat press does not start a second activity.
		enableViewMenu = false;
		// 音設定判定
		if (SoundStatus.SoundStatusResult(m_activity)) {
			// グローバルデータ
			if (DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
				try {

					m_soundPool.play(m_sounds[0], (float) 0.9, (float) 0.9, 0, 0,
							1.0f);
				} catch (Exception e) {

				}
			}
		}

		// Leaves for nip09_top with a slide transition and finishes this activity;
		// overridePendingTransition comes right after startActivity so it applies to this switch.
		Intent intent = new Intent(m_activity.getApplicationContext(), nip09_top.class);
		m_activity.startActivity(intent);

		m_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		m_activity.finish();
		// Re-enabled after finish() has been requested.
		enableViewMenu = true;
	}

	private void titleTxtUpdate() {
		// m_handler may still be null here; a new NPHandler is created on demand, a pattern
		// repeated across this class.
		if (m_handler == null) {
			m_handler = new NPHandler(m_activity);
		}
		Resources r = m_activity.getResources();

		// Modes 0 to 6 each pick a title string; any other mode leaves the title as it is.
		switch (DataGlobal.highScoreMode) {
		case 0:
			m_handler.setText(R.id.txt_rank_title, r.getString(R.string.txt_scoresougou));
			break;
		case 1:
			m_handler.setText(R.id.txt_rank_title, r.getString(R.string.txt_score_rank1));
			break;
		case 2:
			m_handler.setText(R.id.txt_rank_title, r.getString(R.string.txt_score_rank2));
			break;
		case 3:
			m_handler.setText(R.id.txt_rank_title, r.getString(R.string.txt_score_rank3));
			break;
		case 4:
			m_handler.setText(R.id.txt_rank_title, r.getString(R.string.txt_score_rank4));
			break;
		case 5:
			m_handler.setText(R.id.txt_rank_title, r.getString(R.string.txt_score_rank5));
			break;
		case 6:
			m_handler.setText(R.id.txt_rank_title, r.getString(R.string.txt_score_rank6));
			break;
		default:
			break;
		}
	}

	private void screenUpdateByPhase() {

		// The mode selects which set of saved rankings is shown.
		phase = DataGlobal.highScoreMode;


		// 全てのランキング項目を設定
		for (index = 0; index < 5; index++) {

			// The same child IDs exist in every row, so each lookup is scoped to that row.
			subview10 = (TextView)linRankItem[index].findViewById(R.id.txt_rank_row10);
			subview11 = (TextView)linRankItem[index].findViewById(R.id.txt_rank_row11);
			subview12 = (TextView)linRankItem[index].findViewById(R.id.txt_rank_row12);
			subview20 = (TextView)linRankItem[index].findViewById(R.id.txt_rank_row20);
			subview21 = (TextView)linRankItem[index].findViewById(R.id.txt_rank_row21);
			subview102 = (TextView)linRankItem[index].findViewById(R.id.spacetext_item2);
			subview103 = (TextView)linRankItem[index].findViewById(R.id.spacetext_item3);
			clownview10 = (ImageView)linRankItem[index].findViewById(R.id.img_ranking_set);

			//ランキングのサイズ
			subview10.setTextSize(TypedValue.COMPLEX_UNIT_PX,scarrank_text_size);
			subview11.setTextSize(TypedValue.COMPLEX_UNIT_PX,scarrank_text_size);
			subview12.setTextSize(TypedValue.COMPLEX_UNIT_PX,scarrank_text_size);
			subview20.setTextSize(TypedValue.COMPLEX_UNIT_PX,scarrank_text_size);
			subview21.setTextSize(TypedValue.COMPLEX_UNIT_PX,time_text_size);
			// Float sizes are cast to int, dropping fractions, e.g. 70 × 2.25 = 157.5 becomes 157
			// px.
			subview10.setHeight((int)txt_rank_row10_size_h);
			subview10.setWidth((int)txt_rank_row10_size_w);
			subview11.setHeight((int)txt_rank_row11_size_h);
			subview11.setWidth((int)txt_rank_row11_size_w);
			subview12.setHeight((int)txt_rank_row12_size_h);
			subview12.setWidth((int)txt_rank_row12_size_w);
			subview20.setHeight((int)txt_rank_row20_size_h);
			subview20.setWidth((int)txt_rank_row20_size_w);
			subview21.setHeight((int)txt_rank_row21_size_h);
			subview21.setWidth((int)txt_rank_row21_size_w);
			subview102.setHeight((int)txt_rank_row10_size_h);
			subview102.setWidth((int)itemspacesize_w);
			subview103.setHeight((int)txt_rank_row10_size_h);
			subview103.setWidth((int)itemspacesize_w);

			//タイトル・カスタムフォントの適用
			if (DataGlobal.IPAX0208Gothic != null
					|| DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
				subview10.setTypeface(DataGlobal.IPAX0208Gothic);
				subview12.setTypeface(DataGlobal.IPAX0208Gothic);
				subview20.setTypeface(DataGlobal.IPAX0208Gothic);
				subview21.setTypeface(DataGlobal.IPAX0208Gothic);
			}
			// The params are built with the 48-based width, but both sides are then set to the
			// 40-based height, giving a square icon.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)clownrow_size_w,(int)clownrow_size_h);
			params.width = (int)clownrow_size_h;
			params.height = (int)clownrow_size_h;
			clownview10.setLayoutParams(params);

			// 分岐
			if(index == 0){
				// The image level equals the rank index 0 to 4, so the icon's drawable shows its
				// level for that rank.
				clownview10.setImageLevel(0);
			}
			else if(index == 1){
				clownview10.setImageLevel(1);
			}
			else if(index == 2){
				clownview10.setImageLevel(2);
			}
			else if(index == 3){
				clownview10.setImageLevel(3);
			}
			else{
				clownview10.setImageLevel(4);
			}

			// Rank labels are 1-based.
			subview10.setText((index+1) + "位");
			// The whole char array becomes the text, so trailing padding spaces are kept.
			subview11.setText(String.valueOf(DataGlobal.saveRank.theRank.name[phase][index]));
			// Mode 3 shows 問 as the unit; every other mode shows 点.
			subview12.setText(String.valueOf(DataGlobal.saveRank.theRank.score[phase][index]) + (DataGlobal.highScoreMode == 3?"問":"点"));
			subview20.setText(String.valueOf(DataGlobal.saveRank.theRank.title[phase][index]));

			// Year 0 marks an empty slot and shows a placeholder date.
			if(DataGlobal.saveRank.theRank.year[phase][index] == 0){
				subview21.setText("----/--/-- --:--");
			}else{
				// The stored month gets + 1 before display, e.g. 0 appears as 01; the hour is
				// space-padded to two characters.
				theStr = String.format("%4d/%02d/%02d %2d:%02d",
						DataGlobal.saveRank.theRank.year[phase][index],
						DataGlobal.saveRank.theRank.month[phase][index] + 1,
						DataGlobal.saveRank.theRank.day[phase][index],
						DataGlobal.saveRank.theRank.hour[phase][index],
						DataGlobal.saveRank.theRank.minute[phase][index]);
				subview21.setText(theStr);
			}

		} // for
	}

	private void UpdateRankingName() {

		// Only the name column is refreshed after an edit; scores, titles and dates stay as drawn.
		phase = DataGlobal.highScoreMode;

		// 全てのランキング項目の名前を更新
		for (index = 0; index < 5; index++) {
			subview11 = (TextView)linRankItem[index].findViewById(R.id.txt_rank_row11);
			subview11.setText(String.valueOf(DataGlobal.saveRank.theRank.name[phase][index]));
		} // for
	}

	/**
	 * Self reference passed to callHandler by the flash thread; release clears it.
	 */
	public GameRank2 myself;

	/**
	 * ランクインした項目を点滅させる
	 */
	public void doFlash() {
		// Must be reset here, or a flag left true by an earlier stop would end the new loop at
		// once.
		shutdownRequested = false;
		myself = this;

		// Each pass takes about 256 ms, 128 ms per colour, and repeats until sleep or release sets
		// shutdownRequested.
		m_flashThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!shutdownRequested) {
					try {
						Thread.sleep(128);
					} catch (Exception e) {
					}

					try {
						// Passes the colour value and param 0 to the handler; msgHandler below
						// uses its msg argument as the text colour of the ranked row.
						m_handler.callHandler(myself, 0xffffff00, 0);
					} catch (Exception e) {
					}

					try {
						Thread.sleep(128);
					} catch (Exception e) {
					}

					try {
						// Second colour of the blink; the loop then checks shutdownRequested
						// again.
						m_handler.callHandler(myself, 0xffffffff, 0);
					} catch (Exception e) {
					}
				}
				// Lets sleep know the flash has stopped.
				m_isEffectFinished = true;
			}
		});
		// Runs off the UI thread; colour changes reach the views only through m_handler.
		m_flashThread.start();
	}

	/**
	 * ランクインした項目の文字色を変更
	 */
	@Override
	public void msgHandler(int msg, int param) {
		// msg is used directly as an ARGB text colour; param is not read.
		RelativeLayout v = null;

        // Ranks 1 to 4 map to their rows; rank 0 and any other value fall back to the first row.
        switch (DataGlobal.highScoreRank) {
            case 1:
			v = (RelativeLayout) m_activity.findViewById(R.id.rank_item_01);
			break;

            case 2:
			v = (RelativeLayout) m_activity.findViewById(R.id.rank_item_02);
			break;

            case 3:
			v = (RelativeLayout) m_activity.findViewById(R.id.rank_item_03);
			break;

            case 4:
			v = (RelativeLayout) m_activity.findViewById(R.id.rank_item_04);
			break;

		default:
			v = (RelativeLayout) m_activity.findViewById(R.id.rank_item_00);
			break;
		}

		if (v != null) {
			TextView subview10 = (TextView) v.findViewById(R.id.txt_rank_row10);
			// Recolours all five text fields of the row.
			subview10.setTextColor(msg);
			TextView subview11 = (TextView) v.findViewById(R.id.txt_rank_row11);
			subview11.setTextColor(msg);
			TextView subview12 = (TextView) v.findViewById(R.id.txt_rank_row12);
			subview12.setTextColor(msg);
			TextView subview20 = (TextView) v.findViewById(R.id.txt_rank_row20);
			subview20.setTextColor(msg);
			TextView subview21 = (TextView) v.findViewById(R.id.txt_rank_row21);
			subview21.setTextColor(msg);
		}
	}
	/**
	 * volatile so the flash thread sees a change made on another thread.
	 */
	public volatile boolean shutdownRequested = false;


	/**
	 * 1000msタッチ開放再チェック
	 */
	public void doTouchoff_s2() {

		// Whether the sleep finishes or is interrupted, the touch lock flag is cleared.
		m_touchoff_s2 = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					nip09_scoredisp2.runprogram_s2 = false;
				} catch (Exception e) {

					nip09_scoredisp2.runprogram_s2 = false;

				}
			}
		});
		m_touchoff_s2.start();
	}

	private void buttonSizeSetting() {

		LogUtil.d("NP", "==== GameTop#buttonSizeSetting START ====");
		// 計算用インスタンス作成
		if (m_UtilCalculate == null) {
			// Created once and reused on later resumes.
			m_UtilCalculate = new UtilCalculate();
		}

		// Uses the shorter screen side so the result is the same in either orientation, e.g. 1080
		// x 1920 gives 1080 / 6 = 180 px wide and 180 / 1.8 = 100 px high.
		float dpW = DataGlobal.screenWidth > DataGlobal.screenHeight ?
				DataGlobal.screenHeight: DataGlobal.screenWidth;
		// 表示デバイスの幅からボタンの幅・高さ算出
		int sizeWidth = (int) (dpW / 6);
		int sizeHeight = (int) (sizeWidth / 1.8f);

		// フォントの適用
		if (DataGlobal.IPAX0208Gothic != null
				|| DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
			textScoreTitle.setTypeface(DataGlobal.IPAX0208Gothic);
		}

		// Margin of 6 × scaled density, e.g. 12 px at density 2.0.
		int sizeMargin = (int)(6f * DataGlobal.displayScaledDensity);
		// Title text is sized for four button widths; the menu text for one.
		int scoreTitleTextSize = m_UtilCalculate.utcTextSizeCalculate(0, sizeWidth * 4, 11.5F);
		int menuButtonTextSize = m_UtilCalculate.utcTextSizeCalculate(0, sizeWidth, 3.5F);

		// Back and Next share one LayoutParams instance, so both get the same size and margins.
		LinearLayout.LayoutParams buttonBaseLayoutParams = new LinearLayout.LayoutParams(sizeWidth, sizeHeight);
		buttonBaseLayoutParams.setMargins(sizeMargin,sizeMargin,sizeMargin,sizeMargin);

		btnRankBack.setLayoutParams(buttonBaseLayoutParams);
		btnRankNext.setLayoutParams(buttonBaseLayoutParams);

		// setTextSize without a unit reads the value as sp.
		btnRankNext.setTextSize(menuButtonTextSize);
		textScoreTitle.setTextSize(scoreTitleTextSize);
	}

	// ===========================================================================

	private void nameEditViewInit() {

		// 名前編集ダイアログのレイアウト
		int dWW = (int) (DataGlobal.screenWidth * 0.8f);
		// Dialog width is 80 % of the screen, e.g. 864 px on a 1080 px screen; its height wraps
		// the content.
		LinearLayout.LayoutParams n_params = new LinearLayout.LayoutParams(dWW, LinearLayout.LayoutParams.WRAP_CONTENT);
		n_params.gravity = Gravity.CENTER;
		tegakiDialogLayout.setLayoutParams(n_params);

		// ダイアログ小ボタンテキストサイズ算出
		// 表示デバイスの幅からサイズ算出
		int btnWidth = (int) (DataGlobal.screenWidth / 6);
		// Small dialog text sizes derive from a sixth of the screen width.
		int defaultTextBtnSize = UtilCalculate.stTextSizeCalculate(0, btnWidth, 3.5F);

		// With 864 px, the name row gets 85 % (734 px) and the rest is 130 px, so the all-clear
		// button is 0.4 × 130 = 52 px square.
		int textButtonWidth = (int) (dWW * 0.85f);
		float spaceTextWidth = dWW - textButtonWidth;
		int btnHeight = (int) (spaceTextWidth * 0.4f);

		// Passes the name-row width and one twelfth of it to the helper, which builds its button
		// data from them.
		mKanjiRankingNameEdit.KanjiRankingNameEditDataBuild(textButtonWidth, (int)(textButtonWidth / 12f));

		n_params = new LinearLayout.LayoutParams(btnHeight, btnHeight);
		btnDialogEditTextAllClear.setLayoutParams(n_params);
		dialogTitleText.setTextSize(defaultTextBtnSize * 1.2f);
		dialogEntryText.setTextSize(defaultTextBtnSize * 0.8f);
		// Spacer next to all-clear, 0.2 × 130 = 26 px wide in the example.
		n_params = new LinearLayout.LayoutParams((int) (spaceTextWidth * 0.2f), btnHeight);
		editTextSpaceText_2.setLayoutParams(n_params);

		btnDialogLeft.setTextSize(defaultTextBtnSize * 1.0f);
		btnDialogRight.setTextSize(defaultTextBtnSize * 1.0f);

		// Panel that holds the handwriting canvas and keys.
		tegakiMainLayout = (FrameLayout)m_activity.findViewById(R.id.tegaki_main_layout);

		btnScoreInputErase = (Button)m_activity.findViewById(R.id.btn_tegaki_erase);
		btnScoreInputMode0 = (Button)m_activity.findViewById(R.id.btn_tegaki_mode0);
		btnScoreInputMode1 = (Button)m_activity.findViewById(R.id.btn_tegaki_mode1);
		btnScoreInputMode2 = (Button)m_activity.findViewById(R.id.btn_tegaki_mode2);
		btnScoreInputMode3 = (Button)m_activity.findViewById(R.id.btn_tegaki_mode3);
		btnScoreInputMode4 = (Button)m_activity.findViewById(R.id.btn_tegaki_mode4);
		btnScoreInputSpace = (Button)m_activity.findViewById(R.id.btn_tegaki_space);
		btnScoreInputEnter = (Button)m_activity.findViewById(R.id.btn_tegaki_enter);

		descriptionLayout = (FrameLayout)m_activity.findViewById(R.id.input_description_layout);
		descriptionText = (TextView)m_activity.findViewById(R.id.input_description_text);

		// 表示デバイスの高さからサイズ算出
		int mainLayoutHeight = (int) (DataGlobal.screenHeight * 0.45f);
		// The panel takes 45 % of the height, e.g. 864 px on a 1920 px screen; candidates get a
		// fifth of that (172 px) and the large keys a quarter (216 px).
		float displayHeight = mainLayoutHeight;

		n_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mainLayoutHeight);
		n_params.gravity = Gravity.BOTTOM;
		tegakiMainLayout.setLayoutParams(n_params);

		resultButtonSize = (int) (displayHeight / 5);
		// 説明用テキスト、サイズセット
		int defaultTextSmallSize = UtilCalculate.stTextSizeCalculate(0, (int) DataGlobal.screenWidth, 20f);

		// Description text and the candidate scroller share the candidate row height.
		FrameLayout.LayoutParams f_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, resultButtonSize);
		descriptionText.setLayoutParams(f_params);
		descriptionText.setTextSize(defaultTextSmallSize);

		// 変換候補表示スクロール
		f_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, resultButtonSize);
		recognizeResultScrollView.setLayoutParams(f_params);

		// 手書き検出時の候補用ボタンサイズセット
		LinearLayout.LayoutParams resultButtonLayout = new LinearLayout.LayoutParams(resultButtonSize, resultButtonSize);
		// All 20 candidates get the same square size and text size.
		int resultButtonTextSize = UtilCalculate.stTextSizeCalculate(0, resultButtonSize, 1.5F);
		for(int i = 0; i < recognizeResultButton.length; i++){
			recognizeResultButton[i].setLayoutParams(resultButtonLayout);
			recognizeResultButton[i].setTextSize(resultButtonTextSize);
		}

		// BSボタンサイズとテキストサイズ
		int sizeLargeW = (int) (DataGlobal.screenWidth / 6);
		// Key text sizes derive from a sixth of the screen width: 4.5 for normal keys, 2.5 for the
		// glyph on the erase key.
		inputButtonTextSize = UtilCalculate.stTextSizeCalculate(0, sizeLargeW, 4.5F);
		bsButtonTextSize = UtilCalculate.stTextSizeCalculate(0, sizeLargeW, 2.5F);
		eraseButtonTextSize = (int)inputButtonTextSize;
		paddingLeftRight = (int)(12f * DataGlobal.displayScaledDensity);

		sizeLargeW = (int) (DataGlobal.screenWidth / 6);
		// Key height is a quarter of the panel height.
		int sizeLargeH = (int) (displayHeight / 4);

		// Erase
		RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(sizeLargeW, sizeLargeH);
		btnScoreInputErase.setLayoutParams(relativeLayout);
		btnScoreInputErase.setTextSize(inputButtonTextSize);

		// Mode
		relativeLayout = new RelativeLayout.LayoutParams(sizeLargeW, sizeLargeH);
		// These rules place Erase, Mode0, Space and Enter in one column, and Mode1 to Mode4 in a
		// second column to their right, Mode1 beside Erase and each later one below the previous.
		relativeLayout.addRule(RelativeLayout.BELOW, R.id.btn_tegaki_erase);
		btnScoreInputMode0.setLayoutParams(relativeLayout);
		btnScoreInputMode0.setTextSize(inputButtonTextSize);


		relativeLayout = new RelativeLayout.LayoutParams(sizeLargeW, sizeLargeH);
		relativeLayout.addRule(RelativeLayout.RIGHT_OF, R.id.btn_tegaki_erase);
		btnScoreInputMode1.setLayoutParams(relativeLayout);
		btnScoreInputMode1.setTextSize(inputButtonTextSize);

		relativeLayout = new RelativeLayout.LayoutParams(sizeLargeW, sizeLargeH);
		relativeLayout.addRule(RelativeLayout.RIGHT_OF, R.id.btn_tegaki_mode0);
		relativeLayout.addRule(RelativeLayout.BELOW, R.id.btn_tegaki_mode1);
		btnScoreInputMode2.setLayoutParams(relativeLayout);
		btnScoreInputMode2.setTextSize(inputButtonTextSize);

		relativeLayout = new RelativeLayout.LayoutParams(sizeLargeW, sizeLargeH);
		relativeLayout.addRule(RelativeLayout.RIGHT_OF, R.id.btn_tegaki_mode0);
		relativeLayout.addRule(RelativeLayout.BELOW, R.id.btn_tegaki_mode2);
		btnScoreInputMode3.setLayoutParams(relativeLayout);
		btnScoreInputMode3.setTextSize(inputButtonTextSize);

		relativeLayout = new RelativeLayout.LayoutParams(sizeLargeW, sizeLargeH);
		relativeLayout.addRule(RelativeLayout.RIGHT_OF, R.id.btn_tegaki_mode0);
		relativeLayout.addRule(RelativeLayout.BELOW, R.id.btn_tegaki_mode3);
		btnScoreInputMode4.setLayoutParams(relativeLayout);
		btnScoreInputMode4.setTextSize(inputButtonTextSize);

		// Space
		relativeLayout = new RelativeLayout.LayoutParams(sizeLargeW, sizeLargeH);
		relativeLayout.addRule(RelativeLayout.BELOW, R.id.btn_tegaki_mode0);
		btnScoreInputSpace.setLayoutParams(relativeLayout);
		btnScoreInputSpace.setTextSize(inputButtonTextSize);

		// Enter
		relativeLayout = new RelativeLayout.LayoutParams(sizeLargeW, sizeLargeH);
		relativeLayout.addRule(RelativeLayout.BELOW, R.id.btn_tegaki_space);
		btnScoreInputEnter.setLayoutParams(relativeLayout);
		btnScoreInputEnter.setTextSize(inputButtonTextSize);

		// Reads the saved name up to its first ASCII space, e.g. "ABC" followed by spaces gives
		// three entries, fills that many name buttons and blanks the rest.
		char[] n_buff = DataGlobal.saveRank.theRank.lastName;
		ArrayList<String> textList = new ArrayList<String>();
		for (int i = 0; i < n_buff.length; i++) {
			if (n_buff[i] == ' ') {
				break;
			}
			textList.add(String.valueOf(n_buff[i]));
		}

		for (int i = 0; i < mKanjiRankingNameEdit.nameTextButton.length; i++) {
			if (i < textList.size()) {
				mKanjiRankingNameEdit.nameTextButton[i].setText(textList.get(i));
			} else {
				mKanjiRankingNameEdit.nameTextButton[i].setText("");
			}
		}
		// The cursor starts right after the last shown character and begins blinking.
		firstCursorPos(textList.size());

		// キャンセルボタン処理
		btnDialogLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 音設定判定
				if (SoundStatus.SoundStatusResult(m_activity)) {
					// グローバルデータ
					if (DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
						try {
							m_soundPool.play(m_sounds[0], (float) 0.9, (float) 0.9, 0, 0, 1.0f);
						} catch (Exception e) {
						}
					}
				}

				// Detaches this class from the name-edit helper, the reverse of setListener in
				// firstCursorPos.
				mKanjiRankingNameEdit.removeListener();

				isShowDialog = false;

				if (cursorTimer != null) {
					try {
						cursorTimer.cancel();
					} catch (Exception e) {
					}
					cursorTimer = null;
				}

				// Discards the drawing and candidates before restoring the name.
				clearAndHideBtn();
				// 編集前の名前に戻す
				System.arraycopy(backupNameBuff, 0, DataGlobal.saveRank.theRank.lastName, 0, 8);
				DataGlobal.saveRank.theRank.lastNamePos = insertPosBackup;
				DataGlobal.saveRank.saveRank(m_activity.getApplicationContext());

				// Hides the overlay and redraws the ranking names.
				CloseNameEditWindow();
			}
		});

		// 決定ボタン処理
		btnDialogRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checkBuf = true;

				// Joins the text of all name buttons, skipping blank ones, e.g. A, B and two
				// blanks give "AB".
				String checkStr = "";
				for (int i = 0; i < mKanjiRankingNameEdit.nameTextButton.length; i++) {
					String w = (String) mKanjiRankingNameEdit.nameTextButton[i].getText().toString();
					if ("".equals(w)) {
						continue;
					}
					checkStr += w;
				}

				// Empty name: plays the slot-1 sound and leaves the dialog open, because checkBuf
				// becomes false.
				if (checkStr.length() <= 0) {

					// 音設定判定
					if (SoundStatus.SoundStatusResult(m_activity)) {
						// グローバルデータ
						if (DataGlobal.global_save_se  && !DataGlobal.isSoundStatusResult) {
							try {
								m_soundPool.play(m_sounds[1], (float) 0.9, (float) 0.9, 0, 0, 1.0f);
							} catch (Exception e) {

							}
						}
					}

					checkBuf = false;
				} else {

					// 音設定判定
					if (SoundStatus.SoundStatusResult(m_activity)) {
						// グローバルデータ
						if (DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
							try {
								m_soundPool.play(m_sounds[0], (float) 0.9, (float) 0.9, 0, 0, 1.0f);
							} catch (Exception e) {
							}
						}
					}
					// A non-empty name is written into lastName and the ranking entry before the
					// dialog closes.
					setDialogNewName(checkStr);
				}

				// Only a valid name closes the dialog and stops the cursor timer.
				if (checkBuf) {

					mKanjiRankingNameEdit.removeListener();

					isShowDialog = false;

					if (cursorTimer != null) {
						try {
							cursorTimer.cancel();
						} catch (Exception e) {
						}
						cursorTimer = null;
					}

					CloseNameEditWindow();
				}
			}
		});

	}



	private void nameInputWindowViewStart() {
		// 名前編集ダイアログ内の設定

		nameBuff = DataGlobal.saveRank.theRank.lastName;
		// nameBuff again refers to the saved record's array, and the stored insert position is
		// reused; it may differ from the number of characters shown.
		inseartPos = DataGlobal.saveRank.theRank.lastNamePos;

		// Same fill-up-to-first-space step as in nameEditViewInit.
		char[] n_buff = DataGlobal.saveRank.theRank.lastName;
		ArrayList<String> textList = new ArrayList<String>();
		for (int i = 0; i < n_buff.length; i++) {
			if (n_buff[i] == ' ') {
				break;
			}
			textList.add(String.valueOf(n_buff[i]));
		}

		for (int i = 0; i < mKanjiRankingNameEdit.nameTextButton.length; i++) {
			if (i < textList.size()) {
				mKanjiRankingNameEdit.nameTextButton[i].setText(textList.get(i));
			} else {
				mKanjiRankingNameEdit.nameTextButton[i].setText("");
			}
		}

		firstCursorPos(textList.size());
	}

	private void releaseHandWriteInputButtonListener() {
		// Counterpart of setHandWriteInputButtonListener; the all-clear button and the overlay
		// touch listener are left attached.
		btnScoreInputErase.setOnClickListener(null);
		btnScoreInputMode0.setOnClickListener(null);
		btnScoreInputMode1.setOnClickListener(null);
		btnScoreInputMode2.setOnClickListener(null);
		btnScoreInputMode3.setOnClickListener(null);
		btnScoreInputMode4.setOnClickListener(null);
		btnScoreInputSpace.setOnClickListener(null);
		btnScoreInputEnter.setOnClickListener(null);

		for (int i = 0; i < recognizeResultButton.length; i++) {
			recognizeResultButton[i].setOnClickListener(null);
		}
	}

	private void setHandWriteInputButtonListener() {
		// Consumes every touch on the overlay so taps do not fall through to the ranking rows
		// under it.
		handWriteInputLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		btnDialogEditTextAllClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 音設定判定
				if (SoundStatus.SoundStatusResult(m_activity)) {
					// グローバルデータ
					if (DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
						try {
							m_soundPool.play(m_sounds[2], (float) 0.9, (float) 0.9, 0, 0, 1.0f);
						} catch (Exception e) {

						}
					}
				}

				// All-clear blanks all eight slots, saves, and moves the cursor to 0.
				// onClickNameTextButton(50) then finds every button blank, so lastNamePos is 0 and
				// it returns with no change.
				inseartPos = 0;
				for (int i = 0; i < 8; i++) {
					nameBuff[i] = ' ';
				}
				dispNameBuff();
				ChangeCursorPosition(inseartPos);
				onClickNameTextButton(50);
				for (int i = 0; i < mKanjiRankingNameEdit.nameTextButton.length; i++) {
					mKanjiRankingNameEdit.nameTextButton[i].setText("");
				}
			}
		});

		btnScoreInputErase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickBtnRankingTegakiErase();
			}
		});

		btnScoreInputMode0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 音設定判定
				if (SoundStatus.SoundStatusResult(m_activity)) {
					// グローバルデータ
					if (DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
						try {
							m_soundPool.play(m_sounds[0], (float) 0.9, (float)  0.9, 0, 0, 1.0f);
						} catch (Exception e) {

						}
					}
				}

				// Mode0 toggles the four sub-mode buttons; their titles are refreshed from
				// recognizeTypeSettingData before they open.
				if (!isRocognizeModeSubOpened) {
					updateRecognizeSubButtonTitle();

					btnScoreInputMode1.setVisibility(View.VISIBLE);
					btnScoreInputMode2.setVisibility(View.VISIBLE);
					btnScoreInputMode3.setVisibility(View.VISIBLE);
					btnScoreInputMode4.setVisibility(View.VISIBLE);

					isRocognizeModeSubOpened = true;
				}
				else {
					btnScoreInputMode1.setVisibility(View.GONE);
					btnScoreInputMode2.setVisibility(View.GONE);
					btnScoreInputMode3.setVisibility(View.GONE);
					btnScoreInputMode4.setVisibility(View.GONE);

					isRocognizeModeSubOpened = false;
				}
			}
		});
		btnScoreInputMode1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each sub button swaps its slot with the active slot 0.
				SwapRecognizeTypeList(1);
			}
		});
		btnScoreInputMode2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SwapRecognizeTypeList(2);
			}
		});
		btnScoreInputMode3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SwapRecognizeTypeList(3);
			}
		});
		btnScoreInputMode4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SwapRecognizeTypeList(4);
			}
		});

		btnScoreInputSpace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 音設定判定
				if (SoundStatus.SoundStatusResult(m_activity)) {
					// グローバルデータ
					if (DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
						try {
							m_soundPool.play(m_sounds[0], (float) 0.9, (float) 0.9, 0, 0, 1.0f);
						} catch (Exception e) {
						}
					}
				}

				// While candidates are showing, Space moves to the next candidate instead of
				// inserting a space.
				if (isNextKouhoSelection) {
					btnNextKouhoV8Scroll();
				} else {

					// Otherwise it writes a full-width space at the insert position. That
					// character is not the ASCII space that ends the name, so it counts as part of
					// the name; at position 8 nothing is written.
					if (inseartPos < 8) {
						nameBuff[inseartPos] = '　';
						if (inseartPos < 8) {
							inseartPos++;
						}

						dispNameBuff();
						// 名前編集
						ChangeCursorPosition(inseartPos);
					}
				}
			}
		});

		btnScoreInputEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Enter does nothing until displayKouho has enabled it with at least one
				// candidate.
				if (enterButtonEnabled) {
					LogUtil.d("NP", "エンターボタン押した");
					onClickBtnComplete();
					isNextKouhoSelection = false;

					m_handler.setText(R.id.btn_tegaki_space, "スペース");
					ChangeEnterButtonEnabled(false);
				}
			}
		});

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag set in init is the candidate index.
				int index = (int) v.getTag();
				onClickBtnScoreInputResult(index);
			}
		};

		for (int i = 0; i < recognizeResultButton.length; i++) {
			recognizeResultButton[i].setOnClickListener(onClickListener);
		}
	}

	/**
	 * 次候補リスト
	 */
	private void btnNextKouhoV8Scroll() {

		// Moves DataGlobal.kouhoPos through at most 20 candidates and wraps to 0 after the last,
		// e.g. with 3 candidates 0 → 1 → 2 → 0.
		String recognizeString = viewTegaki2.getKouhoString().toString();
		int maxRecognizeCount = recognizeString.length();

		if (maxRecognizeCount >= 20) {
			maxRecognizeCount = 20;
		}

		// The old index is kept so its highlight can be cleared.
		int prevKouhoPos = DataGlobal.kouhoPos;
		DataGlobal.kouhoPos++;

		// On wrap, the scroller returns to its start.
		if (maxRecognizeCount <= DataGlobal.kouhoPos) {
            DataGlobal.kouhoPos = 0;
			try {
                recognizeResultScrollView.smoothScrollTo(0, 0);
			} catch (Exception e) {
			}
		}

		selectNextKouho(DataGlobal.kouhoPos, prevKouhoPos);

		// 次候補ボタンが隠れる場合、スクロールさせる
		int displayScreenCount = (int) DataGlobal.screenWidth / resultButtonSize;
		int nextButtonIndex = DataGlobal.kouhoPos - displayScreenCount + 1;

		if (nextButtonIndex > 0) {
			try {
				recognizeResultScrollView.smoothScrollTo(nextButtonIndex * resultButtonSize, 0);
			} catch (Exception e) {
			}
		}
	}

	private void selectNextKouho(int newKouhoPos, int oldKouhoPos) {
		// Restores the old button's default background before highlighting the new one; both
		// indexes must lie in 0..19.
		recognizeResultButton[oldKouhoPos].setBackground(bgBackup);
		recognizeResultButton[newKouhoPos].setBackgroundResource(R.drawable.btn_whiteblue_stateful);
	}

	private void ChangeEnterButtonEnabled(boolean enabled) {
		Context context = m_activity.getApplicationContext();
		// The flag and the button's look change together; the enabled state uses the darker style.
		if (enabled) {
			enterButtonEnabled = true;
			btnScoreInputEnter.setBackgroundResource(R.drawable.btn_gray_stateful);
			btnScoreInputEnter.setTextAppearance(context, R.style.iPhoneButtonDarkGray);
		} else {
			enterButtonEnabled = false;
			btnScoreInputEnter.setBackgroundResource(R.drawable.btn_light_gray_stateful);
			btnScoreInputEnter.setTextAppearance(context, R.style.iPhoneButtonLightGray);
		}

	}

	/**
	 * 決定ボタン処理
	 */
	public void onClickBtnComplete() {

		// 音設定判定
		if (SoundStatus.SoundStatusResult(m_activity)) {
			// グローバルデータ
			if (DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
				try {
					m_soundPool.play(m_sounds[0], (float) 0.9, (float) 0.9, 0, 0, 1.0f);
				} catch (Exception e) {
				}
			}
		}

		// Enter commits the highlighted candidate, the same as tapping its button.
		onClickBtnScoreInputResult(DataGlobal.kouhoPos);
	}

	/**
	 * 変換モード変更モードのトップボタンにタイトルセット
	 */
	private void ChangeRecognizeTopButtonTitle() {
		// Slot 0 of recognizeTypeSettingData is the active mode, shown on Mode0.
		EnRecognizeModeType type = recognizeTypeSettingData[0];
		String title = recognizeModeTitle[type.ordinal()];
		btnScoreInputMode0.setText(title);
	}

	/**
	 * 変換モード変更モードのサブボタンにタイトルセット
	 */
	private void updateRecognizeSubButtonTitle() {
		// Slots 1 to 4 give the titles of Mode1 to Mode4 in order.
		int index = 1;

		EnRecognizeModeType type = recognizeTypeSettingData[index];
		String title = recognizeModeTitle[type.ordinal()];
		btnScoreInputMode1.setText(title);

		index++;
		type = recognizeTypeSettingData[index];
		title = recognizeModeTitle[type.ordinal()];
		btnScoreInputMode2.setText(title);

		index++;
		type = recognizeTypeSettingData[index];
		title = recognizeModeTitle[type.ordinal()];
		btnScoreInputMode3.setText(title);

		index++;
		type = recognizeTypeSettingData[index];
		title = recognizeModeTitle[type.ordinal()];
		btnScoreInputMode4.setText(title);

	}

	/**
	 * 変換タイプの再設定
	 */
	private void SwapRecognizeTypeList(int swapNo) {
		// 音設定判定
		if (SoundStatus.SoundStatusResult(m_activity)) {
			// グローバルデータ
			if (DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
				try {

					m_soundPool.play(m_sounds[0], (float) 0.9, (float) 0.9, 0, 0, 1.0f);
				} catch (Exception e) {

				}
			}
		}

		EnRecognizeModeType mainType = recognizeTypeSettingData[0];
		// Swaps slot 0 with the chosen slot, e.g. [ALL, JAPAN, ALPHABET, NUMBER, SYMBOL] with
		// Mode3 tapped becomes [NUMBER, JAPAN, ALPHABET, ALL, SYMBOL]; subType is the newly active
		// mode.
		EnRecognizeModeType subType = recognizeTypeSettingData[0] = recognizeTypeSettingData[swapNo];
		recognizeTypeSettingData[swapNo] = mainType;

		ChangeRecognizeTopButtonTitle();
		ChangeRecognizeType(subType);

		// Picking a mode always closes the sub buttons.
		btnScoreInputMode1.setVisibility(View.GONE);
		btnScoreInputMode2.setVisibility(View.GONE);
		btnScoreInputMode3.setVisibility(View.GONE);
		btnScoreInputMode4.setVisibility(View.GONE);
		isRocognizeModeSubOpened = false;
	}

	private void ChangeRecognizeType(EnRecognizeModeType type) {

		// 音設定判定
		if (SoundStatus.SoundStatusResult(m_activity)) {
			// グローバルデータ
			if (DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
				try {
					m_soundPool.play(m_sounds[0], (float) 0.9, (float) 0.9, 0, 0, 1.0f);
				} catch (Exception e) {
				}
			}
		}

		// Each mode sets a label through m_handler and passes a fixed numeric mode to
		// TegakiEngine.
		if (m_handler == null) {
			m_handler = new NPHandler(m_activity);
		}

		Resources r = m_activity.getResources();
		// Any other value falls to default, which changes neither the label nor the engine mode.
		switch (type) {
		case MODE_TYPE_ALL:
			// 全部
			m_handler.setText(R.id.btn_tegaki_mode, r.getString(R.string.btn_touroku_subete));
			TegakiEngine.setMode((short) 3135);
			break;

		case MODE_TYPE_JAPAN:
			// 漢字
			m_handler.setText(R.id.btn_tegaki_mode, r.getString(R.string.btn_touroku_selection1));
			TegakiEngine.setMode((short) 3120);
			break;

		case MODE_TYPE_ALPHABET:
			// 英字
			m_handler.setText(R.id.btn_tegaki_mode, r.getString(R.string.btn_touroku_selection2));
			TegakiEngine.setMode((short) 12);
			break;

		case MODE_TYPE_NUMBER:
			// 数字
			m_handler.setText(R.id.btn_tegaki_mode, r.getString(R.string.btn_touroku_selection3));
			TegakiEngine.setMode((short) 2);
			break;

		case MODE_TYPE_SYMBOL:
			// 記号
			m_handler.setText(R.id.btn_tegaki_mode, r.getString(R.string.btn_touroku_selection4));
			TegakiEngine.setMode((short) 1);
			break;

		default:
			break;
		}

		// Asks the drawing view to refresh its candidates, then proposal redraws the buttons and
		// selects index 0.
		viewTegaki2.refreshKouho();
		recognizeResultViewClear();
		proposal();

	}

	@Override
	public void onClickNameTextButton(int currentPos) {

		LogUtil.d("NP", "名前編集クリック文字ボタン番号:" + currentPos);

		// lastNamePos becomes one past the last non-blank button, except in the last two buttons,
		// where it is that button's index; e.g. three filled buttons give 3.
		int lastNamePos = 0;
		for (int i = 0; i < mKanjiRankingNameEdit.nameTextButton.length; i++) {
			CharSequence w = mKanjiRankingNameEdit.nameTextButton[i].getText();
			if (!"".equals(w) ) {
				if (i < (mKanjiRankingNameEdit.nameTextButton.length - 2)) {
					lastNamePos = i + 1;
				} else {
					lastNamePos = i;
				}
			}
		}

		// Taps beyond the text are ignored; codes 50 and 51 skip this check and stand for the
		// first and last cursor position.
		if (currentPos > lastNamePos && currentPos < 50) {

			return;
		}

		// With an empty name every tap is ignored.
		if (lastNamePos == 0) {
			return;
		}

		currentCursorPos = currentPos;
		if (currentPos == 50) {
			currentCursorPos = 0;
		}

		// 51 moves the cursor to the last marker.
		if (currentPos == 51) {
			currentCursorPos = mKanjiRankingNameEdit.nameCursorButton.length - 1;
		}

		// パターンA
		for (int i = 0; i < mKanjiRankingNameEdit.nameCursorButton.length; i++) {
			// Every marker gets a colour with zero alpha, so it is transparent, and only the
			// current marker gets an opaque colour.
			mKanjiRankingNameEdit.nameCursorButton[i].setBackgroundColor(0xCD);
		}
		mKanjiRankingNameEdit.nameCursorButton[currentCursorPos].setBackgroundColor(0xff0000cd);

		// 音設定判定
		if (SoundStatus.SoundStatusResult(m_activity)) {
			// グローバルデータ
			if (DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
				try {

					m_soundPool.play(m_sounds[0], (float) 0.9, (float) 0.9, 0, 0, 1.0f);
				} catch (Exception e) {

				}
			}
		}
	}

	@Override
	public void onLongClickNameTextButton(int position) {
	}

	public void proposal() {

		// 最初の候補を選択状態に設定
		recognizeResultButton[DataGlobal.kouhoPos].setBackground(bgBackup);

		DataGlobal.kouhoPos = 0;
		recognizeResultButton[0].setBackgroundResource(R.drawable.btn_whiteblue_stateful);
		// Redraws the buttons and scrolls back to the first one.
		displayKouho();
		recognizeResultScrollView.scrollTo(0, 0);
	}

	private void recognizeResultViewClear() {
	}

	/**
	 * テガキ検出処理
	 */
	private void tegakiDitectResult() {
		LogUtil.d("NP", "GameRank2 認識結果");

		if (m_handler == null) {
			m_handler = new NPHandler(m_activity);
		}

		// A result switches the erase key to its text form, marks a list as pending, and turns
		// Space into "next candidate" before the list is shown.
		changeBtnBS(false);

		// フラグ変化
		isNextKouhoSelection = true;

		selectedResultButtonIndex = 0;

		// スペースボタンを次候補ボタンにかえる
		m_handler.setText(R.id.btn_tegaki_space, "次候補");
		// With inProgress true, erase discards the drawing instead of deleting a name character.
		inProgress = true;

		proposal();

	}

	private void tegakiShakeEvent() {

		// Only makes sure m_handler exists; a shake message has no other effect here.
		if (m_handler == null) {
			m_handler = new NPHandler(m_activity);
		}
	}

	/**
	 * 消去ボタンの表示切替
	 */
	private void changeBtnBS(boolean flick) {

		if (m_handler == null) {
			m_handler = new NPHandler(m_activity);
		}
		// true: the erase key shows a single glyph from the separate edit font at
		// bsButtonTextSize; false: it shows 消す in the regular font at inputButtonTextSize.
		if (flick) {
			btnScoreInputErase.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);

			// Fonts are loaded through DataFont before one of them is set on the key.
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

			if (DataGlobal.TTEditFont_3042 != null
					|| DataGlobal.TTEditFont_3042 != Typeface.MONOSPACE) {

				btnScoreInputErase.setTypeface(DataGlobal.TTEditFont_3042);
				btnScoreInputErase.setTextSize(bsButtonTextSize);
				btnScoreInputErase.setText("ぃ");

			} else {

				btnScoreInputErase.setText("");
			}
		} else {

			btnScoreInputErase.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
			btnScoreInputErase.setTextSize(inputButtonTextSize);

			btnScoreInputErase.setText("消す");

			if (DataGlobal.IPAX0208Gothic != null
					|| DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
				btnScoreInputErase.setTypeface(DataGlobal.IPAX0208Gothic);
			}
			// The erase key is made visible in the text form.
			m_handler.setVisibility(R.id.btn_tegaki_erase, View.VISIBLE);
		}
	}

	public void displayKouho() {

		if (m_handler == null) {
			m_handler = new NPHandler(m_activity);
		}

		// The recogniser's candidate string, one candidate per character.
		String kouhoStr = viewTegaki2.getKouhoString().toString();

		LogUtil.d("NP","認識候補文字列 : " + kouhoStr);

		int maxRecognizeCount = kouhoStr.length();

		//候補ボタン非表示
		m_handler.setVisibility(R.id.btn_score_input_kouho19, View.GONE);
		m_handler.setVisibility(R.id.btn_score_input_kouho18, View.GONE);
		m_handler.setVisibility(R.id.btn_score_input_kouho17, View.GONE);
		m_handler.setVisibility(R.id.btn_score_input_kouho16, View.GONE);
		m_handler.setVisibility(R.id.btn_score_input_kouho15, View.GONE);
		m_handler.setVisibility(R.id.btn_score_input_kouho14, View.GONE);
		m_handler.setVisibility(R.id.btn_score_input_kouho13, View.GONE);
		m_handler.setVisibility(R.id.btn_score_input_kouho12, View.GONE);
		m_handler.setVisibility(R.id.btn_score_input_kouho11, View.GONE);
		m_handler.setVisibility(R.id.btn_score_input_kouho10, View.GONE);
		m_handler.setVisibility(R.id.btn_score_input_kouho09, View.GONE);
		m_handler.setVisibility(R.id.btn_score_input_kouho08, View.GONE);
		m_handler.setVisibility(R.id.btn_score_input_kouho07, View.GONE);
		m_handler.setVisibility(R.id.btn_score_input_kouho06, View.GONE);
		m_handler.setVisibility(R.id.btn_score_input_kouho05, View.GONE);
		m_handler.setVisibility(R.id.btn_score_input_kouho04, View.GONE);
		m_handler.setVisibility(R.id.btn_score_input_kouho03, View.GONE);
		m_handler.setVisibility(R.id.btn_score_input_kouho02, View.GONE);
		m_handler.setVisibility(R.id.btn_score_input_kouho01, View.GONE);
		// Buttons 1 to 19 become GONE and take no space, while button 0 is only INVISIBLE and
		// keeps its place in the row.
		m_handler.setVisibility(R.id.btn_score_input_kouho00, View.INVISIBLE);

		// At most 20 candidates are shown; extra characters are ignored.
		if (maxRecognizeCount >= 20) {
			maxRecognizeCount = 20;
		}

		// Enter is enabled only when at least one candidate exists.
		if (maxRecognizeCount > 0) {

			recognizeResultScrollView.setVisibility(View.VISIBLE);
			ChangeEnterButtonEnabled(true);
		} else {
			ChangeEnterButtonEnabled(false);
		}

		// The cases have no break, so entering at n fills buttons n-1 down to 0, e.g. 3 candidates
		// fill buttons 2, 1 and 0; a count of 0 matches no case.
		switch (maxRecognizeCount) {
		case 20:
			m_handler.setText(R.id.btn_score_input_kouho19, kouhoStr.substring(19, 20));
			m_handler.setVisibility(R.id.btn_score_input_kouho19, View.VISIBLE);
		case 19:
			m_handler.setText(R.id.btn_score_input_kouho18, kouhoStr.substring(18, 19));
			m_handler.setVisibility(R.id.btn_score_input_kouho18, View.VISIBLE);
		case 18:
			m_handler.setText(R.id.btn_score_input_kouho17, kouhoStr.substring(17, 18));
			m_handler.setVisibility(R.id.btn_score_input_kouho17, View.VISIBLE);
		case 17:
			m_handler.setText(R.id.btn_score_input_kouho16, kouhoStr.substring(16, 17));
			m_handler.setVisibility(R.id.btn_score_input_kouho16, View.VISIBLE);
		case 16:
			m_handler.setText(R.id.btn_score_input_kouho15, kouhoStr.substring(15, 16));
			m_handler.setVisibility(R.id.btn_score_input_kouho15, View.VISIBLE);

		case 15:
			m_handler.setText(R.id.btn_score_input_kouho14, kouhoStr.substring(14, 15));
			m_handler.setVisibility(R.id.btn_score_input_kouho14, View.VISIBLE);

		case 14:
			m_handler.setText(R.id.btn_score_input_kouho13, kouhoStr.substring(13, 14));
			m_handler.setVisibility(R.id.btn_score_input_kouho13, View.VISIBLE);

		case 13:
			m_handler.setText(R.id.btn_score_input_kouho12, kouhoStr.substring(12, 13));
			m_handler.setVisibility(R.id.btn_score_input_kouho12, View.VISIBLE);

		case 12:
			m_handler.setText(R.id.btn_score_input_kouho11, kouhoStr.substring(11, 12));
			m_handler.setVisibility(R.id.btn_score_input_kouho11, View.VISIBLE);

		case 11:
			m_handler.setText(R.id.btn_score_input_kouho10, kouhoStr.substring(10, 11));
			m_handler.setVisibility(R.id.btn_score_input_kouho10, View.VISIBLE);

		case 10:
			m_handler.setText(R.id.btn_score_input_kouho09, kouhoStr.substring(9, 10));
			m_handler.setVisibility(R.id.btn_score_input_kouho09, View.VISIBLE);

		case 9:
			m_handler.setText(R.id.btn_score_input_kouho08, kouhoStr.substring(8, 9));
			m_handler.setVisibility(R.id.btn_score_input_kouho08, View.VISIBLE);

		case 8:
			m_handler.setText(R.id.btn_score_input_kouho07, kouhoStr.substring(7, 8));
			m_handler.setVisibility(R.id.btn_score_input_kouho07, View.VISIBLE);

		case 7:
			m_handler.setText(R.id.btn_score_input_kouho06, kouhoStr.substring(6, 7));
			m_handler.setVisibility(R.id.btn_score_input_kouho06, View.VISIBLE);

		case 6:
			m_handler.setText(R.id.btn_score_input_kouho05, kouhoStr.substring(5, 6));
			m_handler.setVisibility(R.id.btn_score_input_kouho05, View.VISIBLE);

		case 5:
			m_handler.setText(R.id.btn_score_input_kouho04, kouhoStr.substring(4, 5));
			m_handler.setVisibility(R.id.btn_score_input_kouho04, View.VISIBLE);

		case 4:
			m_handler.setText(R.id.btn_score_input_kouho03, kouhoStr.substring(3, 4));
			m_handler.setVisibility(R.id.btn_score_input_kouho03, View.VISIBLE);

		case 3:
			m_handler.setText(R.id.btn_score_input_kouho02, kouhoStr.substring(2, 3));
			m_handler.setVisibility(R.id.btn_score_input_kouho02, View.VISIBLE);

		case 2:
			m_handler.setText(R.id.btn_score_input_kouho01, kouhoStr.substring(1, 2));
			m_handler.setVisibility(R.id.btn_score_input_kouho01, View.VISIBLE);

		case 1:
			m_handler.setText(R.id.btn_score_input_kouho00, kouhoStr.substring(0, 1));
			m_handler.setVisibility(R.id.btn_score_input_kouho00, View.VISIBLE);

		break;
		}
	}

	/**
	 * 手書き入力と候補表示のクリア
	 */
	private void clearAndHideBtn() {
		if (m_handler == null) {
			m_handler = new NPHandler(m_activity);
		}

		// Clears the drawing and the view's buffer.
		viewTegaki2.clear();
		viewTegaki2.clearBuff();

		// 変換候補非表示
		m_handler.setVisibility(R.id.btn_score_input_kouho00, View.INVISIBLE);
		m_handler.setVisibility(R.id.btn_score_input_kouho01, View.INVISIBLE);
		m_handler.setVisibility(R.id.btn_score_input_kouho02, View.INVISIBLE);
		m_handler.setVisibility(R.id.btn_score_input_kouho03, View.INVISIBLE);
		m_handler.setVisibility(R.id.btn_score_input_kouho04, View.INVISIBLE);
		m_handler.setVisibility(R.id.btn_score_input_kouho05, View.INVISIBLE);
		m_handler.setVisibility(R.id.btn_score_input_kouho06, View.INVISIBLE);
		m_handler.setVisibility(R.id.btn_score_input_kouho07, View.INVISIBLE);
		m_handler.setVisibility(R.id.btn_score_input_kouho08, View.INVISIBLE);
		m_handler.setVisibility(R.id.btn_score_input_kouho09, View.INVISIBLE);
		m_handler.setVisibility(R.id.btn_score_input_kouho10, View.INVISIBLE);
		m_handler.setVisibility(R.id.btn_score_input_kouho11, View.INVISIBLE);
		m_handler.setVisibility(R.id.btn_score_input_kouho12, View.INVISIBLE);
		m_handler.setVisibility(R.id.btn_score_input_kouho13, View.INVISIBLE);
		m_handler.setVisibility(R.id.btn_score_input_kouho14, View.INVISIBLE);
		m_handler.setVisibility(R.id.btn_score_input_kouho15, View.INVISIBLE);
		m_handler.setVisibility(R.id.btn_score_input_kouho16, View.INVISIBLE);
		m_handler.setVisibility(R.id.btn_score_input_kouho17, View.INVISIBLE);
		m_handler.setVisibility(R.id.btn_score_input_kouho18, View.INVISIBLE);
		m_handler.setVisibility(R.id.btn_score_input_kouho19, View.INVISIBLE);

		// Resets the erase key, the Space label and inProgress, so erase goes back to deleting
		// name characters.
		changeBtnBS(true);
		m_handler.setText(R.id.btn_tegaki_space, "スペース");

		inProgress = false;
		// ボタン初期化
		m_handler.callHandler(this, 0xffffffff, 1);

		// 候補色変更
		recognizeResultButton[DataGlobal.kouhoPos].setBackground(bgBackup);

		System.gc();

		if (m_handler == null) {
			m_handler = new NPHandler(m_activity);
		}
		// 遅らせてもう一度クリア
		if (m_handler != null) {
			// A second clear is posted to the handler's queue, so the canvas is cleared again
			// after the messages already queued have run.
			m_handler.post(new Runnable() {
				@Override
				public void run() {

					try {
						viewTegaki2.clear();
					} catch (Exception e) {}
				}
			});
		}

		// The candidate row is hidden last.
		recognizeResultScrollView.setVisibility(View.INVISIBLE);
	}

	private void onClickBtnRankingTegakiErase() {
		// 音設定判定
		if (SoundStatus.SoundStatusResult(m_activity)) {
			// グローバルデータ
			if (DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
				try {
					m_soundPool.play(m_sounds[2], (float) 0.9, (float) 0.9, 0, 0, 1.0f);
				} catch (Exception e) {
				}
			}
		}

		// With a candidate list showing, erase discards the drawing; otherwise it deletes the
		// character before the cursor, e.g. position 3 blanks slot 2 and moves to 2, and at 0 it
		// returns.
		if (inProgress == true) {
			clearAndHideBtn();
		} else {

			if (inseartPos > 0) {
				nameBuff[--inseartPos] = ' ';
			} else {
				return;
			}

			dispNameBuff();
			// 名前編集
			ChangeCursorPosition(inseartPos);
		}
	}

	public void onClickBtnScoreInputResult(int index) {

		// At 8 the name is full, so the character is dropped and only the tap sound plays.
		if (inseartPos < 8) {
			// Takes the first character of the button's text, so the button must hold text;
			// displayKouho sets text only on the buttons it shows.
			nameBuff[inseartPos] = recognizeResultButton[index].getText().toString().charAt(0);
			if (inseartPos < 8) {
				inseartPos++;
			}
			// Saves and redraws the name before clearing the candidates, then moves the cursor to
			// the new position.
			dispNameBuff();
			clearAndHideBtn();
			// 名前編集
			ChangeCursorPosition(inseartPos);

			// 入力空間
			selectedResultButtonIndex = 0;
			isNextKouhoSelection = false;

			m_handler.setText(R.id.btn_tegaki_space, "スペース");
			ChangeEnterButtonEnabled(false);
		}

		// 音設定判定
		if (SoundStatus.SoundStatusResult(m_activity)) {
			// グローバルデータ
			if (DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
				try {
					m_soundPool.play(m_sounds[0], (float) 0.9, (float) 0.9, 0, 0, 1.0f);
				} catch (Exception e) {
				}
			}
		}

	}

	private void dispNameBuff() {

		// Loads the ranking record if none is in memory yet.
		if (DataGlobal.saveRank == null) {
			DataGlobal.saveRank = new RankSaveCommon();
			DataGlobal.saveRank.loadRank(m_activity.getApplicationContext());
		}

		// The record's lastName is set to the nameBuff array and its position to inseartPos, then
		// the record is written to storage.
		DataGlobal.saveRank.theRank.lastName = nameBuff;
		DataGlobal.saveRank.theRank.lastNamePos = inseartPos;
		System.arraycopy(nameBuff, 0, DataGlobal.saveRank.theRank.lastName, 0, 8);
		DataGlobal.saveRank.saveRank(m_activity.getApplicationContext());

		// Redraws the name buttons up to the first ASCII space and restarts the blinking cursor
		// after the last shown character.
		char[] n_buff = DataGlobal.saveRank.theRank.lastName;
		ArrayList<String> textList = new ArrayList<String>();
		for (int i = 0; i < n_buff.length; i++) {
			if (n_buff[i] == ' ') {
				break;
			}
			textList.add(String.valueOf(n_buff[i]));
		}

		for (int i = 0; i < mKanjiRankingNameEdit.nameTextButton.length; i++) {
			if (i < textList.size()) {
				mKanjiRankingNameEdit.nameTextButton[i].setText(textList.get(i));
			} else {
				mKanjiRankingNameEdit.nameTextButton[i].setText("");
			}
		}

		firstCursorPos(textList.size());
	}

	private void setDialogNewName(String nameStr) {
		StringBuilder checkStrBuildr = new StringBuilder();
		checkStrBuildr.append(nameStr);
		int length = checkStrBuildr.length();

		// Cuts the name to 8 characters and pads it with ASCII spaces, e.g. "ABC" becomes "ABC"
		// plus five spaces.
		if (length > 8) {
			checkStrBuildr.delete(8, length);
		}

		LogUtil.d("NP", "Checked Input String:" + checkStrBuildr.toString());
		char[] hoge = checkStrBuildr.toString().toCharArray();
		char[] finishChar = { ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ' };
		for (int i = 0; i < 8; i++) {
			if (i < hoge.length) {
				finishChar[i] = hoge[i];
			}
		}

		// Updates both lastName and the ranking entry for the current mode and rank, then saves;
		// CloseNameEditWindow shows the new name through UpdateRankingName.
		DataGlobal.saveRank.theRank.lastName = finishChar;
		DataGlobal.saveRank.theRank.lastNamePos = inseartPos;
		int pahse = DataGlobal.highScoreMode;
		int rankNum = DataGlobal.highScoreRank;
		System.arraycopy(finishChar, 0, DataGlobal.saveRank.theRank.name[pahse][rankNum], 0, 8);
		DataGlobal.saveRank.saveRank(m_activity.getApplicationContext());
	}

	/**
	 * 名前編集カーソルの設定
	 * @param cPos カーソル位置
	 */
	private void ChangeCursorPosition(int cPos) {

		// cPos must be a valid nameCursorButton index; values here come from the name buffer, from
		// 0 to 8.
		currentCursorPos = cPos;

		// パターンA
		for (int i = 0; i < mKanjiRankingNameEdit.nameCursorButton.length; i++) {
			mKanjiRankingNameEdit.nameCursorButton[i].setBackgroundColor(0xCD);
		}
		// Only the current marker is opaque; all the others were made transparent above.
		mKanjiRankingNameEdit.nameCursorButton[currentCursorPos].setBackgroundColor(0xff0000cd);
	}

	/**
	 * ビューを開くと先頭カーソルがインフィニート点滅するのを開始
	 * @param cPos カーソル位置
	 */
	private void firstCursorPos(int cPos) {
		// Registers this class for name-button callbacks, restarts the blink timer and paints the
		// marker at cPos.
		currentCursorPos = cPos;

		mKanjiRankingNameEdit.setListener(this);
		// パターンA
		flashCursorThread();

		ChangeCursorPosition(cPos);
	}

	/**
	 * カーソルのアニメーション開始
	 */
	private void flashCursorThread() {

		// Any earlier timer is cancelled, so only one blink task runs at a time.
		if (cursorTimer != null) {
			try {
				cursorTimer.cancel();
			} catch (Exception e) {
			}
			cursorTimer = null;
		}
		if (neHandler != null) {
			neHandler = null;
		}

		// new Handler() binds to the calling thread's looper, so blinks run on that thread.
		neHandler = new Handler();

		// Looks up the 11 cursor markers if the helper has not provided them.
		if (mKanjiRankingNameEdit.nameCursorButton == null) {
			mKanjiRankingNameEdit.nameCursorButton = new Button[11];
			mKanjiRankingNameEdit.nameCursorButton[0] = (Button) m_activity.findViewById(R.id.btn_edit_cursor_0);
			mKanjiRankingNameEdit.nameCursorButton[1] = (Button) m_activity.findViewById(R.id.btn_edit_cursor_1);
			mKanjiRankingNameEdit.nameCursorButton[2] = (Button) m_activity.findViewById(R.id.btn_edit_cursor_2);
			mKanjiRankingNameEdit.nameCursorButton[3] = (Button) m_activity.findViewById(R.id.btn_edit_cursor_3);
			mKanjiRankingNameEdit.nameCursorButton[4] = (Button) m_activity.findViewById(R.id.btn_edit_cursor_4);
			mKanjiRankingNameEdit.nameCursorButton[5] = (Button) m_activity.findViewById(R.id.btn_edit_cursor_5);
			mKanjiRankingNameEdit.nameCursorButton[6] = (Button) m_activity.findViewById(R.id.btn_edit_cursor_6);
			mKanjiRankingNameEdit.nameCursorButton[7] = (Button) m_activity.findViewById(R.id.btn_edit_cursor_7);
			mKanjiRankingNameEdit.nameCursorButton[8] = (Button) m_activity.findViewById(R.id.btn_edit_cursor_8);
			mKanjiRankingNameEdit.nameCursorButton[9] = (Button) m_activity.findViewById(R.id.btn_edit_cursor_9);
			mKanjiRankingNameEdit.nameCursorButton[10] = (Button) m_activity.findViewById(R.id.btn_edit_cursor_10);
		}

		// Timer thread; the task only posts work to neHandler and never touches views itself.
		cursorTimer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				neHandler.post(new Runnable() {
					@Override
					public void run() {

						// Reads the static position on each tick and clamps it to 0..10.
						int cursorPos = currentCursorPos;
						if (cursorPos < 0) {
							cursorPos = 0;
						}
						if (cursorPos > 10) {
							cursorPos = 10;
						}

						AlphaAnimation animation;
						// Alternates between fading in from 0.1 and fading out to 0.1.
						if (onOff) {
							animation = new AlphaAnimation(0.1f, 1.0f);
							onOff = false;
						} else {
							animation = new AlphaAnimation(1.0f, 0.1f);
							onOff = true;
						}

						// 透明度変更してアニメーション
						animation.setDuration(600);

						// Each fade lasts 600 ms, the same as the timer period, so the next fade
						// starts as the previous one ends.
						if (mKanjiRankingNameEdit.nameCursorButton != null) {

							try {
								mKanjiRankingNameEdit.nameCursorButton[cursorPos].startAnimation(animation);
							} catch (Exception e) {
							}
						}
					}
				});
			}
		};

		//0秒後から600ms間隔で実行
		cursorTimer.schedule(timerTask, 0, 600);
	}


	private void StartNameEditWindow() {
		// 名前編集前の状態を保存
		System.arraycopy(DataGlobal.saveRank.theRank.lastName, 0, backupNameBuff, 0, 8);
		// Copy taken before the overlay opens; the cancel button restores from it.
		insertPosBackup = DataGlobal.saveRank.theRank.lastNamePos;
		// Shows the overlay, loads the saved name into the buttons and hides the candidate row.
		handWriteInputLayout.setVisibility(View.VISIBLE);
		nameInputWindowViewStart();
		recognizeResultScrollView.setVisibility(View.INVISIBLE);
		// The erase key starts in its glyph form.
		changeBtnBS(true);
	}

	/**
	 * フル画面表示のWindowのCloseの処理のみです。
	 */
	private void CloseNameEditWindow() {
		// Hides the overlay and refreshes the visible names.
		handWriteInputLayout.setVisibility(View.INVISIBLE);
		UpdateRankingName();
	}

	public void SenserStart() {

		// センサーマネージャを取得
		mSensorManager = (SensorManager) m_activity.getSystemService(Context.SENSOR_SERVICE);
		// 実装されているセンサーのリストを取得
		List<Sensor> sensorList = mSensorManager.getSensorList(Sensor.TYPE_ALL);
		// 条件に当てはまるセンサがあるかどうかをループで確認
		for (Sensor sensor : sensorList) {
			// 磁気センサーが存在すれば
			if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				// センサを登録する
				mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
			}

			// 加速度センサーが存在すれば
			if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				// センサを登録する
				mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
			}
		}

		// 配列の初期化
		inR = new float[MATRIX_SIZE];
		// Buffers for getRotationMatrix (16 values, a 4 x 4 matrix) and three-value vectors.
		outR = new float[MATRIX_SIZE];
		inclinationMatrix = new float[MATRIX_SIZE];
		orientationValues = new float[3];
		magneticValues = new float[3];
		accelerometerValues = new float[3];

		try {

			// Resets the detection state so counts from an earlier session do not carry over.
			runprogram_tate = false;

			accel_x = 1;
			accel_y = 1;
			accel_z = 1;
			current_accel_z = 0.0f;
			accelerometerValues[0] = 0.0f;
			accelerometerValues[0] = 0.0f;
			accelerometerValues_0 = 0;
			accelerometerValues_1 = 0;
			dylaycount = 0;
			land_on = false;

			// All notice images start hidden.
			m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);


		} catch (Exception ex) {

		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// 未使用
	}

	// センサーの値が変化した際に呼び出されるイベント
	@Override
	public void onSensorChanged(SensorEvent event) {

		// 変化があったセンサーの種類がわかる
		switch (event.sensor.getType()) {
		// センサの種類が加速度センサだった場合
		case Sensor.TYPE_ACCELEROMETER:
			// Clones the values so later events cannot change the stored readings.
			accelerometerValues = event.values.clone();
			break;

		// センサの種類が磁気センサだった場合
		case Sensor.TYPE_MAGNETIC_FIELD:
			magneticValues = event.values.clone();
			break;
		}
		// Orientation is computed from the latest accelerometer and magnetic readings on each
		// event.
		if(magneticValues != null && accelerometerValues != null ) {
			SensorManager.getRotationMatrix(inR, inclinationMatrix, accelerometerValues, magneticValues);

			// 画面の向きにかかわらない回転行列にする
			SensorManager.remapCoordinateSystem(inR, SensorManager.AXIS_X, SensorManager.AXIS_Z, outR);

			// 回転行列から値を取り出す　 // 3要素の配列を生成
			SensorManager.getOrientation(outR, orientationValues);

			// Angles become whole degrees rounded down, e.g. -0.3 rad ≈ -17.19° gives -18.
			accel_x = radianToDegree(orientationValues[0]);
			accel_y = radianToDegree(orientationValues[1]);

			accel_z_add = 0;
			float tmp = radianToDegree(orientationValues[2]);
			// With this DataGlobal device flag set, the roll is shifted, e.g. -120° becomes 150°
			// and 30° becomes -60°.
			if(DataGlobal.MZ604){
				if ((tmp < -90) && (tmp > -180)){	//左回転
					accel_z_add = 270;
				}
				else{
					accel_z_add = -90;
				}
			}
			else{
				accel_z_add = 0;
			}
			accel_z = tmp + accel_z_add;
		}
		// 画面が縦向き・横向きで止まっている
		land_on = false;
		//鈍感化対策用,x y値よる一度平均を求める、上に乗っているか？判断する。
		accelerometerValues_0 = (float) (accelerometerValues_0 * 0.7 + accelerometerValues[0] * 0.3);
		// Blends 70 % of the stored value with 30 % of the new reading. The end of this method
		// stores the raw reading, so each blend mixes the previous raw value with the current one,
		// e.g. 8 then 2 gives 0.7 × 8 + 0.3 × 2 = 6.2.
		accelerometerValues_1 = (float) (accelerometerValues_1 * 0.7 + accelerometerValues[1] * 0.3);

		//縦センサ対策（ｚ値による、平均を求める、上に乗っているか？判断する）
		current_accel_z = (float) (current_accel_z * 0.7 + accel_z * 0.3);

		// 面や直立しているのではなく、縦になっている場合は、お知らせする
		if ((accel_z == 0) && (accel_y == 0) && (accel_x == -181)) {
			//平行・直立で縦の判断をすると、縦になっている時の判断があやしくなる。
			//加速度で前期、後期　という判断を実施、傾きが大きい時のみ後期側も見ている
			float step = 6.0f;
			// A Z acceleration of at least 6 lowers the X threshold from 6 to 5.
			if (accelerometerValues[2] >= step) {
				step = 5.0f;
			}

			// seijyou flips to false when the blended X is above +step and back to true when it is
			// below -step; between those values it keeps its state.
			if (accelerometerValues_0 > step) {
				//前期
				if (seijyou) {
					seijyou = false;
				}
			}
			else if (accelerometerValues_0 < -step) {
				//後期
				if (!seijyou) {
					seijyou = true;
				}
			}

			//平行・直立での縦の判断
			if ((accelerometerValues_1 > 7) || (accelerometerValues_1 < -7)) {
				// A blended Y beyond ±7 counts as sideways. With seijyou true, Y > 7 gives
				// rightangle true; with seijyou false the mapping is reversed. The sign of X leads
				// to the same result in both inner branches.
				land_on = true;
				if (seijyou) {
					//加速度　前期
					if (accelerometerValues_0 < 0) {
						if (accelerometerValues_1 < -7) {
							rightangle = false;
						}
						if (accelerometerValues_1 > 7) {
							rightangle = true;
						}
					}
					else{
						if (accelerometerValues_1 < -7) {
							rightangle = false;
						}
						if (accelerometerValues_1 > 7) {
							rightangle = true;
						}
					}
				}
				else if (!seijyou) {
					//加速度　後期
					if (accelerometerValues_0 < 0) {
						if (accelerometerValues_1 < -7) {
							rightangle = true;
						}
						if (accelerometerValues_1 > 7) {
							rightangle = false;
						}
					}
					else{
						if (accelerometerValues_1 < -7) {
							rightangle = true;
						}
						if (accelerometerValues_1 > 7) {
							rightangle = false;
						}
					}
				}
				// While the notice is shown, the remembered direction wins over the new reading.
				if (zenkaihyouji) {
					//前回表示中の場合は前回の判断を使う
					if (saverightangle) {
						rightangle = true;
					}
					else {
						rightangle = false;
					}
				}
			}


		}
		else {

			// Otherwise the smoothed roll decides: 70 to 110 with pitch within ±60 is one sideways
			// direction, and -110 to -70 is the other.
			if ((current_accel_z > 70) && (current_accel_z < 110) && (accel_y < 60) && (accel_y > -60)) {
				//横
				land_on = true;
				rightangle = false;
			}
			if ((current_accel_z > -110) && (current_accel_z < -70) && (accel_y < 60) && (accel_y > -60)) {
				//横 左回り
				land_on = true;
				rightangle = true;
			}

		}


		// Sideways events count up unless activdialog is set; on the 21st the notice is shown for
		// the chosen side, the direction is remembered and the count restarts, so the notice is
		// shown again every 21 such events.
		if ((land_on) && (!activdialog)) {
			dylaycount++;
			//指定した回数を超えた場合
			if (dylaycount > 20) {
				//処理　コメント表示
				runprogram_tate = true;
				// rightangle true shows the r pair, false the l pair; both back images are shown
				// either way.
				if (rightangle) {

					try{
						m_handler.setVisibility(R.id.img_tate_info_r1, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_r2, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_back, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_back4, View.VISIBLE);
					}catch (Exception e){

					}

				} else {

					try{
						m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_l1, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_l2, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_back, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_back4, View.VISIBLE);
					}catch (Exception e){

					}

				}
				// Resetting land_count keeps the notice up until tateThread has counted past 1
				// again.
				land_count = 0;
				zenkaihyouji = true;
				if (rightangle) {

					saverightangle = true;
				}
				else {

					saverightangle = false;
				}
				dylaycount = 0;
			}
		}
		else {
			//コメント非表示
			if (land_count > 1) {
				// Hides the notice only after tateThread has counted at least twice since it was
				// last shown; clearing runprogram_tate lets the Next button react again.
				runprogram_tate = false;
				zenkaihyouji = false;

				try{
					m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
					m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
					m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
					m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
					m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
					m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
				}catch (Exception e){

				}

				dylaycount = 0;
			}
		}
		//鈍感化対応用
		accelerometerValues_0 = accelerometerValues[0];
		accelerometerValues_1 = accelerometerValues[1];
		current_accel_z = accel_z;

	}


	// 弧度法から度数法に変換する
	int radianToDegree(float rad) {
		// Rounds down, so negative angles move away from zero.
		return (int) Math.floor(Math.toDegrees(rad));
	}

	public void tateThread() {

		// Dropping the old reference makes the old loop's identity check fail before a new thread
		// is created.
		if (m_tateThread != null) {
			try {
				m_tateThread = null;
			}
			catch (Exception e) {
				runprogram_tate = false;
				try{
					m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
					m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
					m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
					m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
					m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
					m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
				}catch (Exception ee){

				}

			}
		}

		// Counter thread: it only increments land_count, and onSensorChanged uses that count to
		// decide when to hide the notice.
		m_tateThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs while tatetate is true and this thread is still the one held in
				// m_tateThread.
				while (tatetate && m_tateThread == Thread.currentThread()) {
					land_count++;
					// Above 100 the counter drops back to 5, which stays above the hide threshold
					// of 1.
					if (land_count > 100) {
						land_count = 5;
					}

					try {
						// A tick lasts 250 ms.
						Thread.sleep(250);
					}
					catch (Exception e) {
						// An interrupt clears runprogram_tate and hides the notice; the loop then
						// goes on if it is still current.
						runprogram_tate = false;

						try{
							m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
							m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
							m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
							m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
							m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
							m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
						}catch (Exception ee){

						}

					}
				}
			}
		});
		//スレッドの実行
		m_tateThread.start();
	}



	/**
	 * Holds the screen through a WeakReference, so a queued message does not keep the screen
	 * alive; if it has been collected, the message is dropped.
	 */
	public static class GameTegakiHandler extends Handler {
		private WeakReference<GameRank2> mRef;

		private GameTegakiHandler(GameRank2 game) {
			this.mRef = new WeakReference<GameRank2>(game);
		}

		@Override
		public void handleMessage(Message msg) {
			GameRank2 game = (GameRank2) this.mRef.get();
			if (game == null) {
				return;
			}

			// Both handled codes run on the looper thread this handler was created on.
			switch (msg.what) {
			case GAME_TEGAKI_DETECT_RESULT:
				game.tegakiDitectResult();
				break;
			case GAME_TEGAKI_SHAKE_EVENT:
				game.tegakiShakeEvent();
				break;
			default:
				super.handleMessage(msg);
				return;
			}
			// After handling, any other queued messages with the same what and obj are removed, so
			// a burst results in a single call.
			super.removeMessages(msg.what, msg.obj);
		}
	}

	/**
	 * Nothing is done on stop; cleanup happens in sleep and release.
	 */
	@Override
	public void stop() {

	}
}
