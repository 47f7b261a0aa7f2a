/*
 * Records finger strokes for handwriting input, draws them, and plays a looping pen sound while
 * the finger moves. A stroke is one strokeStart, then any number of strokeMove calls, then
 * strokeEnd; each call appends points to m_inkDatList, and draw turns that list into a smoothed
 * Path. The same calls write x,y shorts into a fixed per-stroke array that getStrokeData exposes.
 * A (-1,-1) list entry separates strokes, and unused array slots hold -1. resume loads the sound
 * pool and sets sdkNumber, so sound plays only after resume has run; strokeClear wipes recorded
 * input.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Arrays;

// ====================================================================
// TegakiBitmap
// ====================================================================
public class TegakiBitmap
{
    /**
     * Rows in m_inkDat. Points are stored only while m_strkCnt+1 is below this, so at most 31
     * strokes reach the array and m_strkCnt stops at 31.
     */
    private static final int MAX_STRK = 32;
    /**
     * Shorts per stroke row, as x,y pairs. m_inputCnt is always even and a pair is stored only
     * while m_inputCnt+2 is below this, so the last pair written is at 508..509 and slots 510..513
     * of the 514-slot row stay -1.
     */
    private static final int MAX_POINT = 512;
    /**
     * Cap on shorts stored across all strokes since strokeClear, checked against m_inputCntAll.
     */
    private static final int MAX_POINT_ALL = 2048;
    public int width;
    public int height;
    private int m_penColor;
    private float m_penWidth;
    private DrawableBMP m_bmp;
    private Path m_path;
    private Paint m_paint;
    /**
     * Finished strokes in m_inkDat; also the row the current stroke writes to.
     */
    private int m_strkCnt;
    /**
     * Shorts recorded in the current stroke, two per point. It is zero between strokes, which
     * strokeMove uses to ignore moves that have no strokeStart.
     */
    private int m_inputCnt;
    private int m_inputCntAll;
    private short[][] m_inkDat;
    private short[][] m_inkDatOffsetBuf;
    private float[] m_inkDatLen;
    /**
     * Every accepted point of every stroke in order, with (-1,-1) after each finished stroke. draw
     * and strokeClear both lock on it.
     */
    private ArrayList<Point> m_inkDatList;
    /**
     * Last recorded point. strokeMove measures distance from it, and draw and pause reuse it.
     */
    private float m_logX, m_logY;
    private int sdkNumber;
    private Activity m_activity;
    /**
     * True from strokeStart until the next move or end, so draw knows a tap may need a dot.
     */
    private boolean onetime = false;
    /**
     * Tap dots kept for redrawing: row 0 holds x, row 1 holds y, and the first pointcount entries
     * are in use.
     */
    private float [][]logpoint;
    private int pointcount = 0;
    public boolean isTegakiDraw = false;
    /**
     * Minimum pixel change on either axis before strokeMove records a point; the constructor sets
     * it per device.
     */
    private int pen_kankaku = 4;

    private boolean isTegakiTouchMove = false; // ストローク入力中フラグ (pause時にストロークを終了させる)
    private long startSoundTime = 0;
    private long pauseSoundTime = 0;
    /**
     * A move whose summed axis change is below this counts as still when deciding whether to pause
     * the sound; resume sets it.
     */
    private int  soundKankaku = 20;
    /**
     * Consecutive still moves; the sound pauses only after more than delayCountLimit of them.
     */
    private int  delayCount = 0;
    private int  delayCountLimit = 3;
    private boolean isTegakiSound = false;

    /**
     * Pool holding the looping pen sound; m_sounds[0] is its id, loaded in resume.
     */
    private SoundPool m_soundPool;
	private int MAX_SOUND_COUNT = 1;
	private int[] m_sounds = new int[MAX_SOUND_COUNT];

	TegakiBitmap(int a_w, int a_h, int a_penColor, float a_penWidth)
    {
        width = a_w;
        height = a_h;
        m_penColor = a_penColor;
        m_penWidth = a_penWidth;

        m_bmp = DrawableBMP.create(width, height, Bitmap.Config.ARGB_8888);

        m_path = new Path();
        m_paint = new Paint();
        m_paint.setAntiAlias(true);
        m_paint.setDither(false);
        m_paint.setColor(m_penColor);
        m_paint.setStyle(Paint.Style.STROKE);
        m_paint.setStrokeJoin(Paint.Join.ROUND);
        m_paint.setStrokeCap(Paint.Cap.ROUND);
        m_paint.setStrokeWidth(m_penWidth);
        // Each row has two spare slots beyond MAX_POINT. strokeClear below fills every row with
        // -1, so unused slots read as -1.
        m_inkDat = new short[MAX_STRK][MAX_POINT + 2];
        m_inkDatOffsetBuf = new short[MAX_STRK][MAX_POINT + 2];
        m_inkDatLen = new float[MAX_STRK];
        m_inkDatList = new ArrayList<Point>();
        logpoint = new float[2][200];
        strokeClear();
        // 端末によって点の間隔しきい値を変える
        if(DataGlobal.screenWidth == 720.0f && DataGlobal.screenHeight == 1184.0f && DataGlobal.displayScaledDensity == 2.0 && Build.VERSION.SDK_INT >= 15) {
            pen_kankaku = 24;
        } else if(DataGlobal.screenWidth == 800.0f && DataGlobal.screenHeight == 1205.0f && DataGlobal.densityDpi == 2.0 && Build.VERSION.SDK_INT >= 17) {
            pen_kankaku = 12;
        } else if(DataGlobal.screenWidth == 1200.0f && DataGlobal.screenHeight == 1824.0f && DataGlobal.displayScaledDensity == 2.0f && DataGlobal.isTabletMode) {
            pen_kankaku = 12;
        } else {
            // Fallback by API level: 11 to 21 gives 8, 22 and above gives 12, and older levels
            // give 4.
            if(Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 22) {
                pen_kankaku = 8;
            } else if(Build.VERSION.SDK_INT >= 22) {
                pen_kankaku = 12;
            } else {
                pen_kankaku = 4;
            }
        }
    }

    // ====================================================================
    public void resume(Activity a_act)
    {
        // Builds a new SoundPool on each call and loads the pen sound. A failure is swallowed, and
        // the later sound calls run inside their own try blocks.
        m_activity = a_act;
    	sdkNumber = Build.VERSION.SDK_INT;
        try {
        	m_soundPool = new SoundPool(MAX_SOUND_COUNT, AudioManager.STREAM_MUSIC, 0);
    		m_sounds[0] = m_soundPool.load(m_activity, R.raw.wav_se_pen, 1);
    	} catch(Exception e) {}

    	isTegakiTouchMove = false;
    	// Tablets use 10 per scaled-density unit, or 20 for TV density; phones use 15. For
    	// example, a phone with scaled density 2.0 gets soundKankaku 30. delayCountLimit is 3 in
    	// every branch.
    	if(DataGlobal.isTabletMode) {
    		switch(DataGlobal.densityDpiSound) {
    			case DisplayMetrics.DENSITY_LOW:
    				soundKankaku = (int)(10.0f * DataGlobal.displayScaledDensity);
    				delayCountLimit = 3;
    				break;
    			case DisplayMetrics.DENSITY_MEDIUM:
    				soundKankaku = (int)(10.0f * DataGlobal.displayScaledDensity);
    				delayCountLimit = 3;
    				break;
    			case DisplayMetrics.DENSITY_TV:
    				soundKankaku = (int)(20.0f * DataGlobal.displayScaledDensity);
    				delayCountLimit = 3;
    				break;
    			case DisplayMetrics.DENSITY_HIGH:
    				soundKankaku = (int)(10.0f * DataGlobal.displayScaledDensity);
    				delayCountLimit = 3;
    				break;
    			case DisplayMetrics.DENSITY_XHIGH:
    				soundKankaku = (int)(10.0f * DataGlobal.displayScaledDensity);
    				delayCountLimit = 3;
    				break;
    			case DisplayMetrics.DENSITY_XXHIGH:
    				soundKankaku = (int)(10.0f * DataGlobal.displayScaledDensity);
    				delayCountLimit = 3;
    				break;
    			case DisplayMetrics.DENSITY_XXXHIGH:
    				soundKankaku = (int)(10.0f * DataGlobal.displayScaledDensity);
    				delayCountLimit = 3;
    				break;
    			default:
    				soundKankaku = (int)(10.0f * DataGlobal.displayScaledDensity);
    				delayCountLimit = 3;
    		}
    	} else {
	    	switch(DataGlobal.densityDpiSound) {
	    		case DisplayMetrics.DENSITY_LOW:
	    			soundKankaku = (int)(15.0f * DataGlobal.displayScaledDensity);
	    			delayCountLimit = 3;
	    			break;
	    		case DisplayMetrics.DENSITY_MEDIUM:
	    			soundKankaku = (int)(15.0f * DataGlobal.displayScaledDensity);
	    			delayCountLimit = 3;
	    			break;
	    		case DisplayMetrics.DENSITY_TV:
	    			soundKankaku = (int)(15.0f * DataGlobal.displayScaledDensity);
	    			delayCountLimit = 3;
	    			break;
	    		case DisplayMetrics.DENSITY_HIGH:
		   	    	soundKankaku = (int)(15.0f * DataGlobal.displayScaledDensity);
	    			delayCountLimit = 3;
	    			break;
	    		case DisplayMetrics.DENSITY_XHIGH:
	    			soundKankaku = (int)(15.0f * DataGlobal.displayScaledDensity);
	    			delayCountLimit = 3;
	    			break;
	    		case DisplayMetrics.DENSITY_XXHIGH:
	    			soundKankaku = (int)(15.0f * DataGlobal.displayScaledDensity);
	    			delayCountLimit = 3;
	    			break;
	    		case DisplayMetrics.DENSITY_XXXHIGH:
	    			soundKankaku = (int)(15.0f * DataGlobal.displayScaledDensity);
	    			delayCountLimit = 3;
	    			break;
	    		default:
	    			soundKankaku = (int)(15.0f * DataGlobal.displayScaledDensity);
	    			delayCountLimit = 3;
	    	}
    	}
    }

    // ====================================================================
    public void pause() {
    	sdkNumber = Build.VERSION.SDK_INT;
        // サウンドの再生を止める
        if(SoundStatus.SoundStatusResult(m_activity) && DataGlobal.global_save_se && DataGlobal.global_save_pen_se && !DataGlobal.isSoundStatusResult &&  sdkNumber >= 8) {
        	// A stroke still in progress is ended at the last recorded point, so its sentinel
        	// reaches the list. isTegakiTouchMove is set only when pen sound is enabled, so this
        	// happens only then.
        	if(isTegakiTouchMove)
        		strokeEnd(m_logX, m_logY);
        	if(m_soundPool != null) {
        		try {
        			m_soundPool.autoPause();  // 全てのサウンドを一時停止
        		} catch( Exception e ) {
        			// If pausing throws, the pool is released; resume creates a new one.
        			try { m_soundPool.release(); } catch( Exception ee ) {}
        		}
        	}
        }
    }

    public void release() {
    	sdkNumber = Build.VERSION.SDK_INT;
        // サウンドの再生を止める
        if(SoundStatus.SoundStatusResult(m_activity) && DataGlobal.global_save_se && DataGlobal.global_save_pen_se && !DataGlobal.isSoundStatusResult &&  sdkNumber >= 8) {
        	// Both branches release the pool. The list, paint and path are then dropped;
        	// strokeClear rebuilds the list through its catch path and initstrokeClear rebuilds
        	// the path.
        	if(m_soundPool != null) {
        		try { m_soundPool.release(); } catch( Exception ee ) {}
        	}
        } else if(m_soundPool != null) {
        	try { m_soundPool.release(); } catch( Exception ee ) {}
        }
        m_inkDatList = null;
        m_paint = null;
        m_path = null;
        if(m_bmp != null) {
        	m_bmp.release();
        	m_bmp = null;
        }
        pointcount = 0;
    }
    // ====================================================================
    public Path getPath() {
        return m_path;
    }

    public int getStrokeCount() {
        return m_strkCnt;
    }

    public int getInputCount() {
        return m_inputCnt;
    }

    /**
     * Returns the live array, not a copy, so later strokes and strokeClear change what the caller
     * holds.
     */
    public short[][] getStrokeData() {
        return m_inkDat;
    }

    public short[][] getStrokeOffsetBufData() {
        return m_inkDatOffsetBuf;
    }

    // ====================================================================
    public void setPenColor(int a_penColor)
    {
        m_penColor = a_penColor;
        m_paint.setColor(m_penColor);
    }

    // ====================================================================
    public void setPenWidth(float a_sc)
    {
        m_penWidth = a_sc;
        m_paint.setStrokeWidth(m_penWidth);
    }

    // ====================================================================
    public void draw(Canvas canvas)
    {
    	// The lock keeps strokeClear from emptying the list during iteration. isTegakiDraw is true
    	// while this block runs.
    	synchronized(m_inkDatList) {
        isTegakiDraw = true;
        m_paint.setStrokeCap(Paint.Cap.ROUND); // ストロークタイプを丸型に設定
        int inSize = m_inkDatList.size();
        if(inSize > 0) {
            // 点を打つ場合の対応
            if((m_inputCnt <= 2) && (onetime == true)) {
                canvas.drawPoint(m_logX, m_logY, m_paint);
                onetime = false;
                logpoint[0][pointcount] = m_logX;
                logpoint[1][pointcount] = m_logY;
                pointcount += 1;
                if(pointcount >= 199) {
                	pointcount = 0;
                }
            }

            Point pointSt = m_inkDatList.get(0);
            boolean isMoveTo = true;
            m_path.reset(); // pathをリセットして全ストロークを描き直す
            // Each point is the control point of a quadratic curve that ends at the midpoint to
            // the next point. For example, (0,0),(10,0),(10,10) gives quadTo ending at (5,0), then
            // quadTo ending at (10,5). Midpoints use integer division.
            for (int i = 1; i < inSize; i++) {
                if (isMoveTo) {
                    m_path.moveTo(pointSt.x, pointSt.y);
                    isMoveTo = false;
                }
                Point pointEd = m_inkDatList.get(i);
                if (pointEd.x >= 0) {
                    if (pointSt.x >= 0) {
                        m_path.quadTo(pointSt.x, pointSt.y, (pointSt.x + pointEd.x) / 2, (pointSt.y + pointEd.y) / 2);
                    }
                    pointSt = pointEd;
                } else {
                    // A (-1,-1) sentinel ends the subpath. The following point becomes the new
                    // start, and a moveTo is issued before the next segment.
                    if (i + 1 < inSize) {
                        pointSt = m_inkDatList.get(i + 1);
                    }
                    isMoveTo = true;
                }
            }
            canvas.drawPath(m_path, m_paint);
            // Every logged tap is redrawn as a filled circle one pen width across, and the style
            // returns to STROKE for the next path.
            if(pointcount < 199) {
            	for(int i = 0 ; i<pointcount ; i++) {
                    m_paint.setStrokeWidth(m_penWidth);
                    m_paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(logpoint[0][i], logpoint[1][i], m_penWidth/2.0f, m_paint);
                    m_paint.setStyle(Paint.Style.STROKE);
                    m_paint.setStrokeWidth(m_penWidth);
            		}
            }
        }
        isTegakiDraw = false;
    	}
    }


    // ====================================================================
    public void strokeClear()
    {
        // Each reset falls back to a fresh allocation if it throws. For example, after release
        // nulls m_inkDatList, synchronizing on it fails and a new list is made.
        try {
	        for(int i=0; i<MAX_STRK; i++) {
	            Arrays.fill(m_inkDat[i], (short)-1);
	        }
        } catch( Exception e ) {
	        m_inkDat = new short[MAX_STRK][MAX_POINT + 2];
            for(int i=0; i<MAX_STRK; i++) {
                Arrays.fill(m_inkDat[i], (short)-1);
            }
        }
        try {
        	Arrays.fill(m_inkDatLen, (float)0);
        } catch( Exception e ) {
        	m_inkDatLen = new float[MAX_STRK];
        	Arrays.fill(m_inkDatLen, (float)0);
        }
        try {
        	synchronized(m_inkDatList) {
        		m_inkDatList.clear();
        	}
        } catch( Exception e ) {
        	m_inkDatList = new ArrayList<Point>();
        	synchronized(m_inkDatList) {
        		m_inkDatList.clear();
        	}
        }
        m_inputCnt = 0;
        m_inputCntAll = 0;
    	m_strkCnt = 0;
    	onetime = false;
    	// The dot log is reallocated and its count zeroed along with the counters, so no tap dots
    	// survive a clear.
    	logpoint = new float[2][200];
    	pointcount = 0;
    	// サウンドの再生を止める
		if(SoundStatus.SoundStatusResult(m_activity) && DataGlobal.global_save_se && DataGlobal.global_save_pen_se && !DataGlobal.isSoundStatusResult &&  sdkNumber >= 8) {
			if(m_soundPool != null) {
	    		try {
	    			m_soundPool.autoPause();  // 全てのサウンドを一時停止
	    		} catch( Exception e ) {
	    			try { m_soundPool.release(); } catch( Exception ee ) {}
	    		}
			}
    	}
    	System.gc();
    }


    public void strokeStart(float a_x, float a_y)
    {
        // Starts the pen sound at 0.4 volume with loop -1, so it repeats until paused, and marks a
        // stroke as in progress for pause.
        if(SoundStatus.SoundStatusResult(m_activity) && DataGlobal.global_save_se && DataGlobal.global_save_pen_se && !DataGlobal.isSoundStatusResult &&  sdkNumber >= 8) {
        	try {
	        	m_soundPool.play(m_sounds[0], 0.4f, 0.4f, 0, -1, 1.0f);
	        	startSoundTime = System.currentTimeMillis();
	        	isTegakiSound = true;
	     	} catch( Exception e ) {}
        	isTegakiTouchMove = true;
        	delayCount = 0;
        }
        onetime = true;
        m_logX = a_x;
        m_logY = a_y;
        if(m_strkCnt+1 < MAX_STRK) {
        	if(((m_inputCnt+2 < MAX_POINT) && (m_inputCntAll < MAX_POINT_ALL))) { // 書き足りない場合はエラー処理で、はじめに書いた位置に戻す
		        m_inkDat[m_strkCnt][0+m_inputCnt] = (short)a_x;
		        m_inkDat[m_strkCnt][0+m_inputCnt+1] = (short)a_y;

	        } else {
	        	// When the row or the overall cap is full, the start pair overwrites slot 0 of the
	        	// current row instead of being dropped.
	        	m_inputCnt = 0;
	        	m_inkDat[m_strkCnt][0+m_inputCnt] = (short)a_x;
		        m_inkDat[m_strkCnt][0+m_inputCnt+1] = (short)a_y;
	        }
	    }
        // The list gets the point whether or not the array had room, so drawing continues after
        // the array stops storing; both counters advance either way.
        m_inkDatList.add(new Point((int)a_x, (int)a_y));
        m_inputCnt += 2;
        m_inputCntAll += 2;
    }

    // ====================================================================
    public void strokeMove(float a_x, float a_y)
    {
        int inSize;
        float sx, sy;

        onetime = false;
        inSize = m_inputCnt;
        if (inSize <= 0) {
            return;
        }
        // sy holds the x change and sx the y change, both measured from the last recorded point. A
        // point is recorded only when either reaches pen_kankaku. With 12, a 5-pixel move is
        // skipped but still feeds the sound check below.
        sy = Math.abs(a_x - m_logX);
        sx = Math.abs(a_y - m_logY);
        if(sy >= pen_kankaku || sx >= pen_kankaku) {  // 点の間隔しきい値 // 大きくするとカクカクになる
            m_logX = a_x;
            m_logY = a_y;
            if(m_strkCnt+1 < MAX_STRK) {
	            if((m_inputCnt+2 < MAX_POINT) && (m_inputCntAll < MAX_POINT_ALL)) {
			        m_inkDat[m_strkCnt][0+m_inputCnt] = (short)a_x;
			        m_inkDat[m_strkCnt][0+m_inputCnt+1] = (short)a_y;
			    }
		    }
            m_inkDatList.add(new Point((int)a_x, (int)a_y));
            m_inputCnt += 2;
            m_inputCntAll += 2;
        }

        if(SoundStatus.SoundStatusResult(m_activity) && DataGlobal.global_save_se && DataGlobal.global_save_pen_se && !DataGlobal.isSoundStatusResult &&  sdkNumber >= 8) {
        	// For small movement, the sound pauses after more than delayCountLimit still moves in
        	// a row and over 300 ms since it started. Larger movement resets the count and
        	// restarts the sound if it has been paused over 300 ms, so it does not toggle on every
        	// frame.
        	if((sx+sy) < soundKankaku) {
        		long nowSoundTime = System.currentTimeMillis();
        		long elapsedTime = nowSoundTime - startSoundTime;
        		delayCount++;
        		if(isTegakiSound && elapsedTime > 300 && delayCount > delayCountLimit) {
        			try {
			        	m_soundPool.autoPause();  // 全てのサウンドを一時停止
			        	pauseSoundTime = nowSoundTime;
			        	isTegakiSound = false;
			        	delayCount = 0;
        			} catch( Exception e ) {}
        		}
        	} else {
        		long nowSoundTime = System.currentTimeMillis();
        		long elapsedTime = nowSoundTime - pauseSoundTime;
        		delayCount = 0;
        		if(!isTegakiSound && elapsedTime > 300) {
        			try {
		        		m_soundPool.play(m_sounds[0], 0.4f, 0.4f, 0, -1, 1.0f);
		        		startSoundTime = nowSoundTime;
		        		isTegakiSound = true;
        			} catch( Exception e ) {}
        		}
        	}
        }
    }

    // ====================================================================
    public void strokeEnd(float a_x, float a_y)
    {
        if(SoundStatus.SoundStatusResult(m_activity) && DataGlobal.global_save_se && DataGlobal.global_save_pen_se && !DataGlobal.isSoundStatusResult &&  sdkNumber >= 8) {
            if(m_soundPool != null) {
        		try {
    				m_soundPool.autoPause();  // 全てのサウンドを一時停止
    	    	} catch( Exception e ) {
    	    		try { m_soundPool.release(); } catch( Exception ee ) {}
    	    	}
        	}
        	isTegakiSound = false;
        	isTegakiTouchMove = false;
        }
        onetime = false;
        // Only a stroke with a start point is closed. The end point is stored if space allows, the
        // stroke count advances while below 31, and the list gets the end point plus the (-1,-1)
        // sentinel that draw uses to break the path.
        if (m_inputCnt > 0) {
	        if(m_strkCnt+1 < MAX_STRK) {
	            if((m_inputCnt+2 < MAX_POINT) && (m_inputCntAll < MAX_POINT_ALL)) {
	                m_inkDat[m_strkCnt][0+m_inputCnt] = (short)a_x;
	                m_inkDat[m_strkCnt][0+m_inputCnt+1] = (short)a_y;
	            }
	            m_strkCnt++;
	        }
	        m_inkDatList.add(new Point((int)a_x, (int)a_y));
	        m_inkDatList.add(new Point(-1, -1));
        }
        // Zero makes strokeMove ignore input until the next strokeStart.
        m_inputCnt = 0;
    }
    /**
     * Replaces only the Path object and the tap flag. Recorded points stay, and the next draw
     * rebuilds the path from them.
     */
    public void initstrokeClear() {
    	try {
    		m_path = new Path();
    	} catch(Exception e) {}
        onetime = false;
    }
}
