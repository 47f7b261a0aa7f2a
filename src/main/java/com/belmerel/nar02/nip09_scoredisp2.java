/*
 * Shows a score ranking screen through a GameRank2 object driven by an NPHandler, and passes each
 * lifecycle step on to it (start, resume, stop, sleep, release). Flags shared between screens live
 * in the "activtoactivto" SharedPreferences: onCreate reads them to decide whether restartInitial
 * rebuilds the global game data, and onStop resets them and writes them back with the high-score
 * mode. In the free product the screen sizes and shows a banner, and onResume may show an
 * interstitial, in which case the ranking jingle is skipped. When DataGlobal.NORMAL_AU_FREE is 2,
 * a notice is shown while the network is down, and the activity registers as listener so
 * networkAvailableChanged can close it and reload the banner.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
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

public class nip09_scoredisp2 extends Activity implements INetworkConditionChangeListener {

	private Context context;
	private GameRank2 m_gameRank;
	private NPHandler m_handler;
	public static boolean runprogram_s2 = true;
	/**
	 * Static, so other classes can read it; loaded from preferences in onCreate and reset to false
	 * in onStop.
	 */
	public static boolean touroku_to_scoredisp2 = false;
	/**
	 * A false value on create, including a missing key, makes onCreate rebuild all global data
	 * through restartInitial.
	 */
	private boolean result_to_scoredisp2 = true;
	private boolean result_to_touroku = false;
	private boolean all_to_top = true;
	/**
	 * Set only when inflating the layout throws; onCreate then starts the root activity through
	 * NpTaskBranch.
	 */
	private boolean goto_nip09 = false;
	private NpModelInfo mNpModelInfo;
	private LinearLayout mAdBannerLayout = null;
	private NpAdBannerManager mNpAdBannerManager;
	private FrameLayout networkUnavailableNoticeViewLocationLayout;
	private Activity selfActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("NP_ACT", "==== nip09_scoredisp2#onCreate(" + savedInstanceState + ") ====");
		selfActivity = this;
		goto_nip09 = false;
		SharedPreferences prefactivtoactivto = getSharedPreferences("activtoactivto", Activity.MODE_PRIVATE);
		// onStop always writes false here, so the rebuild happens unless another screen stores
		// true before this one is created.
		result_to_scoredisp2 = prefactivtoactivto.getBoolean("result_to_scoredisp2", false);
		touroku_to_scoredisp2 = prefactivtoactivto.getBoolean("touroku_to_scoredisp2", false);
		DataGlobal.global_save_se = prefactivtoactivto.getBoolean("global_save_se", false);
		all_to_top = true;
		result_to_touroku = false;
		if (result_to_scoredisp2 == false) {
			// On a new instance m_gameRank and m_handler are still null here, so restartInitial
			// skips their release and only resets and reloads the static data.
			restartInitial();
			// Read after restartInitial, so the stored mode is set after DataGlobal.init() has run
			// rather than before it.
			DataGlobal.highScoreMode = prefactivtoactivto.getInt("save_DataGlobal_highScoreMode11", 0);
		}

		mNpModelInfo = new NpModelInfo();
		mNpModelInfo.widthAndHeight(this);
		mNpModelInfo.versionMmanufact(this);

		// ﾀｲﾄﾙｷｬﾝｾﾙ
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ﾌﾙｽｸﾘｰﾝ化
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// A failed inflate is caught, and GameRank2 is still built below before the root activity
		// is started.
		try {
			setContentView(R.layout.score_rankgame_x);
		} catch (Exception ex) {
			goto_nip09 = true;
		}

		// The handler is built first because GameRank2 takes it in its constructor.
		m_handler = new NPHandler(this);
		m_gameRank = new GameRank2(this, m_handler);

		if (goto_nip09 == true) {
			NpTaskBranch mNpTaskBranch = new NpTaskBranch();
			mNpTaskBranch.startRootAct(this);
		}

		if (Build.VERSION.SDK_INT > 9) {
			try {
				if (mNpAdBannerManager != null) {
					mNpAdBannerManager = null;
				}
			} catch (Exception e) {
			}
			try {
				mAdBannerLayout = (LinearLayout) findViewById(R.id.ad_container_layout_sdd);
				if (DataGlobal.mIsProductTypeFree == true) {
					// Size the banner area to the adaptive banner height in pixels
					float density = getResources().getDisplayMetrics().density;
					// Adding 0.5f before the int cast rounds to the nearest pixel: 53 dp at
					// density 1.5 gives 79.5 + 0.5 = 80 px.
					int bannerHeightPixels = (int) ((DataGlobal.adaptiveBannerHeight * density) + 0.5f);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeightPixels);
					mAdBannerLayout.setLayoutParams(layoutParams);
					mAdBannerLayout.setVisibility(LinearLayout.VISIBLE);
				} else {
					mAdBannerLayout.setVisibility(LinearLayout.GONE);
				}
			} catch (Exception e) {
			}
		}

		// Looked up after setContentView; checkNetworkAvailable in onResume shows or hides this
		// container.
		networkUnavailableNoticeViewLocationLayout = (FrameLayout) findViewById(R.id.network_unavailable_notice_layout);
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.d("NP_ACT", "==== nip09_scoredisp2#onStart() ====");

		if (m_gameRank != null) {
			m_gameRank.start();
		}

		// Only normal ringer mode counts as sound on; silent and vibrate both turn it off, and any
		// other value leaves ringer_ON unchanged.
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int rMode = audio.getRingerMode();
		switch (rMode) {
		case AudioManager.RINGER_MODE_NORMAL:
			DataGlobal.ringer_ON = true;
			break;
		case AudioManager.RINGER_MODE_SILENT:
			DataGlobal.ringer_ON = false;
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			DataGlobal.ringer_ON = false;
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.d("NP_ACT", "==== nip09_scoredisp2#onResume() ====");
		
		checkNetworkAvailable();

		// onStop sets mNpModelInfo to null, so a screen coming back from the stopped state
		// rebuilds it here.
		if (mNpModelInfo == null) {
			mNpModelInfo = new NpModelInfo();
			mNpModelInfo.widthAndHeight(this);
			mNpModelInfo.versionMmanufact(this);
		}

		// In the free product with a network, a shown interstitial (npInterstitialAdShow returns
		// true) suppresses the jingle; otherwise it always plays.
		boolean runProceed = true;
		if (Build.VERSION.SDK_INT > 9) {
			if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
				if (NetworkManager.isNetworkAvailable(getApplicationContext())) {
					if (NpInterstitialManager.npInterstitialAdShow(this)) {
						runProceed = false;
					}
				}
			}
		}

		if (runProceed) {
			m_gameRank.playScoreRankJingle();
		}

		if (Build.VERSION.SDK_INT > 9) {
			try {
				if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
					// The banner manager is made once and reused, but initAdgBanner runs on every
					// resume; onStop pauses it and onDestroy releases it.
					if (mNpAdBannerManager == null) {
						mNpAdBannerManager = new NpAdBannerManager(this, this);
					}
					mNpAdBannerManager.initAdgBanner(this, this);
				}
			} catch (Exception e) {
			}
		}

		if (m_gameRank != null) {
			m_gameRank.resume();
		}
	}

	/**
	 * Acts only when NORMAL_AU_FREE is 2. Online, it records the time, closes the notice and hides
	 * its container. Offline, it shows the notice only if isNetworkUnavailableNoticeVisible
	 * allows, then starts the network callback and registers this activity so
	 * networkAvailableChanged fires when the connection returns.
	 */
	private void checkNetworkAvailable() {

		if (DataGlobal.NORMAL_AU_FREE == 2) {
			if (NetworkManager.isNetworkAvailable(getApplicationContext())) {
				LogUtil.d("NP5", "ネットワーク接続が有効");
				NetworkManager.saveLastNetworkAvailableTime(getApplicationContext());
				NetworkManager.closeNetworkUnavailableNotificationView();
				networkUnavailableNoticeViewLocationLayout.setVisibility(View.INVISIBLE);
			} else {
				if (NetworkManager.isNetworkUnavailableNoticeVisible(getApplicationContext())) {
					LogUtil.d("NP5", "ネットワーク接続が無効");
					NetworkManager.startNetworkUnavailableNotificationView(this, networkUnavailableNoticeViewLocationLayout);
					networkUnavailableNoticeViewLocationLayout.setVisibility(View.VISIBLE);
					NetworkManager.startNetworkCallback(getApplicationContext());
					NetworkManager.setConditionChangeListener(this);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.d("NP_ACT", "==== nip09_scoredisp2#onPause() ====");

		if (m_gameRank != null) {
			// onPause stops the ranking and onStop then puts it to sleep, so a resume after a
			// pause calls resume without a new start.
			m_gameRank.stop();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.d("NP_ACT", "==== nip09_scoredisp2#onStop() ====");

		if (m_gameRank != null) {
			m_gameRank.sleep();
		}
		if (mNpModelInfo != null) {
			mNpModelInfo = null;
		}
		SharedPreferences prefactivtoactivto = getSharedPreferences("activtoactivto", Activity.MODE_PRIVATE);
		SharedPreferences.Editor ActivToActivTo = prefactivtoactivto.edit();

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

		// Reset every hand-off flag so a later onCreate reads result_to_scoredisp2 as false and
		// rebuilds the data, unless another screen sets it again.
		all_to_top = true;
		result_to_scoredisp2 = false;
		result_to_touroku = false;
		runprogram_s2 = true;
		touroku_to_scoredisp2 = false;
		ActivToActivTo.putBoolean("touroku_to_scoredisp2", touroku_to_scoredisp2);
		ActivToActivTo.putBoolean("all_to_top", all_to_top);
		ActivToActivTo.putBoolean("result_to_scoredisp2", result_to_scoredisp2);
		ActivToActivTo.putBoolean("result_to_touroku", result_to_touroku);
		// Saved so the next onCreate that rebuilds data can restore the mode after restartInitial.
		ActivToActivTo.putInt("save_DataGlobal_highScoreMode11", DataGlobal.highScoreMode);
		// commit writes synchronously, so the reset flags are on disk before any next screen reads
		// them.
		ActivToActivTo.commit();

		// Unregisters here so no network change reaches this activity while it is stopped;
		// checkNetworkAvailable registers again on resume.
		NetworkManager.setConditionChangeListener(null);
		NetworkManager.releaseNetworkCallback(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// The ranking is released before its handler, and both are nulled so the null checks
			// in later calls skip them.
			if (m_gameRank != null) {
				m_gameRank.release();
				m_gameRank = null;
			}
			if (m_handler != null) {
				m_handler.release();
				m_handler = null;
			}
		} catch (Exception e) {
		}

		if (Build.VERSION.SDK_INT > 9) {
			try {
				if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
					NpInterstitialManager.nkRemoveInterstitialAd();
				}
			} catch (Exception e) {
			}
		}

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
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key never reaches super, so default back handling is skipped; it only advances
		// the ranking when GameRank2.runprogram_tate is false, and with NORMAL_AU_FREE at 2 also
		// only while the network is up. Other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (DataGlobal.NORMAL_AU_FREE == 2) {
				if (NetworkManager.isNetworkAvailable(getApplicationContext())) {
					if (GameRank2.runprogram_tate == false) {
						m_gameRank.onClickBtnRankNext();
					}
				}
			} else {
				if (GameRank2.runprogram_tate == false) {
					m_gameRank.onClickBtnRankNext();
				}
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * Releases the ranking, handler and static data, then reinitialises DataGlobal, reloads saved
	 * ranks, sound effects and the three word and quiz data sets. Each step sits in its own try,
	 * so one failure does not stop the later loads.
	 */
	public void restartInitial() {
		if (m_gameRank != null) {
			try {
				m_gameRank.release();
			} catch (Exception e) {
			}
			try {
				m_gameRank = null;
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

		try {
			if (SoundManager.self != null) {
				SoundManager.release();
			}
			new SoundManager();
			SoundManager.loadSE(getApplicationContext());
		} catch (Exception e) {
			// If the sound manager cannot be built or loaded, sound is marked off so the game does
			// not rely on the missing effects.
			DataGlobal.ringer_ON = false;
		}
		System.gc();

		try {
			new DataQuiz();
			DataQuiz.init(getResources());
		} catch (Exception e) {
		}
		try {
			new DataWordShot();
			DataWordShot.init(getResources());
		} catch (Exception e) {
		}
		try {
			new DataYoji_a();
			DataYoji_a.init(getResources());
		} catch (Exception e) {
		}
	}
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
			}
		});
	}
}
