/*
 * Handwriting input view: touch strokes are recorded into a TegakiBitmap and drawn, and shortly
 * after the pen lifts they are recognised by TegakiEngine, with GameTegaki's handler told through
 * a message. The constructor and then onSizeChanged (re)initialise the engine on a square canvas
 * and pick its mode from DataGlobal.gameMode; the first onSizeChanged also builds the bitmap, pen
 * width, message handler and touch tuning. At ACTION_UP a message carrying the stroke count is
 * posted with a 300 ms delay, and TegakiHandler runs detection only if no later stroke has ended
 * in the meantime. Touches are ignored until setTegakiEnableFlag(true).
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public class ViewTegaki extends View {

	public int width;

	public int height;

	private TegakiBitmap m_tegaki  ;
	private TegakiHandler m_handler;
	private Context m_context;

	/**
	 * Last point that triggered a redraw during a move.
	 */
	private float m_logX, m_logY;

	/**
	 * The reset_ values are saved in onSizeChanged so clear() can rebuild the bitmap with the same
	 * size and pen.
	 */
	private int reset_w ;

	private int reset_h ;

	private int reset_pen_color ;

	private float reset_penWidth ;

	/**
	 * Holds the view only through a WeakReference, so a queued message does not keep the view
	 * reachable.
	 */
	static private class TegakiHandler extends Handler {

		private WeakReference<ViewTegaki> mRef ;

		private TegakiHandler(ViewTegaki ref) {
			mRef = new WeakReference<ViewTegaki> (ref) ;
		}

		@Override
		public void handleMessage (Message msg) {
			ViewTegaki ref = mRef.get() ;

			if (ref != null) {
				// Builds the bitmap with the screen size if it does not exist yet.
				if(ref.m_tegaki == null){
					ref.onSizeChanged((int)DataGlobal.screenWidth,(int)DataGlobal.screenHeight,(int)DataGlobal.screenWidth,(int)DataGlobal.screenHeight);
				}
				// handle message.
				if(msg.what == ref.m_tegaki.getStrokeCount()){
					if(ref.m_tegaki.getInputCount() <= 0){
						ref.viewEnableAutDetect();
					}
				}
				try {
					// Drops any other queued messages with the same count.
					ref.m_handler.removeMessages(msg.what);
				} catch (Exception e) {
					;
				}
			}
		}
	}

	private Activity m_activity;

	/**
	 * Subtracted from each touch y so the ink lands above the finger; recomputed in onSizeChanged.
	 */
	private int offSet_Y = 10;

	private GameTegaki.GameTegakiHandler m_parentHandler;

	private boolean isHwViewEnable;

	/**
	 * Minimum movement in pixels on either axis before a move updates the last point and redraws.
	 */
	private int pen_kankaku = 4;

	private String m_inputResultString = "";

	/**
	 * With auto-detect on, recognises the strokes into m_inputResultString and then sends what=1
	 * to the parent handler; with it off, sends what=1 without recognising.
	 */
	private void viewEnableAutDetect(){
		if(nip09_tegaki.save_auto_detect == true){

			short[] code = null;
			code = TegakiEngine.exec(m_tegaki.getStrokeData(), m_tegaki.getStrokeOffsetBufData());


			m_inputResultString = "";

			if(null != code){

				for( int i=0; i<code.length; i++ ){
					// Zero entries are skipped and the others are cast to char, so codes {a, 0, b}
					// give "ab".
					if (code[i]==0)	{
						continue;
					}
					m_inputResultString += String.valueOf((char)code[i]);
				}
			}

			if(m_parentHandler != null ) {

				// メッセージを作成する.
				Message msg = new Message();
				msg.what    = 1;
				msg.obj     = new Object();

				// メッセージを送信する.
				m_parentHandler.sendMessage(msg);
			}
		}else{
			// メッセージを作成する.
			Message msg = new Message();
			msg.what    = 1;
			msg.obj     = new Object();

			// メッセージを送信する.
			m_parentHandler.sendMessage(msg);
		}
	}

    //コンストラクタ
    public ViewTegaki(Context context, AttributeSet attrs){
        // Releases and re-creates the engine, then gives it a square canvas whose side is the
        // larger of the screen width and 70% of the screen height, with the other dimension
        // centred; e.g. 1080x1920 gives side 1344 and baseX 132.
        super(context, attrs);
        m_context = context;
        if(m_tegaki == null){

    		TegakiEngine.release();
            new TegakiEngine();

            int CanvasSize =0;
            int baseX =0;
            int baseY =0;
            int canvasHeight = (int)(DataGlobal.screenHeight*0.7);

            if ((int)(DataGlobal.screenWidth) < canvasHeight) {
            	CanvasSize = canvasHeight;
                baseX = (CanvasSize-(int)(DataGlobal.screenWidth))/2;

                TegakiEngine.init( context, (int)(CanvasSize), (int)(CanvasSize), baseX, baseY );
            } else {

                CanvasSize = (int)(DataGlobal.screenWidth);
                baseY = (CanvasSize-canvasHeight)/2;
                TegakiEngine.init( context, (int)(CanvasSize), (int)(CanvasSize), baseX, baseY );
            }

    		// Mode 2 switches on quizNo 10; any other gameMode leaves the engine mode as it was.
    		int gMode = DataGlobal.gameMode;
    		switch(gMode){
    		case 0:
    			TegakiEngine.setMode((short)16);
    			break;
    		case 1:
    			TegakiEngine.setMode((short)3072);
    			break;

    		case 2:

    			if(DataGlobal.quizNo >= 10){
        			TegakiEngine.setMode((short)3072);
    			}else{
        			TegakiEngine.setMode((short)16);
    			}
    			break;
    		default:
    			break;
    		}
        }

    }

    /**
     * 初期化
     * @param activity activity
     */
    public void initViewTegaki(Activity activity){
		m_activity = activity;
	}

    /**
     * ポーズ時に呼ばれるメソッド
     */
    public void pause(){
        if(m_tegaki != null)
        {
        	m_tegaki.pause();
        }
    }

    /**
     * リソースを解放する
     */
    public void release()
    {
    	// Clears the parent handler and all queued messages first, so no pending detection reaches
    	// the parent after release.
    	try{
    		m_parentHandler = null;

            if (m_handler != null) {
                m_handler.removeCallbacksAndMessages(null);
            }
            m_handler = null;

    		if (m_tegaki != null )
            {
    			m_tegaki.release();
                m_tegaki = null;
            }

    		m_context = null;

    		m_inputResultString = null;

    	}catch(Exception e){

    	}
    }

    /**
     * ビューサイズが変更された時に呼ばれるメソッド
     * @param w width
     * @param h height
     * @param oldw old width
     * @param oldh old height
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh){
    	// Setup runs only while no bitmap exists, so later size changes keep the current bitmap
    	// and pen.
    	super.onSizeChanged(w, h, oldw, oldh);
    	if(m_tegaki == null){

    		int pen_color = nip09_tegaki.save_pen_color;

            //ペンの太さ調整 penWidth___
            int pSize = nip09_tegaki.save_pen_width;

            float pCustom = DataGlobal.tegakiPenWidthScale;

            int defaultSize = nip09_tegaki.save_pen_width;

			int jibun_divInt = 42;
			int saichoInt = 34;

			if(DataGlobal.isTabletMode){
				jibun_divInt = 46;				//分割数
				saichoInt = 32;					//最大ペン幅
			}


			// Pen width is the smaller screen side / 42 (46 on tablet), clamped to 16..34 (32 on
			// tablet); e.g. 1080 gives 25, then a saved width of 8 makes 17 and 24 makes 35.
			int div = (int) ((DataGlobal.screenWidth<DataGlobal.screenHeight?DataGlobal.screenWidth:DataGlobal.screenHeight)/jibun_divInt);

            LogUtil.d("NP", "############ ペンの太さ再設定111 pWidth === " + div);

			int pWidth = div ;

            if(pWidth < 16)	 {		pWidth  = 16;};		//最短
            if(pWidth > saichoInt) {	pWidth  = saichoInt;};		//最長

			LogUtil.d("NP", "############ ペンの太さ再設定222 pWidth === " + pWidth);

            float penWidth = pWidth ;

            //設定されたペン幅に応じて補正
            if(defaultSize == 8) 	{		penWidth =  (int)(penWidth*0.7);	}
            if(defaultSize == 24) 	{		penWidth =  (int)(penWidth*1.4);	}

            // Screens under 480 wide halve the width, with a floor of 1.
            if(DataGlobal.screenWidth < 480){
            	penWidth = (int)(penWidth*0.5f);
            	if(penWidth < 1){
            		penWidth = 1;
            	}
            }

        	LogUtil.d("NP", "############ ペンの太さ再設定 penWidth === " + penWidth);

    		int CanvasSize =0;
    		int baseX =0;
            int baseY =0;

    		// The engine is re-initialised only while a context is still held; e.g. a 1080x1500
    		// view gives side 1500 and baseX 210.
    		if(m_context != null){

        		TegakiEngine.release();
                new TegakiEngine();

                if (w < h) {
                	CanvasSize = h;
                	baseX = (h-w)/2;
                	int size = h;

                	TegakiEngine.init( m_context, (int)(size), (int)(size), baseX, baseY );
                } else {

                	baseX = 0;
                    baseY = (w-h)/2;

                    CanvasSize = w;
                    TegakiEngine.init( m_context, (int)(CanvasSize), (int)(CanvasSize), baseX, baseY );
                }

        		int gMode = DataGlobal.gameMode;
        		switch(gMode){
        		case 0:
        			TegakiEngine.setMode((short)16);
        			break;
        		case 1:
        			TegakiEngine.setMode((short)3072);
        			break;

        		case 2:

        			if(DataGlobal.quizNo >= 10){
            			TegakiEngine.setMode((short)3072);
        			}else{
            			TegakiEngine.setMode((short)16);
        			}
        			break;
        		default:
        			break;
        		}
    		}

            // m_activity is whatever initViewTegaki set, so call that before the first size
            // change.
            m_tegaki = new TegakiBitmap(w, h,pen_color,penWidth);
    		m_tegaki.resume(m_activity);
            // Until this runs, clear() does nothing because m_handler is null.
            m_handler = new TegakiHandler(this);

            reset_w = w;

            reset_h = h;

            reset_pen_color = pen_color;

            reset_penWidth = penWidth;

            // The first matching branch wins: one specific 720x1184 density-2 screen gets 24, API
            // 11-21 gets 8, 22 and up gets 12, and anything else gets 4.
            if(DataGlobal.screenWidth == 720.0f && DataGlobal.screenHeight == 1184.0f && DataGlobal.displayScaledDensity == 2.0 && Build.VERSION.SDK_INT >= 15){
            	pen_kankaku = 24;
            }else if(Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 22){
            	pen_kankaku = 8;
            }else if(Build.VERSION.SDK_INT >= 22){
            	pen_kankaku = 12;
            }else{
            	pen_kankaku = 4;
            }

            //offset
            if(DataGlobal.screenHeight > DataGlobal.screenWidth){
            	offSet_Y = (int)(DataGlobal.screenHeight * 0.015f);
            }else{
            	offSet_Y = (int)(DataGlobal.screenWidth * 0.015f);
            }

            if(offSet_Y > 30 || offSet_Y < 0 ){
            	offSet_Y = 10;
            }
    	}
    }
    /**
     * 自動判定結果の通知先ハンドラを設定する。
     * @param handler
     */
    public void setGameTegakiHandler(GameTegaki.GameTegakiHandler handler){
    	m_parentHandler = handler;
    }

    /**
     * 手書きビットマップを返す。
     * @return TegakiBitmap
     */
    public TegakiBitmap getTegaki(){
    	return m_tegaki;
    }

    /**
     * 候補文字列を返す。
     * @return string
     */
    public String getKouhoString(){
    	return m_inputResultString;
    }

    /**
     * ストロークから候補文字列を再計算する。
     */
	public void refreshKouho(){
		// With no strokes the previous result string is kept.
		if(m_tegaki.getStrokeCount() >0){
			short[] code = null;

			code = TegakiEngine.exec(m_tegaki.getStrokeData(), m_tegaki.getStrokeOffsetBufData());

			m_inputResultString = "";
			if(null != code){

				for( int i=0; i<code.length; i++ ){

					if (code[i]==0)	{
						continue;
					}

					m_inputResultString += String.valueOf((char)code[i]);
				}
			}
		}
	}

	/**
	 * 手書き内容を消去する。
	 */
	public void clear(){
		// Runs on the handler's thread after messages already queued; the bitmap is rebuilt from
		// the reset_ values if it is missing.
		if(m_handler != null){
			m_handler.post(new Runnable(){
                @Override
                public void run() {
                	if(m_tegaki == null ){
                		m_tegaki = new TegakiBitmap(reset_w, reset_h,reset_pen_color,reset_penWidth);
                		m_tegaki.strokeClear();
                	}
                	m_tegaki.strokeClear();
                	invalidate();
                }
            });
        }
    }

    //描画
    @Override
    public void onDraw(Canvas canvas){
    	super.onDraw(canvas);
		m_tegaki.draw(canvas);
    }

    //イベント
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	//手書き無効時はタッチを処理しない
    	if(!isHwViewEnable){
    		return false;
    	}
    	float x = event.getX();
    	float y = event.getY()-offSet_Y;

    	switch(event.getAction()){

    	case MotionEvent.ACTION_DOWN:
    			m_logX = x;
    			m_logY = y;
    			m_tegaki.strokeStart(x,y);
               	invalidate();
    		break;
    	case MotionEvent.ACTION_MOVE:

    			float dx = Math.abs(x - m_logX);
    			float dy = Math.abs(y - m_logY);
    			// Every move point goes to the bitmap, but redraws are limited by pen_kankaku and
    			// skipped while isTegakiDraw is true.
    			m_tegaki.strokeMove(x, y);

                if ((dx >= pen_kankaku) || (dy >= pen_kankaku))
                {

                    m_logX = x;
                    m_logY = y;
                    if(!m_tegaki.isTegakiDraw){
                    	invalidate();
                    }
                }
            break;
        case MotionEvent.ACTION_UP:

        		m_tegaki.strokeEnd(x,y);
               	invalidate();
            	// Schedules the detection check in TegakiHandler with the current stroke count as
            	// what.
            	m_handler.sendEmptyMessageDelayed(m_tegaki.getStrokeCount(), 300);
            break;

    	}
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    public void setTegakiEnableFlag(boolean isEnable){
    	isHwViewEnable = isEnable;
    }

    public int getTegakiStrokeCount(){

    	// Returns 0 before the bitmap exists or after release.
    	int strokeCount = 0;

    	if(m_tegaki != null){
    		strokeCount = m_tegaki.getStrokeCount();
    	}
    	return strokeCount;
    }
}
