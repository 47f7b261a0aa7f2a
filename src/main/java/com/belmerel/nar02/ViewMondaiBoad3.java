/*
 * Draws the current question text, DataGlobal.questionYomiGlobal, as one horizontal row of black
 * characters, centred on a point near the middle of a frame sized from the screen. init(Activity)
 * must run before the first draw, because it sets the frame size, text sizes and font measurements
 * that onDraw reads from fields. A matching set of 88% sizes is also computed in init, but onDraw
 * uses only the full-size values. doUpdate asks for a redraw, destroy drops the paint and
 * calculator, and pause and resume do nothing.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class ViewMondaiBoad3 extends View{

    private Paint m_fontPaint;
	private float m_mondaiFontWidth ;		//問題文の最大フォント幅
	private float m_mondaiFontHeight ;		//問題文のフォント高さ
	private float m_mondaiFontAscent ;		//問題文のベースライン位置
	private float m_mondaiMaruSize ;		//縦書き問題の時の○のサイズ
	private float m_mondaiMaruAscent ;		//縦書き問題の時の○のベースライン位置
	private float m_rubyFontWidth ;			//ふりがなの最大フォント幅
	private float m_rubyFontHeight ;		//ふりがなのフォント高さ
	private float m_rubyMaruSize ;			//ふりがな縦書きの○のサイズ
	private float m_rubyTateOffset ;		//ふりがなを縦書きで描画する時必要な微調整量
	private UtilCalculate mUtilCalculate;
	private int baseRubyTextSize;
	private int baseMondaiTextSize;

	private int baseRubyTextSize_8;				//88%サイズ用
	private int baseMondaiTextSize_8;			//88%サイズ用
	private float m_rubyFontWidth_8 ;			//ふりがなの最大フォント幅
	private float m_mondaiFontWidth_8 ;			//問題文の最大フォント幅
	private float m_rubyMaruSize_8 ;			//ふりがな縦書きの○のサイズ
	private float m_mondaiMaruSize_8 ;			//縦書き問題の時の○のサイズ
	private float m_rubyTateOffset_8 ; 			//ふりがなを縦書きで描画する時必要な微調整量
	private float m_mondaiFontHeight_8;			//問題文のフォント高さ

	/**
	 * Half the frame width minus one edge; onDraw centres the text row on this x.
	 */
	private int leftMarginBase;

	private int redBerLeftBase;
	private int redBerBottomBase;
	/**
	 * Frame height, used both for upMargin and for the text baseline in onDraw.
	 */
	private int wakuHeight;
	private int upMargin;

	private int tatemojiMondaiPos_x;


    public ViewMondaiBoad3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	/**
	 * Reads screen size, density, tablet and store flags and typefaces from DataGlobal, so those
	 * must be set before this is called.
	 */
	public void init(Activity act) {

		mUtilCalculate = new UtilCalculate();

		// Edge inset of 6 scaled pixels per side, e.g. 18 px at density 3.
		int edgeW = (int)(DataGlobal.displayScaledDensity * 6);

		//画面幅と画面高さの小さい方を6分割した値を基準にする
		int maruSize = (int)((int)((DataGlobal.screenWidth>DataGlobal.screenHeight?DataGlobal.screenHeight:DataGlobal.screenWidth)/6.0f)/1.8);

		// Example, portrait phone 1080x1920 at density 3: maruSize = 1080/6/1.8 = 100, wakuWidth =
		// 1080-36 = 1044, wakuHeight = 200+45 = 245; landscape 1920x1080 gives wakuWidth 480 and
		// wakuHeight 1080-160 = 920.
		int wakuWidth = 0;
		if (DataGlobal.screenWidth > DataGlobal.screenHeight) {
			if(DataGlobal.isTabletMode) wakuWidth = (int)((DataGlobal.screenWidth)/3.5);
			else wakuWidth = (int)((DataGlobal.screenWidth)/4);
			wakuHeight = (int)(DataGlobal.screenHeight - (maruSize*1.6));
		}else{
			wakuWidth = (int)((DataGlobal.screenWidth)-(edgeW*2));
			if(DataGlobal.isTabletMode) wakuHeight = (int)((maruSize*2) + (maruSize*.45)*2);
			else wakuHeight = (int)((maruSize*2) + (maruSize*.45));
		}

		//文字サイズ計算用の領域（枠の95%）
		int textAreaWidth  = (int)(wakuWidth  * 0.95f);
		int textAreaHeight = (int)(wakuHeight * 0.95f);

		float hanndanMozi = 7.5f;
		if(DataGlobal.isTabletMode) hanndanMozi = 7;


		// In landscape the text size is fitted against the text area height, in portrait against
		// its width, with hanndanMozi as the third argument.
		if (DataGlobal.screenWidth > DataGlobal.screenHeight) {
			baseMondaiTextSize = mUtilCalculate.textSizeCalculateMondai(0, textAreaHeight, hanndanMozi);
		}else{
			baseMondaiTextSize = mUtilCalculate.textSizeCalculateMondai(0, textAreaWidth, hanndanMozi);
		}

		// Sizes are truncated to int, e.g. mondai size 50 gives 44 at 88% and a ruby size of 20.
		baseMondaiTextSize_8 = (int)(baseMondaiTextSize*.88f);
		baseRubyTextSize = (int)(baseMondaiTextSize*.4f);
		//Paintに字体、フォントサイズを設定
		redBerLeftBase = (int)(baseMondaiTextSize * .65f);
		redBerBottomBase = (int)(baseMondaiTextSize * .27f);
		// This paint is replaced by a new one later in init, so the paint onDraw uses is the
		// second one.
		m_fontPaint = new Paint();
		m_fontPaint.setAntiAlias(true);
		if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){
			m_fontPaint.setTypeface(DataGlobal.IPAX0208Gothic);
		}
		// A separate measuring paint keeps m_fontPaint unchanged; it keeps the default typeface,
		// so these metrics come from that typeface.
		Paint m_paint = new Paint();
		m_paint.setTextSize(baseMondaiTextSize);

		m_mondaiFontAscent = m_paint.getFontMetrics().ascent;

		// top is negative, so leading minus top is a positive line height, e.g. top -46 and
		// leading 0 give 46; only the store build in landscape scales it by 1.2, giving 55.2.
		if(DataGlobal.amazon){
			if (DataGlobal.screenWidth > DataGlobal.screenHeight) {
				m_mondaiFontHeight = (m_paint.getFontMetrics().leading - m_paint.getFontMetrics().top) *1.2f;
			}else{
				m_mondaiFontHeight = m_paint.getFontMetrics().leading - m_paint.getFontMetrics().top;
			}
		}else{
			m_mondaiFontHeight = m_paint.getFontMetrics().leading - m_paint.getFontMetrics().top;
		}

		// The width of one full-width kana becomes the fixed advance for every character that
		// onDraw draws.
		float[] widths = new float[1];
		m_paint.getTextWidths("あ", widths);
		m_mondaiFontWidth = widths[0] ;
		m_mondaiMaruSize = baseMondaiTextSize ;
		for(int i = 0 ; i < 10 ; i++) {
			m_paint.setTextSize(m_mondaiMaruSize);
			m_paint.getTextWidths("○", widths);
			if(widths[0] >= m_mondaiFontWidth) break ;
		}

		// Read after the loop, while m_paint is still set to m_mondaiMaruSize.
		m_mondaiMaruAscent = m_paint.getFontMetrics().ascent;

		m_paint.setTextSize(baseRubyTextSize);
		m_paint.getTextWidths("あ", widths);
		m_rubyFontWidth = widths[0] ;

		if(DataGlobal.amazon){
			if (DataGlobal.screenWidth > DataGlobal.screenHeight) {
				m_rubyFontHeight = (m_paint.getFontMetrics().leading - m_paint.getFontMetrics().top)*1.1f;
			}else{
				m_rubyFontHeight = m_paint.getFontMetrics().leading - m_paint.getFontMetrics().top;
			}
		}else{
			m_rubyFontHeight = m_paint.getFontMetrics().leading - m_paint.getFontMetrics().top;
		}

		m_rubyMaruSize = baseRubyTextSize ;
		for(int i = 0 ; i < 10 ; i++) {
			m_paint.setTextSize(m_rubyMaruSize);
			m_paint.getTextWidths("○", widths);
			if(widths[0] >= m_rubyFontWidth) break ;
		}

		// Based on the question font height, not the ruby height.
		m_rubyTateOffset = m_mondaiFontHeight/2;


		// Example: wakuHeight 245 with sizes 50 and 20 gives 196-70 = 126, so upMargin = 45.
		float calcSize = (wakuHeight*.8f)-(baseRubyTextSize+baseMondaiTextSize);
		upMargin = (int)(calcSize/2.8f);

		float widths8[] = new float[1];
		leftMarginBase = (wakuWidth /2)- edgeW;

		// Midpoint of the two sizes, e.g. (50+20)/2 = 35.
		tatemojiMondaiPos_x = (baseMondaiTextSize+baseRubyTextSize)/2;


		/*
		 * 88%サイズ用
		 */
		baseRubyTextSize_8 = (int)(baseMondaiTextSize_8*.4f);
		m_fontPaint = new Paint();
		m_fontPaint.setAntiAlias(true);
		if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){
			m_fontPaint.setTypeface(DataGlobal.IPAX0208Gothic);
		}

		// Repeats the full-size measuring steps at 88% size, but records no ascent for it.
		Paint m_paint8 = new Paint();
		m_paint8.setTextSize(baseMondaiTextSize_8);

		if(DataGlobal.amazon){
			if (DataGlobal.screenWidth > DataGlobal.screenHeight) {
				m_mondaiFontHeight_8 = (m_paint8.getFontMetrics().leading - m_paint8.getFontMetrics().top)*1.2f;
			}else{
				m_mondaiFontHeight_8 = m_paint8.getFontMetrics().leading - m_paint8.getFontMetrics().top;
			}
		}else{
			m_mondaiFontHeight_8 = m_paint8.getFontMetrics().leading - m_paint8.getFontMetrics().top;
		}


		m_paint8.getTextWidths("あ", widths8);
		m_mondaiFontWidth_8 = widths8[0] ;
		m_mondaiMaruSize_8  = baseMondaiTextSize_8 ;

		for(int i = 0 ; i < 10 ; i++) {
			m_paint8.setTextSize(m_mondaiMaruSize_8);
			m_paint8.getTextWidths("○", widths8);
			if(widths8[0] >= m_mondaiFontWidth_8) break ;
		}

		//ルビ
		m_paint8.setTextSize(baseRubyTextSize_8);
		m_paint8.getTextWidths("あ", widths8);
		m_rubyFontWidth_8 = widths8[0] ;
		m_rubyMaruSize_8 = baseRubyTextSize_8 ;
		for(int i = 0 ; i < 10 ; i++) {
			m_paint8.setTextSize(m_rubyMaruSize_8);
			m_paint8.getTextWidths("○", widths8);
			if(widths8[0] >= m_rubyFontWidth_8) break ;
		}

		m_rubyTateOffset_8 = m_mondaiFontHeight_8/2 ;

        int versionSdk = Build.VERSION.SDK_INT;

	}

	public void pause(){

	}

	/**
	 * Call only once the view will not draw again, since onDraw calls methods on m_fontPaint
	 * directly.
	 */
	public void destroy(){
		try{

			if(mUtilCalculate != null){
				mUtilCalculate = null;
			}
			if(m_fontPaint != null ){m_fontPaint = null;}

		}catch(Exception e){

		}
	}

	public void resume(){

	}


    /**
     * ★描画★
     */
	@Override
    public void onDraw(final Canvas canvas) {
        // data is a two-row table: row 0 holds ruby strings and row 1 the question, one column per
        // pair; here there is one column and the ruby is empty.
        super.onDraw(canvas);

		String data[][] = new String[2][1];

		data[0][0] = "";//ふりがな文字列
		data[1][0] = DataGlobal.questionYomiGlobal;//問題文文字列

		float tmpMondaiFontWidth = m_mondaiFontWidth;
		float tmpRubyFontWidth = m_rubyFontWidth;
		int baseRubyTextSize = this.baseRubyTextSize;
		int baseMondaiTextSize = this.baseMondaiTextSize;
		int tmpLeftMarginBase = leftMarginBase;

		int x_offset = 0;

		// The first pass adds up the column widths; each column takes the wider of its ruby and
		// its text, measured in code points times the kana width, e.g. 5 characters at 50 px give
		// 250.
		for(int k = 0; k < data[1].length; k++) {
			String yomi = data[0][k] ;
			String element = data[1][k] ;
			// With a null question the loops stop at once and nothing is drawn.
			if(element == null) break ;

			float yomi_length = (float)(yomi.length()*tmpRubyFontWidth);
			float element_length = (float)(element.codePointCount(0, data[1][k].length()) * tmpMondaiFontWidth);

			float yomi_element_length;
			if (yomi_length > element_length) yomi_element_length = yomi_length;
			else                              yomi_element_length = element_length;

			x_offset += (int) yomi_element_length;
		}
		//--------------------------------------------------
		int resetXpos = tmpLeftMarginBase -x_offset/2;

		int x = resetXpos ;
		for(int k = 0; k < data[1].length; k++) {
			String yomi = data[0][k] ;
			String element = data[1][k] ;
			if(element == null) break ;

			float yomi_length = (float)(yomi.length() * tmpRubyFontWidth);
			float element_length = (float)(element.codePointCount(0, data[1][k].length())  * tmpMondaiFontWidth);

			float yomi_element_length;
			float centerOffset = 0;

			// When the ruby is wider, the text is shifted right by half the difference so it sits
			// centred under it; with an empty ruby the shift stays 0.
			if (yomi_length > element_length){
				yomi_element_length = yomi_length;
				centerOffset = (yomi_element_length - element_length) / 2;
			}else{
				yomi_element_length = element_length;
			}

			float meisiPrintXpos = x + centerOffset;

			//★-----★ 問題文表示 -----★
			float ratio;
			if (DataGlobal.isTabletMode) {
				ratio = 0.33f;
			} else {
				ratio = 0.53f;
			}

			// Baseline = (wakuHeight - (size + 18 dp)) * ratio + size, e.g. (245 - (50+54)) * 0.53
			// + 50 = 124.
			int meisiPosY = (int) ((float) (((wakuHeight) - (baseMondaiTextSize
					+ (18 * DataGlobal.displayScaledDensity)))
					* ratio + (float) baseMondaiTextSize));

			m_fontPaint.setColor(Color.BLACK);


			m_fontPaint.setTextSize(baseRubyTextSize);
			m_fontPaint.setColor(Color.RED);

			// The last setTypeface wins, so the text is drawn in DataGlobal.IPAX0208Gothic at full
			// size.
			m_fontPaint.setTextSize(baseMondaiTextSize);
			m_fontPaint.setTypeface(DataGlobal.UtrilloProM_rot_line);
			m_fontPaint.setTypeface(DataGlobal.IPAX0208Gothic);

			// s ends up as the i-th code point, taken with offsetByCodePoints so a surrogate pair
			// stays whole.
			for (int i = 0; i < element.codePointCount(0, data[1][k].length());i++) {

		        String s = "";
				for(char c : element.toCharArray()){
					if(Character.isHighSurrogate(c) || Character.isLowSurrogate(c)){
						try {
							s = element.substring(element.offsetByCodePoints(0, i), element.offsetByCodePoints(0, i+1));		//1文字目
						} catch (Exception e) {

						}
					}else{
						s = element.substring(element.offsetByCodePoints(0, i), element.offsetByCodePoints(0, i+1));		//1文字目
					}
				}

		        m_fontPaint.setColor(Color.BLACK);
				m_fontPaint.setTextSize(baseMondaiTextSize);
				canvas.drawText(s, meisiPrintXpos, meisiPosY, m_fontPaint);

				// Every character advances by the same kana width, matching the width used in the
				// first pass.
				meisiPrintXpos += tmpMondaiFontWidth;

			}

			// Moves to the start of the next column.
			int newXpos = (int)(x + yomi_element_length) ;
			x = newXpos;
		}



    }


	/**
	 * The redraw reads DataGlobal.questionYomiGlobal again, so call this after that value changes.
	 */
	public void doUpdate(){
		invalidate();
	}



}
