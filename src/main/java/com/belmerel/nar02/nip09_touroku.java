/*
 * Hosts a GameTouroku game object and drives its lifecycle from the activity callbacks. It also
 * wires a shake sensor listener to the game's gameTegakiHandler and manages banner and
 * interstitial ads and a network-unavailable notice. On creation it reads flags, pen settings and
 * sound flags from the "activtoactivto" preferences. Unless result_to_touroku was stored as true,
 * it rebuilds the shared global data through restartInitial and restores the saved high-score
 * fields. If inflating the layout or building the game throws, it branches to
 * NpTaskBranch.startRootAct. On pause it stops the game, clears result_to_touroku and writes
 * transition flags back to the same preferences.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Implements INetworkConditionChangeListener so that NetworkManager can call
 * networkAvailableChanged once a lost connection returns.
 */
public class nip09_touroku extends Activity implements INetworkConditionChangeListener{

    //------------
    private GameTouroku m_gameTouroku = null;

    /**
     * Passed to GameTouroku at construction, and used by networkAvailableChanged to post its UI
     * work.
     */
    private NPHandler    m_handler;
    /**
     * Dropped in onPause and rebuilt in onResume when null.
     */
    private NpModelInfo  mNpModelInfo;
    private SensorManager sm;

    /**
     * Must be created after m_gameTouroku, because its constructor takes the game's
     * gameTegakiHandler. It is registered in onResume and unregistered in onPause and onStop.
     */
    private NPSensorShakeEventListener m_shakeEventListener = null;

    /**
     * Public and static, so other classes see it. onPause sets it back to true.
     */
    public static  boolean runprogram_t = true;
    /**
     * Raised when layout inflation or game setup throws in onCreate; it then routes the user to
     * the root activity.
     */
    private boolean goto_nip09 = false ;

    /**
     * result_to_touroku is loaded from preferences in onCreate and forced to false in onPause.
     * save_shake_erase only mirrors the stored preference.
     */
    public static boolean    result_to_touroku=false, save_shake_erase = false;
    /**
     * Both values are written to preferences in onPause under their own names.
     */
    private boolean    result_to_scoredisp2=true,  touroku_to_scoredisp2=false ;

    /**
     * An ARGB value, so the default is opaque black. It is overwritten from the stored pen colour
     * in onCreate.
     */
    public static int save_pen_color =0xff000000;
    public static int save_pen_width=16;

    /**
     * onCreate resets it to false in the free build. While it stays false, onDestroy removes the
     * interstitial ad.
     */
    public static  boolean nextPageInterstitialTouroku = false;

    private NpAdBannerManager mNpAdBannerManager;
    private LinearLayout mAdBannerLayout = null;

    private FrameLayout networkUnavailableNoticeViewLocationLayout;

    /**
     * Captured so that the posted Runnable in networkAvailableChanged can reach the application
     * context.
     */
    private Activity selfActivity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LogUtil.d("NP_ACT", "==== nip09_touroku#onCreate("+savedInstanceState+") ====");

        selfActivity = this;

        // Reset on every creation so a failure from an earlier instance does not trigger the
        // branch.
        goto_nip09 = false;
        DataGlobal.tourokurun=true;

        // The same preference file is rewritten in onPause, which carries the flags between
        // screens.
        SharedPreferences prefs=this.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
        result_to_touroku=prefs.getBoolean("result_to_touroku", false);
        save_pen_color = prefs.getInt("save_pen_color", 0xff000000);
        save_pen_width=prefs.getInt("save_pen_width", 16);
        DataGlobal.global_save_pen_se= prefs.getBoolean("save_pen_se", false);
        DataGlobal.global_save_se= prefs.getBoolean("global_save_se", false);

        save_shake_erase= prefs.getBoolean("save_shake_erase", false);

        result_to_scoredisp2=true;

        //保存した最高得点等を読み込む
        if(!result_to_touroku)
        {
            // On a fresh instance the sensor, game and handler fields are still null. So this step
            // mainly re-initialises the global data, sound and quiz data before the saved
            // high-score fields are read back over them.
            restartInitial();
            // 得点等の復帰
            DataGlobal.highScoreMode  = prefs.getInt("save_highScoreMode", 0);
            DataGlobal.highScoreAnswer= prefs.getInt("save_highScoreAnswer", 0);

            String tempTitle= prefs.getString("save_titleString", "");
            // With the empty default, a missing title becomes a zero-length char array rather than
            // null.
            DataGlobal.highScoreTitle = tempTitle.toCharArray();
            DataGlobal.highScoreRank  = prefs.getInt("save_highScoreRank", 0);
        }

        mNpModelInfo = new NpModelInfo();
        mNpModelInfo.widthAndHeight(this);

        mNpModelInfo.versionMmanufact(this);

        //全画面表示
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A failed inflation only sets goto_nip09. The rest of onCreate still runs.
        try{
            setContentView(R.layout.touroku_x);
        }catch (Exception e) {
            goto_nip09 = true;
        }

        DataFont.loadTTEditFont_3042(this);
        DataFont.loadUtrillo0208Font(this);
        DataFont.load_UtrilloPro_M_rot_line(this);

        try{
            // The handler is created first because GameTouroku takes it in its constructor.
            m_handler = new NPHandler(this);
            m_gameTouroku = new GameTouroku(this,m_handler);

            //シェイク初期化
            sm = (SensorManager) getSystemService(SENSOR_SERVICE);
            m_shakeEventListener = new NPSensorShakeEventListener(sm, m_gameTouroku.gameTegakiHandler, 2);

        }catch (Exception e) {
            goto_nip09 = true;
        }

        // Starts the root activity but does not return, so the banner and preference code below
        // still runs.
        if(goto_nip09)
            new NpTaskBranch().startRootAct(this);

        //バナー
        if(Build.VERSION.SDK_INT> 9 ){

            try {
                if (mNpAdBannerManager != null) {
                    mNpAdBannerManager = null;
                }

            } catch (Exception e) {
            }

            try {
			/* バナーレイアウト準備 *****************************************************/
                mAdBannerLayout 	= (LinearLayout) this.findViewById(R.id.ad_container_layout_trk);
                if(DataGlobal.mIsProductTypeFree) {
                    // バナー広告表示
                    float scale = getResources().getDisplayMetrics().density;
                    // Converts the banner height from dp to pixels, rounding to nearest. For
                    // example, 50 dp at density 2.0 gives 50*2.0+0.5 = 100.5, truncated to 100 px.
                    int height = (int) (DataGlobal.adaptiveBannerHeight * scale + 0.5f);
                    LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
                    mAdBannerLayout.setLayoutParams(layoutparams);
                    mAdBannerLayout.setVisibility(View.VISIBLE);

                }else {
                    // バナー広告非表示
                    mAdBannerLayout.setVisibility(View.GONE);
                }

            }catch (Exception e){
            }
        }

        // In the free build, records in preferences that this screen was passed through. commit
        // writes synchronously.
        if(DataGlobal.mIsProductTypeFree) {

            SharedPreferences.Editor e = prefs.edit();

            DataGlobal.viaTouroku = true;

            e.putBoolean("save_viatouroku", DataGlobal.viaTouroku);
            e.commit();

            nextPageInterstitialTouroku = false;
        }

        // ネットワーク接続の確認
        networkUnavailableNoticeViewLocationLayout = (FrameLayout)findViewById(R.id.network_unavailable_notice_layout);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(m_gameTouroku != null) {
            m_gameTouroku.onWindowFocusChanged(hasFocus);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();

        // The game is started on every onStart. It is put to sleep in onStop.
        if(m_gameTouroku != null) {
            m_gameTouroku.start();
        }

        LogUtil.d("NP_ACT", "==== nip09_touroku#onStart() ====");

        AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        // Only RINGER_MODE_NORMAL turns ringer_ON on. Vibrate and silent turn it off, and any
        // other mode leaves it unchanged.
        switch(ringerMode) {
            case AudioManager.RINGER_MODE_NORMAL: //通常
                DataGlobal.ringer_ON = true;
                break;
            case AudioManager.RINGER_MODE_VIBRATE: //バイブレーション
                DataGlobal.ringer_ON = false;
                break;
            case AudioManager.RINGER_MODE_SILENT: //消音
                DataGlobal.ringer_ON = false;
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fonts are loaded again before the game's reStart, so it draws with them after the
        // activity returns from the stopped state.
        DataFont.loadTTEditFont_3042(this);
        DataFont.loadUtrillo0208Font(this);
        DataFont.load_UtrilloPro_M_rot_line(this);

        if(m_gameTouroku != null) {
            m_gameTouroku.reStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        LogUtil.d("NP_ACT", "==== nip09_touroku#onResume() ====");

        // onPause nulls the model info, so every resume after a pause rebuilds it here.
        if(mNpModelInfo == null) {
            mNpModelInfo = new NpModelInfo();
            mNpModelInfo.widthAndHeight(this);
            mNpModelInfo.versionMmanufact(this);
        }

        if(Build.VERSION.SDK_INT> 9 ) {
            try {
                if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
                    // The banner manager is created once and reused, but initAdgBanner runs on
                    // every resume of the free flavour.
                    if (mNpAdBannerManager == null) {
                        mNpAdBannerManager = new NpAdBannerManager(this, this);
                    }
                    mNpAdBannerManager.initAdgBanner(this, this);
                }
            }catch (Exception e){
            }
        }

        // Sensor registration happens on resume so shaking only reaches the game while the screen
        // is in the foreground.
        if(m_shakeEventListener != null) {
            m_shakeEventListener.registSensorListener();
        }
        if(m_gameTouroku != null) {
            m_gameTouroku.resume();
        }

        checkNetworkAvailable();
    }

    /**
     * Acts only when NORMAL_AU_FREE is 2. For any other value the network notice is never shown or
     * hidden here.
     */
    private void checkNetworkAvailable(){
        if(DataGlobal.NORMAL_AU_FREE == 2) {
            if (NetworkManager.isNetworkAvailable(getApplicationContext()) == false) {
                // The notice and the network callback are set up only when NetworkManager reports
                // the notice as visible. Otherwise an offline state changes nothing here.
                if(NetworkManager.isNetworkUnavailableNoticeVisible(getApplicationContext())) {
                    LogUtil.d("NP5", "ネットワーク接続が無効");
                    NetworkManager.startNetworkUnavailableNotificationView(this, networkUnavailableNoticeViewLocationLayout);
                    networkUnavailableNoticeViewLocationLayout.setVisibility(View.VISIBLE);

                    // Registers for connection changes so networkAvailableChanged fires when the
                    // network comes back. onPause clears the listener and releases the callback
                    // again.
                    NetworkManager.startNetworkCallback(getApplicationContext());
                    NetworkManager.setConditionChangeListener(this);
                }
            }else{
                LogUtil.d("NP5", "ネットワーク接続が有効");
                NetworkManager.saveLastNetworkAvailableTime(getApplicationContext());
                NetworkManager.closeNetworkUnavailableNotificationView();
                // INVISIBLE rather than GONE, so the notice layout keeps its space in the screen.
                networkUnavailableNoticeViewLocationLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("NP_ACT", "==== nip09_touroku#onPause() ====");


        if(mNpModelInfo != null){
            mNpModelInfo = null;
        }
        // Static flag set on every pause; its readers are elsewhere.
        runprogram_t = true;

        if(Build.VERSION.SDK_INT> 9 ) {
            try {
                // アドビュー
                if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
                    if (mNpAdBannerManager != null) {
                        mNpAdBannerManager.adgPause();
                    }
                }
            } catch (Exception e) {
            }
        }

        try{
            // The listener is unregistered both directly through SensorManager and through its own
            // method. Each path is guarded separately.
            sm.unregisterListener(m_shakeEventListener);
        }catch (Exception e) {
        }

        if(m_shakeEventListener != null) {
            m_shakeEventListener.unregistSensorListener();
        }

        if(m_gameTouroku != null) {
            m_gameTouroku.stop();
        }

        DataGlobal.tourokurun=false;

        SharedPreferences prefs=this.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = prefs.edit();

        // Clearing the flag and storing it means the next onCreate takes the full restartInitial
        // path unless something sets the flag true again in between.
        result_to_touroku=false;
        result_to_scoredisp2=true;
        touroku_to_scoredisp2=true;

        editor1.putBoolean("touroku_to_scoredisp2", true);

        editor1.putBoolean("result_to_touroku",    result_to_touroku);
        editor1.putBoolean("result_to_scoredisp2", result_to_scoredisp2);
        // commit writes synchronously, so the flags are stored before the next activity reads
        // them.
        editor1.commit();

        // ネットワーク状態変更通知のlistener解除
        NetworkManager.setConditionChangeListener(null);
        NetworkManager.releaseNetworkCallback(getApplicationContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d("NP_ACT", "==== nip09_touroku#onStop() ====");

        if(m_shakeEventListener != null) {
            m_shakeEventListener.unregistSensorListener();
        }
        if(m_gameTouroku != null) {
            // onPause has already stopped the game. onStop additionally puts it to sleep.
            m_gameTouroku.sleep();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("NP_ACT", "==== nip09_touroku#onDestroy() ====");

        if (Build.VERSION.SDK_INT > 9) {
            // インタースティシャル解放処理
            if (DataGlobal.mIsProductTypeFree && !nextPageInterstitialTouroku) {
                try {
                    //インタースティシャル一時解放
                    NpInterstitialManager.nkRemoveInterstitialAd();

                } catch (Exception e) {
                }
            }
        }

        if(Build.VERSION.SDK_INT> 9 ) {
            try {
                // アドビュー開放
                if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
                    // 広告破棄
                    if (mNpAdBannerManager != null) {
                        mNpAdBannerManager.releaseInstance();
                    }
                }
            }catch (Exception e){
            }
        }

        // Releases in order: listener, game, then handler. All steps share one try block, so an
        // exception in one skips the steps after it.
        try{
            if(m_shakeEventListener != null) {
                m_shakeEventListener.release();
                m_shakeEventListener = null;
            }
            if(m_gameTouroku != null) {
                m_gameTouroku.release();
                m_gameTouroku = null;
            }
            if(m_handler != null) {
                m_handler.release();
                m_handler = null;
            }
            sm.unregisterListener(m_shakeEventListener);
            sm = null;
        }catch (Exception e) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        switch(keyCode) {
            // Back never reaches super.onKeyDown, so the activity's default back handling does not
            // run. Back is routed into the game or ignored.
            case KeyEvent.KEYCODE_BACK:
                // While the network is down on the NORMAL_AU_FREE == 2 build, back does nothing.
                if(DataGlobal.NORMAL_AU_FREE  == 2 && NetworkManager.isNetworkAvailable(getApplicationContext()) == false){
                    // ネットワークが有効でないのでキー処理は受け付けない
                    return false;
                }

                // Back is also ignored while GameTouroku.runprogram_tate is set.
                if(GameTouroku.runprogram_tate){
                    return false;
                }

                if(m_gameTouroku != null) {
                    // Otherwise back behaves like the game's "next activity" button.
                    m_gameTouroku.onClickBtnNextActivity();
                }

                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tears down the sensor listener, game, handler and static data classes, then rebuilds the
     * globals, rank data, sound effects and quiz data. Almost every step sits in its own try
     * block, so one failure does not stop the others.
     */
    public void restartInitial() {

        try{
            sm.unregisterListener(m_shakeEventListener);
        }catch (Exception e) {
        }

        if(m_shakeEventListener != null) {
            try {
                m_shakeEventListener.release();
            }catch (Exception e) {
            }
            try {
                m_shakeEventListener = null;
            }catch (Exception e) {
            }
        }

        if(m_gameTouroku != null) {
            try {
                m_gameTouroku.release();
            }catch (Exception e) {
            }
            try {
                m_gameTouroku = null;
            }catch (Exception e) {
            }
        }
        if(m_handler != null) {
            try {
                m_handler.release();
            }catch (Exception e) {
            }
            try {
                m_handler = null;
            }catch (Exception e) {
            }
        }

        try {
            DataWordShot.release();
        }catch (Exception e){
        }
        try {
            DataQuiz.release();
        }catch (Exception e){
        }
        try {
            DataGlobal.release();
        }catch (Exception e){
        }

        // Only a hint to the runtime to collect the data just released; collection is not
        // guaranteed.
        System.gc();

        if(m_handler == null) {
            new NPHandler(this);
        }

        // Runs after DataGlobal.release, so globals restart from their initial values. saveRank is
        // then rebuilt and loaded from storage.
        DataGlobal.init();
        try {
            DataGlobal.saveRank = new RankSaveCommon();
            DataGlobal.saveRank.loadRank(this.getApplicationContext());
        }catch (Exception e){
        }

        try {
            // Any existing SoundManager is released before a new one is created and its sound
            // effects loaded.
            if (SoundManager.self != null) {
                SoundManager.release();
            }
            new SoundManager();
            SoundManager.loadSE(this.getApplicationContext());
        }catch (Exception e){
            // If sound setup fails, ringer_ON is forced off.
            DataGlobal.ringer_ON = false;
        }

        System.gc();

        // Each data set is initialised from the app resources in its own try block, so a failure
        // in the quiz data still lets the word-shot and yoji data load.
        try {
            new DataQuiz(); //クイズデータを初期化
            DataQuiz.init(getResources());
        }catch (Exception e){
        }
        try {
            new DataWordShot(); //ＷＳデータを初期化
            DataWordShot.init(getResources());
        }catch (Exception e){
        }

        try {
            new DataYoji_a();
            DataYoji_a.init(getResources());
        }catch (Exception e){
        }
    }

    /**
     * ネットワークの接続状態変更通知
     *
     */
    @Override
    public void networkAvailableChanged() {
        // 接続状態が有効
        LogUtil.d("NP_ACT", "INetworkConditionChangeListener ネットワークが有効になった");
        selfActivity = this;
        // The work runs through m_handler.post rather than directly inside the NetworkManager
        // callback.
        m_handler.post(new Runnable() {
            @Override
            public void run() {

                NetworkManager.closeNetworkUnavailableNotificationView();

                // Unregistering here means one restored connection closes the notice and releases
                // the callback just once.
                NetworkManager.setConditionChangeListener(null);
                if (selfActivity != null) {
                    NetworkManager.releaseNetworkCallback(selfActivity.getApplicationContext());
                }

                // Reloads the banner once the connection is back, if a banner manager exists.
                if(mNpAdBannerManager != null){
                    mNpAdBannerManager.adBannerReload();
                }
            }
        });
    }
}
