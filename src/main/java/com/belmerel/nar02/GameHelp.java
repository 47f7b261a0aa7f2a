/*
 * Runs the help screen: init looks up the back button, label and WebView, adjusts text sizes for
 * particular screen metrics, loads the button sound and, on au_tab devices, renders rotated text
 * bitmaps for a portrait-use prompt. resume sizes the buttons from the shorter screen side, loads
 * one of three bundled manual pages and attaches the touch handler whose back hit-test leads to
 * onClickBtnMenuBack and the top activity. On au_tab devices, setSensorStart registers for
 * accelerometer and magnetic readings and starts a 250 ms ticker thread. onSensorChanged detects
 * landscape holding and shows or hides the prompt overlay through m_handler, and the ticker's
 * land_count delays the hide. While the overlay is shown the static runprogram_tate flag makes the
 * touch handler swallow every touch, and stop, sleep, setSensorStop and release clear tatetate to
 * end the ticker.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.os.Build;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Extends GameBase, which supplies m_activity and m_handler, and implements SensorEventListener
 * itself so it can be registered directly with the SensorManager.
 */
public class GameHelp extends GameBase implements SensorEventListener{
	
	private 	SensorManager 						mSensorManager;
	private 	UtilCalculate 						m_UtilCalculate;							// 計算
	/**
	 * Sound ids returned by SoundPool.load go into m_sounds; index 0 is the back-button effect
	 * played in onClickBtnMenuBack.
	 */
	private SoundPool m_soundPool;					// サウンドプール
	private int MAX_SOUND_COUNT = 1;				// ロードするサウンド数(effect分)
	private int[] m_sounds = new int[MAX_SOUND_COUNT];

	/**
	 * Static, so it is shared by every GameHelp instance; true while the landscape overlay is
	 * shown, during which onMenuButtonTouchEvent consumes each touch without acting.
	 */
	public static boolean 		runprogram_tate = false;
	private float[] 			inR;
	private float[] 			outR;
	private float[] 			inclinationMatrix;
	private float[] 			orientationValues;
	private float[] 			accelerometerValues;
	private float[] 			magneticValues;
	/**
	 * Smoothed accelerometer X and Y used by the fallback orientation test in onSensorChanged.
	 */
	private float 				accelerometerValues_0 = 0;
	private float 				accelerometerValues_1 = 0;
	/**
	 * Azimuth, pitch and roll in whole degrees from the last rotation-matrix solve; with the
	 * starting values of 1 they do not match the fallback pattern tested in onSensorChanged before
	 * any reading arrives.
	 */
	private float 				accel_x = 1;
	private float 				accel_y = 1;
	private float 				accel_z = 1;
	private int 				accel_z_add = 0;								// 補正値
	private float 				current_accel_z = 0;								// 今のZ
	/**
	 * Counts landscape events toward showing the overlay, which appears once it passes 20.
	 */
	private int 				dylaycount = 0;
	private Button 				btnHelpBack, btnHelpRight;							// ボタン
	private TextView 			txtHelpLabel;										// ラベル
	private boolean 			land_on = false;									// 横向き
	/**
	 * Incremented every 250 ms by the tateThread loop and reset to 0 when the overlay is shown, so
	 * a hide needs at least two ticks.
	 */
	private int 				land_count = 0;
	private boolean 			rightangle = true;									// 右か左か
	private boolean 			tatetate = true;									// 向き監視スレッド実行中か
	private boolean 			saverightangle = true;								// 回転保存用
	private boolean 			seijyou = true;  									// 正常
	private boolean 			zenkaihyouji = true;								// 前回表示
	private boolean 			activdialog = false;								// 他がアクティブか	
	private View 				viewTop;											// ヘルプ画面
	private WebView 			webHelp;											// webView
	private ImageView 			viewtateinfo_r1;									// view
	private ImageView 			viewtateinfo_r2;									// view
	private ImageView 			viewtateinfo_l1;									// view
	private ImageView 			viewtateinfo_l2;									// view
	private ImageView 			viewtateinfo_back;									// view
	/**
	 * Volatile because the ticker thread compares itself with this field on every pass; replacing
	 * or clearing it ends the old loop.
	 */
	private volatile Thread 				m_tateThread;										// Thread
	/**
	 * Field initializers run after the GameBase constructor returns, so this lookup uses whatever
	 * m_activity holds by then.
	 */
	private View 				viewMenu = m_activity.findViewById(R.id.view_menu_touch);	// メニュー View
	private boolean 			enableViewMenu;										// メニュー有効無効
	private int 				menuClickNo;										// メニュー番号
	/**
	 * Hit rectangles for the menu, built lazily by initRectButtons; MENU_BTN_BACK is its only
	 * index.
	 */
	private Rect 				rectButtons[];										// メニュー領域
	private static final int 	MENU_BTN_BACK = 0;									// 定数 戻る
	private Matrix 				mtx;												// マトリックス
	private static final int 	MATRIX_SIZE = 16;

	/**
	 * init runs once here, so view lookups and the overlay bitmaps are built at construction.
	 */
	public GameHelp(Activity activity, NPHandler handler) {
		super(activity, handler);
		init();
    }
	
    @Override
    public void init() {
    	// メニュー変数初期化
		menuClickNo = -1;
		enableViewMenu = true;
		
		// その他
		viewTop     = m_activity.findViewById(R.id.help);
		btnHelpBack = (Button) m_activity.findViewById(R.id.btn_help_back);
		btnHelpRight = (Button) m_activity.findViewById(R.id.button2_invisible);
		webHelp     = (WebView) m_activity.findViewById(R.id.web_help);
		txtHelpLabel = (TextView) m_activity.findViewById(R.id.text_help_label);
		
		// These screen-specific text sizes are in dip; resume later calls buttonSizeSetting, which
		// sets both views' text sizes again.
		if (DataGlobal.screenSizeH == 3 && DataGlobal.densityDpi == 1) {
			btnHelpBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30f);
			txtHelpLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30f);
		}

		// Load failures are swallowed, which can leave m_soundPool null and m_sounds[0] at 0;
		// playback is also wrapped in try, so the back action still proceeds.
		try {
			m_soundPool = new SoundPool(MAX_SOUND_COUNT, AudioManager.STREAM_MUSIC, 0);
			m_sounds[0] = m_soundPool.load(m_activity,R.raw.wav_se_botan,1);
		} catch(Exception e) {}

		if (DataGlobal.sizeXHDPI && DataGlobal.screenSizeH == 4 && DataGlobal.densityDpi == 3) {
			if(DataGlobal.sizeXHDPI480) {
				
			}
		}
		if (!DataGlobal.sizeXHDPI && DataGlobal.screenSizeH == 4 && DataGlobal.densityDpi == 2) {
			btnHelpBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30f);
			txtHelpLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30f);
		}
		if (DataGlobal.screenSizeH == 5 && DataGlobal.densityDpi == 1) {
			btnHelpBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30f);
			txtHelpLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30f);
		}

		if (DataGlobal.screenSizeH == 3 && DataGlobal.densityDpi == 3) {
			btnHelpBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f);
			txtHelpLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f);
		}

		if (DataGlobal.sizeXXHDPItab && DataGlobal.screenWidth > 1250) {
			btnHelpBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30f);
			txtHelpLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30f);
		}

		if (DataGlobal.displayScaledDensity == 1 && DataGlobal.screenWidth == 600 && DataGlobal.screenHeight > 970) {
			btnHelpBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30f);
			txtHelpLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30f);
		}

		// Amazon端末向けの文字サイズ調整
		if (DataGlobal.amazon) {
			if (DataGlobal.screenWidth == 800 && DataGlobal.screenHeight == 1280) {
			} else if (DataGlobal.screenWidth == 1200 && (DataGlobal.screenHeight > 1800 && DataGlobal.screenHeight < 1950) && DataGlobal.displayScaledDensity == 2) {
				btnHelpBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30f);
				txtHelpLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30f);
			} else if (DataGlobal.screenWidth == 600) {
				float screenHeight = DataGlobal.screenHeight;
			}
		}

		// テキストにロングクリックの無効化
		webHelp.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
			});

		// 縦横設定
		if(DataGlobal.au_tab) {
			viewtateinfo_r1 = (ImageView) m_activity.findViewById(R.id.img_tate_info_r1);
			viewtateinfo_r2 = (ImageView) m_activity.findViewById(R.id.img_tate_info_r2);
			viewtateinfo_l1 = (ImageView) m_activity.findViewById(R.id.img_tate_info_l1);
			viewtateinfo_l2 = (ImageView) m_activity.findViewById(R.id.img_tate_info_l2);
			viewtateinfo_back = (ImageView) m_activity.findViewById(R.id.img_tate_info_back);
			// 文字サイズ
			int	info_back_h = 24;
			if(DataGlobal.screenWidth == 1200&& DataGlobal.screenHeight == 1824 && DataGlobal.displayScaledDensity == 2) {
				info_back_h = 42;
			}
			if(DataGlobal.screenWidth ==1600 && DataGlobal.screenHeight <= 2560 && DataGlobal.screenHeight >= 2460 && DataGlobal.displayScaledDensity == 2) {
				info_back_h = 42;
			}
			// 初期化
			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);
			paint.setTextSize(info_back_h);
			Rect bounds = new Rect();
			paint.getTextBounds("このアプリは", 0, 6, bounds);
			Paint.FontMetrics fontMetric = paint.getFontMetrics();
			// The bitmap is the measured text width plus 2 by the font's top-to-bottom height plus
			// 2; drawing at x 1 with the baseline at |ascent|+1 leaves a 1-pixel margin around the
			// glyphs.
			float txtxpos = paint.measureText("このアプリは") + 2;
			float txtypos = Math.abs(fontMetric.top) + fontMetric.bottom + 2;
			Bitmap bitmap = Bitmap.createBitmap((int) txtxpos, (int) txtypos, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawText("このアプリは", 1, (Math.abs(fontMetric.ascent) + 1), paint);
			int mImageXSize = bitmap.getWidth();
			int mImageYSize = bitmap.getHeight();
			// 縦画面の文字
			paint.getTextBounds("縦画面でご利用ください", 0, 11, bounds);
			fontMetric = paint.getFontMetrics();
			txtxpos = paint.measureText("縦画面でご利用ください") + 2;
			txtypos = Math.abs(fontMetric.top) + fontMetric.bottom + 2;
			Bitmap bitmap2 = Bitmap.createBitmap((int) txtxpos, (int) txtypos, Bitmap.Config.ARGB_8888);
			Canvas canvas2 = new Canvas(bitmap2);
			canvas2.drawText("縦画面でご利用ください", 1, (Math.abs(fontMetric.ascent) + 1), paint);
			int mImageXSize2 = bitmap2.getWidth();
			int mImageYSize2 = bitmap2.getHeight();
			// Each source bitmap is copied through a rotation, +90 degrees for the r1/r2 images
			// and -90 for l1/l2, giving each landscape side its own orientation of both lines.
			mtx = new Matrix();
			mtx.reset();
			mtx.postRotate(90, (DataGlobal.screenWidth/3),(DataGlobal.screenHeight/3));
			Bitmap myBitmap = Bitmap.createBitmap(bitmap, 0, 0, mImageXSize, mImageYSize, mtx, true);
			viewtateinfo_r1.setImageBitmap(myBitmap);
			mtx.reset();
			mtx.postRotate(90, (DataGlobal.screenWidth/3),(DataGlobal.screenHeight/3));
			Bitmap myBitmap2 = Bitmap.createBitmap(bitmap2, 0, 0, mImageXSize2, mImageYSize2, mtx, true);
			viewtateinfo_r2.setImageBitmap(myBitmap2);
			mtx.reset();
			mtx.postRotate(-90, (DataGlobal.screenWidth/3),(DataGlobal.screenHeight/3));
			Bitmap myBitmap1 = Bitmap.createBitmap(bitmap, 0, 0, mImageXSize, mImageYSize, mtx, true);
			viewtateinfo_l1.setImageBitmap(myBitmap1);
			mtx.reset();
			mtx.postRotate(-90, (DataGlobal.screenWidth/3),(DataGlobal.screenHeight/3));
			Bitmap myBitmap3 = Bitmap.createBitmap(bitmap2, 0, 0, mImageXSize2, mImageYSize2, mtx, true);
			viewtateinfo_l2.setImageBitmap(myBitmap3);
			mtx.reset();
			// The back image reuses the left-rotated first line but starts fully transparent
			// through setAlpha(0).
			viewtateinfo_back.setImageBitmap(myBitmap1);
			viewtateinfo_back.setAlpha(0);
			// activdialog must be false for onSensorChanged to count landscape events toward
			// showing the overlay.
			activdialog = false;	
		}
    }
    
    @Override
    public void resume() {
    	// Button sizes depend on current screen metrics, so they are recomputed on every resume.
    	buttonSizeSetting();
		try {
			// テキストのズームを固定する
			if (Build.VERSION.SDK_INT >= 14){
				webHelp.getSettings().setTextZoom(100);
			}
		} catch(Exception e) {}
	    // Tablet mode loads manual_mdpi.html when densityDpi is 1 and manual_htab.html otherwise;
	    // every other device gets manual_std.html.
	    if (DataGlobal.isTabletMode) {
	        if(DataGlobal.densityDpi == 1) {
	        	// MDPI
	        	   LogUtil.d("NP", "LoadManualHTML - MDPI");
	        	   webHelp.loadUrl("file:///android_asset/help/manual_mdpi.html");

	        } else {
	        	   LogUtil.d("NP", "LoadManualHTML - HTAB");
	        	   webHelp.loadUrl("file:///android_asset/help/manual_htab.html");
	        }
	    } else {
	        // スタンダードＨＴＭＬを読み込み
	        LogUtil.d("NP", "LoadManualHTML - STD");
	        webHelp.loadUrl("file:///android_asset/help/manual_std.html");
	    }
	    
		// Resetting the click index and attaching the listener here pairs with stop, which removes
		// the listener.
		menuClickNo = -1;
		// ボタンイベント
		viewMenu.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return onMenuButtonTouchEvent(v, event);
			}
		});    	
    }

    @Override
    public void start() {
    	
    }

	@Override
	public void stop() {
		// ボタンイベントを解除
		viewMenu.setOnTouchListener(null);	
    	// Stops sensor delivery and clears tatetate so the ticker loop exits after its current
    	// sleep, within about 250 ms.
    	if (DataGlobal.au_tab){
    		mSensorManager.unregisterListener(this);
    	}
		tatetate = false;
		
	}
    
    @Override
    public void sleep() {
		// Hides the help view as well as stopping sensors; unlike setSensorStop it leaves
		// mSensorManager set, so a later setSensorStart will not register again.
		viewTop.setVisibility(View.GONE);
		if (DataGlobal.au_tab) {
			if(mSensorManager != null) {
				mSensorManager.unregisterListener(this);
			}
		}
		tatetate = false;
    }
    /**
     * 解放
     */
    @Override
    public void release() {
        super.release();
        // WebView.destroy frees the page; System.gc only requests a collection.
        try {
        	webHelp.destroyDrawingCache();
        	webHelp.destroy();
            System.gc();
        } catch(Exception e) { }
        if(m_soundPool != null) {
			// サウンド解放
        	try {
        		m_soundPool.release();
        	} catch(Exception e) { }
        }
        try {
            // センサー解放
        	if (DataGlobal.au_tab) {
        		if(mSensorManager != null) {
        			mSensorManager.unregisterListener(this);
        		}
			viewtateinfo_r1.destroyDrawingCache();
			viewtateinfo_r2.destroyDrawingCache();
			viewtateinfo_l1.destroyDrawingCache();
			viewtateinfo_l2.destroyDrawingCache();
			viewtateinfo_back.destroyDrawingCache();

        	}
        } catch(Exception e) { }
        // Clearing m_tateThread, together with tatetate=false below, makes the ticker's loop
        // condition fail so the thread ends after its current sleep.
        try {
        	if(m_tateThread != null) {
        		m_tateThread = null;
        	}
        } catch(Exception e) { }
        tatetate = false;
    }
	
	/**
	 * Hit-tests ACTION_DOWN against rectButtons and remembers the index; returning false for a
	 * miss or a disabled menu leaves the gesture unconsumed, so the matching ACTION_UP is not
	 * delivered here. An ACTION_UP after a DOWN on the back area fires the back action wherever
	 * the finger lifts.
	 */
	private boolean onMenuButtonTouchEvent(View v, MotionEvent event) {		// メニューボタンタッチイベント処理
		// While the landscape overlay is up, every touch is consumed with no action.
		if(runprogram_tate){return true;}
		int x = (int)event.getX();											// タッチ座標X
		int y = (int)event.getY();											// タッチ座標Y
		int acction = event.getAction();									// アクション
		if(acction == MotionEvent.ACTION_DOWN){								// 押下
			if (!enableViewMenu) return false;
			// Rectangles are built from the button's on-screen bounds at the first touch and
			// reused afterwards.
			if(rectButtons == null) initRectButtons();						// 領域チェック
			int i;
			int rectLength = rectButtons.length;
			for(i=0; i<rectLength; i++) {
				Rect r = rectButtons[i];
				// Edges are inclusive; the loop stops at the first match, so i equals rectLength
				// when nothing was hit.
				if (r.left<=x && r.top<=y && r.right>=x && r.bottom>=y)
					break;
			}
			if(i<rectLength) menuClickNo = i;								// クリック番号更新
			else menuClickNo = -1;
			if(menuClickNo != MENU_BTN_BACK) return false;
			btnHelpBack.setPressed(true);									// 押下
			return true;
		} else if(acction == MotionEvent.ACTION_UP && menuClickNo == MENU_BTN_BACK) {
			onClickBtnMenuBack();											// タップした時
			return true;
		}
		return false;
	}
	
	/**
	 * Clearing enableViewMenu makes later ACTION_DOWN events return false, so a second tap during
	 * the transition is ignored.
	 */
	public void onClickBtnMenuBack() {							// ヘルプ画面の戻るを押した時
		enableViewMenu = false;
    	// The effect plays only when SoundStatusResult reports true, global_save_se is set and
    	// isSoundStatusResult is false.
    	if (SoundStatus.SoundStatusResult(this.m_activity) && DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
    		// 効果音が有効な場合のみ鳴らす
    		try {
    			m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
    		} catch(Exception e) { }
    	}
		// Opens nip09_top with the left-in/right-out transition and finishes this activity, so it
		// leaves the back stack.
		Intent intent = new Intent(m_activity.getApplicationContext(), nip09_top.class);
		m_activity.startActivity(intent);										// トップ画面に
		m_activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
		m_activity.finish();
	}
	
	/**
	 * Takes the back button's global visible bounds and widens them by 10 px on each side, e.g.
	 * 100,200-300,260 becomes 90,190-310,270; when the flag checked below is set, the bounds are
	 * re-read and grown by 40 left, 40 top, 30 right and 10 bottom instead.
	 */
	public void initRectButtons() {
		rectButtons = new Rect[1];
		rectButtons[0] = new Rect();
		btnHelpBack.getGlobalVisibleRect(rectButtons[0]);
		rectButtons[0].left   -= 10;
		rectButtons[0].top    -= 10;
		rectButtons[0].right  += 10;
		rectButtons[0].bottom += 10;
		if (DataGlobal.amazon) {
			btnHelpBack.getGlobalVisibleRect(rectButtons[0]);
			rectButtons[0].left   -= 40;
			rectButtons[0].top    -= 40;
			rectButtons[0].right  += 30;
			rectButtons[0].bottom += 10;
		}
	}

	/**
	 * Sizes everything from the shorter screen side: on 1080x1920 the width is 1080, the button
	 * base is 180 by 100 (180 / 1.8), and margins are 6 times the scaled density. Text sizes come
	 * from UtilCalculate, using four button widths for the label and one for the back button.
	 */
	private void buttonSizeSetting() {
		LogUtil.d("NP", "==== GameTop#buttonSizeSetting START ====");
		if(m_UtilCalculate == null) {
			m_UtilCalculate = new UtilCalculate();
		}
		int width = (int) DataGlobal.screenWidth;
		if(DataGlobal.screenWidth > DataGlobal.screenHeight) {
			width = (int) DataGlobal.screenHeight;
		}
		int width_button_cal = (int) ( width / 6);			// ボタンの幅の基準値
		int height_button_cal = (int) (width_button_cal / 1.80f);
		// 文字サイズを変更。
		float freeB = 11.5f;
		float freeS = 3.5f;
		float freeN = 2.0f;
		float freeL = 23.5f;
		// Applies the IPAX0208Gothic typeface held in DataGlobal to the button and the label.
		if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
			btnHelpBack.setTypeface(DataGlobal.IPAX0208Gothic);
			txtHelpLabel.setTypeface(DataGlobal.IPAX0208Gothic);
	    }
		int free_margin = (int)(DataGlobal.displayScaledDensity * 6);
		int free_maintxtsize_cal = m_UtilCalculate.utcTextSizeCalculate(0, (width_button_cal*4), freeB);
		int free_tbtxtsize_cal = m_UtilCalculate.utcTextSizeCalculate(0, width_button_cal, freeS);
		int free_filetxtsize_cal = m_UtilCalculate.utcTextSizeCalculate(0, width_button_cal, freeN);
		int free_backtxtsize_cal = m_UtilCalculate.utcTextSizeCalculate(1, width_button_cal, freeL);
		// 戻るボタン
		LinearLayout.LayoutParams lp_btn = new LinearLayout.LayoutParams(width_button_cal,height_button_cal);
		lp_btn.setMargins(free_margin, free_margin, free_margin, free_margin);
		LinearLayout.LayoutParams lpb_btn = new LinearLayout.LayoutParams(width_button_cal * 2,height_button_cal);
		lpb_btn.setMargins(free_margin, free_margin, free_margin, free_margin);
		btnHelpBack.setLayoutParams(lp_btn);

		btnHelpBack.setTextSize(free_tbtxtsize_cal);										// 文字サイズを変更。

		// btnHelpRight shares the back button's LayoutParams object, so it gets the same size and
		// margins.
		btnHelpRight.setLayoutParams(lp_btn);

		txtHelpLabel.setTextSize(free_maintxtsize_cal);
	}
	/**
	 * センサーをスタートする
	 */
	public void SenserStart() {
		// Registers this listener for every accelerometer and magnetic sensor in the list at
		// SENSOR_DELAY_UI, then allocates the 16-element matrices and 3-element vectors used by
		// onSensorChanged and resets smoothing, counters and overlay visibility.
		mSensorManager = (SensorManager) m_activity.getSystemService(Context.SENSOR_SERVICE);
		// センサー一覧の取り出し
		List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);
		for (Sensor sensor : sensors) {
			if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				// 磁気センサーを取得
				mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
			}
			if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				// 加速度センサーを取得
				mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
			}
		}
		inR = new float[16];
		outR = new float[16];
		inclinationMatrix = new float[16];
		orientationValues = new float[3];
		magneticValues = new float[3];
		accelerometerValues = new float[3];
		try {
			runprogram_tate = false;
			accel_x = 1;
			accel_y = 1;
			accel_z = 1;
			current_accel_z = 0;
			current_accel_z = 0;
			accelerometerValues[0] = 0;
			accelerometerValues[0] = 0;
			accelerometerValues_0 = 0;
			accelerometerValues_1 = 0;
			dylaycount = 0;
			land_on = false;
			// 横表示
			m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
		} catch(Exception e) { }
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			// clone keeps a private copy, because the framework may reuse the event's values
			// array.
			accelerometerValues = event.values.clone();
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			magneticValues = event.values.clone();
			break;
		}
		// Once both vectors exist, the rotation matrix is remapped with AXIS_X and AXIS_Z, and
		// getOrientation yields azimuth, pitch and roll in radians.
		if( magneticValues != null && accelerometerValues != null) {
			// 加速度センサーと磁気センサーのデータを元に現在の傾きを取得
			SensorManager.getRotationMatrix(inR, inclinationMatrix, accelerometerValues, magneticValues);
			
			// IN R (X:E/W, Y:N/S, Z:U/D)
			// OUT R(X:W/E, Y:S/N, Z:U/D)
			SensorManager.remapCoordinateSystem(inR, SensorManager.AXIS_X, SensorManager.AXIS_Z, outR);
			
			// 現在の傾きを表す回転行列から、デバイスの向きを計算
			// 返されるのは順に[0]：方位、[1]：傾き、[2]：回転
			SensorManager.getOrientation(outR, orientationValues);
			
			// ラジアン値を度数法に変換
			accel_x = radianToDegree(orientationValues[0]);
			accel_y = radianToDegree(orientationValues[1]);
			accel_z_add = 0;
			float before_z = radianToDegree(orientationValues[2]);
			// On MZ604, a roll strictly between -180 and -90 gets +270 (e.g. -120 becomes 150),
			// and any other roll gets -90 (e.g. 30 becomes -60); other devices keep the raw roll.
			if(DataGlobal.MZ604) {
				if(before_z < -90 && before_z > -180) {
					accel_z_add = 270; // ln
				} else {
					accel_z_add = -90;
				}
			} else {
				accel_z_add = 0;	// pt
			}
			accel_z = (float)before_z + accel_z_add;
		}
		// ヘルプ画面イベント reset
		land_on = false;
		// This is a blend of 0.7 old and 0.3 new. Because the end of this method stores the raw
		// readings into these fields, the old part is the previous event's raw value, e.g.
		// previous 10 and current 0 give 7.
		accelerometerValues_0 = (float) ((double)accelerometerValues_0 * 0.7 + (double)accelerometerValues[0] * 0.3);			// 前回座標を当適用させる
		accelerometerValues_1 = (float) ((double)accelerometerValues_1 * 0.7 + (double)accelerometerValues[1] * 0.3);			// 前回座標を当適用させる
		current_accel_z = (float) ((double)current_accel_z * 0.7 + (double)accel_z * 0.3);										// 回転補正値
		if (m_handler == null) {
			m_handler = new NPHandler(m_activity);
		}

		// With that exact angle pattern, raw accelerometer X and Y decide instead. seijyou flips
		// with hysteresis: smoothed X above defpow clears it and below -defpow sets it, where
		// defpow is 6, or 5 when the Z reading is at least 6.
		if(accel_z == 0 && accel_y == 0 && accel_x == -181) { // 向きが取れない場合は加速度で判定
			int defpow = 6;
			if(accelerometerValues[2] >= 6) {
				defpow = 5;
			}
			if(accelerometerValues_0 > defpow) {
				if(seijyou) {
					seijyou = false;
				}
			} else if (accelerometerValues_0 < -defpow) {
				if(!seijyou) {
					seijyou = true;
				}
			}
			// Smoothed Y beyond ±7 counts as landscape; rightangle is Y>7 while seijyou holds and
			// Y<-7 otherwise, whatever the sign of X.
			if (accelerometerValues_1 > 7 || accelerometerValues_1 < -7) {
				land_on = true;
				if(seijyou) {
					if(accelerometerValues_0 < 0) {
						if (accelerometerValues_1 < -7) {
							rightangle = false;
						}
						if (accelerometerValues_1 > 7) {
							rightangle = true;
						}
					} else {
						if (accelerometerValues_1 < -7) {
							rightangle = false;
						}
						if (accelerometerValues_1 > 7) {
							rightangle = true;
						}
					}
				} else if(!seijyou){
					if(accelerometerValues_0 < 0) {
						if (accelerometerValues_1 < -7) {
							rightangle = true;
						}
						if (accelerometerValues_1 > 7) {
							rightangle = false;
						}
					} else {
						if (accelerometerValues_1 < -7) {
							rightangle = true;
						}
						if (accelerometerValues_1 > 7) {
							rightangle = false;
						}
					}
				}
				// While the overlay from the last detection is still up, the saved side overrides
				// the new one, so the overlay stays on the same side.
				if(zenkaihyouji) {
					if(saverightangle) {
						rightangle = true;
					} else {
						rightangle = false;
					}	
				}
			}
		} else if (current_accel_z > 70 && current_accel_z < 110 && accel_y < 60 && accel_y > -60 ) {
			// 横左置き
			land_on = true;
			rightangle = false;
		} else if (current_accel_z > -110 && current_accel_z < -70 && accel_y < 60 && accel_y > -60 ) {
			// 横右置き
			land_on = true;
			rightangle = true;
		}
		// dylaycount resets only when the overlay is shown or hidden, so non-landscape events
		// while land_count is at most 1 do not restart the count.
		if( land_on && !activdialog) {
			dylaycount++;
			// 20回続いたら表示
			if(dylaycount > 20) {
				runprogram_tate = true;
				try {
					if(rightangle) {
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
				} catch(Exception e) { }
				// Resetting land_count makes a hide wait for at least two ticker passes, about 500
				// ms; saverightangle and zenkaihyouji feed the side lock above.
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
			// Hides the overlay and releases touch once the device is out of landscape and the
			// ticker has run at least twice since the overlay was shown.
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
				} catch(Exception e) { }
				dylaycount = 0;
			}
		}
		accelerometerValues_0 = accelerometerValues[0];
		accelerometerValues_1 = accelerometerValues[1];
		current_accel_z = accel_z;
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	/**
	 * Floors instead of truncating, so -0.5 rad (-28.6 degrees) gives -29 while 0.5 rad gives 28.
	 */
	int radianToDegree(float radian) {		// ラジアンを度に変換
		return (int)java.lang.Math.floor(Math.toDegrees(radian));
	}	
	/**
	 * Starts the ticker that raises land_count every 250 ms, wrapping from 101 back to 5 so it
	 * stays above the hide threshold of 1 without growing. Clearing m_tateThread first makes any
	 * earlier ticker fail its identity check and stop.
	 */
	public void tateThread() { 			// 回転製御
		try {
			m_tateThread = null;
		} catch(Exception e) {
			runprogram_tate = false;
			try {
				m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
			} catch(Exception e1) { }
		}
		m_tateThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// 向きの変動判断
				while (tatetate && m_tateThread == Thread.currentThread()) {
					land_count++;
					// 100を超えたら5に戻す
					if (land_count > 100) {
						land_count = 5;
					}
					// An interrupted sleep hides the overlay and releases touch, but the loop
					// keeps running while its condition holds.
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
						} catch(Exception e1) { }
					}
				}
			}
		});
		m_tateThread.start();
	}    
	
	/**
	 * Runs only on au_tab devices and only while mSensorManager is null, so a second call neither
	 * registers again nor starts another ticker; tatetate is set before tateThread because
	 * otherwise the new loop would exit at once.
	 */
	public void setSensorStart(){			// センサースタート
		if(DataGlobal.au_tab){
			if(m_activity != null) {
				if(mSensorManager == null) {
					tatetate = true;
					runprogram_tate = false;
					SenserStart();
					tateThread();
				}
			}
		}
	}
	/**
	 * Hides the overlay, releases touch and unregisters; nulling mSensorManager lets a later
	 * setSensorStart run again, and tatetate is cleared on every device so any ticker loop ends.
	 */
	public void setSensorStop(){
		if(DataGlobal.au_tab){
			runprogram_tate = false;			
			try {
				m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
			} catch(Exception e1) { }
			if(mSensorManager != null){
				mSensorManager.unregisterListener(this);
				mSensorManager = null;
			}
		}
		tatetate = false;			
	}
}
