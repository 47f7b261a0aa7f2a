/*
 * Runs a timed quiz in which a kanji is shown split into part images inside a frame and the player
 * taps the matching whole character among distractor images. init builds the screen, starts a 100
 * ms Timer and poses the first question through requestNextQuiz; each Timer tick posts to the
 * handler, which lowers the remaining time, redraws the bar and starts the timeout path at zero. A
 * correct tap adds a time bonus, raises the level and, through maruanimation, either poses the
 * next question or jumps to the result screen; a wrong tap or timeout shows a cross and jumps to
 * the result screen. Round state is written to the "bunkaidata" preferences so an interrupted
 * round can be resumed, and is mirrored into "activtoactivto" for the other screens. When
 * DataGlobal.au_tab is set, sensor events plus a polling thread detect landscape holding and cover
 * the screen with rotated notices that block the choices.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//--------------------------------------------------------//
//漢字分解ゲーム
public class GameBunkai extends GameBase implements SensorEventListener, View.OnClickListener, View.OnTouchListener {

    /**
     * The activity is cast to nip09_bunkai, so only that activity can host this game. The original
     * activity and handler are also kept in secondAct and secondHandler, which
     * onClickBtnTegakiExit uses to restore m_activity and m_handler if they are null. init runs
     * last because it needs both and ends by posing the first question.
     */
    public GameBunkai(Activity secondAct, NPHandler secondHandler) {
        super(secondAct, secondHandler);
        m_activity = (nip09_bunkai)secondAct;

        this.secondAct = secondAct;
        this.secondHandler = secondHandler;

        init();
    }

    @Override
    public void init() {

        // The countdown starts at 60 s. timex is the full scale of the bar: MyTimerTask divides
        // the bar width by it, so the bar is full when nokorizikan_float equals timex.
        nokorizikan_float = 60.0F;
        timex = 60.0F;//60秒=1分
        // Each quizParam row belongs to one level: column 0 is matched against the parsed stroke
        // field of a kanjiSet row, and column 1 is how many distractors to show. Each kanjiSet row
        // gives the kanji at index 1, the bushu at 3 and the stroke field at 4.
        DataBunkai oj = new DataBunkai();
        quizParam = oj.bunkaiLevelParam;
        kanjiSet = oj.kanjiSet;

        // The slot order matters because play calls pick sounds by index: 0 for the exit and
        // dialog buttons, 1 when a question appears, 2 when the answer is revealed, 6 for a wrong
        // answer and 7 for a correct one. A failed load is caught and ignored, so the game runs on
        // without sound.
        try {
            m_soundPool = new SoundPool(MAX_SOUND_COUNT, AudioManager.STREAM_MUSIC, 0);
            m_sounds[0] = m_soundPool.load(m_activity, R.raw.wav_se_botan, 1);// 戻る
            m_sounds[1] = m_soundPool.load(m_activity, R.raw.wav_se_toujyou, 1);
            m_sounds[2] = m_soundPool.load(m_activity, R.raw.wav_se_kotae, 1);
            m_sounds[3] = m_soundPool.load(m_activity, R.raw.wav_se_pass, 1);
            m_sounds[4] = m_soundPool.load(m_activity, R.raw.wav_se_kesu, 1);
            m_sounds[5] = m_soundPool.load(m_activity, R.raw.wav_se_seikai, 1);
            m_sounds[6] = m_soundPool.load(m_activity, R.raw.wav_se_stamp, 1);
            m_sounds[7] = m_soundPool.load(m_activity, R.raw.wav_se_maru, 1);
        } catch (Exception e) {

        }
        mx = new Matrix();

        // 復元処理
        pref = m_activity.getSharedPreferences("bunkaidata", Context.MODE_PRIVATE);
        // If "save" is true, a round was interrupted, and the first requestNextQuiz call restores
        // question number, time, level, answer and distractors from this store. answerCorrectNum
        // is restored from "seikaisuu", which seikaiProcess writes.
        save = pref.getBoolean("save", false);
        answerCorrectNum = pref.getInt("seikaisuu", 0);
        prefEditor = pref.edit();

        // 正解数をTOP用に保存
        prefToResult = m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
        editor = prefToResult.edit();
        //---------------------------------------------------//
        mGameTegakiBackGround = (GameTegakiBackGround)m_activity.findViewById(R.id.tegaki_background);
        mGameTegakiBackGround.setBackGround(1);
        // 大きさのセットと設定
        w_w = (int)DataGlobal.screenWidth;
        w_h = (int)DataGlobal.screenHeight;

        bitmapCreate = new BitmapCreate(m_activity, w_w, w_h);
        mondaiwakufreamFrameLayout = (FrameLayout)m_activity.findViewById(R.id.mndaiwaku);
        ViewGroup.LayoutParams lp = mondaiwakufreamFrameLayout.getLayoutParams();
        // The question frame takes 36.3% of the screen height and is 4:3 wide. Example: screen
        // height 1920 gives waku_h 696, then 696/3 = 232 and waku_w = 928.
        waku_h = (int)((w_h) * 0.363);
        waku_w = (waku_h / 3)*4;
        lp.height = waku_h;
        lp.width = waku_w;
        mondaiwakufreamFrameLayout.setLayoutParams(lp);

        // マルバツ画像の大きさ
        maru_width = (int)(w_w * 0.7);
        // The circle image is 70% of the screen width and 9/8 as tall. Example: width 1080 gives
        // 756 by 850 (850.5 truncated).
        maru_height = (int)(w_w * 0.7 * 9 / 8);

        // タイトル
        text1 = (TextView)m_activity.findViewById(R.id.textView1);
        text1.setTextColor(Color.BLACK);

        // 出題番号
        text2 = (TextView)m_activity.findViewById(R.id.txt_quiz_no);

        // 終了ボタン
        btnTegakiExit = (Button)m_activity.findViewById(R.id.button1);
        btnTegakiExit.setSoundEffectsEnabled(false);
        //クリックイベントを追加
        btnTegakiExit.setOnClickListener(this);

        // タイマー遷移用
        btnTegakiRight = (Button)m_activity.findViewById(R.id.button2_invisible);

        topbar = (TextView)m_activity.findViewById(R.id.txt_title);

        // 解答ゾーン1
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_HORIZONTAL;

        // マージン調整
        params1.setMargins((int)(w_w/96F), 0, (int)(w_w/96F), (int)(w_h/48F));

        // 解答ゾーン1
        kaitou_layout_1 = (LinearLayout)m_activity.findViewById(R.id.kaitouwaku_1);

        kaitou_layout_1.setLayoutParams(params1);

        // 解答ゾーン2
        kaitou_layout_2 = (LinearLayout)m_activity.findViewById(R.id.kaitouwaku_2);

        kaitou_layout_2.setLayoutParams(params1);

        // 選択肢：切抜いたお題画像を表示するImageViewを生成
        int xx = (int)(DataGlobal.screenWidth * 0.75f)/4;

        int x = xx - 0;
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(x, x);

        params2.gravity = Gravity.CENTER_HORIZONTAL;

        params2.setMargins((int)(w_w * 0.022f), 0, (int)(w_w * 0.022f),0);

        // Twelve choice views are created. The first four go in the first row and the next four in
        // the second; views 8 to 11 are not added to either layout here. Every view gets both
        // listeners, so onTouch can filter presses before onClick runs.
        kaitou_Iview = new ImageView[12];
        for(int i = 0; i < kaitou_Iview.length; i++){
            kaitou_Iview[i] = new ImageView(m_activity);
            kaitou_Iview[i].setOnClickListener(this);
            kaitou_Iview[i].setOnTouchListener(this);
            kaitou_Iview[i].setBackgroundResource(R.drawable.bunkai_button_xml);
            kaitou_Iview[i].setSoundEffectsEnabled(false);
            kaitou_Iview[i].setLayoutParams(params2);

            if (i < 4){
                kaitou_layout_1.addView(kaitou_Iview[i]);
            }else if (i < 8){
                kaitou_layout_2.addView(kaitou_Iview[i]);
            }
        }

        //---------------------------------------------------//
        if(DataGlobal.au_tab){
            viewtateinfo_r1 = (ImageView)m_activity.findViewById(R.id.img_tate_info_r1);
            viewtateinfo_r2 = (ImageView)m_activity.findViewById(R.id.img_tate_info_r2);
            viewtateinfo_l1 = (ImageView)m_activity.findViewById(R.id.img_tate_info_l1);
            viewtateinfo_l2 = (ImageView)m_activity.findViewById(R.id.img_tate_info_l2);
            viewtateinfo_back = (ImageView)m_activity.findViewById(R.id.img_tate_info_back);
            //-----------------------------
            String text = "このアプリは";
            String text2 = "縦画面でご利用ください";
            int textSize = 24;

            // Text size stays 24 except on two specific resolutions with scaled density 2, where
            // it becomes 42.
            if(DataGlobal.screenWidth == 1200 &&
                DataGlobal.screenHeight == 1824 &&
                DataGlobal.displayScaledDensity == 2){
                textSize = 42;

            }

            if(DataGlobal.screenWidth == 1600 &&
                (DataGlobal.screenHeight <= 2560 && DataGlobal.screenHeight >= 2460) &&
                DataGlobal.displayScaledDensity == 2){
                textSize = 42;

            }
            //-----------------------------
            // Paintクラスのコンストラクタ
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize);
            // テキストの幅を測定
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // テキストの幅を測定
            float textWidth = paint.measureText(text);
            // The bitmap is the measured text width plus 2 and the font top-to-bottom height plus
            // 2, which leaves a 1 px border. That is why the text is drawn at x 1 with its
            // baseline at |ascent| + 1.
            int surface_breadth = (int)textWidth + 2;
            int surface_height = (int)(Math.abs(fm.top) + fm.bottom) + 2;
            //-------------------------
            Bitmap bitmap = Bitmap.createBitmap(surface_breadth, surface_height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            c.drawText(text, 1, Math.abs(fm.ascent) + 1, paint);
            int bmpWidth = bitmap.getWidth();
            int bmpHeigh = bitmap.getHeight();
            //--------------------------
            // テキストの幅(横幅)を測定
            paint.getTextBounds(text2, 0, text2.length(), bounds);
            Paint.FontMetrics fm2 = paint.getFontMetrics();

            // テキストの幅を測定
            float textWidth2 = paint.measureText(text2);
            int surface_breadth2 = (int)textWidth2 + 2;
            int surface_height2 = (int)(Math.abs(fm2.top) + fm2.bottom) + 2;
            //-------------------------
            Bitmap bitmap2 = Bitmap.createBitmap(surface_breadth2, surface_height2, Bitmap.Config.ARGB_8888);
            Canvas c2 = new Canvas(bitmap2);
            c2.drawText(text2, 1, Math.abs(fm2.ascent) + 1, paint);
            int bmpWidth2 = bitmap2.getWidth();
            int bmpHeigh2 = bitmap2.getHeight();
            //-------------------------
            mtx = new Matrix();
            //--------------------------
            //右画面座りなおす
            mtx.reset();  // 行列を初期化。この処理で恒等行列となる
            mtx.postRotate(90, DataGlobal.screenWidth/3, DataGlobal.screenHeight/3);
            Bitmap new_bmp = Bitmap.createBitmap(bitmap, 0, 0,  bmpWidth, bmpHeigh, mtx, true);
            viewtateinfo_r1.setImageBitmap(new_bmp);
            //-----------------
            mtx.reset();  // 行列を初期化。この処理で恒等行列となる
            mtx.postRotate(90, DataGlobal.screenWidth/3, DataGlobal.screenHeight/3);
            Bitmap new_bmp1 = Bitmap.createBitmap(bitmap2, 0, 0,  bmpWidth2, bmpHeigh2, mtx, true);
            viewtateinfo_r2.setImageBitmap(new_bmp1);
            //--------------------------
            //左画面座りなおす
            mtx.reset();  // 行列を初期化。この処理で恒等行列となる
            mtx.postRotate(-90, DataGlobal.screenWidth/3, DataGlobal.screenHeight/3);
            Bitmap new_bmp2 = Bitmap.createBitmap(bitmap, 0, 0,  bmpWidth, bmpHeigh, mtx, true);
            viewtateinfo_l1.setImageBitmap(new_bmp2);
            //--------------------
            mtx.reset();  // 行列を初期化。この処理で恒等行列となる
            mtx.postRotate(-90, DataGlobal.screenWidth/3, DataGlobal.screenHeight/3);
            Bitmap new_bmp3 = Bitmap.createBitmap(bitmap2, 0, 0,  bmpWidth2, bmpHeigh2, mtx, true);
            viewtateinfo_l2.setImageBitmap(new_bmp3);
            mtx.reset();  // 行列を初期化。この処理で恒等行列となる
            // The back view shows the left-rotated first line at alpha 0, so it draws nothing
            // visible even when onSensorChanged makes it VISIBLE.
            viewtateinfo_back.setImageBitmap(new_bmp2);
            viewtateinfo_back.setAlpha(0);
            activdialog = false;
        }

        //---------------------------------------------------//

        img = (ImageView)m_activity.findViewById(R.id.imageView2);

        img.setBackgroundResource(R.drawable.maruanimetion);	//画像の設定

        //コマ送りアニメーションの設定
        ViewGroup.LayoutParams lp2 = img.getLayoutParams();
        lp2.width = maru_width;
        lp2.height = maru_height;

        img.setLayoutParams(lp2);

        // The frame animation is the background set above, so this cast depends on maruanimetion
        // being an animation-list drawable. maruanimation() restarts it on each correct answer.
        maruanimation = (AnimationDrawable)img.getBackground();

        fl = (FrameLayout)m_activity.findViewById(R.id.maru);
        ViewGroup.MarginLayoutParams mllp =(ViewGroup.MarginLayoutParams) fl.getLayoutParams();

        float x2 = 0.0f;
        float y2 = 0.0f;

        if(DataGlobal.screenWidth > DataGlobal.screenHeight){
            x2 = DataGlobal.screenHeight;
        }else{
            x2 = DataGlobal.screenWidth;
        }
        y2 = DataGlobal.screenHeight;

        // The circle frame sits 30 scaled-density units below its parent's top and starts hidden
        // until a correct answer.
        mllp.setMargins(0,
            (int)(30 * DataGlobal.displayScaledDensity),
            0, 0);
        fl.setLayoutParams(mllp);

        fl.setVisibility(View.INVISIBLE);//マル正解

        imgbatu = (ImageView)m_activity.findViewById(R.id.imageView3);


        imgbatu.setImageResource(R.drawable.batu);


        // The cross view gets the same size params as the circle view.
        imgbatu.setLayoutParams(lp2);
        imgbatu.setVisibility(View.INVISIBLE);//バツ正解

        seikaiImage = new ImageView(m_activity);
        // The answer image shown after a wrong answer uses a square waku_h × waku_h box.
        answarPram = new FrameLayout.LayoutParams(waku_h, waku_h);

        LinearLayout ll = (LinearLayout)m_activity.findViewById(R.id.LinearLayout1);
        LinearLayout.LayoutParams fll = (LinearLayout.LayoutParams)ll.getLayoutParams();
        // The parent row gets 1/48 of the screen height above and below, the same vertical gap as
        // the answer rows.
        fll.setMargins(0, (int)(w_h/48F), 0, (int)(w_h/48F));

        ll.setLayoutParams(fll);

        //--------------------------------------
        // バー表示
        timebarImageView = (ImageView)m_activity.findViewById(R.id.imageView5);

        timebar_Layout = (LinearLayout)m_activity.findViewById(R.id.timebar_Layout);
        LinearLayout.LayoutParams timebarLayoutParams = (LinearLayout.LayoutParams)timebar_Layout.getLayoutParams();
        // The bar container is 7/8 of the screen width and 2% of the screen height. bitmapbar has
        // the same size and is the canvas MyTimerTask clears and redraws each tick.
        timebarLayoutParams.width = (int)(w_w - (w_w/8));
        timebarLayoutParams.height = (int)(w_h * 0.02);
        timebarLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        timebar_Layout.setLayoutParams(timebarLayoutParams);

        // タイムバー画像作成
        if(bitmapbar != null){
            bitmapbar.recycle();
        }
        bitmapbar = Bitmap.createBitmap((int)(w_w - (w_w/8)), (int)(w_h * 0.02), Bitmap.Config.ARGB_8888);

        canvas1 = new Canvas(bitmapbar);
        drawable = m_activity.getResources().getDrawable(R.drawable.timebar_blue);
        drawable.setBounds(0, 0, (int)(w_w - (w_w/8)), (int)(w_h * 0.02));
        drawable.draw(canvas1);
        timebarImageView.setImageBitmap(bitmapbar);

        // A timer is created only if none exists: a daemon Timer with 100 ms delay and period.
        // Each tick takes 0.1 s off the clock, so an untouched 60 s round takes 600 ticks.
        if (mTimer == null) {
            timerTask = new GameBunkai.MyTimerTask();
            mTimer = new Timer(true);
            mTimer.schedule(timerTask, 100, 100);
        }
        try{

            if (DataGlobal.amazon) {
            }

        } catch (Exception e) {
        }

        // 出題
        requestNextQuiz();
    }

    @Override
    public void resume() {
        //---------------------------------------------------//
        buttonSizeSetting();

        //---------------------------------------------------//
        if (mTimer == null) {
            try {
                timerTask = new GameBunkai.MyTimerTask();
                mTimer = new Timer(true);
                mTimer.schedule(timerTask, 100, 100);
            } catch (Exception e) {
            }
        }

        // Starts the short lock that keeps onClick from accepting taps until about one second has
        // passed.
        doTouchoff_quiz();

        btnTegakiExit.setOnClickListener(this);
        // 解答ゾーンのクリックイベントを追加
        for(int i = 0; i < kaitou_Iview.length; i++) {
            kaitou_Iview[i].setOnClickListener(this);
        }
        // The asked-question history is reset to -1 on every resume, so csvGet_level's no-repeat
        // check only covers questions posed since the last resume.
        oldQuestionNum = new int[kanjiSet.length];

        for (int i = 0; i < oldQuestionNum.length; i++) {
            oldQuestionNum[i] = -1;
        }

        //--------------------タブレット対応
        tatetate = true;
        runprogram_tate = false;

        if (DataGlobal.au_tab) {
            if (m_activity != null) {
                SenserStart();
                tateThread();//縦画面を判定
            }
        }
        //---------------------------------------------------//
    }

    @Override
    public void start() {

    }

    /**
     * Saves time, question number and level with commit so they are written before the screen goes
     * away. Then it cancels the timer, detaches listeners, closes an open exit dialog and stops
     * sensor handling.
     */
    @Override
    public void stop() {
        // 　復元データ保存
        prefEditor.putFloat("nokorizikan_float", nokorizikan_float);
        prefEditor.putInt("mondai_id", mondai_id);
        prefEditor.putInt("level", level);
        prefEditor.commit();

        // 正解数をTOP用に保存
        if(prefToResult == null) {
            prefToResult = m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
            editor = prefToResult.edit();
        }

        if(editor == null)
            editor = prefToResult.edit();

        // The result and top screens read the question number from the second store.
        editor.putInt("save_quizNo", mondai_id);
        editor.commit();

        if (mTimer != null) {
            try {
                mTimer.cancel();
                mTimer = null;
            } catch (Exception e) {
            }
        }

        btnTegakiExit.setOnClickListener(null);
        for(int i = 0; i < kaitou_Iview.length; i++) {
            kaitou_Iview[i].setOnClickListener(null);
        }

        // btnTegakiEndSyuuryou is non-null only while the exit dialog opened by
        // onClickBtnTegakiExit is showing, so this block closes it and restores the state toCancel
        // would.
        if(btnTegakiEndSyuuryou != null) {
            // 終了確認表示を消す
            try {
                m_handler.setVisibility(R.id.q_end_base, View.INVISIBLE);
                m_handler.setVisibility(R.id.q_btn_tegaki_end_syuuryou,View.INVISIBLE);
                m_handler.setVisibility(R.id.q_btn_tegaki_end_cancel,View.INVISIBLE);
            } catch (Exception e) {
            }
            activdialog = false;
            if (btnTegakiEndSyuuryou != null)
                btnTegakiEndSyuuryou = null;
            if (btnTegakiEndCancel != null)
                btnTegakiEndCancel = null;
            kaitou_Iview_Enable();
            clickEvent_now = false;
            btnTegakiExit.setEnabled(true);
        }
        //---------------------------------------------------//
        // 　タブレット対応
        if(DataGlobal.au_tab){
            runprogram_tate = false;
            try{
                m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
                m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
                m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
                m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
                m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
                m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
            }catch(Exception e){
            }
            // mSensorManager is set only by SenserStart, which resume calls on au_tab devices, so
            // this line relies on resume having run first.
            mSensorManager.unregisterListener(this);
        }
        // Setting tatetate to false ends the tateThread loop within one 250 ms sleep.
        tatetate = false;
        //---------------------------------------------------//
    }

    /**
     * Does the same timer and sensor teardown as stop, without saving any round state.
     */
    @Override
    public void sleep() {
        if (mTimer != null) {
            try {
                mTimer.cancel();
                mTimer = null;
            } catch (Exception e) {
            }
        }
        //---------------------------------------------------//
        // 　タブレット対応
        if(DataGlobal.au_tab){
            if(mSensorManager != null){
                mSensorManager.unregisterListener(this);
            }
        }
        //---------------------------------------------------//
        tatetate = false;
    }

    /**
     * Frees everything in reverse of setup: question bitmaps (only once a question has been
     * posed), timer, touch-lock thread reference, sounds, background view, tablet views and the
     * part generator. super.release is called last.
     */
    @Override
    public void release() {
        try {
            if (parts_arr != null) {
                try {
                    // Each loop has its own try block, so a failure while clearing one group still
                    // lets the later groups be freed.
                    for (ImageView i : kaitou_Iview) {
                        i.destroyDrawingCache();
                        i.setImageBitmap(null);
                        i.setImageBitmap(null);
                    }
                } catch (Exception e) {
                }

                try {
                    for (ImageView j : questionPartsImageArray) {
                        j.destroyDrawingCache();
                        j.setImageBitmap(null);
                    }
                } catch (Exception e) {
                }
                try {
                    for (Bitmap b : parts_arr)
                        b.recycle();
                } catch (Exception e) {

                }
                try {

                    for (Bitmap c : dummy_set)
                        c.recycle();
                } catch (Exception e) {

                }

                // seikai is always set together with parts_arr in requestNextQuiz, which is why
                // only the parts_arr null check guards it.
                seikai.recycle();
                seikai = null;
                bitmapCreate.bitamap_release();
            }
        } catch (Exception e) {
        }

        if (mTimer != null) {
            try {
                mTimer.cancel();
                mTimer = null;
            } catch (Exception e) {
            }
        }
        try {
            if (m_touchoff_bunkai != null) {
                m_touchoff_bunkai = null;
            }
        } catch (Exception e) {
        }
        System.gc();

        if (m_soundPool != null)
            try {
                m_soundPool.release();
            } catch (Exception e) {
            }
        try {
            if (mGameTegakiBackGround!= null) {
                mGameTegakiBackGround.release();
                mGameTegakiBackGround = null;
            }
        } catch (Exception e) {
        }

        //---------------------------------------------------//
        // 　タブレット対応 解放
        try {
            if(DataGlobal.au_tab){

                if(mSensorManager != null){
                    mSensorManager.unregisterListener(this);
                }
                viewtateinfo_r1.destroyDrawingCache();
                viewtateinfo_r2.destroyDrawingCache();
                viewtateinfo_l1.destroyDrawingCache();
                viewtateinfo_l2.destroyDrawingCache();
                viewtateinfo_back.destroyDrawingCache();

            }
        }catch(Exception e){}

        //---------------------------------------------------//

        if(m_tateThread != null){
            try {
                m_tateThread = null;

            } catch (Exception e) {
            }
        }

        tatetate = false;

        //--------------------------------------------------//
        if (bitmapCreate != null) {
            bitmapCreate.bitamap_release();
        }

        super.release();
    }

    /**
     * Runs the correct-answer path. It records success in both preference stores, plays the sound,
     * locks the choices, marks the tapped view and starts the circle animation, which later poses
     * the next question or jumps to the result screen. Level rises by one up to 80, and one time
     * bonus is armed.
     */
    private void seikaiProcess(View v) {

        answerCorrectNum++;//正解数カウントを進める

        // 　復元データ保存
        prefEditor.putBoolean("kanzi_seikai[" + mondai_id +"]", true);//復元用

        // "seikaisuu" gets the 1-based number of the question just answered. A round ends on the
        // first wrong answer or timeout, so this number equals the count of correct answers.
        prefEditor.putInt("seikaisuu", mondai_id+1);

        // apply writes in the background. That is enough here because requestNextQuiz commits the
        // same editor again shortly after.
        prefEditor.apply();
        // 正解数をTOP用に保存
        if(prefToResult == null) {
            prefToResult = m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
            editor = prefToResult.edit();
        }

        if(editor == null)
            editor = prefToResult.edit();

        editor.putBoolean("kanzi_seikai[" + mondai_id + "]", true);
        editor.putInt("seikaisuu", mondai_id+1);

        editor.apply();

        if(m_handler == null){
            m_handler = new NPHandler(m_activity);
        }

        //---正解にマルを表示
        if(SoundStatus.SoundStatusResult(m_activity)){
            if(DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult)
                try{
                    m_soundPool.play(m_sounds[7],  0.9f, 0.9f, 0, 0, 1.0f);
                }catch(Exception e){
                }
        }


        //タッチイベントを無効にする
        kaitou_Iview_desable();

        // Removing the tapped view's listener stops a second tap on it; mondai_ini adds the
        // listener back and resets the background for the next question.
        if(v != null){
            //クリックイベントを無効にする
            v.setOnClickListener(null);

            v.setBackgroundResource(R.drawable.yoji_kaitou_orange);
        }

        maruanimation();
        //正解時のみレベルを上昇させる


        if (level < 80) {

            // The check keeps level at 80 or below; csvGet_level separately pulls level back by 20
            // whenever it is past the end of quizParam.
            level++;

        }

        // On the next timer tick, isBounasu makes MyTimerTask add 5 s instead of taking 0.1 s,
        // capped at 60, then clear the flag. Example: 42.3 s becomes 47.3 s.
        isBounasu = true;
        bounasu_count = 0;

        // 次に進む
        mondai_id++;
    }

    /**
     * Runs the wrong-answer path. It stops the timer first so the timeout path cannot also fire,
     * records the miss, locks the choices, shows the cross for 800 ms, then swaps the question
     * frame for the finished kanji, and opens the result screen at 2300 ms.
     */
    private void answerIncorrectAction(View v) {

        // Detaching the exit button keeps the quit dialog from opening while the result jump is
        // pending.
        btnTegakiExit.setOnClickListener(null);
        if(m_handler == null){
            m_handler = new NPHandler(m_activity);
        }
        timeStop();

        // 　復元データ保存
        prefEditor.putBoolean("kanzi_seikai[" + mondai_id +"]", false);//復元用
        prefEditor.apply();

        // 正解数をTOP用に保存
        if(prefToResult == null) {
            prefToResult = m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
            editor = prefToResult.edit();
        }

        if(editor == null)
            editor = prefToResult.edit();

        editor.putBoolean("kanzi_seikai[" + mondai_id + "]", false);
        editor.apply();

        if(v != null)
            v.setBackgroundResource(R.drawable.yoji_kaitou_orange);

        //タッチイベントを無効にする
        kaitou_Iview_desable();

        // batuflag tells MyTimerTask that this question has already been decided, so reaching zero
        // later does not start a timeout.
        batuflag = true;//バツ処理を行う為のフラグ変更

        //---不正解にバツを表示

        if(SoundStatus.SoundStatusResult(m_activity)){
            if(DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult)
                try{
                    m_soundPool.play(m_sounds[6],  0.9f, 0.9f, 0, 0, 1.0f);
                }catch(Exception e){
                }
        }

        imgbatu.setVisibility(View.VISIBLE);

        m_handler.postDelayed(new Runnable() {//バツ表示を元に戻し、正解を表示する

            public void run() {
                try {
                    imgbatu.setVisibility(View.INVISIBLE);//バツを非表示

                    // 解答時効果音
                    if(SoundStatus.SoundStatusResult(m_activity)){
                        if(DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult)
                            try{
                                m_soundPool.play(m_sounds[2],  0.9f, 0.9f, 0, 0, 1.0f);
                            }catch(Exception e){
                            }
                    }

                    // The part images are removed and seikai, the whole-character bitmap from
                    // requestNextQuiz, is shown centered in the frame through answarPram.
                    mondaiwakufreamFrameLayout.removeAllViews();//問題部を消す
                    //正解を表示
                    seikaiImage.setImageBitmap(seikai);
                    w_margin = (waku_w - seikai.getWidth()) / 2;

                    answarPram.gravity = Gravity.CENTER;


                    answarPram.setMargins(0, 0, 0, 0);
                    seikaiImage.setLayoutParams(answarPram);

                    // フレームレイアウトに正解の画像を足す
                    mondaiwakufreamFrameLayout.addView(seikaiImage);


                } catch (Exception e) {
                }
            }
        }, 800);//0.8秒バツを表示

        // リザルトへ遷移
        m_handler.postDelayed(new Runnable(){
                public void run(){
                    try{
                        // clickEvent_now is cleared only now, so taps stay blocked for the whole
                        // 2.3 s before the jump.
                        clickEvent_now = false;

                        jump_result();
                    }catch(Exception e)
                    {
                    }
                }
            }, 2300);//()内は ms(msec)

    }



    //時間切れ時の不正解処理

    private void huseikaiProcessTimeOut() {

    // Called from a timer tick once the time reaches zero with no answer decided. The timer keeps
    // running, but batuflag set below makes the following ticks skip this method, and timeoutflag
    // set by the caller blocks onClick. Results are written with commit, the cross shows for 500
    // ms, then the result screen opens.
    btnTegakiExit.setOnClickListener(null);
    if(m_handler == null){
        m_handler = new NPHandler(m_activity);
    }

    // 　復元データ保存
    prefEditor.putBoolean("kanzi_seikai[" + mondai_id +"]", false);//復元用
    prefEditor.commit();

    // 正解数をTOP用に保存
    if(prefToResult == null) {
        prefToResult = m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
        editor = prefToResult.edit();
    }


    if(editor == null)
        editor = prefToResult.edit();

    editor.putBoolean("kanzi_seikai[" + mondai_id + "]", false);
    editor.commit();

    //タッチイベントを無効にする
    kaitou_Iview_desable();

    batuflag = true;//バツ処理を行う為のフラグ変更

    //---不正解にバツを表示
    if(SoundStatus.SoundStatusResult(m_activity)){
        if(DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult)
            try{
                m_soundPool.play(m_sounds[6],  0.9f, 0.9f, 0, 0, 1.0f);
            }catch(Exception e){
            }
    }

    imgbatu.setVisibility(View.VISIBLE);


        m_handler.postDelayed(new Runnable() {//バツ表示を元に戻す
            public void run() {
                try {
                    imgbatu.setVisibility(View.INVISIBLE);//バツを非表示
                    clickEvent_now = false;
                    jump_result();
                } catch (Exception e) {
                }
            }
        }, 500);//0.5秒バツを表示したのち次の画面へ遷移



    }



//---------------------------------
//メイン問題画像生成・解答選択肢生成





    public void requestNextQuiz() {
        // Poses one question. It frees the previous question's bitmaps, restores a saved round
        // once if needed, picks the kanji and saves it, builds and places the part images, builds
        // the distractors, and puts the choices in random views. The choices are enabled 300 ms
        // later.
        try{
            if (parts_arr != null) {
                try {
                    for (ImageView i : kaitou_Iview) {
                        i.destroyDrawingCache();
                        i.setImageBitmap(null);
                    }
                } catch (Exception e) {
                }

                try {
                    for (ImageView j : questionPartsImageArray) {
                        j.destroyDrawingCache();
                        j.setImageBitmap(null);
                    }
                } catch (Exception e) {
                }
                try {
                    for (Bitmap b : parts_arr)
                        b.recycle();
                } catch (Exception e) {

                }
                try {

                    for (Bitmap c : dummy_set)
                        c.recycle();
                } catch (Exception e) {

                }

                seikai.recycle();
                seikai = null;
                bitmapCreate.bitamap_release();

            }
        }catch(Exception e){
        }

        // save is true only on the first call after init found a saved round, and it is cleared at
        // the end of this method, so restoring happens at most once.
        if(save){//再開の時のみ復元

            try{
                mondai_id = pref.getInt("mondai_id", 0);
                nokorizikan_float = pref.getFloat("nokorizikan_float", 60.0F);
                level = pref.getInt("level", 0);
                correctKanjiStrokeBushuList = new String[3];
                try {
                    // The saved value is "kanji,stroke,bushu" as written just below, so splitting
                    // gives the same three slots csvGet_level returns.
                    correctKanjiStrokeBushuList = pref.getString("seikaimozikakusuuArray","").split(",");
                } catch (NullPointerException e) {
                e.printStackTrace();
                }

                hukugen = true;

            }catch (Exception e) {
                hukugen = false;

            }
        }
        // 問題番号
        text2.setText(String.format("%d問目", mondai_id + 1));

        if (!hukugen) {
            // A fresh question comes from csvGet_level only when nothing was restored.
            correctKanjiStrokeBushuList = csvGet_level();
        }

        //復元処理
        prefEditor.putString("seikaimozikakusuuArray",
            correctKanjiStrokeBushuList[0] + "," +
                correctKanjiStrokeBushuList[1] + "," +
                correctKanjiStrokeBushuList[2]);
        prefEditor.apply();

        // 切抜きパーツ画像生成
        bitmapCreate.setImage_bunkai_set(correctKanjiStrokeBushuList);

        // 復元処理
        // 問題記録

        prefEditor.putString("kanzi_shutudai[" + mondai_id +"]", correctKanjiStrokeBushuList[0]);
        prefEditor.putInt("mondai_id", mondai_id + 1);
        prefEditor.apply();

        // 正解数をTOP用に保存
        if(prefToResult == null) {
            prefToResult = m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
            editor = prefToResult.edit();
        }


        if(editor == null)
            editor = prefToResult.edit();

        editor.putString("kanzi_shutudai[" + mondai_id + "]", correctKanjiStrokeBushuList[0]);
        editor.putInt("mondai_id", mondai_id + 1);
        editor.apply();

        // mondai_ini clears the frame and flags before the new parts are added below.
        mondai_ini();
        seikai = bitmapCreate.getImage_kansei();

        parts_arr = bitmapCreate.getImage_bunkai_setbig();

        // レイアウト設定
        FrameLayout.LayoutParams[] params_parts = new FrameLayout.LayoutParams[parts_arr.length];

        // 問題枠の高さを3分割してパーツ画像の幅(parts_one_Width)とする
           parts_one_Width = (waku_h / 3) - 4;

        // 縦長の画面ではパーツを小さくする
        float aspect =  (DataGlobal.screenHeight / DataGlobal.screenWidth);
        // On screens taller than 1.85:1, parts shrink by 10%, e.g. 228 becomes 205.
        if(aspect > 1.85F){
            //パーツの比率を小さくする処理　0.9倍
            parts_one_Width = (int)(parts_one_Width * 0.9F);
        }

        // パーツ画像を表示するイメージビューを生成する
        questionPartsImageArray = new ImageView[parts_arr.length];

        // パーツ部分をランダムする場合はこのインデックスを使う
        List<Integer> randomPartsIndex = new ArrayList<Integer>();
        for (int f = 0; f < parts_arr.length; f++) randomPartsIndex.add(f);

        // ランダムする
        if (mondaiparts_random) Collections.shuffle(randomPartsIndex);
        int xxxx = 0;
        int yyyy = 0;

        // i runs from 1 so that i % 4 == 0 after every fourth part, which moves to the next row.
        // With six parts the cells are (0,0) (1,0) (2,0) (3,0) (0,1) (1,1).
        for (int i = 1; i < parts_arr.length + 1; i++) {
            // 表示順に対応するパーツ番号
            int r = randomPartsIndex.get(i - 1);

            // パーツ画像を生成
            questionPartsImageArray[i - 1] = new ImageView(m_activity);

            questionPartsImageArray[i - 1].setImageBitmap(parts_arr[r]);
            //パーツ部
            questionPartsImageArray[i - 1].setBackgroundResource(R.drawable.mondai_bg_xml);

            // レイアウト
            params_parts[i - 1] = new FrameLayout.LayoutParams(
                parts_one_Width, parts_one_Width, Gravity.TOP);

            // The margins center a grid of 3×1, 4×1, 4×2 or 4×3 cells in the frame. Example: frame
            // 928×696 with 228 px parts and 3 parts gives w_margin (928−684)/2 = 122 and h_margin
            // (696−228)/2 = 234; with 4 parts w_margin is 8; with 5 to 8 parts h_margin is
            // (696−456)/2 = 120.
            if(parts_arr.length <= 3){//3等分
                w_margin = (waku_w - parts_one_Width * 3) / 2;
                h_margin = (waku_h - parts_one_Width * 1) / 2;
                params_parts[i - 1].setMargins(
                    ((w_margin + parts_one_Width * xxxx)), (h_margin + parts_one_Width * yyyy), 0, 0);
            }else if(parts_arr.length <= 4){//4等分
                w_margin = (waku_w - parts_one_Width * 4) / 2;
                h_margin = (waku_h - parts_one_Width * 1) / 2;
                params_parts[i - 1].setMargins(
                    ((w_margin + parts_one_Width * xxxx)), (h_margin + parts_one_Width * yyyy), 0, 0);
            }else if(parts_arr.length <= 8){//4等分 2段
                w_margin = (waku_w - parts_one_Width * 4) / 2;
                h_margin = (waku_h - parts_one_Width * 2) / 2;
                params_parts[i - 1].setMargins(
                    ((w_margin + parts_one_Width * xxxx)), (h_margin + parts_one_Width * yyyy), 0, 0);
            }else{
                w_margin = (waku_w - parts_one_Width * 4) / 2;
                h_margin = (waku_h - parts_one_Width * 3) / 2;
                params_parts[i - 1].setMargins(
                    ((w_margin + parts_one_Width * xxxx)), (h_margin + parts_one_Width * yyyy), 0, 0);
            }

            //1列に4つの要素を入れる
            //x, y座標セット
            if (i % 4 == 0 && i != 0) {
                yyyy++;
                xxxx = 0;

            } else {
                xxxx++;

            }

            //パーツを位置設定・画像設定
            questionPartsImageArray[i - 1].setLayoutParams(params_parts[i - 1]);
            // フレームレイアウトに取得できた画像をセット
            mondaiwakufreamFrameLayout.addView(questionPartsImageArray[i - 1]);
        }

        // 問題の漢字画数
        kakusu = parts_arr.length;
        dummy_num = quizParam[level][1];
        String[][] dummy_array = new String[dummy_num][2];// 正解以外のダミー文字リスト

        // 復元しなかった場合はダミー文字リストを生成し、sharedPreferencesに保持する
        if (!hukugen) {
            // dummyST_Array_create reads kakusu and correctKanjiStrokeBushuList, so both must be
            // set before this call.
            dummy_array = dummyST_Array_create();
        } else {
            // The keys read here are the ones dummyST_Array_create writes, so a resumed round
            // shows the same distractors.
            int leng = pref.getInt("dummy_array_length", 0);
            dummy_array = new String[leng][2];

            for (int i = 0; i < leng; i++) {
                String d1 = "dummy_array1" + String.valueOf(i);
                String d2 = "dummy_array2" + String.valueOf(i);
                dummy_array[i][0] = pref.getString(d1, "");
                dummy_array[i][1] = pref.getString(d2, "");
            }
        }

        String moziprfset = "";

        // Joins the distractor kanji with commas and no trailing comma, e.g. three entries give
        // "A,B,C".
        for (int n = 0; n < dummy_array.length; n++) {
            if (n == dummy_array.length - 1) {
                moziprfset += dummy_array[n][0];
            } else {
                moziprfset += dummy_array[n][0] + ",";
            }
        }

        prefEditor.putString("dummy_moziprefArray" ,moziprfset);
        prefEditor.commit();

        dummy_set = bitmapCreate.getImage_dummy_set(dummy_array);

        // パーツを重ねた正解画像
        Bitmap c = composite2(parts_arr);

        //選択肢
        List<Integer> randomDummyIndex = new ArrayList<Integer>();
        // The indices 0 to dummy count are shuffled, and position i goes to view
        // randomDummyIndex[i]. The last position is the correct answer, so it lands on a random
        // view. Example with 3 distractors: shuffled [2,0,3,1] puts distractors 0,1,2 on views
        // 2,0,3 and the correct image, tagged "seikai", on view 1.
        for (int d = 0; d < dummy_set.length + 1; d++) randomDummyIndex.add(d);

        if (mondaiparts_random){ Collections.shuffle(randomDummyIndex);}

        for (int i = 0; i < dummy_set.length + 1; i++) {
            int randIdx = randomDummyIndex.get(i);
            randomN = randIdx;
            // 　ダミー以降は正解にする
            if (i >= dummy_set.length) {
                kaitou_Iview[randomN].setImageBitmap(c);
                kaitou_Iview[randomN].setVisibility(View.VISIBLE);
                kaitou_Iview[randomN].setTag("seikai");
            } else {
                kaitou_Iview[randomN].setImageBitmap(dummy_set[i]);
                kaitou_Iview[randomN].setVisibility(View.VISIBLE);
                // Distractor tags hold the kanji text, which onClick saves as the wrong choice.
                kaitou_Iview[randomN].setTag(dummy_array[i][0]);
            }
        }

        // 　数が少なくなった場合表示しない
        for (int i = 11; i > dummy_set.length; i--) {
            kaitou_Iview[i].setVisibility(View.GONE);
        }

        // 　選択肢が3つなら2段目を隠す
        if(dummy_num == 3){
            kaitou_layout_2.setVisibility(View.GONE);
        }

        // Choices are enabled after 300 ms so a tap left over from the previous question does not
        // land on the new one.
        m_handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    kaitou_Iview_Enable();
                } catch (Exception e) {
                }
            }
        }, 300);

        System.gc();

        // 　復元処理
        prefEditor.putBoolean("save", true);
        prefEditor.commit();

        //問題表示音
        m_handler.postDelayed(new Runnable(){
            public void run(){
                try {
                    // The question sound plays only for new questions, not restored ones.
                    if (!hukugen)
                    {
                        if(m_activity != null || m_soundPool != null || m_sounds != null){
                            if(SoundStatus.SoundStatusResult(m_activity)){
                                if(DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult)
                                    m_soundPool.play(m_sounds[1],  0.9f, 0.9f, 0, 0, 1.0f);
                            }
                        }
                    }
                }catch(Exception e){
                }
            }
        },100);

        // Both flags are cleared so later calls pick fresh questions.
        hukugen = false;
        save = false;
    }


    /**
     * Guards run in a fixed order. The start lock (runprogram_bunkai cleared after 500 ms,
     * fowerdActivityBunkai set after 1000 ms), the landscape notice, a decided timeout or correct
     * answer, and a click already in progress each return early. clickEvent_now then stays set
     * until the path that was started clears it.
     */
    @Override
    public void onClick(View v) {

        if (!runprogram_bunkai) {

        } else {

            return;
        }

        if(!runprogram_tate){

        }else{

            return;
        }


        if(fowerdActivityBunkai){

        }else{

            return;
        }


        if(timeoutflag){
            return;
        }

        if(maruflag){
            return;
        }

        if(!clickEvent_now){
            clickEvent_now = true;
        }else{
            return;
        }

        // The exit button is not one of the choice views, so at most one of the two branches below
        // runs.
        if (v == btnTegakiExit) {
            onClickBtnTegakiExit();
        }

        if (v == kaitou_Iview[0] || v == kaitou_Iview[1]|| v == kaitou_Iview[2]
            || v == kaitou_Iview[3]|| v == kaitou_Iview[4]|| v == kaitou_Iview[5]
            || v == kaitou_Iview[6]|| v == kaitou_Iview[7]|| v == kaitou_Iview[8]
            || v == kaitou_Iview[9]|| v == kaitou_Iview[10]|| v == kaitou_Iview[11]) {



            // Tags are set in requestNextQuiz: "seikai" for the correct view and the kanji text
            // for each distractor.
            selecttag = v.getTag().toString();
            if (selecttag.equals("seikai") == true) {

                seikaiProcess(v);//正解の処理を始める
                // clickEvent_now is cleared at once, but maruflag keeps further taps out until
                // mondai_ini clears it for the next question.
                clickEvent_now = false;//クリック処理を可能にする
                maruflag = true;

            } else {//不正解時

                //選択した文字を保持
                prefEditor.putString("huseikai_select", selecttag);
                prefEditor.commit();

                // 正解数をTOP用に保存
                if(prefToResult == null){
                    prefToResult = m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
                    editor = prefToResult.edit();

                }
                if(editor == null){
                    editor = prefToResult.edit();

                }


                editor.putString("huseikai_select", selecttag);
                editor.commit();


                answerIncorrectAction(v);


            }
        }

    }

    /**
     * 問題、正解文字を抽出するmethodです
     * 　現在のlevelの出題条件にあった文字リストからランダムで抽出します。
     *
     * @return　StringList[0] = 正解文字 [1] = 正解文字の画数、[2] = 正解文字のブシュ
     */
    private String[] csvGet_level() {

        // Picks a random kanji whose parsed stroke field equals quizParam[level][0] and which is
        // not yet in oldQuestionNum, then records it at index mondai_id. At least one such kanji
        // must remain, because randomIndex.get(0) throws on an empty list, and mondai_id must be
        // below kanjiSet.length.
        if (oldQuestionNum == null) {
            oldQuestionNum = new int[kanjiSet.length];

            for (int i = 0; i < oldQuestionNum.length; i++) {
                oldQuestionNum[i] = -1;
            }
        }

        List<Integer> randomIndex = new ArrayList<Integer>();


        // ランダムにする文字検索process
        for (int i = 0; i < kanjiSet.length; i++) {
            // level が出題条件の数を超えたら戻す
            if(quizParam.length <= level){
                level -= 20;
            }

            if (quizParam[level][0] <= 5) {
                if (quizParam[level][0] == parseStringToInt(kanjiSet[i][4])) {
                    // 　同じモノは出さない
                    boolean asked = false;
                    for (int n = 0; n < oldQuestionNum.length; n++) {
                        // The history fills in order from index 0, so the scan stops at the first
                        // -1 after slot 0; -1 in slot 0 does not stop it.
                        if (oldQuestionNum[n] < 0 && n > 0) break;
                        if (oldQuestionNum[n] == i) {
                            asked = true;
                        }
                    }
                    if (!asked) randomIndex.add(i);
                }
            } else {
                if (quizParam[level][0] == parseStringToInt(kanjiSet[i][4])) {
                    // 　同じモノは出さない
                    boolean asked = false;
                    for (int n = 0; n < oldQuestionNum.length; n++) {
                        if (oldQuestionNum[n] < 0 && n > 0) break;
                        if (oldQuestionNum[n] == i) {
                            asked = true;
                        }
                    }
                    if (!asked) randomIndex.add(i);
                }
            }
        }

        // Shuffling and then taking the first index gives an even random pick among the
        // candidates.
        Collections.shuffle(randomIndex);

        int selectKyuuNum = randomIndex.get(0);
        oldQuestionNum[mondai_id] = selectKyuuNum;

        String[] ran = new String[3];

        ran[0] = kanjiSet[selectKyuuNum][1];//漢字
        ran[1] = kanjiSet[selectKyuuNum][4];//画数
        ran[2] = kanjiSet[selectKyuuNum][3];//ぶしゅ

        return ran;
    }

    /**
     * 末尾1文字を除いた表記を数値に変換するmethodです
     *
     * @return　変換した数値
     */
    public int parseStringToInt(String s) {
        // Drops the last character and parses the rest, e.g. a three-character field "12X" gives
        // 12. A one-character or empty string, or non-digits, makes this throw.
        return Integer.parseInt(s.substring(0, s.length() - 1));
    }

    /**
     * 難易度数値を学年の名称に変換するmethodです
     *
     */
    public String levelToShuutoku(int i) {

        // Maps levels 0 to 7 to grade names; any other value gives the first-grade name. The
        // result is also left in searchString.
        switch (i) {
            case 0:
                searchString = "小学１年";
                break;
            case 1:
                searchString = "小学２年";
                break;
            case 2:
                searchString = "小学３年";
                break;
            case 3:
                searchString = "小学４年";
                break;
            case 4:
                searchString = "小学５年";
                break;
            case 5:
                searchString = "小学６年";
                break;
            case 6:
                searchString = "中学校";
                break;
            case 7:
                searchString = "中学校以降";
                break;
            default:
                searchString = "小学１年";
                break;
        }

        return searchString;
    }

    /**
     * Both accessors are synchronized on this object so reading and setting the pressed view are
     * never interleaved.
     */
    private synchronized void setPressingView(View v)
    {
        this.pressingView = v;
    }

    private synchronized View getPressingView()
    {
        return this.pressingView;
    }


    /**
     * Lets only one choice be pressed at a time. ACTION_DOWN records the view unless another is
     * already held, and ACTION_UP from a view that is not the recorded one is consumed, which
     * keeps its click from firing. Returning false otherwise leaves normal click handling to run.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP){


            if(getPressingView() == v)
            {

                setPressingView(null);
            }else{

                return true; //別の選択肢が押されている
            }

        }
        if(event.getAction() == MotionEvent.ACTION_CANCEL)
        {

            setPressingView(null);
        }
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // This reads the field directly instead of through getPressingView.
            if(pressingView != null) {
                //既に別の選択肢が押されている

                return true;

            }else{

                setPressingView(v);
            }
        }

        return false;
    }


    /**
     * Disables all twelve choice views by index; callers rely on kaitou_Iview always having twelve
     * entries.
     */
    private void kaitou_Iview_desable(){
        //選択肢を無効化
        for(int j = 0; j < 12; j++){
            kaitou_Iview[j].setEnabled(false);
        }
    }

    private void kaitou_Iview_Enable(){
        //選択肢を有効化
        for(int j = 0; j < 12; j++){
            kaitou_Iview[j].setEnabled(true);
        }
    }

    /**
     * 正解時のアニメーション
     */

    private void maruanimation(){
        // The animation is stopped before it starts so a run left from the last answer begins
        // again from its first frame.
        m_handler.post(new Runnable(){
            public void run(){

                maruanimation.stop();
                fl.setVisibility(View.VISIBLE);
                maruanimation.start();
            }
        });

        // After 500 ms the circle is hidden. With less than 3 s left the round ends; otherwise the
        // next question is posed. The check sees the 5 s bonus if a timer tick has run since
        // seikaiProcess, e.g. 1.2 s left becomes 6.2 s and the round goes on.
        m_handler.postDelayed(new Runnable(){
            public void run(){
                try{
                    if(maruanimation.isRunning()){
                        // This loop runs on the handler's thread, stopping the animation and
                        // sleeping 20 ms until it reports not running.
                        while(maruanimation.isRunning()){
                            maruanimation.stop();
                            sleep(20);
                        }
                    }
                    fl.setVisibility(View.INVISIBLE);

                    if(nokorizikan_float < 3.0f){
                        while(maruanimation.isRunning()){
                        }
                        jump_result();
                    }else{
                        requestNextQuiz();
                    }
                }catch(Exception e){
                }
            }
        }, 500);


    }

    /**
     * Builds a square bitmap as wide as the first part and draws every part at the origin at its
     * own size, in array order, so later parts cover earlier ones. The array must not be empty.
     */
    private Bitmap composite2(Bitmap[] mBitmap) {

        Bitmap compbmp = Bitmap.createBitmap(mBitmap[0].getWidth(), mBitmap[0].getWidth(), Bitmap.Config.ARGB_8888);

        Canvas cs = new Canvas(compbmp);

        mx.setScale(1, 1);//元サイズ

        for (int i = 0; i < mBitmap.length; i++) {
            cs.drawBitmap(mBitmap[i], mx, null);
        }

        return compbmp;
    }

    // 出題前の初期化処理

    private void mondai_ini() {

        // Clears all three outcome flags so onClick and MyTimerTask treat the new question as
        // undecided.
        maruflag = false;
        batuflag = false;
        timeoutflag = false;

        img.setImageBitmap(maruclear);

        mondaiwakufreamFrameLayout.removeAllViews();
        kaitou_layout_2.setVisibility(View.VISIBLE);

        for(int j = 0; j < 12; j++){
            // Listeners are added back because seikaiProcess removed the tapped view's listener,
            // and backgrounds are reset from the orange mark.
            kaitou_Iview[j].setOnClickListener(this);
            kaitou_Iview[j].setAlpha(255);
            kaitou_Iview[j].setBackgroundResource(R.drawable.bunkai_button_xml);
        }

    }



    /**
     * Sleeps the calling thread; an interrupt only prints a stack trace.
     */
    private void sleep(int i) {
        try {
            Thread.sleep(i);
        }catch(InterruptedException e){
            e.printStackTrace();
        }
    }



    // リザルト画面へ遷移
    private void jump_result(){
        // Returns without doing anything if the editor or activity is missing. Otherwise it frees
        // the part bitmaps, clears the resume flag, and sets the score to ten points per correct
        // answer (7 correct gives 70). It then stores where the user came from, opens the result
        // screen and finishes this activity.
        try {
            if(prefEditor == null){
                return;
            }
            if(m_activity == null){
                return;
            }
            //解放処理
            bitmapCreate.bitamap_release();
            //復元データをクリア
            prefEditor.putBoolean("save", false);
            prefEditor.commit();
            DataGlobal.highScoreAnswer = (int)(answerCorrectNum * 10);

            // The number 4 is saved both in DataGlobal and in the shared store so the result
            // screen can read it either way.
            DataGlobal.fromActivityNum = 4;
            Intent intent;
            // Result画面で広告の読み込みをするためのフラグ
            nip09_bunkai.nextPageInterstitialResult = true;
            //遷移元情報をSharedPreferencesにセットする
            SharedPreferences spf =  m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
            SharedPreferences.Editor eDe = spf.edit();
            eDe.putInt("from_activity_num",DataGlobal.fromActivityNum);
            eDe.commit();


            intent = new Intent(m_activity.getApplicationContext(), nip09_result.class);

            m_activity.startActivity(intent);//インテントの開始

            m_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

            m_activity.finish();
        }catch(Exception e){
        }
    }








    // ダミー問題画像生成-----------------------------------------------

    /**
     * 問題回答選択肢用の文字リストを抽出するmethodです
     * なるべく正解文字と画数や部首の近い文字が含まれるように抽出します。
     * @return　問題回答選択肢用の文字リスト
     */
    private String[][] dummyST_Array_create() {
        // Picks quizParam[level][1] distractor kanji, none equal to the correct one. With fewer
        // than 6 parts, candidates have a stroke field equal to the part count. With 6 or more,
        // candidates share the bushu and are within 2 strokes, and if still short, same-bushu
        // kanji with more strokes are added as well. Empty slots are then filled at random, and
        // the result is saved for resuming.
        String[][] re = new String[quizParam[level][1]][2];
        List<Integer> randomIndex = new ArrayList<Integer>();

        if (kakusu < 6) {
            //5パーツ以下の場合
            for (int k = 0; k < kanjiSet.length; k++) {
                if( Integer.parseInt( kanjiSet[k][4].substring( 0 , kanjiSet[k][4].length()-1 ) ) == kakusu ) {

                    if (!kanjiSet[k][1].equals(correctKanjiStrokeBushuList[0])) {
                        randomIndex.add(k);
                    }

                }

                // The shuffle and fill run inside the scan, so each later pass overwrites the
                // earlier picks, and the state after the last kanjiSet row decides the result.
                Collections.shuffle(randomIndex);

                for (int j = 0; j < re.length; j++) {
                    if (j < randomIndex.size()) {
                        re[j][0] = (String) kanjiSet[randomIndex.get(j)][1];
                        re[j][1] = (String) kanjiSet[randomIndex.get(j)][4];
                    }
                }
            }
        }

        if (kakusu >= 6) {
                        //6パーツ以上の場合
            for (int k = 0; k < kanjiSet.length; k++) {

                if (kanjiSet[k][3].equals(correctKanjiStrokeBushuList[2])) {
                //ぶしゅが同じ
                    if(!kanjiSet[k][1].equals(correctKanjiStrokeBushuList[0])){
                        //正解じゃない

                        int num = parseStringToInt(correctKanjiStrokeBushuList[1]) - parseStringToInt(kanjiSet[k][4]);
                       //差が3未満のものを選択
                        if(num < 0){num = num * -1;}

                        // num is the absolute stroke gap. Example: correct 10, candidate 12 gives
                        // 2 and is kept; candidate 13 gives 3 and is kept only by the fallback
                        // below while the list is still short.
                        if(num < 3){
                            randomIndex.add(k);
                        }
                    }

                    // While there are fewer than dummy_num candidates, kanji of the same bushu
                    // with a higher stroke field are added as well, unless they were already
                    // added above.
                    if(randomIndex.size() < dummy_num){

                        if (kanjiSet[k][3].equals(correctKanjiStrokeBushuList[2])) {
                            if(!kanjiSet[k][1].equals(correctKanjiStrokeBushuList[0])){
                                //正解じゃない
                                if(parseStringToInt(kanjiSet[k][4])
                                    > parseStringToInt(correctKanjiStrokeBushuList[1]) && !randomIndex.contains(k))
                                randomIndex.add(k);
                            }
                        }
                    }
                }

                Collections.shuffle(randomIndex);

                for (int i = 0; i < re.length; i++) {
                    if (i < randomIndex.size()) {
                        re[i][0] = (String) kanjiSet[randomIndex.get(i)][1];
                        re[i][1] = (String) kanjiSet[randomIndex.get(i)][4];
                    }
                }
            }
        }

        //足りない選択肢はランダムに埋める
        for (int d = 0; d < re.length; d++) {

            // Any slot still empty is filled with a random row. e takes values from 0 to
            // kanjiSet.length − 2, and a draw is repeated while it equals the correct kanji; two
            // distractors may still be the same kanji.
            if (re[d][0] == null || re[d][0].length() == 0){
                do {
                    int e = (int) (Math.random() * (kanjiSet.length - 1));
                    re[d][0] = (String) kanjiSet[e][1];
                    re[d][1] = (String) kanjiSet[e][4];
                } while(re[d][0].equals(correctKanjiStrokeBushuList[0]));
                //正解と同じなら再抽出
            }
        }

        // 復元処理 再開対策 プリファレンスで保持

        prefEditor.putInt("dummy_array_length", re.length);
        prefEditor.commit();

        for (int i = 0; i < re.length; i++) {

            String a1 = "dummy_array1" + String.valueOf(i);
            String a2 = "dummy_array2" + String.valueOf(i);
            prefEditor.putString(a1, re[i][0]);
            prefEditor.putString(a2, re[i][1]);
            prefEditor.commit();
        }

        return re;
    }

    /**
     * Opens the quit dialog. It disables the exit button and choices, stops the timer and sets
     * activdialog, which stops onSensorChanged from counting toward the landscape notice. Quit
     * leads to normalStop; cancel hides the dialog and calls toCancel, which restarts the timer.
     */
    public void onClickBtnTegakiExit(){

        //一時的に無効化
        btnTegakiExit.setEnabled(false);

        kaitou_Iview_desable();
        timeStop();
        activdialog = true;
        if(SoundStatus.SoundStatusResult(m_activity)) {

            if (DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult)
                try {
                    m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
                } catch (Exception e) {
                }
        }

        // Restores the references saved by the constructor if they have been cleared.
        if(m_activity == null){
            m_activity = secondAct;
        }
        if(m_handler == null){
            m_handler = secondHandler;
        }

        if(btnTegakiEndSyuuryou == null){
            btnTegakiEndSyuuryou = (Button)m_activity.findViewById(R.id.q_btn_tegaki_end_syuuryou);
        }
        if(btnTegakiEndCancel == null){
            btnTegakiEndCancel = (Button)m_activity.findViewById(R.id.q_btn_tegaki_end_cancel);
        }

        int textsize = 11;
        float newDimension = 0f;
        if(m_UtilCalculate == null){
            m_UtilCalculate = new UtilCalculate();
        }
        if(DataGlobal.isTabletMode){
            textsize = m_UtilCalculate.textSizeCalculateMondai(0, (int)DataGlobal.screenWidth, 20f);
        }else{
            textsize = m_UtilCalculate.textSizeCalculateMondai(0, (int)DataGlobal.screenWidth, 19f);
        }

        btnTegakiEndSyuuryou.setTextSize(0, textsize);
        btnTegakiEndCancel.setTextSize(0, textsize);
        // Each dialog button is 17 text sizes wide, capped at 95% of the screen width. Example:
        // text size 40 gives 680 px; on a 700 px wide screen the cap is 665.
        newDimension = textsize * 17;

        if (newDimension > DataGlobal.screenWidth * 0.95f) {
            newDimension = DataGlobal.screenWidth * 0.95f;
        }

        float margin_h_sc = DataGlobal.displayScaledDensity * 8.0F;

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
            (int) newDimension,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(0, (int) margin_h_sc, 0, (int) margin_h_sc);
        params2.gravity = Gravity.CENTER_HORIZONTAL;
        btnTegakiEndSyuuryou.setLayoutParams(params2);

        btnTegakiEndCancel.setLayoutParams(params2);

        //ボタン表記用
        if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){
            btnTegakiEndSyuuryou.setTypeface(DataGlobal.IPAX0208Gothic);
            btnTegakiEndCancel.setTypeface(DataGlobal.IPAX0208Gothic);
        }

        // 終了確認を表示
        m_handler.setVisibility(R.id.q_end_base, View.VISIBLE);
        m_handler.setVisibility(R.id.q_btn_tegaki_end_syuuryou,View.VISIBLE);
        m_handler.setVisibility(R.id.q_btn_tegaki_end_cancel,View.VISIBLE);

        // New listeners are set each time the dialog opens, replacing those from the last time.
        btnTegakiEndSyuuryou.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                normalStop();
            }
        });

        btnTegakiEndCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_handler.setVisibility(R.id.q_end_base, View.INVISIBLE);
                m_handler.setVisibility(R.id.q_btn_tegaki_end_syuuryou,View.INVISIBLE);
                m_handler.setVisibility(R.id.q_btn_tegaki_end_cancel,View.INVISIBLE);
                toCancel();
            }
        });
    }
    /**
     * Plays the button sound, clears the resume flag so the next start does not resume this round,
     * then goes to the top screen and finishes this activity.
     */
    private void normalStop () {
        if(SoundStatus.SoundStatusResult(m_activity)){
            if(DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult)
                try {
                    m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
                } catch (Exception e) {
                }
        }
            //---------------------------------------------------//

            // 　復元データ保存
            prefEditor.putBoolean("save", false);
            prefEditor.commit();

            Intent intent = new Intent(m_activity.getApplicationContext(), nip09_top.class);

            m_activity.startActivity(intent);// インテントの開始

            m_activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);

            m_activity.finish();

    }

    /**
     * Undoes onClickBtnTegakiExit: it drops the dialog button references, which tells stop that no
     * dialog is open, re-enables the choices, allows clicks and restarts the timer if needed.
     */
    private void toCancel () {

        activdialog = false;

        if(SoundStatus.SoundStatusResult(m_activity)){
            if(DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult)
                try {
                    m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
                } catch (Exception e) {
                }
        }

        if(btnTegakiEndSyuuryou != null)
            btnTegakiEndSyuuryou = null;
        if(btnTegakiEndCancel != null)
            btnTegakiEndCancel = null;

        kaitou_Iview_Enable();
        clickEvent_now = false;

        //timer
        if (mTimer == null) {
            timerTask = new GameBunkai.MyTimerTask();
            mTimer = new Timer(true);
            mTimer.schedule(timerTask, 100, 100);
        }

        btnTegakiExit.setEnabled(true);
    }

    /**
     * Creates a new timer only when none is running, so calling this twice does not double the
     * countdown speed.
     */
    public void timerRestart(){
        //timer
        if (mTimer == null) {
            timerTask = new GameBunkai.MyTimerTask();
            mTimer = new Timer(true);
            mTimer.schedule(timerTask, 100, 100);
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so mTimer is set to null to let the restart
     * methods build a new one.
     */
    public void timeStop(){
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Starts a thread that clears runprogram_bunkai after 500 ms and sets fowerdActivityBunkai
     * after another 500 ms. onClick needs both, so taps are ignored for about one second after
     * resume.
     */
    public void doTouchoff_quiz(){
        try{
            m_touchoff_bunkai = null;
        }catch(Exception e){
        }

        // 開始直後の誤タッチを防ぐため、少し待ってから操作を受け付ける
        m_touchoff_bunkai = new Thread(new Runnable(){
            public void run(){
                try{
                    Thread.sleep(500);
                }catch(Exception e){
                }
                try{
                    runprogram_bunkai = false;
                }catch(Exception e){
                }
                try{
                    Thread.sleep(500);
                }catch(Exception e){
                }
                try{
                    fowerdActivityBunkai = true;
                }catch(Exception e){
                }
            }
        });

        m_touchoff_bunkai.start();
    }

    /**
     * Exit-button size comes from the shorter screen side: width is a sixth of it and height is
     * width/1.8. Example: 1080 gives 180 by 100. Label sizes are computed from the same width.
     */
    private void buttonSizeSetting(){
        LogUtil.d("NP", "==== GameTop#buttonSizeSetting START ====");
        if(m_UtilCalculate == null){
            m_UtilCalculate = new UtilCalculate();
        }

        int btnWidth = (int)((DataGlobal.screenWidth > DataGlobal.screenHeight ? DataGlobal.screenHeight
            : DataGlobal.screenWidth) / 6.0F);
        int btnHeight = (int)(btnWidth / 1.8F);

        if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){
            topbar.setTypeface(DataGlobal.IPAX0208Gothic);
            text1.setTypeface(DataGlobal.IPAX0208Gothic);
            text2.setTypeface(DataGlobal.IPAX0208Gothic);
        }

        int margin = (int)(DataGlobal.displayScaledDensity * 6.0F);
        int titleTextSize = m_UtilCalculate.utcTextSizeCalculate(0, btnWidth * 4, 11.5F);
        m_UtilCalculate.utcTextSizeCalculate(0, btnWidth, 3.5F);
        int exitTextSize = m_UtilCalculate.utcTextSizeCalculate(0, btnWidth, 2.0F);
        int headingTextSize = m_UtilCalculate.utcTextSizeCalculate(1, btnWidth, 23.5F);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(btnWidth, btnHeight);
        params.setMargins(margin, margin, margin, margin);
        new LinearLayout.LayoutParams(btnWidth * 2, btnHeight).setMargins(margin, margin, margin, margin);

        btnTegakiExit.setLayoutParams(params);
        btnTegakiExit.setTextSize(exitTextSize);
        btnTegakiRight.setLayoutParams(params);
        topbar.setTextSize(titleTextSize);
        text1.setTextSize(headingTextSize);
        text2.setTextSize(titleTextSize);

        // If the special font is loaded, the exit button shows a glyph in that font; otherwise it
        // shows plain text.
        if(DataGlobal.TTEditFont_3042 != null && DataGlobal.TTEditFont_3042 != Typeface.MONOSPACE){
            btnTegakiExit.setTypeface(DataGlobal.TTEditFont_3042);
            btnTegakiExit.setText("あ");
        }else{
            btnTegakiExit.setText("終了");
        }
    }

    public void debugQuizCorrectAnswer() {

    }

    /**
     * Runs on the Timer thread but posts all of its work to m_handler, so the time, bar and flags
     * are changed on the handler's thread.
     */
    class MyTimerTask extends TimerTask {

        public void run() {
            m_handler.post( new Runnable() {

                private float timebar_sc;

                public void run() {
                    // A normal tick takes 0.1 s, with a floor of 0. A bonus tick adds 5 s, with a
                    // cap of 60, and since bounasu_count reaches 1 at once, the bonus lasts
                    // exactly one tick.
                    if(!isBounasu){
                        nokorizikan_float = nokorizikan_float - 0.1f;
                        if(nokorizikan_float  < 0.0f){
                            nokorizikan_float = 0.0f;
                        }
                    }else{
                        nokorizikan_float = nokorizikan_float + 5;
                        if(nokorizikan_float  > 60.0f){
                            nokorizikan_float = 60.0f;
                        }
                        bounasu_count = bounasu_count + 1;
                        if(bounasu_count >= 1){

                            isBounasu = false;

                        }
                    }


                    //時間バー
                    timebar_sc = (w_w - (w_w/8)) / timex;
                    // 一度バーを消して再度描画
                    canvas1.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    if(m_activity == null){
                        return;
                    }
                    Resources resource = m_activity.getResources();


                    // Colour follows the time left: under 15 s red, under 30 s yellow, otherwise
                    // blue; a bonus tick always draws yellow.
                    if(!isBounasu){
                        if(nokorizikan_float < 15.0F ){

                            drawable = resource.getDrawable(R.drawable.timebar_red);

                        }else if(nokorizikan_float < 30.0F ){

                            drawable = resource.getDrawable(R.drawable.timebar_yellow);

                        }else{

                            drawable = resource.getDrawable(R.drawable.timebar_blue);

                        }
                    }else{

                        drawable = resource.getDrawable(R.drawable.timebar_yellow);

                    }


                    drawable.setBounds(0, 0, (int) (nokorizikan_float * timebar_sc), (int)(w_h * 0.02));
                    drawable.draw(canvas1);

                    timebarImageView.setImageBitmap(bitmapbar);
                    timebarImageView.invalidate();


                    //時間切れ評価
                    if(nokorizikan_float <= 0.0F){

                        // Only an undecided question times out; after a correct or wrong answer,
                        // reaching zero does nothing.
                        if(!maruflag && !batuflag){
                            timeoutflag = true;
                            huseikaiProcessTimeOut();
                        }

                    }

                }
            });
        }
    }

    /**
     * Registers for every magnetic and accelerometer sensor at UI rate, allocates the matrix and
     * angle arrays used by onSensorChanged, resets the smoothing state and hides every overlay
     * view. resume calls this on au_tab devices before tateThread starts.
     */
    public void SenserStart(){
        //画面向き判定用センサー
        mSensorManager = (SensorManager)m_activity.getSystemService(Context.SENSOR_SERVICE);

        List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);

        for (Sensor sensor : sensors) {
            if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                mSensorManager.registerListener(
                    this,
                    sensor,
                    SensorManager.SENSOR_DELAY_UI);
            }
            if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                mSensorManager.registerListener(
                    this,
                    sensor,
                    SensorManager.SENSOR_DELAY_UI);
            }
        }
        inR = new float[16];
        outR = new float[16];
        inclinationMatrix = new float[16];
        orientationValues = new float[3];   // rotate
        magneticValues = new float[3];
        accelerometerValues = new float[3];

        try{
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

            m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
            m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
            m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
            m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
            m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
            m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);

        }catch(Exception e){
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // Each event updates only its own sensor's copy, so an orientation is computed from the
        // latest reading of each.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_MAGNETIC_FIELD:
                magneticValues = event.values.clone();
                break;

            case Sensor.TYPE_ACCELEROMETER:
                accelerometerValues = event.values.clone();
                break;
        }

        // The rotation matrix is remapped from X/Z axes before getOrientation, and the three
        // angles are floored to whole degrees. On devices with the MZ604 flag, the roll gets +270
        // when it lies between -180 and -90 and -90 otherwise.
        if (magneticValues != null && accelerometerValues != null) {

            // 回転行列を取得する
            SensorManager.getRotationMatrix(inR, inclinationMatrix,
                accelerometerValues, magneticValues);

            // 取得した回転行列を、Activityの向きに合わせて修正する

            SensorManager.remapCoordinateSystem(inR, SensorManager.AXIS_X,
                SensorManager.AXIS_Z, outR);

            // 行列から向きを取得する
            SensorManager.getOrientation(outR, orientationValues);

            /*
             * orientationValuesの値はラジアンなので角度に直す。
             */
            accel_x = radianToDegree(orientationValues[0]);// x軸の角度を取得
            accel_y = radianToDegree(orientationValues[1]);// y軸の角度を取得

            accel_z_add = 0;

            float xxe  = (radianToDegree(orientationValues[2]));


            if(DataGlobal.MZ604){
                if(xxe < -90 && xxe > -180){
                    accel_z_add = 270;
                }else{
                    accel_z_add = -90;
                }
            }else{
                accel_z_add = 0;
            }

            accel_z = (int) xxe + accel_z_add;
        }

                    land_on = false;

                    // 値を平滑化する
                    accelerometerValues_0 = (float)(accelerometerValues_0 * 0.7 + accelerometerValues[0] * 0.3);
                    accelerometerValues_1 = (float)(accelerometerValues_1 * 0.7 + accelerometerValues[1] * 0.3);
						    current_accel_z = (float)(current_accel_z * 0.7 + accel_z * 0.3);


//------------------------------y vs z-------------------------------------//

            // 向きが取得できていない場合は加速度で判定する
            if (accel_z == 0.0f && accel_y == 0.0f && accel_x == -181.0f) {

                   float xi = 6;

                    // seijyou flips when the smoothed x reading passes the threshold, which is 6,
                    // or 5 when the z reading is 6 or more.
                    if(accelerometerValues[2] >= 6.0f){
                        xi = 5;
                    }

                    //傾きにより表裏を判断
                    if(accelerometerValues_0 > xi){

                        if(seijyou == true){
                            seijyou = false;
                        }
                    }else if(accelerometerValues_0 < -xi ){

                        if(seijyou == false){

                            seijyou = true;
                        }
                    }

            // A smoothed y reading beyond ±7 counts as landscape, and its sign together with
            // seijyou picks the side. If a notice is already up, zenkaihyouji keeps the side it
            // had before.
            if(accelerometerValues_1 > 7.0f || accelerometerValues_1< -7.0f){
                 land_on = true;

                    // 正面画面？否か
                    if(seijyou){
                        if(accelerometerValues_0 < 0){
                            if(accelerometerValues_1 < -(7.0f)){
                                rightangle = false;
                            }

                            if(accelerometerValues_1 > 7.0f){
                                rightangle = true;
                                    }
                        }else{

                            if(accelerometerValues_1 < -(7.0f)){
                                rightangle = false;
                            }

                            if(accelerometerValues_1 > 7.0f){
                                rightangle = true;
                            }
                        }

                }else if(seijyou == false){

                            if(accelerometerValues_0 < 0){

                                if(accelerometerValues_1 < -(7.0f)){
                                    rightangle = true;
                                }

                                if(accelerometerValues_1 > 7.0f){
                                    rightangle = false;
                                }
                            }else{

                                if(accelerometerValues_1 < -(7.0f)){
                                    rightangle = true;
                                }

                                if(accelerometerValues_1 > 7.0f){
                                    rightangle = false;
                                }
                            }
                        }

                    if(zenkaihyouji){//前回表示
                        if(saverightangle == true){//前回右
                            rightangle = true;
                        }else{
                            rightangle = false;
                            }
                        }
                    }
                    }
                else{
                // Otherwise the device counts as landscape when the smoothed roll is within 20° of
                // +90 (left side) or -90 (right side) and the pitch is within ±60°.
                float x_scal = 20f;
                float y_scal = 60f;

                if(current_accel_z > 90.0f - x_scal){
                    if(current_accel_z < 90.0f + x_scal){
                        if(accel_y < y_scal){
                            if(accel_y > -y_scal){
                                land_on = true;
                                rightangle = false;
                            }
                        }
                    }
                }
                if(current_accel_z > -90.0f - x_scal){
                    if(current_accel_z < -90.0 + x_scal){
                        if(accel_y < y_scal){
                            if(accel_y > -y_scal){
                                land_on = true;
                                rightangle = true;
                            }
                        }
                    }
                }
            }

            // 横向きが続いたら縦画面を促す表示を出す
            if(land_on && !activdialog){

                dylaycount++;

            // The notice appears on the 21st counted landscape event. runprogram_tate then blocks
            // onClick, the choices are disabled, land_count is reset so tateThread starts timing
            // the notice, and the side shown is saved.
            if(dylaycount > 20){
                runprogram_tate = true;
                kaitou_Iview_Enable();
                //縦判定
                if (rightangle == true) {
                    try {
                        //ボタン操作無効化
                        kaitou_Iview_desable();
                        m_handler.setVisibility(R.id.img_tate_info_r1, View.VISIBLE);
                        m_handler.setVisibility(R.id.img_tate_info_r2, View.VISIBLE);
                        m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
                        m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
                        m_handler.setVisibility(R.id.img_tate_info_back, View.VISIBLE);
                        m_handler.setVisibility(R.id.img_tate_info_back4, View.VISIBLE);
                    } catch (Exception e) {
                    }
                } else {
                    //ボタン操作無効化
                    try {

                        kaitou_Iview_desable();

                        m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
                        m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
                        m_handler.setVisibility(R.id.img_tate_info_l1, View.VISIBLE);
                        m_handler.setVisibility(R.id.img_tate_info_l2, View.VISIBLE);
                        m_handler.setVisibility(R.id.img_tate_info_back, View.VISIBLE);
                        m_handler.setVisibility(R.id.img_tate_info_back4, View.VISIBLE);
                    } catch (Exception e) {
                    }
                }
                land_count = 0;
                zenkaihyouji = true;
                if(rightangle == true){
                    saverightangle = true;
                }else{
                    saverightangle = false;
                }
                dylaycount = 0;
            }
        }else{

            // tateThread adds 1 to land_count every 250 ms. A non-landscape event clears the
            // notice only after that count passes 1, i.e. at least about 500 ms after it appeared.
            if(land_count > 1){
                runprogram_tate = false;
                zenkaihyouji = false;
                kaitou_Iview_Enable();
                try{
                    m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
                    m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
                    m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
                    m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
                    m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
                    m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
                }catch(Exception e){
                }
                dylaycount = 0;

            }
        }

        // The raw readings replace the smoothed values, so the next event smooths from this
        // reading.
        accelerometerValues_0 = accelerometerValues[0];
        accelerometerValues_1 = accelerometerValues[1];
        current_accel_z = accel_z;

    }

    /* ラジアンを角度に変換する
     * @param value ラジアン値
     * @return 角度,小数点は切り捨てる
     */

    int radianToDegree(float value) {
        // Floors instead of truncating, so negative angles round down. Example: 1.5708 rad gives
        // 90 and -0.5 rad (-28.6°) gives -29.
        return (int)Math.floor(Math.toDegrees(value));
    }

    /**
     * Starts a thread that adds 1 to land_count every 250 ms, jumping back from above 100 to 5 so
     * it stays above the clear threshold. The loop ends when tatetate becomes false or when a
     * newer thread replaces m_tateThread, so calling this again stops the old loop.
     */
    public void tateThread(){

        try{
            m_tateThread = null;

        }catch(Exception e){
            runprogram_tate = false;
            try{
                m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
                m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
                m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
                m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
                m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
                m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
            }catch(Exception ze){
            }
        }

        m_tateThread = new Thread(new Runnable(){
            public void run(){
                // 横向きでない時間を数える

                while (tatetate && m_tateThread == Thread.currentThread()) {
                    land_count  = land_count + 1;

                    if(land_count > 100){
                        land_count = 5;
                    }

                    try {
                        Thread.sleep(250);
                    }catch(Exception e){
                        runprogram_tate = false;
                        try{
                            m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
                            m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
                            m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
                            m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
                            m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
                            m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);

                        }catch(Exception ze){
                        }
                    }

                }
            }
        });

        m_tateThread.start();
    }

    private static final float mondaiwaku_margin_w_sc = 96.0f;
    private static final float mondaiwaku_margin_h_sc = 48.0f;
    private static final float kaitouview_margin_w = 0.022f;
    /**
     * Static, so the landscape block it signals is shared by every instance of this class.
     */
    public static boolean runprogram_tate = false;
    private static final boolean isDbgTimerInfinity = false;

    /**
     * Both flags are written by the doTouchoff_quiz thread and read by onClick.
     */
    public boolean runprogram_bunkai = true;
    public boolean fowerdActivityBunkai = false;


    private static final int MATRIX_SIZE = 16;

    private float[] inR ;
    private float[] outR;
    private float[] inclinationMatrix;
    private float[] orientationValues;
    private float[] magneticValues;
    private float[] accelerometerValues;


    private int w_w;
    private int w_h;

    /**
     * Holds the kanji, stroke field and bushu of the current question, in that order.
     */
    private String[] correctKanjiStrokeBushuList;

    // パーツの表示順をランダムにするか
    private boolean mondaiparts_random = true;

    /**
     * Set while requestNextQuiz is rebuilding a saved question; it skips fresh picking and the
     * question sound.
     */
    private boolean hukugen;//復元処理用
    private boolean save;//中断したラウンドの再開用
    /**
     * The "bunkaidata" store, used for resuming.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor prefEditor;

    /**
     * The "activtoactivto" store, read by the other screens. It is opened again lazily wherever it
     * is needed.
     */
    private SharedPreferences prefToResult;
    private SharedPreferences.Editor editor;

    //結果遷移用
    private int answerCorrectNum;//正解数をカウント

   private Matrix mx;

    // 選択肢表示　DataBunkai 文字リスト
    private String[][] kanjiSet;

    /**
     * The number of parts of the current kanji, set in requestNextQuiz.
     */
    private int kakusu;

    private int dummy_num;


    // ランダムID
    private Integer randomN;

    //漢字パーツ
    private Bitmap[] parts_arr;

    //正解画像
    private Bitmap seikai;
    private ImageView seikaiImage;

    //ダミー選択肢画像
    private Bitmap[] dummy_set;

    private Bitmap maruclear;

    private Bitmap bitmapbar;

    //問題部分パーツ
    private ImageView[] questionPartsImageArray;


    //問題枠の大きさ
    private int waku_w;
    private int waku_h;

    private int maru_width;
    private int maru_height;

    private int parts_one_Width;

    //各レベルの出題条件
    private int[][] quizParam;
    // 出題済みの問題番号
    private int[] oldQuestionNum;

    // 解答ボタン
    private LinearLayout kaitou_layout_1;
    private LinearLayout kaitou_layout_2;
    // 選択肢ボタン格納
    private ImageView[] kaitou_Iview;
    private String searchString = "小学校１年";
    /**
     * The 0-based number of the current question in this round.
     */
    private int mondai_id = 0;
    /**
     * The quizParam row used for picking; it rises after each correct answer.
     */
    private int level = 0;

    // Handler
    private Handler mHandler = new Handler();

    // 残り時間
    private float nokorizikan_float;

    // 制限時間
    private float timex;

    //　戻るボタン
    private Button btnTegakiExit;
    private Button btnTegakiRight;

    private ImageView timebarImageView;

    //bonasu
    private boolean isBounasu = false;
    private int bounasu_count = 0;

    /**
     * Set while a click is being handled, which blocks further clicks until the path that started
     * clears it.
     */
    private boolean clickEvent_now = false;


    //マル
    private boolean maruflag = false;

    //バツ
    private boolean batuflag = false;
    private boolean timeoutflag = false;
    //マルバツ表示部
    private ImageView img;
    private ImageView imgbatu;

    private FrameLayout mondaiwakufreamFrameLayout;
    private FrameLayout fl;

    // タイムバー描画用
    private Drawable drawable;
    private Canvas canvas1;

    //文字
    private TextView text1;
    private TextView text2;
    private TextView topbar;

    //アニメーション
    private AnimationDrawable maruanimation;


    //パーツ画像作成クラス
    private BitmapCreate bitmapCreate;

    private ImageView viewtateinfo_back;
    private ImageView viewtateinfo_r1;
    private ImageView viewtateinfo_r2;
    private ImageView viewtateinfo_l1;
    private ImageView viewtateinfo_l2;
    private Matrix mtx;

    /**
     * Increased by tateThread and reset when the landscape notice appears; onSensorChanged uses it
     * to decide when the notice may be cleared.
     */
    private int land_count = 0;

    /**
     * Keeps the tateThread loop alive; stop, sleep and release clear it.
     */
    private boolean tatetate = true;

    private SensorManager mSensorManager;
    private boolean land_on = false;
    private boolean rightangle = true;
    private boolean saverightangle = true;//前回の回転方向
    private boolean zenkaihyouji = true;//前回の表示状態
    private float accel_x = 1.0f;
    private float accel_y = 1.0f;
    private float accel_z = 1.0f;
    private int accel_z_add = 0;
    private float current_accel_z = 0.0f;
    private float accelerometerValues_0 = 0.0f;
    private float accelerometerValues_1 = 0.0f;
    /**
     * The number of landscape events counted toward showing the notice.
     */
    private int dylaycount = 0;
    /**
     * True while the quit dialog is open; it pauses landscape counting.
     */
    private boolean activdialog = false;
    /**
     * Which face onSensorChanged treats as up when it judges from accelerometer readings.
     */
    private boolean seijyou = true;

    private Thread m_touchoff_bunkai;
    /**
     * Volatile so the running loop sees at once when a newer thread has replaced it.
     */
    private volatile Thread m_tateThread;


    //復元処理
    private Activity secondAct;
    private NPHandler secondHandler;

    nip09_bunkai nip09_bunkai_2;

    private SoundPool m_soundPool;
    private int MAX_SOUND_COUNT = 8;
    /**
     * Sound ids indexed by slot as loaded in init.
     */
    private int[] m_sounds = new int[MAX_SOUND_COUNT];

    private int w_margin;
    private int h_margin;

    // タッチイベントの重複を防ぐ目的
    private View pressingView = null;
    private String selecttag;
    private UtilCalculate m_UtilCalculate;
    private Button btnTegakiEndSyuuryou;
    private Button btnTegakiEndCancel;
    private FrameLayout.LayoutParams answarPram;
    private Timer mTimer;
    private GameBunkai.MyTimerTask timerTask;
    private GameTegakiBackGround mGameTegakiBackGround;
    private LinearLayout timebar_Layout;

}
