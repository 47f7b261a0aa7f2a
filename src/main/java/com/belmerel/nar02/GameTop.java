package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * m_activity and m_handler come from GameBase; notice visibility is only ever changed through
 * m_handler. The instance registers itself as the sensor listener, so the same object must be
 * unregistered in stop, sleep and release.
 */
public class GameTop extends GameBase implements SensorEventListener{

    private FrameLayout gameTopRootLayout;
    private Button btnTopConfig;
    private Button btnTopKounyuu;
    private UtilCalculate m_UtilCalculate;
    /**
     * True when the paid edition is installed or the build is not the free flavor; resume
     * recomputes it each time. While true the purchase button stays hidden, the lock and unlock
     * code never touches it, and onClickBtnTopKounyuu returns at once.
     */
    private boolean getPayApp = true;
    private LinearLayout buttonBaseLayout;
    private final float BASE_W = 480.0f;
    private final float BASE_H = 800.0f;
    private LinearLayout lMainArea;//メイン領域のレイアウト
    private Button btnSougou;
    private Button btnYomitori;
    private Button btnKakitori;
    private Button btnQuiz_a;
    private Button btnQuiz_b;
    private Button btnYoji_a;
    private Button btnBunkai;
    private Button btnScore;
    private Button btnSousa;
    private Button btnTopInfo;
    private TextView txtCopyright;
    private SoundPool m_soundPool;
    /**
     * Capacity of the SoundPool and length of m_sounds; index 0 holds the only effect, the button
     * click loaded in resume.
     */
    private int MAX_SOUND_COUNT = 1;
    private int[] m_sounds = new int[MAX_SOUND_COUNT];
    //ダイアログ関係
    private LinearLayout infoBackBrackLayout;
    /**
     * The overlay views below are shared by infoDialogCreate and backKeyDialogCreate; each of them
     * drops and re-finds them by id before styling, and release nulls them all.
     */
    private LinearLayout infoBaseLayout;
    private ImageView infoIcon;
    private TextView infoTxtTitle;
    private TextView infoTxtAppName;
    private TextView infoTxtVersion;
    private TextView infoTxtCopyright;
    private Button infoButtonOk;
    private Button infoButtonNg;

    // デバッグ用レイアウト
    private TextView debugDataTextView;
    private FrameLayout debugDataTextLayout;

    private int debugMenuButtonWidth;
    private int debugMenuButtonHeight;

    //画面回転しているか否か
    private float accel_x = 1.0f;
    /**
     * accel_x, accel_y and accel_z hold azimuth, pitch and adjusted roll in whole degrees from the
     * latest orientation fix; they start at 1, so the exact-value flat test in onSensorChanged
     * cannot match before real data arrives.
     */
    private float accel_y = 1.0f;
    private float accel_z = 1.0f;
    /**
     * Recomputed on every sensor event: true when that one sample looks like the device is held
     * sideways.
     */
    private boolean land_on = false;
    /**
     * Counter-thread ticks since the notice was last shown; the notice can only be hidden once
     * this exceeds 1.
     */
    private int land_count = 0;
    /**
     * Chooses which image pair is shown: true for r1/r2, false for l1/l2.
     */
    private boolean rightangle = true;
    /**
     * Run flag of the counter thread; resume sets it before tateThread starts, and stop, sleep and
     * release clear it.
     */
    private boolean tatetate = true;
    /**
     * Side the notice had when it was last shown; reused by the flat-device branch while
     * zenkaihyouji is true so the side cannot switch mid-display.
     */
    private boolean saverightangle = true;
    /**
     * True from the moment the notice is shown until the hide branch clears it.
     */
    private boolean zenkaihyouji = true;
    /**
     * Roll blended with the previous sample, tested against the 70..110 and -110..-70 bands.
     */
    private float current_z_accel = 0.0f;
    /**
     * Set while the info dialog is open and by the exit dialog's OK; while true no sample counts
     * toward showing the notice, and an already visible notice is hidden.
     */
    private boolean activdialog = false;
    /**
     * Number of sideways samples counted toward showing the notice; it must pass 20 and restarts
     * whenever the notice is shown or hidden.
     */
    private int dylaycount = 0;
    /**
     * Flipped by the sign of the blended x acceleration in the flat branch; it decides whether a
     * positive y means the right or the left notice.
     */
    private boolean seijyou =  true;

    //センサー
    private SensorManager mSensorManager;
    /**
     * SensorManager rotation functions accept 9- or 16-element arrays; 16 selects 4x4 matrices.
     */
    private static final int MATRIX_SIZE = 16;
    /* 回転行列 */
    private float[] inR;
    private float[] outR;
    private float[] I;

    /* センサーの値 */
    private float[] orientationValues;//姿勢を格納する配列
    /**
     * Last magnetic-field and accelerometer vectors, each replaced by a clone of the event's
     * values.
     */
    private float[] magneticValues;
    private float[] accelerometerValues;
    /**
     * r1 and r2 show the two text lines turned 90 degrees one way, l1 and l2 the same lines turned
     * the other way; back draws nothing because its image alpha is 0.
     */
    private ImageView viewtateinfo_r1;
    private ImageView viewtateinfo_r2;
    private ImageView viewtateinfo_l1;
    private ImageView viewtateinfo_l2;
    private ImageView viewtateinfo_back;



    /**
     * Timer thread from doTouchoff_top; clearing this field does not stop a thread that is already
     * sleeping.
     */
    private Thread m_touchoff_top = null;
    /**
     * The counter thread compares itself with this field on every loop, so reassigning or clearing
     * it ends the old loop.
     */
    private Thread m_tateThread = null;
    /**
     * Blended x and y accelerometer readings used by the flat-device branch.
     */
    private float accelerometerValues_0 = 0.0f;
    private float accelerometerValues_1 = 0.0f;

    /**
     * Static flag: true from the moment the notice is shown, false after it is hidden, after
     * SenserStart, or after an interrupted counter sleep.
     */
    public static boolean runprogram_tate = false;
    /**
     * Offset added to the roll angle; nonzero only when DataGlobal.MZ604 is set.
     */
    private int accel_z_add = 0;
    /**
     * Reused for all four bitmap rotations in init and reset after each one.
     */
    private Matrix mtx;

    /**
     * init runs inside the constructor, so every id it looks up must already exist in the
     * activity's current layout when this object is created.
     */
    public GameTop(Activity in_activity, NPHandler in_handler) {
        super(in_activity, in_handler);
        init();
    }


    /**
     * Binds views and builds the notice bitmaps once; listeners, sizes and sensors are attached
     * later in resume, which can run many times.
     */
    @Override
    public void init() {
        gameTopRootLayout = (FrameLayout) m_activity.findViewById(R.id.game_top_root_layout);
        btnTopConfig = (Button) m_activity.findViewById(R.id.btn_top_config);
        btnTopKounyuu = (Button) m_activity.findViewById(R.id.btn_top_kounyuu);
        btnTopKounyuu.setText("製品版を購入");
        // ユーティリティ
        m_UtilCalculate = new UtilCalculate();
        // メイン領域
        lMainArea = (LinearLayout) m_activity.findViewById(R.id.title_main_area);
        // XMLに定義したレイアウトを読み込んでメイン領域に追加
        LayoutInflater inflater2 = (LayoutInflater)m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the XML root's layout_* attributes are not applied;
        // buttonSizeSetting later gives the buttons inside these rows explicit params.
        LinearLayout lSselectButton = (LinearLayout)inflater2.inflate(R.layout.top_mode_select_ss , null);
        lMainArea.addView(lSselectButton);
        LinearLayout lTopCopuright = (LinearLayout)inflater2.inflate(R.layout.top_copyright , null);
        lMainArea.addView(lTopCopuright);
        buttonBaseLayout = (LinearLayout) m_activity.findViewById(R.id.game_mode_btn_layout);
        // The mode buttons belong to the freshly inflated rows, so they are looked up through
        // lMainArea rather than through the activity.
        btnSougou = (Button) lMainArea.findViewById(R.id.btn_sougou);
        btnYomitori = (Button) lMainArea.findViewById(R.id.btn_yomitori);
        btnKakitori = (Button) lMainArea.findViewById(R.id.btn_kakitori);
        btnQuiz_a = (Button) lMainArea.findViewById(R.id.btn_quiz);
        btnQuiz_b = (Button) lMainArea.findViewById(R.id.btn_quiz_b);
        btnScore = (Button) lMainArea.findViewById(R.id.btn_score);
        btnSousa = (Button) lMainArea.findViewById(R.id.btn_sousa);

        btnYoji_a = (Button) lMainArea.findViewById(R.id.btn_yojijyukugo);
        btnBunkai = (Button) lMainArea.findViewById(R.id.btn_bunkai);

        btnTopInfo = (Button)lMainArea.findViewById(R.id.btn_top_info);
        txtCopyright = (TextView) lMainArea.findViewById(R.id.txt_copyright);

        // ダイアログ関係
        infoBackBrackLayout =(LinearLayout) m_activity.findViewById(R.id.layout_dialog_back);
        infoBaseLayout = (LinearLayout) m_activity.findViewById(R.id.layout_dialog_info_base);
        infoIcon = (ImageView) m_activity.findViewById(R.id.img_title_icon);
        infoTxtTitle = (TextView) m_activity.findViewById(R.id.txt_info_title);
        infoTxtAppName = (TextView) m_activity.findViewById(R.id.txt_info_appname);
        infoTxtVersion = (TextView) m_activity.findViewById(R.id.txt_info_version);
        infoTxtCopyright = (TextView) m_activity.findViewById(R.id.txt_info_copyright);
        infoButtonOk = (Button) m_activity.findViewById(R.id.txt_message_dialog_p_button);
        infoButtonNg = (Button) m_activity.findViewById(R.id.txt_message_dialog_n_button);

        // デバッグタイトル
            debugDataTextLayout = (FrameLayout) m_activity.findViewById(R.id.debug_title_debug_layout);
            debugDataTextView = (TextView) m_activity.findViewById(R.id.debug_title_debug_text);


        // The notice views and bitmaps exist only when au_tab is set; every later use of the
        // viewtateinfo fields and of the sensor manager is guarded by the same flag.
        if(DataGlobal.au_tab == true){
            viewtateinfo_r1 = (ImageView)m_activity.findViewById(R.id.img_tate_info_r1);
            viewtateinfo_r2 = (ImageView)m_activity.findViewById(R.id.img_tate_info_r2);
            viewtateinfo_l1 = (ImageView)m_activity.findViewById(R.id.img_tate_info_l1);
            viewtateinfo_l2 = (ImageView)m_activity.findViewById(R.id.img_tate_info_l2);
            viewtateinfo_back = (ImageView)m_activity.findViewById(R.id.img_tate_info_back);


            // Text size is 24 unless the screen is exactly 1200x1824, or 1600 wide and 2460..2560
            // tall, both at scaled density 2.0, where it becomes 42.
            int tatetateFontSize = 24;
            if ((DataGlobal.screenWidth == 1200) && (DataGlobal.screenHeight == 1824) && (DataGlobal.displayScaledDensity == 2.0)) {
                tatetateFontSize = 42;
            }
            if ((DataGlobal.screenWidth == 1600) && (DataGlobal.screenHeight <= 2560) && (DataGlobal.screenHeight >= 2460) && (DataGlobal.displayScaledDensity == 2.0)){
                tatetateFontSize = 42;
            }

            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setColor(Color.WHITE);
            p.setTextSize(tatetateFontSize); // テキストの大きさ
            // 描画するテキストの大きさを測定
            String text = "この" + "アプリは";
            p.getTextBounds(text, 0, text.length(), new Rect()); // 描画するテキストの大きさを測定
            Paint.FontMetrics fm = p.getFontMetrics();
            // The bitmap is the measured text width plus 2 by the font's top-to-bottom height plus
            // 2, and the text baseline sits at |ascent|+1, leaving a 1 px border; a width of 96
            // with top -25 and bottom 6 gives a 98x33 bitmap.
            final Bitmap texts = Bitmap.createBitmap(
                    (int) p.measureText(text) + 2,
                    (int) (Math.abs(fm.top) + fm.bottom) + 2,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(texts);
            canvas.drawText(text, 1, Math.abs(fm.ascent) + 1, p);
            int texts_w = texts.getWidth();
            int texts_h = texts.getHeight();


            // 描画するテキストの大きさを測定
            String text2 = "縦画面で" + "ご利用ください";
            p.getTextBounds(text2, 0, text2.length(), new Rect()); // 描画するテキストの大きさを測定
            Paint.FontMetrics fm2 = p.getFontMetrics();
            // Second line of the notice, rendered with the same paint and the same 1 px border
            // rule.
            final Bitmap texts2 = Bitmap.createBitmap(
                    (int) p.measureText(text2) + 2,
                    (int) (Math.abs(fm2.top) + fm2.bottom) + 2,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(texts2);
            canvas2.drawText(text2, 1, Math.abs(fm2.ascent) + 1, p);
            int texts2_w = texts2.getWidth();
            int texts2_h = texts2.getHeight();
            mtx = new Matrix();
            mtx.reset();
            // In Android's y-down canvas +90 turns the text clockwise and -90 counterclockwise;
            // createBitmap sizes each result to the rotated bounds, so it comes out texts_h wide
            // and texts_w tall.
            mtx.postRotate(90, DataGlobal.screenWidth / 3, DataGlobal.screenHeight / 3);
            Bitmap dt_back_r1_r = Bitmap.createBitmap(texts, 0, 0, texts_w, texts_h, mtx, true);
            viewtateinfo_r1.setImageBitmap(dt_back_r1_r);
            mtx.reset();
            mtx.postRotate(90, DataGlobal.screenWidth / 3, DataGlobal.screenHeight / 3);
            Bitmap dt_back_l1_r = Bitmap.createBitmap(texts2, 0, 0, texts2_w, texts2_h, mtx, true);
            viewtateinfo_r2.setImageBitmap(dt_back_l1_r);
            mtx.reset();
            mtx.postRotate(-90, DataGlobal.screenWidth / 3, DataGlobal.screenHeight / 3);
            Bitmap dt_back_r2_r = Bitmap.createBitmap(texts, 0, 0, texts_w, texts_h, mtx, true);
            viewtateinfo_l1.setImageBitmap(dt_back_r2_r);
            mtx.reset();
            mtx.postRotate(-90, DataGlobal.screenWidth / 3, DataGlobal.screenHeight / 3);
            Bitmap dt_back_l2_r = Bitmap.createBitmap(texts2, 0, 0, texts2_w, texts2_h, mtx, true);
            viewtateinfo_l2.setImageBitmap(dt_back_l2_r);
            mtx.reset();

            // Reuses the -90 bitmap, but with image alpha 0, so the view draws nothing whichever
            // visibility m_handler later gives it.
            viewtateinfo_back.setImageBitmap(dt_back_r2_r);
            viewtateinfo_back.setAlpha(0);

            // Starts with no dialog open, so sensor samples count toward the notice from the first
            // event.
            activdialog = false;
        }
      }

    /**
     * Steps run in this order: size and unlock buttons, install listeners, decide the purchase
     * button, reload the click sound, arm the 500 ms tap gate and, on au_tab, start sensors and
     * the counter thread.
     */
    @Override
    public void resume() {
        LogUtil.d("NP4", "トップ画面更新 resume()");
        buttonSizeSetting();
        allButtanEnable();

        // The click handler below swaps in the pressed drawable before leaving, so the normal
        // drawable is put back on every resume.
        btnTopConfig.setBackground(m_activity.getResources().getDrawable(R.drawable.btn_skyblue_stateful));
        btnTopConfig.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick (View view) {
                //  必ず、Publicな変数で打点を監視してください。
                if (nip09_top.runprogram_top) {//ボタンが押された事をnip09_topの変数をもとに判定
                    return;
                }

                // Every other button is locked before navigating so a second tap cannot open
                // another screen; the purchase button is only touched when it is shown.
                btnTopConfig.setPressed(false);
                btnSougou.setEnabled(false);
                btnYomitori.setEnabled(false);
                btnKakitori.setEnabled(false);
                btnQuiz_a.setEnabled(false);
                btnQuiz_b.setEnabled(false);
                btnYoji_a.setEnabled(false);
                btnBunkai.setEnabled(false);
                btnScore.setEnabled(false);
                btnSousa.setEnabled(false);
                btnTopInfo.setEnabled(false);
                if (!getPayApp){
                    btnTopKounyuu.setEnabled(false); //ボタンを使用不可にする
                }

                btnTopConfig.setBackgroundResource(R.drawable.btn_skyblue_stateful_on);// 下画像に差し替え
                onClickBtnTopConfig();
            }
        });

        btnTopKounyuu.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick (View view) {
                //  必ず、Publicな変数で打点を監視してください。

                if(NPUtil.isApplicationLocked(m_activity.getApplicationContext())){
                    // アプリがロック中なので処理を行わない
                    return;
                }
                if (nip09_top.runprogram_top == true) {//ボタンが押された事をnip09_topの変数をもとに判定
                    return;
                }

                // With the paid edition present nothing further happens; otherwise the other
                // buttons are locked and the store page is requested, and this screen keeps
                // running.
                btnTopKounyuu.setPressed(false); //ボタンを上げる予約を行う

                if(getPayApp == false){
                    btnTopConfig.setEnabled(false); //ボタンを使用不可にする
                    btnSougou.setEnabled(false);
                    btnYomitori.setEnabled(false);
                    btnKakitori.setEnabled(false);
                    btnQuiz_a.setEnabled(false);
                    btnQuiz_b.setEnabled(false);
                    btnYoji_a.setEnabled(false);
                    btnBunkai.setEnabled(false);
                    btnScore.setEnabled(false);
                    btnSousa.setEnabled(false);
                    btnTopInfo.setEnabled(false);
                    onClickBtnTopKounyuu();
                }
            }
        });


        // 総合
        btnSougou.setOnTouchListener(new View.OnTouchListener() {
            // Every mode button uses this same pattern: ACTION_DOWN locks all other buttons but
            // not this one, ACTION_UP inside its bounds navigates, and ACTION_UP outside unlocks
            // everything again. Returning false leaves the button's own press handling in place,
            // so the rest of the gesture still reaches this listener.
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://ボタンに触れた
                        if (nip09_top.runprogram_top == true) {//ボタンが押された事をnip09_topの変数をもとに判定
                            // Returning before the locking means a gated press leaves the menu
                            // exactly as it was.
                            return false;
                        }
                        btnTopConfig.setEnabled(false); //ボタンを使用不可にする
                        btnYomitori.setEnabled(false);
                        btnKakitori.setEnabled(false);
                        btnQuiz_a.setEnabled(false);
                        btnQuiz_b.setEnabled(false);
                        btnYoji_a.setEnabled(false);
                        btnBunkai.setEnabled(false);
                        btnScore.setEnabled(false);
                        btnSousa.setEnabled(false);
                        btnTopInfo.setEnabled(false);
                        if (getPayApp) {

                        } else {
                            btnTopKounyuu.setEnabled(false); //ボタンを使用不可にする
                        }
                        break;
                    case MotionEvent.ACTION_MOVE://触れていた位置が移動した
                        break;
                    case MotionEvent.ACTION_UP://ボタンから離れた

                        LogUtil.d("NP","btnSougou  ACTION_UP");

                        float upPoint_X = event.getX();
                        float upPoint_Y = event.getY();
                        // The bounds test is strict, so a release exactly on the left or top edge
                        // counts as outside; for a 300x120 button, (150, 60) navigates and (310,
                        // 60) unlocks all buttons.
                        if ((upPoint_X > 0) && (upPoint_X < btnSougou.getWidth())
                                && (upPoint_Y > 0) && (upPoint_Y < btnSougou.getHeight())) {
                            // The gate is read again at release; if it is set, the function
                            // returns with the other buttons still locked and no navigation.
                            if (nip09_top.runprogram_top == true) {//ボタンが押された事をnip09_topの変数をもとに判定
                                return false;
                            }
                            onClickBtnSougou();
                        } else {
                            allButtanEnable();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL://タッチパネルから指、ペンなどが離れた
                        break;
                }
                return false;
            }
        });

        // 読み取り
        btnYomitori.setOnTouchListener(new View.OnTouchListener() {
            // Same press and release pattern as btnSougou; a release inside leads to
            // onClickBtnYomitori.
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (nip09_top.runprogram_top == true) {//ボタンが押された事をnip09_topの変数をもとに判定
                            return false;
                        }
                        btnTopConfig.setEnabled(false); //ボタンを使用不可にする
                        btnSougou.setEnabled(false);
                        btnKakitori.setEnabled(false);
                        btnQuiz_a.setEnabled(false);
                        btnQuiz_b.setEnabled(false);
                        btnYoji_a.setEnabled(false);
                        btnBunkai.setEnabled(false);
                        btnScore.setEnabled(false);
                        btnSousa.setEnabled(false);
                        btnTopInfo.setEnabled(false);
                        if (getPayApp) {

                        } else {
                            btnTopKounyuu.setEnabled(false); //ボタンを使用不可にする
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        float upPoint_X = event.getX();
                        float upPoint_Y = event.getY();
                        if ((upPoint_X > 0) && (upPoint_X < btnYomitori.getWidth())
                                && (upPoint_Y > 0) && (upPoint_Y < btnYomitori.getHeight())) {
                            if (nip09_top.runprogram_top == true) {//ボタンが押された事をnip09_topの変数をもとに判定
                                return false;
                            }
                            onClickBtnYomitori();
                        } else {
                            allButtanEnable();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return false;
            }
        });

        // 書き取り
        btnKakitori.setOnTouchListener(new View.OnTouchListener() {
            // Same pattern; a release inside leads to onClickBtnKakitori.
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (nip09_top.runprogram_top == true) {//ボタンが押された事をnip09_topの変数をもとに判定
                            return false;
                        }
                        btnTopConfig.setEnabled(false); //ボタンを使用不可にする
                        btnSougou.setEnabled(false);
                        btnYomitori.setEnabled(false);
                        btnQuiz_a.setEnabled(false);
                        btnQuiz_b.setEnabled(false);
                        btnYoji_a.setEnabled(false);
                        btnBunkai.setEnabled(false);
                        btnScore.setEnabled(false);
                        btnSousa.setEnabled(false);
                        btnTopInfo.setEnabled(false);
                        if (getPayApp) {

                        } else {
                            btnTopKounyuu.setEnabled(false); //ボタンを使用不可にする
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        float upPoint_X = event.getX();
                        float upPoint_Y = event.getY();
                        if ((upPoint_X > 0) && (upPoint_X < btnKakitori.getWidth())
                                && (upPoint_Y > 0) && (upPoint_Y < btnKakitori.getHeight())) {
                            if (nip09_top.runprogram_top == true) {//ボタンが押された事をnip09_topの変数をもとに判定
                                return false;
                            }
                            onClickBtnKakitori();
                        } else {
                            allButtanEnable();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return false;
            }

        });

        // クイズA
        btnQuiz_a.setOnTouchListener(new View.OnTouchListener() {
            // Same pattern; a release inside leads to onClickQuiz_a.
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (nip09_top.runprogram_top == true) {//ボタンが押された事をnip09_topの変数をもとに判定
                            return false;
                        }
                        btnTopConfig.setEnabled(false); //ボタンを使用不可にする
                        btnSougou.setEnabled(false);
                        btnYomitori.setEnabled(false);
                        btnKakitori.setEnabled(false);
                        btnQuiz_b.setEnabled(false);
                        btnYoji_a.setEnabled(false);
                        btnBunkai.setEnabled(false);
                        btnScore.setEnabled(false);
                        btnSousa.setEnabled(false);
                        btnTopInfo.setEnabled(false);
                        if (getPayApp) {

                        } else {
                            btnTopKounyuu.setEnabled(false); //ボタンを使用不可にする
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        float upPoint_X = event.getX();
                        float upPoint_Y = event.getY();
                        if ((upPoint_X > 0) && (upPoint_X < btnQuiz_a.getWidth())
                                && (upPoint_Y > 0) && (upPoint_Y < btnQuiz_a.getHeight())) {
                            if (nip09_top.runprogram_top == true) {//ボタンが押された事をnip09_topの変数をもとに判定
                                return false;
                            }
                            onClickQuiz_a();
                        } else {
                            allButtanEnable();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return false;
            }
        });


        // クイズB
        btnQuiz_b.setOnTouchListener(new View.OnTouchListener() {
            // Same pattern; a release inside leads to onClickQuiz_b.
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (nip09_top.runprogram_top == true) {//ボタンが押された事をnip09_topの変数をもとに判定
                            return false;
                        }
                        btnTopConfig.setEnabled(false); //ボタンを使用不可にする
                        btnSougou.setEnabled(false);
                        btnYomitori.setEnabled(false);
                        btnKakitori.setEnabled(false);
                        btnQuiz_a.setEnabled(false);
                        btnYoji_a.setEnabled(false);
                        btnBunkai.setEnabled(false);
                        btnScore.setEnabled(false);
                        btnSousa.setEnabled(false);
                        btnTopInfo.setEnabled(false);
                        if (getPayApp) {

                        } else {
                            btnTopKounyuu.setEnabled(false); //ボタンを使用不可にする
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        float upPoint_X = event.getX();
                        float upPoint_Y = event.getY();
                        if ((upPoint_X > 0) && (upPoint_X < btnQuiz_b.getWidth())
                                && (upPoint_Y > 0) && (upPoint_Y < btnQuiz_b.getHeight())) {
                            if (nip09_top.runprogram_top == true) {//ボタンが押された事をnip09_topの変数をもとに判定
                                return false;
                            }
                            onClickQuiz_b();
                        } else {
                            allButtanEnable();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return false;
            }
        });

        // 四字熟語
        btnYoji_a.setOnTouchListener(new View.OnTouchListener() {
            // Same pattern; a release inside leads to onClickYoji_a.
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (nip09_top.runprogram_top == true) {//ボタンが押された事をnip09_topの変数をもとに判定
                            return false;
                        }
                        btnTopConfig.setEnabled(false); //ボタンを使用不可にする
                        btnSougou.setEnabled(false);
                        btnYomitori.setEnabled(false);
                        btnKakitori.setEnabled(false);
                        btnQuiz_a.setEnabled(false);
                        btnQuiz_b.setEnabled(false);
                        btnBunkai.setEnabled(false);
                        btnScore.setEnabled(false);
                        btnSousa.setEnabled(false);
                        btnTopInfo.setEnabled(false);
                        if (getPayApp) {

                        } else {
                            btnTopKounyuu.setEnabled(false); //ボタンを使用不可にする
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        float upPoint_X = event.getX();
                        float upPoint_Y = event.getY();
                        if ((upPoint_X > 0) && (upPoint_X < btnYoji_a.getWidth())
                                && (upPoint_Y > 0) && (upPoint_Y < btnYoji_a.getHeight())) {
                            if (nip09_top.runprogram_top == true) {//ボタンが押された事をnip09_topの変数をもとに判定
                                return false;
                            }
                            onClickYoji_a();
                        } else {
                            allButtanEnable();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return false;
            }
        });

        // 分解
        btnBunkai.setOnTouchListener(new View.OnTouchListener() {
            // Same pattern; a release inside leads to onClickBunkai.
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (nip09_top.runprogram_top == true) {//ボタンが押された事をnip09_topの変数をもとに判定
                            return false;
                        }
                        btnTopConfig.setEnabled(false); //ボタンを使用不可にする
                        btnSougou.setEnabled(false);
                        btnYomitori.setEnabled(false);
                        btnKakitori.setEnabled(false);
                        btnQuiz_a.setEnabled(false);
                        btnQuiz_b.setEnabled(false);
                        btnYoji_a.setEnabled(false);
                        btnScore.setEnabled(false);
                        btnSousa.setEnabled(false);
                        btnTopInfo.setEnabled(false);
                        if (getPayApp) {

                        } else {
                            btnTopKounyuu.setEnabled(false); //ボタンを使用不可にする
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        float upPoint_X = event.getX();
                        float upPoint_Y = event.getY();
                        if ((upPoint_X > 0) && (upPoint_X < btnBunkai.getWidth())
                                && (upPoint_Y > 0) && (upPoint_Y < btnBunkai.getHeight())) {
                            if (nip09_top.runprogram_top == true) {//ボタンが押された事をnip09_topの変数をもとに判定
                                return false;
                            }
                            onClickBunkai();
                        } else {
                            allButtanEnable();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return false;
            }
        });

        // 成績
        btnScore.setOnTouchListener(new View.OnTouchListener() {
            // Same pattern; a release inside leads to onClickScore.
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (nip09_top.runprogram_top == true) {//ボタンが押された事をnip09_topの変数をもとに判定
                            return false;
                        }
                        btnTopConfig.setEnabled(false); //ボタンを使用不可にする
                        btnSougou.setEnabled(false);
                        btnYomitori.setEnabled(false);
                        btnKakitori.setEnabled(false);
                        btnQuiz_a.setEnabled(false);
                        btnQuiz_b.setEnabled(false);
                        btnYoji_a.setEnabled(false);
                        btnBunkai.setEnabled(false);
                        btnSousa.setEnabled(false);
                        btnTopInfo.setEnabled(false);
                        if (getPayApp) {

                        } else {
                            btnTopKounyuu.setEnabled(false); //ボタンを使用不可にする
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        float upPoint_X = event.getX();
                        float upPoint_Y = event.getY();
                        if ((upPoint_X > 0) && (upPoint_X < btnScore.getWidth())
                                && (upPoint_Y > 0) && (upPoint_Y < btnScore.getHeight())) {
                            if (nip09_top.runprogram_top == true) {//ボタンが押された事をnip09_topの変数をもとに判定
                                return false;
                            }
                            onClickScore();
                        } else {
                            allButtanEnable();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return false;
            }
        });

        // 操作
        btnSousa.setOnTouchListener(new View.OnTouchListener() {
            // Same pattern, but a release inside btnSousa opens the help screen through
            // onClickBtnTopHelp.
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (nip09_top.runprogram_top == true) {//ボタンが押された事をnip09_topの変数をもとに判定
                            return false;
                        }
                        btnTopConfig.setEnabled(false); //ボタンを使用不可にする
                        btnSougou.setEnabled(false);
                        btnYomitori.setEnabled(false);
                        btnKakitori.setEnabled(false);
                        btnQuiz_a.setEnabled(false);
                        btnQuiz_b.setEnabled(false);
                        btnYoji_a.setEnabled(false);
                        btnBunkai.setEnabled(false);
                        btnScore.setEnabled(false);
                        btnTopInfo.setEnabled(false);
                        if (getPayApp) {

                        } else {
                            btnTopKounyuu.setEnabled(false); //ボタンを使用不可にする
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        float upPoint_X = event.getX();
                        float upPoint_Y = event.getY();
                        if ((upPoint_X > 0) && (upPoint_X < btnSousa.getWidth())
                                && (upPoint_Y > 0) && (upPoint_Y < btnSousa.getHeight())) {
                            if (nip09_top.runprogram_top == true) {//ボタンが押された事をnip09_topの変数をもとに判定
                                return false;
                            }
                            onClickBtnTopHelp();
                        } else {
                            allButtanEnable();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return false;
            }
        });

        // 情報
        btnTopInfo.setOnTouchListener(new View.OnTouchListener() {
            // The info button does not lock the others on press because it only opens an overlay;
            // a release inside shows the dialog and a release outside still runs allButtanEnable.
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (nip09_top.runprogram_top == true) {//ボタンが押された事をnip09_topの変数をもとに判定
                            return false;
                        }
                        // ここはダイアログなのでボタンを無効化しない
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        float upPoint_X = event.getX();
                        float upPoint_Y = event.getY();
                        if ((upPoint_X > 0) && (upPoint_X < btnTopInfo.getWidth())
                                && (upPoint_Y > 0) && (upPoint_Y < btnTopInfo.getHeight())) {
                            if (nip09_top.runprogram_top == true) {//ボタンが押された事をnip09_topの変数をもとに判定
                                return false;
                            }
                            infoDialogCreate();
                        } else {
                            LogUtil.d("NP","btnSougou  ACTION_UP OUTOUTOUT");

                            allButtanEnable();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return false;
            }
        });

        {
            // 製品版 インストール済みチェック
            getPayApp = true;
            final String packagename = "com.belmerel.nar02"; // 製品版
            // getPayApp starts true and only the free flavor looks up the paid package with
            // getApplicationInfo; NameNotFoundException marks it absent, which makes the purchase
            // button visible below.
            if((m_activity != null)&&(NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree)){
                try {
                    PackageManager pm = m_activity.getPackageManager();
                    pm.getApplicationInfo(packagename, PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    getPayApp = false;
                }
            }
            if(getPayApp){
                btnTopKounyuu.setVisibility(View.INVISIBLE);
            }else{
                btnTopKounyuu.setVisibility(View.VISIBLE);
            }

        }
        try {
            // The pool is released and rebuilt because resume can run repeatedly; SoundPool.load
            // works in the background, so a click right after resume may be silent until loading
            // finishes.
            if (m_soundPool != null) {
                m_soundPool.release();
            }
            m_soundPool = new SoundPool(MAX_SOUND_COUNT, AudioManager.STREAM_MUSIC, 0);
            m_sounds[0] = m_soundPool.load(m_activity, R.raw.wav_se_botan, 1);
        } catch (Exception e) {
            // 音声の読み込みに失敗した場合の処理を記述していません
        }
        // Arms the 500 ms timer that reopens the tap gate.
        doTouchoff_top();
        // tatetate has to be true before tateThread starts, because the thread's loop ends as soon
        // as it reads false.
        tatetate = true;
        runprogram_tate=false;

        // Sensors and the counter thread run only on au_tab devices, matching the views built in
        // init.
        if(DataGlobal.au_tab == true){
            SenserStart();
            tateThread();
        }

    }

    public void windowFocusChange(boolean windowfocus) {

    }

    /**
     * Whenever the window gains focus the sizing runs again, so the params follow the current
     * DataGlobal dimensions.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            this.buttonSizeSetting();
        }
    }

    @Override
    public void start() {

    }

    /**
     * Only the touch listeners are removed here; the click listeners on the config and purchase
     * buttons stay, and resume installs all of them again.
     */
    @Override
    public void stop() {

        btnTopInfo.setOnTouchListener(null);
        btnKakitori.setOnTouchListener(null);
        btnYomitori.setOnTouchListener(null);
        btnSougou.setOnTouchListener(null);
        btnQuiz_a.setOnTouchListener(null);
        btnQuiz_b.setOnTouchListener(null);
        btnScore.setOnTouchListener(null);
        btnSousa.setOnTouchListener(null);
        btnYoji_a.setOnTouchListener(null);
        btnBunkai.setOnTouchListener(null);

        // Hides the dialog overlay so a dialog left open does not show when the screen returns.
        try{
            if(infoBackBrackLayout != null){
                infoBackBrackLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e){

        }

        if(DataGlobal.au_tab == true){
            mSensorManager.unregisterListener(this);
        }
        // Clearing tatetate ends the counter thread's loop within one 250 ms sleep.
        tatetate = false;
    }

    /**
     * Unlike stop, the listeners and the overlay stay as they are; only the sensors and the
     * counter thread are stopped.
     */
    @Override
    public void sleep() {
        if(DataGlobal.au_tab == true){
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        }
        tatetate = false;
    }

    // デストラクタ相当
    @Override
    public void release() {
        // Dropping the reference does not stop the timer thread; it still clears the tap gate when
        // its sleep ends.
        if (m_touchoff_top != null) {//スレッド解放
            m_touchoff_top = null;
        }

        // Frees the loaded click sound; m_soundPool is not recreated until resume runs again.
        try {
            if (m_soundPool != null) {
                m_soundPool.release();
            }
        } catch (Exception e) {

        }

        // Detaches the dialog click listeners and nulls every overlay field; both dialog builders
        // find the views again by id if called later.
        try{
            if(infoBackBrackLayout != null){
                infoBackBrackLayout.setOnClickListener(null);
                infoBackBrackLayout = null;
            }
            if(infoBaseLayout != null){
                infoBaseLayout = null;
            }
            if(infoIcon != null){
                infoIcon = null;
            }
            if(infoTxtTitle != null){
                infoTxtTitle = null;
            }
            if(infoTxtAppName != null){
                infoTxtAppName = null;
            }
            if(infoTxtVersion != null){
                infoTxtVersion = null;
            }
            if(infoTxtCopyright != null){
                infoTxtCopyright = null;
            }
            if(infoButtonOk != null){
                infoButtonOk.setOnClickListener(null);
                infoButtonOk = null;
            }
            if(infoButtonNg != null){
                infoButtonNg.setOnClickListener(null);
                infoButtonNg = null;
            }
        }catch (Exception e2){
        }

        // On au_tab the sensors are unregistered and the notice views' drawing caches dropped;
        // exceptions are swallowed so the remaining teardown still runs.
        try {
        if ( DataGlobal.au_tab ){
                if (mSensorManager != null) {
                    mSensorManager.unregisterListener(this);
                }

                viewtateinfo_r1.destroyDrawingCache();
                viewtateinfo_r2.destroyDrawingCache();
                viewtateinfo_l1.destroyDrawingCache();
                viewtateinfo_l2.destroyDrawingCache();
                viewtateinfo_back.destroyDrawingCache();

            }
        } catch ( Exception e){
        }
        // The count thread stops when tatetate is cleared below or m_tateThread no longer refers
        // to it.
        if (m_tateThread != null) {
            try {
                m_tateThread = null;
            } catch ( Exception e){
            }
        }
        // Cleared again after m_tateThread is nulled, so the counter loop ends by either check.
        tatetate = false;
        try {

            lMainArea.destroyDrawingCache();
            lMainArea = null;
            txtCopyright.destroyDrawingCache();
            txtCopyright = null;
            System.gc();
        } catch ( Exception e){
        }
        // The base class is released last, after this class's own threads, sounds and views are
        // let go.
        super.release();
    }

    /**
     * The click plays only when SoundStatus.SoundStatusResult is true, DataGlobal.global_save_se
     * is true and DataGlobal.isSoundStatusResult is false, at 0.9 volume on both channels; then
     * the config screen opens with a slide animation and this activity finishes, so it leaves the
     * back stack. Every navigation handler below repeats this sequence.
     */
    private void onClickBtnTopConfig() {
        if (SoundStatus.SoundStatusResult(m_activity)) {
            if (DataGlobal.global_save_se) {
                if (DataGlobal.isSoundStatusResult == false) {
                    try {
                        m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
                    } catch (Exception e) {
                        // 音声の再生に失敗した場合の処理を記述していません
                    }
                }
            }
        }

        // overridePendingTransition has to follow startActivity to apply to that transition.
        Intent intent = new Intent(m_activity.getApplicationContext(), nip09_config.class);
        m_activity.startActivity(intent);
        m_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

        m_activity.finish();
    }

    /**
     * Plays the click under the same three conditions, returns at once when the paid edition is
     * present, and otherwise asks the system to show the store page for the paid package without
     * finishing this screen.
     */
    private void onClickBtnTopKounyuu() {

        if (SoundStatus.SoundStatusResult(m_activity)) {
            if (DataGlobal.global_save_se) {
                if (DataGlobal.isSoundStatusResult == false) {
                    try {
                        m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
                    } catch (Exception e) {
                        // 音声の再生に失敗した場合の処理を記述していません
                    }
                }
            }
        }

        if (getPayApp == true) {
            // 製品版がある場合は何もしない
            return;
        }

        // Skipped when there is no activity to start from.
        if (m_activity != null) {
            final String packagename = "com.belmerel.nar02"; // 製品版
            // 製品版のストアページを開く
            Uri uri = Uri.parse("market://details?id="+packagename);
            try {
                Intent detailsIntent = new Intent(Intent.ACTION_VIEW, uri);
                detailsIntent.addFlags(0x00080000);
                // startActivity throws when no installed app handles the store URI; that failure
                // is swallowed and the menu stays as it is.
                m_activity.startActivity(detailsIntent);
            }catch(Exception ie){
                //続けるしかない
            }
        }
    }

    /**
     * Reached from btnSousa; opens the help screen with the same sound, animation and finish
     * sequence as the config screen.
     */
    private void onClickBtnTopHelp() {
        if (SoundStatus.SoundStatusResult(m_activity)) {
            if (DataGlobal.global_save_se) {
                if (DataGlobal.isSoundStatusResult == false) {
                    try {
                        m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
                    } catch (Exception e) {
                        // 音声の再生に失敗した場合の処理を記述していません
                    }
                }
            }
        }

        Intent intent = new Intent(m_activity.getApplicationContext(), nip09_help.class);
        m_activity.startActivity(intent);
        m_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

        m_activity.finish();
    }

    /**
     * The three handwriting modes share nip09_tegaki and differ only in the DataGlobal.gameMode
     * written before the activity starts: 2 here, 0 for Yomitori, 1 for Kakitori.
     */
    private void onClickBtnSougou() {

        if (SoundStatus.SoundStatusResult(m_activity)) {
            if (DataGlobal.global_save_se) {
                if (DataGlobal.isSoundStatusResult == false) {
                    try {
                        m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
                    } catch (Exception e) {
                        // 音声の再生に失敗した場合の処理を記述していません
                    }
                }
            }
        }
        DataGlobal.gameMode = 2;
        Intent intent = new Intent(m_activity.getApplicationContext(), nip09_tegaki.class);
        m_activity.startActivity(intent);
        m_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

        m_activity.finish();
    }


    private void onClickBtnYomitori() {

        if (SoundStatus.SoundStatusResult(m_activity)) {
            if (DataGlobal.global_save_se) {
                if (DataGlobal.isSoundStatusResult == false) {
                    try {
                        m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
                    } catch (Exception e) {
                        // 音声の再生に失敗した場合の処理を記述していません
                    }
                }
            }
        }
        // gameMode 0 selects the Yomitori variant of nip09_tegaki.
        DataGlobal.gameMode = 0;
        Intent intent = new Intent(m_activity.getApplicationContext(), nip09_tegaki.class);
        m_activity.startActivity(intent);
        m_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

        m_activity.finish();
    }


    private void onClickBtnKakitori() {

        if (SoundStatus.SoundStatusResult(m_activity)) {
            if (DataGlobal.global_save_se) {
                if (DataGlobal.isSoundStatusResult == false) {
                    try {
                        m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
                    } catch (Exception e) {
                        // 音声の再生に失敗した場合の処理を記述していません
                    }
                }
            }
        }

        // gameMode 1 selects the Kakitori variant of nip09_tegaki.
        DataGlobal.gameMode = 1;
        Intent intent = new Intent(m_activity.getApplicationContext(), nip09_tegaki.class);
        m_activity.startActivity(intent);
        m_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

        m_activity.finish();
    }

    /**
     * The two quiz buttons write DataGlobal.quizMode as 0 or 1 and also open different activities,
     * nip09_quiz here and nip09_quiz_b for Quiz B.
     */
    private void onClickQuiz_a() {

        if (SoundStatus.SoundStatusResult(m_activity)) {
            if (DataGlobal.global_save_se) {
                if (DataGlobal.isSoundStatusResult == false) {
                    try {
                        m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
                    } catch (Exception e) {
                        // 音声の再生に失敗した場合の処理を記述していません
                    }
                }
            }
        }

        DataGlobal.quizMode = 0;
        Intent intent = new Intent(m_activity.getApplicationContext(), nip09_quiz.class);
        m_activity.startActivity(intent);
        m_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

        m_activity.finish();
    }

    private void onClickQuiz_b() {

        if (SoundStatus.SoundStatusResult(m_activity)) {
            if (DataGlobal.global_save_se) {
                if (DataGlobal.isSoundStatusResult == false) {
                    try {
                        m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
                    } catch (Exception e) {
                        // 音声の再生に失敗した場合の処理を記述していません
                    }
                }
            }
        }
        // quizMode 1 is written before nip09_quiz_b starts.
        DataGlobal.quizMode = 1;
        Intent intent = new Intent(m_activity.getApplicationContext(), nip09_quiz_b.class);
        m_activity.startActivity(intent);
        m_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

        m_activity.finish();
    }


    /**
     * Opens the score screen; no mode value is written.
     */
    private void onClickScore() {

        if (SoundStatus.SoundStatusResult(m_activity)) {
            if (DataGlobal.global_save_se) {
                if (DataGlobal.isSoundStatusResult == false) {
                    try {
                        m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
                    } catch (Exception e) {
                        // 音声の再生に失敗した場合の処理を記述していません
                    }
                }
            }
        }

        Intent intent = new Intent(m_activity.getApplicationContext(), nip09_scoredisp.class);
        m_activity.startActivity(intent);
        m_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

        m_activity.finish();
    }


    /**
     * Opens the four-character idiom screen; no mode value is written.
     */
    private void onClickYoji_a() {

        if (SoundStatus.SoundStatusResult(m_activity)) {
            if (DataGlobal.global_save_se) {
                if (DataGlobal.isSoundStatusResult == false) {
                    try {
                        m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
                    } catch (Exception e) {
                        // 音声の再生に失敗した場合の処理を記述していません
                    }
                }
            }
        }

        Intent intent = new Intent(m_activity.getApplicationContext(), nip09_yojijyukugo.class);
        m_activity.startActivity(intent);
        m_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

        m_activity.finish();
    }

    /**
     * Opens nip09_bunkai with the same sequence; no mode value is written.
     */
    private void onClickBunkai() {

        if (SoundStatus.SoundStatusResult(m_activity)) {
            if (DataGlobal.global_save_se) {
                if (DataGlobal.isSoundStatusResult == false) {
                    try {
                        m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
                    } catch (Exception e) {
                        // 音声の再生に失敗した場合の処理を記述していません
                    }
                }
            }
        }

        Intent intent = new Intent(m_activity.getApplicationContext(), nip09_bunkai.class);
        m_activity.startActivity(intent);
        m_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        m_activity.finish();
    }
    /**
     * Nulling the field does not stop an earlier timer; each call starts a new thread that sleeps
     * 500 ms and then clears nip09_top.runprogram_top, or clears it at once if the sleep is
     * interrupted. Two quick calls therefore each clear the gate at their own time.
     */
    public void doTouchoff_top() {
        try {
            m_touchoff_top = null;
        } catch (Exception e) {
            nip09_top.runprogram_top = false;
        }
        //0.5秒後にタッチの受け付けを再開する
        m_touchoff_top = new Thread(new Runnable() {
            public void run() {
                try {
                    // 500 ms after resume the gate opens, so taps made during the screen
                    // transition are ignored.
                    Thread.sleep(500);
                    nip09_top.runprogram_top = false;
                } catch (Exception e) {
                    nip09_top.runprogram_top = false;
                }
            }
        });
        m_touchoff_top.start();
    }

    // 全ボタンの使用可
    private void allButtanEnable() {

        // Unlocks every menu button and the purchase button only when it is shown; if any call
        // throws, the activity is finished instead.
        try {
            btnTopConfig.setEnabled(true);
            btnSougou.setEnabled(true);
            btnYomitori.setEnabled(true);
            btnKakitori.setEnabled(true);
            btnQuiz_a.setEnabled(true);
            btnQuiz_b.setEnabled(true);
            btnYoji_a.setEnabled(true);
            btnBunkai.setEnabled(true);
            btnScore.setEnabled(true);
            btnSousa.setEnabled(true);
            btnTopInfo.setEnabled(true);
            if (getPayApp) {

            } else {
                btnTopKounyuu.setEnabled(true);
            }
        } catch (Exception e) {
            m_activity.finish();
        }
    }


    /**
     * Derives all menu sizes from DataGlobal screen metrics; the mode buttons use fixed ratios of
     * one big-button width so every row stays proportional.
     */
    private void buttonSizeSetting() {
        LogUtil.d("NP", "==== GameTop#buttonSizeSetting START ====");
        LogUtil.d("NP", "==== GameTop#buttonSizeSetting DataGlobal.screenWidth//DataGlobal.screenHeight ====" + DataGlobal.screenWidth + "//" + DataGlobal.screenHeight);

        // ユーティリティ
        m_UtilCalculate = new UtilCalculate();
        // No1. 小ボタン表示領域算出
        float leftButtonWidth = DataGlobal.screenWidth;
        // The small top buttons are based on the shorter side of the usable area; with 1080x1920
        // and a 72 px status bar that is 1080.
        float leftButtonHeight = DataGlobal.screenHeight - DataGlobal.statusBarHeight;

        // In landscape the width is replaced by the usable height, so the top buttons do not grow
        // on a wide screen.
        if(leftButtonWidth<=leftButtonHeight){

        }else{
            leftButtonWidth = DataGlobal.screenHeight - DataGlobal.statusBarHeight;
        }

        // A sixth of the base by 1/1.8 of that: (int)(1080/6) = 180 by (int)(180/1.8) = 100.
        int smallButtonSizeWidth2 = (int)(leftButtonWidth / 6.0f);
        int smallButtonSizeHeight2 = (int)(smallButtonSizeWidth2 / 1.8f);

        if ((DataGlobal.IPAX0208Gothic != null) || (DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE)) {
            // フォントを設定（サンセリフのままならNULL）
            btnTopConfig.setTypeface(DataGlobal.IPAX0208Gothic);
            btnTopKounyuu.setTypeface(DataGlobal.IPAX0208Gothic);
            txtCopyright.setTypeface(DataGlobal.IPAX0208Gothic);
        }
        // ・ボタン領域算出
        // フォントサイズを基準にしたボタンサイズを算出する

        int buttonTopMin = 6;
        // The margin is 6 scaled units, 18 px at density 3.0; the text size comes from
        // utcTextSizeCalculate with the button width and 3.5 as arguments.
        int buttonMargin = (int) (buttonTopMin * DataGlobal.displayScaledDensity);
        int buttonTextSize = m_UtilCalculate.utcTextSizeCalculate(
                0, smallButtonSizeWidth2, 3.5f * buttonTopMin / 6.0f);

        // ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
        // 設定ボタンの配置
        // ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
        LinearLayout.LayoutParams frame_btnParams = new LinearLayout.LayoutParams(smallButtonSizeWidth2, smallButtonSizeHeight2);
        frame_btnParams.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);
        // The purchase button gets twice the config button's width and the same height and
        // margins.
        LinearLayout.LayoutParams frame_btnParamsSHelp = new LinearLayout.LayoutParams(smallButtonSizeWidth2 * 2, smallButtonSizeHeight2);
        frame_btnParamsSHelp.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);

        btnTopConfig.setLayoutParams(frame_btnParams);
        btnTopConfig.setTextSize((float) buttonTextSize); // ボタンサイズ
        btnTopKounyuu.setLayoutParams(frame_btnParamsSHelp);
        btnTopKounyuu.setTextSize((float) buttonTextSize); // ボタンサイズ



        //----------------------------------------------------------------------------------------------
        //  モード選択ボタン
        //----------------------------------------------------------------------------------------------

        // 情報ボタンの大きさは画面幅をこの値で割ったもの
        float infoIconDivisor = 8.0f;
        // A tablet uses a smaller info icon, a ninth of the screen width instead of an eighth.
        if (DataGlobal.isTabletMode) {
            infoIconDivisor = 9.0f;
        }

        // ボタン間隔
        int buttonSpacingMargin = (int) (DataGlobal.displayScaledDensity * 10);

        // ボタン群に使える高さ
        float buttonHeight = DataGlobal.screenHeight - DataGlobal.statusBarHeight - (smallButtonSizeHeight2 + (DataGlobal.displayScaledDensity * 12) + (DataGlobal.screenWidth * 0.37f) + (DataGlobal.screenWidth / infoIconDivisor) + (DataGlobal.displayScaledDensity * 50.0f));

        // Height left for the mode buttons is the usable height minus the top button, 12 scaled
        // units, 37% of the width, the info icon and 50 scaled units; with 1080x1920, status 72
        // and density 3 that is 1848 - (100+36+399.6+135+150) = 1027.4. The big button is 80% of
        // the width (864), medium ones half of it (432) by 0.225 of it (194.4), small ones 0.46 of
        // it (397.44) by 0.32 of their own width (127.18).
        float buttonBigWidth = DataGlobal.screenWidth - (DataGlobal.screenWidth * 0.20f); // 大ボタン
        float buttonMediumWidth = buttonBigWidth * 0.5f; // 中ボタン
        float buttonMediumHeight = buttonBigWidth * 0.225f; // 中ボタン
        float buttonSmallWidth =  buttonBigWidth * 0.46f; // 小ボタン
        float buttonSmallMargin = buttonBigWidth * 0.02f; // 小ボタン間の余白
        float buttonSmallHeight = buttonSmallWidth * 0.32f; // 小ボタン

        float copyTopOffset = (DataGlobal.displayScaledDensity * 50.0f) * 0.1f;
        float iconTopOffset = (DataGlobal.displayScaledDensity * 50.0f) * 0.4f;

        // A fiftieth of the screen width: 21.6 for 1080.
        float adMarginNum = (DataGlobal.screenWidth * 0.1f);
        adMarginNum = adMarginNum / 5.0f;

        int smallTopMarginValue =  0;

        // The free flavor drops all three extra spacings to 0.
        if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
            copyTopOffset = 0.0f;
            adMarginNum = 0.0f;
            iconTopOffset = 0;
        }

        // ボタン群に必要な高さ
        float littleTopOffset = buttonMediumHeight * 4.0f;
        // Needed height is four medium rows, one small row and four spacing margins of 10 scaled
        // units: 4x194.4 + 127.18 + 4x30 = 1024.78, just under the 1027.4 available in the
        // example.
        littleTopOffset = littleTopOffset + buttonSmallHeight;
        littleTopOffset= littleTopOffset + buttonSpacingMargin * 4;

        // When space is short the medium height is solved from the space itself: 4.65 medium
        // heights cover four medium rows plus a small row (0.46x0.32x4.44 is about 0.65) after six
        // spacing margins, and 4.44 is about 1/0.225. For 883.4 px available, (883.4-180)/4.65
        // gives 151.27 high and 671.6 wide.
        if (buttonHeight < littleTopOffset) {
            // 高さが足りない場合は、残りの高さからボタンサイズを算出する
            buttonMediumHeight = (buttonHeight - buttonSpacingMargin * 6.0f) / 4.65f; // 中ボタン

            buttonBigWidth = 4.44f * buttonMediumHeight; // 大ボタン

            buttonMediumWidth = buttonBigWidth * 0.5f; // 中ボタン
            buttonSmallWidth =  buttonBigWidth * 0.46f; // 小ボタン
            buttonSmallMargin = buttonBigWidth * 0.02f; // 小ボタン間の余白
            buttonSmallHeight = buttonSmallWidth * 0.32f; // 小ボタン
            // 余白は追加しない
            smallTopMarginValue = 0;

        }else{

            // 余った高さをボタン間の余白に振り分ける
            smallTopMarginValue = (int)((buttonHeight - littleTopOffset) / 4.5f);
        }

        // In the roomy case the spare height is shared as extra bottom margin, a 4.5th per row;
        // the example's 2.62 spare px gives (int)(2.62/4.5) = 0. These two ints are the truncated
        // big width and medium height used by the params below.
        debugMenuButtonWidth = (int) buttonBigWidth;
        debugMenuButtonHeight = (int) buttonMediumHeight;

        LogUtil.d("NP", "大ボタンWidth : "+buttonBigWidth);

        ViewGroup.MarginLayoutParams layoutParamsBase = new LinearLayout.LayoutParams(debugMenuButtonWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsBase.setMargins(0, 0, 0 ,0);
        ViewGroup.MarginLayoutParams layoutParamsBigButton = new LinearLayout.LayoutParams(debugMenuButtonWidth, debugMenuButtonHeight);
        // Big and medium buttons share one bottom margin of spacing + spare share + adMarginNum:
        // 30 + 0 + 21 = 51 px in the example.
        layoutParamsBigButton.setMargins(0, 	0, 	0,  buttonSpacingMargin + smallTopMarginValue + (int) adMarginNum);
        ViewGroup.MarginLayoutParams layoutParamsMiddleButton = new LinearLayout.LayoutParams((int) buttonMediumWidth, debugMenuButtonHeight);
        layoutParamsMiddleButton.setMargins(0, 	0, 	0,  buttonSpacingMargin + smallTopMarginValue + (int) adMarginNum);
        // Sousa and Score sit side by side, split by buttonSmallMargin: Sousa gets it on its
        // right, Score on its left, 17 px each in the example.
        ViewGroup.MarginLayoutParams layoutParamsSmallButton = new LinearLayout.LayoutParams((int) buttonSmallWidth, (int) buttonSmallHeight);
        layoutParamsSmallButton.setMargins(0, 	0, 	(int) buttonSmallMargin, (int) copyTopOffset);
        ViewGroup.MarginLayoutParams layoutParamsSmallButton2 = new LinearLayout.LayoutParams((int) buttonSmallWidth, (int) buttonSmallHeight);
        layoutParamsSmallButton2.setMargins(	(int) buttonSmallMargin, 	0, 	0, (int) copyTopOffset);

        buttonBaseLayout.setLayoutParams(layoutParamsBase);
        btnSougou.setLayoutParams(layoutParamsBigButton);
        btnYomitori.setLayoutParams(layoutParamsMiddleButton);
        btnKakitori.setLayoutParams(layoutParamsMiddleButton);
        btnQuiz_a.setLayoutParams(layoutParamsMiddleButton);
        btnQuiz_b.setLayoutParams(layoutParamsMiddleButton);
        btnYoji_a.setLayoutParams(layoutParamsMiddleButton);
        btnBunkai.setLayoutParams(layoutParamsMiddleButton);
        btnSousa.setLayoutParams(layoutParamsSmallButton);
        btnScore.setLayoutParams(layoutParamsSmallButton2);

        // The info icon is square: 1080/8 = 135 px in the example, 120 on a tablet.
        float infoIconSize = (DataGlobal.screenWidth / infoIconDivisor);
        ViewGroup.MarginLayoutParams layoutParamsInfoIcon = new LinearLayout.LayoutParams((int) infoIconSize, (int) infoIconSize);
        layoutParamsInfoIcon.setMargins(	(int) buttonSmallMargin, 	0, 	0, (int) iconTopOffset);
        btnTopInfo.setLayoutParams(layoutParamsInfoIcon);
        int buttonCopyTopMin = 20;
        int buttonCopyTextSize = m_UtilCalculate.utcTextSizeCalculate(
                1, smallButtonSizeWidth2, buttonCopyTopMin);
        txtCopyright.setTextSize((float) buttonCopyTextSize);
   }

    // infoDialogの生成
    private void infoDialogCreate(){
        // activdialog is set first, so while the dialog is open the sensor code stops counting
        // toward the notice and hides any notice already up.
        activdialog = true;

        // The views are dropped and found again by the same ids, which also removes the click
        // listeners backKeyDialogCreate may have left on them.
        try{
            if(infoBackBrackLayout != null){
                infoBackBrackLayout.setOnClickListener(null);
                infoBackBrackLayout = null;
            }
            if(infoBaseLayout != null){
                infoBaseLayout = null;
            }
            if(infoIcon != null){
                infoIcon = null;
            }
            if(infoTxtTitle != null){
                infoTxtTitle = null;
            }
            if(infoTxtAppName != null){
                infoTxtAppName = null;
            }
            if(infoTxtVersion != null){
                infoTxtVersion = null;
            }
            if(infoTxtCopyright != null){
                infoTxtCopyright = null;
            }
            if(infoButtonOk != null){
                infoButtonOk.setOnClickListener(null);
                infoButtonOk = null;
            }
            if(infoButtonNg != null){
                infoButtonNg.setOnClickListener(null);
                infoButtonNg = null;
            }

            infoBackBrackLayout =(LinearLayout) m_activity.findViewById(R.id.layout_dialog_back);
            infoBaseLayout = (LinearLayout) m_activity.findViewById(R.id.layout_dialog_info_base);
            infoIcon = (ImageView) m_activity.findViewById(R.id.img_title_icon);
            infoTxtTitle = (TextView) m_activity.findViewById(R.id.txt_info_title);
            infoTxtAppName = (TextView) m_activity.findViewById(R.id.txt_info_appname);
            infoTxtVersion = (TextView) m_activity.findViewById(R.id.txt_info_version);
            infoTxtCopyright = (TextView) m_activity.findViewById(R.id.txt_info_copyright);
            infoButtonOk = (Button) m_activity.findViewById(R.id.txt_message_dialog_p_button);
            infoButtonNg = (Button) m_activity.findViewById(R.id.txt_message_dialog_n_button);
        }catch (Exception e){
            return;
        }

        try{
            float displayWidth = 0.8f;

            if (DataGlobal.isTabletMode == true) {
                displayWidth = 0.6f;
            }

            // The dialog is 80% of the screen width, 60% on a tablet: 864 px for 1080.
            float infoSizeWidth = DataGlobal.screenWidth * displayWidth;
            // ユーティリティ
            UtilCalculate m_UtilCalculate = new UtilCalculate();
            int buttonCopyTextSize = m_UtilCalculate.utcTextSizeCalculate(0, (int)infoSizeWidth, 13.5f);
            int buttonCopyTextSize2 = m_UtilCalculate.utcTextSizeCalculate(0, (int)infoSizeWidth, 17);

            // Bottom margin is a 25th of the height, (int)(1920/25) = 76.
            int infoSizeHeight = (int) (DataGlobal.screenHeight / 25.0f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)infoSizeWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, infoSizeHeight);
            infoBaseLayout.setLayoutParams(params);

            // One button, 35% of the dialog width by an eighth of it: 302 by 108 for 864, with
            // (int)(76/2.5) = 30 px above and below.
            float buttonWidth = (0.7f * infoSizeWidth / 2.0f);
            float buttonHeight = (infoSizeWidth / 8.0f);
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams((int)buttonWidth, (int)buttonHeight);
            float topMarginSize = (infoSizeHeight / 2.5f);
            btnParams.setMargins(0, (int)topMarginSize, 0, (int)topMarginSize);
            infoButtonOk.setLayoutParams(btnParams);
            try{
                // The cancel button is hidden because this dialog only acknowledges.
                infoButtonNg.setVisibility(View.GONE);

            }catch (Exception e2){

            }

            // The icon is a square as tall as the button, with a right margin of a twentieth of
            // the screen width.
            float imgMarginSize = (DataGlobal.screenWidth / 20);
            infoIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int)buttonHeight,(int)buttonHeight);
            float rightMarginSize = imgMarginSize;
            imageParams.setMargins(0, 0, (int)rightMarginSize, 0);
            infoIcon.setLayoutParams(imageParams);

            float txtSizeWidth = infoSizeWidth * 0.75f;
            float topMarginTxtSize = (DataGlobal.displayScaledDensity * 10.0f);
            LinearLayout.LayoutParams titleTxtParams = new LinearLayout.LayoutParams((int)txtSizeWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            infoTxtAppName.setLayoutParams(titleTxtParams);

            LinearLayout.LayoutParams versionTxtParams = new LinearLayout.LayoutParams((int)txtSizeWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            infoTxtVersion.setLayoutParams(versionTxtParams);

            LinearLayout.LayoutParams copyrightTxtParams = new LinearLayout.LayoutParams((int)txtSizeWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            copyrightTxtParams.setMargins(0, 0, 0, (int)topMarginTxtSize);
            infoTxtCopyright.setLayoutParams(copyrightTxtParams);
            try{
                infoTxtAppName.setVisibility(View.VISIBLE);
                infoTxtVersion.setVisibility(View.VISIBLE);
            }catch (Exception e2){
            }

            String versionName = "";
            String appName = "";
            PackageManager packageManager = m_activity.getPackageManager();
            final String packagenameAu = "com.belmerel.nar02au";
            final String packagenameAm = "com.belmerel.nar02am";

            final String packagenameDevOne = "com.belmerel.nar02_f";

            // The displayed name depends on this app's own package name; any package not matched
            // falls back to the default name.
            String packagename = m_activity.getPackageName();
            if (packagenameAu.equals(packagename)) {
                appName = "漢字力診断 au";
            } else if (packagenameAm.equals(packagename)) {
                appName = "漢字力診断 am";
            } else if (packagenameDevOne.equals(packagename)) {
                appName = "漢字力診断";
            }else{
                appName = "漢字力診断";
            }
            PackageInfo packageInfo;
            try {
                // versionName is read from the package manager; if the lookup fails it stays an
                // empty string and the dialog still opens.
                packageInfo = packageManager.getPackageInfo(m_activity.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            infoTxtTitle.setText("バージョン情報   ");
            infoTxtAppName.setText(appName);
            infoTxtVersion.setText(versionName);
            infoTxtCopyright.setText(m_activity.getString(R.string.copyright));
            infoButtonOk.setText("OK");

            if ((DataGlobal.IPAX0208Gothic != null) || (DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE)) {
                // フォントを設定（サンセリフのままならNULL）
                infoTxtTitle.setTypeface(DataGlobal.IPAX0208Gothic);
                infoTxtAppName.setTypeface(DataGlobal.IPAX0208Gothic);
                infoTxtVersion.setTypeface(DataGlobal.IPAX0208Gothic);
                infoTxtCopyright.setTypeface(DataGlobal.IPAX0208Gothic);
                infoButtonOk.setTypeface(DataGlobal.IPAX0208Gothic);
            }


            // Title and OK use the size computed with 13.5, the other rows the one computed with
            // 17.
            infoTxtTitle.setTextSize((float)buttonCopyTextSize); // ボタンサイズ
            infoTxtAppName.setTextSize((float)buttonCopyTextSize2); // ボタンサイズ
            infoTxtVersion.setTextSize((float)buttonCopyTextSize2); // バージョン・ボタンサイズ
            infoTxtCopyright.setTextSize((float)buttonCopyTextSize2); // バージョン・ボタンサイズ
            infoButtonOk.setTextSize((float)buttonCopyTextSize); // ボタンサイズ

        }catch (Exception e){
            // 生成に失敗した場合はダイアログを閉じてボタンを使用可に戻す
            try{
                infoBackBrackLayout.setVisibility(View.INVISIBLE);
                this.btnKakitori.setEnabled(true);
                allButtanEnable();
            }catch(Exception e2){

            }


            return;
        }
        try{
            // The overlay becomes visible only after every layout step above succeeded.
            infoBackBrackLayout.setVisibility(View.VISIBLE);

        }catch (Exception e3){
            return;
        }
        // 背景をクリックしたらボタンを使用可にする


        infoBackBrackLayout.setOnClickListener(new View.OnClickListener() {
            // Tapping the backdrop only unlocks the menu buttons; the overlay stays up and
            // activdialog stays set until OK is pressed.
            @Override
            public void onClick(View v) {
                allButtanEnable();
            }
        });

        // OKボタンをクリックした時にダイアログを消す
        infoButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing activdialog lets sensor samples count toward the notice again.
                activdialog = false;

                // ボタン音を再生
                if (SoundStatus.SoundStatusResult(m_activity)) {
                    // This click plays at 0.5 volume and, unlike the menu handlers, does not test
                    // DataGlobal.isSoundStatusResult.
                    if (DataGlobal.global_save_se) {
                        try {
                            m_soundPool.play(m_sounds[0], 0.5f, 0.5f, 0, 0, 1.0f);
                        } catch (Exception e) {
                            // 音声の再生に失敗した場合の処理を記述していません
                        }
                    }
                }

                try{
                    infoBackBrackLayout.setVisibility(View.INVISIBLE);
                }catch (Exception e3){

                }
                allButtanEnable();

            }});

    }
    // backKeyDialogCreate
    public void backKeyDialogCreate(){
        // Builds an exit confirmation in the same overlay, re-finding the views the same way
        // infoDialogCreate does; activdialog is left as it is on opening.
        try{
            if(infoBackBrackLayout != null){
                infoBackBrackLayout.setOnClickListener(null);
                infoBackBrackLayout = null;
            }
            if(infoBaseLayout != null){
                infoBaseLayout = null;
            }
            if(infoIcon != null){
                infoIcon = null;
            }
            if(infoTxtTitle != null){
                infoTxtTitle = null;
            }
            if(infoTxtAppName != null){
                infoTxtAppName = null;
            }
            if(infoTxtVersion != null){
                infoTxtVersion = null;
            }
            if(infoTxtCopyright != null){
                infoTxtCopyright = null;
            }
            if(infoButtonOk != null){
                infoButtonOk.setOnClickListener(null);
                infoButtonOk = null;
            }
            if(infoButtonNg != null){
                infoButtonNg.setOnClickListener(null);
                infoButtonNg = null;
            }

            infoBackBrackLayout =(LinearLayout) m_activity.findViewById(R.id.layout_dialog_back);
            infoBaseLayout = (LinearLayout) m_activity.findViewById(R.id.layout_dialog_info_base);
            infoIcon = (ImageView) m_activity.findViewById(R.id.img_title_icon);
            infoTxtTitle = (TextView) m_activity.findViewById(R.id.txt_info_title);
            infoTxtAppName = (TextView) m_activity.findViewById(R.id.txt_info_appname);
            infoTxtVersion = (TextView) m_activity.findViewById(R.id.txt_info_version);
            infoTxtCopyright = (TextView) m_activity.findViewById(R.id.txt_info_copyright);
            infoButtonOk = (Button) m_activity.findViewById(R.id.txt_message_dialog_p_button);
            infoButtonNg = (Button) m_activity.findViewById(R.id.txt_message_dialog_n_button);
        }catch (Exception e){
            return;
        }

        try{
            float displayWidth = 0.8f;

            if (DataGlobal.isTabletMode == true) {
                displayWidth = 0.6f;
            }
            float infoSizeWidth = DataGlobal.screenWidth * displayWidth;
            // ユーティリティ
            UtilCalculate m_UtilCalculate = new UtilCalculate();
            int buttonCopyTextSize = m_UtilCalculate.utcTextSizeCalculate(0, (int)infoSizeWidth, 13.5f);
            int buttonCopyTextSize2 = m_UtilCalculate.utcTextSizeCalculate(0, (int)infoSizeWidth, 17);

            int infoSizeHeight = (int) (DataGlobal.screenHeight / 25.0f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)infoSizeWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, infoSizeHeight);
            infoBaseLayout.setLayoutParams(params);

            // Two buttons, each 35% of the width, with marginSize = 0.3 x width / 6 = 5% on the
            // inner side of each, so they sit 10% apart: for 864 px, two 302 px buttons with 43 px
            // on each inner side.
            float buttonWidth = (0.7f * infoSizeWidth / 2.0f);
            float marginSize = (0.3f * infoSizeWidth / 6.0f);
            float buttonHeight = (infoSizeWidth / 8.0f);
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams((int)buttonWidth, (int)buttonHeight);
            float topMarginSize = (infoSizeHeight / 2.5f);
            btnParams.setMargins(0, (int)topMarginSize, (int)marginSize, (int)topMarginSize);
            infoButtonOk.setLayoutParams(btnParams);

            ViewGroup.MarginLayoutParams btnParamsOne = new LinearLayout.LayoutParams((int)buttonWidth, (int)buttonHeight);
            btnParamsOne.setMargins((int)marginSize, (int)topMarginSize, 0, (int)topMarginSize);
            infoButtonNg.setLayoutParams(btnParamsOne);
            try{
                infoButtonNg.setVisibility(View.VISIBLE);
            }catch (Exception e2){

            }

            float imgMarginSize = (DataGlobal.screenWidth / 20);
            infoIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int)buttonHeight,(int)buttonHeight);
            float rightMarginSize = imgMarginSize;
            imageParams.setMargins(0, 0, (int)rightMarginSize, 0);
            infoIcon.setLayoutParams(imageParams);

            float copyTxtSizeWidth = infoSizeWidth * 0.9f;
            float topMarginTxtSize = (DataGlobal.displayScaledDensity * 10.0f);
            LinearLayout.LayoutParams copyTxtParams = new LinearLayout.LayoutParams((int)copyTxtSizeWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            copyTxtParams.setMargins(0, 0, 0, (int)topMarginTxtSize);
            infoTxtCopyright.setLayoutParams(copyTxtParams);
            try{
                // The app name and version rows are hidden so only title and message remain.
                infoTxtAppName.setVisibility(View.GONE);
                infoTxtVersion.setVisibility(View.GONE);
            }catch (Exception e2){

            }

            infoTxtTitle.setText("終了確認      ");
            infoTxtCopyright.setText("漢字力診断を終了します。\nよろしいですか？");
            infoButtonOk.setText("OK");
            infoButtonNg.setText("キャンセル");

            if ((DataGlobal.IPAX0208Gothic != null) || (DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE)) {
                // フォントを設定（サンセリフのままならNULL）
                infoTxtTitle.setTypeface(DataGlobal.IPAX0208Gothic);
                infoTxtCopyright.setTypeface(DataGlobal.IPAX0208Gothic);
                infoButtonOk.setTypeface(DataGlobal.IPAX0208Gothic);
                infoButtonNg.setTypeface(DataGlobal.IPAX0208Gothic);
            }

            infoTxtTitle.setTextSize((float)buttonCopyTextSize); // ボタンサイズ
            infoTxtCopyright.setTextSize((float)buttonCopyTextSize2); // ボタンサイズ
            // Both buttons use 80% of the title text size so the two labels fit side by side.
            infoButtonOk.setTextSize((float)buttonCopyTextSize * 0.8f); // ボタンサイズ
            infoButtonNg.setTextSize((float)buttonCopyTextSize * 0.8f); // ボタンサイズ

        }catch (Exception e){
            // 生成に失敗した場合はダイアログを閉じてボタンを使用可に戻す
            try{
                infoBackBrackLayout.setVisibility(View.INVISIBLE);
                allButtanEnable();
            }catch(Exception e2){

            }


            return;
        }
        try{
            infoBackBrackLayout.setVisibility(View.VISIBLE);
        }catch (Exception e3){
            return;
        }
        // 背景をクリックしたらボタンを使用可にする


        infoBackBrackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allButtanEnable();
            }
        });

        infoButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting activdialog keeps the notice from being counted or shown while the
                // screen closes.
                activdialog = true;

                // ボタン音を再生
                if (SoundStatus.SoundStatusResult(m_activity)) {
                    if (DataGlobal.global_save_se) {
                        try {
                            m_soundPool.play(m_sounds[0], 0.5f, 0.5f, 0, 0, 1.0f);
                        } catch (Exception e) {
                            // 音声の再生に失敗した場合の処理を記述していません
                        }
                    }
                }

                // Exit flags are written before finish: gameExitFlg and nip09_top.gamefinish
                // always, pushBackKey only when DataGlobal.liveNip09 is false.
                DataGlobal.gameExitFlg = true;
                nip09_top.gamefinish = true;
                if (DataGlobal.liveNip09) {

                }else{
                    DataGlobal.pushBackKey = true;
                }

                m_activity.finish();
            }});

        // キャンセルボタンをクリックした時にダイアログを消す
        infoButtonNg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ボタン音を再生
                if (SoundStatus.SoundStatusResult(m_activity)) {
                    if (DataGlobal.global_save_se) {
                        try {
                            m_soundPool.play(m_sounds[0], 0.5f, 0.5f, 0, 0, 1.0f);
                        } catch (Exception e) {
                            // 音声の再生に失敗した場合の処理を記述していません
                        }
                    }
                }

                try{
                    infoBackBrackLayout.setVisibility(View.INVISIBLE);
                }catch (Exception e3){

                }
                // Cancel hides the overlay, unlocks the buttons and clears activdialog, restoring
                // the normal menu state.
                allButtanEnable();
                activdialog = false;
            }});

    }
    /**
     * Registers this object at the UI rate for each magnetic-field and accelerometer sensor the
     * device lists, then allocates the matrices and zeroed vectors and resets the detection state
     * with all notice images hidden.
     */
    public void SenserStart() {

        mSensorManager = (SensorManager) m_activity.getSystemService(Context.SENSOR_SERVICE);
        /* センサーの取得 */
        List<Sensor> sensorList = mSensorManager.getSensorList(Sensor.TYPE_ALL);
        // Two separate switches, so a sensor of either type is registered; several sensors of one
        // type are each registered.
        for (Sensor sensor : sensorList) {
            switch (sensor.getType()) {
                case Sensor.TYPE_MAGNETIC_FIELD:
                    mSensorManager.registerListener(this, sensor,
                            SensorManager.SENSOR_DELAY_UI);

                    break;
            }
            switch (sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    mSensorManager.registerListener(this, sensor,
                            SensorManager.SENSOR_DELAY_UI);
                    break;
                }
        }
        // 回転行列の初期化
        inR = new float[MATRIX_SIZE];
        // Because these arrays are never null afterwards, onSensorChanged computes an orientation
        // from the first event on, with a zero vector for whichever sensor has not reported yet.
        outR = new float[MATRIX_SIZE];
        I = new float[MATRIX_SIZE];

        // センサー値の初期化
        orientationValues = new float[3];
        magneticValues = new float[3];
        accelerometerValues = new float[3];

        try {
            runprogram_tate = false;
            accel_x = 1.0f;
            accel_y = 1.0f;
            accel_z = 1.0f;
            current_z_accel = 0.0f;
            accelerometerValues[0] = 0.0f;
            accelerometerValues[0] = 0.0f;
            accelerometerValues_0 = 0.0f;
            accelerometerValues_1 = 0.0f;
            dylaycount = 0;
            land_on = false;
            // img_tate_info_back4 is only ever addressed by id through m_handler; it is never
            // looked up as a field.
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
     * Each event from either sensor runs the whole decision: refresh orientation, classify the
     * sample as sideways or not, count toward showing or hide, then store raw values as history
     * for the next event.
     */
    @Override
    public void onSensorChanged(SensorEvent e) {
        switch (e.sensor.getType()) {
            case Sensor.TYPE_MAGNETIC_FIELD:
                // The values are cloned so the stored vector is not changed by later events.
                magneticValues = e.values.clone();
                break;
            case Sensor.TYPE_ACCELEROMETER:
                accelerometerValues = e.values.clone();
                break;
        }


        // Both vectors are set by SenserStart, so this test passes from the first event.
        if (magneticValues != null && accelerometerValues != null) {

            SensorManager.getRotationMatrix(inR, I,
                    accelerometerValues, magneticValues);

            //回転行列inRをX軸・Z軸を基準にした座標系に変換してoutRに格納
            SensorManager.remapCoordinateSystem(inR, SensorManager.AXIS_X,
                    SensorManager.AXIS_Z, outR);


            //求めた回転行列(outR)から姿勢を求める
            SensorManager.getOrientation(outR,orientationValues);
            // Orientation comes from the rotation remapped onto the X and Z axes; radianToDegree
            // floors, so 1.5708 rad becomes 90 and -0.01 rad becomes -1.
            this.accel_x = radianToDegree(orientationValues[0]);
            this.accel_y = radianToDegree(orientationValues[1]);
            accel_z_add = 0;
            float between = radianToDegree(orientationValues[2]);
            // With MZ604 a roll strictly between -180 and -90 gets +270 and anything else gets
            // -90: -100 becomes 170, 30 becomes -60.
            if (DataGlobal.MZ604 == true) {
                if ((between < -90) && (between > -180)) {
                    accel_z_add = 270;
                } else {
                    accel_z_add = -90;
                }
            }else{
                accel_z_add = 0;
            }
            this.accel_z = between + accel_z_add;

        }



        // Starts false on every event; only the branches below can set it.
        land_on = false ;


        // Blends 70% of the stored value with 30% of the new one; since the end of the method
        // stores raw values, each blend mixes only the previous and current samples, so a previous
        // roll of 100 and a current one of 80 give 94.
        accelerometerValues_0 = (float) (accelerometerValues_0 * 0.7 + accelerometerValues[0] * 0.3);
        accelerometerValues_1 = (float) (accelerometerValues_1 * 0.7 + accelerometerValues[1] * 0.3);
        current_z_accel = (float) (current_z_accel * 0.7 + accel_z * 0.3);

        // The flat branch runs only when the floored angles are exactly 0, 0 and -181; every other
        // reading goes to the roll-band test instead.
        if (accel_z == 0&&(accel_y == 0)&&(accel_x == -181)) {

            // Side threshold is 6 m/s^2, lowered to 5 when z acceleration is at least 6.
            int side_set = 6;
            if (accelerometerValues[2] >= 6) {
                side_set = 5;
            }

            // seijyou changes only past +side_set or -side_set, so readings in between keep the
            // last state.
            if (accelerometerValues_0 > side_set) {

                if (seijyou) {
                    seijyou = false;
                }

            } else if (accelerometerValues_0 < -side_set) {

                if (!seijyou) {
                    seijyou = true;
                }

            }

            // Sideways when the blended y is beyond +7 or -7; with seijyou true a positive y picks
            // the right pair and a negative y the left, and the mapping is reversed when seijyou
            // is false.
            if ((accelerometerValues_1 > 7)||(accelerometerValues_1 < -7)) {
                land_on = true ;


                if (seijyou) {
                    if (accelerometerValues_0 < 0) {

                        if (accelerometerValues_1 < -7) {
                            rightangle = false ;
                        }
                        if (accelerometerValues_1 > 7) {
                            rightangle = true ;
                        }

                    }else{

                        if (accelerometerValues_1 < -7) {
                            rightangle = false ;
                        }
                        if (accelerometerValues_1 > 7) {
                            rightangle = true ;
                        }

                    }
                }else{
                    if (!seijyou) {
                        if (accelerometerValues_0 < 0) {

                            if (accelerometerValues_1 < -7) {
                                rightangle = true ;
                            }
                            if (accelerometerValues_1 > 7) {
                                rightangle = false ;
                            }

                        }else{

                            if (accelerometerValues_1 < -7) {
                                rightangle = true ;
                            }
                            if (accelerometerValues_1 > 7) {
                                rightangle = false ;
                            }

                        }
                    }
                }


                // While a notice is up, the side saved when it appeared overrides this sample's
                // side.
                if ( zenkaihyouji == true ){
                    if ( saverightangle == true ){
                        rightangle = true ;
                    }else{

                        rightangle = false ;

                    }
                }


            }

        }else{

            // Roll between 70 and 110 with pitch within 60 of level is sideways with the left
            // pair, -110..-70 with the right pair; a blended roll of 94 and pitch of 10 gives
            // land_on true and rightangle false.
            if (current_z_accel > 70 && current_z_accel < 110) {
                if ((accel_y < 60)&&(accel_y > -60)) {
                    land_on = true ;
                    rightangle = false;
                }
            }

            if (current_z_accel > -110 && current_z_accel < -70) {
                if ((accel_y < 60)&&(accel_y > -60)) {
                    land_on = true ;
                    rightangle = true;
                }
            }

        }


        // Counting pauses while a dialog is open, and the 21st counted sample shows the notice;
        // events from both sensor types count, so each sensor adds to the same total.
        if (land_on == true && (!activdialog)) {
            dylaycount = dylaycount + 1;

            // After showing, the count restarts, so a device held sideways re-shows the notice
            // every 21 samples.
            if (dylaycount > 20) {

                runprogram_tate =true;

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
                } catch (Exception e2) {

                }

                // Showing resets land_count so hiding waits at least two counter ticks, marks the
                // notice as up and saves its side for the flat branch.
                land_count = 0;
                zenkaihyouji = true ;
                if (rightangle) {
                    saverightangle = true;
                }else{
                    saverightangle = false;
                }

                dylaycount = 0;
            }

        } else {
            // 縦向き案内を消す
            if (land_count > 1) {

                // Hiding needs land_count above 1, two counter ticks since the last showing; it
                // also restarts dylaycount, so one upright sample after that delay discards the
                // count toward showing.
                runprogram_tate =false;

                zenkaihyouji = false ;

                try {
                    m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
                    m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
                    m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
                    m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
                    m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
                    m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
                } catch (Exception e2) {

                }

                dylaycount = 0;
            }

        }
        // Raw values stored last become the history that the next event blends with.
        accelerometerValues_0 = accelerometerValues[0];
        accelerometerValues_1 = accelerometerValues[1];
        current_z_accel = accel_z;

    }

    /**
     * Required by SensorEventListener; accuracy changes do not affect detection.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Floors instead of rounding, so negative angles move away from zero: -0.5 degrees becomes -1.
     */
    int radianToDegree(float rad) {
        return (int) Math.floor(Math.toDegrees(rad));
    }

    /**
     * Starts a thread that adds 1 to land_count every 250 ms while tatetate is true. It is the
     * clock for the hiding delay in onSensorChanged. A thread's loop ends within one sleep when
     * tatetate goes false or m_tateThread no longer refers to it.
     */
    public void tateThread() {
        try {
            m_tateThread = null;
        } catch (Exception e) {
            runprogram_tate =false;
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
        // 縦向き判定用のカウンタを0.25秒に1度進めるスレッド
        m_tateThread = new Thread(new Runnable() {
            public void run() {
                // The loop runs only while tatetate is true and this thread is still the one in
                // m_tateThread.
                while (tatetate && Thread.currentThread() == m_tateThread) {
                    land_count = land_count + 1;

                    // Wraps to 5 instead of 0, so the value never grows past 100 yet stays above
                    // the hide threshold of 1.
                    if (land_count > 100) {
                        land_count = 5;
                    }

                    try {
                        // 1000/4 = 250 ms between ticks, four ticks a second.
                        Thread.sleep((int) (1000.0f / 4.0f));
                    } catch (Exception e) {
                        // An interrupted sleep clears runprogram_tate and hides every notice
                        // image, and the loop then goes on counting.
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
        // Started only after tatetate is set and the field holds this thread, so the first loop
        // test passes.
        m_tateThread.start();
    }


}
