/*
 * Shows a license page whose HTML is loaded into a WebView, with a back button that plays a click
 * sound and moves to the config activity. When the au_tab flag is set, it also watches
 * accelerometer and magnetic sensors and, once the device has stayed turned sideways long enough,
 * shows a rotated notice asking for portrait use. Sensor callbacks decide whether and which side
 * the notice appears on; a background counter thread supplies the timing that hides it again.
 * setSensorStart and setSensorStop bracket that work, and runprogram_tate, while true, makes the
 * touch handler swallow every touch.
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
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GameLicense extends GameBase
    implements SensorEventListener
{

	/**
	 * Length of the 4x4 rotation and inclination matrices passed to
	 * SensorManager.getRotationMatrix and remapCoordinateSystem.
	 */
	private static final int MATRIX_SIZE = 16;

	private int MAX_SOUND_COUNT = 1;

	private SoundPool m_soundPool;
	private int[] m_sounds = new int[1];

	private SensorManager mSensorManager;
	private float[] accelerometerValues;
	private float[] magneticValues;
	private float[] inR;
	private float[] outR;
	private float[] inclinationMatrix;
	private float[] orientationValues;
	
	/**
	 * Orientation angles in whole degrees (azimuth, pitch, roll) from onSensorChanged; reset to 1
	 * in SenserStart.
	 */
	private float accel_x = 1;
	private float accel_y = 1;
	private float accel_z = 1;
	
	/**
	 * Set per sensor event when the device counts as sideways; counted up by dylaycount until the
	 * notice shows.
	 */
	private boolean land_on = false;
	/**
	 * Ticks of the counter thread, one per 250 ms, reset to 0 each time the notice is shown; the
	 * notice can only hide after more than one tick.
	 */
	private int land_count = 0;
	/**
	 * Chooses the notice side: true shows the r1/r2 images, false the l1/l2 images.
	 */
	private boolean rightangle = true;
	private boolean tatetate = true;
	private boolean saverightangle = true;
	/**
	 * True while the notice is up, so the flat-device branch keeps the side stored in
	 * saverightangle instead of flipping.
	 */
	private boolean zenkaihyouji = true;

	/**
	 * True while the notice is showing; onMenuButtonTouchEvent consumes every touch while it is
	 * set.
	 */
	public static boolean runprogram_tate = false;


	private float current_accel_z = 0; 
	private boolean activdialog = false;
	/**
	 * Sideways sensor events counted since the notice last showed or hid; the notice appears on
	 * the 21st.
	 */
	private int dylaycount = 0;

	/**
	 * Flipped with hysteresis by the x-axis reading so the side choice can be mirrored when the
	 * device is turned over.
	 */
	private boolean seijyou = true;
	private float accelerometerValues_0 = 0;
	private float accelerometerValues_1 = 0;
	
	private Matrix mtx;	


	private View viewTop;

	private static final int MENU_BTN_BACK = 0;
	private Rect[] rectButtons;
	private int menuClickNo;
	private boolean enableViewMenu;
	/**
	 * Touch area for the menu; resume installs the touch listener on it and stop removes it.
	 */
	private View viewMenu = m_activity.findViewById(R.id.view_menu_touch);
	private Button btnHelpBack;
	private TextView txtHelpLabel;
	private WebView webHelp;

	private int accel_z_add = 0;
	private volatile Thread m_tateThread;

	private UtilCalculate m_UtilCalculate;

	public GameLicense(Activity activity, NPHandler handler) {
		super(activity, handler);
		init();
	}

	/**
	 * Finds the views, scales text for particular screen sizes and densities, loads the click
	 * sound and, for au_tab, builds the four rotated notice images.
	 */
	public void init() {
		menuClickNo = -1;
		enableViewMenu = true;
		viewTop = m_activity.findViewById(R.id.license);
		btnHelpBack = (Button)m_activity.findViewById(R.id.btn_back);
		webHelp = (WebView)m_activity.findViewById(R.id.web_license);
		txtHelpLabel = (TextView)m_activity.findViewById(R.id.text_license_label);
		// Each check below sets both texts to a fixed dip size for one screen size and density
		// pairing; a later match overrides an earlier one.
		if((DataGlobal.screenSizeH == 3)&&(DataGlobal.densityDpi == 1)) {
			btnHelpBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
			txtHelpLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		}
		{
			try
			{
				// One stream is enough since only the single button sound is loaded; a failure
				// here leaves m_soundPool null, which release checks.
				m_soundPool = new SoundPool(MAX_SOUND_COUNT, AudioManager.STREAM_MUSIC, 0);
				m_sounds[0] = m_soundPool.load(m_activity, R.raw.wav_se_botan, 1);
			} catch(Exception e) {
			}
		}

		if((DataGlobal.sizeXHDPI)&&(DataGlobal.screenSizeH == 4)&&(DataGlobal.densityDpi == 3)) {
			if(DataGlobal.sizeXHDPI480)	{
			}
			else {

			}
		}

		if((!DataGlobal.sizeXHDPI)&&(DataGlobal.screenSizeH == 4)&&(DataGlobal.densityDpi == 2)) {
			btnHelpBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
			txtHelpLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		}

		if((DataGlobal.screenSizeH == 5)&&(DataGlobal.densityDpi == 1)) {
			btnHelpBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
			txtHelpLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		}

		if((DataGlobal.screenSizeH == 3)&&(DataGlobal.densityDpi == 3)) {
			btnHelpBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			txtHelpLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		}

		if((DataGlobal.sizeXXHDPItab)&&(DataGlobal.screenWidth > 1250)) {
			btnHelpBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
			txtHelpLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		}

		if((DataGlobal.displayScaledDensity == 1.0)&&(DataGlobal.screenWidth == 600)&&(DataGlobal.screenHeight > 970)) {
			btnHelpBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
			txtHelpLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		}
		if(DataGlobal.amazon)  {
			if((DataGlobal.screenWidth == 800)&&(DataGlobal.screenHeight == 1280)) {
			}
			else if((DataGlobal.screenWidth == 1200)&&(DataGlobal.screenHeight > 1800)&&(DataGlobal.screenHeight < 1950)&&(DataGlobal.displayScaledDensity == 2)) {
				btnHelpBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
				txtHelpLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
			}
			else {
				if((DataGlobal.screenWidth == 600)) {
					if(DataGlobal.screenHeight > 970) {
					}
					else {
					}
				}
			}
		}

		{
			// Returning true consumes long presses so the WebView does nothing on them.
			webHelp.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});

		}
		if(DataGlobal.au_tab) {
			viewtateinfo_r1 =(ImageView)m_activity.findViewById(R.id.img_tate_info_r1);
			viewtateinfo_r2 =(ImageView)m_activity.findViewById(R.id.img_tate_info_r2);
			viewtateinfo_l1 =(ImageView)m_activity.findViewById(R.id.img_tate_info_l1);
			viewtateinfo_l2 =(ImageView)m_activity.findViewById(R.id.img_tate_info_l2);
			viewtateinfo_back =(ImageView)m_activity.findViewById(R.id.img_tate_info_back);

			// Text size in pixels for the notice, 24 by default and 42 on two screen
			// configurations.
			int s2 = 24;
			if((DataGlobal.screenWidth == 1200)&&(DataGlobal.screenHeight == 1824)&&(DataGlobal.displayScaledDensity == 2)) {
				s2 = 42;
			}
			if((DataGlobal.screenWidth == 1600)&&(DataGlobal.screenHeight <= 2560)&&(DataGlobal.screenHeight >= 2460)&&(DataGlobal.displayScaledDensity == 2)) {
				s2 = 42;
			}
			int s1 = s2;	
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);
			paint.setTextSize(s1);
			paint.getTextBounds("このアプリは", 0, 6, new Rect());
			FontMetrics fm2 = paint.getFontMetrics();
			// Bitmap is one pixel wider and taller on each side than the text, which is drawn at x
			// 1 with its baseline at |ascent| + 1 to keep that margin.
			Bitmap bmp2 = Bitmap.createBitmap((int)paint.measureText("このアプリは"     ) + 2, (int)(Math.abs(fm2.top) + fm2.bottom) + 2 ,Bitmap.Config.ARGB_8888);
			Canvas cv2 = new Canvas(bmp2);
			cv2.drawText("このアプリは", (float)1, Math.abs(fm2.ascent) + 1, paint);
			int bmp2_width  = bmp2.getWidth();
			int bmp2_height = bmp2.getHeight();

			paint.getTextBounds("縦画面でご利用ください",0,11,new Rect());
			FontMetrics fm = paint.getFontMetrics();
			Bitmap bmp1 = Bitmap.createBitmap((int)paint.measureText("縦画面でご利用ください"     ) + 2, (int)(Math.abs(fm.top) + fm.bottom) + 2,Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(bmp1);
			cv.drawText("縦画面でご利用ください", (float)1, Math.abs(fm.ascent) + 1, paint);
			int bmp_width  = bmp1.getWidth();
			int bmp_height = bmp1.getHeight();

			mtx = new Matrix();

			mtx.reset();
			// The right-hand images rotate the text 90 degrees, the left-hand ones -90, so the
			// notice reads upright from either sideways grip.
			mtx.postRotate(90, DataGlobal.screenWidth/3, DataGlobal.screenHeight/3);
			Bitmap new_info_r1 = Bitmap.createBitmap(bmp2, 0, 0, bmp2_width, bmp2_height, mtx, true);
			viewtateinfo_r1.setImageBitmap(new_info_r1);

			mtx.reset();
			mtx.postRotate(90, DataGlobal.screenWidth/3, DataGlobal.screenHeight/3);
			Bitmap new_info_r2 = Bitmap.createBitmap(bmp1, 0, 0, bmp_width, bmp_height, mtx, true);
			viewtateinfo_r2.setImageBitmap(new_info_r2);

			mtx.reset();
			mtx.postRotate(-90, DataGlobal.screenWidth/3, DataGlobal.screenHeight/3);
			Bitmap new_info_l1 = Bitmap.createBitmap(bmp2, 0, 0, bmp2_width, bmp2_height, mtx, true);
			viewtateinfo_l1.setImageBitmap(new_info_l1);

			mtx.reset();
			mtx.postRotate(-90, DataGlobal.screenWidth/3, DataGlobal.screenHeight/3);
			Bitmap new_info_l2 = Bitmap.createBitmap(bmp1, 0, 0, bmp_width, bmp_height, mtx, true);
			viewtateinfo_l2.setImageBitmap(new_info_l2);

			mtx.reset();
			// The back view gets a bitmap with image alpha 0, so that bitmap is not drawn even
			// when the view is made VISIBLE.
			viewtateinfo_back.setImageBitmap(new_info_l1);
			viewtateinfo_back.setAlpha(0);
			activdialog = false;
		}
	}						

	@Override
	public void resume() {
		buttonSizeSetting();
		try {
			webHelp.loadUrl("file:///android_asset/license/ipa_license.html");
		} catch(Exception e) {
		}
		menuClickNo = -1;
		viewMenu.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
					return onMenuButtonTouchEvent(v, event);
			}
		});
	}
	public void start() {

	}
	/**
	 * Detaches the touch handler and ends the counter thread by clearing tatetate.
	 */
	public void stop() {
		viewMenu.setOnTouchListener(null);
		if(DataGlobal.au_tab) {
			mSensorManager.unregisterListener(this);
		}
		tatetate = false;
	}
	public void sleep() {
		// Hides the whole page besides stopping sensor input and the counter thread.
		viewTop.setVisibility(View.GONE);
		if(DataGlobal.au_tab) {
			if(mSensorManager != null) {
				mSensorManager.unregisterListener(this);
			}
		}
		tatetate = false;
	}

	@Override
	public void release() {
		super.release();
		try {
			webHelp.destroyDrawingCache();
			webHelp.destroy();
			System.gc();
		} catch(Exception e) {
		}
		if(m_soundPool  != null) {
			try {
				m_soundPool.release();
			} catch(Exception e) {
			}
		}

		try {
			{
				if(DataGlobal.au_tab) {
					if(mSensorManager != null) {
						mSensorManager.unregisterListener(this);
					}
					viewtateinfo_r1.destroyDrawingCache();
					viewtateinfo_r2.destroyDrawingCache();
					viewtateinfo_l1.destroyDrawingCache();
					viewtateinfo_l2.destroyDrawingCache();
					viewtateinfo_back.destroyDrawingCache();
				}
			}
		} catch(Exception e) {
		}
		// Dropping the reference ends the thread at its next check, as tatetate below does.
		if(m_tateThread != null) {
			try {
				m_tateThread = null;
			} catch(Exception e) {
			}
		}
		tatetate = false;
	}

	/**
	 * Hit-tests touches against rectButtons: DOWN records which button was hit and shows it
	 * pressed, UP on the recorded button runs its action.
	 */
	private boolean onMenuButtonTouchEvent(View v, MotionEvent event) {
		// While the notice is showing, all touches are consumed so nothing behind it reacts.
		if(runprogram_tate) {
			return true;
		}
		int x = (int)event.getX();
		int y = (int)event.getY();

		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(!enableViewMenu) {
				return false;
			}
			// Bounds are read on the first touch, so they come from the button's position at that
			// time rather than at construction.
			if(rectButtons == null) {
				initRectButtons();
			}
			int i;
			final int length = rectButtons.length;
			for(i = 0; i < length; ++i) {
				Rect r = rectButtons[i];
				// Edges are inclusive on all four sides.
				if((r.left <= x)&&(r.top <= y)&&(r.right >= x)&&(r.bottom >= y)) {
					break;
				}
			}
			if(i < length) {
				menuClickNo = i;
			} else {
				menuClickNo = -1;
			}					
			if(menuClickNo == MENU_BTN_BACK) {
				btnHelpBack.setPressed(true);
				// Returning true on DOWN keeps the rest of the gesture coming to this listener, so
				// the matching UP arrives.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// UP does not test the position again: pressing the back button and releasing anywhere
			// still triggers it.
			if(menuClickNo == MENU_BTN_BACK) {
				onClickBtnMenuBack();
				return true;
			}
			break;
		default:
			return false;
		}
		return false;
	}

	/**
	 * Clearing enableViewMenu makes later DOWN events return false, so a second tap cannot start
	 * the activity twice.
	 */
	public void onClickBtnMenuBack() {
		enableViewMenu = false;
		// Plays the click only when all three sound settings allow it; a failed play is ignored.
		if(SoundStatus.SoundStatusResult(m_activity) && 
		   DataGlobal.global_save_se &&
		   DataGlobal.isSoundStatusResult == false) {
			try	{
				m_soundPool.play(m_sounds[0], (float)0.9, (float)0.9, 0, 0, 1);
			}catch(Exception e)	{
			}
		}
		// Opens the config screen with a left-in, right-out animation and finishes this activity
		// so back does not return here.
		Intent intent = new Intent(m_activity.getApplicationContext(), nip09_config.class);
		m_activity.startActivity(intent);
		m_activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
		m_activity.finish();
	}

	/**
	 * Builds the hit area from the button's on-screen bounds, grown 10 px each side: bounds
	 * 100,200,300,260 become 90,190,310,270.
	 */
	public void initRectButtons() {
		rectButtons = new Rect[1];
		rectButtons[0] = new Rect();
		btnHelpBack.getGlobalVisibleRect(rectButtons[0]);
		rectButtons[0].left -= 10;
		rectButtons[0].top -= 10;
		rectButtons[0].right += 10;
		rectButtons[0].bottom += 10;

		// On amazon the bounds are read again and grown unevenly, 40 px left and top, 30 right, 10
		// bottom.
		if(DataGlobal.amazon) {
			btnHelpBack.getGlobalVisibleRect(rectButtons[0]);
			rectButtons[0].left -= 40;
			rectButtons[0].top -= 40;
			rectButtons[0].right += 30;
			rectButtons[0].bottom += 10;
		}
	}


	/**
	 * 各要素のサイズ設定（動的サムネイルレイアウト）
	 */
	private void buttonSizeSetting() {

		// UtilCalculateオブジェクト作成
		if(m_UtilCalculate == null){
			m_UtilCalculate = new UtilCalculate();
		}

		// 画面の短辺を取得
		float widthDisplay;
		// Uses the shorter screen side so sizes match in both orientations.
		if (DataGlobal.screenWidth > DataGlobal.screenHeight ) {	
			widthDisplay = DataGlobal.screenHeight;
		}
		else {
			widthDisplay = DataGlobal.screenWidth;
		}

		// サムネイルレイアウトの幅を取得（画面幅の1/6）
		int thumNailWidth = (int)(widthDisplay / 6);

		// サムネイルレイアウトの高さ
		int thumNailHeight = (int)(thumNailWidth / (float)1.8);

		if((DataGlobal.IPAX0208Gothic != null)||(DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE)) {
			btnHelpBack.setTypeface(DataGlobal.IPAX0208Gothic);
			txtHelpLabel.setTypeface(DataGlobal.IPAX0208Gothic);
		}
		// レイアウトの余白設定
		int layoutMargin = (int) (6 * DataGlobal.displayScaledDensity);

		// ラベルテキストのサイズ
		int defaultlabelTextSize	= m_UtilCalculate.utcTextSizeCalculate(0
				, thumNailWidth * 4
				, (float)11.5);

		// ボタンテキストのサイズ
		int defaultThumNailBTextSize	= m_UtilCalculate.utcTextSizeCalculate(0
				, thumNailWidth
				, (float)3.5);

		int defaultThumNailDTextSize	= m_UtilCalculate.utcTextSizeCalculate(0
				, thumNailWidth
				, (float)2);

		m_UtilCalculate.utcTextSizeCalculate(1
				, thumNailWidth
				, (float)23.5);

		// サムネイルレイアウト全体サイズ設定
		LinearLayout.LayoutParams bottonLayoutparams = 
				new LinearLayout.LayoutParams(
						thumNailWidth
						, thumNailHeight);

		// サムネイルレイアウト全体サイズ設定
		LinearLayout.LayoutParams bottonLayoutparams0 = 
				new LinearLayout.LayoutParams(
						thumNailWidth * 2
						, thumNailHeight);

		// フレームの余白
		bottonLayoutparams.setMargins(layoutMargin
				, layoutMargin
				,layoutMargin
				,layoutMargin);
		bottonLayoutparams0.setMargins(layoutMargin
				, layoutMargin
				,layoutMargin
				,layoutMargin);	

		// レイアウトサイズの設定
		btnHelpBack.setLayoutParams(bottonLayoutparams);

		// setTextSize with a plain number uses scaled-pixel units.
		btnHelpBack.setTextSize(defaultThumNailBTextSize) ;
		txtHelpLabel.setTextSize(defaultlabelTextSize) ;
	}

//センサー値が変化した時に呼び出される
	@Override
	public void onSensorChanged(SensorEvent event) 
	{
		// Each event updates only the array for its own sensor type; the rotation needs both, so
		// orientation is computed only after each type has reported.
		switch (event.sensor.getType()) 
		{
			case Sensor.TYPE_ACCELEROMETER: // 加速度センサーから３軸の加速度値を取得
				accelerometerValues = event.values.clone(); // ３軸の値の配列
				break;
			case Sensor.TYPE_MAGNETIC_FIELD: // 地磁気センサーから方向を取得
				magneticValues = event.values.clone(); // ３軸の値の配列
				break;
		}

		if (magneticValues != null && accelerometerValues != null) 
		{
			// Android's getOrientation yields azimuth, pitch and roll in radians; the remap with
			// AXIS_X and AXIS_Z first maps the device axes so the angles fit a device held
			// upright.
			SensorManager.getRotationMatrix(inR, inclinationMatrix, accelerometerValues, magneticValues);
			//端末の向きの調整
			SensorManager.remapCoordinateSystem(inR, SensorManager.AXIS_X, SensorManager.AXIS_Z, outR);
			
			SensorManager.getOrientation(outR, orientationValues);

			accel_x = (float)radianToDegree(orientationValues[0]);
			accel_y = (float)radianToDegree(orientationValues[1]);
			accel_z_add = 0;
			accel_z = radianToDegree(orientationValues[2]);
			// On MZ604 the roll is shifted: -100 becomes 170 by adding 270, while any value
			// outside -180 to -90, such as 0, becomes -90.
			if(DataGlobal.MZ604) {
				if((accel_z < -90)&&(accel_z > -180)) {
					accel_z_add = 270;
				} else {
					accel_z_add = -90;
				}
			} else {
				accel_z_add = 0;
			}

			accel_z += accel_z_add;

		}
		
		land_on = false;

		// Mixes the previous event's reading with the new one, 70 to 30: previous 8 and new 4 give
		// 6.8.
		accelerometerValues_0 = (float)((accelerometerValues_0 * 0.7) + (accelerometerValues[0] * 0.3));
		accelerometerValues_1 = (float)((accelerometerValues_1 * 0.7) + (accelerometerValues[1] * 0.3));
		current_accel_z = (float)((current_accel_z * 0.7) + (accel_z * 0.3));

		if(m_handler == null) m_handler = new NPHandler(m_activity);

		// This branch, keyed on raw accelerations, is taken only when the three angles hold
		// exactly these values; otherwise the tilt branch below uses the roll.
		if(accel_z == 0 && accel_y == 0 && accel_x == -181){
			// Hysteresis for seijyou: above the threshold it turns false, below its negative it
			// turns true, and in between it keeps its value; the threshold drops from 6 to 5 when
			// z acceleration is at least 6.
			float acc_th = 6;
			if(accelerometerValues[2]>=6) {
				acc_th = 5;
			}
			if(accelerometerValues_0 > acc_th) {
				if(seijyou) {
					seijyou = false;
				}
			} else if(accelerometerValues_0 < -acc_th) {
				if(!seijyou) {
					seijyou = true;
				}
			}
			// A y reading beyond plus or minus 7 counts as sideways; its sign picks the side, and
			// a false seijyou swaps the choice.
			if((accelerometerValues_1 > 7) || (accelerometerValues_1 < -7)){
				land_on = true;
				if(seijyou) {
					if(accelerometerValues_0 < 0) {
						if(accelerometerValues_1 < -7) rightangle = false;
						if(accelerometerValues_1 > 7) rightangle = true;
					} else {
						if(accelerometerValues_1 < -7) rightangle = false;
						if(accelerometerValues_1 > 7) rightangle = true;
					}
				} else {
					if(!seijyou) {
						if(accelerometerValues_0 < 0) {
							if(accelerometerValues_1 < -7) rightangle = true;
							if(accelerometerValues_1 > 7) rightangle = false;
						} else {
							if(accelerometerValues_1 < -7) rightangle = true;
							if(accelerometerValues_1 > 7) rightangle = false;
						}
					}
				}
				// While the notice is up, the stored side wins so the shown images do not switch.
				if(zenkaihyouji) {
					if(saverightangle) rightangle = true;
					else rightangle = false;
				}
			}
		} else {
			// A blended roll strictly between 70 and 110 degrees with pitch within 60 either way
			// picks the left images; -110 to -70 picks the right.
			if((current_accel_z > 70) && (current_accel_z < 110)) {
				if(accel_y < 60 && accel_y > -60) {
					land_on = true;
					rightangle = false;
				}
			}
			if((current_accel_z > -110) && (current_accel_z < -70)) {
				if(accel_y < 60 && accel_y > -60) {
					land_on = true;
					rightangle = true;
				}
			}
		}

		// Requires more than 20 sideways events; each time the notice shows, the counters are
		// reset and the chosen side is saved.
		if(land_on && !activdialog) {
			dylaycount += 1;
			if(dylaycount > 20){
				runprogram_tate = true;
				if(rightangle) {
					try {
						m_handler.setVisibility(R.id.img_tate_info_r1, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_r2, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_back, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_back4, View.VISIBLE);
					} catch(Exception e) {
					}
				} else {
					try {
						m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_l1, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_l2, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_back, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_back4, View.VISIBLE);
					} catch(Exception e) {
					}
				}
				land_count = 0;
				zenkaihyouji = true;
				if(rightangle) {
					saverightangle = true;
				} else {
					saverightangle = false;
				}
				dylaycount = 0;
			}
		} else {
			// Hides the notice only once the counter thread has ticked at least twice since it was
			// last shown, so brief upright readings do not flicker it off.
			if(land_count > 1) {
				runprogram_tate = false;
				zenkaihyouji  = false;
				try {
					m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
					m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
					m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
					m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
					m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
					m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
				} catch(Exception e) {
				}
				dylaycount = 0;
			}
		}

		// Stores raw values, so the next blend always mixes the previous raw reading, not a
		// running average.
		accelerometerValues_0 = accelerometerValues[0];
		accelerometerValues_1 = accelerometerValues[1];
		current_accel_z = accel_z;

	}

//    センサーの精度が変化した時に呼び出される
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) 
	{	
	}

	/**
	 * Floors rather than truncates: 90.0002 degrees gives 90, -0.57 gives -1.
	 */
	int radianToDegree(float angrad) 
	{
		return (int) Math.floor(Math.toDegrees(angrad));
	}
	/**
	 * Starts the counter loop; replacing m_tateThread makes any earlier loop fail its identity
	 * check and exit.
	 */
	public void tateThread() {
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
			} catch(Exception ee) {
			}
		}
		m_tateThread =  new Thread(new Runnable() {
			public void run()  {
				while (tatetate && m_tateThread == Thread.currentThread()) {
					land_count += 1;
					// Wrapping to 5 keeps the count above 1, so the hide condition still holds and
					// the int never overflows.
					if(land_count>100)land_count = 5;
					try {
						Thread.sleep(250);
					} catch(Exception e) {
						// If the sleep is interrupted the notice is hidden and the loop carries
						// on.
						runprogram_tate = false;
						try {
							m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
							m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
							m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
							m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
							m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
							m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
						} catch(Exception ee) {
						}
					}
				}
			}
		});
		m_tateThread.start();	
	}
	/**
	 * Registers every magnetic-field and accelerometer sensor the device lists at UI rate, then
	 * allocates the matrices and resets the state the callbacks read.
	 */
	public void SenserStart() {

		//センサーマネージャを取得
		mSensorManager = (SensorManager)m_activity.getSystemService(Context.SENSOR_SERVICE);
		//加速度センサーと地磁気センサーのリスナーを登録
		for (Sensor sensor : mSensorManager.getSensorList(Sensor.TYPE_ALL)) {
			if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) { // 方向を加速度センサーと地磁気センサーから取得するため
				mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI); // 受け取るスピード
			}
			if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
			}
		}


		inR = new float[MATRIX_SIZE];
		outR = new float[MATRIX_SIZE];
		inclinationMatrix = new float[MATRIX_SIZE];
		orientationValues = new float[3];
		magneticValues = new float[3];
		accelerometerValues = new float[3];


		try{
			runprogram_tate = false;
			accel_x = 1;
			accel_y = 1;
			accel_z = 1;
			current_accel_z = 0; 
			accelerometerValues[0] = 0;
			accelerometerValues[0] = 0;
			accelerometerValues_0 = 0;
			accelerometerValues_1 = 0;

			dylaycount = 0;
			land_on = false;

			// Starts with every notice image hidden.
			m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
			m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);

		}catch(Exception e){
		}
	}

	public void setSensorStart() {
		// Only au_tab builds use the sensor notice; tatetate must be true before tateThread or its
		// loop exits at once.
		if(!DataGlobal.au_tab) return;
		if(m_activity != null) {
			// Registration and the counter thread start only while mSensorManager is null.
			// setSensorStop unregisters and clears it, so each resume starts them again.
			if(mSensorManager == null) {
				tatetate = true;
				runprogram_tate = false;
				SenserStart();
				tateThread();
			}
		}
	}
	/**
	 * Hides the notice, unregisters and drops the sensor manager so setSensorStart can register
	 * again, and clears tatetate to end the counter loop.
	 */
	public void setSensorStop() {
		if(DataGlobal.au_tab) {
			runprogram_tate = false;
			try {
				m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
			} catch(Exception ee) {
			}
			if(mSensorManager != null) {
				mSensorManager.unregisterListener(this);
				mSensorManager = null;
			}
		}
		tatetate = false;
	}
	/**
	 * Rotated notice images built in init when au_tab is set; the r pair is for one sideways grip,
	 * the l pair for the other.
	 */
	private ImageView viewtateinfo_r1;
	private ImageView viewtateinfo_r2;
	private ImageView viewtateinfo_l1;
	private ImageView viewtateinfo_l2;
	private ImageView viewtateinfo_back;
}
