/*
 * Runs the settings screen. onCreate loads saved settings from the "activtoactivto" preferences
 * into public static fields, rebuilds the global data unless the stored top_to_config flag is
 * true, then inflates the layout and builds NPHandler and GameConfig. If inflation or construction
 * throws, it hands off to NpTaskBranch.startRootAct. The lifecycle callbacks pass start, resume,
 * stop, sleep and release on to GameConfig and drive the ad banner on the free flavor. They also
 * show a network-unavailable notice when NORMAL_AU_FREE is 2. onPause writes the static settings
 * back, and networkAvailableChanged removes the notice once a connection returns.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class nip09_config extends Activity implements INetworkConditionChangeListener {

    private Activity selfActivity = null;

    /**
     * Read from preferences in setInitData; when true, onCreate skips restartInitial. onPause sets
     * it to false and stores it, so a later creation rebuilds the data unless the stored value is
     * made true again first.
     */
    private boolean top_to_config = false;
    /**
     * Every assignment in this class sets this to true; setEndData persists it under "all_to_top".
     */
    private boolean all_to_top = true;
    /**
     * Set when setContentView or the NPHandler/GameConfig construction throws; onCreate then calls
     * NpTaskBranch.startRootAct.
     */
    private boolean goto_nip09 = false;

    private GameConfig m_gameConfig;
    private NPHandler m_handler;

    private NpModelInfo mNpModelInfo;

    /**
     * Public static settings that setInitData fills and setEndData writes back. Being static, they
     * outlive this instance and other classes can read them. The defaults equal the preference
     * fallbacks in setInitData; 0x10 is the 16 used there.
     */
    public static boolean runprogram_cf = true;
    public static int save_level = 2;
    public static int save_pen_color = Color.BLACK;
    public static int save_pen_width = 0x10;
    public static boolean save_pen_se = false;
    public static boolean save_se = true;
    public static boolean save_shake_erase = false;
    public static boolean save_auto_detect = true;
    public static int save_delay = 300;
    private NpAdBannerManager mNpAdBannerManager;
    private LinearLayout mAdBannerLayout = null;

    /**
     * Looked up at the end of onCreate. checkNetworkAvailable calls setVisibility on it with no
     * null check, so the layout needs network_unavailable_notice_layout whenever NORMAL_AU_FREE is
     * 2.
     */
    private FrameLayout networkUnavailableNoticeViewLocationLayout = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("NP_ACT", "==== nip09_config#onCreate(" + savedInstanceState + ") ====");

        selfActivity = this;
        goto_nip09 = false;

        // Must run before the check below, because it loads top_to_config from preferences.
        setInitData();

        all_to_top = true;
        if (top_to_config != true) {
            restartInitial();
        }
        mNpModelInfo = new NpModelInfo();
        mNpModelInfo.widthAndHeight(this);
        mNpModelInfo.versionMmanufact(this);

        // requestWindowFeature has to come before setContentView; Android throws if a feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            setContentView(R.layout.config_x);
        } catch (Exception e) {
            goto_nip09 = true;
        }
        try {
            m_handler = new NPHandler(this);
            m_gameConfig = new GameConfig(this, m_handler);
        } catch (Exception e) {
            goto_nip09 = true;
        }
        // startRootAct does not end onCreate. The remaining lookups still run, and the banner
        // setup sits in a catch so a missing view does not stop it.
        if (goto_nip09) {
            NpTaskBranch ntb = new NpTaskBranch();
            ntb.startRootAct(this);
        }

        try {
            if (mNpAdBannerManager != null) {
                mNpAdBannerManager = null;
            }
        } catch (Exception e) {
        }

        try {
            mAdBannerLayout = (LinearLayout) findViewById(R.id.ad_container_layout_cc);
            if (DataGlobal.mIsProductTypeFree) {
                // Converts the banner height from dp to pixels, rounded to nearest. For example,
                // 50 dp at density 2.0 gives 50 * 2.0 + 0.5 = 100.5, truncated to 100.
                final float scale = getResources().getDisplayMetrics().density;
                final int heightPixels = (int) (DataGlobal.adaptiveBannerHeight * scale + 0.5f);
                LinearLayout.LayoutParams mAdbParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        heightPixels);
                mAdBannerLayout.setLayoutParams(mAdbParams);
                mAdBannerLayout.setVisibility(View.VISIBLE);

            } else {
                // GONE rather than INVISIBLE, so the paid flavor keeps no empty space where the
                // banner would be.
                mAdBannerLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        networkUnavailableNoticeViewLocationLayout = (FrameLayout)findViewById(R.id.network_unavailable_notice_layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d("NP_ACT", "==== nip09_config#onStart ====");
        // Null when GameConfig construction threw in onCreate, so every forward to it is guarded.
        if (m_gameConfig != null) {
            m_gameConfig.start();
        }

        // Only RINGER_MODE_NORMAL turns sound on; silent and vibrate both turn it off. Any other
        // value leaves ringer_ON as it was.
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                DataGlobal.ringer_ON = false;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                DataGlobal.ringer_ON = false;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                DataGlobal.ringer_ON = true;
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("NP_ACT", "==== nip09_config#onResume ====");
        // onPause nulls this field, so every resume after a pause collects the model info again.
        if (mNpModelInfo == null) {
            mNpModelInfo = new NpModelInfo();
            mNpModelInfo.widthAndHeight(this);
            mNpModelInfo.versionMmanufact(this);
        }

        // The banner manager is created once and kept, but initAdgBanner is called on every
        // resume; any failure is swallowed so the screen still resumes.
        if (Build.VERSION.SDK_INT > 9) {
            try {
                if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
                    if (mNpAdBannerManager == null) {
                        mNpAdBannerManager = new NpAdBannerManager(this,this);
                    }
                    mNpAdBannerManager.initAdgBanner(this,this);
                }
            } catch (Exception e) {
            }
        }

        if (m_gameConfig != null) {
            m_gameConfig.resume();
        }

        // Runs last in onResume, after GameConfig has resumed, so the notice is placed on top of a
        // running screen.
        checkNetworkAvailable();
    }

    /**
     * Does nothing unless NORMAL_AU_FREE is 2. When offline, it acts only if NetworkManager says
     * the notice should show. It then shows the notice, registers the network callback and this
     * listener, and sets GameQuiz.gamequiz_timerstop. When online, it records the time, closes the
     * notice and hides the container with INVISIBLE. Offline with no notice required leaves
     * everything unchanged.
     */
    private void checkNetworkAvailable() {
        if (DataGlobal.NORMAL_AU_FREE == 2) {
            if (NetworkManager.isNetworkAvailable(getApplicationContext()) == false) {
                if (NetworkManager.isNetworkUnavailableNoticeVisible(getApplicationContext())) {
                    LogUtil.d("NP5", "ネットワーク接続が無効");
                    NetworkManager.startNetworkUnavailableNotificationView(this, networkUnavailableNoticeViewLocationLayout);
                    networkUnavailableNoticeViewLocationLayout.setVisibility(View.VISIBLE);

                    NetworkManager.startNetworkCallback(getApplicationContext());
                    NetworkManager.setConditionChangeListener(this);

                    GameQuiz.gamequiz_timerstop = true;
                }
            } else {
                LogUtil.d("NP5", "ネットワーク接続が有効");
                NetworkManager.saveLastNetworkAvailableTime(getApplicationContext());
                NetworkManager.closeNetworkUnavailableNotificationView();
                networkUnavailableNoticeViewLocationLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("NP_ACT", "==== nip09_config#onPause ====");
        if (mNpModelInfo != null) {
            mNpModelInfo = null;
        }

        if (Build.VERSION.SDK_INT > 9) {
            try {
                if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
                    if (mNpAdBannerManager != null) {
                        mNpAdBannerManager.adgPause();
                    }
                }
            } catch (Exception e) {
            }
        }

        if (m_gameConfig != null) {
            m_gameConfig.stop();
        }

        // Resets the navigation flags before setEndData, so the stored top_to_config becomes
        // false.
        runprogram_cf = true;
        top_to_config = false;
        all_to_top = true;

        // Settings are committed on every pause, so a value changed on this screen reaches
        // preferences even if the activity is later destroyed without another callback.
        setEndData();

        // Unregistering here means networkAvailableChanged cannot run while paused. onResume
        // registers again through checkNetworkAvailable if the device is still offline.
        NetworkManager.setConditionChangeListener(null);
        NetworkManager.releaseNetworkCallback(getApplicationContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d("NP_ACT", "==== nip09_config#onStop ====");
        // GameConfig gets stop in onPause, sleep in onStop and release in onDestroy, matching the
        // order Android calls these.
        if (m_gameConfig != null) {
            m_gameConfig.sleep();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("NP_ACT", "==== nip09_config#onDestroy ====");

        if (Build.VERSION.SDK_INT > 9) {
            try {
                if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
                    if (mNpAdBannerManager != null) {
                        mNpAdBannerManager.releaseInstance();
                    }
                }
            } catch (Exception e) {
            }
        }

        // GameConfig was built with m_handler, so it is released before the handler; both fields
        // are nulled afterwards.
        if (m_gameConfig != null) {
            m_gameConfig.release();
            m_gameConfig = null;
        }
        if (m_handler != null) {
            m_handler.release();
            m_handler = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.d("NP_ACT", "==== nip09_config#onWindowFocusChanged ====");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("NP_ACT", "==== nip09_config#onSaveInstanceState ====");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.d("NP_ACT", "==== nip09_config#onRestoreInstanceState ====");
    }

    /**
     * For the back key, super is never called, so Activity's default back handling does not run.
     * Back is ignored while offline under NORMAL_AU_FREE 2, or while GameConfig.runprogram_tate is
     * true. Otherwise it is routed to onClickBtnConfigBack, which needs m_gameConfig to have been
     * built.
     */
    @Override
    public boolean onKeyDown(int Key, KeyEvent event) {
        if (Key == KeyEvent.KEYCODE_BACK) {
            if (DataGlobal.NORMAL_AU_FREE == 2) {
                if (NetworkManager.isNetworkAvailable(getApplicationContext()) == false) {
                    return false;
                }
            }

            if (GameConfig.runprogram_tate == true) {
                return false;
            }
            m_gameConfig.onClickBtnConfigBack();
            return false;
        }
        return super.onKeyDown(Key, event);
    }

    /**
     * A key that was never stored yields the fallback given here. global_save_pen_se is copied
     * from save_pen_se so that DataGlobal holds the same value.
     */
    private void setInitData() {
        SharedPreferences save = getSharedPreferences("activtoactivto", Activity.MODE_PRIVATE);

        top_to_config = save.getBoolean("top_to_config", false);

        save_pen_color = save.getInt("save_pen_color", Color.BLACK);
        save_pen_width = save.getInt("save_pen_width", 16);
        save_pen_se = save.getBoolean("save_pen_se", false);
        save_se = save.getBoolean("save_se", true);
        save_shake_erase = save.getBoolean("save_shake_erase", false);
        save_auto_detect = save.getBoolean("save_auto_detect", true);
        save_delay = save.getInt("save_delay", 300);
        DataGlobal.global_save_se = save.getBoolean("global_save_se", false);
        save_level = save.getInt("save_level", 2);

        DataGlobal.global_save_pen_se = save_pen_se;
    }

    /**
     * commit writes synchronously before onPause returns. The DataGlobal copy of the pen setting
     * is refreshed after the write.
     */
    private void setEndData() {
        SharedPreferences save = getSharedPreferences("activtoactivto", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = save.edit();

        editor.putBoolean("top_to_config", top_to_config);
        editor.putBoolean("all_to_top", all_to_top);

        editor.putInt("save_pen_color", save_pen_color);
        editor.putInt("save_pen_width", save_pen_width);
        editor.putBoolean("save_pen_se", save_pen_se);
        editor.putBoolean("save_se", save_se);
        editor.putBoolean("save_shake_erase", save_shake_erase);
        editor.putBoolean("save_auto_detect", save_auto_detect);
        editor.putInt("save_delay", save_delay);
        editor.putInt("save_level", save_level);
        editor.putBoolean("global_save_se", DataGlobal.global_save_se);
        editor.commit();

        DataGlobal.global_save_pen_se = save_pen_se;
    }


    /**
     * Called from onCreate before the fields are built, so the GameConfig and handler release
     * blocks find null then. It releases the word, quiz and global data, reinitialises DataGlobal,
     * reloads the ranking and sounds, and then reloads the quiz, word and yoji data from
     * resources. Each step has its own try, so one failure does not skip the rest.
     */
    public void restartInitial() {

        if (m_gameConfig != null) {
            try {
                m_gameConfig.release();
            } catch (Exception e) {
            }
            try {
                m_gameConfig = null;
            } catch (Exception e) {
            }
        }
        if (m_handler != null) {
            try {
                m_handler.release();
            } catch (Exception e) {
            }
            try {
                m_handler = null;
            } catch (Exception e) {
            }
        }

        try {
            DataWordShot.release();
        } catch (Exception e) {
        }
        try {
            DataQuiz.release();
        } catch (Exception e) {
        }
        try {
            DataGlobal.release();
        } catch (Exception e) {
        }
        System.gc();

        if (m_handler == null) {
            new NPHandler(this);
        }
        DataGlobal.init();
        try {
            DataGlobal.saveRank = new RankSaveCommon();
            DataGlobal.saveRank.loadRank(getApplicationContext());
        } catch (Exception e) {
        }

        // Any existing SoundManager is released before a new one loads its effects. If loading
        // fails, ringer_ON is set false, so sound stays off.
        try {
            if (SoundManager.self != null) {
                SoundManager.release();
            }
            new SoundManager();
            SoundManager.loadSE(getApplicationContext());
        } catch (Exception e) {
            DataGlobal.ringer_ON = false;
        }
        System.gc();
        try {
            new DataQuiz();
            DataQuiz.init(this.getResources());
        } catch (Exception e) {
        }
        try {
            new DataWordShot();
            DataWordShot.init(this.getResources());
        } catch (Exception e) {
        }
        try {
            new DataYoji_a();
            DataYoji_a.init(this.getResources());
        } catch (Exception e) {
        }

    }


    /**
     * The work is posted through m_handler rather than run inside the callback. It closes the
     * notice and unregisters both the listener and the callback, so the change is handled once. It
     * also reloads the banner if one exists and clears the quiz timer stop that
     * checkNetworkAvailable set.
     */
    @Override
    public void networkAvailableChanged() {
        LogUtil.d("NP_ACT", "INetworkConditionChangeListener ネットワークが有効になった");

        selfActivity = this;
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                NetworkManager.closeNetworkUnavailableNotificationView();
                NetworkManager.setConditionChangeListener(null);

                if (selfActivity != null) {
                    NetworkManager.releaseNetworkCallback(selfActivity.getApplicationContext());
                }

                if (mNpAdBannerManager != null) {
                    mNpAdBannerManager.adBannerReload();
                }

                GameQuiz.gamequiz_timerstop = false;
            }
        });
    }

}
