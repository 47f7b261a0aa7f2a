/*
 * Runs the help screen. onCreate reads top_to_help and global_save_se from the "activtoactivto"
 * preferences and rebuilds the global data unless top_to_help is true. It then inflates the layout
 * and builds NPHandler and GameHelp, resuming and starting GameHelp at once; any failure hands off
 * to NpTaskBranch.startRootAct. onResume starts the help sensor, sets up the ad banner on the free
 * flavor and checks the network when NORMAL_AU_FREE is 2. onPause stores top_to_help as false and
 * stops the sensor only when DataGlobal.au_tab is true. networkAvailableChanged removes the
 * network notice once a connection returns.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.SharedPreferences;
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

public class nip09_help extends Activity implements INetworkConditionChangeListener {

    private Activity selfActivity = null;

    /**
     * When true, onCreate skips restartInitial. onPause stores false, so the skip lasts only until
     * the value is stored as true again.
     */
    private boolean top_to_help = false;
    /**
     * Every assignment sets this to true; onPause persists it under "all_to_top".
     */
    private boolean all_to_top = true;

    /**
     * Set when setContentView or building NPHandler/GameHelp throws; onCreate then calls
     * NpTaskBranch.startRootAct.
     */
    private boolean goto_nip09 = false;
    private GameHelp m_gameHelp;
    private NPHandler m_handler;

    private NpModelInfo mNpModelInfo;

    private NpAdBannerManager mNpAdBannerManager;
    private LinearLayout mAdBannerLayout = null;

    private FrameLayout networkUnavailableNoticeViewLocationLayout = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("NP_ACT", "==== nip09_help#onCreate(" + savedInstanceState + ") ====");

        selfActivity = this;
        goto_nip09 = false;
        // Only two values are read here; the remaining settings belong to other screens that share
        // this preferences file.
        SharedPreferences save = getSharedPreferences("activtoactivto", Activity.MODE_PRIVATE);

        top_to_help = save.getBoolean("top_to_help", false);
        DataGlobal.global_save_se = save.getBoolean("global_save_se", false);


        all_to_top = true;
        // Rebuilds the global data, sound and quiz resources; it must run after top_to_help is
        // read.
        if (top_to_help != true) {
            restartInitial();
        }
        mNpModelInfo = new NpModelInfo();
        mNpModelInfo.widthAndHeight(this);
        mNpModelInfo.versionMmanufact(this);

        // requestWindowFeature has to come before setContentView, which is why it is called ahead
        // of the try below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            setContentView(R.layout.help);
        } catch (Exception e) {
            goto_nip09 = true;
        }
        try {
            m_handler = new NPHandler(this);
            m_gameHelp = new GameHelp(this, m_handler);

            // GameHelp is resumed and started here in onCreate, so onStart only reads the ringer
            // mode.
            m_gameHelp.resume();
            m_gameHelp.start();
        } catch (Exception e) {
            goto_nip09 = true;
        }
        if (goto_nip09) {
            NpTaskBranch ntb = new NpTaskBranch();
            ntb.startRootAct(this);
        }

        // Banner layout setup happens only above SDK 9. Otherwise mAdBannerLayout stays null and
        // the container keeps its XML settings.
        if (Build.VERSION.SDK_INT > 9) {
            try {
                if (mNpAdBannerManager != null) {
                    mNpAdBannerManager = null;
                }
            } catch (Exception e) {
            }
            try {
                mAdBannerLayout = (LinearLayout) findViewById(R.id.ad_container_layout_hh);
                if (DataGlobal.mIsProductTypeFree) {
                    final float scale = getResources().getDisplayMetrics().density;
                    // Converts dp to pixels, rounded to nearest. For example, 50 dp at density 1.5
                    // gives 75.5, truncated to 75.
                    final int heightPixels = (int) (DataGlobal.adaptiveBannerHeight * scale + 0.5f);
                    LinearLayout.LayoutParams mAdbParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            heightPixels);
                    mAdBannerLayout.setLayoutParams(mAdbParams);
                    mAdBannerLayout.setVisibility(View.VISIBLE);
                } else {
                    mAdBannerLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }

        networkUnavailableNoticeViewLocationLayout = (FrameLayout)findViewById(R.id.network_unavailable_notice_layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d("NP_ACT", "==== nip09_help#onStart ====");
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Only RINGER_MODE_NORMAL turns sound on; any other unlisted value leaves ringer_ON
        // unchanged.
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
        LogUtil.d("NP_ACT", "==== nip09_help#onResume ====");
        // onPause nulls this field, so it is rebuilt on each resume after a pause.
        if (mNpModelInfo == null) {
            mNpModelInfo = new NpModelInfo();
            mNpModelInfo.widthAndHeight(this);
            mNpModelInfo.versionMmanufact(this);
        }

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

        // Called on every resume with no null check, so it relies on GameHelp having been built in
        // onCreate.
        m_gameHelp.setSensorStart();
        checkNetworkAvailable();
    }

    /**
     * Does nothing unless NORMAL_AU_FREE is 2. Offline with the notice required, it shows the
     * notice and registers the callback and this listener. Online, it records the time and hides
     * the container with INVISIBLE. Unlike the settings screen, this method leaves the quiz timer
     * alone.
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
        LogUtil.d("NP_ACT", "==== nip09_help#onPause ====");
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

        // Written on every pause, so a later creation of this screen reinitialises unless
        // top_to_help is stored as true again.
        SharedPreferences save = getSharedPreferences("activtoactivto", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = save.edit();

        top_to_help = false;
        all_to_top = true;
        editor.putBoolean("top_to_help", top_to_help);
        editor.putBoolean("all_to_top", all_to_top);

        editor.commit();

        // The sensor stops here only when au_tab is set; otherwise it keeps running after pause,
        // and setSensorStart is called again on resume.
        if (DataGlobal.au_tab == true) {
            m_gameHelp.setSensorStop();
        }

        // Unregistering means networkAvailableChanged cannot run while paused. onResume registers
        // again if the device is still offline.
        NetworkManager.setConditionChangeListener(null);
        NetworkManager.releaseNetworkCallback(getApplicationContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d("NP_ACT", "==== nip09_help#onStop ====");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("NP_ACT", "==== nip09_help#onDestroy ====");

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

        // GameHelp uses m_handler, so it is released before the handler is.
        if (m_gameHelp != null) {
            m_gameHelp.release();
            m_gameHelp = null;
        }
        if (m_handler != null) {
            m_handler.release();
            m_handler = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.d("NP_ACT", "==== nip09_help#onWindowFocusChanged(" + hasFocus + ") ====");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("NP_ACT", "==== nip09_help#onSaveInstanceState(" + outState + ") ====");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.d("NP_ACT", "==== nip09_help#onRestoreInstanceState(" + savedInstanceState + ") ====");
    }


    /**
     * For the back key, super is never called, so Activity's default back handling does not run.
     * Back is ignored offline under NORMAL_AU_FREE 2 or while GameHelp.runprogram_tate is true.
     * Otherwise it goes to onClickBtnMenuBack.
     */
    @Override
    public boolean onKeyDown(int Key, KeyEvent event) {
        if (Key == KeyEvent.KEYCODE_BACK) {
            if (DataGlobal.NORMAL_AU_FREE == 2) {
                if (NetworkManager.isNetworkAvailable(getApplicationContext()) == false) {
                    return false;
                }
            }

            if (GameHelp.runprogram_tate == true) {
                return false;
            }

            m_gameHelp.onClickBtnMenuBack();
            return false;
        }
        return super.onKeyDown(Key, event);
    }


    /**
     * Called from onCreate while m_handler is still null, so the first block does nothing then.
     * Each release and reload has its own try, so one failure does not skip the rest. A failed
     * sound load sets ringer_ON false.
     */
    public void restartInitial() {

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
        // Any existing SoundManager is released before a new one loads its effects.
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
     * The work is posted through m_handler instead of run inline. It closes the notice,
     * unregisters the listener and callback, reloads the banner if present and sets
     * GameQuiz.gamequiz_timerstop to false.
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
