/*
 * Draws the question frame: a shadow drawable, then the frame drawable over it, both in bounds
 * fixed once in the constructor. The constructor scales pixel margins from a 480 by 800 base to
 * the screen size held in DataGlobal, so those sizes must be set before the view is created.
 * onSizeChanged does nothing, so the bounds do not follow the view's own size. doUpdate asks for a
 * redraw from any thread, and release drops the drawables, after which onDraw must not run.
 */
package com.belmerel.nar02;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class MondaiWaku extends View {

	//表示サイズ情報
	private final float BASE_W = 480;
	private final float BASE_H = 800;

	//メンバ
	private Context m_context;
	private Drawable m_mondaiwaku;
	private Drawable m_mondaiwakuShadow;
	private Handler m_handler;
	private int m_mondaiwakuMargin_h;
	private int m_mondaiwakuMarginShadow_h;
	private int m_mondaiwakuMarginShadow_hh;
	private int m_mondaiwakuMargin_w;
	private int m_mondaiwakuMarginShadow_w;
	private int m_mondaiwakuMargin_rd_h;
	private int m_mondaiwakuMargin_rd_w;

	public int width;
	public int height;

	public MondaiWaku(Context context, AttributeSet attrs) {
		super(context, attrs);

		m_context = context;
		// The Handler binds to the looper of the thread that constructs the view, and doUpdate's
		// invalidate runs there.
		m_handler = new Handler();

		m_mondaiwakuMargin_h = (int)(DataGlobal.screenHeight / BASE_H * 5);
		m_mondaiwakuMargin_w = (int)(DataGlobal.screenWidth / BASE_W * 10);
		m_mondaiwakuMarginShadow_h = (int)(DataGlobal.screenHeight / BASE_H * 5);
		m_mondaiwakuMarginShadow_hh = (int)(DataGlobal.screenHeight / BASE_H * 8);
		m_mondaiwakuMarginShadow_w = (int)(DataGlobal.screenWidth / BASE_W * 13);
		m_mondaiwakuMargin_rd_h = (int)(DataGlobal.screenHeight / BASE_H * 0);
		m_mondaiwakuMargin_rd_w = (int)(DataGlobal.screenWidth / BASE_W * 8);

		// Example on a 720 by 1200 screen, with scale 1.5 and truncating casts: k = 187 and l =
		// 720. The frame bounds are (15, 7, 701, 180) and the shadow bounds are (19, 12, 708,
		// 187), so the shadow shows a few pixels right of and below the frame.
		int k = (int)(DataGlobal.screenWidth / BASE_W * 125);
		int l = (int)(DataGlobal.screenWidth / BASE_W * 480);

		m_mondaiwaku = m_context.getResources().
				getDrawable(R.drawable.bg_mondai);
		m_mondaiwaku.setBounds(m_mondaiwakuMargin_w, m_mondaiwakuMargin_h,
				l - m_mondaiwakuMarginShadow_w, k - m_mondaiwakuMarginShadow_h);

		m_mondaiwakuShadow = m_context.getResources().
				getDrawable(R.drawable.bg_mondai_shadow);
		m_mondaiwakuShadow.setBounds(m_mondaiwakuMarginShadow_w,
				m_mondaiwakuMarginShadow_hh,
				l - m_mondaiwakuMargin_rd_w,
				k - m_mondaiwakuMargin_rd_h);
	}

	public void release(){
		try{
			m_handler = null;
			m_context = null;
			m_mondaiwaku = null;
			m_mondaiwakuShadow = null;
		}catch(Exception e){
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh){
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		//問題枠下影の描画
		m_mondaiwakuShadow.draw(canvas);
		//問題枠の描画
		m_mondaiwaku.draw(canvas);
	}

	public void doUpdate(){
		// After release m_handler is null, so later update requests are ignored rather than
		// posted.
		if( m_handler != null ){
			m_handler.post(new Runnable(){
				@Override
				public void run() {
					invalidate();
				}
			});
		}
	}
}
