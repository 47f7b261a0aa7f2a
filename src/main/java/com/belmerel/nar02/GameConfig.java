/*
 * Drives the settings screen. init looks up the views, turns the values saved in nip09_config into
 * checked radio buttons, sizes text and rows from the screen dimensions, and loads one click
 * sound. resume attaches the listeners, and a release of the back control writes every selection
 * back into nip09_config before leaving for nip09_top. A layout-hosted confirm dialog clears the
 * ranking data on a worker thread. When DataGlobal.au_tab is set, accelerometer and magnetic
 * readings plus a 250 ms counter thread decide when to show rotated "use portrait" images. While
 * those images are up, runprogram_tate blocks menu touches. stop, sleep and release detach
 * listeners and end the counter loop through flags.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.List;

/**
 * Acts as its own SensorEventListener, so sensor readings reach onSensorChanged only between
 * SenserStart and the unregisterListener calls in stop, sleep or release. The constructor runs
 * init once, so all view lookups and restored selections exist before resume wires any listener.
 */
public class GameConfig extends GameBase implements SensorEventListener {

    /**
     * Static and volatile because it is written by sensor callbacks and by the counter thread's
     * interrupt path, and read by onMenuButtonTouchEvent. While it is true, every header touch is
     * consumed and ignored.
     */
    public static volatile boolean runprogram_tate = false;

	private View viewTop = null;
	private View viewMenu = null;
	private Button btnConfigBack = null;
	private Button btnOsusume = null;
	/**
	 * Hit rectangles for the two header buttons, indexed by MENU_BTN_BACK and MENU_BTN_OSUSUME.
	 * initRectButtons builds them on the first ACTION_DOWN, and they are kept for the rest of this
	 * object's life.
	 */
	private Rect[] rectButtons = null;
	/**
	 * Index of the header button hit by the last ACTION_DOWN, or -1 for none; ACTION_UP acts on
	 * this value without testing the lift position again.
	 */
	private int menuClickNo;

	private TextView txtConfigLabel = null;

	private RadioGroup ragConfigPenColor = null;
	private RadioButton radConfigPenColor0 = null;
	private RadioButton radConfigPenColor1 = null;
	private RadioButton radConfigPenColor2 = null;
	private RadioButton radConfigPenColor3 = null;
	private RadioButton radConfigPenColor4 = null;
	private RadioButton radConfigPenColor5 = null;

	private RadioGroup ragConfigPenWidth = null;
	private RadioButton radConfigPenWidth0 = null;
	private RadioButton radConfigPenWidth1 = null;
	private RadioButton radConfigPenWidth2 = null;

	private RadioGroup ragConfigPenSe = null;
	private RadioButton radConfigPenSe0 = null;
	private RadioButton radConfigPenSe1 = null;

	private RadioGroup ragConfigSe = null;
	private RadioButton radConfigSe0 = null;
	private RadioButton radConfigSe1 = null;

	private RadioGroup ragConfigShakeErase = null;
	private RadioButton radConfigShakeErase0 = null;
	private RadioButton radConfigShakeErase1 = null;

	private RadioGroup ragConfigDetect = null;
	private RadioButton radConfigDetect0 = null;
	private RadioButton radConfigDetect1 = null;

	private RadioGroup ragConfigDetectLevel = null;
	private RadioButton radConfigDetectLevel0 = null;
	private RadioButton radConfigDetectLevel1 = null;
	private RadioButton radConfigDetectLevel2 = null;

	private Button btn_config_clr_score = null;			// スコアのクリアボタン
	private Button settingContactMailButton = null;		// お問い合わせボタン
	private Button btn_config_privacy = null;		// au 個人情報保護方針ボタン
    private Button btn_IPA_license = null;		// フリーフォントライセンス

	private TextView configTitlePenColor = null;
	private TableRow configTableRowPenColor = null;
	private TextView configTitlePenSize = null;
	private TableRow configTableRowPenSize = null;
	private TextView configTitlePenSE = null;
	private TableRow configTableRowPenSE = null;
	private TextView configTitleAllSE = null;
	private TableRow configTableRowAllSE = null;
	private TextView configTitleShakeErase = null;				// 振って消すのタイトル
	private TableRow configTableRowShakeErase = null;
	private TextView configTitleRecgType = null;
	private TableRow configTableRowRecgType = null;
	private TextView configTitleRecgLevel = null;
	private TableRow configTableRowRecgLevel = null;

	/**
	 * Cleared while the clear-data dialog is open or while leaving the screen; ACTION_DOWN on the
	 * header and on the notice button returns false whenever it is false.
	 */
	private boolean enableViewMenu;										// 認識中の時はfalse,それ以外はtrue

	/**
	 * These two constants double as array indexes into rectButtons and as the values stored in
	 * menuClickNo.
	 */
	private static final int MENU_BTN_BACK = 0;
	private static final int MENU_BTN_OSUSUME = 1;

	private LinearLayout info_au_privacy_layout = null;
	private LinearLayout infoBackBrackLayout = null;
	private LinearLayout infoBaseLayout = null;
	private ImageView infoIcon = null;
	private TextView infoTxtTitle = null;
	private TextView infoTxtAppName = null;
	private TextView infoTxtVersion = null;
	private TextView infoTxtCopyright = null;
	private Button infoButtonOk = null;
	private Button infoButtonNg = null;

	/**
	 * Layout scale factors computed once in init by comparing the screen against the BASE_W by
	 * BASE_H reference size.
	 */
	private float scale_tate_h;
	private float scale_yoko_w;
	private float scale_base;
	private float scale_screen;
	private final float BASE_W = 480.0f;
	private final float BASE_H = 800.0f;
	/**
	 * Only slot 0 of m_sounds is ever loaded or played; it holds the button click sound id
	 * returned by SoundPool.load.
	 */
	private int MAX_SOUND_COUNT = 1;
	private int[] m_sounds = new int[MAX_SOUND_COUNT];
	private SoundPool m_soundPool = null;
	private UtilCalculate m_UtilCalculate = null;
	private SensorManager mSensorManager;
	private float[] inR;
	private float[] outR;
	private float[] I;
	/**
	 * Despite the names, these hold azimuth, pitch and adjusted roll in whole degrees taken from
	 * SensorManager.getOrientation, not raw accelerations.
	 */
	private float accel_x = 1.0f;
	private float accel_y = 1.0f;
	private float accel_z = 1.0f;
	private boolean land_on = false;				//横向きを検出した場合はtrue
	/**
	 * Bumped every 250 ms by the counter thread and zeroed each time the notice is shown;
	 * onSensorChanged hides the notice only once this exceeds 1, so the notice stays up for at
	 * least two ticks.
	 */
	private volatile int land_count = 0;						//横向き判定用のカウンタ
	private boolean rightangle = true;				//ヘッダーの回転方向
	private volatile boolean tatetate = true;				//縦向き監視スレッドの継続フラグ
	private boolean saverightangle = true;			//save ヘッダーの回転方向
	/**
	 * True while the notice is shown; in the raw accelerometer branch it pins rightangle to
	 * saverightangle so the notice does not switch sides while visible.
	 */
	private boolean zenkaihyouji = true;			//全開表示でtrue,隠す場合はfalse
	private float current_accel_z = 0;				// zの加速度,ローパスフィルター向け
	private volatile Thread m_tateThread = null;
	private boolean activdialog = false;
	/**
	 * Counts landscape readings while no dialog is active; the notice appears on the 21st and the
	 * count restarts after each show or hide.
	 */
	private int dylaycount = 0;
	private Matrix mtx;
	private ImageView viewtateinfo_r1;
	private ImageView viewtateinfo_r2;
	private ImageView viewtateinfo_l1;
	private ImageView viewtateinfo_l2;
	private ImageView viewtateinfo_back;

	/**
	 * SensorManager.getRotationMatrix and remapCoordinateSystem accept 4x4 matrices, so the three
	 * matrix buffers use 16 floats.
	 */
	private final static int MATRIX_SIZE = 16;
	private float[] accelerometerValues;
	private float[] magneticValues;
	private float[] orientationValues;
	/**
	 * Hysteresis flag flipped by the smoothed x acceleration in the raw accelerometer branch; when
	 * false it swaps which landscape side sets rightangle.
	 */
	private boolean seijyou = true;
	private float accelerometerValues_0 = 0;
	private float accelerometerValues_1 = 0;
	/**
	 * Degrees added to the roll angle before it is stored in accel_z; non-zero only when
	 * DataGlobal.MZ604 is set.
	 */
	private int accel_z_add = 0;

	//新アプリ告知向け
	private Button mNewAppNoticeLinkJumpView;													//リリース後の通知向けボタン
	/**
	 * Drawable resource id that appNoticeImageViewResize measures to keep the notice image's
	 * aspect ratio.
	 */
	private int mNewAppNoticeImageId;													//リリース後の通知向け画像
	private float mNewAppNoticeImageLayoutWidth = 0;									//リリース後の通知向け画像レイアウトの幅
	/**
	 * Target on-screen width of the notice image; appNoticeImageViewResize centres it inside
	 * mNewAppNoticeImageLayoutWidth.
	 */
	private float mNewAppNoticeContentWidth = 0;										//リリース後の通知向け画像の拡大縮小後の幅
	private RelativeLayout.LayoutParams mNewAppNoticeMessageLayoutP = null;				//リリース後の通知向けレイアウト
	private FrameLayout mNewAppNoticeImageLayout = null;								//画像レイアウト
	private FrameLayout mNewAppNoticeButtonLayout = null;								//ボタンレイアウト
	private RelativeLayout mNewAppNoticeLayoutTop = null;								//親レイアウト
	private FrameLayout mNewAppNoticeTitleLayout = null;								//タイトルレイアウト
	private ImageView mNewAppNoticeImageView = null;									//画像
	private TextView mNewAppNoticeTitleText = null;										//タイトル
	private TextView mNewAppNoticeMessageText = null;									//メッセージ
	private Rect appInfoButtonRect;
	/**
	 * Set on ACTION_DOWN and cleared on ACTION_CANCEL; ACTION_UP opens the link only while it is
	 * set.
	 */
	private boolean isAppNoticeTouchInside;

	LinearLayout quiz_mondai_layout = null;
	LinearLayout quiz_mondai_layout2 = null;
	LinearLayout quiz_mondai_layout3 = null;
	FrameLayout quiz_mondai_framelayout = null;
	ImageView mondai_pass = null;
	ImageView img_maru01 = null;
	ImageView img_maru02 = null;
	ImageView img_maru03 = null;
	ImageView img_maru04 = null;
	/**
	 * Non-cancelable spinner shown by onClickBtnConfigBack and dismissed from m_saveThread.
	 */
	private ProgressDialog m_saveProgressDialog = null;
	private Thread m_saveThread = null;
	private Thread m_saveRankThread = null;
	/**
	 * Handle of the 500 ms thread from doTouchoff_cf, kept so release can join it.
	 */
	private Thread m_touchoff_cf = null;

	/**
	 * The base class is given the activity and handler first, because init reads m_activity for
	 * every view lookup.
	 */
	public GameConfig(Activity activity, NPHandler handler) {
		super(activity, handler);
		init();
	}

	@Override
	public void init() {

		// viewTop is used only so release can drop its drawing cache.
		viewTop = m_activity.findViewById(R.id.config_x);

		// Starts with no header button selected and the menu enabled, so the first touch is
		// accepted.
		menuClickNo = -1;
		enableViewMenu = true;																			//ボタンをタッチ可能にする
		viewMenu = m_activity.findViewById(R.id.view_menu_touch);
		btnConfigBack = (Button) m_activity.findViewById(R.id.btn_config_back);
		btnOsusume = (Button) m_activity.findViewById(R.id.btn_osusume);

		txtConfigLabel = (TextView) m_activity.findViewById(R.id.text_config_label);


		ragConfigPenColor = (RadioGroup) m_activity.findViewById(R.id.rag_config_pen_color);			// 筆ペンの色
		radConfigPenColor0 = (RadioButton) m_activity.findViewById(R.id.rad_config_pen_color0);
		radConfigPenColor1 = (RadioButton) m_activity.findViewById(R.id.rad_config_pen_color1);
		radConfigPenColor2 = (RadioButton) m_activity.findViewById(R.id.rad_config_pen_color2);
		radConfigPenColor3 = (RadioButton) m_activity.findViewById(R.id.rad_config_pen_color3);
		radConfigPenColor4 = (RadioButton) m_activity.findViewById(R.id.rad_config_pen_color4);
		radConfigPenColor5 = (RadioButton) m_activity.findViewById(R.id.rad_config_pen_color5);

		ragConfigPenWidth = (RadioGroup) m_activity.findViewById(R.id.rag_config_pen_width);			// 筆ペンの太さ
		radConfigPenWidth0 = (RadioButton) m_activity.findViewById(R.id.rad_config_pen_width0);
		radConfigPenWidth1 = (RadioButton) m_activity.findViewById(R.id.rad_config_pen_width1);
		radConfigPenWidth2 = (RadioButton) m_activity.findViewById(R.id.rad_config_pen_width2);

		ragConfigPenSe = (RadioGroup) m_activity.findViewById(R.id.rag_config_pen_se); 				// 筆ペンでSE使用
		radConfigPenSe0 = (RadioButton) m_activity.findViewById(R.id.rad_config_pen_se0);
		radConfigPenSe1 = (RadioButton) m_activity.findViewById(R.id.rad_config_pen_se1);

		ragConfigSe = (RadioGroup) m_activity.findViewById(R.id.rag_config_se);							// SEの使用
		radConfigSe0 = (RadioButton) m_activity.findViewById(R.id.rad_config_se0);
		radConfigSe1 = (RadioButton) m_activity.findViewById(R.id.rad_config_se1);

		ragConfigShakeErase = (RadioGroup) m_activity.findViewById(R.id.rag_config_shake_erase);		// 振って消す
		radConfigShakeErase0 = (RadioButton) m_activity.findViewById(R.id.rad_config_shake_erase0);
		radConfigShakeErase1 = (RadioButton) m_activity.findViewById(R.id.rad_config_shake_erase1);

		ragConfigDetect = (RadioGroup) m_activity.findViewById(R.id.rag_config_detect);				// 認識する
		radConfigDetect0 = (RadioButton) m_activity.findViewById(R.id.rad_config_detect0);
		radConfigDetect1 = (RadioButton) m_activity.findViewById(R.id.rad_config_detect1);

		ragConfigDetectLevel = (RadioGroup) m_activity.findViewById(R.id.rag_config_detect_level);		// 認識の厳格さ
		radConfigDetectLevel0 = (RadioButton) m_activity.findViewById(R.id.rad_config_detect_level0);
		radConfigDetectLevel1 = (RadioButton) m_activity.findViewById(R.id.rad_config_detect_level1);
		radConfigDetectLevel2 = (RadioButton) m_activity.findViewById(R.id.rad_config_detect_level2);

		btn_config_clr_score = (Button) m_activity.findViewById(R.id.btn_config_clrscore); 				// スコアのクリア
		btn_IPA_license = (Button) m_activity.findViewById(R.id.btn_config_font_license); 	// フリーフォント ライセンス
		settingContactMailButton = (Button) m_activity.findViewById(R.id.btn_contact_mail);				// お問い合わせ
		btn_config_privacy = (Button) m_activity.findViewById(R.id.btn_config_privacy); 				// au 個人情報保護方針ボタン

		configTitlePenColor = (TextView) m_activity.findViewById(R.id.config_title_pen_color);			// 筆ペンのタイトル
		configTitlePenSize = (TextView) m_activity.findViewById(R.id.config_title_pen_size);			// 筆ペンのタイトル
		configTitlePenSE = (TextView) m_activity.findViewById(R.id.config_title_pen_se);				// 筆ペンのタイトル
		configTitleAllSE = (TextView) m_activity.findViewById(R.id.config_title_se);					// 全SE制御のタイトル
		configTitleShakeErase = (TextView) m_activity.findViewById(R.id.config_title_shake_erase);		// 振って消すのタイトル
		configTitleRecgType = (TextView) m_activity.findViewById(R.id.config_title_recg_type);			// 認識設定のタイトル
		configTitleRecgLevel = (TextView) m_activity.findViewById(R.id.config_title_recg_level);		// 認識設定のタイトル

		configTableRowPenColor = (TableRow) m_activity.findViewById(R.id.table_row_config_pen_color);	// 筆ペンのタイトル
		configTableRowPenSize = (TableRow) m_activity.findViewById(R.id.table_row_config_pen_size);		// 筆ペンのタイトル
		configTableRowPenSE = (TableRow) m_activity.findViewById(R.id.table_row_config_pen_se);			// 筆ペンのタイトル
		configTableRowAllSE = (TableRow) m_activity.findViewById(R.id.table_row_config_se);				// 全SE制御のタイトル
		configTableRowShakeErase = (TableRow) m_activity.findViewById(R.id.table_row_config_shake_erase);	// 振って消すのタイトル
		configTableRowRecgType = (TableRow) m_activity.findViewById(R.id.table_row_config_recg_type);		// 認識設定のタイトル
		configTableRowRecgLevel = (TableRow) m_activity.findViewById(R.id.table_row_config_recg_level);		// 認識設定のタイトル

		info_au_privacy_layout = (LinearLayout) m_activity.findViewById(R.id.info_au_privacy_layout);
		infoBackBrackLayout = (LinearLayout) m_activity.findViewById(R.id.layout_dialog_back);
		infoBaseLayout = (LinearLayout) m_activity.findViewById(R.id.layout_dialog_info_base);
		infoIcon = (ImageView) m_activity.findViewById(R.id.img_title_icon);
		infoTxtTitle = (TextView) m_activity.findViewById(R.id.txt_info_title);
		infoTxtAppName = (TextView) m_activity.findViewById(R.id.txt_info_appname);
		infoTxtVersion = (TextView) m_activity.findViewById(R.id.txt_info_version);
		infoTxtCopyright = (TextView) m_activity.findViewById(R.id.txt_info_copyright);
		infoButtonOk = (Button) m_activity.findViewById(R.id.txt_message_dialog_p_button);
		infoButtonNg = (Button) m_activity.findViewById(R.id.txt_message_dialog_n_button);

		// The same helper is recreated by buttonSizeSetting if it is ever null.
		m_UtilCalculate = new UtilCalculate();

		// セーブデータからセット
		if (nip09_config.save_pen_color == Color.BLACK) {
			// Saved colours are compared as exact ARGB ints against six fixed values in the same
			// order onClickBtnConfigBack writes them. Any other value shows the first button, so
			// both tables must be edited together to keep a save and restore round trip.
			ragConfigPenColor.check(R.id.rad_config_pen_color0);
		} else if (nip09_config.save_pen_color == -11908534) {
			ragConfigPenColor.check(R.id.rad_config_pen_color1);
		} else if (nip09_config.save_pen_color == -13876737) {
			ragConfigPenColor.check(R.id.rad_config_pen_color2);
		} else if (nip09_config.save_pen_color == -438265) {
			ragConfigPenColor.check(R.id.rad_config_pen_color3);
		} else if (nip09_config.save_pen_color == -2264920) {
			ragConfigPenColor.check(R.id.rad_config_pen_color4);
		} else if (nip09_config.save_pen_color == -16748010) {
			ragConfigPenColor.check(R.id.rad_config_pen_color5);
		} else {
			ragConfigPenColor.check(R.id.rad_config_pen_color0);
		}

		// Widths 8, 16 and 24 map to the three width buttons; any other saved width shows the
		// first button, matching the save path's fallback of 8.
		if (nip09_config.save_pen_width == 8) {
			ragConfigPenWidth.check(R.id.rad_config_pen_width0);
		} else if (nip09_config.save_pen_width == 16) {
			ragConfigPenWidth.check(R.id.rad_config_pen_width1);
		} else if (nip09_config.save_pen_width == 24) {
			ragConfigPenWidth.check(R.id.rad_config_pen_width2);
		} else {
			ragConfigPenWidth.check(R.id.rad_config_pen_width0);
		}

		// Button 0 means on and button 1 means off; onClickBtnConfigBack reads them back the same
		// way.
		if (nip09_config.save_pen_se) {
			ragConfigPenSe.check(R.id.rad_config_pen_se0);
		} else {
			ragConfigPenSe.check(R.id.rad_config_pen_se1);
		}

		// The pen sound choice is only editable while sound effects are on, and
		// DataGlobal.global_save_se is mirrored here so every click sound check on this screen
		// already follows the saved setting.
		if (nip09_config.save_se) {
			ragConfigSe.check(R.id.rad_config_se0);
			radConfigPenSe0.setEnabled(true);
			radConfigPenSe1.setEnabled(true);
			DataGlobal.global_save_se = true;
		} else {
			ragConfigSe.check(R.id.rad_config_se1);
			radConfigPenSe0.setEnabled(false);
			radConfigPenSe1.setEnabled(false);
			DataGlobal.global_save_se = false;
		}

		if (nip09_config.save_shake_erase) {
			ragConfigShakeErase.check(R.id.rad_config_shake_erase0);
		} else {
			ragConfigShakeErase.check(R.id.rad_config_shake_erase1);
		}

		if (nip09_config.save_auto_detect) {
			ragConfigDetect.check(R.id.rad_config_detect0);
		} else {
			ragConfigDetect.check(R.id.rad_config_detect1);
		}

		// An unknown saved level shows button 0 here, while the save path's fallback writes 1.
		if (nip09_config.save_level == 0) {
			ragConfigDetectLevel.check(R.id.rad_config_detect_level0);
		} else if (nip09_config.save_level == 1) {
			ragConfigDetectLevel.check(R.id.rad_config_detect_level1);
		} else if (nip09_config.save_level == 2) {
			ragConfigDetectLevel.check(R.id.rad_config_detect_level2);
		} else {
			ragConfigDetectLevel.check(R.id.rad_config_detect_level0);
		}

		// Example for 1080x1920: tate_h = (1920-50)/800 = 2.3375 and yoko_w = 1080/480 = 2.25.
		// Since tate_h >= yoko_w, width is matched with base 480 and screen 1080. A wider screen
		// whose height scale is smaller would match the reduced height against 800 instead.
		float ffs = (DataGlobal.screenHeight - 50) / (float) BASE_H;
		scale_tate_h = ffs;
		ffs = DataGlobal.screenWidth / (float) BASE_W;
		scale_yoko_w = ffs;
		if (scale_tate_h >= scale_yoko_w) { //基本は幅を合わせる。 高さが不足するなら高さを合わせる
			scale_base = BASE_W;
			scale_screen = DataGlobal.screenWidth;
		} else {
			scale_base = BASE_H;
			scale_screen = DataGlobal.screenHeight - 50;
		}
		// In the example above, fs1 = 1080/480*18 = 40.5, applied as raw pixels so density does
		// not scale it again.
		float fs1 = scale_screen / (float) scale_base * 18;
		configTitlePenColor.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);	// 筆ペンのタイトル
		configTitlePenSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);	// 筆ペンのタイトル
		configTitlePenSE.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);		// 筆ペンのタイトル
		configTitleAllSE.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);		// 全SE制御のタイトル
		configTitleShakeErase.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);	// 振って消すのタイトル
		configTitleRecgType.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);	// 認識設定のタイトル
		configTitleRecgLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);	// 認識設定のタイトル

		radConfigPenColor0.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);
		radConfigPenColor1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);
		radConfigPenColor2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);
		radConfigPenColor3.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);
		radConfigPenColor4.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);
		radConfigPenColor5.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);


		radConfigPenWidth0.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);
		radConfigPenWidth1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);
		radConfigPenWidth2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);

		radConfigPenSe0.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);
		radConfigPenSe1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);
		radConfigSe0.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);
		radConfigSe1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);
		radConfigShakeErase0.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);
		radConfigShakeErase1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);
		radConfigDetect0.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);
		radConfigDetect1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);
		radConfigDetectLevel0.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);
		radConfigDetectLevel1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);
		radConfigDetectLevel2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs1);

		// The same ratio gives each settings row a bottom padding; 1080/480*24 = 54 px in the
		// example.
		int padb = (int) (scale_screen / (float) scale_base * 24);
		configTableRowPenColor.setPadding(0, 0, 0, padb);	// 筆ペンのタイトル
		configTableRowPenSize.setPadding(0, 0, 0, padb);	// 筆ペンのタイトル
		configTableRowPenSE.setPadding(0, 0, 0, padb);		// 筆ペンのタイトル
		configTableRowAllSE.setPadding(0, 0, 0, padb);		// 全SE制御のタイトル
		configTableRowShakeErase.setPadding(0, 0, 0, padb);	// 振って消すのタイトル
		configTableRowRecgType.setPadding(0, 0, 0, padb);	// 認識設定のタイトル
		configTableRowRecgLevel.setPadding(0, 0, 0, padb);	// 認識設定のタイトル

		if ((DataGlobal.IPAX0208Gothic == null) && (DataGlobal.IPAX0208Gothic == Typeface.MONOSPACE)) {

		} else {
			configTitlePenColor.setTypeface(DataGlobal.IPAX0208Gothic);	// 筆ペンのタイトル
			configTitlePenSize.setTypeface(DataGlobal.IPAX0208Gothic);	// 筆ペンのタイトル
			configTitlePenSE.setTypeface(DataGlobal.IPAX0208Gothic);	// 筆ペンのタイトル
			configTitleAllSE.setTypeface(DataGlobal.IPAX0208Gothic);	// 全SE制御のタイトル
			configTitleShakeErase.setTypeface(DataGlobal.IPAX0208Gothic);	// 振って消すのタイトル
			configTitleRecgType.setTypeface(DataGlobal.IPAX0208Gothic);	// 認識設定のタイトル
			configTitleRecgLevel.setTypeface(DataGlobal.IPAX0208Gothic);	// 認識設定のタイトル


			radConfigPenColor0.setTypeface(DataGlobal.IPAX0208Gothic);
			radConfigPenColor1.setTypeface(DataGlobal.IPAX0208Gothic);
			radConfigPenColor2.setTypeface(DataGlobal.IPAX0208Gothic);
			radConfigPenColor3.setTypeface(DataGlobal.IPAX0208Gothic);
			radConfigPenColor4.setTypeface(DataGlobal.IPAX0208Gothic);
			radConfigPenColor5.setTypeface(DataGlobal.IPAX0208Gothic);


			radConfigPenWidth0.setTypeface(DataGlobal.IPAX0208Gothic);
			radConfigPenWidth1.setTypeface(DataGlobal.IPAX0208Gothic);
			radConfigPenWidth2.setTypeface(DataGlobal.IPAX0208Gothic);

			radConfigPenSe0.setTypeface(DataGlobal.IPAX0208Gothic);
			radConfigPenSe1.setTypeface(DataGlobal.IPAX0208Gothic);
			radConfigSe0.setTypeface(DataGlobal.IPAX0208Gothic);
			radConfigSe1.setTypeface(DataGlobal.IPAX0208Gothic);
			radConfigShakeErase0.setTypeface(DataGlobal.IPAX0208Gothic);
			radConfigShakeErase1.setTypeface(DataGlobal.IPAX0208Gothic);
			radConfigDetect0.setTypeface(DataGlobal.IPAX0208Gothic);
			radConfigDetect1.setTypeface(DataGlobal.IPAX0208Gothic);
			radConfigDetectLevel0.setTypeface(DataGlobal.IPAX0208Gothic);
			radConfigDetectLevel1.setTypeface(DataGlobal.IPAX0208Gothic);
			radConfigDetectLevel2.setTypeface(DataGlobal.IPAX0208Gothic);
		}


		// One stream and one loaded sample. A failure here is swallowed and leaves the pool unset
		// or empty; every play call is wrapped in try, so the screen then just runs silent.
		try {
			m_soundPool = new SoundPool(MAX_SOUND_COUNT, AudioManager.STREAM_MUSIC, 0);
			m_sounds[0] = m_soundPool.load(m_activity, R.raw.wav_se_botan, 1);
		} catch (Exception e) {
			;
		}

		// Wide buttons take 80% of the screen width and one eighth of it in height, for example
		// 864x135 on a 1080-wide screen. Tablet mode lowers the height to one tenth, giving 108.
		int btnWidth    = (int)((float)DataGlobal.screenWidth * 0.8f);
		int btnHeight   = (int)(DataGlobal.screenWidth / 8.0f);
		float d_ScaledDensity = DataGlobal.displayScaledDensity;
		if (DataGlobal.isTabletMode) {
			d_ScaledDensity = DataGlobal.displayScaledDensity;
			btnHeight = (int) (DataGlobal.screenWidth / 10.0f);
		}
		// One LayoutParams object is shared by the four lower buttons, so changing it later
		// changes all of them.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(btnWidth, btnHeight);
		lp.setMargins(0, 0, 0, 0);
		btn_config_clr_score.setLayoutParams(lp);
		btn_IPA_license.setLayoutParams(lp);
		settingContactMailButton.setLayoutParams(lp);
		btn_config_privacy.setLayoutParams(lp);

		// Radio buttons get the same height as the lower buttons so each row's touch target
		// matches.
		radConfigPenColor0.setHeight(btnHeight);
		radConfigPenColor1.setHeight(btnHeight);
		radConfigPenColor2.setHeight(btnHeight);
		radConfigPenColor3.setHeight(btnHeight);
		radConfigPenColor4.setHeight(btnHeight);
		radConfigPenColor5.setHeight(btnHeight);

		radConfigPenWidth0.setHeight(btnHeight);
		radConfigPenWidth1.setHeight(btnHeight);
		radConfigPenWidth2.setHeight(btnHeight);

		radConfigPenSe0.setHeight(btnHeight);
		radConfigPenSe1.setHeight(btnHeight);

		radConfigSe0.setHeight(btnHeight);
		radConfigSe1.setHeight(btnHeight);

		radConfigShakeErase0.setHeight(btnHeight);
		radConfigShakeErase1.setHeight(btnHeight);

		radConfigDetect0.setHeight(btnHeight);
		radConfigDetect1.setHeight(btnHeight);

		radConfigDetectLevel0.setHeight(btnHeight);
		radConfigDetectLevel1.setHeight(btnHeight);
		radConfigDetectLevel2.setHeight(btnHeight);


		// Builds the two notice text lines as bitmaps once per screen. Each line gets a copy
		// turned +90 degrees for the right-hand views and -90 degrees for the left-hand views;
		// onSensorChanged only toggles their visibility.
		if (DataGlobal.au_tab) {

			viewtateinfo_r1 = (ImageView) m_activity.findViewById(R.id.img_tate_info_r1);        //右1
			viewtateinfo_r2 = (ImageView) m_activity.findViewById(R.id.img_tate_info_r2);        //右2
			viewtateinfo_l1 = (ImageView) m_activity.findViewById(R.id.img_tate_info_l1);        //左1
			viewtateinfo_l2 = (ImageView) m_activity.findViewById(R.id.img_tate_info_l2);        //左2
			viewtateinfo_back = (ImageView) m_activity.findViewById(R.id.img_tate_info_back);    //背景
			// Font size is 24 px, raised to 42 for two exact width, height and density
			// combinations; every other screen keeps 24.
			int nHeaderFontSize = 24;
			if ((DataGlobal.screenWidth == 1200 && DataGlobal.screenHeight == 1824) && (DataGlobal.displayScaledDensity == 2.0)) {
				nHeaderFontSize = 42;
			}
			if ((DataGlobal.screenWidth == 1600) && ((2560 >= DataGlobal.screenHeight) && (DataGlobal.screenHeight >= 2460)) && (DataGlobal.displayScaledDensity == 2.0)) {
				nHeaderFontSize = 42;
			}
			// Each bitmap is the measured text width by |top| + bottom of the font metrics plus 2
			// px, and the text is drawn at x = 1 with its baseline at 1 + |ascent| so nothing is
			// clipped at the edges.
			Paint pkey2 = new Paint();
			pkey2.setAntiAlias(true);
			pkey2.setColor(Color.WHITE);
			pkey2.setTextSize(nHeaderFontSize);
			Rect bkey2 = new Rect();
			pkey2.getTextBounds("このアプリは", 0, "このアプリは".length(), bkey2);
			String tate_key2 = "このアプリは";
			Paint.FontMetrics fontmetrics2 = pkey2.getFontMetrics();
			int key_width2 = (int) pkey2.measureText(tate_key2);
			int key_height2 = (int) (Math.abs(fontmetrics2.top) + fontmetrics2.bottom);
			Bitmap key2 = Bitmap.createBitmap(key_width2 + 2, key_height2 + 2, Bitmap.Config.ARGB_8888);
			Canvas canvask2 = new Canvas(key2);
			canvask2.drawText(tate_key2, 1, 1 + Math.abs(fontmetrics2.ascent), pkey2);
			int r1_iw = key2.getWidth();
			int r1_ih = key2.getHeight();
			pkey2 = new Paint();
			pkey2.setAntiAlias(true);
			pkey2.setColor(Color.WHITE);
			pkey2.setTextSize(nHeaderFontSize);
			bkey2 = new Rect();
			pkey2.getTextBounds("縦画面でご利用ください", 0, "縦画面でご利用ください".length(), bkey2);
			tate_key2 = "縦画面でご利用ください";
			fontmetrics2 = pkey2.getFontMetrics();
			key_width2 = (int) pkey2.measureText(tate_key2);
			key_height2 = (int) (Math.abs(fontmetrics2.top) + fontmetrics2.bottom);
			Bitmap key3 = Bitmap.createBitmap(key_width2 + 2, key_height2 + 2, Bitmap.Config.ARGB_8888);
			Canvas canvask3 = new Canvas(key3);
			canvask3.drawText(tate_key2, 1, 1 + Math.abs(fontmetrics2.ascent), pkey2);
			int r2_iw = key3.getWidth();
			int r2_ih = key3.getHeight();
			// mtx is reset before each rotation so the +90 and -90 turns never accumulate;
			// createBitmap applies the matrix and returns a new rotated bitmap.
			mtx = new Matrix();
			mtx.reset();
			mtx.postRotate(90f, (float) DataGlobal.screenWidth / 3, (float) DataGlobal.screenHeight / 3);
			Bitmap keyR1 = Bitmap.createBitmap(key2, 0, 0, r1_iw, r1_ih, mtx, true);
			viewtateinfo_r1.setImageBitmap(keyR1);
			mtx.reset();
			mtx.postRotate(90f, (float) DataGlobal.screenWidth / 3, (float) DataGlobal.screenHeight / 3);
			Bitmap keyR2 = Bitmap.createBitmap(key3, 0, 0, r2_iw, r2_ih, mtx, true);
			viewtateinfo_r2.setImageBitmap(keyR2);
			mtx.reset();
			mtx.postRotate(-90f, (float) DataGlobal.screenWidth / 3, (float) DataGlobal.screenHeight / 3);
			// key2 and key3 are replaced by their -90 degree copies, so the back view below
			// receives the left-rotated first line.
			key2 = Bitmap.createBitmap(key2, 0, 0, r1_iw, r1_ih, mtx, true);
			viewtateinfo_l1.setImageBitmap(key2);
			mtx.reset();
			mtx.postRotate(-90f, (float) DataGlobal.screenWidth / 3, (float) DataGlobal.screenHeight / 3);
			key3 = Bitmap.createBitmap(key3, 0, 0, r2_iw, r2_ih, mtx, true);
			viewtateinfo_l2.setImageBitmap(key3);
			mtx.reset();
			// The back view is given a bitmap but an image alpha of 0, so its pixels are never
			// drawn while the view is visible.
			viewtateinfo_back.setImageBitmap(key2);
			viewtateinfo_back.setAlpha(0);

			// onSensorChanged shows the notice only while this is false.
			activdialog = false;
		}
	}


	/**
	 * Scales the notice drawable to mNewAppNoticeContentWidth, keeps its aspect ratio and centres
	 * it, and does nothing until the layout width is known (> 0). Example: a 400x200 drawable,
	 * content width 800 and layout width 1000 give height 400, scale 2 on both axes, an x offset
	 * of 100, and 25 px top and bottom margins (400 * 0.0625).
	 */
	private void appNoticeImageViewResize() {
		LogUtil.d("NP4", "appNoticeImageViewResize() AppNoticeTopLayoutWidth:" + mNewAppNoticeImageLayoutWidth);

		if (mNewAppNoticeImageLayoutWidth > 0) {
			Drawable drawable = ResourcesCompat.getDrawable(m_activity.getResources(), mNewAppNoticeImageId, null);
			float imageSourceViewWidth = drawable.getIntrinsicWidth();
			float imageSourceViewHight = drawable.getIntrinsicHeight();
			float newAppNoticeContentHight = (float) (imageSourceViewHight / imageSourceViewWidth * mNewAppNoticeContentWidth);

			Matrix preScale = new Matrix();
			float[] pv = new float[9];  // 拡大縮小と移動量の値
			preScale.reset();
			// The values are read from a reset matrix, so the skew and perspective slots stay
			// identity and only scale and translation are replaced.
			preScale.getValues(pv);
			pv[Matrix.MSCALE_X] = (float) (mNewAppNoticeContentWidth / imageSourceViewWidth);
			pv[Matrix.MSCALE_Y] = (float) (newAppNoticeContentHight / imageSourceViewHight);

			float x_gap = (float) ((mNewAppNoticeImageLayoutWidth - mNewAppNoticeContentWidth) / 2);
			pv[Matrix.MTRANS_X] = (float) x_gap;
			pv[Matrix.MTRANS_Y] = (float) 0;

			preScale.setValues(pv);
			mNewAppNoticeImageView.setScaleType(ImageView.ScaleType.MATRIX);
			mNewAppNoticeImageView.setImageMatrix(preScale);

			// ボタンレイアウトのサイズ設定
			FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams((int) mNewAppNoticeContentWidth, (int) newAppNoticeContentHight);
			// The button layout gets the image's scaled size and the same left offset, so the
			// touchable area lines up with the drawn image.
			frameLayoutParams.setMargins((int) ((mNewAppNoticeImageLayoutWidth - mNewAppNoticeContentWidth) / 2), 0, 0, 0);
			mNewAppNoticeButtonLayout.setLayoutParams(frameLayoutParams);

			// 画像レイアウトの移設
			RelativeLayout.LayoutParams iimageRLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) newAppNoticeContentHight);
			// The image block is placed under the title layout, and its height follows the scaled
			// image height.
			iimageRLayoutParams.addRule(RelativeLayout.BELOW, R.id.app_notice_title_layout);
			int appNoticeImageLayoutMargin = (int) (newAppNoticeContentHight * 0.0625f);
			iimageRLayoutParams.setMargins(0, appNoticeImageLayoutMargin, 0, appNoticeImageLayoutMargin);
			mNewAppNoticeImageLayout.setLayoutParams(iimageRLayoutParams);
		}
	}

	/**
	 * Opens a fixed web URI with ACTION_VIEW. The notice is recorded as opened only if
	 * startActivity returns normally; any exception, such as no app to handle the link, is
	 * swallowed and nothing is recorded.
	 */
	private void appNoticeLinkJumpAction() {
		if (m_activity != null) {
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.belmerel.nar17");
			try {
				enableViewMenu = true;																			//ボタンをタッチ可能にする
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// FLAG_ACTIVITY_NEW_DOCUMENT opens the target as its own entry in the recent tasks
				// list instead of inside this task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
				m_activity.startActivity(intent);

				DataGlobal.setNar17AppNoticeIsOpened(m_activity.getApplicationContext());

			} catch (Exception e) {

			}
		}
	}


	@Override
	public void start() {
	}

	/**
	 * Runs each time the screen comes forward. It sizes the header, attaches the click, touch and
	 * radio listeners, and on tablets starts the sensors and the counter thread. stop, sleep and
	 * release undo this, so resume must run again before the screen accepts input.
	 */
	@Override
	public void resume() {

		//ボタンのサイズ設定関数
		buttonSizeSetting();

		// The second header button is shown only in the free product type; it stays invisible
		// otherwise, though its hit rectangle is still tested.
		if (DataGlobal.mIsProductTypeFree) {
			btnOsusume.setVisibility(View.VISIBLE);
		} else {
			btnOsusume.setVisibility(View.INVISIBLE);
		}

		// The clear-score button routes through onButtonClickEvent, which opens the layout-hosted
		// confirm dialog.
		OnClickListener onClickEvent = new OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonClickEvent(v);
			}
		};
		btn_config_clr_score.setOnClickListener(onClickEvent);
		btn_IPA_license.setOnClickListener(new OnClickListener() {               // フォントのライセンス表示
			@Override
			public void onClick(View v) {
				goTo_IPA_License();
			}
		});
		settingContactMailButton.setOnClickListener(new OnClickListener() {               // おい合わせボタン
			@Override
			public void onClick(View v) {
				startContactMailTo();
			}
		});


		// When the flag is 1 the privacy section and its button are shown and wired; otherwise the
		// section is removed from layout and the button hidden with no listener attached here.
		if (DataGlobal.NORMAL_AU_FREE == 1) {
			try {
				info_au_privacy_layout.setVisibility(View.VISIBLE);
				btn_config_privacy.setVisibility(View.VISIBLE);
			} catch (Exception ex) {
				;
			}

			btn_config_privacy.setOnClickListener(new OnClickListener() {               // auのみの 個人情報保護ボタン
				@Override
				public void onClick(View v) {
					onClickbtnConfigAuPrivacy();
				}
			});
		} else {
			try {
				info_au_privacy_layout.setVisibility(View.GONE);
				btn_config_privacy.setVisibility(View.INVISIBLE);
			} catch (Exception ex) {
				;
			}
		}
		// メニューボタン用設定
		menuClickNo = -1;
		viewMenu.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onMenuButtonTouchEvent(v, event);
			}
		});
		// ラジオボタン用設定
		OnCheckedChangeListener onCheckedChangeEvent = new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				onCheckedChangedEvent(group, checkedId);
			}
		};

		// Starts the 500 ms timer that clears nip09_config.runprogram_cf; header touches are
		// ignored until it fires.
		doTouchoff_cf();

		// The radio listeners are attached only after init has restored the saved checks, so
		// restoring state never plays the click sound or runs the enable logic.
		ragConfigPenColor.setOnCheckedChangeListener(onCheckedChangeEvent);				// 筆ペンの色
		ragConfigPenWidth.setOnCheckedChangeListener(onCheckedChangeEvent);				// 筆ペンの太さ
		ragConfigPenSe.setOnCheckedChangeListener(onCheckedChangeEvent);				// 筆ペンでSE使用
		ragConfigSe.setOnCheckedChangeListener(onCheckedChangeEvent);					// SEの使用
		ragConfigShakeErase.setOnCheckedChangeListener(onCheckedChangeEvent);			// 振って消す
		ragConfigDetect.setOnCheckedChangeListener(onCheckedChangeEvent);				// 認識する
		ragConfigDetectLevel.setOnCheckedChangeListener(onCheckedChangeEvent);			// 認識の厳格さ

		enableViewMenu = true;

		// The flags are reset before the sensors and thread start, so the new counter loop passes
		// its first check and no stale notice state blocks touches.
		tatetate = true;
		runprogram_tate = false;
		if (DataGlobal.au_tab) {
			SenserStart();
			tateThread();
		}
	}

	/**
	 * Removes the radio listeners, two button listeners and the header touch listener, hides the
	 * dialog backdrop and re-enables the menu. On tablets it expects resume to have run first,
	 * because mSensorManager is only set in SenserStart.
	 */
	@Override
	public void stop() {
		ragConfigDetectLevel.setOnCheckedChangeListener(null);			// 認識の厳格さ
		ragConfigDetect.setOnCheckedChangeListener(null);				// 認識する
		ragConfigShakeErase.setOnCheckedChangeListener(null);			// 振って消す
		ragConfigSe.setOnCheckedChangeListener(null);					// SEの使用
		ragConfigPenSe.setOnCheckedChangeListener(null);				// 筆ペンでSE使用
		ragConfigPenWidth.setOnCheckedChangeListener(null);				// 筆ペンの太さ
		ragConfigPenColor.setOnCheckedChangeListener(null);				// 筆ペンの色

		btn_IPA_license.setOnClickListener(null);
		settingContactMailButton.setOnClickListener(null);

		viewMenu.setOnTouchListener(null);

		try {
			if (infoBackBrackLayout != null) {
				infoBackBrackLayout.setVisibility(View.INVISIBLE);
			}
			enableViewMenu = true;
		} catch (Exception ex) {
		}

		if (DataGlobal.au_tab) {
			mSensorManager.unregisterListener(this);
		}
		// The counter loop sees this at its next check, within one 250 ms sleep, and ends.
		tatetate = false;

	}

	/**
	 * Stops sensor delivery and the counter loop but leaves the view listeners attached.
	 */
	@Override
	public void sleep() {
		if (DataGlobal.au_tab) {
			if (this.mSensorManager != null) {
				mSensorManager.unregisterListener(this);
			}
		}
		tatetate = false;
	}

	/**
	 * Waits up to one second for each worker thread, drops view caches, detaches and nulls the
	 * dialog views, frees the sound pool and stops the sensors, and only then calls the base
	 * release.
	 */
	@Override
	public void release() {

		// join(1000) waits at most a second; a thread still running after that is not interrupted
		// and only loses its reference here.
		if (m_saveThread != null) {
			try {
				m_saveThread.join(1000);
			} catch (Exception e) {
				;
			}
			m_saveThread = null;
		}

		if (m_saveRankThread != null) {
			try {
				m_saveRankThread.join(1000);
			} catch (Exception e) {
				;
			}
			m_saveRankThread = null;
		}


		if (m_touchoff_cf != null) {
			try {
				m_touchoff_cf.join(1000);
			} catch (Exception ex) {
				;
			}
			;
			try {
				m_touchoff_cf = null;
			} catch (Exception ex) {
				;
			}
		}


		// All cache drops share one try, so an exception from one view skips those after it.
		try {
			viewMenu.destroyDrawingCache();
			viewTop.destroyDrawingCache();
			configTitlePenColor.destroyDrawingCache();        // 筆ペンのタイトル
			configTitlePenSize.destroyDrawingCache();            // 筆ペンのタイトル
			configTitlePenSE.destroyDrawingCache();            // 筆ペンのタイトル
			configTitleAllSE.destroyDrawingCache();            // 全SE制御のタイトル
			configTitleShakeErase.destroyDrawingCache();    // 振って消すのタイトル
			configTitleRecgType.destroyDrawingCache();        // 認識設定のタイトル
			configTitleRecgLevel.destroyDrawingCache();        // 認識設定のタイトル
			System.gc();
		} catch (Exception e) {
			;
		}

		// The dialog views are nulled here; clearDialogCreate looks them all up again before use.
		try {
			if (infoBackBrackLayout != null) {
				infoBackBrackLayout.setOnClickListener(null);
				infoBackBrackLayout = null;

			}
			if (infoBaseLayout != null) {
				infoBaseLayout = null;
			}
			if (infoIcon != null) {
				infoIcon = null;
			}
			if (infoTxtTitle != null) {
				infoTxtTitle = null;
			}
			if (infoTxtAppName != null) {
				infoTxtAppName = null;
			}
			if (infoTxtVersion != null) {
				infoTxtVersion = null;
			}
			if (infoTxtCopyright != null) {
				infoTxtCopyright = null;
			}
			if (infoButtonOk != null) {
				infoButtonOk.setOnClickListener(null);
				infoButtonOk = null;
			}
			if (infoButtonNg != null) {
				infoButtonNg.setOnClickListener(null);
				infoButtonNg = null;
			}
		} catch (Exception ex) {
			;
		}
		try {
			if (m_soundPool != null) {
				m_soundPool.release();
			}
		} catch (Exception ex) {
			;
		}
		try {

			if (m_soundPool != null) {
				m_soundPool.release();
			}
		} catch (Exception e) {
			;
		}
		// Sensor unregistering and the notice view caches apply only on tablets, where SenserStart
		// and the image setup in init ran.
		try {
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
		} catch (Exception ex) {
			;
		}
		// Clearing the reference ends the loop at its next check, as tatetate below does.
		if (m_tateThread != null) {
			try {
				m_tateThread = null;
			} catch (Exception ex) {
				;
			}
		}
		tatetate = false;

		super.release();
	}

	/**
	 * Handles raw touches on the header area. Returning true for ACTION_DOWN is what makes the
	 * view deliver the matching ACTION_UP; a miss returns false, so the rest of that gesture is
	 * not received here.
	 */
	private boolean onMenuButtonTouchEvent(View view, MotionEvent event) {

		// While the 500 ms timer from doTouchoff_cf has not fired, or the portrait notice is up,
		// every touch is consumed and does nothing.
		if (nip09_config.runprogram_cf == true) {            // キャンセルボタンの多重いけんを許可しない
			return true;
		}
		if (runprogram_tate) {
			return true;
		}


		int touchx = (int) event.getX();
		int touchy = (int) event.getY();

		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN) {
			if (enableViewMenu == false) {
				return false;
			}

			// Built on the first press instead of in init because getGlobalVisibleRect only gives
			// real bounds once the views have been laid out.
			if (rectButtons == null) {
				initRectButtons();
			}

			int length = rectButtons.length;
			int pos;
			// Bounds are inclusive on all four sides, and the first matching rectangle wins, so
			// where the padded areas overlap the back button takes the touch.
			for (pos = 0; pos < length; pos++) {
				Rect rect = rectButtons[pos];
				if (rect.left <= touchx && rect.top <= touchy
					&& rect.right >= touchx && rect.bottom >= touchy) {
					break;
				}
			}

			if (pos < length) {
				menuClickNo = pos;
			} else {
				menuClickNo = -1;
			}

			switch (menuClickNo) {
				case MENU_BTN_BACK:
					btnConfigBack.setPressed(true);
					return true;
				case MENU_BTN_OSUSUME:
					btnOsusume.setPressed(true);
					return true;
				default:
					return false;
			}

		} else if (action == MotionEvent.ACTION_UP) {
			// The lift position is not checked, so a press that starts on a button and ends
			// elsewhere still fires it.
			if (menuClickNo == MENU_BTN_BACK) {
				btnConfigBack.setPressed(false);
				onClickBtnConfigBack();
				return true;
			} else if (menuClickNo == MENU_BTN_OSUSUME) {
				btnOsusume.setPressed(false);
				// The second button acts only in the free product type; otherwise the release just
				// clears its pressed state.
				if (DataGlobal.mIsProductTypeFree) {
					onClickBtnOsusume();
				}
				;
				return true;
			}
			return false;
		}
		return false;
	}



	/**
	 * The view argument is ignored; any click routed here opens the clear-data confirmation.
	 */
	private void onButtonClickEvent(View view) {

		clearDialogCreate();

	}

	/**
	 * スコアのクリアボタンタッチ時 のイベント
	 */
	private void onClickBtnClrScore() {

		// Click sounds on this screen all use the same three-part test: SoundStatus must allow
		// sound, the global sound effect switch must be on, and DataGlobal.isSoundStatusResult
		// must be false.
		if ((SoundStatus.SoundStatusResult(m_activity)) && (DataGlobal.global_save_se == true) && (DataGlobal.isSoundStatusResult == false)) {
			try {
				m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
			} catch (Exception ex) {
				;
			}
		}

		Resources res = m_activity.getResources();
		AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);

		// Not cancelable, so only the two buttons close the dialog.
		builder.setCancelable(false);
		builder.setTitle(res.getString(R.string.txt_clrscore_caption));
		builder.setMessage(res.getString(R.string.txt_clrscore_message));

		String buttonText;

		buttonText = res.getString(R.string.no);
		builder.setNegativeButton(buttonText, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				enableViewMenu = true;
				if ((SoundStatus.SoundStatusResult(m_activity)) && (DataGlobal.global_save_se == true) && (DataGlobal.isSoundStatusResult == false)) {
					try {
						m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
					} catch (Exception ex) {
						;
					}
				}

			}
		});

		buttonText = res.getString(R.string.yes);
		builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				if ((SoundStatus.SoundStatusResult(m_activity)) && (DataGlobal.global_save_se == true) && (DataGlobal.isSoundStatusResult == false)) {
					try {
						m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
					} catch (Exception ex) {
						;
					}
				}
				// The ranking is loaded before it is cleared, so clearRank always works on a
				// loaded object. The save then runs on m_saveRankThread to keep the write off the
				// calling thread, and release joins that thread.
				if (DataGlobal.saveRank == null) {
					DataGlobal.saveRank = new RankSaveCommon();
					DataGlobal.saveRank.loadRank(m_activity.getApplicationContext());
				}
				DataGlobal.saveRank.clearRank();
				m_saveRankThread = new Thread(new Runnable() {
					public void run() {
						DataGlobal.saveRank.saveRank(m_activity.getApplicationContext());
					}
				});
				m_saveRankThread.start();
			}

		});
		AlertDialog dialog = builder.create();
		dialog.show();

	}

	/**
	 * Pads each header button's on-screen bounds by 10 px per side. Example: a button at
	 * (20,30)-(120,90) becomes (10,20)-(130,100).
	 */
	public void initRectButtons() {
		rectButtons = new Rect[2];

		rectButtons[MENU_BTN_BACK] = new Rect();
		btnConfigBack.getGlobalVisibleRect(rectButtons[MENU_BTN_BACK]);
		rectButtons[MENU_BTN_BACK].left -= 10;
		rectButtons[MENU_BTN_BACK].top -= 10;
		rectButtons[MENU_BTN_BACK].right += 10;
		rectButtons[MENU_BTN_BACK].bottom += 10;

		rectButtons[MENU_BTN_OSUSUME] = new Rect();
		btnOsusume.getGlobalVisibleRect(rectButtons[MENU_BTN_OSUSUME]);
		rectButtons[MENU_BTN_OSUSUME].left -= 10;
		rectButtons[MENU_BTN_OSUSUME].top -= 10;
		rectButtons[MENU_BTN_OSUSUME].right += 10;
		rectButtons[MENU_BTN_OSUSUME].bottom += 10;


		// When this DataGlobal flag is set the bounds are fetched again and padded unevenly
		// instead of adding to the 10 px. With the same button the result is (-20,-10)-(150,100).
		if (DataGlobal.amazon) {

			btnConfigBack.getGlobalVisibleRect(rectButtons[MENU_BTN_BACK]);
			rectButtons[MENU_BTN_BACK].left -= 40;
			rectButtons[MENU_BTN_BACK].top -= 40;
			rectButtons[MENU_BTN_BACK].right += 30;
			rectButtons[MENU_BTN_BACK].bottom += 10;

			btnOsusume.getGlobalVisibleRect(rectButtons[MENU_BTN_OSUSUME]);
			rectButtons[MENU_BTN_OSUSUME].left -= 40;
			rectButtons[MENU_BTN_OSUSUME].top -= 40;
			rectButtons[MENU_BTN_OSUSUME].right += 30;
			rectButtons[MENU_BTN_OSUSUME].bottom += 10;

		}


	}

	/**
	 * 戻るボタンタッチ時 のイベント
	 */
	public void onClickBtnConfigBack() {
		// The menu stays disabled for the rest of this screen's life, since the save thread leaves
		// the activity.
		enableViewMenu = false;
		if ((SoundStatus.SoundStatusResult(m_activity)) && (DataGlobal.global_save_se == true) && (DataGlobal.isSoundStatusResult == false)) {
			try {
				m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
			} catch (Exception ex) {
				;
			}
		}
		// Each checked id is turned back into the value init reads, with the same colour table; an
		// unmatched id saves black.
		if (ragConfigPenColor.getCheckedRadioButtonId() == R.id.rad_config_pen_color0) {
			nip09_config.save_pen_color = Color.BLACK;
		} else if (ragConfigPenColor.getCheckedRadioButtonId() == R.id.rad_config_pen_color1) {
			nip09_config.save_pen_color = -11908534;
		} else if (ragConfigPenColor.getCheckedRadioButtonId() == R.id.rad_config_pen_color2) {
			nip09_config.save_pen_color = -13876737;
		} else if (ragConfigPenColor.getCheckedRadioButtonId() == R.id.rad_config_pen_color3) {
			nip09_config.save_pen_color = -438265;
		} else if (ragConfigPenColor.getCheckedRadioButtonId() == R.id.rad_config_pen_color4) {
			nip09_config.save_pen_color = -2264920;
		} else if (ragConfigPenColor.getCheckedRadioButtonId() == R.id.rad_config_pen_color5) {
			nip09_config.save_pen_color = -16748010;
		} else {
			nip09_config.save_pen_color = Color.BLACK;
		}

		if (ragConfigPenWidth.getCheckedRadioButtonId() == R.id.rad_config_pen_width0) {
			nip09_config.save_pen_width = 8;
		} else if (ragConfigPenWidth.getCheckedRadioButtonId() == R.id.rad_config_pen_width1) {
			nip09_config.save_pen_width = 16;
		} else if (ragConfigPenWidth.getCheckedRadioButtonId() == R.id.rad_config_pen_width2) {
			nip09_config.save_pen_width = 24;
		} else {
			nip09_config.save_pen_width = 8;
		}

		if (ragConfigPenSe.getCheckedRadioButtonId() == R.id.rad_config_pen_se0) {
			nip09_config.save_pen_se = true;
		} else {
			nip09_config.save_pen_se = false;
		}

		// DataGlobal.global_save_se is updated together with the saved value, so click sound
		// checks elsewhere follow the new choice at once.
		if (ragConfigSe.getCheckedRadioButtonId() == R.id.rad_config_se0) {
			nip09_config.save_se = true;
			DataGlobal.global_save_se = true;
		} else {
			nip09_config.save_se = false;
			DataGlobal.global_save_se = false;
		}

		if (ragConfigShakeErase.getCheckedRadioButtonId() == R.id.rad_config_shake_erase0) {
			nip09_config.save_shake_erase = true;
		} else {
			nip09_config.save_shake_erase = false;
		}
		if (ragConfigDetect.getCheckedRadioButtonId() == R.id.rad_config_detect0) {
			nip09_config.save_auto_detect = true;
		} else {
			nip09_config.save_auto_detect = false;
		}
		if (ragConfigDetectLevel.getCheckedRadioButtonId() == R.id.rad_config_detect_level0) {
			nip09_config.save_level = 0;
		} else if (ragConfigDetectLevel.getCheckedRadioButtonId() == R.id.rad_config_detect_level1) {
			nip09_config.save_level = 1;
		} else if (ragConfigDetectLevel.getCheckedRadioButtonId() == R.id.rad_config_detect_level2) {
			nip09_config.save_level = 2;
		} else {
			// The fallback for an unmatched level id is 1 here, not the 0 that init falls back to.
			nip09_config.save_level = 1;
		}

		// A non-cancelable spinner blocks input while the thread below runs.
		m_saveProgressDialog = new ProgressDialog(m_activity);
		m_saveProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_saveProgressDialog.setMessage("セーブ中です...");
		m_saveProgressDialog.setCancelable(false);
		m_saveProgressDialog.show();
		// The thread starts at once, dismisses the spinner, opens nip09_top with the left_in and
		// right_out transition and finishes this activity. It performs no storage write itself.
		m_saveThread = new Thread(new Runnable() {
			public void run() {
				m_saveProgressDialog.dismiss();
				m_saveProgressDialog = null;
				Intent intent = new Intent(m_activity.getApplicationContext(), nip09_top.class);
				m_activity.startActivity(intent);
				m_activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
				m_activity.finish();
			}
		});
		m_saveThread.start();
	}

	/**
	 * enableViewMenu is set back to true before the view intent starts, so the header is usable
	 * again when the user returns; a launch failure is swallowed.
	 */
	public void onClickBtnOsusume() {
		enableViewMenu = false;
		if ((SoundStatus.SoundStatusResult(m_activity)) && (DataGlobal.global_save_se == true) && (DataGlobal.isSoundStatusResult == false)) {
			try {
				m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
			} catch (Exception ex) {
				;
			}
		}

		Uri uri = Uri.parse("https://www.app-maker.example/menu/products/Android/index.html");
		try {
			enableViewMenu = true;
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			m_activity.startActivity(intent);
		} catch (Exception e) {

		}
	}

	/**
	 * フォントのライセンス表示ボタンタッチ時 のイベント
	 */
	private void goTo_IPA_License() {
		// Plays the click, opens nip09_license with the right_in and left_out transition and
		// finishes this activity, so leaving the license screen does not return here through the
		// back stack.
		if ((SoundStatus.SoundStatusResult(m_activity)) && (DataGlobal.global_save_se == true) && (DataGlobal.isSoundStatusResult == false)) {
			try {
				m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
			} catch (Exception ex) {
				;
			}
		}
		Intent intent = new Intent(m_activity.getApplicationContext(), nip09_license.class);
		m_activity.startActivity(intent);
		m_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		m_activity.finish();
		enableViewMenu = true;
	}

	/**
	 * お問い合わせ(メールを送信する)
	 */
	private void startContactMailTo() {
		// Builds a contact mail with device and app details. An unrecognised product flavor leaves
		// both the subject and the version prefix empty. Any exception, including no mail app, is
		// swallowed.
		try {
			if (m_activity != null) {
				String mainpackagename = m_activity.getPackageName();
				String mailtitle = "";
				String tbz = "";
				if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
					mailtitle = "お問い合わせメール【漢字力診断 [広告付き]】";
					tbz = "free ";
				} else if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppPro) {
					mailtitle = "お問い合わせメール【漢字力診断】";
					tbz = "pro ";
				}

				String sdkversion = NpSysInfo.getSdkCode();                                        // OSバージョン
				String modelinfo = Build.BRAND + " " + Build.MODEL;        // 機種
				String appversion = getVersionName(m_activity);                                    // アプリのバージョン名

				StringBuilder str = new StringBuilder();    // 文章
				str.append("・お使いの機種：");
				str.append(modelinfo);
				str.append("\n");
				str.append("・OSバージョン：");
				str.append(sdkversion);        // OSバージョン
				str.append("\n");
				str.append("・アプリバージョン：");
				str.append(tbz);
				str.append(appversion);        // アプリのバージョン名
				str.append("\n");
				str.append("・お問い合わせ内容：詳しい内容をお書きください");
				str.append("\n");
				str.append("\n");
				str.append("\n");
				str.append("※「@app-maker.example」 からのメールを受信できるよう設定してください。");
				str.append("\n");
				str.append("\n");

				// ACTION_SENDTO with a bare mailto: URI limits the chooser to mail apps; the
				// recipient, subject and body travel as extras.
				Intent intent = new Intent(Intent.ACTION_SENDTO);
				String addresses[] = new String[]{"android@app-maker.example"};
				Uri uri = Uri.parse("mailto:");
				intent.setData(uri);
				intent.putExtra(Intent.EXTRA_EMAIL, addresses);         // 宛先アドレスを設定
				intent.putExtra(Intent.EXTRA_SUBJECT, mailtitle);       // 題名を設定
				intent.putExtra(Intent.EXTRA_TEXT, str.toString());     // 本文を設定
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
				m_activity.startActivity(intent);
			}
		} catch (Exception ex) {
			;
		}
	}

	/**
	 * Returns the installed versionName, or "" when the package lookup throws
	 * NameNotFoundException.
	 */
	private String getVersionName(Context context) {
		PackageManager manager = context.getPackageManager();
		String name = "";
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			name = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * au向け個人情報保護ボタンタッチ時
	 */
	public void onClickbtnConfigAuPrivacy() {
		// The enableViewMenu guard drops a second tap while this runs. The flag is always restored
		// at the end, whether or not the browser launched.
		if (enableViewMenu == false) return;
		enableViewMenu = false;
		if (m_activity != null) {
			try {
				// au向け個人情報保護ボタンタッチ時
				Uri uri = Uri.parse("http://img.au-market.com/mapi/policy/2109300000006");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
				m_activity.startActivity(intent);
			} catch (Exception ex) {
			}
		}
		enableViewMenu = true;
	}

	/**
	 * チェック時
	 */
	public void onCheckedChangedEvent(RadioGroup group, int checkedId) {
		// Fires for every radio group. Only the sound group's ids match the two tests below, so
		// other groups just play the click. Nothing is saved here; onClickBtnConfigBack reads the
		// final checks.
		if ((SoundStatus.SoundStatusResult(m_activity)) && (DataGlobal.global_save_se == true) && (DataGlobal.isSoundStatusResult == false)) {
			try {
				m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
			} catch (Exception ex) {
				;
			}
		}

		if (group.getCheckedRadioButtonId() == R.id.rad_config_se0) {                // SEあり
			radConfigPenSe0.setEnabled(true);
			radConfigPenSe1.setEnabled(true);
		} else if (group.getCheckedRadioButtonId() == R.id.rad_config_se1) {        // SEなし
			radConfigPenSe0.setEnabled(false);
			radConfigPenSe1.setEnabled(false);
		}
	}

	/**
	 * 0.5秒後に多重タッチ防止フラグを解除する
	 */
	public void doTouchoff_cf() {
		// Each call starts a new thread and replaces the stored handle. The thread clears
		// nip09_config.runprogram_cf after 500 ms, or at once if interrupted.
		m_touchoff_cf = new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(500);    // 0.5秒の待ち時間とする
					nip09_config.runprogram_cf = false;
				} catch (Exception ex) {
					;
					nip09_config.runprogram_cf = false;
				}
			}
		});
		m_touchoff_cf.start();
	}

	/**
	 * ボタンのサイズ,配置を設定
	 */
	private void buttonSizeSetting() {
		// Sizes the header from the shorter screen side. Example for 1080x1920: base width 1080/6
		// = 180, height 180/1.8 = 100, and the second button is 180 * 1.35 = 243 wide.
		LogUtil.d("NP", "==== GameTop#buttonSizeSetting START ====");

		if (m_UtilCalculate == null) {
			m_UtilCalculate = new UtilCalculate();
		}

		//画面の短辺を基準にしたボタンの幅
		int btnBaseWidth = (int) ((DataGlobal.screenWidth > DataGlobal.screenHeight ? DataGlobal.screenHeight : DataGlobal.screenWidth) / 6.0f);
		int btnBaseHeight = (int) (btnBaseWidth / 1.8f);

		//フォントのセット
		if ((DataGlobal.IPAX0208Gothic == null) && (DataGlobal.IPAX0208Gothic == Typeface.MONOSPACE)) {

		} else {
			btnConfigBack.setTypeface(DataGlobal.IPAX0208Gothic);
			btnOsusume.setTypeface(DataGlobal.IPAX0208Gothic);
			txtConfigLabel.setTypeface(DataGlobal.IPAX0208Gothic);
		}

		//ボタン周囲のマージン
		int btMerginRightFrame = (int) (DataGlobal.displayScaledDensity * 6.0f);
		//ラベルの文字サイズ
		int txtLabelSize = (int) m_UtilCalculate.utcTextSizeCalculate(0, btnBaseWidth * 4, 11.5f);
		//ボタンの文字サイズ
		int btNameTextSize_x1 = (int) m_UtilCalculate.utcTextSizeCalculate(0, btnBaseWidth, 3.5f);
		// The one-argument setTextSize calls below take these values as scaled pixels, unlike the
		// raw-pixel sizes set in init.
		int btNameTextSize_x2 = (int) m_UtilCalculate.utcTextSizeCalculate(0, btnBaseWidth, 2.0f);
		int textSize = (int) m_UtilCalculate.utcTextSizeCalculate(1, btnBaseWidth, 23.5f);

		//ボタンのレイアウトサイズ
		LinearLayout.LayoutParams lpCustum_x1 = new LinearLayout.LayoutParams(btnBaseWidth, btnBaseHeight);
		// The back button gets a margin of 6 scaled-density units on every side; the second button
		// gets side margins only and is centred vertically.
		lpCustum_x1.setMargins(btMerginRightFrame, btMerginRightFrame, btMerginRightFrame, btMerginRightFrame);

		LinearLayout.LayoutParams lpCustum_x2 = new LinearLayout.LayoutParams((int) (btnBaseWidth * 1.35f), btnBaseHeight);
		lpCustum_x2.setMargins(btMerginRightFrame, 0, btMerginRightFrame, 0);
		//縦方向の中央に配置
		lpCustum_x2.gravity = Gravity.CENTER_VERTICAL;

		//設定されたテキスト & サイズをボタンに投入
		btnConfigBack.setLayoutParams(lpCustum_x1);
		btnConfigBack.setTextSize(btNameTextSize_x1);
		btnOsusume.setLayoutParams(lpCustum_x2);
		btnOsusume.setTextSize(btNameTextSize_x1);

		txtConfigLabel.setTextSize(txtLabelSize);
		txtConfigLabel.setText("　設定");

		btn_config_clr_score.setTextSize(btNameTextSize_x1);
		btn_IPA_license.setTextSize(btNameTextSize_x1);
		settingContactMailButton.setTextSize(btNameTextSize_x1);
		// The privacy button's text is 85% of the other buttons' size.
		btn_config_privacy.setTextSize(btNameTextSize_x1 * 0.85f);

		if ((DataGlobal.IPAX0208Gothic == null) && (DataGlobal.IPAX0208Gothic == Typeface.MONOSPACE)) {

		} else {
			btn_config_clr_score.setTypeface(DataGlobal.IPAX0208Gothic);
			btn_IPA_license.setTypeface(DataGlobal.IPAX0208Gothic);
			settingContactMailButton.setTypeface(DataGlobal.IPAX0208Gothic);
			btn_config_privacy.setTypeface(DataGlobal.IPAX0208Gothic);
		}
	}


	/**
	 * データ初期化の確認ダイアログを表示
	 */
	private void clearDialogCreate() {

		// Every dialog view is looked up again because release nulls these fields; a lookup
		// failure returns before the menu is disabled.
		try {
			// ダイアログ用のViewを取得
			infoBackBrackLayout = (LinearLayout) m_activity.findViewById(R.id.layout_dialog_back);
			infoBaseLayout = (LinearLayout) m_activity.findViewById(R.id.layout_dialog_info_base);
			infoIcon = (ImageView) m_activity.findViewById(R.id.img_title_icon);
			infoTxtTitle = (TextView) m_activity.findViewById(R.id.txt_info_title);
			infoTxtAppName = (TextView) m_activity.findViewById(R.id.txt_info_appname);
			infoTxtVersion = (TextView) m_activity.findViewById(R.id.txt_info_version);
			infoTxtCopyright = (TextView) m_activity.findViewById(R.id.txt_info_copyright);
			infoButtonOk = (Button) m_activity.findViewById(R.id.txt_message_dialog_p_button);
			infoButtonNg = (Button) m_activity.findViewById(R.id.txt_message_dialog_n_button);
		} catch (Exception ex) {
			return;
		}
		// From here the menu stays disabled until OK (after a 500 ms delay), Cancel or a layout
		// failure re-enables it.
		enableViewMenu = false;
		try {
			float constWidth;
			float needDozeLayXWith;
			if (DataGlobal.isTabletMode) {
				constWidth = 0.6f;
			} else {
				constWidth = 0.8f;
			}

			// 以下にダイアログ表示に必要なViewのwidthを設定
			needDozeLayXWith = DataGlobal.screenWidth * constWidth;
			UtilCalculate m_UtilCalculate = new UtilCalculate();
			int dozeBaseTextSize = (int) m_UtilCalculate.utcTextSizeCalculate(0, (int) needDozeLayXWith, 13.5f);
			int dozeBaseTextSize2 = (int) m_UtilCalculate.utcTextSizeCalculate(0, (int) needDozeLayXWith, 17.0f);

			int dozeLayBaseBottom = (int) (DataGlobal.screenHeight / 25.0f);    // 各ボタンの間隔
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) needDozeLayXWith, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0, (int) dozeLayBaseBottom);
			infoBaseLayout.setLayoutParams(lp);

			//ダブルボタン設定
			int btDozeLeft = (int) (0.7f * needDozeLayXWith / 2.0f);        //ダブルボタン設定
			//ボタンの高さ
			int btIfDozeHeight = (int) (needDozeLayXWith / 8);    //ボタンの高さ
			int btDozeCenterRight = (int) (0.3f * needDozeLayXWith / 6.0f);
			lp = new LinearLayout.LayoutParams(btDozeLeft, btIfDozeHeight);
			lp.setMargins(0, (int) (dozeLayBaseBottom / 2.5f), btDozeCenterRight, (int) (dozeLayBaseBottom / 2.5f));

			infoButtonOk.setLayoutParams(lp);

			lp = new LinearLayout.LayoutParams(btDozeLeft, btIfDozeHeight);
			lp.setMargins(btDozeCenterRight, (int) (dozeLayBaseBottom / 2.5f), 0, (int) (dozeLayBaseBottom / 2.5f));
			infoButtonNg.setLayoutParams(lp);

			try {
				infoButtonNg.setVisibility(View.VISIBLE);
			} catch (Exception ex) {
				;
			}
			// The icon is a 108 px square in the example, with a right gap of 1080/20 = 54 px.
			int theScrDepth = (int) (DataGlobal.screenWidth / 20.0f);
			infoIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			lp = new LinearLayout.LayoutParams(btIfDozeHeight, btIfDozeHeight);
			lp.setMargins(0, 0, theScrDepth, 0);
			infoIcon.setLayoutParams(lp);

			int dozeLayCopyRightMarginB = (int) (DataGlobal.displayScaledDensity * 10);
			lp = new LinearLayout.LayoutParams((int) (needDozeLayXWith * 0.9f), LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0, dozeLayCopyRightMarginB);
			infoTxtCopyright.setLayoutParams(lp);

			try {
				infoTxtAppName.setVisibility(View.GONE);
				infoTxtVersion.setVisibility(View.GONE);
			} catch (Exception ex) {
				;
			}

			infoTxtTitle.setText("確認　　　　　　　");                    //infoTxtTitleに入れる文字は決めている
			infoTxtCopyright.setText("「漢字力診断」の\nデータを完全に初期化します\nよろしいですか？");

			infoButtonOk.setText("OK");
			infoButtonNg.setText("キャンセル");

			if ((DataGlobal.IPAX0208Gothic == null) && (DataGlobal.IPAX0208Gothic == Typeface.MONOSPACE)) {

			} else {
				infoTxtTitle.setTypeface(DataGlobal.IPAX0208Gothic);
				infoTxtCopyright.setTypeface(DataGlobal.IPAX0208Gothic);
				infoButtonOk.setTypeface(DataGlobal.IPAX0208Gothic);
				infoButtonNg.setTypeface(DataGlobal.IPAX0208Gothic);
			}

			infoTxtTitle.setTextSize(dozeBaseTextSize);                            //infoTxtTitleのサイズ指定
			infoTxtCopyright.setTextSize(dozeBaseTextSize2);                    //infoTxtCopyrightのサイズ指定

			infoButtonOk.setTextSize(dozeBaseTextSize * 0.8f);                        //infoButtonOkのサイズ指定
			infoButtonNg.setTextSize(dozeBaseTextSize * 0.8f);                        //infoButtonNgのサイズ指定

		} catch (Exception ex) {
			// Any layout failure hides the backdrop and re-enables the menu, so the screen is not
			// left locked.
			try {
				infoBackBrackLayout.setVisibility(View.INVISIBLE);
				enableViewMenu = true;
			} catch (Exception ex2) {
			}
			return;
		}


		try {
			infoBackBrackLayout.setVisibility(View.VISIBLE);
		} catch (Exception ex2) {
			enableViewMenu = true;
			return;
		}

		// The empty listener makes the backdrop consume clicks, so views behind the dialog receive
		// none while it is shown.
		infoBackBrackLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 背面へのタッチを無視する
			}
		});
		infoButtonOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog buttons use a lighter test than the rest of the screen:
				// DataGlobal.isSoundStatusResult is not checked, and the volume is 0.5.
				if ((SoundStatus.SoundStatusResult(m_activity)) && (DataGlobal.global_save_se == true)) {
					try {
						m_soundPool.play(m_sounds[0], 0.5f, 0.5f, 0, 0, 1.0f);
					} catch (Exception ex) {
						;
					}
				}
				if (DataGlobal.saveRank == null) {
					DataGlobal.saveRank = new RankSaveCommon();
					DataGlobal.saveRank.loadRank(m_activity.getApplicationContext());
				}

				try {
					infoBackBrackLayout.setVisibility(View.INVISIBLE);
				} catch (Exception ex) {
					;
				}
				// The ranking is cleared in memory first, then saved on a worker thread; the menu
				// comes back 500 ms later through m_handler.
				DataGlobal.saveRank.clearRank();
				m_saveRankThread = new Thread(new Runnable() {
					public void run() {
						DataGlobal.saveRank.saveRank(m_activity.getApplicationContext());
					}
				});
				m_saveRankThread.start();
				m_handler.postDelayed(new Runnable() {
					public void run() {
						try {
							enableViewMenu = true;
						} catch (Exception ex) {
							;
						}
					}
				}, 500);
			}
		});

		infoButtonNg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((SoundStatus.SoundStatusResult(m_activity)) && (DataGlobal.global_save_se == true)) {
					try {
						m_soundPool.play(m_sounds[0], 0.5f, 0.5f, 0, 0, 1.0f);
					} catch (Exception ex) {
						;
					}
				}

				try {
					infoBackBrackLayout.setVisibility(View.INVISIBLE);
				} catch (Exception ex) {
					;
				}
				enableViewMenu = true;
			}
		});

	}

	/**
	 * Registers this object for every magnetic-field and accelerometer sensor the device lists, at
	 * SENSOR_DELAY_UI. It then allocates the matrix and value buffers and resets the landscape
	 * state and notice views.
	 */
	public void SenserStart() {
		mSensorManager = (SensorManager) m_activity.getSystemService(Context.SENSOR_SERVICE);

		List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);

		for (Sensor sensor : sensors) {
			if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);            // メインスレッドのUIを更新する場合
			}
			if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);            // メインスレッドのUIを更新する場合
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
			current_accel_z = 0;
			accelerometerValues[0] = 0;
			accelerometerValues[0] = 0;
			accelerometerValues_0 = 0;
			accelerometerValues_1 = 0;
			dylaycount = 0;
			land_on = false;                // 横向きを検出した場合true

			// All six notice views, including the extra back view, are hidden through m_handler so
			// every run starts with no notice.
			m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);

			m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);

		} catch (Exception e) {
		}

	}

	/**
	 * Stores a copy of whichever sensor fired and, once both value arrays exist, derives
	 * whole-degree orientation angles. It smooths them against the previous reading and sets
	 * land_on and rightangle. After 21 landscape readings it shows one side's notice views; once
	 * the counter thread has ticked twice it hides them on a non-landscape reading.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
			case Sensor.TYPE_MAGNETIC_FIELD: {
				magneticValues = event.values.clone();
			}
			break;
			case Sensor.TYPE_ACCELEROMETER: {
				accelerometerValues = event.values.clone();
			}
			break;
			default:
				break;
		}
		if ((magneticValues != null) && (accelerometerValues != null)) {
			SensorManager.getRotationMatrix(inR, I, accelerometerValues, magneticValues);
			// Remapping X and Z gives angles for a device held upright with its screen facing the
			// user.
			SensorManager.remapCoordinateSystem(inR, SensorManager.AXIS_X, SensorManager.AXIS_Z, outR);
			SensorManager.getOrientation(outR, orientationValues);
			accel_x = radianToDegree(orientationValues[0]);
			accel_y = radianToDegree(orientationValues[1]);
			accel_z_add = 0;
			float tateangler = radianToDegree(orientationValues[2]);
			// Example with DataGlobal.MZ604: a roll of -120 lies in (-180,-90) and becomes
			// -120+270 = 150, while a roll of 30 becomes 30-90 = -60.
			if (DataGlobal.MZ604 == true) {
				if ((tateangler < -90) && (tateangler > -180)) {
					accel_z_add = 360 - 90;
				} else {
					accel_z_add = 0 - 90;
				}
			} else {
				accel_z_add = 0;
			}
			accel_z = tateangler + accel_z_add;
		}
		land_on = false;
		// Each value is 0.7 of the previous one plus 0.3 of the new one, for example 2.0 and 10.0
		// give 4.4. The end of this method stores the raw values, so each call blends only the
		// previous raw reading with the current one.
		accelerometerValues_0 = (float) (accelerometerValues_0 * 0.7 + accelerometerValues[0] * 0.3);
		accelerometerValues_1 = (float) (accelerometerValues_1 * 0.7 + accelerometerValues[1] * 0.3);
		current_accel_z = (float) (current_accel_z * 0.7 + accel_z * 0.3);
		// Taken only when the three angles equal exactly these values. It then judges orientation
		// from raw accelerometer x and y instead of the angles.
		if ((accel_z == 0.0f) && (accel_y == 0.0f) && (accel_x == -181.0f)) {
			// The x threshold is 6, or 5 when z acceleration is at least 6. Values between the two
			// thresholds leave seijyou unchanged, which stops it from flickering.
			int def_angle = 6;
			if (accelerometerValues[2] >= 6) {
				def_angle = 5;
			}
			if (accelerometerValues_0 > def_angle) {
				if (seijyou == true) {
					seijyou = false;                //反対に
				}
			} else if (accelerometerValues_0 < -def_angle) {
				if (seijyou == false) {
					seijyou = true;                    //反対に
				}
			}
			// An |y| above 7 counts as landscape. Both arms of the x sign test set the same value,
			// so only seijyou and the sign of y decide rightangle.
			if ((accelerometerValues_1 > 7)
				|| (accelerometerValues_1 < -7)
				) {
				land_on = true;
				if (seijyou == true) {
					if (accelerometerValues_0 < 0.0f) {
						if (accelerometerValues_1 < -7) {
							rightangle = false;
						}
						if (accelerometerValues_1 > 7) {
							rightangle = true;
						}
					} else {
						if (accelerometerValues_1 < -7) {
							rightangle = false;
						}
						if (accelerometerValues_1 > 7) {
							rightangle = true;
						}
					}
				} else if (seijyou == false) {
					if (accelerometerValues_0 < 0.0f) {
						if (accelerometerValues_1 < -7) {
							rightangle = true;
						}
						if (accelerometerValues_1 > 7) {
							rightangle = false;
						}
					} else {
						if (accelerometerValues_1 < -7) {
							rightangle = true;
						}
						if (accelerometerValues_1 > 7) {
							rightangle = false;
						}
					}
				}
				// While the notice is already shown, the side saved at display time wins, so the
				// notice does not jump sides.
				if (zenkaihyouji == true) {
					if (saverightangle == true) {
						rightangle = true;
					} else {
						rightangle = false;
					}
				}
			}
		} else {
			// Normal branch: a smoothed roll in (70,110) with pitch in (-60,60) picks the left
			// side (rightangle false), and one in (-110,-70) picks the right side.
			if ((current_accel_z > 70) && (current_accel_z < 110) && (accel_y < 60) && (accel_y > -60)) {
				land_on = true;
				rightangle = false;
			}
			if ((current_accel_z > -110) && (current_accel_z < -70) && (accel_y < 60) && (accel_y > -60)) {
				land_on = true;
				rightangle = true;
			}
		}
		// Dialog-free landscape readings are counted, and the notice is raised on the 21st.
		// Showing it sets runprogram_tate, which blocks header touches.
		if ((land_on == true) && (activdialog == false)) {    // 横向きを検出した場合true
			if (++dylaycount > 20) {
				runprogram_tate = true;
				if (rightangle == true) {
					try {
						m_handler.setVisibility(R.id.img_tate_info_r1, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_r2, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_back, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_back4, View.VISIBLE);
					} catch (Exception xex) {
					}
				} else {
					try {
						m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_l1, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_l2, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_back, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_back4, View.VISIBLE);
					} catch (Exception xex) {
					}
				}
				// Zeroing land_count makes the hide branch wait for two counter ticks, and
				// saverightangle records the side for the pinning above.
				land_count = 0;
				zenkaihyouji = true;
				if (rightangle == true) {
					saverightangle = true;
				} else {
					saverightangle = false;
				}
				dylaycount = 0;
			}
		} else {
			// A non-landscape reading hides the notice only once land_count is above 1, so a brief
			// tilt back does not flash it off. Hiding also clears runprogram_tate.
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
				} catch (Exception xex) {
				}
				dylaycount = 0;
			}
		}
		// The raw readings overwrite the blended values, so the next call blends against this raw
		// reading.
		accelerometerValues_0 = accelerometerValues[0];
		accelerometerValues_1 = accelerometerValues[1];
		current_accel_z = accel_z;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Uses floor, so negative fractions move away from zero: -0.5 rad is about -28.6 degrees and
	 * returns -29.
	 */
	int radianToDegree(float rad) {
		return (int) Math.floor(Math.toDegrees(rad));
	}

	/**
	 * Clears the handle and starts a new counter thread. The loop runs only while tatetate is true
	 * and it is still the stored thread, so a newer call retires an older loop.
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
			} catch (Exception xex) {
			}                    //置き換え処理しない
		}
		m_tateThread = new Thread(new Runnable() {
			public void run() {
				while ((tatetate == true) && (m_tateThread == Thread.currentThread())) {
					// land_count wraps from 101 back to 5 instead of growing forever, which keeps
					// it above 1 so the hide condition still holds.
					land_count++;
					if (land_count > 100) {
						land_count = 5;
					}
					try {
						Thread.sleep(250);    // 0.25秒の待ち時間とする
					} catch (Exception ex) {
						// An interrupted sleep clears runprogram_tate and hides every notice view,
						// then the loop carries on if its conditions still hold.
						runprogram_tate = false;
						try {
							m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
							m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
							m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
							m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
							m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
							m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
						} catch (Exception xex) {
						}                    //置き換え処理しない
					}
				}
			}
		});
		m_tateThread.start();
	}

	/**
	 * Handles touches on the notice link button: press tints it, release after an inside press
	 * opens the link, and cancel clears the tint. Only that release returns true; every other
	 * event returns false so the view's own handling still runs.
	 */
	private boolean onAppInfoButtonTouchEvent(View view, MotionEvent event) {
		int touchx = (int) event.getX();
		int touchy = (int) event.getY();

		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				// A disabled menu also disables the notice button's press.
				if (enableViewMenu == false) {
					return false;
				}
				isAppNoticeTouchInside = true;
				mNewAppNoticeLinkJumpView.setBackgroundColor(0x40FFFFFF);  // ボタン背後色に色設定
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (isAppNoticeTouchInside) {
					mNewAppNoticeLinkJumpView.setBackgroundColor(0x0);  // ボタン背後色に無色設定
					appNoticeLinkJumpAction();
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// ボタンを触れてポイントが移動
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				isAppNoticeTouchInside = false;
				mNewAppNoticeLinkJumpView.setBackgroundColor(0x0);  // ボタン背後色に無色設定
				break;
			}
		}
		return false;
	}

	/**
	 * Pads the notice button's on-screen bounds by 10 px per side, like the header buttons; it
	 * must run after layout to get non-empty bounds.
	 */
	private void initAppInfoButtonRect() {
		appInfoButtonRect = new Rect();
		mNewAppNoticeLinkJumpView.getGlobalVisibleRect(appInfoButtonRect);
		appInfoButtonRect.left -= 10;
		appInfoButtonRect.top -= 10;
		appInfoButtonRect.right += 10;
		appInfoButtonRect.bottom += 10;
	}

}
