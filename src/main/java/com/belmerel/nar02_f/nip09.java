/*
 * Logo activity that shows a splash for about a second, then routes the user to the top, quiz or
 * handwriting screen. While the splash is up it resets and rebuilds the app's shared static state,
 * sorts the screen into DataGlobal size classes, migrates stored rankings and settings, and loads
 * sounds and a font. onCreate does this setup on the main thread and starts a background thread
 * that sleeps and then starts the next activity, unless a hand-off flag is set. In that case
 * onResume writes a small data file into a sibling package and launches that package's activity
 * instead. onPause writes startup values to the activtoactivto preferences once per instance, and
 * onDestroy waits for the thread and releases the static data holders.
 */
package com.belmerel.nar02_f;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.belmerel.nar02.DataBunkai;
import com.belmerel.nar02.DataFont;
import com.belmerel.nar02.DataGlobal;
import com.belmerel.nar02.DataQuiz;
import com.belmerel.nar02.DataSave;
import com.belmerel.nar02.DataWordShot;
import com.belmerel.nar02.DataYoji_a;
import com.belmerel.nar02.LogUtil;
import com.belmerel.nar02.NPHandler;
import com.belmerel.nar02.NpAdBannerManager;
import com.belmerel.nar02.NpSysInfo;
import com.belmerel.nar02.RankSaveCommon;
import com.belmerel.nar02.SoundManager;
import com.belmerel.nar02.nip09_quiz;
import com.belmerel.nar02.nip09_tegaki;
import com.belmerel.nar02.nip09_top;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class nip09 extends Activity {
	/**************************************************
	 * 
	 * プライベート変数定義
	 * 
	 **************************************************/
    private NPHandler m_handler = null;					// メッセージハンドラ
    /**
     * Background thread that holds the logo for about one second and then starts the next screen;
     * onDestroy joins it before releasing shared data.
     */
    private Thread m_initThread = null;					// 初期化処理スレッド

    private LinearLayout debugTextLayout = null;		// ログ表示用
    private TextView debugTextView = null;
    private TextView debugTextView2 = null;
    private FrameLayout logoFrameLayout = null;

    SharedPreferences pref;							// 設定保存用

    private String save_device_id_hash = "";
	/**
	 * Stays true until the first onPause of this instance, which uses it to write the startup
	 * preferences only once.
	 */
	private boolean start_top = true;
	private boolean all_to_top = true;
	private boolean firstSave = false;

	/**
	 * Written as save_currentNo on the first pause. A stored value above 2 skips the settings
	 * migration in onPause, and any value of 1 or more skips the ranking expansion in onCreate.
	 */
	private final int CURRENTNO = 32;

	private int firstStart = 0;
	/**
	 * Replaced in onCreate by the stored value, which defaults to 0 when the key is absent.
	 */
	private int save_currentNo = 4;
	private Activity selfActivity = null;
	/**
	 * Set when the launch only brought an existing task forward; onDestroy then returns early so
	 * the running instance's shared state is left intact.
	 */
	private boolean duplicateInstance = false;	// 既存タスクへの重複起動

	//NYESEA
	private boolean toHitujyunn_nip09 = false;
	private NpSysInfo.EnSysInfoProductType mProductType;

	public static boolean		actPause = false;

	/**************************************************
	 *
	 * 内部関数
	 *
	 **************************************************/


	/** アクティビティ生成時の処理 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selfActivity = this;
		// -----------------------------------------------------------------------------
		// Google Mobile Ads SDKの初期化
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			// Runs asynchronously once the SDK is ready and only sets
			// NpAdBannerManager.isInitialized, so ad code elsewhere must check that flag.
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				// 初期化完了
				NpAdBannerManager.isInitialized = true;
			}
		});

		// アダプティブバナーサイズ設定
		// 画面サイズ取得
		NpAdBannerManager	adMgr;
		adMgr = new NpAdBannerManager(this, this);
		adMgr.getAdSize();

		LogUtil.d("NP_ADS", "アダプティブバナーサイズ w:" + DataGlobal.adaptiveBannerWidth + " / h:" + DataGlobal.adaptiveBannerHeight);
		// -----------------------------------------------------------------------------
		// インタースティシャル表示時間設定
		DataGlobal.showInterstitialAdTime = 0L;	// 表示の時間を記録しないように

		// Product Type 取得
		mProductType = NpSysInfo.getSysInfoFlavor();
		// 戻るボタン処理
		if( (DataGlobal.pushBackKey == true) && (DataGlobal.gameExitFlg == true) ) {
			// A back press with the exit flag set finishes the activity before any setup.
			// pushBackKey is cleared so the next launch does not take this path again.
			this.finish();
			DataGlobal.pushBackKey = false;
			DataGlobal.liveNip09 = true;
			return;
		}
		DataGlobal.pushBackKey = false;
		DataGlobal.liveNip09 = true;
		try {
			Intent intent = getIntent();
			// FLAG_ACTIVITY_BROUGHT_TO_FRONT means this launch resumed an existing task; this copy
			// finishes without touching shared state, and duplicateInstance makes onDestroy skip
			// its release calls.
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
				duplicateInstance = true;
				this.finish();
				return;
			}
		} catch(Exception e) {
		}
		// アプリタイプ取得
		DataGlobal.setAppTypeValue();
		
		try {
			// Clears any handler, thread reference and static data left from an earlier run of the
			// process before they are rebuilt below; exceptions are ignored so a partial release
			// does not stop startup.
			if (m_initThread != null) {
				m_initThread = null;
			}
			if (m_handler != null) {
				m_handler.release();
				m_handler = null;
			}
			DataWordShot.release();
			DataQuiz.release();
			DataGlobal.release();
			SoundManager.release();
	
			// とめはね追加
			DataYoji_a.release();
			DataBunkai.release();
			System.gc();
		} catch (Exception e) {
		}

		// All startup flags live in the activtoactivto preferences; missing keys fall back to the
		// defaults given, e.g. firstStart 0 and save_currentNo 0 on a fresh install.
		pref = getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);

		//とめはね追加
		firstStart = pref.getInt("firstStart", 0);
		save_device_id_hash = pref.getString("save_device_id_hash", "");
		DataGlobal.global_save_se = pref.getBoolean("global_save_se", true);		//SEオン、オフ時
		firstSave = pref.getBoolean("save_firstSave", false);
		save_currentNo = pref.getInt("save_currentNo", 0);

		start_top = true;
		all_to_top = true;

		DataGlobal.sizeXHDPI = false;
		// フルスクリーンに設定
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if( !DataGlobal.amazon ) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// 画面をレイアウト
		setContentView(R.layout.logo);

		// メッセージハンドラ取得
		m_handler =new NPHandler(this);
		// データグローバル初期化
		DataGlobal.init();

		// ログ表示
		logoFrameLayout = (FrameLayout)findViewById(R.id.logo_frame);
		debugTextLayout = (LinearLayout)findViewById(R.id.debug_text_view_layout);
		debugTextView = (TextView)findViewById(R.id.debug_text_view);
		debugTextView2 = (TextView)findViewById(R.id.debug_text_view2);
		debugTextLayout.setVisibility(View.INVISIBLE);

		// True when either the hand-off flag or the exit flag was set; the logo thread then skips
		// navigation and leaves the work to onResume.
		if( !DataGlobal.toHitujyunn && !DataGlobal.gameExitFlg ) {
			toHitujyunn_nip09 = false;
		} else {
			toHitujyunn_nip09 = true;
		}

		// Android version取得
		DataGlobal.vers = Build.VERSION.RELEASE;

		getResources().getConfiguration();
		Display	display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics	metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		
		DataGlobal.screenWidth = metrics.widthPixels;
		DataGlobal.screenHeight = metrics.heightPixels;
		
		DataGlobal.displayScaledDensity = metrics.scaledDensity;
		DataGlobal.densityDpiSound = metrics.densityDpi;

		// Used only in the log; densities not matched here are logged as the raw number.
		String SCREEN_DPI_CODE;
		if ( metrics.densityDpi == 120 ) {
			SCREEN_DPI_CODE = "SCREEN_LDPI";//android.util.DisplayMetrics.DENSITY_LOW
		} else if ( metrics.densityDpi == 160 ) {
			SCREEN_DPI_CODE = "SCREEN_MDPI";//android.util.DisplayMetrics.DENSITY_MEDIUM
		} else if ( metrics.densityDpi == 240 ) {
			SCREEN_DPI_CODE = "SCREEN_HDPI";//android.util.DisplayMetrics.DENSITY_HIGH
		} else if ( metrics.densityDpi == 320 ) {
			SCREEN_DPI_CODE = "SCREEN_XHDPI";//android.util.DisplayMetrics.DENSITY_XHIGH
		} else if ( metrics.densityDpi == 480 ) {
			SCREEN_DPI_CODE = "SCREEN_XXHDPI";//android.util.DisplayMetrics.DENSITY_XXHIGH
		} else if ( metrics.densityDpi == 640 ) {
			SCREEN_DPI_CODE = "SCREEN_XXXHDPI";//android.util.DisplayMetrics.DENSITY_XXXHIGH
		} else {
			SCREEN_DPI_CODE = String.valueOf(metrics.densityDpi);
		}

		// Maps to a size class from 0 to 3: exact 120, 160 and 240 give 0, 1 and 2, a scaled
		// density of exactly 2.0 gives 3, other values under 250 give 2, and the rest give 3. For
		// example densityDpi 420 at scale 2.625 reaches the last branch, giving 3 and, since 420 >
		// 400, sizeXHDPI480.
		if( metrics.densityDpi == 240 ) {
			DataGlobal.densityDpi = 2;	// HDPI,(480x800) Nexus S
		} else if( metrics.densityDpi == 160 ) {
			DataGlobal.densityDpi = 1;	// MDPI, (WVGA800,WVGA854,WVGA895),(FWVGA854,FWVGA1024,FWVGA1280)
		} else if( metrics.densityDpi == 120 ) {
			DataGlobal.densityDpi = 0;	// (QVGA240,QWVGA400,WQVGA432)
		} else if ( DataGlobal.displayScaledDensity == 2.0 ) {
			DataGlobal.densityDpi = 3;	// Nexus7 1920x1200
		} else if ( metrics.densityDpi < 250 ) {
			DataGlobal.densityDpi = 2;	// HDPI,(480x800) Nexus S
		} else {
			DataGlobal.densityDpi = 3;
			if ( metrics.densityDpi > 400 ) {
				DataGlobal.sizeXHDPI480 = true;
			}
		}

		// Both default to 0 and are set only for the widths matched here. For example a
		// 1080-pixel-wide screen in class 3 gets screenSizeH 4 and sizeXHDPI, while a width of 800
		// or more in class 1 gets 5 on both axes.
		DataGlobal.screenSizeH = 0;
		DataGlobal.screenSizeV = 0;
		if ( DataGlobal.screenWidth == 240 ) {
			DataGlobal.screenSizeH = 1;			// S-kei3 240x320 QVGA
		} else if ( DataGlobal.screenWidth == 320 ) {
			DataGlobal.screenSizeH = 2;			// XperiaMini 320x480
		} else if ( DataGlobal.screenWidth > 640 ) {
			if ( (DataGlobal.screenWidth >= 800) && (DataGlobal.densityDpi == 1) ) {
				DataGlobal.screenSizeH = 5;		// 1024x720
				DataGlobal.screenSizeV = 5;		// 1024x720
			} else if ( DataGlobal.densityDpi == 3 ) {
				DataGlobal.screenSizeH = 4;		// Nexus7 1920x1200
				DataGlobal.sizeXHDPI = true;
			} else if ( DataGlobal.densityDpi == 2 ) {
				DataGlobal.screenSizeH = 4;		// Nexus7 1920x1200
				if( (DataGlobal.screenWidth >= 1100) && (DataGlobal.screenHeight > 1500) && (DataGlobal.displayScaledDensity >= 1.5) ){
					DataGlobal.sizeXXHDPItab = true;
				}
			}
		}
		// 640*960
		if( (DataGlobal.screenWidth == 640) && (DataGlobal.screenHeight == 960) ) {
			// Checked after the width branches, so a 640x960 screen always ends with screenSizeH
			// 3.
			DataGlobal.screenSizeH = 3;		// 640x960
		}

		// A second route to sizeXXHDPItab for tall class-3 screens; e.g. 1440x2960 at scale 2.0
		// qualifies, while the same pixels at scale 3.5 do not.
		if ( (DataGlobal.screenWidth > 1000) && (DataGlobal.screenHeight > 2000) && (DataGlobal.densityDpi == 3) && (DataGlobal.displayScaledDensity <= 2.0) ) {
			DataGlobal.sizeXXHDPItab = true;
		}
		// 仮想density計算
		float spw = 0.0f;
		// Width in scaled pixels, e.g. 1080 / 2.625 ≈ 411; here it is only logged, and it is
		// recomputed for the ad width check below.
		spw = DataGlobal.screenWidth / DataGlobal.displayScaledDensity;

		LogUtil.d("NP", "SCREEN_DPI_CODE:" + SCREEN_DPI_CODE);
		LogUtil.d("NP", "ScreenWidth:" + DataGlobal.screenWidth);
		LogUtil.d("NP", "ScreenHeight:" + DataGlobal.screenHeight);
		LogUtil.d("NP", "ScreenDpWidth:" + spw + " / Scale:" + DataGlobal.displayScaledDensity);


		// タブレットモード判定
		double wi = metrics.widthPixels/metrics.xdpi;
		double height = metrics.heightPixels/metrics.ydpi;
		// Diagonal in inches from the physical dpi on each axis; e.g. 1200x1920 at about 213 dpi
		// gives 5.6 by 9.0, a diagonal near 10.6, so isTabletMode is true.
		DataGlobal.screenInch = Math.sqrt(wi * wi+ height * height );
		DataGlobal.isTabletMode = (DataGlobal.screenInch > 7.0);

		// ランキング読み込み
		DataGlobal.saveRank = new RankSaveCommon();
		// Rankings are loaded first so that their five existing entries can be copied by the
		// expansion below.
		DataGlobal.saveRank.loadRank(getApplicationContext());
		// Runs only when firstStart has not reached 2 and save_currentNo is below 1. On success it
		// stores firstStart 2 so it never repeats; on an exception firstStart goes back to 0 and
		// nothing is stored.
		if( (firstStart < 2) && (save_currentNo < 1) ){

			try{
				// 領域を拡張して既存データをコピー
				char[][][] name = new char[10][5][8];
				int[][] score = new int[10][5];
				char[][][] title = new char[10][5][8];
				int[][] year = new int[10][5];
				int[][] month = new int[10][5];
				int[][] day = new int[10][5];
				int[][] hour = new int[10][5];
				int[][] minute = new int[10][5];

				// Each field's outer array grows to ten rows, and rows 0 to 4 are copied by
				// reference. arraycopy throws if a loaded field has fewer than five rows, which
				// lands in the catch below.
				System.arraycopy(DataGlobal.saveRank.theRank.name, 0, name, 0, 5);
				System.arraycopy(DataGlobal.saveRank.theRank.score, 0, score, 0, 5);
				System.arraycopy(DataGlobal.saveRank.theRank.title, 0, title, 0, 5);
				System.arraycopy(DataGlobal.saveRank.theRank.year, 0, year, 0, 5);
				System.arraycopy(DataGlobal.saveRank.theRank.month, 0, month, 0, 5);
				System.arraycopy(DataGlobal.saveRank.theRank.day, 0, day, 0, 5);
				System.arraycopy(DataGlobal.saveRank.theRank.hour, 0, hour, 0, 5);
				System.arraycopy(DataGlobal.saveRank.theRank.minute, 0, minute, 0, 5);

				DataGlobal.saveRank.theRank.name = name;
				DataGlobal.saveRank.theRank.score = score;
				DataGlobal.saveRank.theRank.title = title;
				DataGlobal.saveRank.theRank.year = year;
				DataGlobal.saveRank.theRank.month = month;
				DataGlobal.saveRank.theRank.day = day;
				DataGlobal.saveRank.theRank.hour = hour;
				DataGlobal.saveRank.theRank.minute = minute;
				// 空の状態でデータを書き込み
				for (int index = 0; index < 5; index++) {
					// Rows 5 and 6 get eight ideographic spaces in each of their five name and
					// title slots, marking them as blank entries; rows 7 to 9 keep the default
					// zero characters.
					for (int j = 0; j < 8; j++) {
						DataGlobal.saveRank.theRank.name[5][index][j] = '\u3000';
						DataGlobal.saveRank.theRank.title[5][index][j] = '\u3000';
					}
				}
				for (int index = 0; index < 5; index++) {
					for (int j = 0; j < 8; j++) {
						DataGlobal.saveRank.theRank.name[6][index][j] = '\u3000';
						DataGlobal.saveRank.theRank.title[6][index][j] = '\u3000';
					}
				}

				// セーブ
				DataGlobal.saveRank.saveRank(getApplicationContext());
				firstStart = 2;
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt("firstStart", firstStart);
				// apply writes asynchronously on API 9 and later; older versions use the blocking
				// commit.
				if (android.os.Build.VERSION.SDK_INT >= 9) {
					editor.apply();
				} else {
					editor.commit();
				}
			} catch (Exception e) {
				firstStart = 0;
			}
		}
		// パス名取得
		try {
			// If the files directory cannot be read, it waits 500 ms and tries once more. A second
			// failure finishes the activity before the navigation thread is started.
			DataGlobal.pathName = getFilesDir().getPath();
		} catch (Exception e) {
			// 取得できない場合0.5秒待ってリトライ
			try {
				Thread.sleep(500);
			} catch (Exception ee) {}
			try {
				DataGlobal.pathName = getFilesDir().getPath();
			} catch (Exception ee) {
				finish();
				return;
			}
		}
		String pathTmp = DataGlobal.pathName;
		// Strips a trailing /files so pathName is the app's data directory, e.g.
		// /data/user/0/pkg/files becomes /data/user/0/pkg; paths of six characters or fewer are
		// left as they are.
		int length = DataGlobal.pathName.length();
		if( length > 6 ) {
			try {
				String last6 = DataGlobal.pathName.substring(length-6, length);
				if ("/files".equals(last6)) {
					DataGlobal.pathName = pathTmp.substring(0, length-6);
				}
			} catch (Exception e) {
			}
		}
		// マナーモード
		AudioManager	audio = (AudioManager)getSystemService( AUDIO_SERVICE );
		// Silent and vibrate both turn sound off; any other mode leaves ringer_ON unchanged.
		switch ( audio.getRingerMode() ) {
		case AudioManager.RINGER_MODE_SILENT:
			// 消音
			DataGlobal.ringer_ON = false;
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			// バイブレーション
			DataGlobal.ringer_ON = false;
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			// マナーモード解除
			DataGlobal.ringer_ON = true;
			break;
		default:
		}

		// SE Crash対応
		try {
			// Any previous SoundManager is released before a new one is created and its effects
			// are loaded. If that throws, it is released again and ringer_ON is set false.
			if ( SoundManager.self != null ) {
				SoundManager.release();
			}
			// サウンドマネージャクラス生成
			new SoundManager();
			// サウンドのロード
			SoundManager.loadSE( getApplicationContext() );
			
			System.gc();
		} catch ( Exception e ) {
			try {
				SoundManager.release();
			} catch (Exception ee) {
			}
			DataGlobal.ringer_ON = false;
		}
		// ----------------------------------------
		// マーケット判定
		String manufacturer = Build.MANUFACTURER;
		if( manufacturer.equals("Amazon") ) {	//AMAZON

			DataGlobal.amazon = true;
		} else {
			DataGlobal.amazon = false;
		}

		String model = Build.MODEL;	//使用機種
		// A fixed list of model names sets the MZ604 flag; any other model clears it.
		if(  model.equals("MZ604") || model.equals("SOT21") ||
				model.equals("SGP511") || model.equals("SCT21") ||
				model.equals("SOT31")
		) {	//使用機種の判定

			DataGlobal.MZ604 = true;
		} else {
			DataGlobal.MZ604 = false;
		}

		// au_tab is only set, never cleared, in this method.
		if( DataGlobal.isTabletMode && ((DataGlobal.NORMAL_AU_FREE == 1)) ) {

			DataGlobal.au_tab = true;
		}

		// AdMob表示幅の判定
		if( DataGlobal.isTabletMode ) {
			// On tablets the wide ad layout is chosen when the width in scaled pixels reaches 728,
			// e.g. 1200 / 1.33 ≈ 900 gives true; non-tablets always get false.
			spw = DataGlobal.screenWidth / DataGlobal.displayScaledDensity;
			if( spw < 728 ) {
				DataGlobal.tabAdWidth = false;
			} else {
				DataGlobal.tabAdWidth = true;
			}

		} else {
			DataGlobal.tabAdWidth = false;
		}

		Matrix mtx = new Matrix();
		ImageView imgv_logo = (ImageView) findViewById(R.id.img_logo);

		// Landscape screens use the wide logo fitted from an 800x480 base, and portrait screens
		// use the 480x800 one. MATRIX scaling makes the view apply exactly this matrix.
		if ( DataGlobal.screenWidth > DataGlobal.screenHeight ) {	// リバースモード時
			imgv_logo.setImageResource(R.drawable.logo_h);
			mtx = DataGlobal.setImageToDisplay(mtx, 800, 480, true, true);
		} else {
			imgv_logo.setImageResource(R.drawable.logo);
			mtx = DataGlobal.setImageToDisplay(mtx, 480, 800, true, true);
		}
		imgv_logo.setScaleType(ImageView.ScaleType.MATRIX);
		imgv_logo.setImageMatrix(mtx);

		// フォント 事前読み込み
		DataFont.loadTTEditFont_3042(this);
		// ----------------------------------------
		// イントロの時間としてLOGOを1秒表示
		m_initThread = new Thread(new Runnable() {
			@Override
			public void run() {
				{
					// Both timestamps are taken back to back, so loadTime is close to zero and the
					// thread sleeps about one second before it moves on.
					long loadTime0 = System.currentTimeMillis();
					long loadTime1 = System.currentTimeMillis();
					long loadTime = loadTime1 - loadTime0;
					if ( loadTime < 1000 ) {
						try {
							// イントロ時間設定ロゴ１秒表示
							Thread.sleep(1000-loadTime);
						} catch ( Exception e ) {}
					}
				}
				
				// Navigation only happens when no hand-off is pending; otherwise onResume does the
				// work.
				if ( !toHitujyunn_nip09 ) {
					DataGlobal.fromHitujyunn = false;	// とめはね追加 Intentからのフラグ

					//NYESEAの場合はそのまま1->2へ
					if ( DataGlobal.NORMAL_AU_FREE == 1 ) {
						// In the NORMAL_AU_FREE == 1 variant the top screen is always opened.
						Intent intent = new Intent( getApplicationContext(), nip09_top.class );
						startActivity( intent );
					} else {

						//とめはね追加　NYESEA分岐追加
						String toNextPackage = getIntent().getStringExtra("backtorennsyuutext");
						//この判定でtoNextPackageにnullが入っている場合はnip09_top呼び出し
						boolean intentFlg = false;
						// A return to this app is marked by this package's own name in the
						// backtorennsyuutext extra. equals with a null argument returns false, and
						// a missing extra leads to the top screen.
						String packageName = getPackageName();
						try{
							intentFlg =	packageName.equals(toNextPackage);
						}catch( Exception e ){}

						if ( toNextPackage != null ) {
							if ( intentFlg == true ) {
								// Returning here restores the stored menu choice:
								// save_fromQuizMenu 1 opens the quiz screen, and anything else
								// opens the handwriting screen.
								DataGlobal.fromHitujyunn = true;
								DataGlobal.fromQuizMenu = pref.getInt("save_fromQuizMenu", 0);

								if ( DataGlobal.fromQuizMenu==1 ) {
									Intent intent = new Intent( getApplicationContext(), nip09_quiz.class );
									startActivity( intent );
								} else {
									Intent intent = new Intent( getApplicationContext(), nip09_tegaki.class );
									startActivity( intent );
								}
							} else {
								Intent intent = new Intent( getApplicationContext(), nip09_top.class );
								startActivity( intent );
							}
						} else {
							// nullの場合はtop画面へ
							Intent intent = new Intent( getApplicationContext(), nip09_top.class );
							startActivity( intent );
						}
					}
					// Applies the fade transition after whichever startActivity call ran above.
					overridePendingTransition(R.anim.open_fade_in, R.anim.close_fade_out);

				}

			}
		});
		m_initThread.start();

	}


	/** アクティビティ起動時の処理です。 */
	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.d("NP_ACT", "==== nip09#onStart() ====");
	}


	/** アクティビティ復帰時の処理です。 */
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.d("NP_ACT", "==== nip09#onResume() ====");
		// 戻るボタン処理
		String packageStr = "";
		// Reloaded on each resume because the hand-off below sends the search word to the other
		// package.
		DataGlobal.searchWord = pref.getString("save_sarchword", "");
		// A pending exit finishes immediately, before any flag is reset.
		if ( DataGlobal.gameExitFlg == true ) {
			finish();
			return;
		}
		if ( (DataGlobal.gameExitFlg == true) && !DataGlobal.toHitujyunn ) {
			finish();
		}
		DataGlobal.pushBackKey = false;
		DataGlobal.liveNip09 = true;
		DataGlobal.gameExitFlg = false;

		// Chooses the preference file name by package: two named packages get their own file, and
		// every other package uses shindansendone_f.
		String packageName = getPackageName();
		if ( packageName.equals("com.belmerel.nar02am"))	// 旧Am
		{
			packageStr = "shindansendone_am";
		}else if ( packageName.equals("com.belmerel.nar02"))	// 旧N
		{
			packageStr = "shindansendone_n";
		}else												// 新0 or 新Am
		{
			packageStr = "shindansendone_f";
		}

		// とめはね追加
		if ( DataGlobal.toHitujyunn ) {
			// Cleared first so a later resume does not repeat the hand-off.
			DataGlobal.toHitujyunn = false;
			//Nyesea 分岐
			int air_nyesea = 10;
			String next01Name = "com.belmerel.nar04_f";
			String next01ClassName = "com.belmerel.nar04.nip07";
			PackageManager packageManager = this.getPackageManager();
			// Each package is probed in turn, and a later match overwrites an earlier one, so
			// nar04am wins over nar04, which wins over nar04_f. If none is installed, air_nyesea
			// stays 10 and no activity is launched below.
			try{
				packageManager.getApplicationInfo("com.belmerel.nar04_f", PackageManager.GET_META_DATA);
				air_nyesea = 0;
			}catch(PackageManager.NameNotFoundException e) {}
			try{
				packageManager.getApplicationInfo("com.belmerel.nar04", PackageManager.GET_META_DATA);
				air_nyesea = 1;
			}catch(PackageManager.NameNotFoundException e) {}
			try{
				packageManager.getApplicationInfo("com.belmerel.nar04am", PackageManager.GET_META_DATA);
				air_nyesea = 2;
			}catch(PackageManager.NameNotFoundException e) {}
			if ( air_nyesea == 0 ) {
				next01Name = "com.belmerel.nar04_f";
				next01ClassName = "com.belmerel.nar04_f.nip07";
			} else if ( air_nyesea == 1 ) {
				next01Name = "com.belmerel.nar04";
				next01ClassName = "com.belmerel.nar04.nip07";
			} else if ( air_nyesea == 2 ) {
				next01Name = "com.belmerel.nar04am";
				next01ClassName = "com.belmerel.nar04am.nip07";
			} else {	// 通常の場合NYESEAへ遷移
				next01Name = "com.belmerel.nar04";
				next01ClassName = "com.belmerel.nar04.nip07";
			}
			String sendappname="";
			try {
				sendappname = getPackageName();
			} catch (Exception e) {}
			boolean recycleNo = false;

			SharedPreferences pref = getSharedPreferences(packageStr, MODE_PRIVATE);
			pref.edit();
			// recycleNo is true when the stored recycleNo is 0 or missing, and is then written as
			// 1; any other stored value writes 0.
			if ( pref.getInt("recycleNo", 0) == 0 ) {
				recycleNo = true;
			} else {
				recycleNo = false;
			}
			String newrcycleno = String.valueOf(recycleNo ? 1 : 0);
			String dtaStr = null;
			String dtaTmp = "";
			// The file holds three lines: the search word, this package's name and the recycle
			// flag.
			dtaStr = DataGlobal.searchWord + "\n" + sendappname + "\n" + newrcycleno;
			dtaTmp += dtaStr;
			FileOutputStream outStream = null;
			try {
				// The file is written into the target package's files directory through its
				// package context. Any exception, such as a missing target, is swallowed, and the
				// launch below is still attempted.
				outStream = createPackageContext(next01Name, Context.CONTEXT_IGNORE_SECURITY).openFileOutput( "nip07data.txt", MODE_PRIVATE );
				BufferedWriter writer = new BufferedWriter( new OutputStreamWriter(outStream) );
				writer.write(dtaTmp);
				writer.close();
			} catch ( Exception e ) {
			} finally {
				if (outStream != null) {
					try { outStream.close(); } catch ( Exception e ) {}
				}
			}
			try {
				Thread.sleep(500);
			} catch ( Exception e ) {}
			// AppNo Get
			String app_vers = null;
			int app_ver = 1;
			try {
				// This app's versionCode is sent as a string extra; if the lookup fails the value
				// stays 1.
				app_ver = packageManager.getPackageInfo(getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e1) {}
			app_vers = String.valueOf(app_ver);
			// とめはね変更
			if ( air_nyesea <= 2 ) // テスト用 0 -> 2 本番時
			{
				// Starts the target activity in a new task with the word, sender name and version
				// as extras, then finishes this screen. If the start throws, this screen stays
				// open.
				Intent intent2 = new Intent();
				intent2.setAction(Intent.ACTION_MAIN);
				try{
					intent2.setClassName(next01Name, next01ClassName);
					intent2.putExtra("sarchword", DataGlobal.searchWord);
					intent2.putExtra("sendappname", sendappname);
					intent2.putExtra("sendvercode", app_vers);
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					intent2.addCategory(Intent.CATEGORY_LAUNCHER);
					startActivity(intent2);
					finish();
				}catch (Exception e){}
			}

		} else {

			// Without a hand-off, the per-package sarchword, sendappname and date_time entries are
			// reset.
			SharedPreferences pref = getSharedPreferences(packageStr, MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("sarchword", "");
			editor.putString("sendappname", "");
			editor.putLong("date_time", 0);
			editor.commit();


		}
		//とめはね追加終わり
	}


	/** アクティビティ一時停止時の処理です。 */
	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.d("NP_ACT", "==== nip09#onPause() ====");

		// プリファレンスからの読み込み
		if( pref == null ) {
			// onCreate can return before pref is assigned, so it is loaded here when still null.
			pref = getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
		}
		// エディタオープン
		SharedPreferences.Editor editor = pref.edit();
		try {
			// Measured only while the stored height is 0. On API 24 and below it is stored as 0,
			// so the measurement repeats on each pause there.
			if( DataGlobal.statusBarHeight == 0 ) {
				Rect rect = new Rect();
				View v = getWindow().getDecorView();
				v.getWindowVisibleDisplayFrame(rect);
				if ( Build.VERSION.SDK_INT > 24 ) {
					DataGlobal.statusBarHeight = rect.top;
				} else {
					DataGlobal.statusBarHeight = 0;
				}
				LogUtil.d("NP", "nip08 DataGlobal.statusBarHeight = "+DataGlobal.statusBarHeight);
				editor.putInt("statusBarHeight", DataGlobal.statusBarHeight);
				editor.commit();
			}
		}catch(Exception e) {}

		// 戻るボタン処理
		DataGlobal.pushBackKey = false;
		DataGlobal.liveNip09 = true;
		DataGlobal.gameExitFlg = false;

		// エディタに保存
		if( start_top == true ) {
			// Cleared first so that the writes below happen only on the first pause of this
			// instance.
			start_top = false;

			editor.putBoolean("all_to_top", all_to_top);
			editor.putBoolean("logo_to_top", true);

			editor.putInt("firstStart", firstStart);
			editor.putString("save_device_id_hash", save_device_id_hash);

			// オプション値
			if(firstSave == false && save_currentNo <= 2) {

				//セーブデータを読み込み
				try {
					// Reached only when the settings were never copied and the stored version is 2
					// or less. For example, a fresh install with save_currentNo 0 migrates, while
					// one already at 32 does not.
					DataGlobal.saveData = new DataSave();
					DataGlobal.saveData.loadConfig(getApplicationContext());

					DataSave.ConfigData config = DataGlobal.saveData.config;

					editor.putString("save_device_id_hash", config.device_id_hash);
					editor.putInt(  "save_pen_color", config.pen_color );
					editor.putInt(  "save_pen_width", config.pen_width );
					editor.putBoolean("save_pen_se", config.enable_pen_se );
					editor.putBoolean("save_se", config.enable_se );
					editor.putBoolean("save_shake_erase", config.enable_shake_erase );
					editor.putBoolean("save_auto_detect", config.enable_auto_detect );
					editor.putInt(  "save_level", config.detect_level );
					editor.putBoolean("global_save_se", DataGlobal.global_save_se );		//SEオン、オフ時

					firstSave = true;
				} catch (Exception e) {}
			}

			// Stored as true even when the migration threw, so the next launch does not retry it.
			editor.putBoolean("save_firstSave", true);
			save_currentNo = CURRENTNO;
			editor.putInt(  "save_currentNo", save_currentNo );

			editor.putBoolean("save_amazon", DataGlobal.amazon);
			editor.putBoolean("save_au_tab", DataGlobal.au_tab);
			editor.putBoolean("save_tabadwidth", DataGlobal.tabAdWidth);

			editor.commit();
		}
	}


	/** アクティビティ停止時の処理です。 */
	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.d("NP_ACT", "==== nip09#onStop() ====");
	}


	/** アクティビティ破棄時の処理です。 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.d("NP_ACT", "==== nip09#onDestroy() ====");
		// A duplicate launch built nothing, so it leaves the running instance's shared data alone.
		if ( duplicateInstance ) {
			return;
		}
		DataGlobal.liveNip09 = false;
		
		if ( m_initThread != null ) {
			try {
				// Waits up to ten seconds for the logo thread to end before the shared data it
				// reads is released.
				m_initThread.join(10000);
			} catch ( Exception e ) {
			}
			m_initThread = null;
		}

		if ( m_handler != null ) {
			m_handler.release();
			m_handler = null;
		}

		// Releases the same static holders that onCreate cleared at startup.
		DataQuiz.release();
		DataGlobal.release();

		DataWordShot.release();

		// とめはね追加
		DataYoji_a.release();
		DataBunkai.release();
		
		SoundManager.release();		
	}
	
	
	
	/** アクティビティの状態を保存します。 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/** アクティビティ復元時に前回の状態を復元します。 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	
	 @Override
	 public void onWindowFocusChanged(boolean hasFocus) {
		 super.onWindowFocusChanged(hasFocus);

		 // Each time the window gains focus, the status bar height is measured again and stored,
		 // replacing the value from onPause.
		 if ( hasFocus == true ) {
			 try {
				 if( pref == null ) {
					 pref = getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
				 }
				 // エディタオープン
				 SharedPreferences.Editor editor = pref.edit();
				 Rect rect = new Rect();
				 View v = getWindow().getDecorView();
				 v.getWindowVisibleDisplayFrame(rect);
				 if ( Build.VERSION.SDK_INT > 24 ) {
					 DataGlobal.statusBarHeight = rect.top;
				 } else {
					 DataGlobal.statusBarHeight = 0;
				 }
				 LogUtil.d("NP", "nip08 DataGlobal.statusBarHeight = "+DataGlobal.statusBarHeight);
				 editor.putInt("statusBarHeight", DataGlobal.statusBarHeight);
				 editor.commit();
			 } catch ( Exception e ) {
			 }
			 // Shows the logo layout size and status bar height in the debug text, whose container
			 // onCreate made invisible.
			 int layoutWidth = logoFrameLayout.getWidth();
			 int layoutHeight = logoFrameLayout.getHeight();
			 debugTextView2.setText("LayoutW:"+layoutWidth+" H:"+layoutHeight+" status:"+DataGlobal.statusBarHeight);
		 }

	}
	 
	 
	/** 
	 * タッチイベントの処理を行います。
	 * 
	 * @param event
	 * @return boolean
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Consumes every touch, so taps on the logo screen have no effect.
		return true;
	}


}
