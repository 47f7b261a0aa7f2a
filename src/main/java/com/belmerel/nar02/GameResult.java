/*
 * Drives the results screen shown after a quiz round. init() picks one of five layouts by
 * DataGlobal.fromActivityNum, computes the score and rank texts, loads per-mode answer logs from
 * the "activtoactivto" preferences and fills the answer list through setResultLine and
 * setLineMondaiString. start() plays a jingle at most once per 30 seconds and, in mode 0, runs a
 * timed reveal of the score texts; resume() sizes fonts and wires listeners guarded by the shared
 * nip09_result.runprogram_r flag. The next action inserts the score into a five-slot ranking per
 * mode and moves to nip09_scoredisp2. With DataGlobal.au_tab set, sensor callbacks and a 250 ms
 * counter thread toggle portrait-hold icons.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * ゲーム処理クラス（結果画面）
 */
public class GameResult extends GameBase implements SensorEventListener {

    /**
     * Reference layout size in pixels; init() divides the real screen size by these to get one
     * scale factor, and the 230-unit cap on the panel height is expressed in this reference space.
     */
    private final float BASE_W = 480;
    private final float BASE_H = 800;

    // 縦、横スケール
    private float scale_base, scale_screen;
    /**
     * Per-axis ratios of screen to reference size, with 50 pixels taken off the screen height
     * first. init() keeps the axis with the smaller ratio in scale_base/scale_screen, so
     * scale_screen / scale_base is the limiting scale. Example 1080x1920: height ratio 1870/800 =
     * 2.34, width ratio 1080/480 = 2.25, so the width pair is used and the factor is 2.25.
     */
    private float scale_tate_h, scale_yoko_w;
    /**
     * Size of the score panel in pixels: the width is the screen width less 20 scaled-density
     * units, and the height is 45 percent of that width but never more than 230 reference units
     * times the limiting scale.
     */
    private float mg_mondai_pass_w;
    private float mg_mondai_pass_h;
    /**
     * Text sizes computed in init(). Their meaning differs per fromActivityNum branch, and only
     * the mode 0 branch sets textsize_result_03.
     */
    private float textsize_result_01;
    private float textsize_result_02;
    private float textsize_result_03;
    private float textsize_result_05;

    // 各スクリーンサイズに合わせたパラメータ計算用
    private UtilCalculate m_UtilCalculate;
    /**
     * Rebuilds DataGlobal.preSetListInfo from the parsed JSON list whenever resume() or
     * setResultLine() find it null or its first title empty.
     */
    private DataListInfoCreate mDataListInfoCreate;

    // スレッド
    private Thread m_resultThread;      // ジングル再生用
    /**
     * Background thread that saves the ranking and then starts the score display activity; it is
     * created only when the score enters the ranking.
     */
    private Thread m_saveThread;        // スコア保存スレッド
    /**
     * Thread started by doTouchoff() that clears nip09_result.runprogram_r after 500 ms; release()
     * waits up to one second for it.
     */
    private Thread m_touchoff;          // タップ間隔調整スレッド

    // ビュー
    private LinearLayout midasiLayout;

    private FrameLayout nextButtonLayout;
    private LinearLayout listHeaderLeyout;
    private LinearLayout listHeaderLeyout_dousen;
    private ListView lstResultAnswer;
    private Button btnResultSpace;
    private Button btnResultNext;
    private TextView txtTitle;
    private TextView txt_head;
    private TextView dousenTagText;

    private TextView txtResultSin;
    private TextView txtResultDan;
    private TextView txtResultScore;
    private TextView txtResultLevel;

    private LinearLayout quiz_mondai_layout;

    private LinearLayout includeRecordLayoutKakitori;
    private LinearLayout includeRecordLayoutQuiz;
    private LinearLayout includeRecordLayoutOther;

    private Button resultNextButton;

    private Matrix mtx;

    // ジングル再生
    private Long jinglePlayTime;
    /**
     * Time in milliseconds of the last score reveal, read from and written to the
     * "save_ensyutuTime" preference so that ensyutu() can decide whether to replay it.
     */
    private Long ensyutuTime;
    /**
     * Both flags become true once the jingle runnable has run, and onClickBtnResultNext() clears
     * enableViewMenu again.
     */
    private boolean m_isEffectFinished;
    private boolean enableViewMenu;

    // ジングル再生
    private SoundPool m_soundPool;
    /**
     * Sample IDs returned by SoundPool.load. Index 0 is the button click used by the next and link
     * actions, and index 1 is the stamp sound played during the reveal.
     */
    private int[] m_sounds = new int[2];
    private int MAX_SOUND_COUNT = 2;

    // 名前
    private char[] nameBuff;    // 名前バッファ
    /**
     * Insertion position within the 8-character name. It is taken from the stored lastNamePos and
     * written back when a ranking entry is saved.
     */
    private int inseartPos;     // 名前入力位置

    // 選択肢データ（個別データ）
    private String[] yojiStrLog;            // 四字熟語選択肢配列
    /**
     * Mode-specific answer logs loaded in init(): the yoji arrays for fromActivityNum 3 and the
     * kanzi lists for 4. setLineMondaiString() reads them by row index, so they must be filled
     * before setResultLine() runs near the end of init().
     */
    private String[] yojiStrLog_ruby;       // 四字熟語読み仮名配列
    private ArrayList<String> kanzi_shutudai;        // 漢字検定問題出題漢字文字配列
    private ArrayList<Boolean> kanzi_seikai; // 漢字検定問題応答文字情報

    // 答え合わせリスト
    private ListAdapterResult adp;

    // SharedPreferences
    private SharedPreferences pref;

    // クイズ答えの位置記録
    private int[] ansPotitionLength;

    // 演出用
    private Handler em_handler;
    /**
     * Reveal thread and its tick counter. countcount advances every 100 ms until it reaches 27;
     * start() resets it to 0, and release() sets it to 100 so the loop exits at its next check.
     */
    private Thread ensyutuThread;
    private int countcount = 0;

    // 縦アイコン
    private ImageView viewtateinfo_r1;
    private ImageView viewtateinfo_r2;
    private ImageView viewtateinfo_l1;
    private ImageView viewtateinfo_l2;
    private ImageView viewtateinfo_back;

    private SensorManager mSensorManager;

    // センサー行列変換用
    private static final int MATRIX_SIZE = 16;
    /**
     * Work arrays for SensorManager. The 16-float arrays hold 4x4 rotation matrices, and the
     * three-element arrays hold azimuth/pitch/roll and the latest raw magnetic and acceleration
     * readings.
     */
    private float inR[];
    private float outR[];
    private float inclinationMatrix[];
    // センサー
    private float orientationValues[];
    private float magneticValues[];
    private float accelerometerValues[];

    /**
     * Time of the last accepted list-item tap; item taps within 350 ms of it are ignored.
     */
    private long startTimeClick = 0;

    // 縦画面
    public static boolean runprogram_tate;
    /**
     * Orientation angles in whole degrees from the last sensor update (azimuth, pitch, roll).
     * Because they start at 1, they cannot match the special 0/0/-181 case in onSensorChanged()
     * until a real reading arrives.
     */
    private float accel_x = 1f, accel_y = 1f, accel_z = 1f;
    /**
     * land_on is recomputed on every sensor event. land_count is raised by the tateThread loop
     * every 250 ms and reset to 0 whenever the icons are shown, and the icons are hidden only
     * after it exceeds 1.
     */
    private boolean land_on = false;
    private int land_count = 0;
    /**
     * rightangle selects which side's icons (r or l) are shown. saverightangle and zenkaihyouji
     * remember that side and whether the icons are currently displayed, which keeps the side fixed
     * while they stay visible in the special case.
     */
    private boolean rightangle = true;
    private boolean tatetate = true;
    private boolean saverightangle = true;
    private boolean zenkaihyouji = true;
    private float current_accel_z = 0;
    /**
     * Current counter thread. It is volatile because the loop compares it with
     * Thread.currentThread() to learn whether it has been replaced or cleared from another thread.
     */
    private volatile Thread m_tateThread;
    private boolean activdialog = false;
    /**
     * Counts qualifying sensor events; it must exceed 20 before the icons appear. No icons are
     * shown while activdialog is true.
     */
    private int dylaycount = 0;
    /**
     * Tracks whether the device is right side up in the special 0/0/-181 case. It flips when the
     * smoothed X acceleration crosses the threshold in either direction.
     */
    private boolean seijyou = true;
    /**
     * Smoothed X and Y accelerometer values, used only by the special-case branch of
     * onSensorChanged().
     */
    private float accelerometerValues_0 = 0;
    private float accelerometerValues_1 = 0;
    private int accel_z_add = 0;

    /**
     * コンストラクタ
     * @param activity
     * @param handler
     */
    public GameResult(Activity activity, NPHandler handler) {
        // init() runs inside the constructor, so every view it looks up must already be in the
        // activity's content view when this object is created.
        super(activity, handler);
        init();
    }

    /**
     * 結果画面の初期化
     */
    @Override
    public void init() {
        LogUtil.d("NP", "==== GameResult #init START====");

        // Kept for the next-button label length and the default ranking name, both read near the
        // end of init().
        Resources res = m_activity.getResources();

        // 各スクリーンサイズに合わせたパラメータ計算用クラス生成
        m_UtilCalculate = new UtilCalculate();

        // "activtoactivto" is the preference file this screen reads scores, answer logs and
        // timestamps from, and to which it writes transition flags and time stamps.
        pref = m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);

        midasiLayout = (LinearLayout)m_activity.findViewById(R.id.midasi_layout);

        btnResultSpace = (Button)m_activity.findViewById(R.id.btn_result_space);
        btnResultNext = (Button)m_activity.findViewById(R.id.btn_result_next);
        txtTitle = (TextView)m_activity.findViewById(R.id.txt_result_title);

        lstResultAnswer = (ListView)m_activity.findViewById(R.id.lst_result_answer);
        // One answer-start offset per result row. setLineMondaiString() fills it with +=, and it
        // is passed to ListAdapterResult; the 1000 slots bound the usable row index.
        ansPotitionLength = new int[1000];

        listHeaderLeyout = (LinearLayout)m_activity.findViewById(R.id.layout_head_text_area_1);
        txt_head = (TextView)m_activity.findViewById(R.id.txt_head_1);
        listHeaderLeyout_dousen = (LinearLayout)m_activity.findViewById(R.id.layout_head_text_area_2);
        dousenTagText = (TextView)m_activity.findViewById(R.id.txt_head_2);

        // 縦・横の比率でどちらをリサイズするかを決める。縦の倍率が横より大きいとき横でサイズ調整
        scale_tate_h = (DataGlobal.screenHeight - 50.0f) / BASE_H;    // 端末の取得した高さによる縦のスケーリング
        scale_yoko_w = DataGlobal.screenWidth  / BASE_W;
        // After this choice, scale_screen / scale_base equals the smaller of the two ratios, and
        // that value caps the panel height below.
        if (scale_tate_h >= scale_yoko_w) {
            scale_base = BASE_W; scale_screen = DataGlobal.screenWidth;//横
        }else {
            scale_base = BASE_H; scale_screen = DataGlobal.screenHeight - 50.0f;
        }

        // Panel size example: 1080 px wide at scaled density 3 gives 1080 - 60 = 1020 px wide and
        // 459 px high. The cap is 2.25 * 230 = 517.5, so 459 is kept; on a wide, short screen the
        // cap wins instead.
        mg_mondai_pass_w = DataGlobal.screenWidth - (DataGlobal.displayScaledDensity*20);
        mg_mondai_pass_h = mg_mondai_pass_w * 0.45f;
        if (mg_mondai_pass_h > scale_screen / scale_base * 230) {
            mg_mondai_pass_h = scale_screen / scale_base * 230;
        }
        // 問題層
        ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams((int)(mg_mondai_pass_w), (int)(mg_mondai_pass_h));
        // The 10-unit left margin is half of the 20 units subtracted from the panel width.
        lp.setMargins((int)(10.0f * DataGlobal.displayScaledDensity), 0, 0, 0);
        midasiLayout.setLayoutParams(lp);

        // Every branch below sends text and background changes through m_handler, so one is
        // created when none was passed in.
        if (m_handler == null) {
            m_handler = new NPHandler(m_activity);
        }

        includeRecordLayoutKakitori = (LinearLayout) m_activity.findViewById(R.id.include_resultRecord_kakitori);
        includeRecordLayoutQuiz = (LinearLayout) m_activity.findViewById(R.id.include_resultRecord_quiz);
        includeRecordLayoutOther = (LinearLayout) m_activity.findViewById(R.id.include_resultRecord_other);

        // Mode 0 is the reading, writing or combined test. Only the kakitori record layout is
        // shown, score, level and message come from DataGlobal counters, and the four result texts
        // start hidden so that ensyutu() can reveal them.
        if(DataGlobal.fromActivityNum == 0) {
            includeRecordLayoutKakitori.setVisibility(View.VISIBLE);
            includeRecordLayoutQuiz.setVisibility(View.GONE);
            includeRecordLayoutOther.setVisibility(View.GONE);

            // 診断文のトップ
            int marginValue = (int) (mg_mondai_pass_h * 0.05f);
            // The diagnosis area's top margin is 5 percent of the panel height, for example 22 px
            // for a 459 px panel.
            lp = (ViewGroup.MarginLayoutParams) ((LinearLayout) m_activity.findViewById(R.id.txt_sindan_area)).getLayoutParams();
            ((ViewGroup.MarginLayoutParams) lp).setMargins(0, marginValue, 0, 0);

            // 診断文
            txtResultSin = (TextView) m_activity.findViewById(R.id.txt_result_sin);
            try {
                txtResultSin.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
            }

            // 段位・点数・レベル
            txtResultDan = (TextView) m_activity.findViewById(R.id.txt_result_dan);
            txtResultScore = (TextView) m_activity.findViewById(R.id.txt_result_score);
            txtResultLevel = (TextView) m_activity.findViewById(R.id.txt_result_levelid); // レベル・段階

            int screen_pass_width = (int) (DataGlobal.screenWidth);

            // Three text sizes come from the full screen width. textsize_result_01 is used for the
            // diagnosis and rank texts, 02 for the score and its spacer, and 03 for the level.
            textsize_result_01 = UtilCalculate.stTextSizeCalculate(0, screen_pass_width, 10.0f);
            textsize_result_02 = UtilCalculate.stTextSizeCalculate(0, screen_pass_width, 16.0f);
            textsize_result_03 = UtilCalculate.stTextSizeCalculate(0, screen_pass_width, 12.0f);
            quiz_mondai_layout = (LinearLayout) m_activity.findViewById(R.id.result_score_bg_kaki);
            LinearLayout.LayoutParams test0 = new LinearLayout.LayoutParams((int)mg_mondai_pass_w, (int)mg_mondai_pass_h);
            quiz_mondai_layout.setLayoutParams(test0);

            txtResultSin.setTextSize( textsize_result_01 );
            txtResultDan.setTextSize( textsize_result_01 );
            txtResultScore.setTextSize( textsize_result_02 );
            txtResultLevel.setTextSize( textsize_result_03 );

            TextView TextViewlr001 = (TextView) m_activity.findViewById(R.id.rspace_lr001);
            TextViewlr001.setTextSize( textsize_result_02 );

            // All four result texts start invisible. ensyutu() makes them visible step by step, or
            // all at once when the reveal is skipped.
            try {
                txtResultSin.setVisibility(View.INVISIBLE);
                txtResultDan.setVisibility(View.INVISIBLE);
                txtResultScore.setVisibility(View.INVISIBLE);
                txtResultLevel.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
            }

            // 終了モードにより背景を変更
            switch (DataGlobal.gameMode) {
                // gameMode selects the background; any value outside 0 to 2 leaves the current
                // background unchanged.
                case 0:
                    m_handler.setBackgroundDrawable(R.id.result_x, R.drawable.haikei_result_yomitori);
                    break;
                case 1:
                    m_handler.setBackgroundDrawable(R.id.result_x, R.drawable.haikei_result_kakitori);
                    break;
                case 2:
                    m_handler.setBackgroundDrawable(R.id.result_x, R.drawable.haikei_result_sougou);
                    break;
            }

            // スコア
            int quizNum = DataGlobal.quizNo;                                        // 出題数
            // The correct count sums reading and writing answers, and the score is an integer
            // percentage: 17 of 20 gives 85. quizNo must be positive here, because the division
            // has no guard.
            int correctCnt = DataGlobal.quizAnsNum[0] + DataGlobal.quizAnsNum[1];    // 正解数
            int score = correctCnt * 100 / quizNum;                                 // 問題の正解数、解答数によるスコアの計算

            // 表示
            m_handler.setText(R.id.txt_result_score, quizNum + "問中" + correctCnt + "問正解 " + score + "点");

            // スコアアタック用の点数
            DataGlobal.highScoreAnswer = score;

            // レベル（段階）
            String strLevelId = "";
            int rank, level;

            // The level text indexes sindanSimpleLevel by 10 - level. A level of 10 or more drops
            // by one when any question was missed, so level 10 with 19 of 20 correct uses index 1
            // instead of 0.
            switch (DataGlobal.gameMode) {
                case 0://読み取り
                    level = DataGlobal.quizLevel[0];
                    if (level >= 10 && quizNum > correctCnt) {
                        level -= 1;
                    }
                    strLevelId = "読み" + DataQuiz.sindanSimpleLevel[10 - level];
                    break;
                case 1://書き取り
                    level = DataGlobal.quizLevel[1];
                    if (level >= 10 && quizNum > correctCnt) {
                        level -= 1;
                    }
                    strLevelId = "書き" + DataQuiz.sindanSimpleLevel[10 - level];
                    break;
                case 2://総合
                    // Combined mode maps the question count, the correct count and both diagnosis
                    // levels to a rank index through getSougouRank().
                    rank = getSougouRank(DataGlobal.quizNo, DataGlobal.quizAnsNum[0] + DataGlobal.quizAnsNum[1], DataGlobal.quizLevel[0], DataGlobal.quizLevel[1]);
                    strLevelId = DataQuiz.sindanSougouRank[rank] + "";
                    break;
            }

            m_handler.setText(R.id.txt_result_levelid, strLevelId);

            // スコアアタック用のレベル
            DataGlobal.highScoreTitle = strLevelId.toCharArray();
            // The level text doubles as the ranking title: onClickBtnResultNext() copies
            // highScoreTitle into the new ranking entry, and nip09_result gets the same string.
            nip09_result.resulrHighScoreTitle = strLevelId;

            // Only combined mode gets a generated comment. Every other path stores a single space
            // in DataGlobal.str_message.
            if (DataGlobal.gameMode == 2) {
                // コメント表示
                DataGlobal.str_message = getSougouMessage();
            }else {
                // コメント非表示
                DataGlobal.str_message = " ";
            }

            // 大見出し文字
            txt_head.setText("答え合わせ");



        }else if(DataGlobal.fromActivityNum == 1) {

            // Mode 1 shows the quiz record layout and the count DataGlobal.volidAnswerCnt. It
            // stores an empty ranking title but does not assign highScoreAnswer, so the ranking
            // check uses whatever value that field already holds.
            includeRecordLayoutKakitori.setVisibility(View.GONE);
            includeRecordLayoutQuiz.setVisibility(View.VISIBLE);
            includeRecordLayoutOther.setVisibility(View.GONE);

            m_handler.setBackgroundDrawable(R.id.result_x, R.drawable.quiz_kextuka);
            int screen_pass_width = (int) (DataGlobal.screenWidth - (DataGlobal.displayScaledDensity * 12.0f));
            textsize_result_01 = m_UtilCalculate.utcTextSizeCalculate(0, screen_pass_width, 16.0f);
            textsize_result_02 = m_UtilCalculate.utcTextSizeCalculate(0, screen_pass_width, 12.0f);
            quiz_mondai_layout = (LinearLayout) m_activity.findViewById(R.id.result_score_bg_quiz);
            LinearLayout.LayoutParams test0 = new LinearLayout.LayoutParams((int)mg_mondai_pass_w, (int)mg_mondai_pass_h);
            quiz_mondai_layout.setLayoutParams(test0);

            // レイアウト
            float mondaiH = mg_mondai_pass_h;
            // The message row takes one third of the panel with a 5 percent top margin, and the
            // text inside it gets that third minus a 7 percent gap. For a 459 px panel: row 153
            // px, margin 22 px, gap 32 px, text height 121 px.
            LinearLayout layout2 = (LinearLayout) m_activity.findViewById(R.id.quiz_result_layout2);
            lp = new LinearLayout.LayoutParams((int)mg_mondai_pass_w, (int)(mondaiH / 3.0f));
            lp.setMargins(0, (int)(mondaiH * 0.05f), 0, 0);
            layout2.setLayoutParams(lp);

            //メッセージ
            TextView tv1 = (TextView) m_activity.findViewById(R.id.txt_result_message);
            tv1.setTextSize(textsize_result_01);
            int space1 = (int) (mondaiH * 0.07f);
            int height1 = (int) (mondaiH / 3.0f - space1);
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,height1);
            ((ViewGroup.MarginLayoutParams) lp).setMargins(0, space1, 0, 0);
            tv1.setLayoutParams(lp);

            // 正解数表示
            TextView tv2 = (TextView) m_activity.findViewById(R.id.txt_result_seikaisuu);
            tv2.setTextSize(textsize_result_02);

            // 正解数
            TextView tv3 = (TextView) m_activity.findViewById(R.id.txt_result_cnt);
            tv3.setTextSize(textsize_result_02);

            // 単位
            TextView tv4 = (TextView) m_activity.findViewById(R.id.txt_result_unit);
            tv4.setTextSize(textsize_result_02);

            // ランキングタイトルなし
            DataGlobal.highScoreTitle = "".toCharArray();

            // 問題数表示
            String resultNum = String.valueOf(DataGlobal.volidAnswerCnt);
            m_handler.setText(R.id.txt_result_cnt, resultNum);

            // コメント非表示
            DataGlobal.str_message = " ";

            // 大見出し文字
            txt_head.setText("不正解問題の確認");

        }else if(DataGlobal.fromActivityNum == 2) {

            // Mode 2 scores 10 points per answerHistory entry except the last, plus scoreInScore.
            // For example, 8 entries and scoreInScore 5 give 7 questions and 75 points, and the
            // same total becomes the ranking value.
            includeRecordLayoutKakitori.setVisibility(View.GONE);
            includeRecordLayoutQuiz.setVisibility(View.GONE);
            includeRecordLayoutOther.setVisibility(View.VISIBLE);

            m_handler.setBackgroundDrawable(R.id.result_x, R.drawable.quiz_kextuka);

            // 問題文
            String resultStr = String.format("%d点", ((DataGlobal.answerHistory.size() - 1) * 10) + DataGlobal.scoreInScore);
            String numStr = String.format("%d問",  DataGlobal.answerHistory.size()-1);

            // スコアアタック
            DataGlobal.highScoreAnswer = ((DataGlobal.answerHistory.size() - 1) * 10) + DataGlobal.scoreInScore;

            // 文字サイズ
            int screen_pass_width = (int) (DataGlobal.screenWidth - (DataGlobal.displayScaledDensity * 12.0f));
            textsize_result_01 = m_UtilCalculate.utcTextSizeCalculate(0, screen_pass_width, 16.0f);
            textsize_result_02 = m_UtilCalculate.utcTextSizeCalculate(0, screen_pass_width, 10.0f);
            // Modes 2, 3 and 4 share the sonota panel and its text views; only the label, score
            // and count strings differ between them.
            quiz_mondai_layout = (LinearLayout) m_activity.findViewById(R.id.result_score_bg_sonota);
            LinearLayout.LayoutParams test0 = new LinearLayout.LayoutParams((int)mg_mondai_pass_w, (int)mg_mondai_pass_h);
            quiz_mondai_layout.setLayoutParams(test0);

            // 間隔
            int spaceMessage = (int) (mg_mondai_pass_h * 0.07f);

            //小
            TextView tv1 = (TextView) m_activity.findViewById(R.id.txt_result_score_quiz_b);
            tv1.setTextSize(textsize_result_01);
            tv1.setText("同音異字");
            lp = (ViewGroup.MarginLayoutParams) tv1.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) lp).setMargins(0, spaceMessage, 0, 0);

            // スコア
            TextView tv3 = (TextView) m_activity.findViewById(R.id.txt_quiz_b_result_score);
            tv3.setTextSize(textsize_result_02);
            tv3.setText(resultStr);
            LinearLayout ll1 = (LinearLayout) m_activity.findViewById(R.id.txt_quiz_b_result_score_layout);
            lp = (ViewGroup.MarginLayoutParams) ll1.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) lp).setMargins(0, 0, 0, spaceMessage);

            TextView sss11 = (TextView) m_activity.findViewById(R.id.txt_quiz_b_result_title);
            sss11.setTextSize(textsize_result_01);

            // 個数
            TextView tv7 = (TextView) m_activity.findViewById(R.id.txt_quiz_b_result_scr);
            tv7.setTextSize(textsize_result_01);
            tv7.setText(numStr);

            TextView sss111 = (TextView) m_activity.findViewById(R.id.txt_quiz_b_result_space111);
            sss111.setTextSize(textsize_result_01);

            // ランキングタイトルなし
            DataGlobal.highScoreTitle = "".toCharArray();

            // コメント非表示
            DataGlobal.str_message = " ";

            // 大見出し文字
            txt_head.setText("答え合わせ");

        }else if(DataGlobal.fromActivityNum == 3) {

            // Mode 3 takes its question count and score from the "yojiMondaisuu" and
            // "yojiSaveTokuten" preferences, both 0 when absent, and uses that score directly as
            // the ranking value.
            includeRecordLayoutKakitori.setVisibility(View.GONE);
            includeRecordLayoutQuiz.setVisibility(View.GONE);
            includeRecordLayoutOther.setVisibility(View.VISIBLE);

            m_handler.setBackgroundDrawable(R.id.result_x, R.drawable.quiz_kextuka);

            // 点数受け取り
            // データロード
            if (pref == null) {
                pref = m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
            }

            int mondaiNum = pref.getInt("yojiMondaisuu", 0);
            int userScore = pref.getInt("yojiSaveTokuten", 0);

            // 問題数
            String strNum = String.format("%d問", mondaiNum);								// 問題数
            String strScore = String.format("%d点",userScore);		// スコア


            // スコアアタック
            DataGlobal.highScoreAnswer = userScore;

            // 文字フォント設定

            int screen_pass_width = (int) (DataGlobal.screenWidth - (DataGlobal.displayScaledDensity * 12.0f));
            textsize_result_01 = m_UtilCalculate.utcTextSizeCalculate(0, screen_pass_width, 16.0f);
            textsize_result_02 = m_UtilCalculate.utcTextSizeCalculate(0, screen_pass_width, 10.0f);

            quiz_mondai_layout = (LinearLayout) m_activity.findViewById(R.id.result_score_bg_sonota);
            LinearLayout.LayoutParams test0 = new LinearLayout.LayoutParams((int)mg_mondai_pass_w, (int)mg_mondai_pass_h);
            quiz_mondai_layout.setLayoutParams(test0);

            // Seven percent of the panel height serves as both the label's top margin and the
            // score row's bottom margin.
            int spaceMessage = (int) (mg_mondai_pass_h * 0.07f);

            //小
            TextView tv1 = (TextView) m_activity.findViewById(R.id.txt_result_score_quiz_b);
            tv1.setTextSize(textsize_result_01);
            tv1.setText("四字熟語");
            lp = (ViewGroup.MarginLayoutParams) tv1.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) lp).setMargins(0, spaceMessage, 0, 0);

            // スコア
            TextView tv3 = (TextView) m_activity.findViewById(R.id.txt_quiz_b_result_score);
            tv3.setTextSize(textsize_result_02);
            tv3.setText(strScore);
            LinearLayout ll1 = (LinearLayout) m_activity.findViewById(R.id.txt_quiz_b_result_score_layout);
            lp = (ViewGroup.MarginLayoutParams) ll1.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) lp).setMargins(0, 0, 0, spaceMessage);

            TextView sss11 = (TextView) m_activity.findViewById(R.id.txt_quiz_b_result_title);
            sss11.setTextSize(textsize_result_01);

            TextView tv7 = (TextView) m_activity.findViewById(R.id.txt_quiz_b_result_scr);
            tv7.setTextSize(textsize_result_01);
            tv7.setText(strNum);

            TextView sss111 = (TextView) m_activity.findViewById(R.id.txt_quiz_b_result_space111);
            sss111.setTextSize(textsize_result_01);


            // ランキングタイトルなし
            DataGlobal.highScoreTitle = "".toCharArray();

            // コメント非表示
            DataGlobal.str_message = " ";

            // 大見出し文字
            txt_head.setText("答え合わせ");

        }else if(DataGlobal.fromActivityNum == 4) {

            // Mode 4 reads the correct count from "seikaisuu" and forces it to 0 when quizNo is
            // not positive. The score is 10 per correct answer, so 7 correct gives 70 points and
            // "7問".
            includeRecordLayoutKakitori.setVisibility(View.GONE);
            includeRecordLayoutQuiz.setVisibility(View.GONE);
            includeRecordLayoutOther.setVisibility(View.VISIBLE);

            m_handler.setBackgroundDrawable(R.id.result_x, R.drawable.quiz_kextuka);

            // データロード
            if (pref == null) {
                pref = m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
            }

            int seikaiSuu = pref.getInt("seikaisuu", 0);

            // 出題数が0の場合は正解数を0とする
            if(DataGlobal.quizNo <= 0) seikaiSuu = 0;


            int screen_pass_width = (int) (DataGlobal.screenWidth - (DataGlobal.displayScaledDensity * 12.0f));
            textsize_result_01 = m_UtilCalculate.utcTextSizeCalculate(0, screen_pass_width, 16.0f);
            textsize_result_02 = m_UtilCalculate.utcTextSizeCalculate(0, screen_pass_width, 10.0f);
            quiz_mondai_layout = (LinearLayout) m_activity.findViewById(R.id.result_score_bg_sonota);
            LinearLayout.LayoutParams test0 = new LinearLayout.LayoutParams((int)mg_mondai_pass_w, (int)mg_mondai_pass_h);
            quiz_mondai_layout.setLayoutParams(test0);
            // 問題文
            String strScore = String.format("%d点", seikaiSuu * 10);	// スコア
            String strNum = String.format("%d問", seikaiSuu);									// 回数

            // スコアアタック
            DataGlobal.highScoreAnswer = seikaiSuu * 10;

            int spaceMessage = (int) (mg_mondai_pass_h * 0.07f);

            //小
            TextView tv1 = (TextView) m_activity.findViewById(R.id.txt_result_score_quiz_b);
            tv1.setTextSize(textsize_result_01);
            tv1.setText("分解漢字");
            lp = (ViewGroup.MarginLayoutParams) tv1.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) lp).setMargins(0, spaceMessage, 0, 0);

            // スコア
            TextView tv3 = (TextView) m_activity.findViewById(R.id.txt_quiz_b_result_score);
            tv3.setTextSize(textsize_result_02);
            tv3.setText(strScore);
            LinearLayout ll1 = (LinearLayout) m_activity.findViewById(R.id.txt_quiz_b_result_score_layout);
            lp = (ViewGroup.MarginLayoutParams) ll1.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) lp).setMargins(0, 0, 0, spaceMessage);

            TextView sss11 = (TextView) m_activity.findViewById(R.id.txt_quiz_b_result_title);
            sss11.setTextSize(textsize_result_01);

            TextView tv7 = (TextView) m_activity.findViewById(R.id.txt_quiz_b_result_scr);
            tv7.setTextSize(textsize_result_01);
            tv7.setText(strNum);

            TextView sss111 = (TextView) m_activity.findViewById(R.id.txt_quiz_b_result_space111);
            sss111.setTextSize(textsize_result_01);


            // ランキングタイトルなし
            DataGlobal.highScoreTitle = "".toCharArray();

            // コメント非表示
            DataGlobal.str_message = " ";

            // 大見出し文字
            txt_head.setText("答え合わせ");

        }

        // 結果リスト用データ作成
        if (DataGlobal.fromActivityNum == 1) {
            String[][][] quizStrDivLogCopy = new String[1][2][10];
            quizStrDivLogCopy[0] = DataGlobal.quizStrDivLog[DataGlobal.quizNo + 1];
        }
        else {
            if (DataGlobal.fromActivityNum == 3) {
                // Holds up to 100 yoji entries and their readings. The loop reads logset_no + 1
                // keys, so logset_no must stay at or below 99 to fit these arrays; missing keys
                // yield empty strings.
                yojiStrLog = new String[100]; 				// 個別データ配列作成
                yojiStrLog_ruby = new String[100]; 			// 個別ルビデータ配列作成

                // データロード
                if (pref == null) {
                    pref = m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
                }

                int readCount = pref.getInt("logset_no", 0);
                for (int i = 0; i < readCount+1; i++) {
                    // 個別問題データ
                    String fKey = "yojiStrLog[" + String.valueOf(i) + "]";
                    String fKey_ruby = "yojiStrLog_ruby[" + String.valueOf(i) + "]";
                    yojiStrLog[i] = pref.getString(fKey, "");
                    yojiStrLog_ruby[i] = pref.getString(fKey_ruby, "");
                }
            }
            else if (DataGlobal.fromActivityNum == 4) {

                // データロード
                if (pref == null) {
                    pref = m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
                }
                // 漢字検定問題集初期化処理
                int mondai_id;					// 問題ＩＤ
                int mondai_count;				// 問題数カウンタ
                int index = 0;									// 開始位置

                // 個々の問題情報保持
                mondai_id = pref.getInt("mondai_id", 0);

                // Only the last 100 questions are listed. mondai_id 130 gives index 30 and keys 30
                // through 129, while mondai_id 40 gives keys 0 through 39.
                if (mondai_id > 100) {	// 答え合わせ画面では問題数１００問固定
                    index = mondai_id - 100;
                    mondai_count = 100;
                }
                else {
                    index = 0;
                    mondai_count = mondai_id;
                }

                // 出題漢字，認否結果の格納
                kanzi_shutudai = new ArrayList<String>();
                kanzi_seikai = new ArrayList<Boolean>();

                for (int i=0; i < mondai_count; i++)
                {
                    String keyName = "kanzi_shutudai[" + String.valueOf(index + i) + "]";
                    // Missing keys become "nodata" and false, so both lists always hold
                    // mondai_count entries and setResultLine() can use their size as the row
                    // count.
                    kanzi_shutudai.add(pref.getString(keyName, "nodata"));
                    keyName = "kanzi_seikai[" + String.valueOf(index + i) + "]";
                    kanzi_seikai.add(pref.getBoolean(keyName, false));
                }
            }
            else {
                String[][][] quizStrDivLogCopy = new String[DataGlobal.quizNo][2][10];
                for (int i = 0; i < DataGlobal.quizNo; i++) {
                    quizStrDivLogCopy[i] = DataGlobal.quizStrDivLog[i];
                }
            }
        }

        // リザルト行作成
        setResultLine(DataGlobal.quizStrAnsIdxLog, DataGlobal.quizAnsLog);

        // 問題数設定
        int quizNumCount = DataGlobal.quizNo;

        // ジングル準備
        try {
            // ジングル再生
            m_soundPool = new SoundPool(MAX_SOUND_COUNT, AudioManager.STREAM_MUSIC, 0);
            // Any exception here is swallowed. Every later play() call has its own try, so a
            // missing pool only silences sounds.
            m_sounds[0] = m_soundPool.load(m_activity, R.raw.wav_se_botan, 1);
            m_sounds[1] = m_soundPool.load(m_activity, R.raw.wav_se_stamp, 1);
        }catch(Exception e) {
        }

        // 「次へ」ボタンビューのレイアウト調整
        nextButtonLayout = (FrameLayout) m_activity.findViewById(R.id.result_next_button_layout);
        // The button height is 120/1080 of the screen width, for example 80 px on a 720 px screen,
        // with a bottom margin of 10 scaled-density units.
        float btnHeight = DataGlobal.screenWidth / 1080f * 120f;
        LogUtil.d("NP", "「次へ」ボタンビュー高さ : " + btnHeight);
        float btnMarBom = DataGlobal.s_displayScaledDensity * 10;
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) btnHeight);
        lp.setMargins(0, 0, 0, (int) btnMarBom);
        nextButtonLayout.setLayoutParams(lp);

        // 「次へ」ボタン設定
        resultNextButton = (Button) m_activity.findViewById(R.id.result_next_button);
        int useWidth = (int) (DataGlobal.screenWidth * 0.75f);

        // The text size is fitted to 75 percent of the screen width using the length of the
        // ad-variant label plus half a character. The same size is kept whichever label resume()
        // sets.
        int textLength = res.getString(R.string.result_next_button_title_with_interstitial_ad).length();
        int textSize = NpCalculate.textSizeCalculate(0, useWidth, (float) textLength + 0.5f);
        resultNextButton.setTextSize(textSize);

        // 前回入力名前の読み込み
        String defName;
        char[] defNameBuff;
        // nameBuff ends up referring to the stored lastName array itself, so any write into it
        // also changes DataGlobal.saveRank.
        nameBuff = new char[8];
        nameBuff = DataGlobal.saveRank.theRank.lastName;

        // A blank first character means no stored name. The default name is copied in character by
        // character, so it must fit in 8 characters, and the insertion position is set to 4.
        if (nameBuff[0] == ' ') { // データがなかった場合
            LogUtil.d("NP","前回入力名前が空白 => デフォルト名をセット");
            defName = res.getString(R.string.score_ranking_default_name);
            defNameBuff = defName.toCharArray();
            for ( int i = 0; i < defNameBuff.length; i++ ) {
                nameBuff[i] = defNameBuff[i];
            }
            DataGlobal.saveRank.theRank.lastName = nameBuff;
            DataGlobal.saveRank.theRank.lastNamePos = 4;
        }else {
            // Otherwise the insertion position is the first blank among the 8 characters. A full
            // name with no blank keeps the previously stored lastNamePos.
            for (int i = 0; i < 8; i++) {
                if (nameBuff[i] == ' ') {
                    DataGlobal.saveRank.theRank.lastNamePos = i;
                    break;
                }
            }
        }
        inseartPos = DataGlobal.saveRank.theRank.lastNamePos;

        LogUtil.d("NP", "==== GameResult #init END====");
    }

    /**
     * リザルト処理メソッド
     */
    @Override
    public void start() {
        LogUtil.d("NP", "==== GameResult #start START====");
        // メッセージハンドラ
        if (m_handler == null) {
            m_handler = new NPHandler(m_activity);
        }

        if (pref == null) {
            pref = m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
        }

        // 前回再生時間取得
        jinglePlayTime = pref.getLong("save_jinglePlayTime", 0);

        // The jingle is played only when at least 30 s have passed since the stored
        // "save_jinglePlayTime". A value saved 12 s ago gives diffTime 12000 and no thread; a
        // missing key reads as 0, so the first run always qualifies.
        long time = System.currentTimeMillis();
        long diffTime = time - jinglePlayTime;

        boolean  replay_flag = false;
        if (30000 <= diffTime) {
            replay_flag = true;
        }

        // 前回再生時間により再生状態変更
        if(replay_flag) {
            // The thread only posts a runnable to m_handler, so the sound checks, preference write
            // and playback run on the handler's thread. A second start() on the same instance does
            // not create another thread.
            if(m_resultThread == null) {
                // スレッド生成開始
                m_resultThread = new Thread(new Runnable() {
                    public void run() {
                        m_handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // サウンド再生状態
                                boolean soundStatusOn = SoundStatus.SoundStatusResult(m_activity);
                                // グローバル省略
                                boolean globalSoundEffectSaveOn = DataGlobal.global_save_se;
                                // 省略はGlobal的にON
                                boolean globalSoundEffectKeep = DataGlobal.isSoundStatusResult;

                                // Playback is skipped when the result sound status is off,
                                // global_save_se is false or isSoundStatusResult is true. The
                                // timestamp is saved only when playback is attempted, so a muted
                                // visit does not restart the 30 s window.
                                if (soundStatusOn == false || !globalSoundEffectSaveOn || globalSoundEffectKeep == true ) {
                                    ;
                                }else {
                                    try {
                                        // 前回再生時間記録
                                        jinglePlayTime = System.currentTimeMillis();

                                        // データロード
                                        if (pref == null) {
                                            pref = m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
                                        }
                                        SharedPreferences.Editor editor = pref.edit();

                                        // データ保存
                                        editor.putLong("save_jinglePlayTime", jinglePlayTime);
                                        editor.commit();

                                        // ジングル再生
                                        SoundManager.playSE(2);
                                    }catch(Exception e) {
                                    }
                                }

                                // These flags are set whether or not the jingle played. When
                                // replay_flag is false the runnable never runs and both flags stay
                                // false.
                                m_isEffectFinished = true;
                                enableViewMenu = true;
                            }
                        });
                    }
                });
                m_resultThread.start();
            }
        }

        // 演出カウンタ初期化
        countcount = 0;

        // 通常モード時のみ演出
        if (DataGlobal.fromActivityNum == 0) {
            // 演出開始
            ensyutu();
        }

        LogUtil.d("NP", "==== GameResult #start END====");
    }

    /**
     * リザルト復帰時処理
     */
    @Override
    public void resume() {
        LogUtil.d("NP", "==== GameResult #resume START====");

        // プリセットリストがnullの場合はJsonの内容をプリセットリストに読み込む。
        if (DataGlobal.preSetListInfo == null) {
            // preSetListInfo can be null when resume() runs. It is rebuilt from the JSON list
            // before the link handler indexes it.
            DataListInfo.allListInfoJsonDataParse(m_activity);
            mDataListInfoCreate = new DataListInfoCreate();
            mDataListInfoCreate.preSetListInfoCreate(m_activity, 0);
        }

        // 各スクリーンサイズに合わせたパラメータ計算用クラス生成
        m_UtilCalculate = new UtilCalculate();

        float pass_w = DataGlobal.screenWidth;
        float pass_h = DataGlobal.screenHeight;

        // Sizes derive from the shorter screen side. 1080 px gives idip = 180 and edip = (int)(180
        // / 1.8) = 100, and both small buttons use idip x edip with a 6-density-unit margin on
        // every side.
        float pbw;
        if (pass_w > pass_h) {
            pbw = pass_h;
        } else {
            pbw = pass_w;
        }

        int idip = (int)(pbw / 6.0f);
        int edip = (int)((double)idip / 1.8);

        // フォント設定
        if (DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
            btnResultNext.setTypeface(DataGlobal.IPAX0208Gothic);
            txtTitle.setTypeface(DataGlobal.IPAX0208Gothic);

            txt_head.setTypeface(DataGlobal.IPAX0208Gothic);
            dousenTagText.setTypeface(DataGlobal.IPAX0208Gothic);

            resultNextButton.setTypeface(DataGlobal.IPAX0208Gothic);
        }

        // ボタン横サイズ計算
        int xp = (int)(6.0f * DataGlobal.displayScaledDensity);
        int font_p;
        // font_p is reused for three views with different widths and arguments, so each
        // setTextSize call must follow its own calculation.
        font_p = m_UtilCalculate.utcTextSizeCalculate(0, idip*4, 11.5f);
        int font_np = m_UtilCalculate.utcTextSizeCalculate(0, idip, 3.5f);
        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(idip, edip);
        margin.setMargins(xp, xp, xp, xp);

        btnResultSpace.setLayoutParams(margin);		// 余白

        // 次へ
        btnResultNext.setLayoutParams(margin);
        btnResultNext.setTextSize(font_np);

        // 見出し
        txtTitle.setTextSize(font_p);

        font_p = m_UtilCalculate.utcTextSizeCalculate(1, idip, 21.0f);
        txt_head.setTextSize(font_p);

        font_p = m_UtilCalculate.utcTextSizeCalculate(1, idip, 23.0f);
        dousenTagText.setTextSize(font_p);

        // 次へボタン設定
        resultNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both next buttons share nip09_result.runprogram_r: the first tap sets it and
                // later taps return early. Only doTouchoff() clears it, at the end of resume(), so
                // it stays set after onClickBtnResultNext() finishes the activity.
                if (nip09_result.runprogram_r) {
                    return;
                }
                nip09_result.runprogram_r = true;
                onClickBtnResultNext();
            }
        });
        // 広告読み込み状態により、ボタンの表示文字を変更
        if (NpInterstitialManager.isNpInterstitialAdReady()) {
            // When an interstitial ad is ready the ad-variant label is shown; init() already sized
            // the button text for that label.
            String btnStr = m_activity.getResources().getString(R.string.result_next_button_title_with_interstitial_ad);
            resultNextButton.setText(btnStr);
        }

        // 次へボタンビュー
        btnResultNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nip09_result.runprogram_r) {
                    return;
                }
                nip09_result.runprogram_r = true;
                onClickBtnResultNext();
            }
        });

        // リスナークラスの作成
        lstResultAnswer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(final AbsListView absListView, final int i, int i1, int i2) {

                // Each scroll posts the first visible position i to m_handler, and i decides which
                // sticky header shows. Rows are 0 comment, 1 top tag, then the question rows, then
                // the link tag row. In the free flavor with mode 0 and quizNo 10, i from 1 to 10
                // shows the answer header, i above 11 shows the link header, and 0 or 11 hides
                // both.
                m_handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // 無料版処理
                        if(NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {

                            LogUtil.d("NP", "結果スクロールカウント : " + i + " DataGlobal.quizNo:" + DataGlobal.quizNo);

                            try {
                                if (DataGlobal.fromActivityNum == 1) {// モードによる変化

                                    if (i >= 1 && i < -1) {

                                        listHeaderLeyout.setVisibility(View.VISIBLE);
                                        listHeaderLeyout_dousen.setVisibility(View.GONE);

                                    } else if (i > 2) {

                                        // In mode 1 the single question row is index 2, so a first
                                        // visible row above 2 shows the link header.
                                        listHeaderLeyout.setVisibility(View.GONE);
                                        listHeaderLeyout_dousen.setVisibility(View.VISIBLE);

                                    } else {

                                        listHeaderLeyout.setVisibility(View.GONE);
                                        listHeaderLeyout_dousen.setVisibility(View.GONE);

                                    }

                                } else if (DataGlobal.fromActivityNum == 4) {

                                    // Mode 4 uses quizNo + 2 as the boundary instead of quizNo +
                                    // 1.
                                    if (i >= 1 && i < DataGlobal.quizNo + 2) {

                                        listHeaderLeyout.setVisibility(View.VISIBLE);
                                        listHeaderLeyout_dousen.setVisibility(View.GONE);

                                    } else if (i > DataGlobal.quizNo + 2) {

                                        listHeaderLeyout.setVisibility(View.GONE);
                                        listHeaderLeyout_dousen.setVisibility(View.VISIBLE);

                                    } else {

                                        listHeaderLeyout.setVisibility(View.GONE);
                                        listHeaderLeyout_dousen.setVisibility(View.GONE);

                                    }

                                } else {

                                    if (i >= 1 && i < DataGlobal.quizNo + 1) {

                                        listHeaderLeyout.setVisibility(View.VISIBLE);
                                        listHeaderLeyout_dousen.setVisibility(View.GONE);

                                    } else if (i > DataGlobal.quizNo + 1) {

                                        listHeaderLeyout.setVisibility(View.GONE);
                                        listHeaderLeyout_dousen.setVisibility(View.VISIBLE);

                                    } else {

                                        listHeaderLeyout.setVisibility(View.GONE);
                                        listHeaderLeyout_dousen.setVisibility(View.GONE);

                                    }

                                }

                            }catch(Exception e) { // 例外時

                            }

                        // 一般版処理
                        }else {

                            // Non-free flavors list no link rows, so the link header is always
                            // hidden and only the answer header can toggle.
                            try {

                                // 同人タグ表示・非表示切り換え
                                listHeaderLeyout_dousen.setVisibility(View.GONE);

                                if (DataGlobal.fromActivityNum == 1) {// モードによる変化

                                    if (i >= 1 && i < -1) {

                                        listHeaderLeyout.setVisibility(View.VISIBLE);

                                    } else if (i > 4) {

                                        listHeaderLeyout.setVisibility(View.GONE);

                                    } else {

                                        listHeaderLeyout.setVisibility(View.GONE);

                                    }

                                } else if (DataGlobal.fromActivityNum == 4) {

                                    if (i >= 1 && i < DataGlobal.quizNo + 2) {

                                        listHeaderLeyout.setVisibility(View.VISIBLE);

                                    } else if (i > DataGlobal.quizNo + 4) {

                                        listHeaderLeyout.setVisibility(View.GONE);

                                    } else {

                                        listHeaderLeyout.setVisibility(View.GONE);

                                    }

                                } else {

                                    if (i >= 1 && i < DataGlobal.quizNo + 1) {

                                        listHeaderLeyout.setVisibility(View.VISIBLE);

                                    } else if (i > DataGlobal.quizNo + 3) {

                                        listHeaderLeyout.setVisibility(View.GONE);

                                    } else {

                                        listHeaderLeyout.setVisibility(View.GONE);

                                    }

                                }

                            } catch (Exception e) { // 例外時

                            }
                        }
                    }
                });

            }
        });

        // Item taps are ignored while runprogram_r is set. The row string decides the action, so
        // only rows built by setResultLine() with a matching prefix do anything.
        lstResultAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (nip09_result.runprogram_r) {
                    return;
                }

                long currentTime = System.currentTimeMillis();
                long diff_time = currentTime - startTimeClick;

                // A tap is accepted only more than 350 ms after the previous accepted one. For
                // example, taps at 1000 ms and 1200 ms accept only the first, and startTimeClick
                // is not updated by the rejected tap.
                if (350 < diff_time) {

                    startTimeClick = currentTime;

                    // イベントを発生させたビューを取得
                    final ListView listView = (ListView) parent;
                    // 取得したリストビュー
                    String item = (String) listView.getItemAtPosition(position);

                    // 先頭文字を抜き出し（リストIDを取得）
                    String clickId = "";

                    // Rows of at least five characters are matched by prefix: "next_" runs the
                    // next action and "addSS" opens a link row. The header strings "comment" and
                    // "top_tag" match neither prefix.
                    if (item.length() > 4) {        // 長さが５以上の文字

                        clickId = item.substring(0, 5);	// 先頭５文字

                        if ("next_".equals(clickId)) {			// 次へ
                            onClickBtnResultNext();
                        } else if ("addSS".equals(clickId)) {    // 同人タグのリンク
                            goToDousenUrl(position);
                        }

                    }

                }

            }
        });

        // タッチオフ
        doTouchoff();

        // doTouchoff() re-enables taps 500 ms after resume(). tatetate keeps the tateThread loop
        // running until stop(), sleep() or release() clears it, and the sensors and counter thread
        // start only when DataGlobal.au_tab is set.
        tatetate = true;
        runprogram_tate = false;
        if (DataGlobal.au_tab) {
            SenserStart();
            tateThread();
        }
        LogUtil.d("NP", "==== GameResult #resume END====");
    }

    /**
     * 停止処理
     */
    @Override
    public void stop() {
        LogUtil.d("NP", "==== GameResult #stop START====");
        // Detaching the listeners means no tap or scroll callback reaches this object after
        // stop().
        try {
            if(btnResultNext != null) {
                btnResultNext.setOnClickListener(null);
            }
            if(lstResultAnswer != null) {
                lstResultAnswer.setOnScrollListener(null);
                lstResultAnswer.setOnItemClickListener(null);
            }
            if(resultNextButton != null) {
                resultNextButton.setOnClickListener(null);
            }

        }catch(Exception e) {
        }

        // With au_tab set this relies on resume() having created mSensorManager, since no null
        // check is made here.
        if (DataGlobal.au_tab) {
            mSensorManager.unregisterListener(this);
        }
        // Clearing tatetate ends the tateThread loop after its current 250 ms sleep.
        tatetate = false;

        LogUtil.d("NP", "==== GameResult #stop END====");
    }

    /**
     * スリープ処理
     */
    @Override
    public void sleep() {
        LogUtil.d("NP", "==== GameResult #sleep START====");
        if (DataGlobal.au_tab) {
            if (mSensorManager != null) {
                mSensorManager.unregisterListener(this);
            }
        }
        tatetate = false;
        LogUtil.d("NP", "==== GameResult #sleep END====");
    }

    /**
     * 破棄処理
     */
    @Override
    public void release() {
        LogUtil.d("NP", "==== GameResult #release START====");
        // スレッド終了待ち
        if(m_resultThread != null) {
            // Waits at most one second for each helper thread; a thread still running afterwards
            // is only dropped from the field.
            try {
                m_resultThread.join(1000);
            }catch(Exception e) {
            }
            m_resultThread = null;
        }

        if(m_touchoff != null) {
            try {
                m_touchoff.join(1000);
            } catch (Exception e) {
            }
            try {
                m_touchoff = null;
            } catch (Exception e) {
            }
        }

        // 演出終了
        countcount = 100;

        // countcount was set to 100 just above, so the reveal loop exits at its next check.
        // Dropping the reference lets a later ensyutu() create a new thread.
        if (ensyutuThread != null) {
            ensyutuThread = null;
        }

        // 途中で終了した場合のメモリ回収
        try {
            quiz_mondai_layout.destroyDrawingCache();
            quiz_mondai_layout.removeViewInLayout(quiz_mondai_layout);
            System.gc();
        }catch(Exception e) {
        }

        // サウンドプールを開放
        if(m_soundPool != null) {
            try {
                m_soundPool.release();
            } catch (Exception e) {
            }
        }
        if(m_saveThread != null) {
            m_saveThread = null;
        }

        try {
            // タブレット向き判断を削除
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

        // Clearing m_tateThread also ends its loop, because the loop runs only while it is the
        // current value of this field.
        if (m_tateThread != null) {
            try {
                m_tateThread = null;
            } catch (Exception e) {
            }
        }

        tatetate = false;
        super.release();
        LogUtil.d("NP", "==== GameResult #release END====");
    }

    /**
     * 次へボタン押下時、
     *
     * ランキング登録を判定してスコア表示画面へ遷移
     */
    public void onClickBtnResultNext() {

        // Uses the same sound gate as the jingle. The click uses sample 0 at 0.9 volume on both
        // channels.
        enableViewMenu = false;

        // クリック音の再生
        // サウンド再生状態
        boolean soundStatusOn = SoundStatus.SoundStatusResult(m_activity);
        // グローバル省略
        boolean globalSoundEffectSaveOn = DataGlobal.global_save_se;
        // 省略はGlobal的にON
        boolean globalSoundEffectKeep = DataGlobal.isSoundStatusResult;
        if (soundStatusOn == false || !globalSoundEffectSaveOn || globalSoundEffectKeep == true ) {
            ;
        }else {
            try {
                m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
            }catch(Exception e) {
            }
        }

        // The 500 ms pause runs on the caller's thread, which is the UI thread for button and list
        // taps, so the click sound is played before the activity changes.
        try {
            // 0.5秒待つ
            Thread.sleep(500);
        } catch (Exception e) {
        }

        // 各モードのスコアモードを設定
        if(DataGlobal.fromActivityNum == 0) {
            // Ranking table index per mode: in mode 0, gameMode 0, 1 and 2 map to tables 1, 2 and
            // 0; fromActivityNum 1 to 4 map to tables 3 to 6. Any other value leaves the previous
            // highScoreMode.
            if (DataGlobal.gameMode == 0) {
                DataGlobal.highScoreMode = 1;
            } else if (DataGlobal.gameMode == 1) {
                DataGlobal.highScoreMode = 2;
            } else if (DataGlobal.gameMode == 2) {
                DataGlobal.highScoreMode = 0;
            }
        } else if (DataGlobal.fromActivityNum == 1) {
            DataGlobal.highScoreMode = 3;
        } else if (DataGlobal.fromActivityNum == 2) {
            DataGlobal.highScoreMode = 4;
        } else if (DataGlobal.fromActivityNum == 3) {
            DataGlobal.highScoreMode = 5;
        } else if (DataGlobal.fromActivityNum == 4) {
            DataGlobal.highScoreMode = 6;
        }

        // スコアアタックチェック
        int cnt;
        Boolean touroku = false;

        // The ranking is loaded from storage here if DataGlobal.saveRank has not been created yet.
        if(DataGlobal.saveRank == null) {
            DataGlobal.saveRank = new RankSaveCommon();
            DataGlobal.saveRank.loadRank(m_activity.getApplicationContext());
        }
        RankSaveCommon.RankData theRank = DataGlobal.saveRank.theRank;

        // Finds the first of the five slots whose stored score is not above the new one, and a
        // score of 0 never qualifies. With stored scores 90, 80, 70, 60 and 50, a new 75 lands at
        // slot 2, a tie with 80 goes to slot 1 above the old 80, and 40 gets no slot.
        for ( cnt = 0; cnt < 5; cnt++ ) {
            if ((theRank.score[DataGlobal.highScoreMode][cnt] <= DataGlobal.highScoreAnswer) && (DataGlobal.highScoreAnswer > 0)) {
                touroku = true;
                break;
            }
        }

        // スコアアタックに入っている場合
        if ( touroku ) {

            // 順位設定
            DataGlobal.highScoreRank = cnt;

            // 時刻設定
            setTime();

            // スコア移動
            rankMove();

            // 遷移先フラグ
            nip09_result.nextPageInterstitialResult = true;
            // nextPageInterstitialResult and nextTouroku are static flags on nip09_result.
            // nextTouroku records whether a ranking entry was written, and the same fact is stored
            // in the two preference flags below.
            nip09_result.nextTouroku = true;

            // 画面遷移フラグ設定
            SharedPreferences.Editor editor = m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE).edit();
            editor.putBoolean("result_to_scoredisp2", true);
            editor.putBoolean("touroku_to_scoredisp2", true);
            editor.commit();

            /** ランキングデータ作成 */
            System.arraycopy(nameBuff, 0, theRank.name[DataGlobal.highScoreMode][DataGlobal.highScoreRank], 0, 8);

            // rankMove() has already shifted older entries down, so the slot at highScoreRank can
            // be overwritten. The title is first filled with 0x3000 characters and then
            // overwritten with highScoreTitle; modes other than 0 store an empty title and keep
            // all eight fillers.
            for ( int i = 0; i < 8; i++ ) {
                DataGlobal.saveRank.theRank.title[DataGlobal.highScoreMode][DataGlobal.highScoreRank][i] = 0x3000;
            }
            System.arraycopy(DataGlobal.highScoreTitle, 0, theRank.title[DataGlobal.highScoreMode][DataGlobal.highScoreRank], 0, DataGlobal.highScoreTitle.length);

            theRank.score[DataGlobal.highScoreMode][DataGlobal.highScoreRank] = DataGlobal.highScoreAnswer;
            theRank.year[DataGlobal.highScoreMode][DataGlobal.highScoreRank] = DataGlobal.highScoreYear;
            theRank.month[DataGlobal.highScoreMode][DataGlobal.highScoreRank] = DataGlobal.highScoreMonth;
            theRank.day[DataGlobal.highScoreMode][DataGlobal.highScoreRank] = DataGlobal.highScoreDay;
            theRank.hour[DataGlobal.highScoreMode][DataGlobal.highScoreRank] = DataGlobal.highScoreHor;
            theRank.minute[DataGlobal.highScoreMode][DataGlobal.highScoreRank] = DataGlobal.highScoreMin;

            // The name goes both to highScoreName and back to lastName with its position, so the
            // next results screen starts from it.
            System.arraycopy(nameBuff, 0, DataGlobal.highScoreName, 0, 8);

            /** アプリ終了したときのために入力データを保存しておく */
            System.arraycopy(nameBuff, 0, DataGlobal.saveRank.theRank.lastName, 0, 8);
            DataGlobal.saveRank.theRank.lastNamePos = inseartPos;

            // スレッドスタート
            m_saveThread = new Thread(new Runnable() {
                // Saving and the move to nip09_scoredisp2 run in order on m_saveThread, so the
                // storage write has finished before the activity is started.
                public void run() {

                    // 保存
                    DataGlobal.saveRank.saveRank(m_activity.getApplicationContext());

                    // 画面遷移
                    Intent intent = new Intent(m_activity.getApplicationContext(), nip09_scoredisp2.class);
                    m_activity.startActivity(intent);
                    m_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    m_activity.finish();
                }
            });
            m_saveThread.start();

        } else {    // スコアアタックに入ってない場合

            // 画面遷移フラグ設定
            SharedPreferences.Editor editor = m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE).edit();
            // Without a ranking entry both preference flags are stored as false, and the activity
            // switches at once on the calling thread.
            editor.putBoolean("result_to_scoredisp2", false);
            editor.putBoolean("touroku_to_scoredisp2", false);
            editor.commit();

            // 結果->スコア表示画面
            Context context = m_activity.getApplicationContext();
            Intent intent = new Intent(context, nip09_scoredisp2.class);


            nip09_result.nextPageInterstitialResult = true;
            nip09_result.nextTouroku = false;
            m_activity.startActivity(intent);

            m_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            m_activity.finish();
        }

    }

    /**
     * 同人タグのリンク先（ストア）へ遷移
     * @param listViewPos
     */
    private void goToDousenUrl(int listViewPos) {

        // Link rows follow two header rows, the question rows and the link tag row, so the first
        // link sits at row-count + 3. Example mode 0 with quizNo 10: links at 13 to 18, and a tap
        // on 15 gives 15 - 10 - 3 = 2. Mode 4 uses quizNo + 1 as its row count in the formula.
        int rankValue = 0;

        // クリック音の再生
        // サウンド再生状態
        boolean soundStatusOn = SoundStatus.SoundStatusResult(m_activity);
        // グローバル省略
        boolean globalSoundEffectSaveOn = DataGlobal.global_save_se;
        // 省略はGlobal的にON
        boolean globalSoundEffectKeep = DataGlobal.isSoundStatusResult;
        if (soundStatusOn == false || !globalSoundEffectSaveOn || globalSoundEffectKeep == true ) {
            ;
        }else {
            try {
                m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
            }catch(Exception e) {
            }
        }

        try {
            // 0.5秒待つ
            Thread.sleep(500);
        } catch (Exception e) {
        }

        // クイズモードは問題１行固定
        if (DataGlobal.fromActivityNum == 1) {
            // Mode 1 always has exactly one question row, so its first link is at position 4.
            rankValue = listViewPos - 4;  // 4 ： ヘッダー２行＋問題１行＋同人タグ
        }else if (DataGlobal.fromActivityNum == 4) {

            rankValue = listViewPos - (DataGlobal.quizNo + 1) - 3;

        }else {
            rankValue = listViewPos - DataGlobal.quizNo - 3;
        }

        // The index is clamped into preSetListInfo, whose column 4 holds the URL opened with
        // ACTION_VIEW. A failure to start the viewer is swallowed.
        if(rankValue < 0)  rankValue = 0;
        if(rankValue > DataGlobal.preSetListInfo.length - 1)  rankValue = DataGlobal.preSetListInfo.length - 1;

        String dateUrl = DataGlobal.preSetListInfo[rankValue][4];

        LogUtil.d("NP5","ExampleSoftAアプリリスト選択番号 : " + listViewPos + " リンクリスト番号 : " + rankValue);
        LogUtil.d("NP5","ストアリンク : " + dateUrl);

        Uri uri = Uri.parse(dateUrl);

        // アプリストアへ遷移
        try {
            Intent dataUri = new Intent(Intent.ACTION_VIEW, uri);
            dataUri.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            m_activity.startActivity(dataUri);

        } catch (Exception e) { // 例外時

        }

    }

    /**
     * クイズ総合評価を取得
     *
     * @param quizNum	問題数
     * @param correct	正解数
     * @param levelR	読みの診断レベル
     * @param levelW	書きの診断レベル
     * @return			総合評価ID
     */
    private int getSougouRank( int quizNum, int correct, int levelR, int levelW )
    {
        // Rank 0 is best. total sums the reading and writing points for the two levels and falls
        // through descending thresholds: 82 or more gives 0 only with every question correct and 1
        // otherwise, 73 gives 7, and 50 gives 24. Below 28 the result is 29 with any correct
        // answer and 30 with none.
        int rank = 0;
        int total = 0;

        // 読みと書きの合計ポイント
        total = DataQuiz.sindanSougouReadPointOfLevel[levelR]
                + DataQuiz.sindanSougouWritePointOfLevel[levelW];

        if ( total >= 82 )
        {
            if ( quizNum <= correct )
            { rank = 0; }	// すべて正解
            else { rank = 1; }// 1問以上不正解
        }
        else if ( total >= 79 ) { rank = 2; }
        else if ( total >= 78 ) { rank = 3; }
        else if ( total >= 76 ) { rank = 4; }
        else if ( total >= 75 ) { rank = 5; }
        else if ( total >= 74 ) { rank = 6; }
        else if ( total >= 72 ) { rank = 7; }
        else if ( total >= 71 ) { rank = 8; }
        else if ( total >= 70 ) { rank = 9; }
        else if ( total >= 68 ) { rank = 10; }
        else if ( total >= 67 ) { rank = 11; }
        else if ( total >= 66 ) { rank = 12; }
        else if ( total >= 64 ) { rank = 13; }
        else if ( total >= 62 ) { rank = 14; }
        else if ( total >= 61 ) { rank = 15; }
        else if ( total >= 60 ) { rank = 16; }
        else if ( total >= 59 ) { rank = 17; }
        else if ( total >= 58 ) { rank = 18; }
        else if ( total >= 57 ) { rank = 19; }
        else if ( total >= 56 ) { rank = 20; }
        else if ( total >= 55 ) { rank = 21; }
        else if ( total >= 54 ) { rank = 22; }
        else if ( total >= 53 ) { rank = 23; }
        else if ( total >= 48 ) { rank = 24; }
        else if ( total >= 43 ) { rank = 25; }
        else if ( total >= 38 ) { rank = 26; }
        else if ( total >= 34 ) { rank = 27; }
        else if ( total >= 28 ) { rank = 28; }
        else { if ( correct > 0 ) { rank = 29; } else { rank = 30; } }

        return rank;
    }

    /**
     * 総合テストのメッセージを作成
     * @return メッセージ
     */
    private String getSougouMessage()
    {
        // DataGlobal.rand is created and seeded from the clock once, then shared by later calls.
        if ( DataGlobal.rand == null)
        {
            // シード値を変更して、プログラム起動ごとに異なる乱数を出力する
            try
            {
                DataGlobal.rand = new Random();
                DataGlobal.rand.setSeed(System.currentTimeMillis());
            }
            catch(Exception e)
            {
            }
        }

        String message = null;
        int correctAll = 	// 総合の正解数
                DataGlobal.quizAnsNum[0] + DataGlobal.quizAnsNum[1];

        // 正解数に応じたコメント
        if ( correctAll > 6 ) {
            // 条件選択肢を一旦たくさん設ける
            while ( message == null ) {
                // Categories are drawn at random until one returns a message. Several helpers
                // return null when their counts are zero, but cases 0 to 5, 8 and 10 always return
                // text when more than six answers are correct, so the loop ends. With six or fewer
                // correct, only the correct-count comment is used.
                switch ( DataGlobal.rand.nextInt( 11 ) ) {
                    case 0:
                        // 全体の正解数
                        message = getCorrectNumComment( correctAll ); break;
                    case 1:
                        // 最大連続正答数
                        int max = DataGlobal.quizComboMaxNum[0]
                                + DataGlobal.quizComboMaxNum[1];
                        message = getComboNumComment( max ); break;
                    case 2:
                        // 読みの正解率
                        message = getReadPerComment( DataGlobal.quizAnsNum[0] ); break;

                    case 3:
                        // 書きの正解率
                        message = getWritePerComment( DataGlobal.quizAnsNum[1] ); break;

                    case 4:
                        // 全体の正解率
                        message = getTotalPerComment( correctAll ); break;

                    case 5:
                        // 全体の回答時間
                        message = getAllTimeComment( DataGlobal.quizAnsTime[0], DataGlobal.quizPassTime[0],
                                DataGlobal.quizAnsTime[1], DataGlobal.quizPassTime[1] ); break;

                    case 6:
                        // 正解時の回答時間
                        message = getCorrectTimeComment(
                                DataGlobal.quizAnsNum[0], DataGlobal.quizAnsTime[0],
                                DataGlobal.quizAnsNum[1], DataGlobal.quizAnsTime[1] );
                        break;
                    case 7:
                        // パス時の回答時間
                        message = getAnswerTimeComment(
                                DataGlobal.quizFailNum[0], DataGlobal.quizFailTime[0],
                                DataGlobal.quizFailNum[1], DataGlobal.quizFailTime[1] );
                        break;
                    case 8:
                        // 答え公開回数
                        message = getAnswerNumComment(
                                DataGlobal.quizFailNum[0], DataGlobal.quizFailNum[1] );
                        break;
                    case 9:
                        // パス回数
                        message = getPassNumComment(
                                DataGlobal.quizPassNum[0], DataGlobal.quizPassNum[1] );
                        break;
                    case 10:
                        // 消しゴム利用回数
                        message = getEraseNumComment( correctAll,
                                DataGlobal.quizEraseNum[0], DataGlobal.quizEraseNum[1]);
                        break;
                }
            }
        } else {
            message = getCorrectNumComment( correctAll ); // 6問以下
        }

        return message;
    }

    /**
     * 全体の正解数に応じたコメントを取得
     *
     * @param correctNum
     * @return
     */
    private String getCorrectNumComment( int correctNum )
    {
        // Ten buckets: 20 or more gives 9, exactly 19, 18, 17 and 16 give 8 down to 5, 15 gives 4,
        // 13 to 14 give 3, 10 to 12 give 2, 5 to 9 give 1, and below 5 gives 0. For example, 14
        // correct picks index 3.
        String message = " ";
        String[] correctNumComment = DataQuiz.correctNumComment;

        // 正解したクイズの合計数選択肢
        if ( correctNum >= 20 ) { message = correctNumComment[9]; }
        else if ( correctNum == 19 ) { message = correctNumComment[8]; }
        else if ( correctNum == 18 ) { message = correctNumComment[7]; }
        else if ( correctNum == 17 ) { message = correctNumComment[6]; }
        else if ( correctNum == 16 ) { message = correctNumComment[5]; }
        else if ( correctNum >= 15 ) { message = correctNumComment[4]; }
        else if ( correctNum >= 13 ) { message = correctNumComment[3]; }
        else if ( correctNum >= 10 ) { message = correctNumComment[2]; }
        else if ( correctNum >= 5 ) { message = correctNumComment[1]; }
        else { message = correctNumComment[0]; }

        return message;
    }

    /**
     * 最大連続正答数に応じたコメントを取得
     * @param max
     * @return
     */
    private String getComboNumComment( int max )
    {
        // Same bucket shape for the longest combo: 20 or more gives 9, 19 to 16 give 8 to 5, 14 to
        // 15 give 4, 11 to 13 give 3, 6 to 10 give 2, 3 to 5 give 1, and anything lower gives 0.
        String message = " ";
        String[] comboNumComment = DataQuiz.comboNumComment;

        // 最大連続正答数選択肢
        if ( max >= 20 ) { message = comboNumComment[9]; }
        else if ( max == 19 ) { message = comboNumComment[8]; }
        else if ( max == 18 ) { message = comboNumComment[7]; }
        else if ( max == 17 ) { message = comboNumComment[6]; }
        else if ( max == 16 ) { message = comboNumComment[5]; }
        else if ( max >= 14 ) { message = comboNumComment[4]; }
        else if ( max >= 11 ) { message = comboNumComment[3]; }
        else if ( max >= 6 ) { message = comboNumComment[2]; }
        else if ( max >= 3 ) { message = comboNumComment[1]; }
        else { message = comboNumComment[0]; }

        return message;
    }

    /**
     * 読みの正解率に応じたコメントを取得
     *
     * @param readAnsNum
     * @return
     */
    private String getReadPerComment( int readAnsNum )
    {
        // The rate is counted against 10 reading questions with integer division. 8 correct gives
        // 80 percent and index 5, and 10 or more gives index 9.
        String message = " ";
        String[] readCorrectNumComment = DataQuiz.readCorrectNumComment;
        // 最大可能正答数
        int maxReadNum = 10;

        // 正解率
        int per = readAnsNum * 100 / maxReadNum;

        if ( per >= 100 ) { message = readCorrectNumComment[9]; }
        else if ( per >= 95 ) { message = readCorrectNumComment[8]; }
        else if ( per >= 90 ) { message = readCorrectNumComment[7]; }
        else if ( per >= 85 ) { message = readCorrectNumComment[6]; }
        else if ( per >= 80 ) { message = readCorrectNumComment[5]; }
        else if ( per >= 75 ) { message = readCorrectNumComment[4]; }
        else if ( per >= 70 ) { message = readCorrectNumComment[3]; }
        else if ( per >= 50 ) { message = readCorrectNumComment[2]; }
        else if ( per >= 30 ) { message = readCorrectNumComment[1]; }
        else { message = readCorrectNumComment[0]; }

        return message;
    }

    /**
     * 書きの正解率に応じたコメントを取得
     *
     * @param writeAnsNum
     * @return
     */
    private String getWritePerComment( int writeAnsNum )
    {
        // Works like the reading comment but with the writing table. 7 correct gives 70 percent
        // and index 3, and 2 correct gives 20 percent and index 0.
        String message = " ";
        String[] writeCorrectNumComment = DataQuiz.writeCorrectNumComment;

        // 最大可能正答数
        int maxWriteNum = 10;

        // 正解率
        int per = writeAnsNum * 100 / maxWriteNum;

        if ( per >= 100 ) { message = writeCorrectNumComment[9]; }
        else if ( per >= 95 ) { message = writeCorrectNumComment[8]; }
        else if ( per >= 90 ) { message = writeCorrectNumComment[7]; }
        else if ( per >= 85 ) { message = writeCorrectNumComment[6]; }
        else if ( per >= 80 ) { message = writeCorrectNumComment[5]; }
        else if ( per >= 75 ) { message = writeCorrectNumComment[4]; }
        else if ( per >= 70 ) { message = writeCorrectNumComment[3]; }
        else if ( per >= 50 ) { message = writeCorrectNumComment[2]; }
        else if ( per >= 30 ) { message = writeCorrectNumComment[1]; }
        else { message = writeCorrectNumComment[0]; }

        return message;
    }

    /**
     * 総合結果に対する正解率結果のコメントを取得
     * @param correctAll
     * @return
     */
    private String getTotalPerComment ( int correctAll )
    {
        // The rate is counted against 20 questions. 17 correct gives 85 percent and index 2, and
        // 19 gives 95 percent and index 4.
        String message = " ";
        String[] correctPerComment = DataQuiz.correctPerComment;

        // 最大可能正答数
        int maxAllNum = 20;

        // 正解率
        int per = correctAll * 100 / maxAllNum;

        if ( per >= 95 ) { message = correctPerComment[4]; }
        else if ( per >= 90 ) { message = correctPerComment[3]; }
        else if ( per >= 75 ) { message = correctPerComment[2]; }
        else if ( per >= 50 ) { message = correctPerComment[1]; }
        else { message = correctPerComment[0]; }

        return message;
    }

    /**
     * 全体の回答時間に対してコメントを作成
     *
     * @param readAnsTime
     * @param readPassTime
     * @param writeAnsTime
     * @param writePassTime
     * @return
     */
    private String getAllTimeComment(
            long readAnsTime, long readPassTime, long writeAnsTime, long writePassTime )
    {
        // The average per question assumes 20 questions and sums answer and pass times in ms. A
        // total of 110000 ms gives 5500 ms, which is above 5300 but within 6000, so index 2.
        String message = " ";
        String[] answerTimeComment = DataQuiz.answerTimeComment;

        // 全体平均時間
        long avg = ( readAnsTime + readPassTime + writeAnsTime + writePassTime ) / 20;
        if ( avg <= 1000 * 5 ) { message = answerTimeComment[0]; }
        else if ( avg <= 1000 * 5 + 300 ) { message = answerTimeComment[1]; }
        else if ( avg <= 1000 * 6 ) { message = answerTimeComment[2]; }
        else if ( avg <= 1000 * 7 ) { message = answerTimeComment[3]; }
        else { message = answerTimeComment[4]; }

        return message;
    }

    /**
     * 正解の回答時間に対してコメントを作成
     *
     * @param readAnsNum
     * @param readAnsTime
     * @param writeAnsNum
     * @param writeAnsTime
     * @return
     */
    private String getCorrectTimeComment(
            int readAnsNum, long readAnsTime, int writeAnsNum, long writeAnsTime )
    {
        // Returns null when there are no correct answers, which makes getSougouMessage() draw
        // again. Example: 15 correct in 48000 ms average 3200 ms, which is above 3000 but within
        // 3999, giving index 1.
        String message = " ";
        String[] correctTimeComment = DataQuiz.correctTimeComment;

        int answerNumAll = readAnsNum + writeAnsNum;
        if ( answerNumAll <= 0 ) { return null; };

        // 全体平均時間
        long avg = ( readAnsTime + writeAnsTime ) / answerNumAll;

        if ( avg <= 1000 * 3 ) { message = correctTimeComment[0]; }
        else if ( avg <= 1000 * 3 + 999 ) { message = correctTimeComment[1]; }
        else if ( avg <= 1000 * 4 + 999 ) { message = correctTimeComment[2]; }
        else if ( avg <= 1000 * 6 + 999 ) { message = correctTimeComment[3]; }
        else { message = correctTimeComment[4]; }

        return message;
    }

    /**
     * パスした回答時間に対してコメントを作成
     *
     * @param readPassNum
     * @param readPassTime
     * @param writePassNum
     * @param writePassTime
     * @return
     */
    private String getAnswerTimeComment(
            int readPassNum, long readPassTime, int writePassNum, long writePassTime )
    {
        // Returns null when the counts passed in are zero or the total time is zero. Otherwise it
        // averages over the count: 2 entries totalling 20000 ms give 10000 ms and index 1.
        String message = " ";
        String[] passTimeComment = DataQuiz.passTimeComment;

        int answerNumAll = readPassNum + writePassNum;
        if ( answerNumAll <= 0 ) { return null; };

        // 全体平均時間
        long avg = ( readPassTime + writePassTime ) / answerNumAll;
        long answerTimeAll = readPassTime + writePassTime;

        if ( answerTimeAll <= 0 ) { return null; }

        if ( avg <= 1000 * 8 ) { message = passTimeComment[0]; }
        else if ( avg <= 1000 * 12 ) { message = passTimeComment[1]; }
        else if ( avg <= 1000 * 15 * 10 ) { message = passTimeComment[2]; }
        else { message = passTimeComment[3]; }

        return message;
    }

    /**
     * 答え公開回数
     *
     * @param readFailNum
     * @param writeFailNum
     * @return
     */
    private String getAnswerNumComment(
            int readFailNum, int writeFailNum )
    {
        // Count buckets: 0 gives index 0, 1 to 2 give 1, 3 to 4 give 2, 5 to 6 give 3, and more
        // give 4.
        String message = " ";
        String[] useAnswerComment = DataQuiz.useAnswerComment;

        int failNumAll = readFailNum + writeFailNum;
        if ( failNumAll <= 0 ) { message = useAnswerComment[0]; }
        else if ( failNumAll <= 2 ) { message = useAnswerComment[1]; }
        else if ( failNumAll <= 4 ) { message = useAnswerComment[2]; }
        else if ( failNumAll <= 6 ) { message = useAnswerComment[3]; }
        else { message = useAnswerComment[4]; }

        return message;
    }

    /**
     * パス回数を取得
     *
     * @param readPassNum
     * @param writePassNum
     * @return
     */
    private String getPassNumComment(
            int readPassNum, int writePassNum )
    {
        // Returns null when nothing was passed. Otherwise 1 to 2 passes give index 1, 3 to 4 give
        // 2, 5 to 6 give 3, and more give 4.
        String message = " ";
        String[] usePassComment = DataQuiz.usePassComment;

        int passNumAll = readPassNum + writePassNum;
        if ( passNumAll <= 0 ) { return null; }

        if ( passNumAll <= 0 ) { message = usePassComment[0]; }
        else if ( passNumAll <= 2 ) { message = usePassComment[1]; }
        else if ( passNumAll <= 4 ) { message = usePassComment[2]; }
        else if ( passNumAll <= 6 ) { message = usePassComment[3]; }
        else { message = usePassComment[4]; }

        return message;
    }

    /**
     * 消しゴム回数を取得
     *
     * @param correctNumAll
     * @param readEraseNum
     * @param writeEraseNum
     * @return
     */
    private String getEraseNumComment(
            int correctNumAll, int readEraseNum, int writeEraseNum )
    {
        // Returns null when nothing was answered correctly. Eraser counts of 0 to 1 give index 0,
        // 2 gives 1, 3 gives 2, 4 to 6 give 3, and more give 4.
        String message = " ";
        String[] useEraseComment = DataQuiz.useEraseComment;
        int eraseNumAll = readEraseNum + writeEraseNum;
        if ( correctNumAll <= 0 ) { return null; }

        if ( eraseNumAll <= 1 ) { message = useEraseComment[0]; }
        else if ( eraseNumAll <= 2 ) { message = useEraseComment[1]; }
        else if ( eraseNumAll <= 3 ) { message = useEraseComment[2]; }
        else if ( eraseNumAll <= 6) { message = useEraseComment[3]; }
        else { message = useEraseComment[4]; }

        return message;
    }

    // リザルト行（リストアイテム）作成メソッド
    private void setResultLine(int answerPositionArray[], boolean mResultLog[]) {

        // リザルトリスト配列
        String strDivLogArray[];

        // Row count per mode: one row for mode 1 and the loaded kanzi count for mode 4. Mode 3
        // uses quizNo only up to 100 and keeps 100 for larger values, and every other mode uses
        // quizNo.
        int quizNumCount = 100;

        int helloWorldlID = 0;										// ヘッダーＩＤ
        String nextID, nextRS, nextSS;						// 同人ボタン１～３のリスト文字列
        String sdID, sdRS;					// 同人ボタン４～５のリスト文字列
        String sdTg1;						// 同人ボタン６のリスト文字列

        // クイズ数の設定を変える
        if (DataGlobal.fromActivityNum == 1) {
            quizNumCount = 1;			// クイズはクイズ数「１」固定
        }else if (DataGlobal.fromActivityNum == 4) {
            quizNumCount = kanzi_shutudai.size();			// 漢字は読み込んだ問題数
        }
        else if (DataGlobal.fromActivityNum == 3) {
            if (DataGlobal.quizNo <= 100) { // 四字熟語は１００まで
                quizNumCount = DataGlobal.quizNo;
            }
        }else {
            quizNumCount = DataGlobal.quizNo;
        }

        LogUtil.d("NP", "結果最終問題番号 DataGlobal.quizNo === " + DataGlobal.quizNo);
        LogUtil.d("NP", "結果問題カウント quizNumCount === " + quizNumCount);

        // 無料版処理
        if(NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {

            // リストのデータが存在しない場合はセットし直し。
            if(DataGlobal.preSetListInfo == null) {
                DataListInfo.allListInfoJsonDataParse(m_activity);
                mDataListInfoCreate = new DataListInfoCreate();
                mDataListInfoCreate.preSetListInfoCreate(m_activity, 0);
            }

            // 無料版は配列多い strDivLogArray
            strDivLogArray = new String[quizNumCount + 9];

            //　ヘッダーを２個足す。
            int quizNum = quizNumCount + 2; // 問題数
            // Free-flavor layout for N question rows, array length N + 9: index 0 "comment", 1
            // "top_tag", 2 to N+1 questions, N+2 "dousen_tag", and N+3 to N+8 six "addSS" link
            // rows. For N = 10 the array has 19 entries, with links at 13 to 18.
            int quizST = quizNum;				// 同人用タグ
            int quizBN1 = quizNum + 1;				// 同人ボタン１～
            int quizBN2 = quizNum + 2;
            int quizBN3 = quizNum + 3;
            int quizBN4 = quizNum + 4;
            int quizBN5 = quizNum + 5;
            int quizBN6 = quizNum + 6;

            // プリセットリストがnullの場合はJsonの内容をプリセットリストに読み込む。
            try {
                // The link list is rebuilt when it or its first title is null or empty. If that
                // throws, the first six titles are blanked so that each link row still gets a
                // string.
                if (DataGlobal.preSetListInfo == null) {
                    DataListInfo.allListInfoJsonDataParse(m_activity);
                    mDataListInfoCreate = new DataListInfoCreate();
                    mDataListInfoCreate.preSetListInfoCreate(m_activity, 0);
                }

                if (DataGlobal.preSetListInfo[0][2] == null) {
                    DataListInfo.allListInfoJsonDataParse(m_activity);
                    mDataListInfoCreate = new DataListInfoCreate();
                    mDataListInfoCreate.preSetListInfoCreate(m_activity, 0);
                }

                if ("".equals(DataGlobal.preSetListInfo[0][2])) {
                    DataListInfo.allListInfoJsonDataParse(m_activity);
                    mDataListInfoCreate = new DataListInfoCreate();
                    mDataListInfoCreate.preSetListInfoCreate(m_activity, 0);
                }

            }catch (Exception e) {
                DataGlobal.preSetListInfo[0][2] = " ";
                DataGlobal.preSetListInfo[1][2] = " ";
                DataGlobal.preSetListInfo[2][2] = " ";
                DataGlobal.preSetListInfo[3][2] = " ";
                DataGlobal.preSetListInfo[4][2] = " ";
                DataGlobal.preSetListInfo[5][2] = " ";
            }

            // Each link row string is "addSS" plus the title from column 2, and this prefix is
            // what the item-click listener matches.
            nextID = "addSS" + DataGlobal.preSetListInfo[0][2];
            nextRS = "addSS" + DataGlobal.preSetListInfo[1][2];
            nextSS = "addSS" + DataGlobal.preSetListInfo[2][2];
            sdID = "addSS" + DataGlobal.preSetListInfo[3][2];
            sdRS = "addSS" + DataGlobal.preSetListInfo[4][2];
            sdTg1 = "addSS" + DataGlobal.preSetListInfo[5][2];

            strDivLogArray[helloWorldlID] = "comment";
            strDivLogArray[helloWorldlID + 1] = "top_tag";

            for(int i = 2;i < quizNumCount + 9;i++) {

                if (i < quizNum) {
                    strDivLogArray[i] = setLineMondaiString(DataGlobal.fromActivityNum, i - 2);
                    LogUtil.d("NP", "AAAAABBBBB問題文字 strDivLogArray[i][0] === " + i + "//" + strDivLogArray[i]);
                    LogUtil.d("NP", "AAAAABBBBB問題文字 strDivLogArray[i][1] === " + i + "//" + strDivLogArray[i]);
                    LogUtil.d("NP", "AAAAABBBBB問題文字 strDivLogArray[i][2] === " + i + "//" + strDivLogArray[i]);

                }else if(i == quizST) {
                    strDivLogArray[i] = "dousen_tag";

                }else if(i == quizBN1) {
                    strDivLogArray[i] = nextID;

                }else if(i == quizBN2) {
                    strDivLogArray[i] = nextRS;

                }else if(i == quizBN3) {
                    strDivLogArray[i] = nextSS;

                }else if(i == quizBN4){
                    strDivLogArray[i] = sdID;

                }else if(i == quizBN5) {
                    strDivLogArray[i] = sdRS;

                }else if(i == quizBN6) {
                    strDivLogArray[i] = sdTg1;

                }

                LogUtil.d("NP", "AAAAABBBBB strDivLogArray[i][1] === " + i + "//" + strDivLogArray[i]);
            }

        // 無料版以外
        }else {

            // ヘッダー２行分増加
            strDivLogArray = new String[quizNumCount + 2];

            //　ヘッダーを２個足す。
            int quizNum = quizNumCount + 2; // 問題数

            // Other flavors get only the two header rows and the question rows, so no link rows
            // are listed.
            strDivLogArray[helloWorldlID] = "comment";
            strDivLogArray[helloWorldlID + 1] = "top_tag";

            for(int i = 2;i < quizNum;i++) {
                if (i < quizNum) {
                    strDivLogArray[i] = setLineMondaiString(DataGlobal.fromActivityNum, i - 2);
                }
            }
        }

        // The adapter receives the row strings, the per-row answer offsets filled while building
        // them, and the correct/incorrect log.
        adp = new ListAdapterResult(m_activity, R.layout.list_row_result, strDivLogArray,ansPotitionLength,mResultLog);
        lstResultAnswer.setAdapter(adp);
    }

    // リザルト行（リストアイテム）作成処理
    private String setLineMondaiString(int mode_id, int count) {

        // Mode 0 joins the pieces of quizStrDivLog[count][1] up to the first empty one. Lengths of
        // pieces before the answer index are summed into ansPotitionLength[count], and 4 is added
        // for the number prefix. Pieces of length 2, 3 and 1 with answer index 1 give 2 + 4 = 6;
        // because of +=, each row must be built only once.
        String mondaiString = "";
        String s = "";

        // 処理
        if (mode_id == 0) {
            for(int j = 0;j < DataGlobal.quizStrDivLog[0][1].length;j++) {
                int moji_length = DataGlobal.quizStrDivLog[count][1][j].length();// DataGlobal.quizStrDivLog分割配列
                if (moji_length < 1) {
                    break;
                }

                if(j < DataGlobal.quizStrAnsIdxLog[count]) {
                    ansPotitionLength[count] += moji_length;
                }

                mondaiString += DataGlobal.quizStrDivLog[count][1][j];
            }
            // 一桁の場合は、スペースを開ける
            if (count < 9) {
                // Numbers below 10 get a leading space, so " 1. " and "10. " are both four
                // characters before the text.
                mondaiString = " " + String.valueOf(count + 1) + ". " + mondaiString;
            }else {
                mondaiString = String.valueOf(count + 1) + ". " + mondaiString;
            }


            ansPotitionLength[count] += 4;

            return mondaiString;

        } else if (mode_id == 1) {

            // Mode 1 always uses the row at quizNo and shows number quizNo + 1, whatever count is.
            // It does not stop at empty pieces, and its result is returned through s.
            for(int j = 0;j < DataGlobal.quizStrDivLog[DataGlobal.quizNo][1].length;j++) {
                int moji_length = DataGlobal.quizStrDivLog[DataGlobal.quizNo][1][j].length();// DataGlobal.quizStrDivLog分割配列

                if(j < DataGlobal.quizStrAnsIdxLog[DataGlobal.quizNo]) {
                    ansPotitionLength[count] += moji_length;
                }

                mondaiString += DataGlobal.quizStrDivLog[DataGlobal.quizNo][1][j];
            }

            LogUtil.d("NP", "AAAAABBBBBクイズ 111 setLineMondaiString DataGlobal.quizNo//count // mondaiString === " + DataGlobal.quizNo + "//" + count + "//" + mondaiString);
            if("".equals(mondaiString)) {
                LogUtil.d("NP", "AAAAABBBBBクイズ 111-222 ");
            }

            // 一桁の場合は、スペースを開ける
            if (DataGlobal.quizNo < 9) {
                s = " " + String.valueOf(DataGlobal.quizNo + 1) + ". " + mondaiString;
            }else {
                s = String.valueOf(DataGlobal.quizNo + 1) + ". " + mondaiString;
            }

            ansPotitionLength[count] += 4;


        } else if (mode_id == 4) {
            // Mode 4 shows the kanji followed by a colon, and only the last row also gets the
            // stored "huseikai_select" text. Any exception leaves whatever s already held.
            try {
                // 出題文字
                s = kanzi_shutudai.get(count) + ":";

                try {
                    if(pref == null) {
                        pref = m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
                    }
                    String huseikaiString = pref.getString("huseikai_select", "");

                    if (count + 1 == kanzi_shutudai.size()) {


                        s += huseikaiString;

                    }

                }catch(Exception e) {
                }
            }catch(Exception e) {
            }

        } else if (mode_id == 3) {
            // Mode 3 appends the reading in full-width parentheses; an index beyond the array
            // leaves s empty.
            try {
                // 四字熟語を格納
                s = yojiStrLog[count];

                // ルビ（読み仮名）を格納　追加、（）をつける。
                s += "（" + yojiStrLog_ruby[count] + "）";
            }catch(Exception e) {
            }
        } else if (mode_id == 2) {
            // 同音異字
            try {
                // 正解問題
                s = DataGlobal.answerYomiHistory.get(count) + ":";

                // A mode 2 row reads "reading:answer" with a number prefix and no space after the
                // dot, for example " 3." for the third row. An exception keeps whatever part was
                // built.
                s += DataGlobal.answerHistory.get(count);

                // 一桁の場合はスペースを足す。
                if (count < 9) {
                    s = " " + String.valueOf(count + 1) + "." + s;
                }else {
                    s = String.valueOf(count + 1) + "." + s;
                }

            }catch(Exception e) {
            }

        }
        // Modes without a branch return an empty string.
        return s;
    }

    /**
     * Each call starts a new thread, and the flag is cleared after 500 ms even when the sleep is
     * interrupted.
     */
    public void doTouchoff() {
        // タッチ解除
        m_touchoff = new Thread(new Runnable() {
            public void run()
            {
                try {
                    Thread.sleep(500);
                    nip09_result.runprogram_r = false;
                }catch(Exception e) {
                    nip09_result.runprogram_r = false;
                }
            }
        });
        m_touchoff.start();
    }

    // タブレット縦持ち通知・センサーリスナー
    // センサー開始
    public void SenserStart() {

        // Registers this object for every magnetic-field and accelerometer sensor found, at UI
        // rate. It then allocates the matrix and value arrays, resets the filter and delay state,
        // and hides all six icons.
        mSensorManager = (SensorManager) m_activity.getSystemService(Context.SENSOR_SERVICE);

        List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);

        for (Sensor sensor : sensors) {

            if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }

            if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }

        }

        // Sensor配列
        inR = new float[MATRIX_SIZE];
        outR = new float[MATRIX_SIZE];
        inclinationMatrix = new float[MATRIX_SIZE];
        orientationValues = new float[3];
        magneticValues = new float[3];
        accelerometerValues = new float[3];

        try {

            // 各変数初期値
            runprogram_tate = false;

            accel_x = 1f;    // 傾きX
            accel_y = 1f;    // y
            accel_z = 1f;    // z
            current_accel_z = 0;
            accelerometerValues[0] = 0;
            accelerometerValues[0] = 0;
            accelerometerValues_0 = 0; // 重力センサーX軸値
            accelerometerValues_1 = 0; // 重力センサーY軸値

            dylaycount = 0; // ディレイカウンタ
            land_on = false;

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
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // センサーの変化検出
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each reading is copied, so later events do not change the stored arrays.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                accelerometerValues = event.values.clone();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magneticValues = event.values.clone();
                break;
        }

        if (magneticValues != null && accelerometerValues != null) {
            // Orientation is computed from the latest pair of readings after remapping with AXIS_X
            // and AXIS_Z. Angles are floored to whole degrees, so -0.4 becomes -1.
            SensorManager.getRotationMatrix(inR, inclinationMatrix, accelerometerValues, magneticValues);
            SensorManager.remapCoordinateSystem(inR, SensorManager.AXIS_X, SensorManager.AXIS_Z, outR);
            SensorManager.getOrientation(outR, orientationValues);
            accel_x = radianToDegree(orientationValues[0]);	// -180～180 X 左右の動かし方
            accel_y = radianToDegree(orientationValues[1]);	//  左右に直角倒すといい
            // 機種によってZ軸の値を補正する。
            accel_z_add = 0;
            // With DataGlobal.MZ604 set, roll is shifted: a value strictly between -180 and -90
            // gets +270, and anything else gets -90. So -100 becomes 170 and 30 becomes -60.
            if (DataGlobal.MZ604) {
                float z = radianToDegree(orientationValues[2]); // -180～180 画面の前と後ろ
                if (z < -90 && z > -180) {
                    accel_z_add = 360 - 90;
                } else {
                    accel_z_add = -90;
                }
                accel_z = z + accel_z_add;

            } else {
                accel_z = radianToDegree(orientationValues[2]); // -180～180
                accel_z_add = 0;
            }
        }

        // ローパスフィルタ
        land_on = false;
        // Smoothing blends 70 percent of the previous value with 30 percent of the new one.
        // Because the end of this method stores raw values back, each blend uses the previous raw
        // sample: previous 0 and current 10 give 3.
        accelerometerValues_0 = (float) ((accelerometerValues_0 * 0.7) + (accelerometerValues[0] * 0.3));	// X軸
        accelerometerValues_1 = (float) ((accelerometerValues_1 * 0.7) + (accelerometerValues[1] * 0.3));	// y軸
        current_accel_z = (float) ((current_accel_z * 0.7) + (accel_z * 0.3));

        // When the angles read exactly 0, 0 and -181, the decision uses the smoothed accelerometer
        // axes instead of the orientation angles.
        if (accel_z == 0&& accel_y == 0 && accel_x == -181) {    // 直角縦バージョン
            // The X threshold is 6, lowered to 5 when the raw Z acceleration is at least 6.
            // Crossing +s sets seijyou false, and crossing -s sets it true.
            int s = 6;
            if (accelerometerValues[2] >= 6) {
                s = 5;
            }
            if (accelerometerValues_0 > s) {    // 真上
                if (seijyou) {
                    seijyou = false;    // 境を超えた
                }
            } else {
                if (accelerometerValues_0 < -s) {    // 真下
                    if (seijyou == false) {
                        seijyou = true;
                    }
                }
            }
            // A Y magnitude above 7 counts as held sideways. When upright, positive Y selects the
            // right icons, and when upside down the choice is reversed; while icons are shown, the
            // saved side is kept.
            if (accelerometerValues_1 > 7 || accelerometerValues_1 < -7) {
                land_on = true;
                // 左右の向きを判定
                if (seijyou) {    // 上向き
                    if (accelerometerValues_0 < 0) {    // 左
                        if (accelerometerValues_1 < -7) {
                            rightangle = false;
                        }
                        if (accelerometerValues_1 > 7) {
                            rightangle = true;
                        }
                    } else {    // 右
                        if (accelerometerValues_1 < -7) {
                            rightangle = false;
                        }
                        if (accelerometerValues_1 > 7) {
                            rightangle = true;
                        }
                    }
                } else {
                    if (seijyou == false) {
                        if (accelerometerValues_0 < 0) {    // 左
                            if (accelerometerValues_1 < -7) {
                                rightangle = true;
                            }
                            if (accelerometerValues_1 > 7) {
                                rightangle = false;
                            }
                        } else {    // 右
                            if (accelerometerValues_1 < -7) {
                                rightangle = true;
                            }
                            if (accelerometerValues_1 > 7) {
                                rightangle = false;
                            }
                        }
                    }
                }
                if (zenkaihyouji == true) {    // 表示中は前回の向きを維持する
                    if (saverightangle) {
                        rightangle = true;
                    } else {
                        rightangle = false;
                    }
                }
            }
        } else {
            // In the normal case, a smoothed roll between 70 and 110 with pitch within ±60 selects
            // the left icons, and a roll between -110 and -70 selects the right icons.
            if (current_accel_z > 70 && current_accel_z < 110 && accel_y < 60 && accel_y > -60) {
                land_on = true;
                rightangle = false;
            }
            if (current_accel_z > -110 && current_accel_z < -70 && accel_y < 60 && accel_y > -60) {
                land_on = true;
                rightangle = true;
            }
        }

        // 縦持ち表示の切り替え
        if (land_on == true && activdialog == false) {
            // Icons appear after more than 20 qualifying events; showing them resets land_count
            // and dylaycount and saves the side. They hide only when an event does not qualify and
            // the counter thread has raised land_count above 1, which takes about half a second
            // after they were shown.
            dylaycount++;
            if (dylaycount > 20) {
                runprogram_tate = true;

                try {
                    if (rightangle) {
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
                } catch (Exception e) {
                }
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
            // もどる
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

        // Raw values replace the smoothed ones here, so the next blend starts from this sample.
        accelerometerValues_0 = accelerometerValues[0]; // X軸
        accelerometerValues_1 = accelerometerValues[1]; // Y軸
        current_accel_z = accel_z;
    }

    /**
     * Converts to degrees and floors the result: 1.0 rad is 57.29 degrees and is returned as 57.
     */
    int radianToDegree(float rad) {
        return (int) Math.floor(Math.toDegrees(rad));
    }

    /**
     * Replaces any previous counter thread; the old one sees the field change at its next check
     * and stops.
     */
    public void tateThread() {
        // スレッド生成スタート
        try {
            if (m_tateThread != null) {
                m_tateThread = null;
            }
        }
        catch (Exception e) { // 例外時
            runprogram_tate = false;

            // 縦持ち表示を消去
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
        // スレッド生成開始
        m_tateThread = new Thread(new Runnable() {

            public void run() {
                // Raises land_count every 250 ms. Past 100 it wraps to 5, which stays above the
                // hide threshold of 1.
                while (tatetate && m_tateThread == Thread.currentThread()) {
                    land_count++;
                    if (land_count > 100) {
                        land_count = 5;
                    }

                    try {
                        Thread.sleep(250);
                    } catch (Exception e) {
                        runprogram_tate = false;
                        try {
                            m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
                            m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
                            m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
                            m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
                            m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
                            m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
                        } catch (Exception ex) {

                        }

                    }
                }
            }
        });
        m_tateThread.start();
    }

    // 演出開始
    private void ensyutu() {
        // start() runs this only in mode 0, after resetting countcount, because the four texts it
        // reveals are looked up only in that mode.
        if(pref == null) {
            pref = m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
        }
        // 前回演出時間取得
        ensyutuTime = jinglePlayTime = pref.getLong("save_ensyutuTime", 0);
        // The stored reveal time also overwrites jinglePlayTime in memory. Within 30 s of the last
        // reveal, the eProductAppAu flavor shows all four texts at once and returns, while other
        // flavors replay the reveal.
        long time = System.currentTimeMillis();
        long diffTime = time - ensyutuTime;
        if(diffTime < 30000) {
            try {
                if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppAu) {
                    txtResultSin.setVisibility(View.VISIBLE);
                    txtResultDan.setVisibility(View.VISIBLE);
                    txtResultScore.setVisibility(View.VISIBLE);
                    txtResultLevel.setVisibility(View.VISIBLE);
                    return;
                }
            }catch(Exception e) {
            }
        }

        // 今回演出時間記録
        ensyutuTime = time;
        // The new time is saved before the animation starts, so a revisit within 30 s finds it.
        SharedPreferences.Editor editor = pref.edit();
        // データ保存
        editor.putLong("save_ensyutuTime", ensyutuTime);
        editor.commit();

        // スレッド準備
        if (ensyutuThread == null) {
            // Created only once per instance. em_handler binds to the calling thread's looper, so
            // the posted visibility changes run there.
            em_handler = new Handler();
            ensyutuThread = new Thread(new Runnable() {
                public void run() {

                    // Counts from 0 to 27 in 100 ms steps, about 2.7 s in total. The diagnosis
                    // text appears at 10, the rank at 15, the score at 20 and the level at 25. The
                    // stamp sound plays when the posted runnable sees the count exactly at 10, 15
                    // or 20 and sound is enabled.
                    while(countcount<27){

                        try {
                            Thread.sleep(100);
                        }catch(Exception elo) { // スレッドエラー
                        }
                        countcount++;

                        em_handler.post(new Runnable() {
                            public void run() {

                                if(countcount >= 10){
                                    try {
                                        txtResultSin.setVisibility(View.VISIBLE);
                                    }catch(Exception e) {
                                    }
                                    // スタンプ音再生
                                    boolean soundStatusOn = SoundStatus.SoundStatusResult(m_activity);
                                    if (soundStatusOn && countcount == 10) {
                                        // グローバル省略
                                        boolean globalSoundEffectSaveOn = DataGlobal.global_save_se;
                                        // 省略はGlobal的にON
                                        boolean globalSoundEffectKeep = DataGlobal.isSoundStatusResult;

                                        if (globalSoundEffectSaveOn && !globalSoundEffectKeep) {
                                            try {
                                                m_soundPool.play(m_sounds[1], 0.9f, 0.9f, 0, 0, 1.0f);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                                if(countcount >= 15){
                                    try {
                                        txtResultDan.setVisibility(View.VISIBLE);
                                    }catch(Exception e) {
                                    }
                                    // スタンプ音再生
                                    boolean soundStatusOn = SoundStatus.SoundStatusResult(m_activity);
                                    if (soundStatusOn && countcount == 15) {
                                        // グローバル省略
                                        boolean globalSoundEffectSaveOn = DataGlobal.global_save_se;
                                        // 省略はGlobal的にON
                                        boolean globalSoundEffectKeep = DataGlobal.isSoundStatusResult;

                                        if (globalSoundEffectSaveOn && !globalSoundEffectKeep) {
                                            try {
                                                m_soundPool.play(m_sounds[1], 0.9f, 0.9f, 0, 0, 1.0f);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }

                                }
                                if(countcount >= 20){
                                    try {
                                        txtResultScore.setVisibility(View.VISIBLE);
                                    }catch(Exception e) {
                                    }
                                    // スタンプ音再生
                                    boolean soundStatusOn = SoundStatus.SoundStatusResult(m_activity);
                                    if (soundStatusOn && countcount == 20) {
                                        // グローバル省略
                                        boolean globalSoundEffectSaveOn = DataGlobal.global_save_se;
                                        // 省略はGlobal的にON
                                        boolean globalSoundEffectKeep = DataGlobal.isSoundStatusResult;

                                        if (globalSoundEffectSaveOn && !globalSoundEffectKeep) {
                                            try {
                                                m_soundPool.play(m_sounds[1], 0.9f, 0.9f, 0, 0, 1.0f);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                                if(countcount >= 25){
                                    try {
                                        txtResultLevel.setVisibility(View.VISIBLE);
                                    }catch(Exception e) {
                                    }
                                }
                            }
                        });
                    }
                }
            });
            ensyutuThread.start();
        }
    }

    // 保存時間セット
    private void setTime() {
        // Calendar.MONTH is zero-based, so January is stored as 0; the ranking keeps the value as
        // it is.
        Calendar cal = Calendar.getInstance();

        DataGlobal.highScoreYear = cal.get(Calendar.YEAR);
        DataGlobal.highScoreMonth = cal.get(Calendar.MONTH);
        DataGlobal.highScoreDay = cal.get(Calendar.DATE);
        DataGlobal.highScoreHor = cal.get(Calendar.HOUR_OF_DAY);
        DataGlobal.highScoreMin = cal.get(Calendar.MINUTE);
    }

    // 下位にランクを移動
    private void copyRank(int rankPos, int rankPosTo) {

        // Copies the name, title, score and time fields of one slot to another within the current
        // highScoreMode table, using 8 characters each for name and title.
        if(DataGlobal.saveRank == null) {
            DataGlobal.saveRank = new RankSaveCommon();
            DataGlobal.saveRank.loadRank(m_activity.getApplicationContext());
        }

        int mode = DataGlobal.highScoreMode;
        /** 名前をコピる */
        System.arraycopy(DataGlobal.saveRank.theRank.name[mode][rankPos], 0, DataGlobal.saveRank.theRank.name[mode][rankPosTo], 0, 8);
        System.arraycopy(DataGlobal.saveRank.theRank.title[mode][rankPos], 0, DataGlobal.saveRank.theRank.title[mode][rankPosTo], 0, 8);

        /** スコアをコピる */
        DataGlobal.saveRank.theRank.score[mode][rankPosTo] = DataGlobal.saveRank.theRank.score[mode][rankPos];

        /** 時刻をコピる */
        DataGlobal.saveRank.theRank.year[mode][rankPosTo] = DataGlobal.saveRank.theRank.year[mode][rankPos];
        DataGlobal.saveRank.theRank.month[mode][rankPosTo] = DataGlobal.saveRank.theRank.month[mode][rankPos];
        DataGlobal.saveRank.theRank.day[mode][rankPosTo] = DataGlobal.saveRank.theRank.day[mode][rankPos];
        DataGlobal.saveRank.theRank.hour[mode][rankPosTo] = DataGlobal.saveRank.theRank.hour[mode][rankPos];
        DataGlobal.saveRank.theRank.minute[mode][rankPosTo] = DataGlobal.saveRank.theRank.minute[mode][rankPos];

    }

    // コピーステップ
    private void rankMove() {

        // Shifts the entries below the new rank down by one, starting at the bottom so each slot
        // is copied before it is overwritten, and the old slot 4 is dropped. For rank 4 nothing
        // moves, and its slot is simply replaced.
        switch(DataGlobal.highScoreRank) {
            case 0: // １位
                copyRank(3, 4);
                copyRank(2, 3);
                copyRank(1, 2);
                copyRank(0, 1);
                break;

            case 1: // ２位
                copyRank(3, 4);
                copyRank(2, 3);
                copyRank(1, 2);
                break;

            case 2: // ３位
                copyRank(3, 4);
                copyRank(2, 3);
                break;

            case 3: // ４位
                copyRank(3, 4);
                break;

            default:
                break;
        }

    }

}
