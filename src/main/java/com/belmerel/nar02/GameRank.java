/*
 * Shows the score ranking screen: five rows per category read from DataGlobal.saveRank.theRank, a
 * next button that cycles DataGlobal.scoreRankPhase through 0..6, and a back button that opens
 * nip09_top and finishes the activity. init scales the background, fonts and row sizes from the
 * screen size against a 480x800 base, and the constructor then fills the rows for phase 0. Touches
 * on view_menu_touch are hit-tested against padded button rectangles: ACTION_DOWN records which
 * button was hit and ACTION_UP runs it. When DataGlobal.au_tab is set, resume starts magnetic and
 * accelerometer listeners and a 250 ms ticker thread. onSensorChanged then detects a sideways
 * device and shows rotated notice images, and while they are visible (runprogram_tate) touches are
 * ignored.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/*****************************************
 * ランキング表示クラス
 ******************************************/
public class GameRank extends GameBase implements SensorEventListener {
	
	/**
	 * Indices into rectButtons and values of menuClickNo. Hit-testing scans in this order, so
	 * where the padded areas overlap, the back button wins.
	 */
	private static final int MENU_BTN_BACK = 0;
	private static final int MENU_BTN_NEXT = 1;
	
	private Button			btnRankBack, btnRankNext;
	/**
	 * The five ranking rows rank_item_00..04. screenUpdateByPhase fills row i from index i of the
	 * current category.
	 */
	private RelativeLayout[]  	linRankItem;
	private ImageView imgScoreBg;
	private TextView scoreTitle;
	/**
	 * Padded hit areas, built lazily on the first ACTION_DOWN by initRectButtons and reused
	 * afterwards, so later layout changes do not move them.
	 */
	private Rect[]			rectButtons;
	/**
	 * Cleared while a button action runs and set again when it ends. Touch events that arrive
	 * while it is false are consumed without effect.
	 */
	private boolean 		enableViewMenu;
	/**
	 * Static; set while the sideways-device notice is visible. onMenuButtonTouchEvent returns at
	 * once while it is true.
	 */
	public static boolean 	runprogram_tate = false;

	private View viewMenu, viewTop;

	private UtilCalculate		m_UtilCalculate;
	private int	menuClickNo;
	/**
	 * Reference length (480 or 800) and the matching screen length, chosen in init. Their ratio
	 * scales every font and row height.
	 */
	private float scale_base,scale_screen;
	private static final int MATRIX_SIZE = 16;
	private final float BASE_W = 480;
	private final float BASE_H = 800;
	
	/* speakerのサウンド処理用 */
	private SoundPool m_soundPool;
	private int MAX_SOUND_COUNT = 1;
	/**
	 * Slot 0 holds the load id of the button sound that both button handlers play.
	 */
	private int[] m_sounds = new int[MAX_SOUND_COUNT]; // サウンドバッファの宣言

	private SensorManager mSensorManager;
	private float scartitle_text_size,scarrank_text_size,time_text_size,spacetext_size1,txt_rank_row10_size_h,txt_rank_row10_size_w,itemspacesize_w,clownrow_size_h,clownrow_size_w;
	private float txt_rank_row11_size_h,txt_rank_row11_size_w;
	private float txt_rank_row12_size_h,txt_rank_row12_size_w;
	private float txt_rank_row20_size_h,txt_rank_row20_size_w;
	private float txt_rank_row21_size_h,txt_rank_row21_size_w;
	private float score_margintop,spacetext_t1size_h,spacetext_01size_h;

	/**
	 * Buffers for SensorManager. They are allocated in SenserStart, so onSensorChanged depends on
	 * that method having run.
	 */
	private float inR[];
	private float outR[];
	private float I[];
	private float orientationValues[];
	private float magneticValues[];
	private float accelerometerValues[];
	/**
	 * Orientation in whole degrees from the latest fused reading: accel_x from index 0, accel_y
	 * from index 1, accel_z from index 2 plus the MZ604 offset.
	 */
	private float accel_x = 1;
	private float accel_y = 1;
	private float accel_z = 1;
	/**
	 * Set on each sensor event when the reading counts as sideways; it drives the notice counters.
	 */
	private boolean land_on = false;
	/**
	 * Ticked every 250 ms by the tate thread and reset to 0 when the notice appears. Hiding the
	 * notice needs a value above 1.
	 */
	private int land_count = 0;
	/**
	 * Chooses which rotated notice pair to show: true picks the r1/r2 images, false the l1/l2
	 * images.
	 */
	private boolean rightangle= true;
	private volatile boolean tatetate=true;
	/**
	 * Side and flag remembered from the last shown notice. The raw-axis branch of onSensorChanged
	 * reuses saverightangle while zenkaihyouji is true.
	 */
	private boolean saverightangle=true;
	private boolean zenkaihyouji=true;
	/**
	 * Smoothed z angle. The else branch of onSensorChanged tests it against the 70..110 and
	 * -110..-70 bands.
	 */
	private float current_accel_z = 0;

	/**
	 * While true, the notice is never shown; init sets it to false.
	 */
	private boolean activdialog = false;

	/**
	 * Counts sideways events since the last show or hide; the notice appears once the count passes
	 * 20.
	 */
	private int dylaycount = 0;
	/**
	 * Hysteresis flag for the raw-axis branch, flipped when the smoothed x value crosses ±5 or ±6.
	 * It inverts how the sign of y maps to rightangle.
	 */
	private boolean seijyou = true;
	private ImageView viewtateinfo_l1,viewtateinfo_l2,viewtateinfo_r1,viewtateinfo_r2;
	/**
	 * Smoothed x and y accelerometer axes, used only in the raw-axis branch.
	 */
	private float accelerometerValues_0=0;
	private float accelerometerValues_1=0;
	private int accel_z_add = 0;

	/**
	 * The loop in tateThread keeps running only while this field still refers to its own thread,
	 * so replacing it or setting it to null ends an older loop.
	 */
	private volatile Thread m_tateThread;
	private ImageView viewtateinfo_back;

	/* Constructor */
	public GameRank(Activity activity, NPHandler handler) {
		// init resets DataGlobal.scoreRankPhase to 0 and looks up the rows, so screenUpdateByPhase
		// here draws the first category. DataGlobal.saveRank must already be loaded.
		super(activity, handler);

		init();
		screenUpdateByPhase();

	}

	/*
	 * 各種初期化処理
	 */
	@Override
	public void init() {

		setViewTop();
		menuClickNo = -1;		
		viewMenu = m_activity.findViewById(R.id.view_menu_touch);
		btnRankNext = (Button) m_activity.findViewById(R.id.btn_rank_next);
		btnRankBack = (Button) m_activity.findViewById(R.id.btn_rank_back);
		scoreTitle = (TextView) m_activity.findViewById(R.id.score_ranktitle_top);
		imgScoreBg = (ImageView) m_activity.findViewById(R.id.img_ranking_bg);
		// SoundPoolの作成
		try {
			// Any failure here is swallowed, leaving m_soundPool null or the sound unloaded. The
			// play calls sit in their own try blocks, so a missing pool only silences the sound.
			m_soundPool = new SoundPool(MAX_SOUND_COUNT, AudioManager.STREAM_MUSIC, 0);
			m_sounds[0] = m_soundPool.load(m_activity, R.raw.wav_se_botan, 1);
		} catch (Exception e) {
		}
		/* 背景イメージのアスペクト比を考慮しない設定で伸縮 */
		Matrix mat = new Matrix();
		// The 50 px taken off the height is excluded from both the background scaling and the text
		// scaling. Example: a 720x1280 screen gives sy = 1230/800 = 1.5375 and sx = 720/480 = 1.5.
		float sy = (DataGlobal.screenHeight - 50) / BASE_H;
		float sx = ( DataGlobal.screenWidth) / BASE_W;
		// The smaller factor wins for text. In the example sy >= sx, so base 480 and screen 720
		// give a ratio of 1.5.
		if(sy >= sx){
			scale_base = BASE_W;
			scale_screen = DataGlobal.screenWidth;
		}else{
			scale_base = BASE_H;
			scale_screen = DataGlobal.screenHeight - 50;
		}
		// The background gets both factors independently, so it fills the area without keeping its
		// aspect ratio.
		mat.postScale((sx), (sy));
		mat.postTranslate(0, 0);
		
		imgScoreBg.setScaleType(ImageView.ScaleType.MATRIX);
		imgScoreBg.setImageMatrix(mat);
		
		// With a ratio of 1.5 these give 45, 36 and 31.5 px for the title, the rank rows and the
		// dates.
		scartitle_text_size=(scale_screen/scale_base)*30;
		scarrank_text_size=(scale_screen/scale_base)*24;
		time_text_size=(scale_screen/scale_base)*21;
		// Uses its own 750-based height scale instead of the shared ratio.
		spacetext_size1=((DataGlobal.screenHeight-50)/750)*20;
		
		// Row heights follow the shared ratio, while widths follow width alone (screenWidth/480).
		// On the 720 px example, a 70-unit cell becomes 105 px wide.
		txt_rank_row10_size_h=((scale_screen/scale_base)*40);
		txt_rank_row10_size_w=((DataGlobal.screenWidth/BASE_W)*70);
		txt_rank_row11_size_h=((scale_screen/scale_base)*40);
		txt_rank_row11_size_w=((DataGlobal.screenWidth/BASE_W)*240);
		txt_rank_row12_size_h=((scale_screen/scale_base)*40);
		txt_rank_row12_size_w=((DataGlobal.screenWidth/BASE_W)*100);
		txt_rank_row20_size_h=((scale_screen/scale_base)*40);
		txt_rank_row20_size_w=((DataGlobal.screenWidth/BASE_W)*208);
		txt_rank_row21_size_h=((scale_screen/scale_base)*40);
		txt_rank_row21_size_w=((DataGlobal.screenWidth/BASE_W)*240);
	
		score_margintop=((scale_screen/scale_base)*15);
		spacetext_t1size_h=((scale_screen/scale_base)*5);
		spacetext_01size_h=((scale_screen/scale_base)*15);

		itemspacesize_w=((DataGlobal.screenWidth/BASE_W)*20);
		clownrow_size_h = ((scale_screen/scale_base)*40);
		clownrow_size_w = ((scale_screen/scale_base)*48);
	

		TextView txtview =((TextView) m_activity.findViewById(R.id.txt_rank_title));
		txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, scartitle_text_size); //フォントサイズ変更
			//文字テンプレート       
			if (DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
				txtview.setTypeface(DataGlobal.IPAX0208Gothic);
			}
			txtview =((TextView) m_activity.findViewById(R.id.txt_rank_d01));
			txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, score_margintop); //フォントサイズ変更
				
			txtview =((TextView) m_activity.findViewById(R.id.spacetext_1));
			txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetext_size1); //フォントサイズ変更
				
			txtview =((TextView) m_activity.findViewById(R.id.spacetext_t1));
			txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetext_t1size_h); //フォントサイズ変更
				
			txtview =((TextView) m_activity.findViewById(R.id.spacetext_t2));
			txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetext_t1size_h); //フォントサイズ変更
			txtview =((TextView) m_activity.findViewById(R.id.spacetext_01));
			txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetext_01size_h); //フォントサイズ変更

			txtview =((TextView) m_activity.findViewById(R.id.spacetext_02));
			txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetext_01size_h); //フォントサイズ変更
				
			txtview =((TextView) m_activity.findViewById(R.id.spacetext_03));
			txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetext_01size_h); //フォントサイズ変更
				
			txtview =((TextView) m_activity.findViewById(R.id.spacetext_04));
			txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacetext_01size_h); //フォントサイズ変更



		linRankItem = new RelativeLayout[5];
		linRankItem[0] = (RelativeLayout) m_activity.findViewById(R.id.rank_item_00);
		linRankItem[1] = (RelativeLayout) m_activity.findViewById(R.id.rank_item_01);
		linRankItem[2] = (RelativeLayout) m_activity.findViewById(R.id.rank_item_02);
		linRankItem[3] = (RelativeLayout) m_activity.findViewById(R.id.rank_item_03);
		linRankItem[4] = (RelativeLayout) m_activity.findViewById(R.id.rank_item_04);

		// Each visit starts at the first category, and btnTxtUpdate labels the header and next
		// button to match.
		DataGlobal.scoreRankPhase = 0;
		btnTxtUpdate();
		// Only au_tab devices get the sideways notice. Two text lines are drawn into bitmaps, and
		// each is rotated both ways for the r and l image views.
		if(DataGlobal.au_tab){
			viewtateinfo_r1 = (ImageView) m_activity.findViewById(R.id.img_tate_info_r1);
			viewtateinfo_r2 = (ImageView) m_activity.findViewById(R.id.img_tate_info_r2);
			viewtateinfo_l1 = (ImageView) m_activity.findViewById(R.id.img_tate_info_l1);
			viewtateinfo_l2 = (ImageView) m_activity.findViewById(R.id.img_tate_info_l2);
			viewtateinfo_back = (ImageView) m_activity.findViewById(R.id.img_tate_info_back);
			// Notice text size in px: 24 by default, 42 for the two listed screen sizes at scaled
			// density 2.
			int txtsize = 24;
			if(DataGlobal.screenWidth == 1200 && DataGlobal.screenHeight == 1824 && DataGlobal.displayScaledDensity == 2){
				txtsize = 42;
			}
			if(DataGlobal.screenWidth == 1600 && DataGlobal.screenHeight <=2560 && DataGlobal.screenHeight >=2460 && DataGlobal.displayScaledDensity == 2){
				txtsize = 42;
			}
			Paint mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setColor(Color.WHITE);
			mPaint.setTextSize(txtsize);
			Rect bounds = new Rect();
			mPaint.getTextBounds("このアプリは",0,6,bounds);
			FontMetrics fm1 = mPaint.getFontMetrics();
			// The bitmap is the measured width plus 2 by |top| + bottom plus 2. Drawing at x 1
			// with the baseline at |ascent| + 1 leaves a 1 px border.
			Bitmap bitmap1 = Bitmap.createBitmap((int) (mPaint.measureText("このアプリは") + 2), (int) (Math.abs(fm1.top) + fm1.bottom + 2), 
					Config.ARGB_8888);
			Canvas canvas1 = new Canvas(bitmap1);
			canvas1.drawText("このアプリは", 1, Math.abs(fm1.ascent) + 1, mPaint); 

			int w1 = bitmap1.getWidth();
			int h1 = bitmap1.getHeight();
			mPaint.getTextBounds("縦画面でご利用ください",0,11,bounds);
			FontMetrics fm2 = mPaint.getFontMetrics();
			Bitmap bitmap2 = Bitmap.createBitmap((int) (mPaint.measureText("縦画面でご利用ください") + 2), (int) (Math.abs(fm2.top) + fm2.bottom + 2), 
					Config.ARGB_8888);
			Canvas canvas2 = new Canvas(bitmap2);
			canvas2.drawText("縦画面でご利用ください", 1, Math.abs(fm2.ascent) + 1, mPaint); 

			int w2 = bitmap2.getWidth();
			int h2 = bitmap2.getHeight();
			Matrix matrix = new Matrix(); 
			matrix.reset();
			// +90 degrees here for the r views and -90 below for the l views. createBitmap applies
			// the matrix to a new bitmap, so bitmap1 and bitmap2 stay unrotated for reuse.
			matrix.postRotate(90, DataGlobal.screenWidth/3, DataGlobal.screenHeight/3);
			Bitmap dstbmp1 = Bitmap.createBitmap(bitmap1, 0, 0, w1, h1, matrix,true);
			viewtateinfo_r1.setImageBitmap(dstbmp1);
			matrix.reset();
			matrix.postRotate(90, DataGlobal.screenWidth/3, DataGlobal.screenHeight/3);
			dstbmp1 = Bitmap.createBitmap(bitmap2, 0, 0, w2, h2, matrix,true);
			viewtateinfo_r2.setImageBitmap(dstbmp1);
			matrix.reset();
			matrix.postRotate(-90, DataGlobal.screenWidth/3, DataGlobal.screenHeight/3);
			Bitmap dstbmpL1 = Bitmap.createBitmap(bitmap1, 0, 0, w1, h1, matrix,true);
			viewtateinfo_l1.setImageBitmap(dstbmpL1);
			matrix.reset();
			matrix.postRotate(-90, DataGlobal.screenWidth/3, DataGlobal.screenHeight/3);
			dstbmp1 = Bitmap.createBitmap(bitmap2, 0, 0, w2, h2, matrix,true);
			viewtateinfo_l2.setImageBitmap(dstbmp1);

			matrix.reset();
			// The back view reuses the -90 first-line image at alpha 0, so it takes part in layout
			// without being visibly drawn.
			viewtateinfo_back.setImageBitmap(dstbmpL1);
			viewtateinfo_back.setAlpha(0);
			activdialog = false;
		}
	}

	private void setViewTop() {
		viewTop = m_activity.findViewById(R.id.scorerank_x);
	}

	/*
	 * 	 * ボタン押下時処理
	 */
	@Override
	public void start() {

		// Fresh gesture state. The listener routes every touch on view_menu_touch through
		// onMenuButtonTouchEvent, and enableViewMenu turns on after the listener is attached.
		menuClickNo = -1;
		viewMenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onMenuButtonTouchEvent(v, event);
			}
		});

		enableViewMenu = true;
	}

	@Override
	public void resume() {
		// Button sizes are recomputed on each resume, before the touch listener is attached.
		buttonSizeSetting();
		menuClickNo = -1;
		viewMenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		    return onMenuButtonTouchEvent(v, event);
		    }
		  });
		// tatetate must be true before tateThread starts, because the loop exits as soon as it
		// reads false.
		tatetate = true;
		runprogram_tate = false;
		// Sensors and the ticker run only for au_tab. stop, sleep and release stop them again.
		if(DataGlobal.au_tab){
			SenserStart();
			tateThread();
		}
	}

	@Override
	public void stop() {
		// Detaching the listener stops button handling while the screen is inactive.
		viewMenu.setOnTouchListener(null);
		if(DataGlobal.au_tab){
			// mSensorManager is assigned in SenserStart, so on au_tab this call expects resume to
			// have run first. Clearing tatetate ends the ticker loop after its current 250 ms
			// sleep.
			mSensorManager.unregisterListener(this);
		}
		tatetate = false;
	}
	@Override
	public void sleep() {
		if(DataGlobal.au_tab && mSensorManager != null){
			mSensorManager.unregisterListener(this);
		}
		tatetate = false;
	}

	@Override
	public void release(){
		// Each cleanup step sits in its own try block, so a failure in one step still lets the
		// sound pool, the sensors and the ticker be released.
		try {
			viewMenu.destroyDrawingCache();
			viewTop.destroyDrawingCache();
			imgScoreBg.destroyDrawingCache();
			System.gc();
		} catch (Exception e) {
		}
		if(m_soundPool != null){
			try{
				m_soundPool.release();
			} catch (Exception e) {
			}
		}
		try {
		if(DataGlobal.au_tab ){
			if(mSensorManager != null){
				mSensorManager.unregisterListener(this);
			}
			viewtateinfo_r1.destroyDrawingCache();
			viewtateinfo_r2.destroyDrawingCache();
			viewtateinfo_l1.destroyDrawingCache();
			viewtateinfo_l2.destroyDrawingCache();
			viewtateinfo_back.destroyDrawingCache();
		}	
		} catch (Exception e) {
		}
		if(m_tateThread != null){
			try {
				// Setting the reference to null makes the running loop's identity check fail, as
				// clearing tatetate below also does.
				m_tateThread =null;
			} catch (Exception e) {		}
		}
		tatetate = false;

		super.release();
	}

	/*
	 * ボタン押下処理
	 */
	private boolean onMenuButtonTouchEvent(View view, MotionEvent event) {
		//縦画面案内の表示中は処理なし
		if(runprogram_tate){
			return true;	
			}
		int touchX = (int) event.getX();
		int touchY = (int) event.getY();
		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN) {

			// Returning true here swallows the press while a button action is already running.
			if (!enableViewMenu)
				return true;

			// Built on the first press, once the buttons have been laid out.
			if (rectButtons == null)
				initRectButtons();

			
				int i, len = rectButtons.length;
				Rect r = null;
				// The first rectangle that contains the point wins, and its edges count as inside.
				// Example: a press at x 15 on a back button spanning 20..100 falls in the padded
				// 10..110 area, so menuClickNo becomes 0.
				for (i = 0; i < len; i++) {
					r = rectButtons[i];
					if ((r.left <= touchX) && (r.top <= touchY) && (r.right >= touchX) && (r.bottom >= touchY)) {
						break;
					}

				}
				if (i < len) {
					menuClickNo = i;
				}else{
					menuClickNo = -1;
				}

			// Returning false on a miss leaves the down event unconsumed, so the rest of that
			// gesture is not delivered to this listener.
			switch (menuClickNo) {
			case MENU_BTN_BACK:
				btnRankBack.setPressed(true);
				break;
			case MENU_BTN_NEXT:
				btnRankNext.setPressed(true);
				break;
			default:
				return false;
			}
			return true;

		} else if (action == MotionEvent.ACTION_UP) {
			// ACTION_UP runs the button chosen at ACTION_DOWN without checking the release
			// position again.
			if (!enableViewMenu)
				return true;
			
			//▽メニュー選択
			switch (menuClickNo) {

			case MENU_BTN_BACK:
				btnRankBack.setPressed(false);
				onClickBtnRankBack();
				return true;
			case MENU_BTN_NEXT:
				btnRankNext.setPressed(false);
				onClickBtnRankNext();
				return true;
			//△メニュー選択
			}
		}

		// Moves and other actions fall through unconsumed.
		return false;
	}
	
	public void initRectButtons() {
		// これから実行されるボタン範囲座標算出
		rectButtons = new Rect[2];
		rectButtons[1] = new Rect();
		rectButtons[0] = new Rect();
		//▽全画像共通ボタンのタッチ座標取得
		//NEXTボタンケース
		btnRankNext.getGlobalVisibleRect(rectButtons[1]);
		rectButtons[1].left = rectButtons[1].left - 10;
		rectButtons[1].top = rectButtons[1].top - 10;
		rectButtons[1].right = rectButtons[1].right + 10;
		rectButtons[1].bottom = rectButtons[1].bottom + 10;
		btnRankBack.getGlobalVisibleRect(rectButtons[0]);
		//BACKボタンケース
		rectButtons[0].left = rectButtons[0].left - 10;
		rectButtons[0].top = rectButtons[0].top - 10;
		rectButtons[0].right = rectButtons[0].right + 10;
		rectButtons[0].bottom = rectButtons[0].bottom + 10;
		//▲全画像共通ボタンのタッチ座標取得
		//▽Amazon端末の場合、ボタンのタッチ範囲を広げる
		if (DataGlobal.amazon) {
			// With DataGlobal.amazon the rectangles are fetched again and grown further: back by
			// 40 left and 30 right, next by 30 left and 40 right, both by 40 up and 10 down.
			btnRankBack.getGlobalVisibleRect(rectButtons[0]);
			rectButtons[0].left = rectButtons[0].left - 40;
			rectButtons[0].top = rectButtons[0].top - 40;
			rectButtons[0].right = rectButtons[0].right + 30;
			rectButtons[0].bottom = rectButtons[0].bottom + 10;
			btnRankNext.getGlobalVisibleRect(rectButtons[1]);
			rectButtons[1].left = rectButtons[1].left - 30;
			rectButtons[1].top = rectButtons[1].top - 40;
			rectButtons[1].right = rectButtons[1].right + 40;
			rectButtons[1].bottom = rectButtons[1].bottom + 10;
			}
	}
	//NEXTボタンを押した時のコール
	private void onClickBtnRankNext() {
		// Blocks touches until the switch finishes. The flag is set again at the end on both the
		// normal path and the recovery path.
		enableViewMenu = false;
		/** 効果音ON/OFF再生処理 **/
		
		if (SoundStatus.SoundStatusResult(m_activity) && DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
			// The sound plays only when the SoundStatus check and both DataGlobal flags all allow
			// it.
			try {
			    m_soundPool.play(m_sounds[0], (float)0.9, (float)0.9, 0, 0, 1);
			}
			catch (Exception e) {
			}
		}

		//ランキング表示を切り替え
		DataGlobal.scoreRankPhase++;

		try{
			// Phases run 0..6 and wrap: from 6 the increment gives 7, which resets to 0.
			if (DataGlobal.scoreRankPhase > 6) {
				DataGlobal.scoreRankPhase = 0;
			}
			btnTxtUpdate();
			// Only the padded next-button area is asked to redraw.
			btnRankNext.postInvalidate(rectButtons[1].left,rectButtons[1].top,
					rectButtons[1].right,rectButtons[1].bottom);
			// Any exception from the label or row updates leads to the recovery below, which
			// rebuilds the rank arrays and retries.
			screenUpdateByPhase();
		}catch(Exception e){
			//エラーの場合表示を再度書き換える
			char[][][] nameWK = new char[10][5][8];
			int[][] scoreaWK = new int[10][5];
			char[][][] titleWK = new char[10][5][8];
			int[][] yearWK = new int[10][5];
			int[][] monthWK = new int[10][5];
			int[][] dayWK = new int[10][5];
			int[][] hourWK = new int[10][5];
			int[][] minuteWK = new int[10][5];
			// Loads the ranking from storage if none is held yet, so the copies below have a
			// source.
			if (DataGlobal.saveRank == null) {
				DataGlobal.saveRank = new RankSaveCommon();
				DataGlobal.saveRank.loadRank(m_activity.getApplicationContext());
			}

		    // arraycopy copies row references, so categories 0..4 share their inner arrays with
		    // the old ranking, while categories 5..9 keep fresh zeroed rows.
		    System.arraycopy(DataGlobal.saveRank.theRank.name, 0, nameWK, 0, 5);
		    System.arraycopy(DataGlobal.saveRank.theRank.score, 0, scoreaWK, 0, 5);
		    System.arraycopy(DataGlobal.saveRank.theRank.title, 0, titleWK, 0, 5);
		    System.arraycopy(DataGlobal.saveRank.theRank.year, 0, yearWK, 0, 5);
		    System.arraycopy(DataGlobal.saveRank.theRank.month, 0, monthWK, 0, 5);
		    System.arraycopy(DataGlobal.saveRank.theRank.day, 0, dayWK, 0, 5);
		    System.arraycopy(DataGlobal.saveRank.theRank.hour, 0, hourWK, 0, 5);
		    System.arraycopy(DataGlobal.saveRank.theRank.minute, 0, minuteWK, 0, 5);
		    DataGlobal.saveRank.theRank.name = nameWK;
		    DataGlobal.saveRank.theRank.score = scoreaWK;
		    DataGlobal.saveRank.theRank.title = titleWK;
		    DataGlobal.saveRank.theRank.year = yearWK;
		    DataGlobal.saveRank.theRank.month = monthWK;
		    DataGlobal.saveRank.theRank.day = dayWK;
		    DataGlobal.saveRank.theRank.hour = hourWK;
		    DataGlobal.saveRank.theRank.minute = minuteWK;
		    try{
		    	// Category 5 gets its names and titles filled with char 0x3000. Categories 6..9
		    	// keep zero chars and zero scores, and a zero year shows as the dash placeholder.
		    	for (int ii = 0; ii < 5; ii++) {
		    		for (int iii = 0; iii < 8; iii++) {
		    			DataGlobal.saveRank.theRank.name[5][ii][iii]=(char)0x3000;
		    			DataGlobal.saveRank.theRank.title[5][ii][iii]=(char)0x3000;
		    		}
		    	}
		    }catch(Exception e1)
		    {
		    }
			if (DataGlobal.scoreRankPhase > 6) {
				DataGlobal.scoreRankPhase = 0;
			}
			// Runs the same label, redraw and row refresh as the normal path, now on the rebuilt
			// arrays.
			btnTxtUpdate();
			  /* 	     オリジナルのボタンのみ再描画する*/
			btnRankNext.postInvalidate(rectButtons[1].left,rectButtons[1].top,
					rectButtons[1].right,rectButtons[1].bottom);
			screenUpdateByPhase();
		}
		enableViewMenu = true;

	}

	/**
	 * 戻るボタンハンドラ
	 */
	public void onClickBtnRankBack() {
		enableViewMenu = false;
		/** 効果音ON/OFF再生処理 **/
		
		if (SoundStatus.SoundStatusResult(m_activity) && DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult) {
			try {
			    m_soundPool.play(m_sounds[0], (float)0.9, (float)0.9, 0, 0, 1);
			}
			catch (Exception e) {
			}
		}
		// enableViewMenu stays false here because the activity finishes. nip09_top starts with the
		// left_in/right_out transition.
		Intent intent = new Intent(m_activity.getApplicationContext(),nip09_top.class);

		m_activity.startActivity(intent);
		m_activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
		m_activity.finish();
	}

	/**
	 * ボタンのテキストを更新
	 */
	private void btnTxtUpdate() {
		// Creates a handler from the activity if none was passed in, since every label change goes
		// through m_handler.setText.
		if(m_handler == null) {
			m_handler = new NPHandler(m_activity);
		}
		Resources r = m_activity.getResources();
		
		// Each phase sets the header to its own string resource and the next button to a fixed
		// label. A phase outside 0..6 changes nothing.
		switch (DataGlobal.scoreRankPhase) {
		case 0:
			//ヘッダーテキストを設定
			m_handler.setText(R.id.txt_rank_title, r.getString(R.string.txt_scoresougou));
			//ボタンテキストを設定
			m_handler.setText(R.id.btn_rank_next, "読み漢字力");
			break;
			
		case 1:
			//ヘッダーテキストを設定
			m_handler.setText(R.id.txt_rank_title, r.getString(R.string.txt_score_rank1));
			//ボタンテキストを設定
			m_handler.setText(R.id.btn_rank_next, "書き漢字力");
			break;
			
		case 2:
			//ヘッダーテキストを設定
			m_handler.setText(R.id.txt_rank_title, r.getString(R.string.txt_score_rank2));
			//ボタンテキストを設定
			m_handler.setText(R.id.btn_rank_next, "クイズ");
			break;
			
		case 3:
			//ヘッダーテキストを設定
			m_handler.setText(R.id.txt_rank_title, r.getString(R.string.txt_score_rank3));
			//ボタンテキストを設定
			m_handler.setText(R.id.btn_rank_next, "同音異字");
			break;
			
		case 4:
			//ヘッダーテキストを設定
			m_handler.setText(R.id.txt_rank_title, r.getString(R.string.txt_score_rank4));
			//ボタンテキストを設定
			m_handler.setText(R.id.btn_rank_next, "四字熟語");
			break;
			
			
		case 5:
			//ヘッダーテキストを設定
			m_handler.setText(R.id.txt_rank_title, r.getString(R.string.txt_score_rank5));
			//ボタンテキストを設定
			m_handler.setText(R.id.btn_rank_next, "分解漢字");
			break;
		
		case 6:
			//ヘッダーテキストを設定
			m_handler.setText(R.id.txt_rank_title, r.getString(R.string.txt_score_rank6));
			//ボタンテキストを設定
			m_handler.setText(R.id.btn_rank_next, "総合漢字力");
			break;

		}
	}

	/**
	 * 表示スクリーンを更新
	 */
	private void screenUpdateByPhase() {
		// The current category index selects the first dimension of every theRank array. Each
		// array needs at least idx + 1 categories of 5 entries, and DataGlobal.saveRank must be
		// non-null.
		int idx = DataGlobal.scoreRankPhase;

		for (int i = 0; i < 5; i++) {

			// ランキングアイテム表示更新
			TextView txtRow10 = (TextView) linRankItem[i].findViewById(R.id.txt_rank_row10);
			TextView txtRow11 = (TextView) linRankItem[i].findViewById(R.id.txt_rank_row11);
			TextView txtRow12 = (TextView) linRankItem[i].findViewById(R.id.txt_rank_row12);
			TextView txtRow20 = (TextView) linRankItem[i].findViewById(R.id.txt_rank_row20);
			TextView txtRow21 = (TextView) linRankItem[i].findViewById(R.id.txt_rank_row21);
			TextView spacetext1 = (TextView) linRankItem[i].findViewById(R.id.spacetext_item2);
			TextView spacetext2 = (TextView) linRankItem[i].findViewById(R.id.spacetext_item3);
			ImageView imgSet = (ImageView) linRankItem[i].findViewById(R.id.img_ranking_set);
			// Sizes are applied on every refresh, using values computed once in init.
			txtRow10.setTextSize(TypedValue.COMPLEX_UNIT_PX, scarrank_text_size); //フォントサイズ変更
			txtRow11.setTextSize(TypedValue.COMPLEX_UNIT_PX, scarrank_text_size); //フォントサイズ変更
			txtRow12.setTextSize(TypedValue.COMPLEX_UNIT_PX, scarrank_text_size); //フォントサイズ変更
			txtRow20.setTextSize(TypedValue.COMPLEX_UNIT_PX, scarrank_text_size); //フォントサイズ変更
			txtRow21.setTextSize(TypedValue.COMPLEX_UNIT_PX, time_text_size); //フォントサイズ変更
			
			txtRow10.setHeight((int)txt_rank_row10_size_h);
			txtRow10.setWidth((int)txt_rank_row10_size_w);
		
			txtRow11.setHeight((int)txt_rank_row11_size_h);
			txtRow11.setWidth((int)txt_rank_row11_size_w);
		
			txtRow12.setHeight((int)txt_rank_row12_size_h);
			txtRow12.setWidth((int)txt_rank_row12_size_w);
	
			txtRow20.setHeight((int)txt_rank_row20_size_h);
			txtRow20.setWidth((int)txt_rank_row20_size_w);
		
			txtRow21.setHeight((int)txt_rank_row21_size_h);
			txtRow21.setWidth((int)txt_rank_row21_size_w);
		
			// Both spacer cells take the rank-column height and a width of 20 base units.
			spacetext1.setHeight((int)txt_rank_row10_size_h);
			spacetext1.setWidth((int)itemspacesize_w);
		
			spacetext2.setHeight((int)txt_rank_row10_size_h);
			spacetext2.setWidth((int)itemspacesize_w);
			

			//文字テンプレート       
			if (DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE) {
				txtRow10.setTypeface(DataGlobal.IPAX0208Gothic);
				txtRow12.setTypeface(DataGlobal.IPAX0208Gothic);
				txtRow20.setTypeface(DataGlobal.IPAX0208Gothic);
				txtRow21.setTypeface(DataGlobal.IPAX0208Gothic);
			}

			// Width and height are both set to clownrow_size_h after construction, so the icon is
			// square and clownrow_size_w has no lasting effect.
			RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams((int)clownrow_size_w, (int)clownrow_size_h);
			layoutparams.width  = (int) clownrow_size_h;
			layoutparams.height = (int) clownrow_size_h;
			imgSet.setLayoutParams(layoutparams);
			// The image level equals the row index, from 0 for first place through 4 for fifth;
			// the drawable decides what each level shows.
			if(i == 0){
				imgSet.setImageLevel(0);
			}else if(i == 1){
			imgSet.setImageLevel(1);
			}else if(i == 2){
				imgSet.setImageLevel(2);
			}else if(i == 3){
				imgSet.setImageLevel(3);
			}else{
				imgSet.setImageLevel(4);
			}

			// Rank labels are 1-based, so row 0 shows 1 plus the suffix.
			txtRow10.setText((i + 1) + "位");
			txtRow11.setText(String.valueOf(DataGlobal.saveRank.theRank.name[idx][i]));
			// Phase 3 uses a different unit suffix from the other phases.
			txtRow12.setText(String.valueOf(DataGlobal.saveRank.theRank.score[idx][i])+ (DataGlobal.scoreRankPhase == 3 ? "問" :"点" ));
			txtRow20.setText(String.valueOf(DataGlobal.saveRank.theRank.title[idx][i]));

			//ランキング記録日時を表示
			if (DataGlobal.saveRank.theRank.year[idx][i] == 0) {
				txtRow21.setText("----/--/-- --:--");
			} else {
				// The month is stored 0-based and shown plus one. Example: month 0, day 5, hour 9,
				// minute 3 prints as …/01/05  9:03, with the hour space-padded to two places.
				txtRow21.setText(String.format("%4d/%02d/%02d %2d:%02d",
					DataGlobal.saveRank.theRank.year[idx][i],
					DataGlobal.saveRank.theRank.month[idx][i] + 1,
					DataGlobal.saveRank.theRank.day[idx][i],
					DataGlobal.saveRank.theRank.hour[idx][i],
					DataGlobal.saveRank.theRank.minute[idx][i]));
			}
		}
	}


	//ページ上のボタン類のサイズを設定
	/**
	 * ボタン／TextViewの大きさを適切な値に設定する。
	 *
	 */
	private void buttonSizeSetting() {
		LogUtil.d("NP", "==== GameTop#buttonSizeSetting START ====");
		//▽サイズ計算ユーティリティのインスタンス生成
		if(m_UtilCalculate == null) {
			m_UtilCalculate = new UtilCalculate();
		}
		//▲サイズ計算ユーティリティのインスタンス生成
		//▽ボタンの幅取得
		float screenWidth = (DataGlobal.screenWidth > DataGlobal.screenHeight) ? DataGlobal.screenHeight : DataGlobal.screenWidth;
		//▲ボタンの幅取得
		//▽各ボタンの高さ・幅を設定(今回は一括)
		int buttonWidth = (int) (screenWidth / 6.0f);
		int buttonHeight = (int)(buttonWidth / 1.8f );
		int buttonWidth2 = (int) (buttonWidth * 1.65f);
		if (DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE)
		{
			btnRankBack.setTypeface(DataGlobal.IPAX0208Gothic);
			btnRankNext.setTypeface(DataGlobal.IPAX0208Gothic);
			scoreTitle.setTypeface(DataGlobal.IPAX0208Gothic);
			
		}
		
		//各ボタンの大きさを設定
		int margin = (int) (DataGlobal.displayScaledDensity * 6);
		// Margins are 6 scaled-density units, which is 12 px at density 2. utcTextSizeCalculate
		// supplies the title and button text sizes.
		int scoretitleSize2 = m_UtilCalculate.utcTextSizeCalculate(0, (buttonWidth*4), 11.5f);
		int buttonTextSize = m_UtilCalculate.utcTextSizeCalculate(0, buttonWidth, 3.5f);
		m_UtilCalculate.utcTextSizeCalculate(0, buttonWidth, 2.0f);
		m_UtilCalculate.utcTextSizeCalculate(1, buttonWidth, 23.5f);
		//各ボタンのレイアウトパラメーターを設定
		LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		params11.setMargins(margin, margin, margin, margin);
		
		LinearLayout.LayoutParams params21 = new LinearLayout.LayoutParams((int)buttonWidth2, buttonHeight);
		params21.setMargins(margin, margin, margin, margin);
		btnRankBack.setLayoutParams(params11);
		// These single-argument setTextSize calls take sp units, unlike the px sizes set in init.
		btnRankBack.setTextSize(buttonTextSize);
		btnRankNext.setLayoutParams(params21);
		btnRankNext.setTextSize(buttonTextSize);
		scoreTitle.setTextSize(scoretitleSize2);
	}
	public void SenserStart(){

		// Registers this listener for every magnetic-field and accelerometer sensor the device
		// lists, at UI rate.
		mSensorManager = (SensorManager)m_activity.getSystemService(Context.SENSOR_SERVICE);
List<Sensor> allSensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);
for (Sensor currentS : allSensors) {
	if (currentS.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
		mSensorManager.registerListener(this, currentS,SensorManager.SENSOR_DELAY_UI);
		}
	if (currentS.getType() == Sensor.TYPE_ACCELEROMETER){
		mSensorManager.registerListener(this, currentS,SensorManager.SENSOR_DELAY_UI);
		}
	}
// Fresh 16-element matrices (the 4x4 form that getRotationMatrix accepts) and 3-element vectors,
// so any earlier readings are dropped.
inR 			= new float[16];
outR 			= new float[16];
I 				= new float[16]; 
orientationValues 	= new float[3];
magneticValues 		= new float[3];
accelerometerValues = new float[3];
			try{
				// Clears the smoothed values and the counter and hides all six notice views, so
				// each resume starts from the portrait state.
				runprogram_tate = false;
				accel_x = 1;
				accel_y = 1;
				accel_z = 1;
				current_accel_z=0;
				accelerometerValues[0] = 0;
				accelerometerValues[0] = 0;
				accelerometerValues_0 = 0;
				accelerometerValues_1 = 0;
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
		//---- 加速度センサーと地磁気センサーの値から傾きを取得 ----//
		switch (event.sensor.getType()) {
		case Sensor.TYPE_MAGNETIC_FIELD:
			magneticValues = event.values.clone();
			break;
		case Sensor.TYPE_ACCELEROMETER:
			accelerometerValues = event.values.clone();
			break;
		}
		if (magneticValues != null && accelerometerValues != null) {
			// Remapping X to X and Y to Z measures angles for a device held upright.
			// getOrientation then yields azimuth, pitch and roll in radians.
			SensorManager.getRotationMatrix(inR, I, accelerometerValues, magneticValues);
			SensorManager.remapCoordinateSystem(inR, SensorManager.AXIS_X, SensorManager.AXIS_Z, outR);
			SensorManager.getOrientation(outR, orientationValues); //---- 回転行列からラジアン値を取得 ----//
			accel_x = radianToDegree(orientationValues[0]); //方向
			accel_y = radianToDegree(orientationValues[1]); //左右
			accel_z_add = 0;
			float tmp_accel_z = radianToDegree(orientationValues[2]); //上下
			// For MZ604 the roll gets an offset: a value between -180 and -90 gains 270, and
			// anything else loses 90. Example: -120 becomes 150, and 0 becomes -90.
			if(DataGlobal.MZ604){
				if(tmp_accel_z < -90 && tmp_accel_z > -180){
					accel_z_add = 270;
				}else{					
					accel_z_add = -90;
				}
				}else{
				accel_z_add = 0;
			}
			accel_z = tmp_accel_z + accel_z_add;
		}
		land_on = false;
		// Each blend takes 0.7 of the value left by the previous event plus 0.3 of this one.
		// Because the method ends by storing the unsmoothed readings, that previous value is the
		// last raw reading.
		accelerometerValues_0 = (float) ((accelerometerValues_0 * 0.7) + (accelerometerValues[0] * 0.3) );
		accelerometerValues_1 = (float) ((accelerometerValues_1 * 0.7) + (accelerometerValues[1] * 0.3) );
		current_accel_z  = (float) ((current_accel_z * 0.7) + (accel_z * 0.3) );

		// Only the exact triple z 0, y 0, x -181 selects the raw-axis detection below; all other
		// readings use the smoothed z angle.
		if(accel_z == 0 && accel_y == 0 && accel_x == -181){

			// Example: with z at 9 the threshold is 5, so a smoothed x above 5 clears seijyou and
			// one below -5 sets it. Between those limits, seijyou keeps its value.
			int nGroundY = (accelerometerValues[2] >= 6) ? 5 : 6;
			if (accelerometerValues_0 > nGroundY) {
				if (seijyou) {
					seijyou =false;
				}
			} else if (accelerometerValues_0< -nGroundY) {
				if(!seijyou){
					seijyou = true;
				}
			}
			// A smoothed y beyond ±7 counts as sideways. With seijyou true, y below -7 gives
			// rightangle false and y above 7 gives true; with seijyou false the mapping flips. The
			// sign of x does not change the result.
			if(accelerometerValues_1 > 7 || accelerometerValues_1 < -7 ){
				land_on = true;
				if (seijyou) {
					if (accelerometerValues_0 < 0) {
							if (accelerometerValues_1 < -7) {
							rightangle = false;
						}
						if (accelerometerValues_1 > 7) {
							rightangle = true;
						}
					}else {
						if (accelerometerValues_1 < -7 ) {
							rightangle = false;
						}
						if (accelerometerValues_1 > 7) {
							rightangle = true;
						}
					}
				}else {
					if (!seijyou) {				
						if (accelerometerValues_0 < 0) {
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
				}
			   // After a notice has been shown, its saved side overrides the side just computed.
			   if(zenkaihyouji){
			            if(saverightangle){
			                    rightangle = true;
			            }else{
			                    rightangle = false;
			            }
			    }
			}

		}else{

			// A smoothed z within 70..110 or -110..-70, with accel_y inside ±60, counts as
			// sideways. The positive band picks the l images and the negative band picks the r
			// images.
			if(current_accel_z > 70 && current_accel_z < 110)
			{
				if(accel_y < 60 && accel_y > -60){
					land_on = true;
					rightangle = false;
				}
			}
			if(current_accel_z > -110 && current_accel_z < -70)
			{
				if(accel_y < 60 && accel_y > -60){
					land_on = true;
					rightangle = true;
				}
			}

		}

		/*** 端末が横に向いている場合 ***/
			if (land_on && !activdialog){
			// The notice appears on the 21st sideways event since the last reset. These events
			// need not be consecutive, because only the show and hide paths clear this counter.
			dylaycount++;
			if(dylaycount > 20){
				// From here, touches are ignored until the hide path clears the flag.
				runprogram_tate = true;
				if(rightangle){
					try {
				m_handler.setVisibility(R.id.img_tate_info_r1, View.VISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_r2, View.VISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_back, View.VISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_back4, View.VISIBLE);
					} catch (Exception e) {
					}
				}else {
					try {
						m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_l1, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_l2, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_back, View.VISIBLE);
						m_handler.setVisibility(R.id.img_tate_info_back4, View.VISIBLE);
					} catch (Exception e) {
					}
				}
				// Resetting land_count makes the hide path wait until the ticker has advanced it
				// past 1, which takes at least two 250 ms ticks.
				land_count = 0;
				// Records that a notice is up and on which side, for use by the raw-axis branch.
				zenkaihyouji = true;
				if(rightangle){
					saverightangle = true;
				}else{
					saverightangle = false;
				}
				dylaycount = 0;

			}

		}else{
			// A non-sideways event hides everything once land_count exceeds 1. Before that the
			// notice stays, so portrait readings within about half a second of showing leave it
			// visible.
			if(land_count > 1){
				runprogram_tate = false;
				zenkaihyouji = false;
				try {
				m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
				} catch (Exception e) {
				}
				dylaycount=0;
			}
		}

		accelerometerValues_0 =accelerometerValues[0];
		accelerometerValues_1 =accelerometerValues[1];
		current_accel_z = accel_z;


	}


	int radianToDegree(float rad) {
		// Floors the degree value, so -0.5 degrees becomes -1 and 89.9 becomes 89.
		return (int) Math.floor(Math.toDegrees(rad));
	}
	public void tateThread() {

		try {
			m_tateThread = null;
		} catch (Exception e) {
			runprogram_tate = false;
			try {
				m_handler.setVisibility(R.id.img_tate_info_r1, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_r2, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_l1, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_l2, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_back, View.INVISIBLE);
				m_handler.setVisibility(R.id.img_tate_info_back4, View.INVISIBLE);
				} catch (Exception e1) {
				}
		}
		// The new thread replaces m_tateThread, so an older loop fails its identity check and
		// stops after its current sleep.
		m_tateThread = new Thread(
				new Runnable (){
					public void run (){
						while (tatetate && m_tateThread == Thread.currentThread()) {
							// land_count grows by one per 250 ms tick and wraps from 101 to 5. It
							// stays above 1, so the hide path remains enabled.
							land_count++;
							if (land_count > 100) {
								land_count = 5;
							}
							try {
								// An interrupted sleep hides the notice and clears
								// runprogram_tate; the loop then continues.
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
									} catch (Exception e1) {
									}
							}
						}
					}});
		m_tateThread.start();

	}
}
