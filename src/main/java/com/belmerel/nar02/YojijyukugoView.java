/*
 * Runs a timed fill-in quiz screen where the player completes a four-character phrase by moving
 * candidate tiles into blank slots. The constructor scales every rectangle from a 480x854 design
 * onto DataGlobal.screenWidth and screenHeight, and it starts a 30 ms Timer. Each tick counts down
 * GameYojijyukugo.timeremain and posts invalidate to the main thread. Touch handling turns drags
 * and taps into placements through sounyuu_hantei, kaitouHyouji and checkAnswer. Once every blank
 * slot holds a tile, the four characters are compared with GameYojijyukugo.monset. A match runs
 * the doMaru sequence and requests the next quiz; a mismatch or a timeout runs doBatsu, which
 * opens nip09_result and finishes the activity.
 */
package com.belmerel.nar02;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class YojijyukugoView  extends View{

	/**
	 * The single timer that drives the countdown and redraws; null means stopped, and drawThread
	 * refuses to start a second one while this is non-null.
	 */
	private Timer 					mTimer;
	/**
	 * Handler bound to the thread that creates it, which is the UI thread in the constructor path.
	 * Timer ticks use it to reach invalidate, and the circle and cross sequences use it for their
	 * delayed steps.
	 */
	private Handler 				m_handler;
	/**
	 * Host activity, taken by casting the constructor context, so inflating this view anywhere
	 * else throws ClassCastException during construction.
	 */
	private nip09_yojijyukugo 		m_activity;

	/**
	 * One shared Paint for every text run and the divider line; size and colour are reset before
	 * each group in onDraw because earlier groups leave them changed.
	 */
	private Paint mPaint;

	private SoundPool 			m_soundPool;
	/**
	 * Sizes both the SoundPool stream count and m_sounds. Index 0 plays on a placement, 1 during
	 * the circle, 2 with the cross, and 3 when the next quiz is requested.
	 */
	private int 							 	MAX_SOUND_COUNT = 4;
	private int[] 			 					m_sounds = new int[MAX_SOUND_COUNT];

	/**
	 * Instruction line shown under the question frame while rubidraw is false; its measured width
	 * at setumei_textsize centres it in YojijyukugoViewInit.
	 */
	private String text_setumei = "意味に合う四字熟語を完成させてください";
	private float setumei_y;
	private float setumei_x;
	/**
	 * Text sizes in pixels, each a design size times the uniform scale, except imi_textsize, which
	 * is derived from the frame margins.
	 */
	private float rubi_textsize;
	private float tile_textsize;
	private float imi_textsize;
	private float setumei_textsize;

	/**
	 * Baselines for the meaning text inside the question frame: y1, y2 and y3 sit at one, two and
	 * three quarters of its height for three lines; y15 and y25 serve two lines; x1 is the shared
	 * left edge.
	 */
	private float imi_text_pos_y1;
	private float imi_text_pos_y2;
	private float imi_text_pos_y3;
	private float imi_text_pos_y15;
	private float imi_text_pos_y25;
	private float imi_text_pos_x1;

	/**
	 * Baselines for the characters drawn inside the four answer slots: one x per slot and one
	 * shared y.
	 */
	private float seikai_text_pos_x1;
	private float seikai_text_pos_x2;
	private float seikai_text_pos_x3;
	private float seikai_text_pos_x4;
	private float seikai_text_pos_y;

	/**
	 * Ends and height of the horizontal divider drawn between the answer slots and the candidate
	 * grid.
	 */
	private float sikirisen_y;
	private float sikirisen_x1;
	private float sikirisen_x2;

	/**
	 * Baselines for candidate glyphs in the 5x3 grid, with columns x1 to x5 and rows y1 to y3,
	 * each offset into its tile.
	 */
	private float text_base_pos_x1;
	private float text_base_pos_x2;
	private float text_base_pos_x3;
	private float text_base_pos_x4;
	private float text_base_pos_x5;
	private float text_base_pos_y1;
	private float text_base_pos_y2;
	private float text_base_pos_y3;

	/**
	 * Answer slot rectangles: x1..x4 and y1 are left and top edges, x11..x44 and y11 are the
	 * matching right and bottom edges. The same values serve drawing and hit tests.
	 */
	private float seikai_waku_pos_x1;
	private float seikai_waku_pos_y1;
	private float seikai_waku_pos_x2;
	private float seikai_waku_pos_x3;
	private float seikai_waku_pos_x4;
	private float seikai_waku_pos_x11;
	private float seikai_waku_pos_y11;
	private float seikai_waku_pos_x22;
	private float seikai_waku_pos_x33;
	private float seikai_waku_pos_x44;

	/**
	 * Candidate grid rectangles: x1..x5 are left edges with x11..x55 as their right edges; y1..y3
	 * are row tops with y11..y33 as their bottoms.
	 */
	private float kouho_waku_pos_x1;
	private float kouho_waku_pos_y1;
	private float kouho_waku_pos_x2;
	private float kouho_waku_pos_x3;
	private float kouho_waku_pos_x4;
	private float kouho_waku_pos_x5;
	private float kouho_waku_pos_x11;
	private float kouho_waku_pos_y11;
	private float kouho_waku_pos_x22;
	private float kouho_waku_pos_x33;
	private float kouho_waku_pos_x44;
	private float kouho_waku_pos_x55;

	private float kouho_waku_pos_y2;
	private float kouho_waku_pos_y3;
	private float kouho_waku_pos_y22;
	private float kouho_waku_pos_y33;

	/**
	 * Time bar geometry: timeber_y is the bar's centre line, and timescale is the horizontal scale
	 * applied to the coloured fill, from 0 up. timewidth is the bar length in pixels, and timelate
	 * is that length divided by 60.
	 */
	private float timeber_y;
	private float timescale;
	private int m_mondaiwakuMargin_time_scale_w;
	private float waku_margin;

	private float timewidth;
	private float timelate;

	// リソース
	private Drawable kouho1;
	private Drawable kouho2;
	private Drawable kouho3;
	private Drawable kouho4;
	private Drawable kouho5;
	private Drawable kouho6;
	private Drawable kouho7;
	private Drawable kouho8;
	private Drawable kouho9;
	private Drawable kouho10;
	private Drawable kouho11;
	private Drawable kouho12;
	private Drawable kouho13;
	private Drawable kouho14;
	private Drawable kouho15;

	/**
	 * White frames for blank slots that are still empty, and orange frames (the a-suffixed ones)
	 * for blank slots that hold a tile.
	 */
	private Drawable kotae_waku1;
	private Drawable kotae_waku2;
	private Drawable kotae_waku3;
	private Drawable kotae_waku4;

	private Drawable kotae_waku_a1;
	private Drawable kotae_waku_a2;
	private Drawable kotae_waku_a3;
	private Drawable kotae_waku_a4;

	/**
	 * Background, the circle frames maru1, maru3 and maru4 sharing one rectangle, and the cross
	 * batu.
	 */
	private Drawable haikei;
	private Drawable maru1;
	private Drawable maru3;
	private Drawable maru4;
	private Drawable batu;

	private Drawable timeber_base;
	private Drawable timeber_blue;
	private Drawable timeber_yellow;
	private Drawable timeber_red;

	/**
	 * Text currently placed in answer slots one to four; static, so it is shared by every instance
	 * of this view in the process.
	 */
	public static String kouho_tx1;
	public static String kouho_tx2;
	public static String kouho_tx3;
	public static String kouho_tx4;

	/**
	 * Text of each candidate tile, indexed 0 to 14 for grid position; the array holds 20 entries
	 * but drawing and placement read 0 to 14.
	 */
	public static String[] kouho_ttx;
	/**
	 * True while candidate i is available in the grid. Placement clears it, and lifting a tile
	 * back out of a slot sets it again.
	 */
	public static boolean[] kouhoset;
	/**
	 * Circle animation flags; onDraw reads indices 0, 2 and 3 to draw maru1, maru3 and maru4.
	 */
	private boolean[] maruvisibility;

	/**
	 * move_N is true while candidate N-1 follows the finger. ACTION_DOWN and sounyuu_hantei reset
	 * every flag through movefalse, so a flag lasts for one gesture.
	 */
	private boolean move_1;
	private boolean move_2;
	private boolean move_3;
	private boolean move_4;
	private boolean move_5;
	private boolean move_6;
	private boolean move_7;
	private boolean move_8;
	private boolean move_9;
	private boolean move_10;
	private boolean move_11;
	private boolean move_12;
	private boolean move_13;
	private boolean move_14;
	private boolean move_15;

	/**
	 * set_kouhoN picks slot N as the target for kaitouHyouji. preset_kouhoN remembers that target,
	 * and in sounyuu_hantei it forces placement into slot N wherever the finger is released.
	 */
	private boolean set_kouho1;
	private boolean set_kouho2;
	private boolean set_kouho3;
	private boolean set_kouho4;
	private boolean preset_kouho1;
	private boolean preset_kouho2;
	private boolean preset_kouho3;
	private boolean preset_kouho4;

	/**
	 * True when slot N is a blank the player must fill; false means the slot shows the fixed
	 * character from GameYojijyukugo.monset.
	 */
	public static boolean mondaiari_1;
	public static boolean mondaiari_2;
	public static boolean mondaiari_3;
	public static boolean mondaiari_4;

	/**
	 * True when blank slot N currently holds a tile; checkAnswer judges only once every blank slot
	 * has this set.
	 */
	public static boolean wakuiri_1;
	public static boolean wakuiri_2;
	public static boolean wakuiri_3;
	public static boolean wakuiri_4;

	public static int seikai_count=0;

	/**
	 * Starts as a private array of five nulls; after the first checkAnswer it refers to
	 * GameYojijyukugo.temp_yoji, so clearing an entry in ACTION_DOWN writes into that shared
	 * array.
	 */
	private String[] pretemp_yoji;

	/**
	 * Chooses the highlighted s_kouho image over the plain m_kouho image for the dragged tile.
	 */
	private boolean inpos;
	/**
	 * Rectangle edges for the circle images and the cross image, computed once in
	 * YojijyukugoViewInit.
	 */
	private float maru_x1;
	private float maru_y1;
	private float maru_x11;
	private float maru_y11;

	private float batsu_x1;
	private float batsu_y1;
	private float batsu_x11;
	private float batsu_y11;

	/**
	 * Top-left corner of the dragged tile: finger position minus diff_x and diff_y.
	 */
	private float kouho_move_x;
	private float kouho_move_y;

	/**
	 * Offset from the grabbed tile's top-left corner to the touch point, so the tile keeps its
	 * grip point instead of snapping its corner to the finger.
	 */
	private float diff_x;
	private float diff_y;

	/**
	 * False only while sounyuu_hantei runs; actionUp checks it so a release cannot start a second
	 * placement pass mid-way.
	 */
	private boolean sounyuuset = true;

	/**
	 * Position of the reading line, recomputed every frame while rubidraw is true because the text
	 * can change with each quiz.
	 */
	private float ruby_x;
	private float ruby_y;
	private boolean rubidraw;

	/**
	 * Highlighted drag images; their bounds are the home grid cells, and onDraw translates the
	 * canvas to move them.
	 */
	private Drawable s_kouho1;
	private Drawable s_kouho2;
	private Drawable s_kouho3;
	private Drawable s_kouho4;
	private Drawable s_kouho5;
	private Drawable s_kouho6;
	private Drawable s_kouho7;
	private Drawable s_kouho8;
	private Drawable s_kouho9;
	private Drawable s_kouho10;
	private Drawable s_kouho11;
	private Drawable s_kouho12;
	private Drawable s_kouho13;
	private Drawable s_kouho14;
	private Drawable s_kouho15;

	/**
	 * Plain drag images, positioned the same way as the s_kouho set.
	 */
	private Drawable m_kouho1;
	private Drawable m_kouho2;
	private Drawable m_kouho3;
	private Drawable m_kouho4;
	private Drawable m_kouho5;
	private Drawable m_kouho6;
	private Drawable m_kouho7;
	private Drawable m_kouho8;
	private Drawable m_kouho9;
	private Drawable m_kouho10;
	private Drawable m_kouho11;
	private Drawable m_kouho12;
	private Drawable m_kouho13;
	private Drawable m_kouho14;
	private Drawable m_kouho15;

	/**
	 * Question frame and its shadow; the margins below inset them, using separate width and height
	 * scale factors.
	 */
	private Drawable m_mondaiwaku;
	private Drawable m_mondaiwakuShadow;

	private int m_mondaiwakuMargin_h;
	private int m_mondaiwakuMargin_w;
	private int m_mondaiwakuMarginShadow_h;
	private int m_mondaiwakuMarginShadow_hh;
	private int m_mondaiwakuMarginShadow_w;
	private int m_mondaiwakuMargin_rd_h;
	private int m_mondaiwakuMargin_rd_w;

	/**
	 * Shows the cross overlay; doBatsu sets it at 240 ms and clears it at 2000 ms.
	 */
	private boolean batudraw;

	/**
	 * Offset of the glyph within a dragged tile, added to kouho_move_x and kouho_move_y when
	 * drawing its text.
	 */
	private int tile_offset1x;
	private int tile_offset1y;

	/**
	 * maruend_time is stamped on each release and when the cross sequence ends, and it anchors the
	 * touch cool-down. notouch is how long the last actionUp took, and it widens that window.
	 */
	private long maruend_time;
	private long touch_time;
	private long notouch;	// 押してない時間測定用

	/**
	 * Half-height of the coloured time bar, 8 design pixels scaled by screen height; the base bar
	 * adds one pixel on each side.
	 */
	private float topdown;

	/**
	 * carrent_ex and carrent_ey hold the latest finger position, which sounyuu_hantei tests
	 * against the slots. save_ex and save_ey hold the down position used for tap detection.
	 * moto_kanji1 to moto_kanji4 hold the grid index of the tile in each slot, used to return it.
	 */
	private int carrent_ex;
	private int carrent_ey;
	private int save_ex;
	private int save_ey;
	private int moto_kanji1;
	private int moto_kanji2;
	private int moto_kanji3;
	private int moto_kanji4;

	/**
	 * Design-pixel offset of a glyph's baseline inside its tile: 11 right and 63 down on the
	 * 480-wide layout.
	 */
	private int tile_textsize_offset1x;
	private int tile_textsize_offset1y;

	private int kotae_textsize_offset1x;
	private int kotae_textsize_offset1y;

	/**
	 * drawstop makes onDraw skip painting entirely. drawtime_plus is set after a frame that took
	 * over 200 ms and adds 1000 ms to the next touch cool-down.
	 */
	private boolean drawstop = false;
	private boolean drawtime_plus = true;

	public void resume() {
	}


	/**
	 * Stops the countdown and redraw timer. purge drops cancelled tasks, and nulling the field
	 * lets drawThread build a new timer on the next focus gain.
	 */
	public void pause() {
		try {
			if (mTimer != null) {
				mTimer.purge();
				mTimer.cancel();
				mTimer = null;
			}
		} catch (Exception e) {
		}
	}


	/**
	 * Tears down the timer, the drawing cache and the sound pool; each step has its own try so a
	 * failure in one does not skip the others.
	 */
	public void release() {

		try {
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
		} catch (Exception e) {
		}


		try{
			this.destroyDrawingCache();
			System.gc();
		} catch (Exception e) {
		}

		if (m_soundPool != null) {
			try {
				m_soundPool.release();
			} catch (Exception e) {

			}
		}


	}


	public void debugQuizCorrectAnswer(){

	}

	/**
	 * コンストラクタ.
	 *
	 * @param context コンテキスト
	 */
	public YojijyukugoView(Context context, AttributeSet attrs) {
		// Layout inflation entry point; everything, including starting the timer, happens in
		// YojijyukugoViewInit.
		super(context, attrs);

		YojijyukugoViewInit(context);
	}


	/**
	 * Design resolution that all layout constants refer to; on a 480x854 screen both scale factors
	 * are 1.
	 */
	private final float BASE_W = 480f;
	private final float BASE_H = 854f;

	/**
	 * Builds the whole layout once from the global screen size, loads sounds and drawables, and
	 * starts the timer. Values that depend on others (text sizes, the frame height) are assigned
	 * before the positions derived from them, with the exceptions visible below.
	 */
	private void YojijyukugoViewInit(Context context)
	{
		m_activity = (nip09_yojijyukugo) context;

		kouho_ttx = new String[20];
		kouhoset = new boolean[20];
		maruvisibility = new boolean[5];
		pretemp_yoji = new String[5];

		sounyuuset = true;
		rubidraw = false;

		maruend_time = 0;
		notouch = 0;

		drawstop = false;
		drawtime_plus = false;

		isDraws = false;

		Resources r = m_activity.getResources();

		// X:480 Y:854
		float data_offset_y = DataGlobal.screenHeight / BASE_H;

		// X:480 Y:854
		float data_offset_x = DataGlobal.screenWidth / BASE_W;

		// Keeps the smaller of the two factors as the uniform scale so the design fits both ways.
		// At 1200x1600, y = 1.873 and x = 2.5, so x becomes 1.873. data_offset_y keeps the raw
		// height factor for the circle shift.
		if (data_offset_y < data_offset_x) {
			data_offset_x = data_offset_y;
		}

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.RED);
		// Monospace type is used unless the global DataGlobal flag tested here is set.
		if (!DataGlobal.amazon) {
			mPaint.setTypeface(Typeface.MONOSPACE);
		}

		// 音の準備
		try {
			// Loads the four effects into a pool with one stream each; load returns IDs right away
			// while decoding goes on in the background. Any failure here is swallowed, and later
			// play calls sit inside their own try blocks.
			m_soundPool = new SoundPool(MAX_SOUND_COUNT, AudioManager.STREAM_MUSIC,
					0);
			m_sounds[0] = m_soundPool.load(m_activity, R.raw.wav_se_atehame,
					1);
			m_sounds[1] = m_soundPool.load(m_activity, R.raw.wav_se_maru, 1);
			m_sounds[2] = m_soundPool.load(m_activity, R.raw.wav_se_kotae, 1);
			m_sounds[3] = m_soundPool.load(m_activity, R.raw.wav_se_toujyou, 1);
		} catch (Exception e) {

		}

		// Centres a play field 430 design pixels wide, plus a 50-pixel left margin, horizontally.
		// At 1200 wide with scale 1.873: field 805.5, margin 93.7, offset_x = (1200 - 805.5 -
		// 93.7) / 2 = 150.4. At 480 wide the slack is exactly 50, so offset_x stays 0.
		float offset_x = 0f;

		float field_pixel = 430f;

		field_pixel = field_pixel * data_offset_x;
		float pixel50 = 50 * data_offset_x;

		if ((DataGlobal.screenWidth - field_pixel) > pixel50) {
			offset_x = ((DataGlobal.screenWidth - field_pixel - pixel50) / 2f);
		}

		// Four answer slots start 100 design pixels apart at 50, 150, 250 and 350, each 80 wide;
		// the last right edge equals field_pixel.
		seikai_waku_pos_x1 = (int) (offset_x + pixel50);
		seikai_waku_pos_x2 = (int) (offset_x + (150 * data_offset_x));
		seikai_waku_pos_x3 = (int) (offset_x + (250 * data_offset_x));
		seikai_waku_pos_x4 = (int) (offset_x + (350 * data_offset_x));

		seikai_waku_pos_x11 = (int) (offset_x + (130 * data_offset_x));
		seikai_waku_pos_x22 = (int) (offset_x + (230 * data_offset_x));
		seikai_waku_pos_x33 = (int) (offset_x + (330 * data_offset_x));
		seikai_waku_pos_x44 = (int) (offset_x + field_pixel);

		// Slot row spans design y 280 to 360. It is scaled by the width-based uniform factor, not
		// by screen height, so it keeps its aspect.
		seikai_waku_pos_y1 = (int) (280 * data_offset_x); // 画面の大きさによる補正
		seikai_waku_pos_y11 = (int) (360 * data_offset_x);

		// Tolerance around each slot for accepting a drop in sounyuu_hantei: 10 design pixels.
		waku_margin = (int) (10 * data_offset_x);

		tile_textsize_offset1x = 11;
		tile_textsize_offset1y = 63;

		kotae_textsize_offset1x = tile_textsize_offset1x;
		kotae_textsize_offset1y = tile_textsize_offset1y;

		// Slot glyph baselines use the same 11/63 offsets as grid tiles, so a placed character
		// lands where it sat in its tile.
		seikai_text_pos_x1 = (int) (((50 + kotae_textsize_offset1x) * data_offset_x) + offset_x);
		seikai_text_pos_x2 = (int) (((150 + kotae_textsize_offset1x) * data_offset_x) + offset_x);
		seikai_text_pos_x3 = (int) (((250 + kotae_textsize_offset1x) * data_offset_x) + offset_x);
		seikai_text_pos_x4 = (int) (((350 + kotae_textsize_offset1x) * data_offset_x) + offset_x);

		seikai_text_pos_y = (int) (((280 + kotae_textsize_offset1y) * data_offset_x));

		// Grid columns start 90 design pixels apart at 20, 110, 200, 290 and 380, each 80 wide
		// with a 10-pixel gap. Rows start at 405, 505 and 605, each 80 tall.
		kouho_waku_pos_x1 = (int) (offset_x + (20 * data_offset_x));
		kouho_waku_pos_x2 = (int) (offset_x + (110 * data_offset_x));
		kouho_waku_pos_x3 = (int) (offset_x + (200 * data_offset_x));
		kouho_waku_pos_x4 = (int) (offset_x + (290 * data_offset_x));
		kouho_waku_pos_x5 = (int) (offset_x + (380 * data_offset_x));

		kouho_waku_pos_x11 = (int) (offset_x + (100 * data_offset_x));
		kouho_waku_pos_x22 = (int) (offset_x + (190 * data_offset_x));
		kouho_waku_pos_x33 = (int) (offset_x + (280 * data_offset_x));
		kouho_waku_pos_x44 = (int) (offset_x + (370 * data_offset_x));
		kouho_waku_pos_x55 = (int) (offset_x + (460 * data_offset_x));

		kouho_waku_pos_y1 = (int) (405 * data_offset_x);
		kouho_waku_pos_y2 = (int) (505 * data_offset_x);
		kouho_waku_pos_y3 = (int) (605 * data_offset_x);

		kouho_waku_pos_y11 = (int) (485 * data_offset_x);
		kouho_waku_pos_y22 = (int) (585 * data_offset_x);
		kouho_waku_pos_y33 = (int) (685 * data_offset_x);

		// X240 Y320 設定 //
		if (DataGlobal.screenWidth <= 240 && DataGlobal.screenHeight <= 320) {
			// Screens at most 240x320 pull the rows up and tighten their spacing from 100 to 90
			// design pixels so the third row fits.
			kouho_waku_pos_y1 = (int) (395 * data_offset_x); // 画面の大きさによる補正
			kouho_waku_pos_y2 = (int) (485 * data_offset_x);
			kouho_waku_pos_y3 = (int) (575 * data_offset_x);

			kouho_waku_pos_y11 = (int) (475 * data_offset_x);
			kouho_waku_pos_y22 = (int) (565 * data_offset_x);
			kouho_waku_pos_y33 = (int) (655 * data_offset_x);
		}

		mPaint.setTextSize(tile_textsize);
		mPaint.setTextSize(setumei_textsize);

		tile_textsize_offset1x = 11;
		tile_textsize_offset1y = 63;

		// Dragged-tile text is offset by the drop margin horizontally and by the 63-pixel baseline
		// offset vertically.
		tile_offset1x = (int) waku_margin;
		tile_offset1y = (int) (tile_textsize_offset1y * data_offset_x);

		// Resting-tile baselines: each grid cell's left or top edge plus the 11 and 63 glyph
		// offsets, then scaled and shifted by offset_x.
		text_base_pos_x1 = (int) (((20 + tile_textsize_offset1x) * data_offset_x) + offset_x);
		text_base_pos_x2 = (int) (((110 + tile_textsize_offset1x) * data_offset_x) + offset_x);
		text_base_pos_x3 = (int) (((200 + tile_textsize_offset1x) * data_offset_x) + offset_x);
		text_base_pos_x4 = (int) (((290 + tile_textsize_offset1x) * data_offset_x) + offset_x);
		text_base_pos_x5 = (int) (((380 + tile_textsize_offset1x) * data_offset_x) + offset_x);

		text_base_pos_y1 = (int) ((405 + tile_textsize_offset1y) * data_offset_x);
		text_base_pos_y2 = (int) ((505 + tile_textsize_offset1y) * data_offset_x);
		text_base_pos_y3 = (int) ((605 + tile_textsize_offset1y) * data_offset_x);

		// 画面の大きさによる補正
		if (DataGlobal.screenWidth <= 240 && DataGlobal.screenHeight <= 320) {
			// Baselines follow the compressed rows on small screens so glyphs stay inside their
			// moved tiles.
			text_base_pos_y1 = (int) ((395 + tile_textsize_offset1y) * data_offset_x); // 画面の大きさによる補正
			text_base_pos_y2 = (int) ((485 + tile_textsize_offset1y) * data_offset_x);
			text_base_pos_y3 = (int) ((575 + tile_textsize_offset1y) * data_offset_x);
		}

		// Each of the fifteen tiles gets its own drawable instance from the same resource so it
		// can keep its own bounds. Tile n sits at row (n-1)/5 and column (n-1)%5.
		kouho1 = r.getDrawable(R.drawable.yoji_button);
		kouho1.setBounds(new Rect((int) kouho_waku_pos_x1, (int) kouho_waku_pos_y1,
				(int) kouho_waku_pos_x11, (int) kouho_waku_pos_y11));

		kouho2 = r.getDrawable(R.drawable.yoji_button);
		kouho2.setBounds(new Rect((int) kouho_waku_pos_x2, (int) kouho_waku_pos_y1,
				(int) kouho_waku_pos_x22, (int) kouho_waku_pos_y11));

		kouho3 = r.getDrawable(R.drawable.yoji_button);
		kouho3.setBounds(new Rect((int) kouho_waku_pos_x3, (int) kouho_waku_pos_y1,
				(int) kouho_waku_pos_x33, (int) kouho_waku_pos_y11));

		kouho4 = r.getDrawable(R.drawable.yoji_button);
		kouho4.setBounds(new Rect((int) kouho_waku_pos_x4, (int) kouho_waku_pos_y1,
				(int) kouho_waku_pos_x44, (int) kouho_waku_pos_y11));

		kouho5 = r.getDrawable(R.drawable.yoji_button);
		kouho5.setBounds(new Rect((int) kouho_waku_pos_x5, (int) kouho_waku_pos_y1,
				(int) kouho_waku_pos_x55, (int) kouho_waku_pos_y11));

		kouho6 = r.getDrawable(R.drawable.yoji_button);
		kouho6.setBounds(new Rect((int) kouho_waku_pos_x1, (int) kouho_waku_pos_y2,
				(int) kouho_waku_pos_x11, (int) kouho_waku_pos_y22));

		kouho7 = r.getDrawable(R.drawable.yoji_button);
		kouho7.setBounds(new Rect((int) kouho_waku_pos_x2, (int) kouho_waku_pos_y2,
				(int) kouho_waku_pos_x22, (int) kouho_waku_pos_y22));

		kouho8 = r.getDrawable(R.drawable.yoji_button);
		kouho8.setBounds(new Rect((int) kouho_waku_pos_x3, (int) kouho_waku_pos_y2,
				(int) kouho_waku_pos_x33, (int) kouho_waku_pos_y22));

		kouho9 = r.getDrawable(R.drawable.yoji_button);
		kouho9.setBounds(new Rect((int) kouho_waku_pos_x4, (int) kouho_waku_pos_y2,
				(int) kouho_waku_pos_x44, (int) kouho_waku_pos_y22));

		kouho10 = r.getDrawable(R.drawable.yoji_button);
		kouho10.setBounds(new Rect((int) kouho_waku_pos_x5, (int) kouho_waku_pos_y2,
				(int) kouho_waku_pos_x55, (int) kouho_waku_pos_y22));

		kouho11 = r.getDrawable(R.drawable.yoji_button);
		kouho11.setBounds(new Rect((int) kouho_waku_pos_x1, (int) kouho_waku_pos_y3,
				(int) kouho_waku_pos_x11, (int) kouho_waku_pos_y33));

		kouho12 = r.getDrawable(R.drawable.yoji_button);
		kouho12.setBounds(new Rect((int) kouho_waku_pos_x2, (int) kouho_waku_pos_y3,
				(int) kouho_waku_pos_x22, (int) kouho_waku_pos_y33));

		kouho13 = r.getDrawable(R.drawable.yoji_button);
		kouho13.setBounds(new Rect((int) kouho_waku_pos_x3, (int) kouho_waku_pos_y3,
				(int) kouho_waku_pos_x33, (int) kouho_waku_pos_y33));

		kouho14 = r.getDrawable(R.drawable.yoji_button);
		kouho14.setBounds(new Rect((int) kouho_waku_pos_x4, (int) kouho_waku_pos_y3,
				(int) kouho_waku_pos_x44, (int) kouho_waku_pos_y33));

		kouho15 = r.getDrawable(R.drawable.yoji_button);
		kouho15.setBounds(new Rect((int) kouho_waku_pos_x5, (int) kouho_waku_pos_y3,
				(int) kouho_waku_pos_x55, (int) kouho_waku_pos_y33));

		// /////////////move ////////////////
		m_kouho1 = r.getDrawable(R.drawable.yoji_button_move);
		// Drag images are placed at the home cell; onDraw translates the canvas by (kouho_move -
		// home) instead of changing bounds on each move.
		m_kouho1.setBounds(new Rect((int) kouho_waku_pos_x1,
				(int) kouho_waku_pos_y1, (int) kouho_waku_pos_x11,
				(int) kouho_waku_pos_y11));

		m_kouho2 = r.getDrawable(R.drawable.yoji_button_move);
		m_kouho2.setBounds(new Rect((int) kouho_waku_pos_x2,
				(int) kouho_waku_pos_y1, (int) kouho_waku_pos_x22,
				(int) kouho_waku_pos_y11));

		m_kouho3 = r.getDrawable(R.drawable.yoji_button_move);
		m_kouho3.setBounds(new Rect((int) kouho_waku_pos_x3,
				(int) kouho_waku_pos_y1, (int) kouho_waku_pos_x33,
				(int) kouho_waku_pos_y11));

		m_kouho4 = r.getDrawable(R.drawable.yoji_button_move);
		m_kouho4.setBounds(new Rect((int) kouho_waku_pos_x4,
				(int) kouho_waku_pos_y1, (int) kouho_waku_pos_x44,
				(int) kouho_waku_pos_y11));

		m_kouho5 = r.getDrawable(R.drawable.yoji_button_move);
		m_kouho5.setBounds(new Rect((int) kouho_waku_pos_x5,
				(int) kouho_waku_pos_y1, (int) kouho_waku_pos_x55,
				(int) kouho_waku_pos_y11));

		m_kouho6 = r.getDrawable(R.drawable.yoji_button_move);
		m_kouho6.setBounds(new Rect((int) kouho_waku_pos_x1,
				(int) kouho_waku_pos_y2, (int) kouho_waku_pos_x11,
				(int) kouho_waku_pos_y22));

		m_kouho7 = r.getDrawable(R.drawable.yoji_button_move);
		m_kouho7.setBounds(new Rect((int) kouho_waku_pos_x2,
				(int) kouho_waku_pos_y2, (int) kouho_waku_pos_x22,
				(int) kouho_waku_pos_y22));

		m_kouho8 = r.getDrawable(R.drawable.yoji_button_move);
		m_kouho8.setBounds(new Rect((int) kouho_waku_pos_x3,
				(int) kouho_waku_pos_y2, (int) kouho_waku_pos_x33,
				(int) kouho_waku_pos_y22));

		m_kouho9 = r.getDrawable(R.drawable.yoji_button_move);
		m_kouho9.setBounds(new Rect((int) kouho_waku_pos_x4,
				(int) kouho_waku_pos_y2, (int) kouho_waku_pos_x44,
				(int) kouho_waku_pos_y22));

		m_kouho10 = r.getDrawable(R.drawable.yoji_button_move);
		m_kouho10.setBounds(new Rect((int) kouho_waku_pos_x5,
				(int) kouho_waku_pos_y2, (int) kouho_waku_pos_x55,
				(int) kouho_waku_pos_y22));

		m_kouho11 = r.getDrawable(R.drawable.yoji_button_move);
		m_kouho11.setBounds(new Rect((int) kouho_waku_pos_x1,
				(int) kouho_waku_pos_y3, (int) kouho_waku_pos_x11,
				(int) kouho_waku_pos_y33));

		m_kouho12 = r.getDrawable(R.drawable.yoji_button_move);
		m_kouho12.setBounds(new Rect((int) kouho_waku_pos_x2,
				(int) kouho_waku_pos_y3, (int) kouho_waku_pos_x22,
				(int) kouho_waku_pos_y33));

		m_kouho13 = r.getDrawable(R.drawable.yoji_button_move);
		m_kouho13.setBounds(new Rect((int) kouho_waku_pos_x3,
				(int) kouho_waku_pos_y3, (int) kouho_waku_pos_x33,
				(int) kouho_waku_pos_y33));

		m_kouho14 = r.getDrawable(R.drawable.yoji_button_move);
		m_kouho14.setBounds(new Rect((int) kouho_waku_pos_x4,
				(int) kouho_waku_pos_y3, (int) kouho_waku_pos_x44,
				(int) kouho_waku_pos_y33));

		m_kouho15 = r.getDrawable(R.drawable.yoji_button_move);
		m_kouho15.setBounds(new Rect((int) kouho_waku_pos_x5,
				(int) kouho_waku_pos_y3, (int) kouho_waku_pos_x55,
				(int) kouho_waku_pos_y33));

		// /////////////sentaku ////////////////
		s_kouho1 = r.getDrawable(R.drawable.yoji_kaitou_orange);
		// Highlighted drag images use the same home-cell bounds and translation as the m_kouho
		// set.
		s_kouho1.setBounds(new Rect((int) kouho_waku_pos_x1,
				(int) kouho_waku_pos_y1, (int) kouho_waku_pos_x11,
				(int) kouho_waku_pos_y11));

		s_kouho2 = r.getDrawable(R.drawable.yoji_kaitou_orange);
		s_kouho2.setBounds(new Rect((int) kouho_waku_pos_x2,
				(int) kouho_waku_pos_y1, (int) kouho_waku_pos_x22,
				(int) kouho_waku_pos_y11));

		s_kouho3 = r.getDrawable(R.drawable.yoji_kaitou_orange);
		s_kouho3.setBounds(new Rect((int) kouho_waku_pos_x3,
				(int) kouho_waku_pos_y1, (int) kouho_waku_pos_x33,
				(int) kouho_waku_pos_y11));

		s_kouho4 = r.getDrawable(R.drawable.yoji_kaitou_orange);
		s_kouho4.setBounds(new Rect((int) kouho_waku_pos_x4,
				(int) kouho_waku_pos_y1, (int) kouho_waku_pos_x44,
				(int) kouho_waku_pos_y11));

		s_kouho5 = r.getDrawable(R.drawable.yoji_kaitou_orange);
		s_kouho5.setBounds(new Rect((int) kouho_waku_pos_x5,
				(int) kouho_waku_pos_y1, (int) kouho_waku_pos_x55,
				(int) kouho_waku_pos_y11));

		s_kouho6 = r.getDrawable(R.drawable.yoji_kaitou_orange);
		s_kouho6.setBounds(new Rect((int) kouho_waku_pos_x1,
				(int) kouho_waku_pos_y2, (int) kouho_waku_pos_x11,
				(int) kouho_waku_pos_y22));

		s_kouho7 = r.getDrawable(R.drawable.yoji_kaitou_orange);
		s_kouho7.setBounds(new Rect((int) kouho_waku_pos_x2,
				(int) kouho_waku_pos_y2, (int) kouho_waku_pos_x22,
				(int) kouho_waku_pos_y22));

		s_kouho8 = r.getDrawable(R.drawable.yoji_kaitou_orange);
		s_kouho8.setBounds(new Rect((int) kouho_waku_pos_x3,
				(int) kouho_waku_pos_y2, (int) kouho_waku_pos_x33,
				(int) kouho_waku_pos_y22));

		s_kouho9 = r.getDrawable(R.drawable.yoji_kaitou_orange);
		s_kouho9.setBounds(new Rect((int) kouho_waku_pos_x4,
				(int) kouho_waku_pos_y2, (int) kouho_waku_pos_x44,
				(int) kouho_waku_pos_y22));

		s_kouho10 = r.getDrawable(R.drawable.yoji_kaitou_orange);
		s_kouho10.setBounds(new Rect((int) kouho_waku_pos_x5,
				(int) kouho_waku_pos_y2, (int) kouho_waku_pos_x55,
				(int) kouho_waku_pos_y22));

		s_kouho11 = r.getDrawable(R.drawable.yoji_kaitou_orange);
		s_kouho11.setBounds(new Rect((int) kouho_waku_pos_x1,
				(int) kouho_waku_pos_y3, (int) kouho_waku_pos_x11,
				(int) kouho_waku_pos_y33));

		s_kouho12 = r.getDrawable(R.drawable.yoji_kaitou_orange);
		s_kouho12.setBounds(new Rect((int) kouho_waku_pos_x2,
				(int) kouho_waku_pos_y3, (int) kouho_waku_pos_x22,
				(int) kouho_waku_pos_y33));

		s_kouho13 = r.getDrawable(R.drawable.yoji_kaitou_orange);
		s_kouho13.setBounds(new Rect((int) kouho_waku_pos_x3,
				(int) kouho_waku_pos_y3, (int) kouho_waku_pos_x33,
				(int) kouho_waku_pos_y33));

		s_kouho14 = r.getDrawable(R.drawable.yoji_kaitou_orange);
		s_kouho14.setBounds(new Rect((int) kouho_waku_pos_x4,
				(int) kouho_waku_pos_y3, (int) kouho_waku_pos_x44,
				(int) kouho_waku_pos_y33));

		s_kouho15 = r.getDrawable(R.drawable.yoji_kaitou_orange);
		s_kouho15.setBounds(new Rect((int) kouho_waku_pos_x5,
				(int) kouho_waku_pos_y3, (int) kouho_waku_pos_x55,
				(int) kouho_waku_pos_y33));

		// Empty-slot and filled-slot frames share each slot's rectangle; onDraw picks one by
		// wakuiri.
		kotae_waku1 = r.getDrawable(R.drawable.yoji_kaitou_white);
		kotae_waku1.setBounds(new Rect((int) seikai_waku_pos_x1,
				(int) seikai_waku_pos_y1, (int) seikai_waku_pos_x11,
				(int) seikai_waku_pos_y11));

		kotae_waku2 = r.getDrawable(R.drawable.yoji_kaitou_white);
		kotae_waku2.setBounds(new Rect((int) seikai_waku_pos_x2,
				(int) seikai_waku_pos_y1, (int) seikai_waku_pos_x22,
				(int) seikai_waku_pos_y11));

		kotae_waku3 = r.getDrawable(R.drawable.yoji_kaitou_white);
		kotae_waku3.setBounds(new Rect((int) seikai_waku_pos_x3,
				(int) seikai_waku_pos_y1, (int) seikai_waku_pos_x33,
				(int) seikai_waku_pos_y11));

		kotae_waku4 = r.getDrawable(R.drawable.yoji_kaitou_white);
		kotae_waku4.setBounds(new Rect((int) seikai_waku_pos_x4,
				(int) seikai_waku_pos_y1, (int) seikai_waku_pos_x44,
				(int) seikai_waku_pos_y11));

		kotae_waku_a1 = r.getDrawable(R.drawable.yoji_kaitou_orange);
		kotae_waku_a1.setBounds(new Rect((int) seikai_waku_pos_x1,
				(int) seikai_waku_pos_y1, (int) seikai_waku_pos_x11,
				(int) seikai_waku_pos_y11));

		kotae_waku_a2 = r.getDrawable(R.drawable.yoji_kaitou_orange);
		kotae_waku_a2.setBounds(new Rect((int) seikai_waku_pos_x2,
				(int) seikai_waku_pos_y1, (int) seikai_waku_pos_x22,
				(int) seikai_waku_pos_y11));

		kotae_waku_a3 = r.getDrawable(R.drawable.yoji_kaitou_orange);
		kotae_waku_a3.setBounds(new Rect((int) seikai_waku_pos_x3,
				(int) seikai_waku_pos_y1, (int) seikai_waku_pos_x33,
				(int) seikai_waku_pos_y11));

		kotae_waku_a4 = r.getDrawable(R.drawable.yoji_kaitou_orange);
		kotae_waku_a4.setBounds(new Rect((int) seikai_waku_pos_x4,
				(int) seikai_waku_pos_y1, (int) seikai_waku_pos_x44,
				(int) seikai_waku_pos_y11));

		// Background stretches over the full screen, ignoring the uniform scale.
		haikei = r.getDrawable(R.drawable.back_yoji);
		haikei.setBounds(new Rect(0, 0, (int) (DataGlobal.screenWidth),
				(int) (DataGlobal.screenHeight)));

		// mondai
		m_mondaiwakuMargin_h = (int) ((DataGlobal.screenHeight / BASE_H) * 5);
		// Frame margins use separate width and height factors. On 480x854 they are 5, 10, 5, 8,
		// 13, 0 and 8, giving a frame of (10, 5, 467, 150) and a shadow of (13, 8, 472, 155) with
		// HB = 155 and WB = 480.
		m_mondaiwakuMargin_w = (int) ((DataGlobal.screenWidth / BASE_W) * 10);
		m_mondaiwakuMarginShadow_h = (int) ((DataGlobal.screenHeight / BASE_H) * 5);
		m_mondaiwakuMarginShadow_hh = (int) ((DataGlobal.screenHeight / BASE_H) * 8);
		m_mondaiwakuMarginShadow_w = (int) ((DataGlobal.screenWidth / BASE_W) * 13);
		m_mondaiwakuMargin_rd_h = (int) ((DataGlobal.screenHeight / BASE_H) * 0);
		m_mondaiwakuMargin_rd_w = (int) ((DataGlobal.screenWidth / BASE_W) * 8);

		int m_mondaiwaku_HB = (int) ((DataGlobal.screenWidth / BASE_W) * 155);
		int m_mondaiwaku_WB = (int) ((DataGlobal.screenWidth / BASE_W) * 480);
		m_mondaiwaku = m_activity.getResources().getDrawable(R.drawable.bg_mondai);
		m_mondaiwaku.setBounds(new Rect(
				m_mondaiwakuMargin_w,
				m_mondaiwakuMargin_h,
				m_mondaiwaku_WB - m_mondaiwakuMarginShadow_w,
				m_mondaiwaku_HB - m_mondaiwakuMarginShadow_h));

		m_mondaiwakuShadow = m_activity.getResources().getDrawable(R.drawable.bg_mondai_shadow);
		m_mondaiwakuShadow.setBounds(new Rect(
				m_mondaiwakuMarginShadow_w,
				m_mondaiwakuMarginShadow_hh,
				m_mondaiwaku_WB - m_mondaiwakuMargin_rd_w,
				m_mondaiwaku_HB - m_mondaiwakuMargin_rd_h));

		int real_qm_height = m_mondaiwaku_HB;

		// On 480x854 the meaning text starts at x 40, with baselines y1 48.75, y2 87.5 and y3
		// 126.25 for three lines, and y15 68.125 and y25 106.875 for two. Each is a fraction of
		// 155 plus 10.
		imi_text_pos_x1 = m_mondaiwakuMargin_w * 4;
		imi_text_pos_y1 = ((real_qm_height / 4.0f) + m_mondaiwakuMarginShadow_h * 2);
		imi_text_pos_y2 = ((real_qm_height / 2.0f) + m_mondaiwakuMarginShadow_h * 2);
		imi_text_pos_y3 = (((real_qm_height / 4.0f) * (3.0f)) + m_mondaiwakuMarginShadow_h * 2);
		imi_text_pos_y15 = (((real_qm_height / 4.0f) * 1.5f) + m_mondaiwakuMarginShadow_h * 2);
		imi_text_pos_y25 = (((real_qm_height) / 2.0f + (real_qm_height) / 8.0f) + m_mondaiwakuMarginShadow_h * 2);

		// Width left after six horizontal margins, divided by 16, so sixteen characters as wide as
		// the text size fill one line. On 480 wide: (480 - 60) / 16 = 26.25.
		imi_textsize = (DataGlobal.screenWidth
				- ( ( m_mondaiwakuMargin_w * 4 ) + ( m_mondaiwakuMargin_w * 2 )  ) )
				/ 16.0f;

		rubi_textsize = 32 * data_offset_x; //ルビサイズ//
		tile_textsize = 58 * data_offset_x;
		setumei_textsize = 22 * data_offset_x; //説明文//

		// Divider sits midway between the slot bottoms and the first grid row: (360 + 405) / 2 =
		// 382.5 on the design screen.
		sikirisen_y =seikai_waku_pos_y11
			+ ((kouho_waku_pos_y1 - seikai_waku_pos_y11)/2.0f);

		sikirisen_x1 = (int) (30 * data_offset_x); //A点
		sikirisen_x2 = (int) (DataGlobal.screenWidth - sikirisen_x1); //B点//

		topdown = 8f * ( DataGlobal.screenHeight / BASE_H );
		// Bar centre is a quarter of the way from the frame bottom (shadow included) to the slot
		// tops, measured from the frame height. On 480x854: (280 - 160) / 4 + 155 = 185.
		timeber_y =  ((float) seikai_waku_pos_y1 - (m_mondaiwakuMarginShadow_h + real_qm_height)) / 4.0f
				+ (float)real_qm_height;

		// Bar is inset 80 design pixels on each side: 320 long on a 480-wide screen.
		m_mondaiwakuMargin_time_scale_w = (int) ((DataGlobal.screenWidth / BASE_W) * 80);

		timeber_base = r.getDrawable(R.drawable.timebar_base);
		timeber_base.setBounds(new Rect(
			m_mondaiwakuMargin_time_scale_w,
			(int) (timeber_y - (topdown + 1f)),
			m_mondaiwaku_WB - m_mondaiwakuMargin_time_scale_w,
			(int) (timeber_y + (topdown + 1f)) ));

		timeber_blue = r.getDrawable(R.drawable.timebar_blue);
		timeber_blue.setBounds(new Rect(
			m_mondaiwakuMargin_time_scale_w,
			(int) (timeber_y - (topdown)),
			m_mondaiwaku_WB - m_mondaiwakuMargin_time_scale_w,
			(int) (timeber_y + (topdown)) ));

		timeber_yellow = r.getDrawable(R.drawable.timebar_yellow);
		timeber_yellow.setBounds(new Rect(
			m_mondaiwakuMargin_time_scale_w,
			(int) (timeber_y - (topdown)),
			m_mondaiwaku_WB - m_mondaiwakuMargin_time_scale_w,
			(int) (timeber_y + (topdown)) ));

		timeber_red = r.getDrawable(R.drawable.timebar_red);
		timeber_red.setBounds(new Rect(
			m_mondaiwakuMargin_time_scale_w,
			(int) (timeber_y - (topdown)),
			m_mondaiwaku_WB - m_mondaiwakuMargin_time_scale_w,
			(int) (timeber_y + (topdown)) ));


		// timelate / timewidth reduces to 1/60, so the drawThread formula makes timescale =
		// (timeremain - 0.8) / 60. The fill is full at 60.8 seconds left and half at 30.8.
		timewidth=(m_mondaiwaku_WB - m_mondaiwakuMargin_time_scale_w)-m_mondaiwakuMargin_time_scale_w;
		timelate = timewidth/60f;

		// Circle is inset 10% of the width on each side and the cross 20%.
		maru_x1 = DataGlobal.screenWidth * 0.1f ; //　maruは240/270pixel//
		maru_x11 = DataGlobal.screenWidth - DataGlobal.screenWidth * 0.1f;

		batsu_x1 = DataGlobal.screenWidth * 0.2f;
		batsu_x11 = DataGlobal.screenWidth - DataGlobal.screenWidth * 0.2f;

		// When the package is com.belmerel.nar02_f, the circle and cross take the first value of
		// each pair below as their downward shift dif.
		boolean no = m_activity.getPackageName().equals("com.belmerel.nar02_f");

		// Default downward shift is 60 or 100 times the height factor, capped at 100. On a
		// 1280-high screen: 89.9 or 149.9, the latter capped to 100. The blocks after it replace
		// dif with fixed values for particular combinations of DataGlobal.sizeXHDPI, screenSizeH
		// and densityDpi. When several match, the last one wins.
		float dif = 0.0f;

		if (no) {
			dif = data_offset_y * 60f;
		} else {
			dif = data_offset_y * 100f;
		}

		if (dif > 100.0f) {
			dif = 100.0f;
		}

		if(DataGlobal.sizeXHDPI
				&& DataGlobal.screenSizeH == 4
				&& DataGlobal.densityDpi == 3){

			if (no) {
				dif = 50f;
			} else {
				dif = 110f;
			}
		}

		if(!DataGlobal.sizeXHDPI
				&& DataGlobal.screenSizeH == 4
				&& DataGlobal.densityDpi == 2) {

			if (no) {
				dif = 10f;
			} else {
				dif = 70f;
			}
		}

		if (DataGlobal.screenSizeH == 5
				&& DataGlobal.densityDpi == 1
				) { 

			if (no) {
				dif = 60f;
			} else {
				dif = 90;
			}
		}

		if (DataGlobal.screenSizeH == 3
				&& DataGlobal.densityDpi == 3
				) {

			if (no) {
				dif = 1f;
			} else {
				dif = 70;
			}
		}



		// Circle top sits dif below the frame, and its height is 0.89 of the screen width. On
		// 480x854 with dif 100: top 255, bottom 480 - 52.8 + 155 + 100 = 682.2.
		maru_y1 = (float) real_qm_height + dif;

		maru_y11 = DataGlobal.screenWidth - DataGlobal.screenWidth * 0.11f
				+ (float) real_qm_height + dif;

		// Cross is nested inside the circle area: its top is one instruction text size lower and
		// its bottom one text size higher than its width-based span.
		batsu_y1 = setumei_textsize + maru_y1;

		batsu_y11 = DataGlobal.screenWidth - DataGlobal.screenWidth * 0.25f
				+ (float) real_qm_height + dif - setumei_textsize;


		// X240 Y320 設定
		if (DataGlobal.screenWidth <= 240 && DataGlobal.screenHeight <= 320) {


			// Small screens narrow the circle and cross insets to 24% and 30% and shorten their
			// heights.
			maru_x1 = DataGlobal.screenWidth * 0.24f;
			maru_x11 = DataGlobal.screenWidth - DataGlobal.screenWidth * 0.24f;

			batsu_x1 = DataGlobal.screenWidth * 0.30f;
			batsu_x11 = DataGlobal.screenWidth - DataGlobal.screenWidth * 0.30f;

			maru_y1 = (float) real_qm_height + dif;

			maru_y11 = DataGlobal.screenWidth - DataGlobal.screenWidth * 0.42f
					+ (float) real_qm_height + dif;

			batsu_y1 = maru_y1 + setumei_textsize;

			batsu_y11 = DataGlobal.screenWidth - DataGlobal.screenWidth * 0.4f
				+ (float) real_qm_height + dif - setumei_textsize;

		}

		maru1 = r.getDrawable(R.drawable.maru01_240x270);
		maru1.setBounds(new Rect((int)maru_x1,(int)maru_y1,(int)maru_x11,(int)maru_y11));

		maru3 = r.getDrawable(R.drawable.maru03_240x270);
		maru3.setBounds(new Rect((int)maru_x1,(int)maru_y1,(int)maru_x11,(int)maru_y11));

		maru4 = r.getDrawable(R.drawable.maru04_240x270);
		maru4.setBounds(new Rect((int)maru_x1,(int)maru_y1,(int)maru_x11,(int)maru_y11));

		batu = r.getDrawable(R.drawable.batu);
		batu.setBounds(new Rect((int)batsu_x1,(int)batsu_y1,(int)batsu_x11,(int)batsu_y11));

		// Centres the instruction: x = (screen width - measured width) / 2.
		mPaint.setTextSize(setumei_textsize);
		setumei_x = (DataGlobal.screenWidth - mPaint.measureText(text_setumei)) / 2;

		// Instruction baseline sits two thirds of the way from the frame to the slot tops, plus an
		// eighth of its size. On 480x854: 160 + 83.33 + 2.75 = 246.08.
		setumei_y = real_qm_height + m_mondaiwakuMarginShadow_h
				+ (((((float) seikai_waku_pos_y1) - (float) real_qm_height) / 3.0f) * 2.0f)
				+ setumei_textsize/8.0f; //イメージとテキストの間//

		// Handler must exist before drawThread, which posts invalidate through it; drawThread then
		// replaces it with a fresh one.
		m_handler = new Handler();

		//タイマースレッド//
		drawThread();
	}

	/**
	 * True while onDraw runs; the timer thread skips posting another invalidate during that time
	 * so frames do not pile up.
	 */
	private boolean isDraws = false;
	/**
	 * Paints in back-to-front order: background, frame, instruction or reading, divider, time bar,
	 * meaning, slots, resting tiles, the dragged tile, then the circle or cross. The try swallows
	 * any exception, so a null string ends that frame early instead of crashing.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		isDraws = true;

		long onDrawTimer = System.currentTimeMillis();

		if (!drawstop) {

			try {
				//背景//
				haikei.draw(canvas);

				//問題枠//
				m_mondaiwakuShadow.draw(canvas);
				m_mondaiwaku.draw(canvas);

				mPaint.setColor(Color.BLACK); //黒//
				if (!rubidraw) {
					mPaint.setTextSize(setumei_textsize);
					canvas.drawText(text_setumei, setumei_x, setumei_y, mPaint);
				}

				canvas.drawLine(sikirisen_x1, sikirisen_y,
						sikirisen_x2, sikirisen_y, mPaint);

				timeber_base.draw(canvas);
				// Scaling about the bar's left end shrinks the fill toward the left while the base
				// stays full length. Colour follows the seconds left: under 15 red, under 30
				// yellow, otherwise blue. At 20 seconds the fill is yellow with scale (20 - 0.8) /
				// 60 = 0.32.
				canvas.save();
				canvas.scale(timescale,1f,
						m_mondaiwakuMargin_time_scale_w,
						(float)((timeber_y - (topdown+1f))) );
				if(GameYojijyukugo.timeremain<15){
					timeber_red.draw(canvas);
				}else if(GameYojijyukugo.timeremain<30){
					timeber_yellow.draw(canvas);
				}else{
					timeber_blue.draw(canvas);
				}
				canvas.restore();

				mPaint.setTextSize(imi_textsize);

				// nip09_yojijyukugo.imiline_no picks the meaning layout for 1, 2 or 3 lines; any
				// other value draws no meaning text.
				if(nip09_yojijyukugo.imiline_no == 3) {
					canvas.drawText(GameYojijyukugo.imiset[0][0], imi_text_pos_x1, imi_text_pos_y1, mPaint);
					canvas.drawText(GameYojijyukugo.imiset[0][1], imi_text_pos_x1, imi_text_pos_y2, mPaint);
					canvas.drawText(GameYojijyukugo.imiset[0][2], imi_text_pos_x1, imi_text_pos_y3, mPaint);

				}else if(nip09_yojijyukugo.imiline_no == 2) {
					canvas.drawText(GameYojijyukugo.imiset[0][0], imi_text_pos_x1, imi_text_pos_y15, mPaint);
					canvas.drawText(GameYojijyukugo.imiset[0][1], imi_text_pos_x1, imi_text_pos_y25, mPaint);

				}else if(nip09_yojijyukugo.imiline_no == 1) {
					canvas.drawText(GameYojijyukugo.imiset[0][0], imi_text_pos_x1, imi_text_pos_y2, mPaint);
				}

				// Reading replaces the instruction at nearly the same height, nudged by a quarter
				// of the size difference: (32 - 22) / 4 = 2.5 pixels on the design screen.
				if (rubidraw) {
					//ルビのテキスト//
					mPaint.setTextSize(rubi_textsize);
					ruby_x = (DataGlobal.screenWidth - mPaint
							.measureText(GameYojijyukugo.yojirubi)) / 2;
					ruby_y = setumei_y + ((rubi_textsize - setumei_textsize) / 4.0f);

					canvas.drawText(GameYojijyukugo.yojirubi, ruby_x, ruby_y, mPaint);
				}

				///////問題の回答項目表示////////
				mPaint.setTextSize(tile_textsize);
				// Each slot shows one of three states: a fixed character without a frame, an empty
				// white frame, or an orange frame with the placed text.
				if (mondaiari_1) {
					if (wakuiri_1) {

						kotae_waku_a1.draw(canvas);
						canvas.drawText(kouho_tx1, seikai_text_pos_x1, seikai_text_pos_y,
								mPaint);
					} else {

						kotae_waku1.draw(canvas);
					}
				} else {

					canvas.drawText(GameYojijyukugo.monset[0][0], seikai_text_pos_x1,
							seikai_text_pos_y, mPaint);
				}

				if (mondaiari_2) {

					if (wakuiri_2) {
						kotae_waku_a2.draw(canvas);

						canvas.drawText(kouho_tx2, seikai_text_pos_x2, seikai_text_pos_y,
								mPaint);
					} else {

						kotae_waku2.draw(canvas);
					}
				} else {

					canvas.drawText(GameYojijyukugo.monset[0][1], seikai_text_pos_x2,
							seikai_text_pos_y, mPaint);
				}

				if (mondaiari_3) {

					if (wakuiri_3) {
						kotae_waku_a3.draw(canvas);

						canvas.drawText(kouho_tx3, seikai_text_pos_x3, seikai_text_pos_y,
								mPaint);
					} else {

						kotae_waku3.draw(canvas);
					}
				} else {

					canvas.drawText(GameYojijyukugo.monset[0][2], seikai_text_pos_x3,
							seikai_text_pos_y, mPaint);
				}

				if (mondaiari_4) {

					if (wakuiri_4) {
						kotae_waku_a4.draw(canvas);
						canvas.drawText(kouho_tx4, seikai_text_pos_x4, seikai_text_pos_y,
								mPaint);
					} else {

						kotae_waku4.draw(canvas);
					}
				} else {

					canvas.drawText(GameYojijyukugo.monset[0][3], seikai_text_pos_x4,
							seikai_text_pos_y, mPaint);
				}

				///////選択肢////////
				mPaint.setColor(Color.BLACK);

				// Resting tiles skip the one being dragged so it never appears twice.
				if (kouhoset[0] && move_1 == false) {
					kouho1.draw(canvas);
					canvas.drawText(kouho_ttx[0], text_base_pos_x1, text_base_pos_y1,
							mPaint);
				}
				if (kouhoset[1] && move_2 == false) {

					kouho2.draw(canvas);
					canvas.drawText(kouho_ttx[1], text_base_pos_x2, text_base_pos_y1,
							mPaint);
				}

				if (kouhoset[2] && move_3 == false) {

					kouho3.draw(canvas);
					canvas.drawText(kouho_ttx[2], text_base_pos_x3, text_base_pos_y1,
							mPaint);
				}

				if (kouhoset[3] && move_4 == false) {

					kouho4.draw(canvas);
					canvas.drawText(kouho_ttx[3], text_base_pos_x4, text_base_pos_y1,
							mPaint);
				}

				if (kouhoset[4] && move_5 == false) {

					kouho5.draw(canvas);
					canvas.drawText(kouho_ttx[4], text_base_pos_x5, text_base_pos_y1,
							mPaint);
				}

				if (kouhoset[5] && move_6 == false) {

					kouho6.draw(canvas);
					canvas.drawText(kouho_ttx[5], text_base_pos_x1, text_base_pos_y2,
							mPaint);
				}
				if (kouhoset[6] && move_7 == false) {

					kouho7.draw(canvas);
					canvas.drawText(kouho_ttx[6], text_base_pos_x2, text_base_pos_y2,
							mPaint);
				}

				if (kouhoset[7] && move_8 == false) {

					kouho8.draw(canvas);
					canvas.drawText(kouho_ttx[7], text_base_pos_x3, text_base_pos_y2,
							mPaint);
				}

				if (kouhoset[8] && move_9 == false) {

					kouho9.draw(canvas);
					canvas.drawText(kouho_ttx[8], text_base_pos_x4, text_base_pos_y2,
							mPaint);
				}

				if (kouhoset[9] && move_10 == false) {

					kouho10.draw(canvas);
					canvas.drawText(kouho_ttx[9], text_base_pos_x5, text_base_pos_y2,
							mPaint);
				}

				if (kouhoset[10] && move_11 == false) {

					kouho11.draw(canvas);
					canvas.drawText(kouho_ttx[10], text_base_pos_x1, text_base_pos_y3,
							mPaint);
				}
				if (kouhoset[11] && move_12 == false) {

					kouho12.draw(canvas);

					canvas.drawText(kouho_ttx[11], text_base_pos_x2, text_base_pos_y3,
							mPaint);
				}
				if (kouhoset[12] && move_13 == false) {

					kouho13.draw(canvas);
					canvas.drawText(kouho_ttx[12], text_base_pos_x3, text_base_pos_y3,
							mPaint);
				}

				if (kouhoset[13] && move_14 == false) {

					kouho14.draw(canvas);
					canvas.drawText(kouho_ttx[13], text_base_pos_x4, text_base_pos_y3,
							mPaint);
				}
				if (kouhoset[14] && move_15 == false) {

					kouho15.draw(canvas);
					canvas.drawText(kouho_ttx[14], text_base_pos_x5, text_base_pos_y3,
							mPaint);
				}

				// /////////////////move////////////////////

				if (kouhoset[0] && move_1 == true) {
					// Dragged tiles are drawn after all resting ones so they sit on top. The image
					// is translated from its home cell, while the text is drawn after restore in
					// screen coordinates.
					canvas.save();
					canvas.translate(kouho_move_x - kouho_waku_pos_x1, kouho_move_y
							- kouho_waku_pos_y1);

					if (inpos) {
						s_kouho1.draw(canvas);
					} else {
						m_kouho1.draw(canvas);
					}

					canvas.restore();
					canvas.drawText(kouho_ttx[0], kouho_move_x + tile_offset1x,
							kouho_move_y + tile_offset1y, mPaint);
				}
				if (kouhoset[1] && move_2 == true) {
					canvas.save();
					canvas.translate(kouho_move_x - kouho_waku_pos_x2, kouho_move_y
							- kouho_waku_pos_y1);

					if (inpos) {
						s_kouho2.draw(canvas);
					} else {
						m_kouho2.draw(canvas);
					}
					canvas.restore();
					canvas.drawText(kouho_ttx[1], kouho_move_x + tile_offset1x,
							kouho_move_y + tile_offset1y, mPaint);
				}
				if (kouhoset[2] && move_3 == true) {
					canvas.save();
					canvas.translate(kouho_move_x - kouho_waku_pos_x3, kouho_move_y
							- kouho_waku_pos_y1);

					if (inpos) {
						s_kouho3.draw(canvas);

					} else {
						m_kouho3.draw(canvas);
					}
					canvas.restore();
					canvas.drawText(kouho_ttx[2], kouho_move_x + tile_offset1x,
							kouho_move_y + tile_offset1y, mPaint);
				}
				if (kouhoset[3] && move_4 == true) {
					canvas.save();
					canvas.translate(kouho_move_x - kouho_waku_pos_x4, kouho_move_y
							- kouho_waku_pos_y1);

					if (inpos) {
						s_kouho4.draw(canvas);
					} else {
						m_kouho4.draw(canvas);
					}
					canvas.restore();
					canvas.drawText(kouho_ttx[3], kouho_move_x + tile_offset1x,
							kouho_move_y + tile_offset1y, mPaint);
				}
				if (kouhoset[4] && move_5 == true) {
					canvas.save();
					canvas.translate(kouho_move_x - kouho_waku_pos_x5, kouho_move_y
							- kouho_waku_pos_y1);

					if (inpos) {
						s_kouho5.draw(canvas);
					} else {
						m_kouho5.draw(canvas);
					}
					canvas.restore();
					canvas.drawText(kouho_ttx[4], kouho_move_x + tile_offset1x,
							kouho_move_y + tile_offset1y, mPaint);
				}

				if (kouhoset[5] && move_6 == true) {
					canvas.save();
					canvas.translate(kouho_move_x - kouho_waku_pos_x1, kouho_move_y
							- kouho_waku_pos_y2);
					if (inpos) {
						s_kouho6.draw(canvas);

					} else {

						m_kouho6.draw(canvas);
					}
					canvas.restore();
					canvas.drawText(kouho_ttx[5], kouho_move_x + tile_offset1x,
							kouho_move_y + tile_offset1y, mPaint);
				}
				if (kouhoset[6] && move_7 == true) {
					canvas.save();
					canvas.translate(kouho_move_x - kouho_waku_pos_x2, kouho_move_y
							- kouho_waku_pos_y2);
					if (inpos) {
						s_kouho7.draw(canvas);

					} else {
						m_kouho7.draw(canvas);
					}
					canvas.restore();
					canvas.drawText(kouho_ttx[6], kouho_move_x + tile_offset1x,
							kouho_move_y + tile_offset1y, mPaint);
				}
				if (kouhoset[7] && move_8 == true) {
					canvas.save();
					canvas.translate(kouho_move_x - kouho_waku_pos_x3, kouho_move_y
							- kouho_waku_pos_y2);
					if (inpos) {
						s_kouho8.draw(canvas);
					} else {
						m_kouho8.draw(canvas);
					}
					canvas.restore();
					canvas.drawText(kouho_ttx[7], kouho_move_x + tile_offset1x,
							kouho_move_y + tile_offset1y, mPaint);
				}
				if (kouhoset[8] && move_9 == true) {
					canvas.save();
					canvas.translate(kouho_move_x - kouho_waku_pos_x4, kouho_move_y
							- kouho_waku_pos_y2);
					if (inpos) {
						s_kouho9.draw(canvas);
					} else {
						m_kouho9.draw(canvas);
					}
					canvas.restore();
					canvas.drawText(kouho_ttx[8], kouho_move_x + tile_offset1x,
							kouho_move_y + tile_offset1y, mPaint);
				}
				if (kouhoset[9] && move_10 == true) {
					canvas.save();
					canvas.translate(kouho_move_x - kouho_waku_pos_x5, kouho_move_y
							- kouho_waku_pos_y2);
					if (inpos) {
						s_kouho10.draw(canvas);
					} else {
						m_kouho10.draw(canvas);
					}
					canvas.restore();
					canvas.drawText(kouho_ttx[9], kouho_move_x + tile_offset1x,
							kouho_move_y + tile_offset1y, mPaint);
				}

				if (kouhoset[10] && move_11 == true) {
					canvas.save();
					canvas.translate(kouho_move_x - kouho_waku_pos_x1, kouho_move_y
							- kouho_waku_pos_y3);
					if (inpos) {
						s_kouho11.draw(canvas);

					} else {
						m_kouho11.draw(canvas);
					}
					canvas.restore();
					canvas.drawText(kouho_ttx[10], kouho_move_x + tile_offset1x,
							kouho_move_y + tile_offset1y, mPaint);
				}

				if (kouhoset[11] && move_12 == true) {
					canvas.save();
					canvas.translate(kouho_move_x - kouho_waku_pos_x2, kouho_move_y
							- kouho_waku_pos_y3);
					if (inpos) {
						s_kouho12.draw(canvas);

					} else {
						m_kouho12.draw(canvas);
					}
					canvas.restore();
					canvas.drawText(kouho_ttx[11], kouho_move_x + tile_offset1x,
							kouho_move_y + tile_offset1y, mPaint);
				}

				if (kouhoset[12] && move_13 == true) {
					canvas.save();
					canvas.translate(kouho_move_x - kouho_waku_pos_x3, kouho_move_y
							- kouho_waku_pos_y3);
					if (inpos) {
						s_kouho13.draw(canvas);

					} else {
						m_kouho13.draw(canvas);
					}
					canvas.restore();
					canvas.drawText(kouho_ttx[12], kouho_move_x + tile_offset1x,
							kouho_move_y + tile_offset1y, mPaint);
				}

				if (kouhoset[13] && move_14 == true) {
					canvas.save();
					canvas.translate(kouho_move_x - kouho_waku_pos_x4, kouho_move_y
							- kouho_waku_pos_y3);
					if (inpos) {
						s_kouho14.draw(canvas);

					} else {
						m_kouho14.draw(canvas);
					}
					canvas.restore();
					canvas.drawText(kouho_ttx[13], kouho_move_x + tile_offset1x,
							kouho_move_y + tile_offset1y, mPaint);
				}

				if (kouhoset[14] && move_15 == true) {
					canvas.save();
					canvas.translate(kouho_move_x - kouho_waku_pos_x5, kouho_move_y
							- kouho_waku_pos_y3);
					if (inpos) {
						s_kouho15.draw(canvas);

					} else {
						m_kouho15.draw(canvas);
					}
					canvas.restore();
					canvas.drawText(kouho_ttx[14], kouho_move_x + tile_offset1x,
							kouho_move_y + tile_offset1y, mPaint);
				}

				///////まる・ばつ表示////////
				if (maruvisibility[0] == true) {
					// Circle frames and the cross come last so they cover the board.
					maru1.draw(canvas);
				}

				if (maruvisibility[2] == true) {
					maru3.draw(canvas);
				}

				if (maruvisibility[3] == true) {
					maru4.draw(canvas);
				}

				if (batudraw == true) {
					batu.draw(canvas);
				}

			} catch (Exception e) {

			}

			// A frame that took more than 200 ms sets drawtime_plus, which adds one second to the
			// next touch cool-down.
			long onDraw = System.currentTimeMillis();

			if (onDraw - onDrawTimer > 200) {
				drawtime_plus = true;
			}
		}

		isDraws = false;

	}

	@Override
	public boolean  onTouchEvent(MotionEvent event) {

		// ここから逃げ
		if (GameYojijyukugo.enableViewMenu == false) {
			// Touches are consumed but ignored while GameYojijyukugo.enableViewMenu is false.
			return true;
		}

		//　クールタイムチェック
		touch_time = System.currentTimeMillis();
		// Ignores a touch that arrives within notouch + 100 ms of the last release, plus 1000 ms
		// after a slow frame. With notouch 5 and no slow frame the window is 105 ms. The > 0 check
		// skips the cool-down while maruend_time is ahead of the current time.
		long touch_time_out = touch_time - maruend_time;

		int cooltime = (drawtime_plus ? 1000 : 0);
		if (touch_time_out > 0 && touch_time_out < notouch + 100 + cooltime) {

			return true;
		}

		// Slow-frame penalty applies to one accepted touch only.
		drawtime_plus = false;
		//　クールタイムチェック

		int action = event.getAction();
		// Coordinates are truncated to whole pixels before every hit test.
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (action) {

		case MotionEvent.ACTION_DOWN: {

			// New gesture: clears the flag that stopped a trailing ACTION_UP from repeating a
			// release.
			actionPointerUp = false;

			// ここから逃げ
			if (GameYojijyukugo.timeremain <= 0.2f ) {
				// No new grabs once 0.2 seconds or less remain.
				return true;
			}
			
			// Down time and position feed the tap test in actionUp.
			down_time = System.currentTimeMillis();
			save_ex = x;
			save_ey = y;
			// Provisional drag position from the previous grip offset; it is recomputed at the end
			// of this case once a tile has been hit.
			kouho_move_x = save_ex - diff_x;
			kouho_move_y = save_ey - diff_y;
			// A fresh gesture forgets any slot remembered from an earlier tap or drop.
			preset_kouho1 = false;
			preset_kouho2 = false;
			preset_kouho3 = false;
			preset_kouho4 = false;
			// Clears every drag flag so only what this touch hits will follow the finger.
			inpos = false; //画像タッチ制御用//
			movefalse();

			// Touching a filled blank slot lifts its tile out: the slot is emptied, the tile's
			// grid flag is restored, and that tile starts following the finger from the slot
			// corner.
			if (x > seikai_waku_pos_x1 && x < seikai_waku_pos_x11
					&& y > seikai_waku_pos_y1 && y < seikai_waku_pos_y11) {
				if (wakuiri_1 == true) {
					wakuiri_1 = false;
					// Clears the slot's entry in the answer array; after the first checkAnswer
					// this is GameYojijyukugo.temp_yoji.
					pretemp_yoji[0] = "";
					kouho_tx1 = "";
					diff_x = (float)x - (float)seikai_waku_pos_x1;
					diff_y = (float)y - (float)seikai_waku_pos_y1;
					// moto_kanji1 says which of the fifteen tiles was in this slot; a value
					// outside 0..14 restores nothing.
					if (moto_kanji1 == 0) {
						move_1 = true;
						kouhoset[0] = true;
					}
					if (moto_kanji1 == 1) {
						move_2 = true;
						kouhoset[1] = true;
					}
					if (moto_kanji1 == 2) {
						move_3 = true;
						kouhoset[2] = true;
					}
					if (moto_kanji1 == 3) {
						move_4 = true;
						kouhoset[3] = true;
					}
					if (moto_kanji1 == 4) {
						move_5 = true;
						kouhoset[4] = true;
					}
					if (moto_kanji1 == 5) {
						move_6 = true;
						kouhoset[5] = true;
					}
					if (moto_kanji1 == 6) {
						move_7 = true;
						kouhoset[6] = true;
					}
					if (moto_kanji1 == 7) {
						move_8 = true;
						kouhoset[7] = true;
					}
					if (moto_kanji1 == 8) {
						move_9 = true;
						kouhoset[8] = true;
					}
					if (moto_kanji1 == 9) {
						move_10 = true;
						kouhoset[9] = true;
					}
					if (moto_kanji1 == 10) {
						move_11 = true;
						kouhoset[10] = true;
					}
					if (moto_kanji1 == 11) {
						move_12 = true;
						kouhoset[11] = true;
					}
					if (moto_kanji1 == 12) {
						move_13 = true;
						kouhoset[12] = true;
					}
					if (moto_kanji1 == 13) {
						move_14 = true;
						kouhoset[13] = true;
					}
					if (moto_kanji1 == 14) {
						move_15 = true;
						kouhoset[14] = true;
					}
				}

			}

			// Same lift-out rule for slot 2, using moto_kanji2.
			if (x > seikai_waku_pos_x2 && x < seikai_waku_pos_x22
					&& y > seikai_waku_pos_y1 && y < seikai_waku_pos_y11) {
				if (wakuiri_2 == true) {
					wakuiri_2 = false;
					pretemp_yoji[1] = "";
					kouho_tx2 = "";
					diff_x = (float)x - (float)seikai_waku_pos_x2;
					diff_y = (float)y - (float)seikai_waku_pos_y1;
					if (moto_kanji2 == 0) {
						move_1 = true;
						kouhoset[0] = true;
					}
					if (moto_kanji2 == 1) {
						move_2 = true;
						kouhoset[1] = true;
					}
					if (moto_kanji2 == 2) {
						move_3 = true;
						kouhoset[2] = true;
					}
					if (moto_kanji2 == 3) {
						move_4 = true;
						kouhoset[3] = true;
					}
					if (moto_kanji2 == 4) {
						move_5 = true;
						kouhoset[4] = true;
					}
					if (moto_kanji2 == 5) {
						move_6 = true;
						kouhoset[5] = true;
					}
					if (moto_kanji2 == 6) {
						move_7 = true;
						kouhoset[6] = true;
					}
					if (moto_kanji2 == 7) {
						move_8 = true;
						kouhoset[7] = true;
					}
					if (moto_kanji2 == 8) {
						move_9 = true;
						kouhoset[8] = true;
					}
					if (moto_kanji2 == 9) {
						move_10 = true;
						kouhoset[9] = true;
					}
					if (moto_kanji2 == 10) {
						move_11 = true;
						kouhoset[10] = true;
					}
					if (moto_kanji2 == 11) {
						move_12 = true;
						kouhoset[11] = true;
					}
					if (moto_kanji2 == 12) {
						move_13 = true;
						kouhoset[12] = true;
					}
					if (moto_kanji2 == 13) {
						move_14 = true;
						kouhoset[13] = true;
					}
					if (moto_kanji2 == 14) {
						move_15 = true;
						kouhoset[14] = true;
					}
				}
			}

			// Same lift-out rule for slot 3, using moto_kanji3.
			if (x > seikai_waku_pos_x3 && x < seikai_waku_pos_x33
					&& y > seikai_waku_pos_y1 && y < seikai_waku_pos_y11) {
				if (wakuiri_3 == true) {
					wakuiri_3 = false;
					pretemp_yoji[2] = "";
					kouho_tx3 = "";
					diff_x = (float)x - (float)seikai_waku_pos_x3;
					diff_y = (float)y - (float)seikai_waku_pos_y1;
					if (moto_kanji3 == 0) {
						move_1 = true;
						kouhoset[0] = true;
					}
					if (moto_kanji3 == 1) {
						move_2 = true;
						kouhoset[1] = true;
					}
					if (moto_kanji3 == 2) {
						move_3 = true;
						kouhoset[2] = true;
					}
					if (moto_kanji3 == 3) {
						move_4 = true;
						kouhoset[3] = true;
					}
					if (moto_kanji3 == 4) {
						move_5 = true;
						kouhoset[4] = true;
					}
					if (moto_kanji3 == 5) {
						move_6 = true;
						kouhoset[5] = true;
					}
					if (moto_kanji3 == 6) {
						move_7 = true;
						kouhoset[6] = true;
					}
					if (moto_kanji3 == 7) {
						move_8 = true;
						kouhoset[7] = true;
					}
					if (moto_kanji3 == 8) {
						move_9 = true;
						kouhoset[8] = true;
					}
					if (moto_kanji3 == 9) {
						move_10 = true;
						kouhoset[9] = true;
					}
					if (moto_kanji3 == 10) {
						move_11 = true;
						kouhoset[10] = true;
					}
					if (moto_kanji3 == 11) {
						move_12 = true;
						kouhoset[11] = true;
					}
					if (moto_kanji3 == 12) {
						move_13 = true;
						kouhoset[12] = true;
					}
					if (moto_kanji3 == 13) {
						move_14 = true;
						kouhoset[13] = true;
					}
					if (moto_kanji3 == 14) {
						move_15 = true;
						kouhoset[14] = true;
					}
				}
			}

			// Same lift-out rule for slot 4, using moto_kanji4.
			if (x > seikai_waku_pos_x4 && x < seikai_waku_pos_x44
					&& y > seikai_waku_pos_y1 && y < seikai_waku_pos_y11) {
				if (wakuiri_4 == true) {
					wakuiri_4 = false;
					pretemp_yoji[3] = "";
					kouho_tx4 = "";
					diff_x = (float)x - (float)seikai_waku_pos_x4;
					diff_y = (float)y - (float)seikai_waku_pos_y1;
					if (moto_kanji4 == 0) {
						move_1 = true;
						kouhoset[0] = true;
					}
					if (moto_kanji4 == 1) {
						move_2 = true;
						kouhoset[1] = true;
					}
					if (moto_kanji4 == 2) {
						move_3 = true;
						kouhoset[2] = true;
					}
					if (moto_kanji4 == 3) {
						move_4 = true;
						kouhoset[3] = true;
					}
					if (moto_kanji4 == 4) {
						move_5 = true;
						kouhoset[4] = true;
					}
					if (moto_kanji4 == 5) {
						move_6 = true;
						kouhoset[5] = true;
					}
					if (moto_kanji4 == 6) {
						move_7 = true;
						kouhoset[6] = true;
					}
					if (moto_kanji4 == 7) {
						move_8 = true;
						kouhoset[7] = true;
					}
					if (moto_kanji4 == 8) {
						move_9 = true;
						kouhoset[8] = true;
					}
					if (moto_kanji4 == 9) {
						move_10 = true;
						kouhoset[9] = true;
					}
					if (moto_kanji4 == 10) {
						move_11 = true;
						kouhoset[10] = true;
					}
					if (moto_kanji4 == 11) {
						move_12 = true;
						kouhoset[11] = true;
					}
					if (moto_kanji4 == 12) {
						move_13 = true;
						kouhoset[12] = true;
					}
					if (moto_kanji4 == 13) {
						move_14 = true;
						kouhoset[13] = true;
					}
					if (moto_kanji4 == 14) {
						move_15 = true;
						kouhoset[14] = true;
					}
				}
			}

			// Grid hits grab a tile only while it is still available; the grip offset is measured
			// from that cell's corner.
			if (x > kouho_waku_pos_x1 && x < kouho_waku_pos_x11
					&& y > kouho_waku_pos_y1 && y < kouho_waku_pos_y11) {
					if (kouhoset[0]) {
						move_1 = true;
						diff_x = (float) x - (float) kouho_waku_pos_x1;
						diff_y = (float) y - (float) kouho_waku_pos_y1;
					}
			}

			if (x > kouho_waku_pos_x2 && x < kouho_waku_pos_x22
					&& y > kouho_waku_pos_y1 && y < kouho_waku_pos_y11) {
					if (kouhoset[1]) {
						move_2 = true;
						diff_x = (float) x - (float) kouho_waku_pos_x2;
						diff_y = (float) y - (float) kouho_waku_pos_y1;
					}
			}

			if (x > kouho_waku_pos_x3 && x < kouho_waku_pos_x33
					&& y > kouho_waku_pos_y1 && y < kouho_waku_pos_y11) {
					if (kouhoset[2]) {
						move_3 = true;
						diff_x = (float) x - (float) kouho_waku_pos_x3;
						diff_y = (float) y - (float) kouho_waku_pos_y1;
					}
			}

			if (x > kouho_waku_pos_x4 && x < kouho_waku_pos_x44
					&& y > kouho_waku_pos_y1 && y < kouho_waku_pos_y11) {
					if (kouhoset[3]) {
						move_4 = true;
						diff_x = (float) x - (float) kouho_waku_pos_x4;
						diff_y = (float) y - (float) kouho_waku_pos_y1;
					}
			}

			if (x > kouho_waku_pos_x5 && x < kouho_waku_pos_x55
					&& y > kouho_waku_pos_y1 && y < kouho_waku_pos_y11) {
					if (kouhoset[4]) {
						move_5 = true;
						diff_x = (float) x - (float) kouho_waku_pos_x5;
						diff_y = (float) y - (float) kouho_waku_pos_y1;
					}
			}

			if (x > kouho_waku_pos_x1 && x < kouho_waku_pos_x11
					&& y > kouho_waku_pos_y2 && y < kouho_waku_pos_y22) {
					if (kouhoset[5]) {
						move_6 = true;
						diff_x = (float) x - (float) kouho_waku_pos_x1;
						diff_y = (float) y - (float) kouho_waku_pos_y2;
					}
			}

			if (x > kouho_waku_pos_x2 && x < kouho_waku_pos_x22
					&& y > kouho_waku_pos_y2 && y < kouho_waku_pos_y22) {
					if (kouhoset[6]) {
						move_7 = true;
						diff_x = (float) x - (float) kouho_waku_pos_x2;
						diff_y = (float) y - (float) kouho_waku_pos_y2;
					}
			}

			if (x > kouho_waku_pos_x3 && x < kouho_waku_pos_x33
					&& y > kouho_waku_pos_y2 && y < kouho_waku_pos_y22) {
					if (kouhoset[7]) {
						move_8 = true;
						diff_x = (float) x - (float) kouho_waku_pos_x3;
						diff_y = (float) y - (float) kouho_waku_pos_y2;
					}
			}

			if (x > kouho_waku_pos_x4 && x < kouho_waku_pos_x44
					&& y > kouho_waku_pos_y2 && y < kouho_waku_pos_y22) {
					if (kouhoset[8]) {
						move_9 = true;
						diff_x = (float) x - (float) kouho_waku_pos_x4;
						diff_y = (float) y - (float) kouho_waku_pos_y2;
					}
			}

			if (x > kouho_waku_pos_x5 && x < kouho_waku_pos_x55
					&& y > kouho_waku_pos_y2 && y < kouho_waku_pos_y22) {
					if (kouhoset[9]) {
						move_10 = true;
						diff_x = (float) x - (float) kouho_waku_pos_x5;
						diff_y = (float) y - (float) kouho_waku_pos_y2;
					}
			}

			if (x > kouho_waku_pos_x1 && x < kouho_waku_pos_x11
					&& y > kouho_waku_pos_y3 && y < kouho_waku_pos_y33) {
					if (kouhoset[10]) {
						move_11 = true;
						diff_x = (float) x - (float) kouho_waku_pos_x1;
						diff_y = (float) y - (float) kouho_waku_pos_y3;
					}
			}

			if (x > kouho_waku_pos_x2 && x < kouho_waku_pos_x22
					&& y > kouho_waku_pos_y3 && y < kouho_waku_pos_y33) {
					if (kouhoset[11]) {
						move_12 = true;
						diff_x = (float) x - (float) kouho_waku_pos_x2;
						diff_y = (float) y - (float) kouho_waku_pos_y3;
					}
			}

			if (x > kouho_waku_pos_x3 && x < kouho_waku_pos_x33
					&& y > kouho_waku_pos_y3 && y < kouho_waku_pos_y33) {
					if (kouhoset[12]) {
						move_13 = true;
						diff_x = (float) x - (float) kouho_waku_pos_x3;
						diff_y = (float) y - (float) kouho_waku_pos_y3;
					}
			}

			if (x > kouho_waku_pos_x4 && x < kouho_waku_pos_x44
					&& y > kouho_waku_pos_y3 && y < kouho_waku_pos_y33) {
					if (kouhoset[13]) {
						move_14 = true;
						diff_x = (float) x - (float) kouho_waku_pos_x4;
						diff_y = (float) y - (float) kouho_waku_pos_y3;
					}
			}

			if (x > kouho_waku_pos_x5 && x < kouho_waku_pos_x55
					&& y > kouho_waku_pos_y3 && y < kouho_waku_pos_y33) {
					if (kouhoset[14]) {
						move_15 = true;
						diff_x = (float) x - (float) kouho_waku_pos_x5;
						diff_y = (float) y - (float) kouho_waku_pos_y3;
					}
			}

			// Final drag position using whichever grip offset was set above, plus the position
			// sounyuu_hantei will test on release.
			kouho_move_x = save_ex - diff_x;
			kouho_move_y = save_ey - diff_y;
			carrent_ex = x;
			carrent_ey = y;

			break;
		}

		// Cancel and a secondary finger lifting both end the drag and set actionPointerUp, so the
		// following ACTION_UP does not process the release again.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_UP: {
			actionPointerUp = true;
			actionUp(x, y);
			break;
		}

		// Normal release, skipped when a pointer-up or cancel already handled it.
		case MotionEvent.ACTION_UP:
			if (actionPointerUp) {
				break;
			}
			actionUp(x, y);
			break;

		case MotionEvent.ACTION_MOVE:

			// ここから逃げ
			if (GameYojijyukugo.timeremain <= 0.2f ) {
				// Dragging freezes once 0.2 seconds or less remain.
				return true;
			}

			// Tile follows the finger by its grip offset; the position is also stored for the drop
			// test.
			kouho_move_x = x - diff_x;
			kouho_move_y = y - diff_y;
			carrent_ex = x;
			carrent_ey = y;

			break;

		}

		return true;
	}

	/**
	 * Places the dragged tile into a slot when the release point lies within waku_margin of a
	 * blank slot, or when a preset flag names one. Because && binds tighter than ||, a preset flag
	 * alone is enough, whatever the release position.
	 */
	private void sounyuu_hantei(){
		// ここから逃げ
		if (GameYojijyukugo.timeremain <= 1.0f) {
			// No placement with one second or less remaining, a stricter limit than the 0.2 used
			// elsewhere.
			return;
		}

		// Guard against re-entry; restored at the end.
		sounyuuset = false;

		if ((carrent_ex > seikai_waku_pos_x1 - waku_margin
				&& carrent_ex < seikai_waku_pos_x11 + waku_margin)
				&& (carrent_ey > seikai_waku_pos_y1 - waku_margin
				&& carrent_ey < seikai_waku_pos_y11 + waku_margin)
				&& mondaiari_1 || preset_kouho1) {

			// Placement sound plays only when SoundStatus, the effects setting and the global flag
			// allow it.
			if (SoundStatus.SoundStatusResult(m_activity) && DataGlobal.global_save_se
					&& !DataGlobal.isSoundStatusResult) {
				try {
					m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
				} catch (Exception e) {
				}
			}

			// Targets slot 1 for kaitouHyouji and remembers it as the preset.
			set_kouho1 = true;
			set_kouho2 = false;
			set_kouho3 = false;
			set_kouho4 = false;

			preset_kouho1 = true;
			preset_kouho2 = false;
			preset_kouho3 = false;
			preset_kouho4 = false;

			// If slot 1 already held a tile, that tile goes back to the grid before the new one
			// replaces it. kaitouHyouji then overwrites moto_kanji1.
			if (mondaiari_1 && wakuiri_1) {
				if(moto_kanji1 >=0 && moto_kanji1<=14) {
					kouhoset[moto_kanji1] = true;
				}
			}

			kaitouHyouji();

		}

		// Slot 2 drop test and placement, same rules as slot 1.
		if ((carrent_ex > seikai_waku_pos_x2 - waku_margin
				&& carrent_ex < seikai_waku_pos_x22 + waku_margin)
				&& (carrent_ey > seikai_waku_pos_y1 - waku_margin
				&& carrent_ey < seikai_waku_pos_y11 + waku_margin)
				&& mondaiari_2 || preset_kouho2) {

			if (SoundStatus.SoundStatusResult(m_activity) && DataGlobal.global_save_se
					&& !DataGlobal.isSoundStatusResult) {
				try {
					m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
				} catch (Exception e) {
				}
			}

			set_kouho1 = false;
			set_kouho2 = true;
			set_kouho3 = false;
			set_kouho4 = false;

			preset_kouho1 = false;
			preset_kouho2 = true;
			preset_kouho3 = false;
			preset_kouho4 = false;

			if (mondaiari_2 && wakuiri_2) {
				if(moto_kanji2>=0 && moto_kanji2<=14) {
					kouhoset[moto_kanji2] = true;
				}
			}
			kaitouHyouji();
		}

		// Slot 3 drop test and placement.
		if ((carrent_ex > seikai_waku_pos_x3 - waku_margin
				&& carrent_ex < seikai_waku_pos_x33 + waku_margin)
				&& (carrent_ey > seikai_waku_pos_y1 - waku_margin
				&& carrent_ey < seikai_waku_pos_y11 + waku_margin)
				&& mondaiari_3 || preset_kouho3) {

			if (SoundStatus.SoundStatusResult(m_activity) && DataGlobal.global_save_se
					&& !DataGlobal.isSoundStatusResult) {
				try {
					m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
				} catch (Exception e) {
				}
			}

			set_kouho1 = false;
			set_kouho2 = false;
			set_kouho3 = true;
			set_kouho4 = false;

			preset_kouho1 = false;
			preset_kouho2 = false;
			preset_kouho3 = true;
			preset_kouho4 = false;

			if (mondaiari_3 && wakuiri_3) {
				if(moto_kanji3 >= 0 && moto_kanji3 <= 14){
					kouhoset[moto_kanji3] = true;
				}
			}

			kaitouHyouji();
		}
		// Slot 4 drop test and placement.
		if ((carrent_ex > seikai_waku_pos_x4 - waku_margin
				&& carrent_ex < seikai_waku_pos_x44 + waku_margin)
				&& (carrent_ey > seikai_waku_pos_y1 - waku_margin
				&& carrent_ey < seikai_waku_pos_y11 + waku_margin)
				&& mondaiari_4 || preset_kouho4) {

			if (SoundStatus.SoundStatusResult(m_activity) && DataGlobal.global_save_se
					&& !DataGlobal.isSoundStatusResult) {
				try {
					m_soundPool.play(m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f);
				} catch (Exception e) {
				}
			}

			set_kouho1 = false;
			set_kouho2 = false;
			set_kouho3 = false;
			set_kouho4 = true;

			preset_kouho1 = false;
			preset_kouho2 = false;
			preset_kouho3 = false;
			preset_kouho4 = true;

			if (mondaiari_4 && wakuiri_4) {
				if (moto_kanji4>=0 && moto_kanji4 <= 14) {
					kouhoset[moto_kanji4] = true;
				}
			}

			kaitouHyouji();
		}

		// Drag ends whatever the outcome; a tile released outside every slot keeps its grid flag
		// and reappears in its home cell.
		movefalse();

		sounyuuset = true;
	}

	private boolean actionPointerUp = false;
	private long up_time;
	private long down_time;
	/**
	 * Finishes a gesture. A quick, short touch below the top of the grid counts as a tap and picks
	 * a target slot; then any tile still marked as dragged goes through sounyuu_hantei.
	 */
	private void actionUp(int x, int y) {

		try {
			// Release time anchors the cool-down in onTouchEvent.
			maruend_time = System.currentTimeMillis();
			inpos = false; //画像タッチ制御用//

				up_time = System.currentTimeMillis();
				long ups_time = up_time - down_time;

				float movex = (float) Math.abs(x - save_ex);
				float movey = (float) Math.abs(y - save_ey);

				// A tap is under 400 ms with less than 30 pixels of travel on each axis. A longer
				// hold or a larger move is treated as a drag.
				if (ups_time < 400 && movex < 30f &&  movey < 30f) {

					// Only taps in or below the grid rows count, so tapping a slot does not pick a
					// tile.
					if (y > kouho_waku_pos_y1) {

						if(GameYojijyukugo.timeremain > 0.2f) {
							singleTap(x, y);
						}
					}
				}

				// Clears the down state so the next gesture cannot reuse it.
				down_time = 0;
				up_time = 0;
				save_ex = 0;
				save_ey = 0;

				// Placement runs only if some tile is being dragged (a drag, or a tap that
				// singleTap turned into one) and more than 0.2 seconds remain.
				if (((move_1 || move_2 || move_3 || move_4 || move_5 ||
					move_6 || move_7 || move_8 || move_9 || move_10 || move_11 ||
					move_12 || move_13 || move_14 || move_15)) && GameYojijyukugo.timeremain > 0.2f) {
					if (sounyuuset == true) {
						sounyuu_hantei();
					}
				}

			// Time spent in this method, added to the next touch cool-down.
			notouch = System.currentTimeMillis() - maruend_time;

		} catch (Exception e) {

		}

	}

	/**
	 * Tap placement. The first blank slot that is still empty, in order 1 to 4, becomes the preset
	 * target, and the tapped tile is marked as dragged. The caller's sounyuu_hantei then places it
	 * there through the preset flag. Example: slot 1 filled and slot 2 blank selects slot 2.
	 */
	private boolean singleTap(float x, float y) {

		int touchx = (int) x;
		int touchy = (int) y;

		if (mondaiari_1 && wakuiri_1 == false) {

			set_kouho1 = true;
			preset_kouho1 = true;

		} else if (mondaiari_2 && wakuiri_2 == false) {
			set_kouho2 = true;
			preset_kouho2 = true;

		} else if (mondaiari_3 && wakuiri_3 == false) {
			set_kouho3 = true;
			preset_kouho3 = true;

		} else if (mondaiari_4 && wakuiri_4 == false) {
			set_kouho4 = true;
			preset_kouho4 = true;

		} else {
			// Every blank slot is filled, so the tap selects nothing and no tile is marked.
			return true;
		}

		// Tile hit tests mirror ACTION_DOWN; a cell whose tile has already been placed is ignored.
		if (touchx > kouho_waku_pos_x1 && touchx < kouho_waku_pos_x11
				&& touchy > kouho_waku_pos_y1 && touchy < kouho_waku_pos_y11) {
			if (kouhoset[0]) {
				move_1 = true;
				diff_x = (float)touchx - (float)kouho_waku_pos_x1;
				diff_y = (float)touchy - (float)kouho_waku_pos_y1;
			}
		}

		if (touchx > kouho_waku_pos_x2 && touchx < kouho_waku_pos_x22
				&& touchy > kouho_waku_pos_y1 && touchy < kouho_waku_pos_y11) {
			if (kouhoset[1]) {
				move_2 = true;
				diff_x = (float)touchx - (float)kouho_waku_pos_x2;
				diff_y = (float)touchy - (float)kouho_waku_pos_y1;
			}
		}

		if (touchx > kouho_waku_pos_x3 && touchx < kouho_waku_pos_x33
				&& touchy > kouho_waku_pos_y1 && touchy < kouho_waku_pos_y11) {
			if (kouhoset[2]) {
				move_3 = true;
				diff_x = (float)touchx - (float)kouho_waku_pos_x3;
				diff_y = (float)touchy - (float)kouho_waku_pos_y1;
			}
		}

		if (touchx > kouho_waku_pos_x4 && touchx < kouho_waku_pos_x44
				&& touchy > kouho_waku_pos_y1 && touchy < kouho_waku_pos_y11) {
			if (kouhoset[3]) {
				move_4 = true;
				diff_x = (float)touchx - (float)kouho_waku_pos_x4;
				diff_y = (float)touchy - (float)kouho_waku_pos_y1;
			}
		}

		if (touchx > kouho_waku_pos_x5 && touchx < kouho_waku_pos_x55
				&& touchy > kouho_waku_pos_y1 && touchy < kouho_waku_pos_y11) {
			if (kouhoset[4]) {
				move_5 = true;
				diff_x = (float)touchx - (float)kouho_waku_pos_x5;
				diff_y = (float)touchy - (float)kouho_waku_pos_y1;
			}
		}

		if (touchx > kouho_waku_pos_x1 && touchx < kouho_waku_pos_x11
				&& touchy > kouho_waku_pos_y2 && touchy < kouho_waku_pos_y22) {
			if (kouhoset[5]) {
				move_6 = true;
				diff_x = (float)touchx - (float)kouho_waku_pos_x1;
				diff_y = (float)touchy - (float)kouho_waku_pos_y2;
			}
		}

		if (touchx > kouho_waku_pos_x2 && touchx < kouho_waku_pos_x22
				&& touchy > kouho_waku_pos_y2 && touchy < kouho_waku_pos_y22) {
			if (kouhoset[6]) {
				move_7 = true;
				diff_x = (float)touchx - (float)kouho_waku_pos_x2;
				diff_y = (float)touchy - (float)kouho_waku_pos_y2;
			}
		}

		if (touchx > kouho_waku_pos_x3 && touchx < kouho_waku_pos_x33
				&& touchy > kouho_waku_pos_y2 && touchy < kouho_waku_pos_y22) {
			if (kouhoset[7]) {
				move_8 = true;
				diff_x = (float)touchx - (float)kouho_waku_pos_x3;
				diff_y = (float)touchy - (float)kouho_waku_pos_y2;
			}
		}

		if (touchx > kouho_waku_pos_x4 && touchx < kouho_waku_pos_x44
				&& touchy > kouho_waku_pos_y2 && touchy < kouho_waku_pos_y22) {
			if (kouhoset[8]) {
				move_9 = true;
				diff_x = (float)touchx - (float)kouho_waku_pos_x4;
				diff_y = (float)touchy - (float)kouho_waku_pos_y2;
			}
		}

		if (touchx > kouho_waku_pos_x5 && touchx < kouho_waku_pos_x55
				&& touchy > kouho_waku_pos_y2 && touchy < kouho_waku_pos_y22) {
			if (kouhoset[9]) {
				move_10 = true;
				diff_x = (float)touchx - (float)kouho_waku_pos_x5;
				diff_y = (float)touchy - (float)kouho_waku_pos_y2;
			}
		}

		if (touchx > kouho_waku_pos_x1 && touchx < kouho_waku_pos_x11
				&& touchy > kouho_waku_pos_y3 && touchy < kouho_waku_pos_y33) {
			if (kouhoset[10]) {
				move_11 = true;
				diff_x = (float)touchx - (float)kouho_waku_pos_x1;
				diff_y = (float)touchy - (float)kouho_waku_pos_y3;
			}
		}

		if (touchx > kouho_waku_pos_x2 && touchx < kouho_waku_pos_x22
				&& touchy > kouho_waku_pos_y3 && touchy < kouho_waku_pos_y33) {
			if (kouhoset[11]) {
				move_12 = true;
				diff_x = (float)touchx - (float)kouho_waku_pos_x2;
				diff_y = (float)touchy - (float)kouho_waku_pos_y3;
			}
		}

		if (touchx > kouho_waku_pos_x3 && touchx < kouho_waku_pos_x33
				&& touchy > kouho_waku_pos_y3 && touchy < kouho_waku_pos_y33) {
			if (kouhoset[12]) {
				move_13 = true;
				diff_x = (float)touchx - (float)kouho_waku_pos_x3;
				diff_y = (float)touchy - (float)kouho_waku_pos_y3;
			}
		}

		if (touchx > kouho_waku_pos_x4 && touchx < kouho_waku_pos_x44
				&& touchy > kouho_waku_pos_y3 && touchy < kouho_waku_pos_y33) {
			if (kouhoset[13]) {
				move_14 = true;
				diff_x = (float)touchx - (float)kouho_waku_pos_x4;
				diff_y = (float)touchy - (float)kouho_waku_pos_y3;
			}
		}

		if (touchx > kouho_waku_pos_x5 && touchx < kouho_waku_pos_x55
				&& touchy > kouho_waku_pos_y3 && touchy < kouho_waku_pos_y33) {
			if (kouhoset[14]) {
				move_15 = true;
				diff_x = (float)touchx - (float)kouho_waku_pos_x5;
				diff_y = (float)touchy - (float)kouho_waku_pos_y3;
			}
		}

		return true;
	}

	///////////////回答表示の処理////////////////
	private void kaitouHyouji() {
		// For each targeted slot, moves every dragged tile into it: copies the text, takes the
		// tile out of the grid, marks the slot filled, records the tile index for lifting it out
		// later, and asks checkAnswer to judge.
		if (set_kouho1 == true) {
			if (move_1 == true) {

				// Slot 1 takes tile 1's text; the other fourteen branches below differ only in the
				// tile index.
				kouho_tx1 = kouho_ttx[0];
				kouhoset[0] = false;
				wakuiri_1 = true;
				moto_kanji1 = 0;
				checkAnswer(0, 0);
			}

			if (move_2 == true) {

				kouho_tx1 = kouho_ttx[1];
				kouhoset[1] = false;
				wakuiri_1 = true;
				moto_kanji1 = 1;
				checkAnswer(0,1);
			}
			if (move_3 == true) {

				kouho_tx1 = kouho_ttx[2];
				kouhoset[2] = false;
				wakuiri_1 = true;
				moto_kanji1 = 2;
				checkAnswer(0,2);
			}
			if (move_4 == true) {

				kouho_tx1 = kouho_ttx[3];
				kouhoset[3] = false;
				wakuiri_1 = true;
				moto_kanji1 = 3;
				checkAnswer(0,3);
			}
			if (move_5 == true) {

				kouho_tx1 = kouho_ttx[4];
				kouhoset[4] = false;
				wakuiri_1 = true;
				moto_kanji1 = 4;
				checkAnswer(0,4);
			}
			if (move_6 == true) {

				kouho_tx1 = kouho_ttx[5];
				kouhoset[5] = false;
				wakuiri_1 = true;
				moto_kanji1 = 5;
				checkAnswer(0,5);
			}
			if (move_7 == true) {

				kouho_tx1 = kouho_ttx[6];
				kouhoset[6] = false;
				wakuiri_1 = true;
				moto_kanji1 = 6;
				checkAnswer(0,6);
			}
			if (move_8 == true) {

				kouho_tx1 = kouho_ttx[7];
				kouhoset[7] = false;
				wakuiri_1 = true;
				moto_kanji1 = 7;
				checkAnswer(0,7);
			}
			if (move_9 == true) {

				kouho_tx1 = kouho_ttx[8];
				kouhoset[8] = false;
				wakuiri_1 = true;
				moto_kanji1 = 8;
				checkAnswer(0,8);
			}
			if (move_10 == true) {

				kouho_tx1 = kouho_ttx[9];
				kouhoset[9] = false;
				wakuiri_1 = true;
				moto_kanji1 = 9;
				checkAnswer(0,9);
			}
			if (move_11 == true) {

				kouho_tx1 = kouho_ttx[10];
				kouhoset[10] = false;
				wakuiri_1 = true;
				moto_kanji1 = 10;
				checkAnswer(0,10);
			}
			if (move_12 == true) {

				kouho_tx1 = kouho_ttx[11];
				kouhoset[11] = false;
				wakuiri_1 = true;
				moto_kanji1 = 11;
				checkAnswer(0,11);
			}
			if (move_13 == true) {

				kouho_tx1 = kouho_ttx[12];
				kouhoset[12] = false;
				wakuiri_1 = true;
				moto_kanji1 = 12;
				checkAnswer(0,12);
			}
			if (move_14 == true) {

				kouho_tx1 = kouho_ttx[13];
				kouhoset[13] = false;
				wakuiri_1 = true;
				moto_kanji1 = 13;
				checkAnswer(0,13);
			}
			if (move_15 == true) {

				kouho_tx1 = kouho_ttx[14];
				kouhoset[14] = false;
				wakuiri_1 = true;
				moto_kanji1 = 14;
				checkAnswer(0,14);
			}
		}

		// Same transfer into slot 2; checkAnswer receives slot index 1.
		if (set_kouho2 == true) {
			if (move_1 == true) {

				kouho_tx2 = kouho_ttx[0];
				kouhoset[0] = false;
				wakuiri_2 = true;
				moto_kanji2 = 0;
				checkAnswer(1,0);
			}
			if (move_2 == true) {

				kouho_tx2 = kouho_ttx[1];
				kouhoset[1] = false;
				wakuiri_2 = true;
				moto_kanji2 = 1;
				checkAnswer(1,1);
			}
			if (move_3 == true) {

				kouho_tx2 = kouho_ttx[2];
				kouhoset[2] = false;
				wakuiri_2 = true;
				moto_kanji2 = 2;
				checkAnswer(1,2);
			}
			if (move_4 == true) {

				kouho_tx2 = kouho_ttx[3];
				kouhoset[3] = false;
				wakuiri_2 = true;
				moto_kanji2 = 3;
				checkAnswer(1,3);
			}
			if (move_5 == true) {

				kouho_tx2 = kouho_ttx[4];
				kouhoset[4] = false;
				wakuiri_2 = true;
				moto_kanji2 = 4;
				checkAnswer(1,4);
			}
			if (move_6 == true) {

				kouho_tx2 = kouho_ttx[5];
				kouhoset[5] = false;
				wakuiri_2 = true;
				moto_kanji2 = 5;
				checkAnswer(1,5);
			}
			if (move_7 == true) {

				kouho_tx2 = kouho_ttx[6];
				kouhoset[6] = false;
				wakuiri_2 = true;
				moto_kanji2 = 6;
				checkAnswer(1,6);
			}
			if (move_8 == true) {

				kouho_tx2 = kouho_ttx[7];
				kouhoset[7] = false;
				wakuiri_2 = true;
				moto_kanji2 = 7;
				checkAnswer(1,7);
			}
			if (move_9 == true) {

				kouho_tx2 = kouho_ttx[8];
				kouhoset[8] = false;
				wakuiri_2 = true;
				moto_kanji2 = 8;
				checkAnswer(1,8);
			}
			if (move_10 == true) {

				kouho_tx2 = kouho_ttx[9];
				kouhoset[9] = false;
				wakuiri_2 = true;
				moto_kanji2 = 9;
				checkAnswer(1,9);
			}
			if (move_11 == true) {

				kouho_tx2 = kouho_ttx[10];
				kouhoset[10] = false;
				wakuiri_2 = true;
				moto_kanji2 = 10;
				checkAnswer(1,10);
			}
			if (move_12 == true) {

				kouho_tx2 = kouho_ttx[11];
				kouhoset[11] = false;
				wakuiri_2 = true;
				moto_kanji2 = 11;
				checkAnswer(1,11);
			}
			if (move_13 == true) {

				kouho_tx2 = kouho_ttx[12];
				kouhoset[12] = false;
				wakuiri_2 = true;
				moto_kanji2 = 12;
				checkAnswer(1,12);
			}
			if (move_14 == true) {

				kouho_tx2 = kouho_ttx[13];
				kouhoset[13] = false;
				wakuiri_2 = true;
				moto_kanji2 = 13;
				checkAnswer(1,13);
			}
			if (move_15 == true) {

				kouho_tx2 = kouho_ttx[14];
				kouhoset[14] = false;
				wakuiri_2 = true;
				moto_kanji2 = 14;
				checkAnswer(1,14);
			}
		}

		// Same transfer into slot 3; checkAnswer receives slot index 2.
		if (set_kouho3 == true) {
			if (move_1 == true) {

				kouho_tx3 = kouho_ttx[0];
				kouhoset[0] = false;
				wakuiri_3 = true;
				moto_kanji3 = 0;
				checkAnswer(2,0);
			}
			if (move_2 == true) {

				kouho_tx3 = kouho_ttx[1];
				kouhoset[1] = false;
				wakuiri_3 = true;
				moto_kanji3 = 1;
				checkAnswer(2,1);
			}
			if (move_3 == true) {

				kouho_tx3 = kouho_ttx[2];
				kouhoset[2] = false;
				wakuiri_3 = true;
				moto_kanji3 = 2;
				checkAnswer(2,2);
			}
			if (move_4 == true) {

				kouho_tx3 = kouho_ttx[3];
				kouhoset[3] = false;
				wakuiri_3 = true;
				moto_kanji3 = 3;
				checkAnswer(2,3);
			}
			if (move_5 == true) {

				kouho_tx3 = kouho_ttx[4];
				kouhoset[4] = false;
				wakuiri_3 = true;
				moto_kanji3 = 4;
				checkAnswer(2,4);
			}
			if (move_6 == true) {

				kouho_tx3 = kouho_ttx[5];
				kouhoset[5] = false;
				wakuiri_3 = true;
				moto_kanji3 = 5;
				checkAnswer(2,5);
			}
			if (move_7 == true) {

				kouho_tx3 = kouho_ttx[6];
				kouhoset[6] = false;
				wakuiri_3 = true;
				moto_kanji3 = 6;
				checkAnswer(2,6);
			}
			if (move_8 == true) {

				kouho_tx3 = kouho_ttx[7];
				kouhoset[7] = false;
				wakuiri_3 = true;
				moto_kanji3 = 7;
				checkAnswer(2,7);
			}
			if (move_9 == true) {

				kouho_tx3 = kouho_ttx[8];
				kouhoset[8] = false;
				wakuiri_3 = true;
				moto_kanji3 = 8;
				checkAnswer(2,8);
			}
			if (move_10 == true) {

				kouho_tx3 = kouho_ttx[9];
				kouhoset[9] = false;
				wakuiri_3 = true;
				moto_kanji3 = 9;
				checkAnswer(2,9);
			}
			if (move_11 == true) {

				kouho_tx3 = kouho_ttx[10];
				kouhoset[10] = false;
				wakuiri_3 = true;
				moto_kanji3 = 10;
				checkAnswer(2,10);
			}
			if (move_12 == true) {

				kouho_tx3 = kouho_ttx[11];
				kouhoset[11] = false;
				wakuiri_3 = true;
				moto_kanji3 = 11;
				checkAnswer(2,11);
			}
			if (move_13 == true) {

				kouho_tx3 = kouho_ttx[12];
				kouhoset[12] = false;
				wakuiri_3 = true;
				moto_kanji3 = 12;
				checkAnswer(2,12);
			}
			if (move_14 == true) {

				kouho_tx3 = kouho_ttx[13];
				kouhoset[13] = false;
				wakuiri_3 = true;
				moto_kanji3 = 13;
				checkAnswer(2,13);
			}
			if (move_15 == true) {

				kouho_tx3 = kouho_ttx[14];
				kouhoset[14] = false;
				wakuiri_3 = true;
				moto_kanji3 = 14;
				checkAnswer(2,14);
			}
		}

		// Same transfer into slot 4; checkAnswer receives slot index 3.
		if (set_kouho4 == true) {
			if (move_1 == true) {

				kouho_tx4 = kouho_ttx[0];
				kouhoset[0] = false;
				wakuiri_4 = true;
				moto_kanji4 = 0;
				checkAnswer(3,0);
			}
			if (move_2 == true) {

				kouho_tx4 = kouho_ttx[1];
				kouhoset[1] = false;
				wakuiri_4 = true;
				moto_kanji4 = 1;
				checkAnswer(3,1);
			}
			if (move_3 == true) {

				kouho_tx4 = kouho_ttx[2];
				kouhoset[2] = false;
				wakuiri_4 = true;
				moto_kanji4 = 2;
				checkAnswer(3,2);
			}
			if (move_4 == true) {

				kouho_tx4 = kouho_ttx[3];
				kouhoset[3] = false;
				wakuiri_4 = true;
				moto_kanji4 = 3;
				checkAnswer(3,3);
			}
			if (move_5 == true) {

				kouho_tx4 = kouho_ttx[4];
				kouhoset[4] = false;
				wakuiri_4 = true;
				moto_kanji4 = 4;
				checkAnswer(3,4);
			}
			if (move_6 == true) {

				kouho_tx4 = kouho_ttx[5];
				kouhoset[5] = false;
				wakuiri_4 = true;
				moto_kanji4 = 5;
				checkAnswer(3,5);
			}
			if (move_7 == true) {

				kouho_tx4 = kouho_ttx[6];
				kouhoset[6] = false;
				wakuiri_4 = true;
				moto_kanji4 = 6;
				checkAnswer(3,6);
			}
			if (move_8 == true) {

				kouho_tx4 = kouho_ttx[7];
				kouhoset[7] = false;
				wakuiri_4 = true;
				moto_kanji4 = 7;
				checkAnswer(3,7);
			}
			if (move_9 == true) {

				kouho_tx4 = kouho_ttx[8];
				kouhoset[8] = false;
				wakuiri_4 = true;
				moto_kanji4 = 8;
				checkAnswer(3,8);
			}
			if (move_10 == true) {

				kouho_tx4 = kouho_ttx[9];
				kouhoset[9] = false;
				wakuiri_4 = true;
				moto_kanji4 = 9;
				checkAnswer(3,9);
			}
			if (move_11 == true) {

				kouho_tx4 = kouho_ttx[10];
				kouhoset[10] = false;
				wakuiri_4 = true;
				moto_kanji4 = 10;
				checkAnswer(3,10);
			}
			if (move_12 == true) {

				kouho_tx4 = kouho_ttx[11];
				kouhoset[11] = false;
				wakuiri_4 = true;
				moto_kanji4 = 11;
				checkAnswer(3,11);
			}
			if (move_13 == true) {

				kouho_tx4 = kouho_ttx[12];
				kouhoset[12] = false;
				wakuiri_4 = true;
				moto_kanji4 = 12;
				checkAnswer(3,12);
			}
			if (move_14 == true) {

				kouho_tx4 = kouho_ttx[13];
				kouhoset[13] = false;
				wakuiri_4 = true;
				moto_kanji4 = 13;
				checkAnswer(3,13);
			}
			if (move_15 == true) {

				kouho_tx4 = kouho_ttx[14];
				kouhoset[14] = false;
				wakuiri_4 = true;
				moto_kanji4 = 14;
				checkAnswer(3,14);
			}
		}
	}

	/**
	 * Writes slot i's text into GameYojijyukugo.temp_yoji and judges once every blank slot holds a
	 * tile. The four entries are joined and compared with the joined monset[0] characters. Entries
	 * for fixed slots are not written here, so they must already hold the fixed characters for a
	 * match.
	 */
	public void checkAnswer(int i, int j) {
		/// 回答が来る度に回答を配列に入れる ///

		// /////////////////回答の判定///////////////////

		String[] temp_yoji = GameYojijyukugo.temp_yoji;

		// From here on pretemp_yoji and temp_yoji are the same array, so the join below sees the
		// write just made.
		pretemp_yoji = temp_yoji;

		if (i == 0) {
			temp_yoji[0] = kouho_tx1;
		}
		if (i == 1) {
			temp_yoji[1] = kouho_tx2;
		}
		if (i == 2) {
			temp_yoji[2] = kouho_tx3;
		}
		if (i == 3) {
			temp_yoji[3] = kouho_tx4;
		}

		//ここから正解判定//
		String tempyojiok = pretemp_yoji[0] + pretemp_yoji[1]
				+ pretemp_yoji[2] + pretemp_yoji[3];

		// Expected phrase, e.g. monset[0] of A, B, C, D gives "ABCD"; with slots 2 and 4 blank,
		// temp_yoji must read A, B, C, D.
		String tempyojimap = GameYojijyukugo.monset[0][0]
				+ GameYojijyukugo.monset[0][1] + GameYojijyukugo.monset[0][2]
				+ GameYojijyukugo.monset[0][3];

		// Stays true unless some blank slot is still empty; fixed slots never block the judgement.
		boolean awakuiri = true;
		if (mondaiari_1 && wakuiri_1 == false) {
			awakuiri = false;
		}
		if (mondaiari_2 && wakuiri_2 == false) {
			awakuiri = false;
		}
		if (mondaiari_3 && wakuiri_3 == false) {
			awakuiri = false;
		}

		if (mondaiari_4 && wakuiri_4 == false) {
			awakuiri = false;
		}

		if (awakuiri == true) {

			// Freezes drawing and stops the countdown before the outcome; doMaru or doBatsu turns
			// drawing back on at once.
			drawstop = true;

			GameYojijyukugo.timer_start = false;

			// A correct phrase with 0.2 seconds or less remaining still counts as wrong.
			if (tempyojiok.equals(tempyojimap) && GameYojijyukugo.timeremain > 0.2f ) {
				doMaru();
			} else {
				doBatsu();
			}
		}
	}

	private void debugQuizAnswerCorrect() {
		doMaru();
	}

	/////////////まる//////////////////
	private void doMaru() {

		// Circle sequence on the main looper. At 60, 120, 180 and 240 ms it shows the circle
		// frames (sound 1 at 240). At 1100 ms it hides them. At 1200 ms it scores the question and
		// requests the next quiz.
		if (m_handler == null) {
			m_handler = new Handler();
		}

		// Re-enables drawing that checkAnswer just froze, and shows the reading instead of the
		// instruction.
		drawstop = false;
		rubidraw = true;

		// The index 0 flag draws maru1 from 60 ms onward.
		m_handler.postDelayed(new Runnable() {
			public void run() {

				try {

					maruvisibility[0] = true;

				}catch (Exception e) {
				}
			}
		}, 60);

		m_handler.postDelayed(new Runnable() {
			public void run() {
				try {

					maruvisibility[1] = true;

				}catch (Exception e) {
				}

			}
		}, 120);

		m_handler.postDelayed(new Runnable() {
			public void run() {

				try {
					maruvisibility[2] = true;
				}catch (Exception e) {

				}
			}
		}, 180);

		m_handler.postDelayed(new Runnable() {
			public void run() {

				try {

					// At 240 ms the circle sound plays together with the last frame, when sound
					// settings allow it.
					if(SoundStatus.SoundStatusResult(m_activity) && DataGlobal.global_save_se
							&&  !DataGlobal.isSoundStatusResult) {
						try {
							m_soundPool.play(m_sounds[1], 0.9f, 0.9f, 0, 0, 1.0f);
						}catch (Exception e){}
					}

					maruvisibility[3] = true;
				}catch (Exception e) {

				}
			}
		}, 240);

		//点滅 切り替え
		m_handler.postDelayed(new Runnable() {
			// At 1100 ms every circle frame is hidden so the board is clear before the next quiz.
			public void run() {
				try {
					maruvisibility[0] = false;
					maruvisibility[1] = false;
					maruvisibility[2] = false;
					maruvisibility[3] = false;
				}catch (Exception e) {

				}
			}
		}, 1100);

		//終了
		m_handler.postDelayed(new Runnable() {
			// At 1200 ms drawing is suspended while state changes: drag flags are cleared, the
			// question count rises by 1, the score by 10, and the next quiz is requested. Drawing
			// and the instruction line then return.
			public void run() {

				try {
					drawstop = true;

					movefalse();

					// Counters live as statics on nip09_yojijyukugo, so they carry across quizzes
					// within the process.
					nip09_yojijyukugo.yojiMondaisuu += 1;
					nip09_yojijyukugo.yojiSaveTokuten += 10;

					GameYojijyukugo.requestNextQuiz();

					System.gc();

					if(SoundStatus.SoundStatusResult(m_activity) && DataGlobal.global_save_se
							&&  !DataGlobal.isSoundStatusResult) {
						try {
							m_soundPool.play(m_sounds[3], 0.9f, 0.9f, 0, 0, 1.0f);

						}catch (Exception e){}
					}

					// Back to the instruction line, and painting resumes for the next quiz.
					rubidraw = false;
					drawstop = false;
				}catch (Exception e) {

				}
			}
		}, 1200);

	}

	/////////////ばつ/////////////////
	private void doBatsu() {

		// Cross sequence, also reached from the timer thread on timeout; the handler posts its
		// steps to the main looper. At 240 ms it reveals the answer. At 2000 ms it moves to the
		// result screen.
		if (m_handler == null) {
			m_handler = new Handler();
		}

		// Re-enables drawing so the revealed answer can be shown.
		drawstop = false;

		// At 240 ms: sound 2, the cross, and the reading.
		m_handler.postDelayed(new Runnable() {
			public void run() {
				try {

					if(SoundStatus.SoundStatusResult(m_activity) && DataGlobal.global_save_se
							&&  !DataGlobal.isSoundStatusResult) {
						try {
							m_soundPool.play(m_sounds[2], 0.9f, 0.9f, 0, 0, 1.0f);
						}catch (Exception e){}
					}

					batudraw = true;
					rubidraw = true;

				}catch (Exception e) {
				}

				// Fills every blank slot with its correct character and empties the grid so
				// nothing can be dragged further.
				try {

					if(mondaiari_1){
						wakuiri_1 = true;
						kouho_tx1 = GameYojijyukugo.monset[0][0];
					}

					if(mondaiari_2){
						wakuiri_2 = true;
						kouho_tx2 = GameYojijyukugo.monset[0][1];
					}

					if(mondaiari_3){
						wakuiri_3 = true;
						kouho_tx3 = GameYojijyukugo.monset[0][2];
					}

					if(mondaiari_4){
						wakuiri_4 = true;
						kouho_tx4 = GameYojijyukugo.monset[0][3];
					}

					for(int i=0;i<kouhoset.length;i++){
						kouhoset[i] = false;
					}

				}catch (Exception e) {
				}
			}
		}, 240);

		// At 2000 ms: clears the grid again, stamps the cool-down time, and spends one pass if any
		// remain. It then records the source screen and opens nip09_result.
		m_handler.postDelayed(new Runnable() {
			public void run() {
				try {
					for(int i=0;i<kouhoset.length;i++){
						kouhoset[i] = false;
					}

					maruend_time = System.currentTimeMillis();

					//クイズパスが1以上カウントダウン//
					if (GameYojijyukugo.quizPassCnt > 0) {
						// A positive pass count is reduced by one and never goes below zero here.
						GameYojijyukugo.quizPassCnt -= 1;
					}

					movefalse();

					batudraw = false;

					// Flags for the following screen, read outside this class.
					nip09_yojijyukugo.nextPageInterstitialResult = true;

					// Source-screen number 3 is stored in the "activtoactivto" preferences; commit
					// writes it synchronously, before the result activity starts.
					DataGlobal.fromActivityNum = 3;
					SharedPreferences activtoactivto = m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = activtoactivto.edit();
					//インテント情報保存
					editor.putInt("from_activity_num", DataGlobal.fromActivityNum);
					editor.commit();

				}catch (Exception e) {
				}

				try {
					// Opens the result screen with a slide transition and finishes this activity,
					// so back does not return to the finished quiz.
					Intent intent = new Intent(m_activity.getApplicationContext(), nip09_result.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					m_activity.startActivity(intent);
					m_activity.overridePendingTransition(R.anim.right_in,R.anim.left_out);
					m_activity.finish();

				}catch (Exception e) {
				}

				// Stops the countdown so it cannot fire again after the activity finishes.
				try {
					if (mTimer != null) {
						mTimer.cancel();
						mTimer = null;
					}

				}catch (Exception e) {
				}
			}
		}, 2000);//ばつをつけてから次の画面へ

	}

	/**
	 * Starts the 30 ms tick if none runs. Each tick, while GameYojijyukugo.timer_start is set,
	 * subtracts 0.03, so timeremain falls by one per second of wall time. It then updates the bar
	 * scale and asks the main thread to redraw.
	 */
	private void drawThread() {
		if (m_handler == null) {
			m_handler = new Handler();
		}

		// At most one timer: a second call while one runs does nothing.
		if (mTimer != null) {
			return;
		}

		m_handler = new Handler();

		// Timer runs on its own background thread, so view work is handed to m_handler.
		mTimer = new Timer();

		mTimer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				try {
					if(GameYojijyukugo.timer_start == true){

						// Example: 0.17 drops to 0.14, which triggers the timeout below.
						GameYojijyukugo.timeremain = GameYojijyukugo.timeremain - 0.03f;

						// 強制終了しちゃう
						if (GameYojijyukugo.timeremain <= 0.15f) {
							// Timeout: time is clamped to zero and the countdown stops before
							// doBatsu, so later ticks do not call it again.
							GameYojijyukugo.timeremain = 0;
							GameYojijyukugo.timer_start = false;

							doBatsu();
						}

						// Equals (timeremain - 0.8) / 60, clamped at zero, so the fill is empty
						// for the last 0.8 seconds.
						timescale = ((GameYojijyukugo.timeremain-0.8f)*timelate)/timewidth;
						if (timescale < 0) {
							timescale = 0;
						}

					}

					// invalidate must run on the UI thread; the post is skipped while a frame is
					// being drawn.
					if (isDraws == false) {

						m_handler.post(new Runnable() {
							public void run() {

								invalidate();
							}
						});

					}

				} catch (Exception e) {

				}
			}

		}, 0, 30);
	}

	/**
	 * Ends any drag by clearing all fifteen tile flags.
	 */
	private void movefalse() {
		try {
			move_1 = false;
			move_2 = false;
			move_3 = false;
			move_4 = false;
			move_5 = false;
			move_6 = false;
			move_7 = false;
			move_8 = false;
			move_9 = false;
			move_10 = false;
			move_11 = false;
			move_12 = false;
			move_13 = false;
			move_14 = false;
			move_15 = false;
		} catch (Exception e) {

		}
	}

	/**
	 * Focus drives the countdown: losing focus cancels the timer, which pauses the timer and
	 * redraws, and regaining it starts a fresh one.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);

		// Restarts only when no timer exists, so repeated focus events do not stack timers.
		if (hasWindowFocus) {
			if (mTimer == null) {
				drawThread();
			}
		} else {
			// Stopping the timer also stops the countdown, so time does not run out while the
			// screen is covered.
			try {
				if (mTimer != null) {
					mTimer.purge();
					mTimer.cancel();
					mTimer = null;
				}
			} catch (Exception e) {

			}
		}
	}

}
