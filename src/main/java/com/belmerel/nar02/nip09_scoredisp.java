/*
 * Runs a ranking-display screen whose content and state live in GameRank, which is started,
 * resumed, stopped, put to sleep and released in step with the activity lifecycle. When the stored
 * top_to_scoredisp flag is false, onCreate first tears down and rebuilds the process-wide game
 * data via restartInitial. In the free flavor an ad banner container is sized, and a banner
 * manager is created on resume, paused on pause and released on destroy. When
 * DataGlobal.NORMAL_AU_FREE is 2, an offline warning view is shown and this activity registers as
 * the NetworkManager listener, so networkAvailableChanged can hide the warning once connectivity
 * returns.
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

import java.util.Random;

public class nip09_scoredisp extends Activity implements INetworkConditionChangeListener
{
	private GameRank m_gameRank;
	private NPHandler m_handler;

	/**
	 * Read from preferences in onCreate; false forces restartInitial. onPause stores it as false,
	 * so the next creation reinitialises unless the stored value is true by then.
	 */
	private boolean top_to_scoredisp=false;
	private boolean all_to_top=true;
	/**
	 * Set when inflating the layout or building NPHandler/GameRank throws; onCreate then calls
	 * NpTaskBranch.startRootAct and still runs to its end.
	 */
	private boolean goto_nip09=false;

	private NpAdBannerManager mNpAdBannerManager;
	private LinearLayout mAdBannerLayout=null;
	private NpModelInfo mNpModelInfo;
	
	private FrameLayout networkUnavailableNoticeViewLocationLayout;	//ネットワーク接続警告表示用View指定FrameLayout
	private Activity selfActivity;									//ネットワーク接続警告View用Activity
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LogUtil.d("NP_ACT", "==== nip09_scoredisp" + "#" + "onCreate" + "(" + savedInstanceState + ")" + " ====");

		selfActivity=this;
		goto_nip09=false;

		SharedPreferences preferences=getSharedPreferences("activtoactivto", MODE_PRIVATE);
		top_to_scoredisp=preferences.getBoolean("top_to_scoredisp", false);
		DataGlobal.global_save_se=preferences.getBoolean("global_save_se", false);

		all_to_top=true;

		// Runs before m_handler and m_gameRank are built, so in a new instance the release
		// branches in restartInitial find both fields null.
		if (!top_to_scoredisp)
		{
			restartInitial();
		}

		mNpModelInfo = new NpModelInfo();
		mNpModelInfo.widthAndHeight(this);
		mNpModelInfo.versionMmanufact(this);

		// Window features must be requested before setContentView; Android throws if they are
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// A null generator marks the shared state as not yet allocated: the 1000-entry quiz logs,
		// seeded Random and loaded rank data are created only once and kept when already present.
		if (DataGlobal.rand == null)
		{
			DataGlobal.quizStrDiv = new String[2][10];
			DataGlobal.quizAnsLog = new boolean[1000];
			DataGlobal.quizStrDivLog = new String[1000][2][10];
			DataGlobal.quizStrAnsIdxLog = new int[1000];
			DataGlobal.rand=new Random();
			DataGlobal.rand.setSeed(System.currentTimeMillis());

			DataGlobal.saveRank=new RankSaveCommon();
			DataGlobal.saveRank.loadRank(getApplicationContext());
		}

		try
		{
			setContentView(R.layout.score_rank_x);
		}
		catch (Exception e)
		{
			goto_nip09=true;
		}

		try
		{
			m_handler = new NPHandler(this);
			m_gameRank = new GameRank(this, m_handler);
		}
		catch (Exception e)
		{
			goto_nip09=true;
		}

		if (goto_nip09)
		{
			new NpTaskBranch().startRootAct(this);
		}

		// Covers API level 10 and above only; older devices skip the banner sizing entirely.
		if (Build.VERSION.SDK_INT > 9)
		{
			try
			{
				if (mNpAdBannerManager != null)
				{
					mNpAdBannerManager = null;
				}
			}
			catch (Exception e)
			{
			}
			
			//広告表示領域の高さを調整
			try
			{
				mAdBannerLayout = (LinearLayout)findViewById(R.id.ad_container_layout_sd);
				if (DataGlobal.mIsProductTypeFree)//フリー版か？
				{
					float displayScale = getResources().getDisplayMetrics().density;//dpiの取得（小数）
					// Converts the dp height to pixels, rounding to nearest: e.g. 50 dp at density
					// 2.0 gives 50*2.0+0.5 = 100.5, cast to 100 px.
					int height = (int)(DataGlobal.adaptiveBannerHeight * displayScale + 0.5f);//↓LayoutParams.height のheightに合わせた数値に変換
					LinearLayout.LayoutParams layoutPm = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							height);
					mAdBannerLayout.setLayoutParams(layoutPm);
					mAdBannerLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					// Paid builds collapse the container so it takes no layout space.
					mAdBannerLayout.setVisibility(View.GONE);
				}
			}
			catch (Exception e)
			{
			}
		}
		
		//ネットワーク接続警告表示ParentViewの取得(setContentView後に実行)
		networkUnavailableNoticeViewLocationLayout = (FrameLayout) findViewById(R.id.network_unavailable_notice_layout);
	}

	@Override
	protected void onStart()
	{
		LogUtil.d("NP_ACT", "==== nip09_scoredisp#onStart ====");

		super.onStart();
		// Null when GameRank construction threw in onCreate.
		if (m_gameRank != null) m_gameRank.start();

		//マナーモード等（AudioManagerから取得）
		AudioManager audman = (AudioManager) getSystemService(AUDIO_SERVICE);
		int mode = audman.getRingerMode();
		// Only normal mode turns ringer_ON on; silent and vibrate both turn it off, and any other
		// mode leaves the previous value.
		switch (mode)
		{
			case AudioManager.RINGER_MODE_SILENT:
				DataGlobal.ringer_ON=false;
				break;
			case AudioManager.RINGER_MODE_VIBRATE:
				DataGlobal.ringer_ON=false;
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				DataGlobal.ringer_ON=true;
				break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		LogUtil.d("NP_ACT", "==== nip09_scoredisp" + "#" + "onResume" + " ====");

		// onPause drops the model info, so each resume after a pause rebuilds it.
		if (mNpModelInfo == null)
		{
			mNpModelInfo = new NpModelInfo();
			mNpModelInfo.widthAndHeight(this);
			mNpModelInfo.versionMmanufact(this);
		}

		if (Build.VERSION.SDK_INT > 9)
		{
			try
			{
				if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree)
				{
					// The manager is created once and reused, but initAdgBanner runs on every
					// resume.
					if (mNpAdBannerManager == null) mNpAdBannerManager = new NpAdBannerManager(this, this);
					mNpAdBannerManager.initAdgBanner(this, this);
				}
			}
			catch (Exception e)
			{
			}
		}
		
		if (m_gameRank != null) m_gameRank.resume();
		
		//ネットワーク接続チェック
		checkNetworkAvailable();

	}

	/**
	 * Acts only when NORMAL_AU_FREE is 2. Offline with a notice due, it shows the warning and
	 * registers both the network callback and this activity as listener; online, it records the
	 * time and hides the warning. Offline with no notice due, nothing changes.
	 */
	private void checkNetworkAvailable() {
		//ネットワーク警告表示処理
		if(DataGlobal.NORMAL_AU_FREE == 2) {
			if(NetworkManager.isNetworkAvailable(getApplicationContext()) == false) {										//■ネットワーク未接続
				if(NetworkManager.isNetworkUnavailableNoticeVisible(getApplicationContext()) == true) {						//ネットワークが無効かつ警告をすべきときのみ
					LogUtil.d("NP5", "ネットワーク接続が無効");
					NetworkManager.startNetworkUnavailableNotificationView(this, networkUnavailableNoticeViewLocationLayout);
					networkUnavailableNoticeViewLocationLayout.setVisibility(View.VISIBLE);
					NetworkManager.startNetworkCallback(getApplicationContext());
					NetworkManager.setConditionChangeListener(this);
				}
			}
			else{																											//■ネットワーク接続
				LogUtil.d("NP5", "ネットワーク接続が有効");
				NetworkManager.saveLastNetworkAvailableTime(getApplicationContext());
				NetworkManager.closeNetworkUnavailableNotificationView();
				networkUnavailableNoticeViewLocationLayout.setVisibility(View.INVISIBLE);
			}
		}

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		LogUtil.d("NP_ACT",  "==== nip09_scoredisp#onPause ====");

		// Dropped here and rebuilt in onResume.
		if (mNpModelInfo != null) mNpModelInfo = null;

		// 広告を一時停止
		if (Build.VERSION.SDK_INT > 9)
		{
			try
			{
				if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree)
				{
					if (mNpAdBannerManager != null) mNpAdBannerManager.adgPause();
				}
			}
			catch (Exception e)
			{
			}
		}
		SharedPreferences preferences=getSharedPreferences("activtoactivto", MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		// Written back so the next onCreate reinitialises unless the stored value has been set
		// true in between.
		top_to_scoredisp=false;
		all_to_top=true;
		editor.putBoolean("top_to_scoredisp", top_to_scoredisp);
		editor.putBoolean("all_to_top",       all_to_top);
		// commit writes synchronously; its boolean result is ignored.
		editor.commit();

		// Pause stops GameRank; onStop later puts it to sleep, and onResume resumes it.
		if (m_gameRank != null) m_gameRank.stop();
		
		// Unregistering while paused keeps networkAvailableChanged from firing on a hidden screen;
		// checkNetworkAvailable re-registers on resume if still offline.
		NetworkManager.setConditionChangeListener(null);				//networkAvailableChanged()呼び出し無効化
		NetworkManager.releaseNetworkCallback(getApplicationContext());	//ネットワークコールバック解除
		
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		LogUtil.d("NP_ACT", "==== nip09_scoredisp" + "#" + "onStop" + " ====");

		if (m_gameRank != null) m_gameRank.sleep();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		LogUtil.d("NP_ACT", "==== nip09_scoredisp" + "#" + "onDestroy" + " ====");

		if (Build.VERSION.SDK_INT > 9)
		{
			try
			{
				if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree)
				{
					if (mNpAdBannerManager != null) mNpAdBannerManager.releaseInstance();
				}
			}
			catch (Exception e)
			{
			}
		}

		// Each object is released and then nulled, so the guard stops a second release of the same
		// object.
		if (m_gameRank != null)
		{
			m_gameRank.release();
			m_gameRank=null;
		}
		if (m_handler != null)
		{
			m_handler.release();
			m_handler=null;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		LogUtil.d("NP_ACT", "==== nip09_scoredisp" + "#" + "onWindowFocusChanged" + "(" + hasFocus + ") ====");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		LogUtil.d("NP_ACT", "==== nip09_scoredisp" + "#" + "onSaveInstanceState" + "(" + outState + ") ====");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		LogUtil.d("NP_ACT", "==== nip09_scoredisp" + "#" + "onRestoreInstanceState" + "(" + savedInstanceState + ") ====");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			// The back key never reaches super.onKeyDown. Offline in warning mode it is ignored;
			// otherwise GameRank handles it unless GameRank.runprogram_tate is set.
			case KeyEvent.KEYCODE_BACK:
				//ネットワークが無効の場合ボタン動作を停止
				if(DataGlobal.NORMAL_AU_FREE == 2 && NetworkManager.isNetworkAvailable(getApplicationContext()) == false) {
					return false;
				}
				
				if (GameRank.runprogram_tate)
				{
				}
				else
				{
					m_gameRank.onClickBtnRankBack();
				}
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Rebuilds all shared game state: release the old instances and static data, reinitialise
	 * DataGlobal, reload the rank data, reload sound effects, then load the quiz tables from
	 * resources. Each step is wrapped on its own, so a failure in one does not stop the later
	 * ones.
	 */
	public void restartInitial()
	{
		if ((m_gameRank != null))
		{
			try { m_gameRank.release(); } catch (Exception e) {}
			try { m_gameRank = null;  } catch (Exception e) {}
		}
		if ((m_handler != null))
		{
			try { m_handler.release(); } catch (Exception e) {}
			try { m_handler = null;  } catch (Exception e) {}
		}

		try {DataWordShot.release(); }catch (Exception e){}
		try {DataQuiz.release();     }catch (Exception e){}
		try {DataGlobal.release();   }catch (Exception e){}

		System.gc();

		if (m_handler == null)
		{
			new NPHandler(this);
		}

		//成績を読み出し
		DataGlobal.init();
		try
		{
			DataGlobal.saveRank=new RankSaveCommon();
			DataGlobal.saveRank.loadRank(getApplicationContext());
		}
		catch (Exception e)
		{
		}

		//SE初期化
		try
		{
			if (SoundManager.self != null)
			{
				SoundManager.release();
			}

			SoundManager se=new SoundManager();
			SoundManager.loadSE(getApplicationContext());
		}
		catch (Exception e)
		{
			// If sound effects fail to load, ringer_ON is turned off.
			DataGlobal.ringer_ON=false;
		}

		System.gc();

		// Each table loads from app resources independently; a failure leaves that table
		// uninitialised without aborting the others.
		try {DataQuiz     q=new DataQuiz();     q.init(getResources());}catch (Exception e){}
		try {DataWordShot w=new DataWordShot(); w.init(getResources());}catch (Exception e){}
		try {DataYoji_a   y=new DataYoji_a();   y.init(getResources());}catch (Exception e){}
	}
	
	/**********************************************************/
	/* ■■ INetworkConditionChangeListener インターフェース */
	/**********************************************************/
	@Override
	public void networkAvailableChanged() {
		LogUtil.d("NP_ACT", "INetworkConditionChangeListener ネットワークが有効になった");
		selfActivity=this;
		
		//ハンドラ経由で実行
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				NetworkManager.closeNetworkUnavailableNotificationView();
				NetworkManager.setConditionChangeListener(null);				//networkAvailableChanged()呼び出し無効化
				if(selfActivity != null){
					NetworkManager.releaseNetworkCallback(selfActivity.getApplicationContext());	//ネットワークコールバック解除
				}
				if(mNpAdBannerManager != null){
					mNpAdBannerManager.adBannerReload();
				}
			}
		});
	}
	
}
