/*
 * Runs the handwritten name-entry screen that records a new high score. Strokes drawn in
 * ViewTegaki2 reach GameTegakiHandler as messages: a recognition result shows up to 20 candidate
 * characters in a horizontal strip, and a shake clears them. Picked characters fill the 8-slot
 * nameBuff at inseartPos, and every change is saved through DataGlobal.saveRank. The answer button
 * shifts the ranking of DataGlobal.highScoreMode down, writes the new entry at highScoreRank, then
 * saves and opens the score screen on a background thread. When DataGlobal.au_tab is set,
 * orientation sensors plus a 250 ms ticker thread show rotated portrait-only images and set
 * runprogram_tate, which blocks menu touches.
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
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

public class GameTouroku extends GameBase implements SensorEventListener {

    /**
     * Sizes both the SoundPool stream limit and m_sounds; slot 0 holds the button sound and slot 1
     * the erase sound, both loaded in init.
     */
    private int MAX_SOUND_COUNT = 2;
    private int[] m_sounds = new int[MAX_SOUND_COUNT];

    /**
     * Message codes that GameTegakiHandler dispatches on: 1 shows the candidates for a new
     * recognition result and 2 reacts to a shake.
     */
    public static final int GAME_TEGAKI_DETECT_RESULT = 1;
    public static final int GAME_TEGAKI_SHAKE_EVENT = 2;
    /**
     * Length of the float arrays handed to SensorManager.getRotationMatrix and
     * remapCoordinateSystem, which accept a 4x4 matrix stored as 16 floats.
     */
    private static final int MATRIX_SIZE = 16;
    /**
     * The MENU_BTN_* values are indices into rectButtons and enableButtons and the values
     * menuClickNo takes; the touch handler acts only on the indices its switch lists.
     */
    private static final int MENU_BTN_EXIT = 0;
    private static final int MENU_BTN_ANSWER = 1;
    private static final int MENU_BTN_ERASE = 2;
    private static final int MENU_BTN_MONDAI = 3;
    private static final int MENU_BTN_SEIKAI = 4;
    private static final int MENU_BTN_MODE = 5;
    private static final int MENU_BTN_NEXT_KOUHO = 6;
    private static final int MENU_BTN_COMPLETE = 7;
    private static final int MENU_BTN_SELECTION1 = 8;
    private static final int MENU_BTN_SELECTION2 = 9;
    private static final int MENU_BTN_SELECTION3 = 10;
    private static final int MENU_BTN_SELECTION4 = 11;
    // ボタン
    private Button 
        btnTegakiExit,
        btnTegakiAnswer,
        btnTegakiErase, 
        btnHenkanMode, 
        btnNextKouho, 
        btnComplete, 
        btnSelection_1, 
        btnSelection_2, 
        btnSelection_3, 
        btnSelection_4;
    // setText処理 
    private TextView 
        txtTegakiTitle,
        txtAnswer, 
        txtTime; 
    // テキスト 
    private TextView
        tourokuViewSpace01,
        tourokuViewSpace02,
        tourokuViewSpace03,
        tourokuViewSpace04,
        tourokuViewSpace05,
        tourokuview10,
        tourokuview11,
        tourokuview12,
        tourokuview14,
        tourokuview16,
        tourokuview17;
    /**
     * Widths of the right-hand column: 120 and 80 reference units scaled by scale_screen /
     * scale_base, so 1080 px on a 480 base gives 270 px and 180 px.
     */
    private float btn_tegaki_w1;
    private float btn_tegaki_w2;

    /**
     * Reference layout size in pixels that every scale ratio below is measured against.
     */
    private final float BASE_W = 480f;
    private final float BASE_H = 800f;

    /**
     * init picks the smaller of the two ratios: on a 1080x1920 screen the height ratio is 1870/800
     * = 2.34 and the width ratio 1080/480 = 2.25, so the width pair is used.
     */
    private float scale_base;
    private float scale_screen;

    /**
     * Height ratio leaves 50 px of the screen height out before dividing by BASE_H.
     */
    private float scale_tate_h;
    private float scale_yoko_w;

    /**
     * Created in init and released in release; every play call is wrapped in try/catch, so a pool
     * that failed to load only silences sounds.
     */
    private SoundPool m_soundPool;
    // 活性／非活性制御 boolean[12] 
    // 0:タイトルへ 
    // 1:次へ 
    // 2:消す
    // 5:変換 
    // 6:次候補 
    // 7:完了
    // 8～11:サブモード1～4
    private boolean[] enableButtons;
    /**
     * Gates every menu touch, candidate click and erase; init sets it true.
     */
    private boolean enableViewMenu;

    // hitTest用の配列
    private Rect[] rectButtons;
    /**
     * Index of the button hit on ACTION_DOWN, or -1 for none. ACTION_UP acts on this value without
     * testing the release point again, so sliding off a button before lifting still triggers it.
     */
    private int menuClickNo;

    /**
     * Twenty candidate buttons; button i shows character i of the recognizer's candidate string,
     * and DataGlobal.kouhoPos marks the highlighted one.
     */
    private Button[] btnInputKouho;
    /**
     * Square side of each candidate button: screen width / 8 + 1 in tablet mode, / 7 + 1
     * otherwise, so 1080 px gives 155.3 and buttons of 155 px.
     */
    private float btn_kouho_size;
    private float kouhoFontSize; // 文字入力用候補のフォントサイズ
    // --------------- 変換系
    private Boolean savedEraseState;
    /**
     * True while candidates are shown. It switches erase from backspace to clearing the
     * candidates, and the next-candidate button from inserting a space to cycling the highlight.
     */
    private Boolean inProgress;
    /**
     * True while the four sub-mode buttons are open.
     */
    private Boolean henkanModeSw;
    // ---------------
    // 横スクロールビュー
    private HorizontalScrollView scrollView;
    /**
     * Drawing surface that records strokes, holds the candidate string and posts results to
     * gameTegakiHandler.
     */
    private ViewTegaki2 viewTegaki2;
    public GameTegakiHandler gameTegakiHandler;
    private View viewMenu;
    /**
     * Eight name characters; init points it at saveRank.theRank.lastName, so edits here change the
     * saved last-name array directly.
     */
    private char[] nameBuff;
    /**
     * Default background of candidate button 0, captured before any highlight and reused to
     * un-highlight any candidate.
     */
    private Drawable bgBackup;

    /**
     * Ranges from 0 to 8; at 8 every insertion path does nothing.
     */
    private int inseartPos; // 次に文字を挿入する位置
    /**
     * Set from btn_kouho_size on each next-candidate press and used as the step when scrolling the
     * candidate strip.
     */
    private int actualBtnHSize; // 実際のボタンの幅
    private final int btnSize1 = 50;
    private final int btnSize2 = 108;
    // 使用変数
    private int paddingLeftRight;
    /**
     * Text sizes computed in buttonSizeSetting from btn_tegaki_w1. changeBtnBS reads set1 and
     * setToku, so both are 0 until resume has run buttonSizeSetting.
     */
    private int set1;
    private int set2;
    private int set3;
    private int setToku;
    private float tourokuspace_textsize1;
    /**
     * Non-null from the moment a save starts; onClickBtnNextActivity returns early while it is
     * set, so repeated taps cannot save twice.
     */
    private Thread m_saveThread;
    /**
     * One-shot thread from doTouchoff that lifts nip09_touroku.runprogram_t after 1.1 s.
     */
    private Thread m_touchoff_t;
    /**
     * Created on first use in buttonSizeSetting.
     */
    private UtilCalculate m_UtilCalculate;

    /**
     * After both sensors have reported, these hold the orientation angles from getOrientation in
     * whole degrees: azimuth, pitch and roll, in that order.
     */
    private float accel_x = 1;
    private float accel_y = 1;
    private float accel_z = 1;
    /**
     * Latest raw accelerometer reading, cloned from each event.
     */
    private float[] accelerometerValues;

    private SensorManager mSensorManager;

    /**
     * Work buffers for getRotationMatrix, remapCoordinateSystem and getOrientation, allocated in
     * SenserStart.
     */
    private float[] inR;
    private float[] outR;
    private float[] inclinationMatrix;
    private float[] orientationValues;
    private float[] magneticValues;

    /**
     * True while the portrait-only images are shown; onMenuButtonTouchEvent swallows every touch
     * while it is set.
     */
    public static boolean runprogram_tate = false;
    /**
     * Recomputed on each sensor event: true when that reading counts as the device being held
     * sideways.
     */
    private boolean land_on = false;
    /**
     * The ticker adds 1 every 250 ms and the sensor code sets it to 0 when it shows the images;
     * the images are hidden only once it exceeds 1, so they stay at least two ticks.
     */
    private int land_count = 0;
    /**
     * Chooses which image pair is shown: true for the r images, false for the l images.
     */
    private boolean rightangle = true;
    /**
     * Loop condition of the ticker thread; volatile because stop, sleep and release clear it from
     * another thread.
     */
    private volatile boolean tatetate = true;

    /**
     * Side used at the last showing, and whether the images are currently shown; while shown, the
     * raw-accelerometer branch keeps the same side so the images don't flip.
     */
    private boolean saverightangle = true;
    private boolean zenkaihyouji = true;
    /**
     * Smoothed roll angle compared against the ±70..110 degree bands.
     */
    private float current_accel_z = 0;

    /**
     * Identity of the current ticker; a loop whose thread no longer matches this field ends.
     */
    private volatile Thread m_tateThread;
    /**
     * When true, qualifying sensor events stop counting toward showing the images; init sets it
     * false.
     */
    private boolean activdialog = false;
    /**
     * Counts qualifying sensor events; the images appear on the 21st, after which it starts again
     * from 0.
     */
    private int dylaycount = 0;
    /**
     * Rotation matrix reused for the four rotated text bitmaps in init.
     */
    private Matrix mtx;
    /**
     * Flipped by the smoothed x-axis reading crossing ±g, and inverts which side is chosen in the
     * raw-accelerometer branch.
     */
    private boolean seijyou = true;
    /**
     * Smoothed x and y accelerometer values; see the note where they are reset at the end of
     * onSensorChanged.
     */
    private float accelerometerValues_0 = 0.0f;
    private float accelerometerValues_1 = 0.0f;
    /**
     * Offset added to the roll angle when DataGlobal.MZ604 is set: 270 or -90.
     */
    private int accel_z_add = 0;
    /**
     * Rotated text images shown in place of the screen while it is held sideways, built in init
     * when DataGlobal.au_tab is set.
     */
    private ImageView viewtateinfo_l1;
    private ImageView viewtateinfo_l2;
    private ImageView viewtateinfo_r1;
    private ImageView viewtateinfo_r2;
    private ImageView viewtateinfo_back;
    private Activity m_activity;

    /**
     * Stores the activity and runs init, so the activity's layout must already contain every view
     * init looks up.
     */
    public GameTouroku(Activity act, NPHandler handler) {
        super(act, handler);
        this.m_activity = act;
        init();
    }

    /**
     * Runs on the handler's thread for each recognition result: enables erase, switches the erase
     * button to its text label, renames the next button to "次候補", marks candidates in progress and
     * shows them with the first highlighted.
     */
    private void tegakiDitectResult() {
        if (m_handler == null) {
            m_handler = new NPHandler(m_activity);
        }
        // enableButtons[2] is written just below, so the arrays are built here if no touch has
        // built them yet.
        if (enableButtons == null || rectButtons == null) {
            initRectButtons();
        }
        enableButtons[2] = true; // 消す有効
        changeBtnBS(false);
        m_handler.setText(R.id.btn_tegaki_kouho, "次候補");
        inProgress = true;
        proposal();
    }

    /**
     * Reacts to a shake only when nip09_touroku.save_shake_erase is set; it then behaves exactly
     * like the erase button.
     */
    private void tegakiShakeEvent() {
        if (m_handler == null) {
            m_handler = new NPHandler(m_activity);
        }
        if (enableButtons == null || rectButtons == null) {
            initRectButtons();
        }
        if (nip09_touroku.save_shake_erase) {
            if (rectButtons == null) {
                initRectButtons();
            }
            // With candidates shown this clears them; otherwise it deletes the last name
            // character.
            onClickBtnTegakiErase(); // 消す
        }
    }

    /**
     * Looks up every view, computes scales and sizes, loads sounds and fonts, sets the pen width
     * for the device, restores the saved name and date, and when DataGlobal.au_tab is set builds
     * the rotated portrait-only images.
     */
    @Override
    public void init() {
        menuClickNo = -1;

        viewMenu = m_activity.findViewById(R.id.view_menu_touch);
        btnTegakiExit = (Button) m_activity.findViewById(R.id.btn_tegaki_exit);
        btnTegakiAnswer = (Button) m_activity.findViewById(R.id.btn_tegaki_answer);
        txtTegakiTitle = (TextView) m_activity.findViewById(R.id.txt_tegaki_title);
        btnTegakiErase = (Button) m_activity.findViewById(R.id.btn_tegaki_erase);
        scrollView = (HorizontalScrollView) m_activity.findViewById(R.id.h_scroll_view);
        viewTegaki2 = (ViewTegaki2) m_activity.findViewById(R.id.view_tegaki2);
        // Same mode value onClickBtnSelection sets for mode 0, so recognition starts in the state
        // that selection restores.
        TegakiEngine.setMode((short) 3135);
        // A 1920 px tall screen gives (1920 - 50) / 800 = 2.34; a 1080 px wide one gives 1080 /
        // 480 = 2.25.
        scale_tate_h = (DataGlobal.screenHeight - 50.0f) / BASE_H;
        scale_yoko_w = DataGlobal.screenWidth / BASE_W;
        viewTegaki2.initViewTegaki(m_activity);

        // A load failure leaves the affected slots at 0 and the pool possibly null; later play
        // calls catch the resulting exception.
        try {
            m_soundPool = new SoundPool(MAX_SOUND_COUNT, AudioManager.STREAM_MUSIC, 0);
            m_sounds[0] = m_soundPool.load(m_activity, R.raw.wav_se_botan, 1);
            m_sounds[1] = m_soundPool.load(m_activity, R.raw.wav_se_kesu, 1);
        } catch (Exception e) {
        }

        // The axis with the smaller ratio sets the scale so scaled widths fit both ways.
        if (scale_tate_h >= scale_yoko_w) {
            scale_base = BASE_W;
            scale_screen = DataGlobal.screenWidth;
        } else {
            scale_base = BASE_H;
            scale_screen = DataGlobal.screenHeight - 50.0f;
        }

        // Tablets fit eight candidate buttons across the screen, phones seven.
        if (DataGlobal.isTabletMode) {
            btn_kouho_size = (DataGlobal.screenWidth / 8) + 1;
        } else {
            btn_kouho_size = (DataGlobal.screenWidth / 7) + 1;
        }
        // With width governing on a 1080 px screen: 1080 / 480 * 120 = 270 px and * 80 = 180 px.
        btn_tegaki_w1 = scale_screen / scale_base * 120;
        btn_tegaki_w2 = scale_screen / scale_base * 80;

        paddingLeftRight = (int) (DataGlobal.displayScaledDensity * 12);
        tourokuViewSpace01 = (TextView) m_activity.findViewById(R.id.txt_touroku_space01);
        tourokuViewSpace02 = (TextView) m_activity.findViewById(R.id.txt_touroku_space02);
        tourokuViewSpace03 = (TextView) m_activity.findViewById(R.id.txt_touroku_space03);
        tourokuViewSpace04 = (TextView) m_activity.findViewById(R.id.txt_touroku_space04);
        tourokuViewSpace05 = (TextView) m_activity.findViewById(R.id.txt_touroku_space05);
        
        tourokuview10 = (TextView) m_activity.findViewById(R.id.txt_modemode);
        tourokuview11 = (TextView) m_activity.findViewById(R.id.txt_mode);
        tourokuview12 = (TextView) m_activity.findViewById(R.id.txt_answeranswer);

        tourokuview14 = (TextView) m_activity.findViewById(R.id.txt_timetime);
        tourokuview16 = (TextView) m_activity.findViewById(R.id.txt_namename);
        tourokuview17 = (TextView) m_activity.findViewById(R.id.txt_name);
        
        txtAnswer = (TextView) m_activity.findViewById(R.id.txt_answer);
        txtTime = (TextView) m_activity.findViewById(R.id.txt_time);

        // ボタン初期化
        btnInputKouho = new Button[20];
        btnInputKouho[0] = (Button) m_activity.findViewById(R.id.btn_kouho_1);
        btnInputKouho[1] = (Button) m_activity.findViewById(R.id.btn_kouho_2);
        btnInputKouho[2] = (Button) m_activity.findViewById(R.id.btn_kouho_3);
        btnInputKouho[3] = (Button) m_activity.findViewById(R.id.btn_kouho_4);
        btnInputKouho[4] = (Button) m_activity.findViewById(R.id.btn_kouho_5);
        btnInputKouho[5] = (Button) m_activity.findViewById(R.id.btn_kouho_6);
        btnInputKouho[6] = (Button) m_activity.findViewById(R.id.btn_kouho_7);
        btnInputKouho[7] = (Button) m_activity.findViewById(R.id.btn_kouho_8);
        btnInputKouho[8] = (Button) m_activity.findViewById(R.id.btn_kouho_9);
        btnInputKouho[9] = (Button) m_activity.findViewById(R.id.btn_kouho_10);
        btnInputKouho[10] = (Button) m_activity.findViewById(R.id.btn_kouho_11);
        btnInputKouho[11] = (Button) m_activity.findViewById(R.id.btn_kouho_12);
        btnInputKouho[12] = (Button) m_activity.findViewById(R.id.btn_kouho_13);
        btnInputKouho[13] = (Button) m_activity.findViewById(R.id.btn_kouho_14);
        btnInputKouho[14] = (Button) m_activity.findViewById(R.id.btn_kouho_15);
        btnInputKouho[15] = (Button) m_activity.findViewById(R.id.btn_kouho_16);
        btnInputKouho[16] = (Button) m_activity.findViewById(R.id.btn_kouho_17);
        btnInputKouho[17] = (Button) m_activity.findViewById(R.id.btn_kouho_18);
        btnInputKouho[18] = (Button) m_activity.findViewById(R.id.btn_kouho_19);
        btnInputKouho[19] = (Button) m_activity.findViewById(R.id.btn_kouho_20);
        // One LayoutParams instance is shared by all 20 candidate buttons, so they all get the
        // same square size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) btn_kouho_size, (int) btn_kouho_size);

        layoutParams.width = (int) btn_kouho_size;
        layoutParams.height = (int) btn_kouho_size;

        btnInputKouho[0].setLayoutParams(layoutParams);
        btnInputKouho[1].setLayoutParams(layoutParams);
        btnInputKouho[2].setLayoutParams(layoutParams);
        btnInputKouho[3].setLayoutParams(layoutParams);
        btnInputKouho[4].setLayoutParams(layoutParams);
        btnInputKouho[5].setLayoutParams(layoutParams);
        btnInputKouho[6].setLayoutParams(layoutParams);
        btnInputKouho[7].setLayoutParams(layoutParams);
        btnInputKouho[8].setLayoutParams(layoutParams);
        btnInputKouho[9].setLayoutParams(layoutParams);
        btnInputKouho[10].setLayoutParams(layoutParams);
        btnInputKouho[11].setLayoutParams(layoutParams);
        btnInputKouho[12].setLayoutParams(layoutParams);
        btnInputKouho[13].setLayoutParams(layoutParams);
        btnInputKouho[14].setLayoutParams(layoutParams);
        btnInputKouho[15].setLayoutParams(layoutParams);
        btnInputKouho[16].setLayoutParams(layoutParams);
        btnInputKouho[17].setLayoutParams(layoutParams);
        btnInputKouho[18].setLayoutParams(layoutParams);
        btnInputKouho[19].setLayoutParams(layoutParams);
        
        
        // Captured after sizing and before any highlight, so it is the plain background used to
        // un-highlight every candidate.
        bgBackup = btnInputKouho[0].getBackground();

        // Only resets all 20 candidate backgrounds to bgBackup; the text size is set later in
        // buttonSizeSetting.
        setBtnTextSize();

        // 下
        btnHenkanMode = (Button) m_activity.findViewById(R.id.btn_tegaki_mode);// / 変換
        btnNextKouho = (Button) m_activity.findViewById(R.id.btn_tegaki_kouho);// / 次候補
        btnComplete = (Button) m_activity.findViewById(R.id.btn_tegaki_complete);
        
        btnSelection_1 = (Button) m_activity.findViewById(R.id.btn_tegaki_mode1);
        btnSelection_2 = (Button) m_activity.findViewById(R.id.btn_tegaki_mode2);
        btnSelection_3 = (Button) m_activity.findViewById(R.id.btn_tegaki_mode3);
        btnSelection_4 = (Button) m_activity.findViewById(R.id.btn_tegaki_mode4);

        btnTegakiErase.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
        // Loads the three shared typefaces through DataFont before the erase button and later
        // buttons use them.
        if (DataGlobal.TTEditFont_3042 != null || DataGlobal.TTEditFont_3042 != Typeface.MONOSPACE) {
            DataFont.loadTTEditFont_3042(m_activity);
        }
        if (DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
            DataFont.loadUtrillo0208Font(m_activity);
        }
        if (DataGlobal.UtrilloProM_rot_line != null || DataGlobal.UtrilloProM_rot_line != Typeface.MONOSPACE) {
            DataFont.load_UtrilloPro_M_rot_line(m_activity);
        }
        // In its starting state the erase button shows the single character U+3043 drawn in
        // TTEditFont_3042.
        if (DataGlobal.TTEditFont_3042 == null && DataGlobal.TTEditFont_3042 == Typeface.MONOSPACE) {
            btnTegakiErase.setText("");
        } else {
            btnTegakiErase.setTypeface(DataGlobal.TTEditFont_3042);
            btnTegakiErase.setText("\u3043");
        }
        
        // The handler holds this screen only weakly, and the view posts recognition and shake
        // messages to it.
        gameTegakiHandler = new GameTegakiHandler(this);
        viewTegaki2.setGameTegakiHandler(gameTegakiHandler);
        // 筆幅を端末ごとに調整
        DataGlobal.tegakiPenWidthScale = 1.0f;
        if (DataGlobal.screenSizeH == 1) {
            DataGlobal.tegakiPenWidthScale = 0.5f;
        } else if (DataGlobal.screenSizeH == 2) {
            DataGlobal.tegakiPenWidthScale = 0.8f;
        }
        if (DataGlobal.sizeXHDPI) {
            if (DataGlobal.screenSizeH == 4) {
                if (DataGlobal.densityDpi == 3) {
                    if (DataGlobal.sizeXHDPI480) {
                        DataGlobal.tegakiPenWidthScale = 1.5f;
                    }
                    // An exact 1200x1824 screen at scaled density 2 in tablet mode gets 1.4,
                    // replacing the 1.5 set just above if both apply.
                    if (DataGlobal.screenWidth == 1200F
                            && DataGlobal.screenHeight == 1824F
                            && DataGlobal.displayScaledDensity == 2F) {
                        if (DataGlobal.isTabletMode) {
                            DataGlobal.tegakiPenWidthScale = 1.4f;
                        }
                    }
                }
            }
        }

        // Checked last, so this 1.5 overrides every earlier choice.
        if (DataGlobal.sizeXXHDPItab) {
            DataGlobal.tegakiPenWidthScale = 1.5f;
        }
        enableViewMenu = true;
        henkanModeSw = false;
        inProgress = false;

        // The second assignment replaces the fresh array, so nameBuff and the saved lastName
        // become the same array and inseartPos continues from the saved position.
        nameBuff = new char[8];
        nameBuff = DataGlobal.saveRank.theRank.lastName;
        inseartPos = DataGlobal.saveRank.theRank.lastNamePos;
        boolean result_to_touroku = nip09_touroku.result_to_touroku;

        // Erase starts as the glyph button, matching inProgress being false.
        changeBtnBS(true);

        // setTime must run first because fillField formats the date fields it writes.
        setTime();// 時間をフィールドにセット
        fillField();// データ持ち込み
        // Shows the restored name and also saves it again through dispNameBuff.
        dispNameBuff();// バックアップした名前を表示

        if (DataGlobal.au_tab) {

            viewtateinfo_r1 = (ImageView) m_activity.findViewById(R.id.img_tate_info_r1);
            viewtateinfo_r2 = (ImageView) m_activity.findViewById(R.id.img_tate_info_r2);
            viewtateinfo_l1 = (ImageView) m_activity.findViewById(R.id.img_tate_info_l1);
            viewtateinfo_l2 = (ImageView) m_activity.findViewById(R.id.img_tate_info_l2);
            viewtateinfo_back = (ImageView) m_activity.findViewById(R.id.img_tate_info_back);

            // Text size for the rotated images: 24 by default, 42 on the two large-screen sizes
            // checked below.
            int Textsize1 = 24;
            if (DataGlobal.screenWidth == 1200F && DataGlobal.screenHeight == 1824F
                    && DataGlobal.displayScaledDensity == 2F) {
                Textsize1 = 24 + 18;
            }
            // Matches a 1600 px wide screen whose height lies between 2460 and 2560 px at scaled
            // density 2.
            if (DataGlobal.screenWidth == 1600F 
                    && (DataGlobal.screenHeight == 2560F || DataGlobal.screenHeight <= 2560F)
                    && DataGlobal.screenHeight >= 2460F 
                    && DataGlobal.displayScaledDensity == 2F) {
                Textsize1 = 24 + 18;
            }

            Paint paint1 = new Paint();
            /* TextPaintのアンチエイリアスをON */
            paint1.setAntiAlias(true);
            paint1.setColor(Color.WHITE);
            paint1.setTextSize(Textsize1);

            /* テキストのバウンドを取得 */
            Rect textBounds1 = new Rect();
            paint1.getTextBounds("このアプリは", 0, 6, textBounds1);
            Paint.FontMetrics fontMetrics1 = paint1.getFontMetrics();
            // The bitmap is measured from measureText and the font's top and bottom and made 2 px
            // larger each way; the text is drawn at (1, 1 + ascent) so it has a 1 px margin.
            int width1 = (int) paint1.measureText("このアプリは");
            int height1 = (int) (Math.abs(fontMetrics1.top) + fontMetrics1.bottom);
            Bitmap bitmap1 = Bitmap.createBitmap(width1 + 2, height1 + 2, Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(bitmap1);

            canvas1.drawText("このアプリは", 1, 1 + Math.abs(fontMetrics1.ascent), paint1);
            width1 = bitmap1.getWidth();
            height1 = bitmap1.getHeight();

            Paint paint2 = new Paint();
            /* TextPaintのアンチエイリアスをON */
            paint2.setAntiAlias(true);
            paint2.setColor(Color.WHITE);
            paint2.setTextSize(Textsize1);
            /* テキストのバウンドを取得 */
            Rect textBounds2 = new Rect();
            paint2.getTextBounds("縦画面でご利用ください", 0, 11, textBounds2);
            Paint.FontMetrics fontMetrics2 = paint2.getFontMetrics();
            int width2 = (int) paint2.measureText("縦画面でご利用ください");
            int height2 = (int) (Math.abs(fontMetrics2.top) + fontMetrics2.bottom);
            Bitmap bitmap2 = Bitmap.createBitmap(width2 + 2, height2 + 2, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(bitmap2);
            canvas2.drawText("縦画面でご利用ください", 1, 1 + Math.abs(fontMetrics2.ascent), paint2);
            width2 = bitmap2.getWidth();
            height2 = bitmap2.getHeight();

            // Each text bitmap is copied twice through mtx: rotated by 90 degrees for the r images
            // and by -90 for the l images.
            mtx = new Matrix();
            mtx.reset();
            mtx.postRotate(90, DataGlobal.screenWidth / 3, DataGlobal.screenHeight / 3);
            Bitmap bitmapR1 = Bitmap.createBitmap(bitmap1, 0, 0, width1, height1, mtx, true);
            viewtateinfo_r1.setImageBitmap(bitmapR1);

            mtx.reset();
            mtx.postRotate(90, DataGlobal.screenWidth / 3, DataGlobal.screenHeight / 3);
            Bitmap bitmapR2 = Bitmap.createBitmap(bitmap2, 0, 0, width2, height2, mtx, true);
            viewtateinfo_r2.setImageBitmap(bitmapR2);

            mtx.reset();
            mtx.postRotate(-90, DataGlobal.screenWidth / 3, DataGlobal.screenHeight / 3);
            Bitmap bitmapL1 = Bitmap.createBitmap(bitmap1, 0, 0, width1, height1, mtx, true);
            viewtateinfo_l1.setImageBitmap(bitmapL1);

            mtx.reset();
            mtx.postRotate(-90, DataGlobal.screenWidth / 3, DataGlobal.screenHeight / 3);
            Bitmap bitmapL2 = Bitmap.createBitmap(bitmap2, 0, 0, width2, height2, mtx, true);
            viewtateinfo_l2.setImageBitmap(bitmapL2);

            mtx.reset();
            // The back image gets a bitmap drawn at alpha 0, so it shows nothing even when its
            // visibility is VISIBLE.
            viewtateinfo_back.setImageBitmap(bitmapL1);
            viewtateinfo_back.setAlpha(0);
            activdialog = false;
        }

    }

    /**
     * Restores every candidate button to the unhighlighted background.
     */
    private void setBtnTextSize() {
        for (int i = 0; i < 20; i++) {
            btnInputKouho[i].setBackground(bgBackup);
        }
    }

    /**
     * 現在日時をハイスコアの日時に設定
     */
    private void setTime() {
        // Stores the current local time as the score's date; MONTH is 0-based and is shown +1 by
        // fillField.
        Calendar calendar = Calendar.getInstance();
        DataGlobal.highScoreYear = calendar.get(Calendar.YEAR);
        DataGlobal.highScoreMonth = calendar.get(Calendar.MONTH);
        DataGlobal.highScoreDay = calendar.get(Calendar.DAY_OF_MONTH);
        DataGlobal.highScoreHor = calendar.get(Calendar.HOUR_OF_DAY);
        DataGlobal.highScoreMin = calendar.get(Calendar.MINUTE);
    }

    /**
     * モード・得点・日時を画面に表示
     */
    private void fillField() {
        // Shows the mode name, the score and the date. Modes 0 to 6 each pick a string and any
        // other mode leaves the mode text as it was; mode 3 labels the score "問" and the rest "点",
        // so 85 in mode 1 shows "85点".
        if (m_handler == null)
            m_handler = new NPHandler(m_activity);

        // リソースファイルに接続
        Resources res = m_activity.getResources();

        switch (DataGlobal.highScoreMode) {
        case 0:
            m_handler.setText(R.id.txt_mode,res.getString(R.string.txt_scoresougou));
            break;
        case 1:
            m_handler.setText(R.id.txt_mode,res.getString(R.string.txt_score_rank1));
            break;
        case 2:
            m_handler.setText(R.id.txt_mode,res.getString(R.string.txt_score_rank2));
            break;
        case 3:
            m_handler.setText(R.id.txt_mode,res.getString(R.string.txt_score_rank3));
            break;
        case 4:
            m_handler.setText(R.id.txt_mode,res.getString(R.string.txt_score_rank4));
            break;
        case 5:
            m_handler.setText(R.id.txt_mode,res.getString(R.string.txt_score_rank5));
            break;
        case 6:
            m_handler.setText(R.id.txt_mode,res.getString(R.string.txt_score_rank6));
            break;

        }

        txtAnswer.setText(String.valueOf(DataGlobal.highScoreAnswer)+ (DataGlobal.highScoreMode == 3 ? "問" : "点"));
        // Formats a 4-digit year, 2-digit month and day, and space-padded hour with 2-digit
        // minute; Calendar month 0 prints as 01.
        String str = String.format("%4d/%02d/%02d %2d:%02d", 
                DataGlobal.highScoreYear, 
                DataGlobal.highScoreMonth + 1, 
                DataGlobal.highScoreDay,
                DataGlobal.highScoreHor, 
                DataGlobal.highScoreMin);
        txtTime.setText(str);
    }

    /**
     * The handwriting view has its real height only after layout, so the right-hand buttons are
     * sized each time the window gains focus.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus == true) // フォーカスを得たとき
        {
            cmdBtnAdjust();
        }
    }

    // ボタン縦調整
    private void cmdBtnAdjust() {
        // Scales three 50 dp buttons and one 108 dp button to fill the handwriting view's height.
        // At density 3 these are 150 and 324 px, 774 in all; a 1000 px view gives a zoom of 1.292,
        // so heights of 193 and 418 px.
        float viewHeight = viewTegaki2.getHeight();

        float dip1 = 50;
        float dip2 = 108;

        // 画面密度で換算
        float recalc = DataGlobal.displayScaledDensity * dip1;
        // Converts dp to px rounded to the nearest pixel; these locals shadow the fields of the
        // same names.
        int btnSize1 = (int) (recalc + 0.5f);

        recalc = DataGlobal.displayScaledDensity * dip2;
        int btnSize2 = (int) (recalc + 0.5f);

        float textButtonAllArea = btnSize1 + btnSize1 + btnSize1 + btnSize2;
        float zoomRate = viewHeight / textButtonAllArea;

        int mBtnSize1;
        int mBtnSize2;
        int mBtnSize4;
        mBtnSize1 = (int) (btnSize1 * zoomRate);
        mBtnSize2 = (int) (btnSize2 * zoomRate);
        mBtnSize4 = mBtnSize2;

        // viewHeightがボタン合算領域より大きい
        float sumZoomHeight = mBtnSize1 + mBtnSize1 + mBtnSize1 + mBtnSize2;
        // Truncation leaves pixels over; in the example 193 * 3 + 418 = 997, so the 3 left over go
        // to the complete button, making it 421 px and the column exactly fill the view.
        if (viewHeight > sumZoomHeight) {
            // 減算して、その分を完了ボタンに足す
            float delHeight = viewHeight - sumZoomHeight;
            mBtnSize4 = (int) (mBtnSize2 + delHeight);
        }
        
        btnTegakiErase.setHeight(mBtnSize1);
        btnHenkanMode.setHeight(mBtnSize1);
        // The four sub-mode buttons use the small height too, since they sit in the same column
        // when shown.
        btnSelection_1.setHeight(mBtnSize1);
        btnSelection_2.setHeight(mBtnSize1);
        btnSelection_3.setHeight(mBtnSize1);
        btnSelection_4.setHeight(mBtnSize1);
        btnNextKouho.setHeight(mBtnSize1);
        btnComplete.setHeight(mBtnSize4);

        btnTegakiErase.setWidth((int) btn_tegaki_w1);
        btnHenkanMode.setWidth((int) btn_tegaki_w1);
        btnSelection_1.setWidth((int) btn_tegaki_w2);
        btnSelection_2.setWidth((int) btn_tegaki_w2);
        btnSelection_3.setWidth((int) btn_tegaki_w2);
        btnSelection_4.setWidth((int) btn_tegaki_w2);
        btnNextKouho.setWidth((int) btn_tegaki_w1);
        btnComplete.setWidth((int) btn_tegaki_w1);

    }

    /**
     * Scales the 480x800 background to the full screen width and 70% of the height; a 1080x1920
     * screen gives factors of 2.25 and 1.68.
     */
    private void backAdjust() {
        Matrix matrix = new Matrix();
        ImageView back = (ImageView) m_activity.findViewById(R.id.nameentry_bg);
        float scaleX = DataGlobal.screenWidth / 480f;
        float scaleY = (DataGlobal.screenHeight*.7f) / 800f;
        matrix.postScale(scaleX, scaleY);
        matrix.postTranslate(0, 0); // 移動位置PX値
        back.setScaleType(ImageView.ScaleType.MATRIX);
        back.setImageMatrix(matrix);
    }

    /**
     * Called each time the screen comes forward: sizes the buttons, attaches listeners, starts the
     * touch lock timer, fits the background and, when DataGlobal.au_tab is set, starts the sensors
     * and ticker.
     */
    @Override
    public void resume() {
        if (m_handler == null)
            m_handler = new NPHandler(m_activity);
        buttonSizeSetting();

        menuClickNo = -1;
        // One listener on the menu overlay handles every menu button by hit-testing coordinates,
        // instead of a listener on each button.
        viewMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onMenuButtonTouchEvent(v, event);
            }
        });

        View.OnClickListener buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickEvent(v);
            }
        };
        
        // All candidate buttons share one click listener, which finds the pressed button by
        // identity.
        for (int index = 0; index < btnInputKouho.length; index++) {
            btnInputKouho[index].setOnClickListener(buttonClickListener);
        }

        // Touches stay ignored until nip09_touroku.runprogram_t is cleared by this 1.1 s timer.
        doTouchoff();

        backAdjust();

        // Must be set before tateThread starts, or the new ticker's loop would end at once.
        tatetate = true;
        runprogram_tate = false;

        if (DataGlobal.au_tab) {
            SenserStart();
            tateThread();
        }

    }

    /**
     * Pauses drawing, detaches the menu listener and ends the ticker. With DataGlobal.au_tab set,
     * this relies on resume having assigned mSensorManager through SenserStart.
     */
    @Override
    public void stop() {
        viewTegaki2.pause();
        viewMenu.setOnTouchListener(null);
        if (DataGlobal.au_tab) {
            mSensorManager.unregisterListener(this);
        }
        tatetate = false;
    }

    /**
     * Like stop but leaves the drawing view and menu listener alone, and checks the sensor manager
     * for null first.
     */
    @Override
    public void sleep() {
        if (DataGlobal.au_tab) {
            if (mSensorManager != null) {
                mSensorManager.unregisterListener(this);
            }
        }
        tatetate = false;

    }

    /**
     * Drops view references and releases the pool and drawing view. Each try block swallows its
     * exception, so a failure partway through one block leaves that block's later fields as they
     * were while the following blocks still run.
     */
    @Override
    public void release() {
        
        try {
            viewMenu.destroyDrawingCache();
            viewMenu = null;
            rectButtons = null;

            enableButtons = null;
            mtx = null;
            btnTegakiExit.destroyDrawingCache();
            btnTegakiExit = null;
            btnTegakiAnswer.destroyDrawingCache();
            btnTegakiAnswer = null;
            btnTegakiErase.destroyDrawingCache();
            btnTegakiErase = null;
            btnInputKouho = null;
            btnHenkanMode.destroyDrawingCache();
            btnHenkanMode = null;
            btnNextKouho.destroyDrawingCache();
            btnNextKouho = null;
            btnComplete.destroyDrawingCache();
            btnComplete = null;
            henkanModeSw = null;
            savedEraseState = null;
            inProgress = null;
            btnSelection_1.destroyDrawingCache();
            btnSelection_1 = null;
            btnSelection_2.destroyDrawingCache();
            btnSelection_2 = null;
            btnSelection_3.destroyDrawingCache();
            btnSelection_3 = null;
            btnSelection_4.destroyDrawingCache();
            btnSelection_4 = null;
            nameBuff = null;
            bgBackup = null;
            txtAnswer.destroyDrawingCache();
            txtAnswer = null;
            txtTime.destroyDrawingCache();
            txtTime = null;
            gameTegakiHandler = null;
        } catch (Exception e) {
        }

        // Threads are not interrupted here; the save thread finishes its save and screen change on
        // its own.
        try {
            if (m_saveThread != null) {
                m_saveThread = null;
            }
            if (m_touchoff_t != null) {
                m_touchoff_t = null;
            }
        } catch (Exception e) {
        }

        try {
            scrollView.destroyDrawingCache();
            scrollView = null;
            viewTegaki2.destroyDrawingCache();
            viewTegaki2.release();
            viewTegaki2 = null;
            // Requests garbage collection once the drawing view has released its resources.
            System.gc();
        } catch (Exception e) {
        }

        if (m_soundPool != null) {
            try {
                m_soundPool.release();
            } catch (Exception e) {

            }
        }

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

        } catch (Exception e) {
        }

        // Clearing this field and tatetate both end the ticker loop, at the latest after its
        // current 250 ms sleep.
        if (m_tateThread != null) {
            try {
                m_tateThread = null;
            } catch (Exception e) {
            }

        }
        tatetate = false;

        // GameBase's release runs last, after this screen's own resources are gone.
        super.release();

    }

    /**
     * メニュータッチイベント
     */
    private boolean onMenuButtonTouchEvent(View view, MotionEvent event) {

        // While the touch lock or the portrait-only images are active, every event is consumed and
        // ignored.
        if (nip09_touroku.runprogram_t || runprogram_tate) {
            return true;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            if (!enableViewMenu) {
                return true;
            }
            // --------------------------------------------------
            // ダウン時の処理
            if (rectButtons == null) {
                initRectButtons();
            }

            int count = rectButtons.length;
            int i = 0;
            // Bounds are inclusive and the first enabled rectangle containing the point wins, so
            // sub-mode buttons 8 to 11 cannot be hit while the panel is hidden.
            for (i = 0; i < count; i++) {
                if (enableButtons[i]) {
                    Rect rect = rectButtons[i];
                    if (rect.left <= x && rect.top <= y && rect.right >= x
                            && rect.bottom >= y) {
                        break;
                    }
                }
            }
            // The loop ends with i equal to count only when no enabled rectangle matched.
            if (i < count) {
                menuClickNo = i;
            } else {
                menuClickNo = -1;
            }
            // A matched button is shown pressed and the event consumed; with no match the default
            // case returns false and leaves the event unconsumed.
            switch (menuClickNo) {
            case MENU_BTN_ANSWER:
                btnTegakiAnswer.setPressed(true);
                return true;
            case MENU_BTN_ERASE:
                btnTegakiErase.setPressed(true);
                return true;
            case MENU_BTN_SEIKAI:
                // The answer-index and mode cases fall out of the switch to the final return true.
                break;
            case MENU_BTN_MODE:
                btnHenkanMode.setPressed(true);
                break;
            case MENU_BTN_NEXT_KOUHO:
                btnNextKouho.setPressed(true);
                return true;
            case MENU_BTN_COMPLETE:
                btnComplete.setPressed(true);
                return true;
            case MENU_BTN_SELECTION1:
                btnSelection_1.setPressed(true);
                return true;
            case MENU_BTN_SELECTION2:
                btnSelection_2.setPressed(true);
                return true;
            case MENU_BTN_SELECTION3:
                btnSelection_3.setPressed(true);
                return true;
            case MENU_BTN_SELECTION4:
                btnSelection_4.setPressed(true);
                return true;
            default:
                return false;
            }

            // --------------------------------------------------
            return true;
        }

        // Acts on the button chosen at ACTION_DOWN; menuClickNo is overwritten by the next
        // ACTION_DOWN.
        if (action == MotionEvent.ACTION_UP) {
            if (!enableViewMenu) {
                return true;
            }
            // --------------------------------------------------
            // 離したときの処理
            switch (menuClickNo) {
            case MENU_BTN_ANSWER:
                btnTegakiAnswer.setPressed(false);
                onClickBtnNextActivity();
                return true;
            case MENU_BTN_ERASE:
                btnTegakiErase.setPressed(false);
                onClickBtnTegakiErase();
                return true;
            case MENU_BTN_SEIKAI:
                break;
            case MENU_BTN_MODE:
                btnHenkanMode.setPressed(false);
                onClickBtnHenkanMode();
                break;
            case MENU_BTN_NEXT_KOUHO:
                btnNextKouho.setPressed(false);
                onClickBtnNextKouho();
                return true;
            case MENU_BTN_COMPLETE:
                btnComplete.setPressed(false);
                onClickBtnComplete();
                return true;
            case MENU_BTN_SELECTION1:
                btnSelection_1.setPressed(false);
                onClickBtnSelection(1);
                return true;
            case MENU_BTN_SELECTION2:
                btnSelection_2.setPressed(false);
                onClickBtnSelection(2);
                return true;
            case MENU_BTN_SELECTION3:
                btnSelection_3.setPressed(false);
                onClickBtnSelection(3);
                return true;
            case MENU_BTN_SELECTION4:
                btnSelection_4.setPressed(false);
                onClickBtnSelection(4);
                return true;
            default:
                return false;
            }
            // --------------------------------------------------
            return true;
        }

        // Other actions, such as moves, are not consumed.
        return false;
    }

    /**
     * Builds the 12 hit rectangles from each button's global visible bounds and resets the enable
     * flags. Slots 3 and 4 stay empty rectangles at 0,0. Exit and answer are grown by 10 px on
     * every side; with DataGlobal.amazon set the answer rectangle is taken again and grown by 30
     * left, 40 up, 40 right and 10 down, so a 100..300 px span becomes 70..340.
     */
    public void initRectButtons() {
        Rect[] rects = new Rect[12];
        rectButtons = rects;
        rectButtons[0] = new Rect(); // btnTegakiExit
        rectButtons[1] = new Rect(); // btnTegakiAnswer
        rectButtons[2] = new Rect(); // btnTegakiErase

        rectButtons[3] = new Rect();
        rectButtons[4] = new Rect();
        rectButtons[5] = new Rect(); // btnHenkanMode
        rectButtons[6] = new Rect(); // btnNextKouho
        rectButtons[7] = new Rect(); // btnComplete
        rectButtons[8] = new Rect(); // btnSelection_1

        rectButtons[9] = new Rect(); // btnSelection_2
        rectButtons[10] = new Rect(); // btnSelection_3
        rectButtons[11] = new Rect(); // btnSelection_4

        btnHenkanMode.getGlobalVisibleRect(rectButtons[5]);
        btnNextKouho.getGlobalVisibleRect(rectButtons[6]);
        btnComplete.getGlobalVisibleRect(rectButtons[7]);
        btnSelection_1.getGlobalVisibleRect(rectButtons[8]);
        btnSelection_2.getGlobalVisibleRect(rectButtons[9]);
        btnSelection_3.getGlobalVisibleRect(rectButtons[10]);
        btnSelection_4.getGlobalVisibleRect(rectButtons[11]);

        // 活性／非活性フラグ
        boolean[] flgs = new boolean[12];
        // Defaults: slots 0 to 7 enabled and the four sub-mode slots disabled until
        // displaySelection opens them; savedEraseState starts true to match.
        enableButtons = flgs;
        enableButtons[0] = true; // タイトルへ
        enableButtons[1] = true; // 次へ
        enableButtons[2] = true; // 消す
        savedEraseState = true;
        enableButtons[3] = true;
        enableButtons[4] = true;
        enableButtons[5] = true; // 変換
        enableButtons[6] = true; // 次候補
        enableButtons[7] = true; // 完了
        enableButtons[8] = false; // サブモード1
        enableButtons[9] = false; // サブモード2
        enableButtons[10] = false; // サブモード3
        enableButtons[11] = false; // サブモード4

        btnTegakiExit.getGlobalVisibleRect(rectButtons[0]);
        rectButtons[0].left -= 10;
        rectButtons[0].top -= 10;
        rectButtons[0].right += 10;
        rectButtons[0].bottom += 10;
        btnTegakiAnswer.getGlobalVisibleRect(rectButtons[1]);
        rectButtons[1].left -= 10;
        rectButtons[1].top -= 10;
        rectButtons[1].right += 10;
        rectButtons[1].bottom += 10;

        btnTegakiErase.getGlobalVisibleRect(rectButtons[2]);
        // amazon端末では「次へ」の判定領域を広げる
        if (DataGlobal.amazon) {
            btnTegakiAnswer.getGlobalVisibleRect(rectButtons[1]);
            rectButtons[1].left -= 30;
            rectButtons[1].top -= 40;
            rectButtons[1].right += 40;
            rectButtons[1].bottom += 10;
        }
    }

    /**
     * 候補ボタンのクリックイベント
     */
    private void onButtonClickEvent(View view) {
        // Ignored while the menu is disabled; otherwise the clicked view is matched by identity to
        // one of the 20 candidates.
        if (!enableViewMenu) {
            return;
        }
        for (int i = 0; i < 20; i++) {
            if (view.equals(btnInputKouho[i])) {
                onClickBtnScoreInputKouho(i);
                break;
            }
        }
    }

    /**
     * クリックされた候補ボタンの文字を名前に追加
     */
    public void onClickBtnScoreInputKouho(int i) {
        // Appends the first character of the tapped button's text when a slot is free, then clears
        // the drawing and candidates. The sound below plays even when the name is full.
        if (inseartPos < 8) {
            nameBuff[inseartPos] = btnInputKouho[i].getText().toString()
                    .charAt(0);
            if (inseartPos < 8) {
                inseartPos++;
            }
            dispNameBuff();
            clearAndHideBtn();
        }
        // Each sound plays only when SoundStatus reports true, DataGlobal.global_save_se is set
        // and DataGlobal.isSoundStatusResult is false; the same test guards every sound in this
        // class.
        if (SoundStatus.SoundStatusResult(m_activity)
                && DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
            try {
                m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
            } catch (Exception e) {

            }
        }
    }

    /**
     * ランクのデータをスライドさせる
     */
    private void copyRank(int p_inPosFrom, int p_inPosTo) {
        // Copies one ranking entry from slot p_inPosFrom to p_inPosTo within the current mode:
        // name and title (8 characters each), score and date fields, loading the ranking first if
        // it isn't loaded.
        if (DataGlobal.saveRank == null) {
            DataGlobal.saveRank = new RankSaveCommon();
            DataGlobal.saveRank.loadRank(m_activity.getApplicationContext());
        }

        int mode = DataGlobal.highScoreMode;
        System.arraycopy(/* src */DataGlobal.saveRank.theRank.name[mode][p_inPosFrom], 0,
                /* dest */DataGlobal.saveRank.theRank.name[mode][p_inPosTo], 0, /* len */
                8);
        System.arraycopy(/* src */DataGlobal.saveRank.theRank.title[mode][p_inPosFrom], 0,
                /* dest */DataGlobal.saveRank.theRank.title[mode][p_inPosTo], 0, /* len */
                8);
        DataGlobal.saveRank.theRank.score[mode][p_inPosTo] =
                DataGlobal.saveRank.theRank.score[mode][p_inPosFrom];
        DataGlobal.saveRank.theRank.year[mode][p_inPosTo] =
                DataGlobal.saveRank.theRank.year[mode][p_inPosFrom];
        DataGlobal.saveRank.theRank.month[mode][p_inPosTo] =
                DataGlobal.saveRank.theRank.month[mode][p_inPosFrom];
        DataGlobal.saveRank.theRank.day[mode][p_inPosTo] =
                DataGlobal.saveRank.theRank.day[mode][p_inPosFrom];
        DataGlobal.saveRank.theRank.hour[mode][p_inPosTo] =
                DataGlobal.saveRank.theRank.hour[mode][p_inPosFrom];
        DataGlobal.saveRank.theRank.minute[mode][p_inPosTo] =
                DataGlobal.saveRank.theRank.minute[mode][p_inPosFrom];
    }

    private void rankMove() {

        // Copies run from the bottom up so each entry is read before it is overwritten; for rank 1
        // the order 3→4, 2→3, 1→2 leaves slot 1 free and drops slot 4. Rank 4 or any other value
        // moves nothing, so that slot is simply overwritten.
        switch (DataGlobal.highScoreRank) {
        case 0:
            copyRank(3, 4);
            copyRank(2, 3);
            copyRank(1, 2);
            copyRank(0, 1);
            break;
        case 1:
            copyRank(3, 4);
            copyRank(2, 3);
            copyRank(1, 2);
            break;
        case 2:
            copyRank(3, 4);
            copyRank(2, 3);
            break;
        case 3:
            copyRank(3, 4);
            break;
        }
    }

    /**
     * データを記録し、スコア画面へ遷移
     */
    public void onClickBtnNextActivity() {

        // A save already in progress makes further taps do nothing.
        if (m_saveThread != null) {
            return;
        }

        if (DataGlobal.saveRank == null) {
            DataGlobal.saveRank = new RankSaveCommon();
            DataGlobal.saveRank.loadRank(m_activity.getApplicationContext());
        }

        // Shifts the lower ranks down to free the slot at highScoreRank, which is filled below.
        rankMove(); // ランク移動

        RankSaveCommon.RankData rd = DataGlobal.saveRank.theRank;

        /* ユーザーデータに変更を適用 */
        int mode = DataGlobal.highScoreMode;
        int pos = DataGlobal.highScoreRank;

        // Writes the entry at (mode, rank): the 8 name characters, the title, the score and the
        // date from setTime.
        System.arraycopy(/* src */nameBuff, 0, /* dest */rd.name[mode][pos], 0, /* len */
                8);

        // 称号を全角空白で埋めてからセット
        for (int i = 0; i < 8; i++) {
            // Fills the title with full-width spaces first, so a title shorter than 8 leaves the
            // rest blank; one longer than 8 would make the copy below throw.
            rd.title[mode][pos][i] = '　';
        }

        System.arraycopy(/* src */DataGlobal.highScoreTitle, 0, /* dest */
                rd.title[mode][pos], 0, /* len */DataGlobal.highScoreTitle.length);

        rd.score[mode][pos] = DataGlobal.highScoreAnswer;
        rd.year[mode][pos] = DataGlobal.highScoreYear;
        rd.month[mode][pos] = DataGlobal.highScoreMonth;
        rd.day[mode][pos] = DataGlobal.highScoreDay;
        rd.hour[mode][pos] = DataGlobal.highScoreHor;
        rd.minute[mode][pos] = DataGlobal.highScoreMin;
        // The name also goes to highScoreName and to the saved last name so the next entry starts
        // from it.
        System
                .arraycopy(/* src */nameBuff, 0, /* dest */DataGlobal.highScoreName, 0, /* len */
                        8);
        System.arraycopy(/* src */nameBuff, 0, /* dest */DataGlobal.saveRank.theRank.lastName,
                0, /* len */8);
        DataGlobal.saveRank.theRank.lastNamePos = inseartPos;
        // Saving and leaving the screen run off the UI thread: the ranking is written, the
        // interstitial flag is set, the score display activity starts with a slide transition and
        // this activity finishes.
        m_saveThread = new Thread(new Runnable() {

            @Override
            public void run() {

        DataGlobal.saveRank.saveRank(m_activity.getApplicationContext());
        // 画面遷移

        Intent intent = new Intent(m_activity.getApplicationContext(),
                nip09_scoredisp2.class);

        nip09_touroku.nextPageInterstitialTouroku = true;
        m_activity.startActivity(intent);
        m_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        m_activity.finish();
            }
        });
        // m_saveThread is never cleared here, so the guard at the top holds for the rest of this
        // screen's life.
        m_saveThread.start();

        if (SoundStatus.SoundStatusResult(m_activity)
                && DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
            try {
                m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
            } catch (Exception e) {

            }
        }
    }


    /**
     * 消すボタンのクリックイベント
     */
    private void onClickBtnTegakiErase() {
        // Acts as backspace or candidate clear. The erase sound plays before the enable checks, so
        // it plays even when erasing is disabled.
        if (SoundStatus.SoundStatusResult(m_activity)
                && DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
            try {
                m_soundPool.play(m_sounds[1], 0.9f, 0.9f, 0, 0, 1.0f);
            } catch (Exception e) {

            }
        }

        if (!enableViewMenu) {
            return;
        }

        if (!enableButtons[2]) {
            return;
        }

        if (inProgress) {
            clearAndHideBtn();
        } else {
            // バックスペース
            if (inseartPos > 0) {
                // Backspace writes a full-width space into the freed slot; from position 3, slot 2
                // is blanked and inseartPos becomes 2.
                nameBuff[--inseartPos] = '　';
                dispNameBuff();
            }
        }
    }

    /**
     * 手書き領域と候補ボタンをクリア
     */
    private void clearAndHideBtn() {
        // Clears strokes and candidates and returns the bottom buttons to their no-input state:
        // erase glyph, "スペース" label and inProgress false.
        if (m_handler == null)
            m_handler = new NPHandler(m_activity);
        viewTegaki2.clear();
        viewTegaki2.clearBuff();
        // INVISIBLE here keeps the 20 buttons' room in the strip, unlike the GONE used when
        // candidates are redrawn.
        m_handler.setVisibility(R.id.btn_kouho_20, View.INVISIBLE);
        m_handler.setVisibility(R.id.btn_kouho_19, View.INVISIBLE);
        m_handler.setVisibility(R.id.btn_kouho_18, View.INVISIBLE);
        m_handler.setVisibility(R.id.btn_kouho_17, View.INVISIBLE);
        m_handler.setVisibility(R.id.btn_kouho_16, View.INVISIBLE);
        m_handler.setVisibility(R.id.btn_kouho_15, View.INVISIBLE);
        m_handler.setVisibility(R.id.btn_kouho_14, View.INVISIBLE);
        m_handler.setVisibility(R.id.btn_kouho_13, View.INVISIBLE);
        m_handler.setVisibility(R.id.btn_kouho_12, View.INVISIBLE);
        m_handler.setVisibility(R.id.btn_kouho_11, View.INVISIBLE);
        m_handler.setVisibility(R.id.btn_kouho_10, View.INVISIBLE);
        m_handler.setVisibility(R.id.btn_kouho_9, View.INVISIBLE);
        m_handler.setVisibility(R.id.btn_kouho_8, View.INVISIBLE);
        m_handler.setVisibility(R.id.btn_kouho_7, View.INVISIBLE);
        m_handler.setVisibility(R.id.btn_kouho_6, View.INVISIBLE);
        m_handler.setVisibility(R.id.btn_kouho_5, View.INVISIBLE);
        m_handler.setVisibility(R.id.btn_kouho_4, View.INVISIBLE);
        m_handler.setVisibility(R.id.btn_kouho_3, View.INVISIBLE);
        m_handler.setVisibility(R.id.btn_kouho_2, View.INVISIBLE);
        m_handler.setVisibility(R.id.btn_kouho_1, View.INVISIBLE);
        changeBtnBS(true);
        m_handler.setText(R.id.btn_tegaki_kouho, "スペース");
        inProgress = false;
        // Sends message id btn_kouho_1 with layout 1, which makes msgHandler invalidate that view.
        m_handler.callHandler(this, R.id.btn_kouho_1, 1);
        // Removes the highlight but leaves DataGlobal.kouhoPos unchanged; proposal moves it to 0
        // when new candidates arrive.
        btnInputKouho[DataGlobal.kouhoPos].setBackgroundDrawable(bgBackup);

        // On SDK levels above 20 a second clear of the drawing is posted, so it runs after
        // messages already queued on the handler.
        if (Build.VERSION.SDK_INT > 20) {
            System.gc();
            if (m_handler == null)
                m_handler = new NPHandler(m_activity);
            if (m_handler != null) {
                m_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            viewTegaki2.clear();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }

    /**
     * 選択中の候補から offset 番目の文字を名前に追加
     * @param offset
     */
    public void onClickBtnKouhoPickup(int offset) {
        // Takes the character at kouhoPos + offset from the candidate string. With 3 candidates
        // and kouhoPos 2, offset 0 needs a length of at least 3 and picks the third; offset 1
        // needs 4 and does nothing, as does an empty string.
        String selectText =
                viewTegaki2.getKouhoString().toString();
        int inLen = selectText.length();
        if (inLen > 0
                && inLen >= DataGlobal.kouhoPos + offset + 1) {
            selectText =
                    selectText.substring(DataGlobal.kouhoPos + offset, DataGlobal.kouhoPos + offset + 1);
            if (inseartPos < 8) {
                nameBuff[inseartPos] = selectText.charAt(0);
                if (inseartPos < 8) {
                    inseartPos++;
                }
                dispNameBuff();

                // 候補文字を消す
                clearAndHideBtn();
            }
        }
    }


    /**
     * While candidates are shown this moves the highlight to the next one; otherwise it inserts a
     * full-width space as long as the name has room.
     */
    public void onClickBtnNextKouho() {
        if (SoundStatus.SoundStatusResult(m_activity)
                && DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
            try {
                m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
            } catch (Exception e) {

            }
        }
        actualBtnHSize = (int) btn_kouho_size; // 実際のボタンの幅

        if (inProgress) {
            btnNextKouhoV8Scroll();
        } else {
            // スペース
            if (inseartPos < 8) {
                nameBuff[inseartPos] = '　';
                if (inseartPos < 8) {
                    inseartPos++;
                }
                dispNameBuff();
            }
        }
    }

    /**
     * Moves the highlight forward through at most 20 candidates, wrapping to 0 and scrolling back
     * to the start after the last one. It then scrolls so the highlight stays visible: 1080 px /
     * 155 px = 6 buttons fit, so position 8 scrolls by 2 * 155 = 310 px and positions up to 6
     * don't scroll.
     */
    private void btnNextKouhoV8Scroll() {
        int intLen = viewTegaki2.getKouhoString().toString().length();
        if (intLen >= 20) {
            intLen = 20;
        }
        int posFrom = DataGlobal.kouhoPos;
        DataGlobal.kouhoPos++;
        if (intLen <= DataGlobal.kouhoPos) { // ループ
            DataGlobal.kouhoPos = 0;
            try {
                scrollView.smoothScrollTo(0, 0);
            } catch (Exception e) {
            }
        }
        selectNextKouho(DataGlobal.kouhoPos, posFrom);
        int deviceScreenSize = getCurrentDevicesScreenWidth() / actualBtnHSize;
        int inScrollX = DataGlobal.kouhoPos - deviceScreenSize;
        if (inScrollX <= 0) {
            return;
        }
        try {
            scrollView.smoothScrollTo(inScrollX * actualBtnHSize, 0);
        } catch (Exception e) {
        }
    }

    private int getCurrentDevicesScreenWidth() {
        return (int)DataGlobal.screenWidth;
    }

    /**
     * Restores the plain background on the old position and applies the stateful highlight
     * drawable to the new one.
     */
    private void selectNextKouho(int posTo, int posFrom) {
        btnInputKouho[posFrom].setBackgroundDrawable(bgBackup);
        btnInputKouho[posTo]
                .setBackgroundResource(R.drawable.btn_whiteblue_stateful);
    }

    /**
     * 入力された名前の表示を更新
     */
    private void dispNameBuff() {
        // Shows the first inseartPos characters followed by "＿" as a cursor, so two characters
        // display as three, then saves the name and position at once on the calling thread.
        if (m_handler == null)
            m_handler = new NPHandler(m_activity);
        String title = "";
        for (int i = 0; i < inseartPos; i++) {
            title += String.valueOf(nameBuff[i]);
        }
        title += "＿";
        m_handler.setText(R.id.txt_name, title);

        if (DataGlobal.saveRank == null) {
            DataGlobal.saveRank = new RankSaveCommon();
            DataGlobal.saveRank.loadRank(m_activity.getApplicationContext());
        }

        // 入力の度に保存
        DataGlobal.saveRank.theRank.lastName = nameBuff;
        DataGlobal.saveRank.theRank.lastNamePos = inseartPos;

        System.arraycopy(/* src */nameBuff, 0, /* dest */DataGlobal.saveRank.theRank.lastName, 0,
                /* len */8);

        DataGlobal.saveRank.saveRank(m_activity.getApplicationContext());

    }

    /**
     * With the panel closed, opens the four sub-mode buttons; with it open, behaves like choosing
     * mode 0, which also closes the panel.
     */
    public void onClickBtnHenkanMode() {
        if (SoundStatus.SoundStatusResult(m_activity)
                && DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
            try {
                m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
            } catch (Exception e) {

            }
        }
        if (!henkanModeSw) {
            toggleHenkanMode(); // 変換モードの表示を切り替え
        } else {
            onClickBtnSelection(0);
        }
    }

    /**
     * 変換モードの表示を切り替え
     */
    private void toggleHenkanMode() {
        // Opening disables erase, next candidate and complete, shows the four sub-mode buttons and
        // sets the label. Closing restores those three and hides the panel, leaving the label as
        // onClickBtnSelection set it.
        if (m_handler == null)
            m_handler = new NPHandler(m_activity);
        Resources res = m_activity.getResources();
        if (!henkanModeSw) { // オン表示へ
            henkanModeSw = true;
            disableOtherBtns();
            displaySelection(true);
            m_handler.setText(R.id.btn_tegaki_mode,
                    res.getString(R.string.btn_touroku_subete));
        } else { // オフ表示へ
            henkanModeSw = false;
            enableOtherBtns();
            displaySelection(false);
        }
    }

    /**
     * Commits the highlighted candidate, the one at kouhoPos with offset 0.
     */
    public void onClickBtnComplete() {
        if (SoundStatus.SoundStatusResult(m_activity)
                && DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
            try {
                m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
            } catch (Exception e) {

            }
        }
        // 完了ボタン
        onClickBtnKouhoPickup(0);
    }

    /**
     * Sets the mode label and recognizer mode for choices 1 to 4, restores the starting mode for 0
     * and leaves both unchanged for anything else. It then re-reads candidates, shows them with
     * the first highlighted and toggles the panel, which closes it because every caller reaches
     * here with the panel open.
     */
    public void onClickBtnSelection(int mode) {
        if (SoundStatus.SoundStatusResult(m_activity)
                && DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
            try {
                m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
            } catch (Exception e) {

            }
        }
        if (m_handler == null)
            m_handler = new NPHandler(m_activity);
        Resources res = m_activity.getResources();
        switch (mode) {
        case 1:
            m_handler.setText(R.id.btn_tegaki_mode,
                    res.getString(R.string.btn_touroku_selection1));
            TegakiEngine.setMode((short) 3120);
            break;
        case 2:
            m_handler.setText(R.id.btn_tegaki_mode,
                    res.getString(R.string.btn_touroku_selection2));
            TegakiEngine.setMode((short) 12);
            break;

        case 3:
            m_handler.setText(R.id.btn_tegaki_mode,
                    res.getString(R.string.btn_touroku_selection3));
            TegakiEngine.setMode((short) 2);
            break;

        case 4:
            m_handler.setText(R.id.btn_tegaki_mode,
                    res.getString(R.string.btn_touroku_selection4));
            TegakiEngine.setMode((short) 1);
            break;

        case 0:
            m_handler.setText(R.id.btn_tegaki_mode,
                    res.getString(R.string.btn_touroku_subete));
            TegakiEngine.setMode((short) 3135);
            break;

        default:
        }
        viewTegaki2.refreshKouho();
        proposal();
        toggleHenkanMode(); // 変換モードの表示を切り替え
    }

    /**
     * 変換モード用インターフェース表示制御
     * 
     * @param viewset false:非表示
     *            true:表示
     */
    public void displaySelection(Boolean viewset) {
        // Visibility and enableButtons[8..11] change together, so hidden sub-mode buttons cannot
        // be hit. GONE removes them from the layout.
        if (m_handler == null)
            m_handler = new NPHandler(m_activity);
        if (viewset) {
            m_handler.setVisibility(R.id.btn_tegaki_mode1, View.VISIBLE);
            m_handler.setVisibility(R.id.btn_tegaki_mode2, View.VISIBLE);
            m_handler.setVisibility(R.id.btn_tegaki_mode3, View.VISIBLE);
            m_handler.setVisibility(R.id.btn_tegaki_mode4, View.VISIBLE);

            enableButtons[8] = true;
            enableButtons[9] = true;
            enableButtons[10] = true;
            enableButtons[11] = true;
        } else {
            m_handler.setVisibility(R.id.btn_tegaki_mode1, View.GONE);
            m_handler.setVisibility(R.id.btn_tegaki_mode2, View.GONE);
            m_handler.setVisibility(R.id.btn_tegaki_mode3, View.GONE);
            m_handler.setVisibility(R.id.btn_tegaki_mode4, View.GONE);
            enableButtons[8] = false;
            enableButtons[9] = false;
            enableButtons[10] = false;
            enableButtons[11] = false;
        }
    }

    public void disableOtherBtns() {
        // Remembers erase's current flag so enableOtherBtns can restore it; next candidate and
        // complete are always turned back on.
        savedEraseState = enableButtons[2];
        enableButtons[2] = false;
        enableButtons[6] = false;
        enableButtons[7] = false;
    }

    public void enableOtherBtns() {
        enableButtons[2] = savedEraseState;
        enableButtons[6] = true;
        enableButtons[7] = true;
    }

    /**
     * 推奨候補を出す
     */
    public void proposal() {
        // 選択表示中の候補をoff
        btnInputKouho[DataGlobal.kouhoPos].setBackgroundDrawable(bgBackup);
        // 一個目を選択表示
        DataGlobal.kouhoPos = 0;
        btnInputKouho[DataGlobal.kouhoPos].setBackgroundResource(R.drawable.btn_whiteblue_stateful);
        displayKouho();
        scrollView.scrollTo(0, 0);
    }

    /* 候補を表示させる */
    public void displayKouho() {

        if (m_handler == null)
            m_handler = new NPHandler(m_activity);

        String temP = viewTegaki2.getKouhoString().toString();
        int intLen = temP.length();

        // 初期化
        m_handler.setVisibility(R.id.btn_kouho_20, View.GONE);
        m_handler.setVisibility(R.id.btn_kouho_19, View.GONE);
        m_handler.setVisibility(R.id.btn_kouho_18, View.GONE);
        m_handler.setVisibility(R.id.btn_kouho_17, View.GONE);
        m_handler.setVisibility(R.id.btn_kouho_16, View.GONE);
        m_handler.setVisibility(R.id.btn_kouho_15, View.GONE);
        m_handler.setVisibility(R.id.btn_kouho_14, View.GONE);
        m_handler.setVisibility(R.id.btn_kouho_13, View.GONE);
        m_handler.setVisibility(R.id.btn_kouho_12, View.GONE);
        m_handler.setVisibility(R.id.btn_kouho_11, View.GONE);
        m_handler.setVisibility(R.id.btn_kouho_10, View.GONE);
        m_handler.setVisibility(R.id.btn_kouho_9, View.GONE);
        m_handler.setVisibility(R.id.btn_kouho_8, View.GONE);
        m_handler.setVisibility(R.id.btn_kouho_7, View.GONE);
        m_handler.setVisibility(R.id.btn_kouho_6, View.GONE);
        m_handler.setVisibility(R.id.btn_kouho_5, View.GONE);
        m_handler.setVisibility(R.id.btn_kouho_4, View.GONE);
        m_handler.setVisibility(R.id.btn_kouho_3, View.GONE);
        m_handler.setVisibility(R.id.btn_kouho_2, View.GONE);
        // Button 1 is INVISIBLE rather than GONE, so it keeps its place in the layout even with no
        // candidates.
        m_handler.setVisibility(R.id.btn_kouho_1, View.INVISIBLE);

        if (intLen >= 20) {
            intLen = 20;
        }

        // 候補の数だけボタンに文字をセットして表示（フォールスルー）
        switch (intLen) {
        // Each case falls through to the next, so entering at intLen fills every button from
        // intLen down to 1.
        case 20:
            m_handler.setText(R.id.btn_kouho_20, temP.substring(19, 20));
            m_handler.setVisibility(R.id.btn_kouho_20, View.VISIBLE);
        case 19:
            m_handler.setText(R.id.btn_kouho_19, temP.substring(18, 19));
            m_handler.setVisibility(R.id.btn_kouho_19, View.VISIBLE);
        case 18:
            m_handler.setText(R.id.btn_kouho_18, temP.substring(17, 18));
            m_handler.setVisibility(R.id.btn_kouho_18, View.VISIBLE);
        case 17:
            m_handler.setText(R.id.btn_kouho_17, temP.substring(16, 17));
            m_handler.setVisibility(R.id.btn_kouho_17, View.VISIBLE);
        case 16:
            m_handler.setText(R.id.btn_kouho_16, temP.substring(15, 16));
            m_handler.setVisibility(R.id.btn_kouho_16, View.VISIBLE);
        case 15:
            m_handler.setText(R.id.btn_kouho_15, temP.substring(14, 15));
            m_handler.setVisibility(R.id.btn_kouho_15, View.VISIBLE);
        case 14:
            m_handler.setText(R.id.btn_kouho_14, temP.substring(13, 14));
            m_handler.setVisibility(R.id.btn_kouho_14, View.VISIBLE);
        case 13:
            m_handler.setText(R.id.btn_kouho_13, temP.substring(12, 13));
            m_handler.setVisibility(R.id.btn_kouho_13, View.VISIBLE);
        case 12:
            m_handler.setText(R.id.btn_kouho_12, temP.substring(11, 12));
            m_handler.setVisibility(R.id.btn_kouho_12, View.VISIBLE);
        case 11:
            m_handler.setText(R.id.btn_kouho_11, temP.substring(10, 11));
            m_handler.setVisibility(R.id.btn_kouho_11, View.VISIBLE);
        case 10:
            m_handler.setText(R.id.btn_kouho_10, temP.substring(9, 10));
            m_handler.setVisibility(R.id.btn_kouho_10, View.VISIBLE);
        case 9:
            m_handler.setText(R.id.btn_kouho_9, temP.substring(8, 9));
            m_handler.setVisibility(R.id.btn_kouho_9, View.VISIBLE);
        case 8:
            m_handler.setText(R.id.btn_kouho_8, temP.substring(7, 8));
            m_handler.setVisibility(R.id.btn_kouho_8, View.VISIBLE);
        case 7:
            m_handler.setText(R.id.btn_kouho_7, temP.substring(6, 7));
            m_handler.setVisibility(R.id.btn_kouho_7, View.VISIBLE);
        case 6:
            m_handler.setText(R.id.btn_kouho_6, temP.substring(5, 6));
            m_handler.setVisibility(R.id.btn_kouho_6, View.VISIBLE);
        case 5:
            m_handler.setText(R.id.btn_kouho_5, temP.substring(4, 5));
            m_handler.setVisibility(R.id.btn_kouho_5, View.VISIBLE);
        case 4:
            m_handler.setText(R.id.btn_kouho_4, temP.substring(3, 4));
            m_handler.setVisibility(R.id.btn_kouho_4, View.VISIBLE);
        case 3:
            m_handler.setText(R.id.btn_kouho_3, temP.substring(2, 3));
            m_handler.setVisibility(R.id.btn_kouho_3, View.VISIBLE);
        case 2:
            m_handler.setText(R.id.btn_kouho_2, temP.substring(1, 2));
            m_handler.setVisibility(R.id.btn_kouho_2, View.VISIBLE);
        case 1:
            m_handler.setText(R.id.btn_kouho_1, temP.substring(0, 1));
            m_handler.setVisibility(R.id.btn_kouho_1, View.VISIBLE);
        }
    }

    /**
     * true: 記号フォントで表示　false: 「消す」で表示
     */
    private void changeBtnBS(boolean bsIsKeshi) {
        // true puts the U+3043 glyph in TTEditFont_3042 at size setToku on the erase button; false
        // shows "消す" at size set1. buttonSizeSetting reads this label back to choose the text size
        // again.
        if (m_handler == null)
            m_handler = new NPHandler(m_activity);
        if (bsIsKeshi) {
            btnTegakiErase.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
            if (DataGlobal.TTEditFont_3042 != null || DataGlobal.TTEditFont_3042 != Typeface.MONOSPACE) {
                DataFont.loadTTEditFont_3042(m_activity);
            }
            if (DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
                DataFont.loadUtrillo0208Font(m_activity);
            }
            if (DataGlobal.UtrilloProM_rot_line != null || DataGlobal.UtrilloProM_rot_line != Typeface.MONOSPACE) {
                DataFont.load_UtrilloPro_M_rot_line(m_activity);
            }
            if (DataGlobal.TTEditFont_3042 == null && DataGlobal.TTEditFont_3042 == Typeface.MONOSPACE) {
                btnTegakiErase.setText("");
            } else {
                btnTegakiErase.setTypeface(DataGlobal.TTEditFont_3042);
                btnTegakiErase.setTextSize(setToku);
                btnTegakiErase.setText("\u3043");
            }
        } else {
            btnTegakiErase.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
            // With DataGlobal.amazon set the text label uses the sans-serif face, otherwise
            // monospace; IPAX0208Gothic may replace either below.
            if (DataGlobal.amazon) {
                btnTegakiErase.setTypeface(Typeface.SANS_SERIF);
            } else {
                btnTegakiErase.setTypeface(Typeface.MONOSPACE);
            }
            btnTegakiErase.setTextSize(set1);
            btnTegakiErase.setText("消す");
            if (DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
                btnTegakiErase.setTypeface(DataGlobal.IPAX0208Gothic);
            }
            m_handler.setVisibility(R.id.btn_tegaki_erase, View.VISIBLE);
        }
    }

    @Override
    public void msgHandler(int msg, int layout) {
        if (layout == 1) {
            TextView title = (TextView) m_activity.findViewById(msg);
            if (title != null)
                title.invalidate();
        }
    }


    /**
     * Keeps touches locked for 1.1 s after resume; the flag is cleared in the catch too, so an
     * interrupted sleep also unlocks.
     */
    public void doTouchoff() {

        m_touchoff_t = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(1100);
                    nip09_touroku.runprogram_t = false;
                    

                } catch (Exception e) {
                    nip09_touroku.runprogram_t = false;
                    
                }
            }
        });
        m_touchoff_t.start();
    }


    /**
     * Sizes the top buttons and text from a base width of the shorter screen side / 6 and a height
     * of that / 1.8, so a 1080 px side gives 180 by 100 px. It also sets the font sizes of the
     * candidate strip and right-hand column.
     */
    private void buttonSizeSetting() {

        LogUtil.d("NP", "==== GameTop#buttonSizeSetting START ====");
        if (null == m_UtilCalculate)
            m_UtilCalculate = new UtilCalculate();
        float resultSetW = DataGlobal.screenWidth;
        float resultSetH = DataGlobal.screenHeight;
        // ボタン 基準サイズの算出
        int calcBaseW = 6;
        int btnBaseH;
        int btnBaseW;
        if (resultSetW > resultSetH) {
            resultSetW = resultSetH;
        }
        btnBaseW = (int) (resultSetW / calcBaseW);
        btnBaseH = (int) (btnBaseW / 1.8f);

        if (DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
            btnTegakiAnswer.setTypeface(DataGlobal.IPAX0208Gothic);
            txtTegakiTitle.setTypeface(DataGlobal.IPAX0208Gothic);
        }

        // 上
        int biBtnMergin = (int) (DataGlobal.displayScaledDensity * 6); // ボタンのマージン
        int textSize = m_UtilCalculate.utcTextSizeCalculate(0,
                btnBaseW * 4, 11.5f);
        int Answertextsize =m_UtilCalculate.utcTextSizeCalculate(0,btnBaseW, 3.5f);
        m_UtilCalculate.utcTextSizeCalculate(0,btnBaseW, 2f);
        m_UtilCalculate.utcTextSizeCalculate(1,btnBaseW, 23.5f);
        
        
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                btnBaseW, btnBaseH);
        layoutParams.setMargins(biBtnMergin, // left
                biBtnMergin, // top
                biBtnMergin, // right
                biBtnMergin);// bottom
        LinearLayout.LayoutParams layoutParamsBack = new LinearLayout.LayoutParams((btnBaseW*2), btnBaseH);
        layoutParamsBack.setMargins(biBtnMergin, // left
                biBtnMergin, // top
                biBtnMergin, // right
                biBtnMergin); // bottom

        btnTegakiExit.setLayoutParams(layoutParams);
        btnTegakiAnswer.setLayoutParams(layoutParams);
        btnTegakiAnswer.setTextSize(Answertextsize);
        txtTegakiTitle.setTextSize(textSize);
        // 端末のdpiによって、自動でサイズ調整されるようにした
        float dpSize = m_UtilCalculate.utcTextSizeCalculate(1, (int) DataGlobal.screenWidth,
                15.0f);
        tourokuview10.setTextSize(dpSize);
        tourokuview11.setTextSize(dpSize);
        tourokuview12.setTextSize(dpSize);
        tourokuview14.setTextSize(dpSize);
        tourokuview16.setTextSize(dpSize);
        tourokuview17.setTextSize(dpSize);
        txtAnswer.setTextSize(dpSize);
        txtTime.setTextSize(dpSize);
        
        if (DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
            tourokuview10.setTypeface(DataGlobal.IPAX0208Gothic);
            tourokuview11.setTypeface(DataGlobal.IPAX0208Gothic);
            tourokuview12.setTypeface(DataGlobal.IPAX0208Gothic);
            tourokuview14.setTypeface(DataGlobal.IPAX0208Gothic);
            tourokuview16.setTypeface(DataGlobal.IPAX0208Gothic);
            tourokuview17.setTypeface(DataGlobal.IPAX0208Gothic);
            txtAnswer.setTypeface(DataGlobal.IPAX0208Gothic);
            txtTime.setTypeface(DataGlobal.IPAX0208Gothic);
        }

        tourokuspace_textsize1 = m_UtilCalculate.utcTextSizeCalculate(0,(int)(btnBaseH*0.2f), 1.0f);

        tourokuViewSpace01.setTextSize(tourokuspace_textsize1);
        tourokuViewSpace02.setTextSize(tourokuspace_textsize1);
        tourokuViewSpace03.setTextSize(tourokuspace_textsize1);
        tourokuViewSpace04.setTextSize(tourokuspace_textsize1); 
        tourokuViewSpace05.setTextSize(tourokuspace_textsize1*1.5f);
        // Candidate text size follows the candidate button's side so the characters scale with the
        // strip.
        kouhoFontSize = m_UtilCalculate.utcTextSizeCalculate(0,
                (int) btn_kouho_size, 1.25f);
        for (int i = 0; i < 20; i++) {
            btnInputKouho[i].setTextSize(kouhoFontSize);
            btnInputKouho[i].setBackgroundDrawable(bgBackup);
            if (DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
                btnInputKouho[i].setTypeface(DataGlobal.IPAX0208Gothic);
            }
        }

        // Right-hand column text sizes derive from btn_tegaki_w1 with different divisors; set3
        // goes to the first sub-mode button only.
        set2 = m_UtilCalculate.utcTextSizeCalculate(0,
                (int) btn_tegaki_w1, 5);
        set1 = m_UtilCalculate.utcTextSizeCalculate(0,
                (int) btn_tegaki_w1, 4.5f);
        set3 = m_UtilCalculate.utcTextSizeCalculate(0,
                (int) btn_tegaki_w1, 6);
        setToku = m_UtilCalculate.utcTextSizeCalculate(
                0, (int) btn_tegaki_w1, 2.5f);
        if (btnTegakiErase == null) {
            btnTegakiErase = (Button) m_activity.findViewById(R.id.btn_tegaki_erase);
        }
        String btnTegakiEraseText = btnTegakiErase.getText().toString();
        LogUtil.d("NP", "111111111111111 btnTegakiErase btnTegakiEraseText === " + btnTegakiEraseText);
        // Keeps the erase button's size consistent with whichever label changeBtnBS last set.
        if ("消す".equals(btnTegakiEraseText)) {
            btnTegakiErase.setTextSize(set1);
        }else {
            btnTegakiErase.setTextSize(setToku);
        }
        btnHenkanMode.setTextSize(set2);
        btnNextKouho.setTextSize(set2);
        btnComplete.setTextSize(set1);
        btnSelection_1.setTextSize(set3);
        btnSelection_2.setTextSize(set2);
        btnSelection_3.setTextSize(set2);
        btnSelection_4.setTextSize(set2);
        if (DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
            btnHenkanMode.setTypeface(DataGlobal.IPAX0208Gothic);
            btnNextKouho.setTypeface(DataGlobal.IPAX0208Gothic);
            btnComplete.setTypeface(DataGlobal.IPAX0208Gothic);
            btnSelection_1.setTypeface(DataGlobal.IPAX0208Gothic);
            btnSelection_2.setTypeface(DataGlobal.IPAX0208Gothic);
            btnSelection_3.setTypeface(DataGlobal.IPAX0208Gothic);
            btnSelection_4.setTypeface(DataGlobal.IPAX0208Gothic);
        }
    }

    /**
     * Registers this listener for every magnetic-field and accelerometer sensor in the list at UI
     * rate, allocates the sensor buffers, resets the detection state and hides the images.
     */
    public void SenserStart()
    {
        mSensorManager = (SensorManager) m_activity.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);
        for (Sensor sensor : sensors) {
            if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                mSensorManager.registerListener(this, sensor,
                        SensorManager.SENSOR_DELAY_UI);
            }
            if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                mSensorManager.registerListener(this, sensor,
                        SensorManager.SENSOR_DELAY_UI);
            }
        }

        inR = new float[MATRIX_SIZE];
        outR = new float[MATRIX_SIZE];
        inclinationMatrix = new float[MATRIX_SIZE];
        orientationValues = new float[3];
        magneticValues = new float[3];
        accelerometerValues = new float[3];
        try {
            runprogram_tate = false;

            accel_x = 1;
            accel_y = 1;
            accel_z = 1;
            current_accel_z = 0;
            accelerometerValues[0] = 0;
            accelerometerValues[0] = 0;
            accelerometerValues_0 = 0.0f;
            accelerometerValues_1 = 0.0f;
            dylaycount = 0;
            land_on = false;

            // Hides the images by id through the handler; img_tate_info_back4 is only ever
            // addressed this way.
            m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
            m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
            m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
            m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
            m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
            m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
        } catch (Exception e) {
        }

    }

    public void reStart() {
    }

    @Override
    public void start() {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Updates whichever reading arrived, then decides whether the device is held sideways: by the
     * roll angle when orientation data are available, otherwise by raw accelerometer axes. Enough
     * consecutive sideways readings show the rotated images and lock touches; once the ticker has
     * advanced, readings that are not sideways hide them again.
     */
    @Override
    public void onSensorChanged(SensorEvent event)
    {
        
        
        switch (event.sensor.getType()) {
        case Sensor.TYPE_MAGNETIC_FIELD:
            // Values are cloned because the framework may reuse the event's array.
            magneticValues = event.values.clone();
            break;
        case Sensor.TYPE_ACCELEROMETER:
            accelerometerValues = event.values.clone();
            break;
        }
        
        if (magneticValues != null && accelerometerValues != null) {
            SensorManager.getRotationMatrix(inR, inclinationMatrix,
                    accelerometerValues, magneticValues);
            // Remaps X and Z before getOrientation, so index 2 gives the roll compared against the
            // 70..110 degree bands below.
            SensorManager.remapCoordinateSystem(inR, SensorManager.AXIS_X,
                    SensorManager.AXIS_Z, outR);
            SensorManager.getOrientation(outR, orientationValues);
            accel_x = radianToDegree(orientationValues[0]);
            accel_y = radianToDegree((orientationValues[1]));
            accel_z_add = 0;
            accel_z = radianToDegree((orientationValues[2])) + accel_z_add;
            // When DataGlobal.MZ604 is set, roll is offset by 270 if it lies strictly between -180
            // and -90, else by -90: -120 becomes 150 and 10 becomes -80. The line below recomputes
            // accel_z with that offset.
            if (DataGlobal.MZ604) {
                if (accel_z < -90 && accel_z > -180) {
                    accel_z_add = 270;
                }
                else {
                    accel_z_add = -90;
                }
            }
            else {
                accel_z_add = 0;
            }
            accel_z = radianToDegree((orientationValues[2])) + accel_z_add;

        }
        land_on = false;
        // ローパスフィルタで平滑化
        accelerometerValues_0 = (float) (accelerometerValues_0 * 0.7 + accelerometerValues[0] * 0.3);
        accelerometerValues_1 = (float) (accelerometerValues_1 * 0.7 + accelerometerValues[1] * 0.3);
        current_accel_z = (float) (current_accel_z * 0.7 + this.accel_z * 0.3);
        int g = 6;

        // Only when the angles are exactly -181, 0 and 0 does detection fall back to the raw
        // accelerometer axes.
        if (this.accel_z == 0 && this.accel_y == 0 && this.accel_x == -181) {
    

            // The x threshold g is 6, or 5 when the z-axis reading is at least 6.
            if (accelerometerValues[2] >= 6) {
                g = 5;
            }
            
            if (accelerometerValues_0 > g) {
                if (seijyou) {
                    seijyou = false;
                }
            }
            
            if (accelerometerValues_0 < -g) {
                if (!seijyou) {
                    seijyou = true;
                }
            }

            // A smoothed y reading beyond ±7 counts as sideways. Its sign picks the side, inverted
            // when seijyou is false; while the images are shown the side is pinned to the one
            // already shown.
            if ((accelerometerValues_1 > 7 || accelerometerValues_1 < -7)) {

                land_on = true;
                if (seijyou) {
                    if (accelerometerValues_0 < 0) {
                        if (accelerometerValues_1 < -7) {
                            rightangle = false;
                        }
                        if (accelerometerValues_1 > 7) {
                            rightangle = true;
                        }
                    }
                    else {
                        if (accelerometerValues_1 < -7) {
                            rightangle = false;
                        }
                        if (accelerometerValues_1 > 7) {
                            rightangle = true;
                        }
                    }
                }
                else if (!seijyou) {
                    if (accelerometerValues_0 < 0) {
                        if (accelerometerValues_1 < -7) {
                            rightangle = true;
                        }
                        if (accelerometerValues_1 > 7) {
                            rightangle = false;
                        }
                    }
                    else {
                        if (accelerometerValues_1 < -7) {
                            rightangle = true;
                        }
                        if (accelerometerValues_1 > 7) {
                            rightangle = false;
                        }
                    }
                }

                if (zenkaihyouji) {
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
            // Smoothed roll between 70 and 110 degrees with pitch inside ±60 selects the l images;
            // between -110 and -70 selects the r images.
            if (current_accel_z > 70 && current_accel_z < 110
                    && accel_y < 60 && accel_y > -60) {
                land_on = true;
                rightangle = false;
            }
            if (current_accel_z > -110 && current_accel_z < -70
                    && accel_y < 60 && accel_y > -60) {
                land_on = true;
                rightangle = true;
            }
        }

        // Qualifying readings count up, and on the 21st the chosen pair and back images are shown,
        // touches locked and the side saved. Non-qualifying readings reset the count only once
        // land_count exceeds 1.
        if (land_on && !activdialog) {
            dylaycount++;
            if (dylaycount > 20) {
                
                runprogram_tate = true;
                if (rightangle) {
                    

                    try {
                        m_handler.setVisibility(R.id.img_tate_info_r1, View.VISIBLE);
                        m_handler.setVisibility(R.id.img_tate_info_r2, View.VISIBLE);
                        m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
                        m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
                        m_handler.setVisibility(R.id.img_tate_info_back, View.VISIBLE);
                        m_handler.setVisibility(R.id.img_tate_info_back4, View.VISIBLE);
                    } catch (Exception e) {

                    }
                }
                else {
                    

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
                // Restarting land_count means the images stay at least until the ticker has
                // advanced it past 1, about 500 ms.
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
            // Reached on a reading that is not sideways, or while activdialog is set: the images
            // are hidden and touches unlocked once land_count exceeds 1.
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
                } catch (Exception e) {

                }
                dylaycount = 0;
            }
        }
        // Stores the raw readings as the base for the next event's blend.
        accelerometerValues_0 = accelerometerValues[0];
        accelerometerValues_1 = accelerometerValues[1];
        current_accel_z = accel_z;
    }

    /**
     * Floors, so -0.5 degrees becomes -1 and 89.9 becomes 89.
     */
    int radianToDegree(float rad) {
        return (int) Math.floor(Math.toDegrees(rad));
    }

    /**
     * Starts a ticker that advances land_count every 250 ms while tatetate holds and it is still
     * the current thread. Replacing m_tateThread ends any earlier ticker after its current sleep.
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
            } catch (Exception e2) {

            }

        }
        m_tateThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The loop runs until tatetate goes false in stop, sleep or release, or a newer
                // ticker replaces this one, and ends within one 250 ms sleep after that.
                while (tatetate && m_tateThread == Thread.currentThread()) {

                    // Wrapping from 101 to 5 keeps the counter bounded while staying above 1, so
                    // hiding remains allowed.
                    land_count++;
                    if (land_count > 100) {
                        land_count = 5;
                    }
                    try {
                        Thread.sleep(250);
                    } catch (Exception e) {
                        // An interrupted sleep hides the images and unlocks touches; the loop goes
                        // on if its conditions still hold.
                        runprogram_tate = false;
                        try {
                            m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
                            m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
                            m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
                            m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
                            m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
                            m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
                        } catch (Exception e2) {

                        }
                    }
                }
            }
        });
        m_tateThread.start();
    }

    /**
     * Delivers drawing-view messages to the screen on the looper of the thread that created it.
     * The weak reference lets a finished screen be collected, and messages arriving after that are
     * ignored.
     */
    public static class GameTegakiHandler extends Handler {
        private WeakReference<GameTouroku> mRef = null;

        /**
         * Private, so only GameTouroku creates it, in init.
         */
        private GameTegakiHandler(GameTouroku ga) {
            mRef = new WeakReference<GameTouroku>(ga);
        }

        @Override
        public void handleMessage(Message msg) {
            GameTouroku ga = mRef.get();

            if (ga != null) {
                switch (msg.what) {
                case GAME_TEGAKI_DETECT_RESULT:
                    ga.tegakiDitectResult();
                    break;
                case GAME_TEGAKI_SHAKE_EVENT:
                    ga.tegakiShakeEvent();
                    break;
                default:
                    super.handleMessage(msg);
                    return;
                }
                // After handling, removes queued messages with the same what and obj, so a burst
                // of identical results is processed once. Unknown codes return before this and are
                // left to Handler.
                super.removeMessages(msg.what, msg.obj);
            }
        }
    }

	
}
