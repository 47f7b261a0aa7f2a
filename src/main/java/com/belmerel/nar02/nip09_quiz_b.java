/*
 * Runs one quiz game screen: it builds a GameQuiz_b around an NPHandler in onCreate and drives it
 * through the lifecycle with start in onStart, resume in onResume, useResultData and stop in
 * onPause, sleep in onStop and release in onDestroy. Results, answer history and score are written
 * to the "activtoactivto" preferences on every pause and read back in onCreate when the stored
 * top_to_quiz_b flag is false, after all shared data has been torn down and rebuilt. The free
 * product also gets a banner and an interstitial ad, and edition 2 of NORMAL_AU_FREE shows a
 * notice while offline and blocks the back key.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Random;

/**
 * Public static fields outlive any single instance: save_total_text and save_questionYomi are
 * persisted in onPause and restored in memoryClearAdd, and top_to_quiz_b mirrors the preference of
 * the same key.
 */
public class nip09_quiz_b extends Activity implements INetworkConditionChangeListener {
    // ==== フィールド宣言 ====
    private NPHandler m_handler; //ハンドラクラス
    /**
     * Stays null if its creation in onCreate throws, which is why every lifecycle callback checks
     * it before use.
     */
    private GameQuiz_b m_gameQuiz; //クイズゲームクラス
    /**
     * Assigned in onCreate before any read; onPause, preferencesGet and memoryClearAdd all rely on
     * onCreate having run first.
     */
    private SharedPreferences pref;	// プリファレンスオブジェクト
    /**
     * Read at onCreate with default false, so a first launch with no stored key takes the full
     * reinitialisation path; onPause always writes it back as false.
     */
    public static boolean top_to_quiz_b;
    /**
     * Set true in onCreate and onPause and stored to preferences there; nothing else in this class
     * reads it.
     */
    private boolean all_to_top = true;
    private boolean game_to_result = true;
    /**
     * Raised when the layout or the game cannot be built; onCreate then starts the root activity
     * through NpTaskBranch.
     */
    private boolean goto_nip09 = false;
    public static String save_total_text = "";
    public static String save_questionYomi;
    public static boolean invalid_savedata;
    /**
     * Created lazily in onResume, and only for the free product flavor, so it can be null in
     * onPause, onDestroy and networkAvailableChanged.
     */
    private NpAdBannerManager mNpAdBannerManager;
    /**
     * Built in onCreate, dropped in onPause and rebuilt in onResume when null, so the screen size
     * is measured again on each resume.
     */
    private NpModelInfo mNpModelInfo;//バージョンを利用するのに使用
    private LinearLayout mAdBannerLayout = null; //バナー広告表示場所
    /**
     * When true, onDestroy leaves the interstitial ad in place instead of removing it.
     */
    public static boolean nextPageInterstitialResult;
    private FrameLayout networkUnavailableNoticeViewLocationLayout; // ネットワーク利用不可の通知ビューの表示場所のレイアウト
    /**
     * Read inside the Runnable posted by networkAvailableChanged to reach the application context.
     */
    private Activity selfActivity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("NP_ACT", "==== nip09_quiz_b#onCreate(" + savedInstanceState + ") ====");
        //自クラスのアクティビティを保持
        selfActivity = this;

        // Cleared before the two guarded setup steps below, which are the only places that set it.
        goto_nip09 = false;

        // プリファレンス
        pref = getSharedPreferences("activtoactivto", Activity.MODE_PRIVATE);
        top_to_quiz_b = pref.getBoolean("top_to_quiz_b", false);
        // The sound-effect setting is loaded into shared state before the game object is built.
        DataGlobal.global_save_se = pref.getBoolean("global_save_se", false);
        all_to_top = true;
        game_to_result = true;

        // On false, every shared data set is released and rebuilt, then saved results and history
        // are reloaded; on true the existing global data is kept as it is.
        if (top_to_quiz_b == false) {
            restartInitial();
            // 保存データの読み込み
            memoryClearAdd();
        }

        //画像関係の為に画面サイズを最初の時点で　特別に拾っておく
        mNpModelInfo = new NpModelInfo();
        // Screen size is taken before the layout and the game are created.
        mNpModelInfo.widthAndHeight(this);
        //バージョン・メーカー情報を取得
        mNpModelInfo.versionMmanufact(this);

        // Window features must be requested before content is set, so these two calls have to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A layout failure does not abort onCreate; it only raises goto_nip09 for the redirect
        // further down.
        try {
            // 画面設定
            setContentView(R.layout.quiz_b_x);
        } catch (Exception xout) {
            goto_nip09 = true;
        }

        // 配列の作成
        if (DataGlobal.rand == null) {
            // DataGlobal.rand doubles as an "already allocated" marker: while it is non-null,
            // these arrays are not re-created, so they persist across activity instances with room
            // for 1000 logged answers and a 2 by 10 quiz display.
            DataGlobal.quizStrDiv = new String[2][10];
            // 回答ログ
            DataGlobal.quizAnsLog = new boolean[1000];
            // クイズ表示（保存用）
            DataGlobal.quizStrDivLog = new String[1000][2][10];
            // 回答順(保存用)
            DataGlobal.quizStrAnsIdxLog = new int[1000];

            // 乱数ジェネレータの生成
            DataGlobal.rand = new Random();
            // 乱数のシード（種）の指定
            DataGlobal.rand.setSeed(System.currentTimeMillis());
        }
        //フォント準備
        DataFont.loadTTEditFont_3042(this);
        // The same three fonts are loaded again in onRestart.
        DataFont.loadUtrillo0208Font(this);
        // インクフォント実装関連
        DataFont.load_UtrilloPro_M_rot_line(this);
        // The handler has to exist before GameQuiz_b, which receives it in its constructor.
        try {
            //ハンドラを生成する
            m_handler = new NPHandler(this);
            //ゲーム生成
            m_gameQuiz = new GameQuiz_b(this,m_handler);
            //FLAGの処理
            m_gameQuiz.fowerdActivityQuiz_B = false;
        } catch (Exception xout) {
            goto_nip09 = true;
        }

        // Starting the root activity does not return from onCreate, so the ad and network setup
        // below still runs.
        if (goto_nip09) {
            new NpTaskBranch().startRootAct(this);
        }

        // interstitial ad creation
        if (Build.VERSION.SDK_INT > 9) {//API10以降
            // Each ad step sits in its own try so an ad failure never stops the screen from being
            // set up.
            try {
                if (DataGlobal.mIsProductTypeFree) {
                    NpInterstitialManager.nkInterstitialAdCreate(this);
                }
            } catch (Exception ignore) {
                //処理なし
            }
        }

        // 広告View制御準備
        if (Build.VERSION.SDK_INT > 9) {//API10以降
            try {
                // The field is only assigned in onResume, so on a fresh instance it is already
                // null here.
                if (mNpAdBannerManager != null) {
                    mNpAdBannerManager = null;
                }
            } catch (Exception ignore) {
                //処理なし
            }
            try {
                mAdBannerLayout = findViewById(R.id.ad_container_layout_qb);
                if (DataGlobal.mIsProductTypeFree) {
                    float scale = getResources().getDisplayMetrics().density;
                    // Converts dp to pixels and rounds to nearest: a height of 50 at density 2.625
                    // gives 131.25 + 0.5 = 131.75, truncated to 131 px.
                    int layoutHeightPixels = (int) ((DataGlobal.adaptiveBannerHeight) * scale + 0.5f);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, layoutHeightPixels);
                    mAdBannerLayout.setLayoutParams(layoutParams);//レイアウト効果
                    mAdBannerLayout.setVisibility(View.VISIBLE);
                } else {
                    // The paid product collapses the banner area entirely.
                    mAdBannerLayout.setVisibility(View.GONE);
                }
            } catch (Exception ignore){}
        }

        if (Build.VERSION.SDK_INT > 9) {//API10以降
            try {
                // Loading starts only after the interstitial was created earlier in onCreate.
                if (DataGlobal.mIsProductTypeFree) {
                    // インタースティシャル広告の読み込み開始
                    NpInterstitialManager.nkStartInterstitialLoad(this);
                }
            } catch (Exception ignore) {
                //処理なし
            }
        }

        //ネットワークが利用不可の場合に表示する表示エリア
        networkUnavailableNoticeViewLocationLayout = findViewById(R.id.network_unavailable_notice_layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d("NP_ACT", "==== nip09_quiz_b#onStart ====");
        // ゲームクイズスレッド開始
        if (m_gameQuiz != null) {
            // Paired with sleep in onStop, so the game runs only while the activity is visible.
            m_gameQuiz.start();
        }
        AudioManager am = (AudioManager)this.getSystemService(AUDIO_SERVICE);
        // Normal mode turns sound on, and silent and vibrate turn it off; any other value leaves
        // the previous ringer_ON unchanged.
        switch(am.getRingerMode()){
            case AudioManager.RINGER_MODE_NORMAL:
                //既定
                DataGlobal.ringer_ON = true;
                break;
            case AudioManager.RINGER_MODE_SILENT:
                //消音
                DataGlobal.ringer_ON = false;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                //バイブレータ
                DataGlobal.ringer_ON = false;
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.d("NP_ACT", "==== nip09_quiz_b#onRestart ====");
        //フォント準備
        DataFont.loadTTEditFont_3042(this);
        // Reloads the same three fonts as onCreate when returning from the stopped state.
        DataFont.loadUtrillo0208Font(this);
        // インクフォント実装関連
        DataFont.load_UtrilloPro_M_rot_line(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("NP_ACT", "==== nip09_quiz_b#onResume ====");
        //画像関係の為に画面サイズを特別に拾っておく
        if (mNpModelInfo == null) {
            mNpModelInfo = new NpModelInfo();
            mNpModelInfo.widthAndHeight(this);
            //バージョン・メーカー情報を取得
            mNpModelInfo.versionMmanufact(this);
        }
        // 広告制御（Banner AdView表示）
        if (Build.VERSION.SDK_INT > 9) {//API10以降
            try {
                // The free-product check here uses NpSysInfo, while onCreate uses
                // DataGlobal.mIsProductTypeFree.
                if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
                    if (mNpAdBannerManager == null) {
                        mNpAdBannerManager = new NpAdBannerManager(this,this);
                    }
                    // initAdgBanner runs on every resume, even when the manager already existed.
                    mNpAdBannerManager.initAdgBanner(this,this);
                }
            } catch (Exception ignore) {
                //処理なし
            }
        }

        // The game resumes with the focus flag still false; it becomes true once the window gains
        // focus.
        if (m_gameQuiz != null) {
            m_gameQuiz.runprogram_qb = true;
            m_gameQuiz.fowerdActivityQuiz_B = false;
            m_gameQuiz.resume();
        }
        // The network check runs last, after the ads and the game are resumed.
        checkNetworkAvailable();
    }

    /**
     * ネットワーク利用可能かチェックし通知と通知後の処理を行う。
     */
    private void checkNetworkAvailable() {
        // フレーバー毎（エディションごと：NORMAL_AU_FREEの単位）で動作を切り替える
        if (DataGlobal.NORMAL_AU_FREE == 2) {
            // Only edition 2 does any of this; other editions skip the check entirely.
            if(!NetworkManager.isNetworkAvailable(getApplicationContext())){
                //ネットワークが無効
                if(NetworkManager.isNetworkUnavailableNoticeVisible(getApplicationContext())){
                    // The notice appears only when NetworkManager reports it should be visible;
                    // the listener registered here makes networkAvailableChanged fire when the
                    // connection comes back.
                    LogUtil.d("NP5","ネットワーク接続が無効");
                    //ネットワーク利用不可のお知らせ層を表示
                    NetworkManager.startNetworkUnavailableNotificationView(this,networkUnavailableNoticeViewLocationLayout);
                    networkUnavailableNoticeViewLocationLayout.setVisibility(View.VISIBLE);
                    //ネットワークの有効無効の変更イベントを購読
                    NetworkManager.startNetworkCallback(getApplicationContext());
                    // This registration is removed again in onPause and in
                    // networkAvailableChanged.
                    NetworkManager.setConditionChangeListener(this);
                }
            }else{
                //ネットワークが有効
                LogUtil.d("NP5","ネットワーク接続が有効");
                //最終ネットワーク有効時刻時点の保存
                NetworkManager.saveLastNetworkAvailableTime(getApplicationContext());
                //ネットワーク利用不可の通知を消す
                NetworkManager.closeNetworkUnavailableNotificationView();
                //ネットワーク利用不可のお知らせ層を非表示
                networkUnavailableNoticeViewLocationLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("NP_ACT", "==== nip09_quiz_b#onPause ====");
        // 画面サイズ情報クリア
        if (mNpModelInfo != null) {
            // Dropped so that onResume measures the screen again.
            mNpModelInfo = null;
        }
        if (m_gameQuiz != null) {
            // The focus flag is cleared while paused; only a regained window focus sets it back.
            m_gameQuiz.fowerdActivityQuiz_B = false;
        }
        // 広告View#pause
        if (Build.VERSION.SDK_INT > 9) {//API10以降
            try {
                if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
                    if (mNpAdBannerManager != null) {
                        mNpAdBannerManager.adgPause();
                    }
                }
            } catch (Exception ignore) {
                //処理なし
            }
        }

        // 結果の保存処理
        if (m_gameQuiz != null) {
            // useResultData runs while the game is still alive and before any value below is
            // written, then the game is stopped.
            m_gameQuiz.useResultData();
            m_gameQuiz.stop();
        }
        if (m_gameQuiz != null) {
            // runprogram_qb is left true after stopping; onResume sets it true as well.
            m_gameQuiz.runprogram_qb = true;
        }

        // All writes share one editor, so an exception anywhere before commit means nothing from
        // this pause is stored.
        try {
            // プリファレンス（アプリの設定保存領域）を編集可能な状態でオブジェクトを取得
            SharedPreferences.Editor editor = pref.edit();
            // Storing false makes the next onCreate rebuild shared data and reload everything
            // saved here.
            top_to_quiz_b = false;
            all_to_top = true;
            game_to_result = true;
            editor.putInt("scoreInScore", DataGlobal.scoreInScore);
            editor.putBoolean("top_to_quiz_b", top_to_quiz_b);
            editor.putBoolean("all_to_top", all_to_top);
            editor.putBoolean("game_to_result", game_to_result);

            // Keys are "quiz_b_result" plus the row digit plus a two-digit column, so [1][10]
            // becomes "quiz_b_result110"; these 22 keys for 2 rows by 11 columns must match those
            // in preferencesGet and memoryClearAdd exactly.
            editor.putString("quiz_b_result000", DataGlobal.quiz_b_result[0][0]);
            editor.putString("quiz_b_result100", DataGlobal.quiz_b_result[1][0]);
            editor.putString("quiz_b_result001", DataGlobal.quiz_b_result[0][1]);
            editor.putString("quiz_b_result101", DataGlobal.quiz_b_result[1][1]);
            editor.putString("quiz_b_result002", DataGlobal.quiz_b_result[0][2]);
            editor.putString("quiz_b_result102", DataGlobal.quiz_b_result[1][2]);
            editor.putString("quiz_b_result003", DataGlobal.quiz_b_result[0][3]);
            editor.putString("quiz_b_result103", DataGlobal.quiz_b_result[1][3]);
            editor.putString("quiz_b_result004", DataGlobal.quiz_b_result[0][4]);
            editor.putString("quiz_b_result104", DataGlobal.quiz_b_result[1][4]);
            editor.putString("quiz_b_result005", DataGlobal.quiz_b_result[0][5]);
            editor.putString("quiz_b_result105", DataGlobal.quiz_b_result[1][5]);
            editor.putString("quiz_b_result006", DataGlobal.quiz_b_result[0][6]);
            editor.putString("quiz_b_result106", DataGlobal.quiz_b_result[1][6]);
            editor.putString("quiz_b_result007", DataGlobal.quiz_b_result[0][7]);
            editor.putString("quiz_b_result107", DataGlobal.quiz_b_result[1][7]);
            editor.putString("quiz_b_result008", DataGlobal.quiz_b_result[0][8]);
            editor.putString("quiz_b_result108", DataGlobal.quiz_b_result[1][8]);
            editor.putString("quiz_b_result009", DataGlobal.quiz_b_result[0][9]);
            editor.putString("quiz_b_result109", DataGlobal.quiz_b_result[1][9]);
            editor.putString("quiz_b_result010", DataGlobal.quiz_b_result[0][10]);
            editor.putString("quiz_b_result110", DataGlobal.quiz_b_result[1][10]);

            // The size is taken from the list itself and stored even when it exceeds 20.
            DataGlobal.answerHistorySize = DataGlobal.answerHistory.size();
            editor.putInt("save_answerHistorySizeaa", DataGlobal.answerHistorySize);

            // At most 20 entries are saved: with 25 in the list, indices 0 to 19 are written while
            // 25 is stored as the size. answerYomiHistory must hold at least as many entries as
            // answerHistory, or get throws and the catch below skips the whole save.
            for (int i = 0; i < 20; i++) {
                if (i < DataGlobal.answerHistorySize) {
                    String answerHistory0Str = String.valueOf(i);
                    String historyId = "answerHistory_aa";
                    String historyIdx = historyId + answerHistory0Str;
                    editor.putString(historyIdx, DataGlobal.answerHistory.get(i));

                    String yomiId = "answerYomiHistory_";
                    String yomiIdx = yomiId + answerHistory0Str;
                    editor.putString(yomiIdx, DataGlobal.answerYomiHistory.get(i));
                }
            }

            editor.putString("save_questionYomi", save_questionYomi);
            editor.putString("save_total_text", save_total_text);
            editor.putInt("save_scoreInScore", DataGlobal.scoreInScore);
            editor.putInt("save_quizPassCnt", DataGlobal.quizPassCnt);
            String nullstr = "";
            // The title is always stored as an empty string.
            editor.putString("save_titleString", nullstr);
            if (Build.VERSION.SDK_INT > 9) {//API10以降
                try {
                    // The no-fill interstitial state is stored only for the free product.
                    if(DataGlobal.mIsProductTypeFree){
                        // 結果表示制御処理
                        editor.putBoolean("noFill_Interstitial", DataGlobal.noFill_Interstitial);
                    }
                } catch (Exception ignore) {
                    //処理なし
                }
            }

            // commit writes synchronously, so the values are on disk before onPause returns.
            editor.commit();
        } catch (Exception ignore) {//永続化処理対応
        }
        //コールバックの解除
        NetworkManager.setConditionChangeListener(null); // コールバック登録解除
        NetworkManager.releaseNetworkCallback(getApplicationContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d("NP_ACT", "==== nip09_quiz_b#onStop ====");
        // ゲームクイズスレッド停止
        if (m_gameQuiz != null) {
            // Counterpart of start in onStart.
            m_gameQuiz.sleep();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("NP_ACT", "==== nip09_quiz_b#onDestroy ====");
        // 広告制御（Banner AdView破棄）
        if (Build.VERSION.SDK_INT > 9) {//API10以降
            try {
                if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
                    if (mNpAdBannerManager != null) {
                        // The banner is released only in the free flavor, and only if onResume
                        // created it.
                        mNpAdBannerManager.releaseInstance();
                    }
                }
            } catch (Exception ignore) {
                //処理なし
            }
        }
        // 広告制御（Interstitial AdView破棄）
        if (Build.VERSION.SDK_INT > 9) {//API10以降
            try {
                if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
                    // The interstitial is removed unless nextPageInterstitialResult asks to keep
                    // it.
                    if (!nextPageInterstitialResult) {
                        NpInterstitialManager.nkRemoveInterstitialAd();
                    }
                }
            } catch (Exception ignore) {
                //処理なし
            }
        }

        // ゲームクイズ破棄
        if (m_gameQuiz != null) {
            // The game is released before the handler, the reverse of the order in which they were
            // created.
            m_gameQuiz.release();
            m_gameQuiz = null;
        }
        // ハンドラ破棄
        if (m_handler != null) {
            m_handler.release();
            m_handler = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.d("NP_ACT", "==== nip09_quiz_b#onWindowFocusChanged(" + hasFocus + ") ====");

        // Only gaining focus sets the flag; losing focus leaves it, and onPause clears it.
        if (hasFocus) {
            if (m_gameQuiz != null) {
                m_gameQuiz.fowerdActivityQuiz_B = true;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("NP_ACT", "==== nip09_quiz_b#onSaveInstanceState(" + outState + ") ====");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.d("NP_ACT", "==== nip09_quiz_b#onRestoreInstanceState(" + savedInstanceState + ") ====");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // バックキーかどうかの判別
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // フレーバー毎（エディションごと：NORMAL_AU_FREEの単位）での動作
            if (DataGlobal.NORMAL_AU_FREE == 2) {
                // While offline in edition 2, the back key is swallowed and does nothing.
                if(!NetworkManager.isNetworkAvailable(getApplicationContext())){
                    //ネットワーク接続が無効の場合は、処理をしない。
                    //(バックキー使用不可)
                    return false;
                }
            }
            if (m_gameQuiz == null) {
                return false;
            }
            // While runprogram_tate is set, back is ignored; otherwise the game's exit routine
            // runs. Back never reaches super.onKeyDown in any case.
            if (m_gameQuiz.runprogram_tate) {
                return false;
            }
            m_gameQuiz.onClickBtnTegakiExit();
            return false;
        }
        // Every key other than back gets the default handling.
        return super.onKeyDown(keyCode, event);
    }


    public void restartInitial() {
        // If release throws, the exception is ignored and the field stays non-null.
        if (m_gameQuiz != null) {
            try {
                m_gameQuiz.release();
                m_gameQuiz = null;
            } catch (Exception ignore) {
            }
        }
        //ハンドラ破棄
        if (m_handler != null) {
            try {
                m_handler.release();
                m_handler = null;
            } catch (Exception ignore) {
            }
        }
        try {
            // Shared data is released in the order word shot, quiz, then global, and each failure
            // is ignored on its own.
            DataWordShot.release();
        } catch (Exception ignore) {
        }
        try {
            DataQuiz.release();
        } catch (Exception ignore) {
        }
        try {
            DataGlobal.release();
        } catch (Exception ignore) {
        }

        // Requests collection after the release, before the data sets are reloaded.
        System.gc();
        // ハンドラ準備
        if (m_handler == null) {
            new NPHandler(this);
        }
        // 変数初期化
        DataGlobal.init();

        // セーブ系
        try {
            // A failure to load ranks sends the user to the root activity, but the remaining setup
            // steps are still attempted.
            DataGlobal.saveRank = new RankSaveCommon();
            DataGlobal.saveRank.loadRank(getApplicationContext());
        } catch (Exception xout) {
            new NpTaskBranch().startRootAct(this);
        }
        try {
            // When SoundManager.self is non-null, it is released before a new manager is created
            // and the sound effects are loaded.
            if(SoundManager.self != null){
                //releaseされていなければ、リリースしてから再生成する。
                SoundManager.release();
            }
            new SoundManager();
            SoundManager.loadSE(getApplicationContext());
        } catch (Exception xout) {
            // A sound failure turns sound off, though onStart later overwrites ringer_ON from the
            // ringer mode.
            DataGlobal.ringer_ON = false;
        }
        System.gc();
        // クイズ準備
        try {
            // Each data set is loaded from resources in its own try; a failure routes to the root
            // activity and the later sets are still loaded.
            new DataQuiz();
            DataQuiz.init(getResources());
        } catch (Exception xout) {
            new NpTaskBranch().startRootAct(this);
        }
        // ワードショット準備
        try {
            new DataWordShot();
            DataWordShot.init(getResources());
        } catch (Exception xout) {
            new NpTaskBranch().startRootAct(this);
        }
        // よじクイズ準備
        try {
            new DataYoji_a();
            DataYoji_a.init(getResources());
        } catch (Exception xout) {
            new NpTaskBranch().startRootAct(this);
        }

    }


    /**
     * Allocates a fresh 2 by 11 array and fills it from the same 22 keys that onPause writes; a
     * missing key yields an empty string.
     */
    public void preferencesGet() {
        DataGlobal.quiz_b_result = new String[2][11];
        try {
            DataGlobal.quiz_b_result[0][0] = pref.getString("quiz_b_result000", "");
            DataGlobal.quiz_b_result[1][0] = pref.getString("quiz_b_result100", "");
            DataGlobal.quiz_b_result[0][1] = pref.getString("quiz_b_result001", "");
            DataGlobal.quiz_b_result[1][1] = pref.getString("quiz_b_result101", "");
            DataGlobal.quiz_b_result[0][2] = pref.getString("quiz_b_result002", "");
            DataGlobal.quiz_b_result[1][2] = pref.getString("quiz_b_result102", "");
            DataGlobal.quiz_b_result[0][3] = pref.getString("quiz_b_result003", "");
            DataGlobal.quiz_b_result[1][3] = pref.getString("quiz_b_result103", "");
            DataGlobal.quiz_b_result[0][4] = pref.getString("quiz_b_result004", "");
            DataGlobal.quiz_b_result[1][4] = pref.getString("quiz_b_result104", "");
            DataGlobal.quiz_b_result[0][5] = pref.getString("quiz_b_result005", "");
            DataGlobal.quiz_b_result[1][5] = pref.getString("quiz_b_result105", "");
            DataGlobal.quiz_b_result[0][6] = pref.getString("quiz_b_result006", "");
            DataGlobal.quiz_b_result[1][6] = pref.getString("quiz_b_result106", "");
            DataGlobal.quiz_b_result[0][7] = pref.getString("quiz_b_result007", "");
            DataGlobal.quiz_b_result[1][7] = pref.getString("quiz_b_result107", "");
            DataGlobal.quiz_b_result[0][8] = pref.getString("quiz_b_result008", "");
            DataGlobal.quiz_b_result[1][8] = pref.getString("quiz_b_result108", "");
            DataGlobal.quiz_b_result[0][9] = pref.getString("quiz_b_result009", "");
            DataGlobal.quiz_b_result[1][9] = pref.getString("quiz_b_result109", "");
            DataGlobal.quiz_b_result[0][10] = pref.getString("quiz_b_result010", "");
            DataGlobal.quiz_b_result[1][10] = pref.getString("quiz_b_result110", "");
        } catch (Exception ignore) {//永続化処理対応
        }
    }

    /**
     * Unlike preferencesGet, this writes into the existing DataGlobal.quiz_b_result without
     * allocating it, and it appends to both history lists without clearing them. The first
     * exception silently skips every load after it.
     */
    private void memoryClearAdd() {
        try {
            DataGlobal.quiz_b_result[0][0] = pref.getString("quiz_b_result000", "");
            DataGlobal.quiz_b_result[1][0] = pref.getString("quiz_b_result100", "");
            DataGlobal.quiz_b_result[0][1] = pref.getString("quiz_b_result001", "");
            DataGlobal.quiz_b_result[1][1] = pref.getString("quiz_b_result101", "");
            DataGlobal.quiz_b_result[0][2] = pref.getString("quiz_b_result002", "");
            DataGlobal.quiz_b_result[1][2] = pref.getString("quiz_b_result102", "");
            DataGlobal.quiz_b_result[0][3] = pref.getString("quiz_b_result003", "");
            DataGlobal.quiz_b_result[1][3] = pref.getString("quiz_b_result103", "");
            DataGlobal.quiz_b_result[0][4] = pref.getString("quiz_b_result004", "");
            DataGlobal.quiz_b_result[1][4] = pref.getString("quiz_b_result104", "");
            DataGlobal.quiz_b_result[0][5] = pref.getString("quiz_b_result005", "");
            DataGlobal.quiz_b_result[1][5] = pref.getString("quiz_b_result105", "");
            DataGlobal.quiz_b_result[0][6] = pref.getString("quiz_b_result006", "");
            DataGlobal.quiz_b_result[1][6] = pref.getString("quiz_b_result106", "");
            DataGlobal.quiz_b_result[0][7] = pref.getString("quiz_b_result007", "");
            DataGlobal.quiz_b_result[1][7] = pref.getString("quiz_b_result107", "");
            DataGlobal.quiz_b_result[0][8] = pref.getString("quiz_b_result008", "");
            DataGlobal.quiz_b_result[1][8] = pref.getString("quiz_b_result108", "");
            DataGlobal.quiz_b_result[0][9] = pref.getString("quiz_b_result009", "");
            DataGlobal.quiz_b_result[1][9] = pref.getString("quiz_b_result109", "");
            DataGlobal.quiz_b_result[0][10] = pref.getString("quiz_b_result010", "");
            DataGlobal.quiz_b_result[1][10] = pref.getString("quiz_b_result110", "");

            // A stored size above 20 is capped by the loop: a stored 25 appends 20 entries, and
            // answerHistorySize stays 25 until onPause recomputes it from the list.
            DataGlobal.answerHistorySize = pref.getInt("save_answerHistorySizeaa", 0);

            for (int i = 0; i < 20; i++) {
                if (i < DataGlobal.answerHistorySize) {
                    String answerHistory20Str = String.valueOf(i);
                    String historyId = "answerHistory_aa";
                    String historyIdx = historyId + answerHistory20Str;
                    String historyWd = pref.getString(historyIdx, "");
                    DataGlobal.answerHistory.add(historyWd);

                    String yomiId = "answerYomiHistory_";
                    String yomiIdx = yomiId + answerHistory20Str;
                    String yomiWd = pref.getString(yomiIdx, "");
                    DataGlobal.answerYomiHistory.add(yomiWd);
                }
            }

            // Missing values fall back to an empty string or 0.
            save_questionYomi = pref.getString("save_questionYomi", "");
            save_total_text = pref.getString("save_total_text", "");
            DataGlobal.scoreInScore = pref.getInt("save_scoreInScore", 0);
            DataGlobal.quizPassCnt = pref.getInt("save_quizPassCnt", 0);
        } catch (Exception ignore) {//永続化処理対応
        }
    }

    /**
     * INetworkConditionChangeListenerを経由しImplementsする際に
     * ここからイベントが呼ばれる。
     */
    @Override
    public void networkAvailableChanged() {
        // The callback itself does nothing with the UI; all its work is posted through m_handler.
        LogUtil.d("NP_ACT","INetworkConditionChangeListener ネットワークが有効になった");
        //UI操作用に自クラスのアクティビティを保持
        selfActivity = this;
        //Handler経由で処理を行う。
        m_handler.post(new Runnable(){
            @Override
            public void run() {
                //ネットワーク接続がなくて、通知表示している場合は消す。
                NetworkManager.closeNetworkUnavailableNotificationView();
                //ネットワークの有効無効の変更イベントを解除
                NetworkManager.setConditionChangeListener(null); // コールバック登録解除
                if(selfActivity!=null){
                    NetworkManager.releaseNetworkCallback(selfActivity.getApplicationContext());//ネットワークコールバック解除
                }
                // The banner is reloaded only if onResume already created its manager, which
                // happens only for the free flavor.
                if(mNpAdBannerManager != null){
                    //バナーを再実行させる。
                    mNpAdBannerManager.adBannerReload();
                }
            }
        });
    }

}
