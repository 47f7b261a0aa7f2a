/*
 * Draws a row of quiz answer characters, sized from the screen dimensions stored in DataGlobal
 * rather than from the view's own measured size. The constructor compares the screen against a
 * 480x800 base to pick a scale factor. From that factor it derives the font size, the baseline,
 * the width of each character cell and the sizes of the circle glyph. onDraw reads
 * DataGlobal.quiz_b_result and lays its columns out left to right, starting where a block of ten
 * cells would be centred. doUpdate posts a redraw, and release stops any further ones.
 */
package com.belmerel.nar02;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ViewMondai3 extends View {
	private final float BASE_W = 480;
	private final float BASE_H = 800;
	private Handler m_handler;
	public Paint m_fontPaint;
	public int width;
	public int height;
	private float scale_tate_h;
	private float scale_yoko_w;
	private float scale_base;
	private float scale_screen;
	private float maruscale;
	public float m_scale;
	public float m_mondaiFontSize;
	public float m_mondaiFontBaseY;
	public float m_mondaiFontWidth;
	public float m_mondaiMaruSize;
	public float m_maruFontWidth;
	public float m_mondaiMaruAscent;
	public float m_rubyFontSize;
	public float m_rubyFontBaseY;
	public float m_rubyFontWidth;
	public float m_rubyFontAscent;
	public float m_rubyMaruSize;
	public float m_rubyMaruAscent;

	    FrameLayout quiz_mondai_layout;
		ImageView mondai_pass;
	
	public ViewMondai3(Context context, AttributeSet attrs) {
	        super(context,attrs);


	        m_handler = new Handler();
	        m_fontPaint = new Paint();
	        m_fontPaint.setAntiAlias(true);
	        
			// The usable height leaves out 50 pixels. Whichever axis scales less limits the
			// layout. For example, at 480x850 both ratios are 1, so the width branch wins and
			// m_scale is 480/480*1.2 = 1.2, making the font size 40.8.
			scale_tate_h = (DataGlobal.screenHeight-50)/BASE_H;
			scale_yoko_w = DataGlobal.screenWidth/BASE_W;
			if(scale_tate_h>=scale_yoko_w){
				scale_base = BASE_W;
				scale_screen = DataGlobal.screenWidth;
				maruscale = 1.f;

			}else{
				scale_base = BASE_H;
				scale_screen = DataGlobal.screenHeight-50;
				maruscale = 1.6f;
				if(DataGlobal.screenHeight==1184 || DataGlobal.screenHeight==888)maruscale=1.0f;
			}
			m_scale = scale_screen / scale_base * 1.2f;
			
			
			m_mondaiFontSize = 34*m_scale;
			m_mondaiFontBaseY = 98*m_scale;
			Paint p;
			p = new Paint();
			p.setTextSize(m_mondaiFontSize);
			float w[] = new float[1];
			p.getTextWidths("あ", w);
			
			int margin=80;
			if(DataGlobal.screenSizeH == 5 && DataGlobal.densityDpi==1) margin=30;
			// Any width left over after ten glyphs and the margin is split into 20 parts, one
			// spacing share on each side of a glyph. That share is then scaled by width/480 and
			// clamped at zero. For example, at width 480 with a 40-pixel glyph, (480-80-400)/20
			// gives a spacing of 0.
			float space = (float) ((DataGlobal.screenWidth - margin - w[0]*10)/(10+10));
			space*=(DataGlobal.screenWidth/(float)BASE_W);
			if(space<0)space=0;

			
			if(DataGlobal.amazon==false)p.setTypeface(Typeface.MONOSPACE);
			m_mondaiFontWidth = w[0]+space;
			// If ten cells would overflow the screen minus 10 pixels, each cell falls back to the
			// glyph width plus 10.
			if(m_mondaiFontWidth*10>DataGlobal.screenWidth-10) m_mondaiFontWidth=w[0]+10;

			if(DataGlobal.sizeXHDPI && DataGlobal.screenSizeH == 4 && DataGlobal.densityDpi==3){
				if(DataGlobal.sizeXHDPI480)m_mondaiFontWidth=w[0]+5;
			}

			if(DataGlobal.amazon){
				if(DataGlobal.screenWidth==800 && DataGlobal.screenHeight==1280)m_mondaiFontWidth=w[0];
				else if(DataGlobal.screenWidth==1200 && DataGlobal.screenHeight>1800 && DataGlobal.screenHeight<1950 && DataGlobal.displayScaledDensity==2)m_mondaiFontWidth=w[0];
				else if(DataGlobal.screenWidth>=1600 && DataGlobal.screenHeight>=2430){}	// large screens keep the computed width
				else if(DataGlobal.screenWidth==1200 && DataGlobal.screenHeight==1920 && DataGlobal.displayScaledDensity==1.5)m_mondaiFontWidth=w[0];
			}

			m_mondaiMaruSize = m_mondaiFontSize;
			// The circle's text size grows in steps of 10 until its glyph is at least as wide as a
			// cell, for at most ten tries. w therefore keeps the last width measured, even if the
			// circle never became wide enough.
			for(int i=0; i<10; i++){
				p.setTextSize(m_mondaiMaruSize);
				p.getTextWidths("○", w);
				if(w[0]>=m_mondaiFontWidth)break;
				m_mondaiMaruSize+=10;
			}
			m_maruFontWidth = w[0];
			m_mondaiMaruAscent = p.getFontMetrics().ascent;
			
			m_rubyFontSize = m_mondaiFontSize;
			// Ruby text uses a zero baseline and the same font size as the main text.
			m_rubyFontBaseY = 0*m_scale;
			p.setTextSize(m_rubyFontSize);
			p.getTextWidths("あ", w);
			m_rubyFontWidth = w[0];
			m_rubyFontAscent = p.getFontMetrics().ascent;
			
			m_rubyMaruSize = m_rubyFontSize;
			for(int i=0; i<10; i++){
				p.setTextSize(m_rubyMaruSize);
				p.getTextWidths("○", w);
				if(w[0]>=m_rubyFontWidth)break;
				m_rubyMaruSize+=10;
			}
			m_rubyMaruAscent = p.getFontMetrics().ascent;

	}
	
	public void release(){
		m_handler = null;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		{
			String [][]stringx = new String [2][11];        
			String [][]stringx2=DataGlobal.quiz_b_result;		
			
			int aa=0;
			for(aa=0;aa<stringx2[1].length;aa++){
				if(stringx2[1][aa] != null){
				}else{
					break;
				}
			}
			
			float x = (int)(DataGlobal.screenWidth/2-m_mondaiFontWidth*10/2);
			
			
			
			// The column count comes from row 1, so row 0 needs at least that many entries, none
			// of them null, or the equals call fails. An empty row-0 entry draws only the row-1
			// text, in red. Otherwise the row-0 text is drawn in red one font size above the
			// baseline, and the row-1 text in black on the baseline.
			for(int i=0; i < stringx2[1].length; i++){
				String str = stringx2[0][i];
				String ruby = stringx2[1][i];
				if(str.equals("")){
					m_fontPaint.setColor(Color.RED);
					if(DataGlobal.amazon==false)m_fontPaint.setTypeface(Typeface.MONOSPACE);
					m_fontPaint.setTextSize(m_mondaiFontSize);
					canvas.drawText(ruby, x, m_mondaiFontBaseY, m_fontPaint);
				}
				else {
					{
						m_fontPaint.setColor(Color.RED);
						if(DataGlobal.amazon==false)m_fontPaint.setTypeface(Typeface.MONOSPACE);
						m_fontPaint.setTextSize((int)(m_mondaiFontSize*maruscale));
						m_fontPaint.setTextSize(m_mondaiFontSize);
						canvas.drawText(str, x, (int) (m_mondaiFontBaseY-m_mondaiFontSize), m_fontPaint);

						m_fontPaint.setColor(Color.BLACK);
						if(DataGlobal.amazon==false)m_fontPaint.setTypeface(Typeface.MONOSPACE);
						m_fontPaint.setTextSize(m_mondaiFontSize);
						canvas.drawText(ruby, x, m_mondaiFontBaseY, m_fontPaint);
					}
				}
				// The next column starts one cell width further right, whichever branch drew this
				// one.
				x += m_mondaiFontWidth;
			}
			
		}
		
		
		
	}
	
	/**
	 * The Handler is bound to the looper of the thread that built the view, so invalidate runs on
	 * that thread. After release, this method returns without posting anything.
	 */
	public void doUpdate(){
		if(m_handler==null)return;
		m_handler.post(new Runnable(){
			@Override
			public void run() {
				invalidate();
			}
		});
		
	}
}
