/*
 * Handwriting input view: touch events feed strokes into a TegakiBitmap, and shortly after each
 * stroke ends a recognition pass turns the collected strokes into candidate characters.
 * onSizeChanged builds the bitmap, the recognition engine setup and the internal handler on first
 * layout, and touch, draw and clear rely on those objects. ACTION_UP queues a delayed message
 * whose code is the stroke count. When that message arrives, the stroke count still equals that
 * code and getInputCount() is not positive, viewEnableAutDetect runs the engine, stores the
 * candidate string and sends what=1 to the parent handler, which can then read the string through
 * getKouhoString.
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

public class ViewTegaki2 extends View {

	private TegakiBitmap m_tegaki;
	private float m_logX;
	private float m_logY;

	private String m_inputResultString = "";	// 入力中の文字候補
	private Handler m_parentHandler;
	private TegakiHandler m_handler;
	private Context m_context;
	private Activity m_activity;

	private int reset_w;
	private int reset_h;
	private int reset_pen_color;		// ペンの色
	private float reset_penWidth;		// ペンの太さ
	private int offSet_Y = 10;			// ペンの指の位置補正
	private int pen_kankaku = 4;		// ペンを描く間隔

	public int width;
	public int height;

	/**
	 * Rebuilds the candidate string from every nonzero code the engine returns, so a three-code
	 * result with a zero in the middle yields two characters, then notifies the parent handler.
	 */
	private void viewEnableAutDetect() {
		short[] resultCode = TegakiEngine.exec(m_tegaki.getStrokeData(), m_tegaki
				.getStrokeOffsetBufData());

		m_inputResultString = "";
		// A null result leaves the candidate string empty, but the parent is still notified.
		if (resultCode != null) {
			for (int i = 0; i < resultCode.length; i++) {
				if (resultCode[i] != 0) {
					LogUtil.d("NP", "認識結果 : " + (char) resultCode[i]);
					m_inputResultString += String.valueOf((char) resultCode[i]);
				}
			}
		}

		if (m_parentHandler != null) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = new Object();
			m_parentHandler.sendMessage(msg);
		}
	}

	/**
	 * Holds the view only weakly, so a queued delayed message does not keep it reachable; once the
	 * view is collected, messages are ignored.
	 */
	private static class TegakiHandler extends Handler {
		private WeakReference<ViewTegaki2> mRef;

		private TegakiHandler(ViewTegaki2 tegaki) {
			mRef = new WeakReference<ViewTegaki2>(tegaki);
		}

		@Override
		public void handleMessage(Message msg) {

			ViewTegaki2 tegaki = mRef.get();
			if (tegaki != null) {

				// If the bitmap is missing, onSizeChanged rebuilds it at full screen size before
				// the stroke count is read.
				if(tegaki.m_tegaki == null) {

					tegaki.onSizeChanged((int)DataGlobal.screenWidth, (int)DataGlobal.screenHeight,
							(int)DataGlobal.screenWidth, (int)DataGlobal.screenHeight);
				}

				// The message code is the stroke count at ACTION_UP, so a newer stroke makes older
				// messages stale: stroke 2 ends and queues 2, stroke 3 ends within 200 ms and the
				// count becomes 3, so message 2 is skipped and message 3 triggers recognition.
				if ((msg.what == tegaki.m_tegaki.getStrokeCount())
						&& (tegaki.m_tegaki.getInputCount() <= 0)) {

					tegaki.viewEnableAutDetect();
				}

				tegaki.m_handler.removeMessages(msg.what);
			}
		}
	}

	public ViewTegaki2(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.m_context = context;
	}

	/**
	 * The activity stored here is passed to TegakiBitmap.resume in onSizeChanged, so this call
	 * belongs before first layout.
	 */
	public void initViewTegaki(Activity activity) {

		this.m_activity = activity;
	}

	public void pause() {
		if (m_tegaki != null) {
			m_tegaki.pause();
		}
	}

	/**
	 * Pending recognition messages are removed before the bitmap is released; any exception during
	 * teardown is swallowed.
	 */
	public void release() {
		try {
			m_parentHandler = null;
			if (m_handler != null) {
				m_handler.removeCallbacksAndMessages(null);
			}
			m_handler = null;
			if (m_tegaki != null) {
				m_tegaki.release();
				m_tegaki = null;
			}
			m_context = null;
		} catch (Exception e) {
		}
	}

	/**
	 * All setup runs only while m_tegaki is null, so later size changes keep the existing bitmap
	 * and settings.
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);

		int pen_color;
			if (m_tegaki == null) {

				pen_color = nip09_touroku.save_pen_color;

				float penBaseWidth = nip09_touroku.save_pen_width;	// ペンの太さ

				float bigWidth = h;

				// タブレットとかの場合 即ちスマホ以外
				int tabEtcShosu = 46;
				int smartPhoneShosu = 42;
				int maxSize = 36;
				int smartPhoneMaxSize = 34;
				if(DataGlobal.isTabletMode){

					tabEtcShosu = 46;
					maxSize = 32;
				}
				else{

					tabEtcShosu = smartPhoneShosu;
					maxSize = smartPhoneMaxSize;
				}
				if(DataGlobal.screenWidth < DataGlobal.screenHeight){

					bigWidth = DataGlobal.screenWidth;	// 小さい幅に合わせる
				}
				else{
					bigWidth = DataGlobal.screenHeight;
				}
				// Pen width is the shorter screen side divided by 42 on phones or 46 on tablets,
				// then clamped to at least 16 and at most 34 or 32: a 1080 px phone gives 25, a
				// 1600 px tablet gives 34 clamped to 32.
				int pWidth = (int)(bigWidth / tabEtcShosu);

				LogUtil.d("NP", "############ ペンの太さ再設定111 pWidth === "+pWidth);

				if(pWidth < 16){
					pWidth = 16;
				}
				if(pWidth > maxSize){
					pWidth = maxSize;
				}

				LogUtil.d("NP", "############ ペンの太さ再設定222 pWidth === "+pWidth);

				float penWidth = (int)pWidth;	// ペンの太さ

				// Saved widths 8 and 24 scale the result by 0.7 or 1.4, truncated: 25 becomes 17
				// or 35.
				int touroku_menu_penBtnClick = nip09_touroku.save_pen_width;
				if(touroku_menu_penBtnClick == 8){
					penWidth = (int)((float)penWidth * 0.7);
				}
				if(touroku_menu_penBtnClick == 24){
					penWidth = (int)((float)penWidth * 1.4);
				}

				// Screens narrower than 480 halve the width, with 1 as the floor.
				if(DataGlobal.screenWidth < 480.0f){

					penWidth = (int)(penWidth * 0.5f);
					if(penWidth < 1.0f){
						penWidth = 1.0f;
					}
				}

				LogUtil.d("NP", "############ ペンの太さ再設定 penWidth === "+penWidth);

				TegakiEngine.release();
				new TegakiEngine();

				int depth = 0;
				int sx = 0;
				int sy = 0;
				// The engine gets a square area whose side is the longer view side, with the
				// shorter side centred: w=1080, h=1500 gives sx=210, depth=1500.
				if (w < h) {
					sx = (h - w) / 2;
					depth = h;
				} else {
					sy = (w - h) / 2;
					depth = w;
				}
				TegakiEngine.init(m_context, depth, depth, sx, sy);
				TegakiEngine.setMode((short) 3135);

				m_tegaki = new TegakiBitmap(w, h, pen_color, penWidth);
				m_tegaki.resume(m_activity);
				m_handler = new TegakiHandler(this);

				// 保存
				reset_w = w;
				reset_h = h;
				reset_pen_color = pen_color;
				reset_penWidth = penWidth;

				// 描く間隔
				if((DataGlobal.screenWidth == 720.0f && DataGlobal.screenHeight == 1184.0f && DataGlobal.displayScaledDensity == 2.0 && Build.VERSION.SDK_INT >= 15) == true){

					pen_kankaku = 24;
				}
				else if(Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 22){

					pen_kankaku = 8;
				}
				else if(Build.VERSION.SDK_INT >= 22){

					pen_kankaku = 12;
				}
				else{

					pen_kankaku = 4;
				}

				// ポインタの描画Y位置オフセット
				if(DataGlobal.screenHeight > DataGlobal.screenWidth){

					offSet_Y = (int)((float)DataGlobal.screenHeight * 0.015f);
				}
				else{

					offSet_Y = (int)((float)DataGlobal.screenWidth * 0.015f);
				}

				if(offSet_Y > 30 || offSet_Y < 0){	// 測定値がこの値から外れた場合は定数値を初期値として使用
					offSet_Y = 10;
				}
			}
	}

	public void setGameTegakiHandler(Handler hndler) {
		m_parentHandler = hndler;
	}

	public TegakiBitmap getTegaki() {
		return m_tegaki;
	}

	/**
	 * 入力文字候補を返す
	 *
	 * @return　入力文字候補
	 */
	public String getKouhoString() {
		return m_inputResultString;
	}

	/**
	 * 入力文字候補を再取得する
	 */
	public void refreshKouho() {
		// With no strokes the previous candidate string is kept; unlike viewEnableAutDetect, this
		// never notifies the parent.
		if (m_tegaki.getStrokeCount() > 0) {
			short[] resultCode = TegakiEngine.exec(m_tegaki.getStrokeData(), m_tegaki
					.getStrokeOffsetBufData());

			m_inputResultString = "";
			if (resultCode != null) {
				for (int i = 0; i < resultCode.length; i++) {
					if (resultCode[i] != 0) {
						m_inputResultString += String.valueOf((char) resultCode[i]);
					}
				}
			}
		}
	}

	public void clear() {
		// The clear runs on the handler's thread, and before onSizeChanged has created the handler
		// nothing happens.
		if (m_handler != null) {
			m_handler.post(new Runnable() {
				@Override
				public void run() {
					if(m_tegaki == null) {

						m_tegaki = new TegakiBitmap(reset_w, reset_h, reset_pen_color, reset_penWidth);
						m_tegaki.strokeClear();
					}

					m_tegaki.strokeClear();
					invalidate();
				}
			});
		}
	}

	/**
	 * Only the candidate string is emptied; the strokes stay.
	 */
	public void clearBuff() {
		m_inputResultString = "";
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		m_tegaki.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = true;
		final float x = event.getX();
		// Every stroke call gets Y raised by offSet_Y, the finger-position correction.
		final float y = event.getY() - offSet_Y;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			m_logX = x;
			m_logY = y;
			// ペン開始
			m_tegaki.strokeStart(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			// Each move is recorded, but a redraw needs pen_kankaku px of travel since the last
			// redraw point: with 8, a move from (100,100) to (105,106) only records, while
			// (109,100) redraws and becomes the new reference.
			float dx = Math.abs(x - m_logX);
			float dy = Math.abs(y - m_logY);
			m_tegaki.strokeMove(x, y);
			if((dx >= pen_kankaku) || (dy >= pen_kankaku)){
				m_logX = x;
				m_logY = y;
				if (!m_tegaki.isTegakiDraw) {
					// ペン中ではない。
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// ペン完了
			m_tegaki.strokeEnd(x, y);
			invalidate();
			// Recognition is deferred 200 ms, keyed by the stroke count described at
			// TegakiHandler.
			m_handler.sendEmptyMessageDelayed(m_tegaki.getStrokeCount(), 200);
			break;
		default:
			break;
		}
		// Every touch event is consumed.
		return ret;
	}

}
