/*
 * Draws a quiz question as one horizontal row of segments, each a question string with a smaller
 * ruby (reading) string centred above it. init must run first: it sizes the fonts from
 * DataGlobal's screen size, once at a normal size and once at 88% of it, and keeps both sets of
 * metrics in fields. onDraw then reads the current question from DataGlobal, uses the smaller set
 * when DataGlobal.mondaiLengthCount exceeds 7, centres the row, and draws the answer segment one
 * code point at a time by quiz state. doUpdate asks for a redraw through a Handler.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class ViewMondaiBoad2 extends View{
	
/**
 * Paint shared by every drawText in onDraw; each branch sets its own colour, size and typeface
 * before drawing, because the previous branch may have left the paint changed.
 */
private Paint m_fontPaint;
	
	private Handler m_handler;
	
	private UtilCalculate mUtilCalculate;
	
	private int baseMondaiTextSize;
	private int baseRubyTextSize;
	private int baseMondaiTextSize_8;
	private int baseRubyTextSize_8;
	
	private int redBerLeftBase;
	private int redBerBottomBase;
	private int redBerLeftBase_8;
	private int redBerBottomBase_8;
	
	private String underLineString;
	
	private int mondaiMojiColorDebug;
	
	public ViewMondaiBoad2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Normal-size metrics, filled by init and copied into locals by onDraw when the question has 7
	 * or fewer characters.
	 */
	private float m_mondaiFontHeight;
	private float m_mondaiFontWidth;
	private float m_mondaiFontAscent;
	private float m_mondaiMaruSize;
	private float m_mondaiMaruAscent;
	private float m_rubyFontHeight;
	private float m_rubyFontWidth;
	private float m_rubyMaruSize;
	private float m_rubyTateOffset;
	private int tatemojiMondaiPos_x;
	private int leftMarginBase;
	private int upMargin;
	
	
	//8文字以上の時のルビ用
	private float m_mondaiFontHeight_8;
	private float m_mondaiFontWidth_8;
	private float m_mondaiFontAscent_8;
	private float m_mondaiMaruSize_8;
	private float m_mondaiMaruAscent_8;
	private float m_rubyFontHeight_8;
	private float m_rubyFontWidth_8;
	private float m_rubyMaruSize_8;
	private float m_rubyTateOffset_8;
	private int tatemojiMondaiPos_x_8;
	private int leftMarginBase_8;
	private int marginBase=6; //ルビ
	private int upMargin_8;
	
	
	public void init(Activity activity){
		
		m_handler = new Handler();
		
		mUtilCalculate = new UtilCalculate();
		
		// Side padding of 6 scaled pixels; with displayScaledDensity 3 this is 18 px.
		int screenPadingRL = (int)((6)
				* DataGlobal.displayScaledDensity);
		
		// One sixth of the shorter screen side, then divided by 1.8; for 1080x1920 this is 1080/6
		// = 180, then (int)(180/1.8) = 100.
		int fontHeight = (int)(DataGlobal.screenWidth>DataGlobal.screenHeight?DataGlobal.screenHeight/6f:DataGlobal.screenWidth/6f);
		fontHeight = (int)(fontHeight/1.8);
		
		int rect_w=0;
		int rect_h=0;
		// In landscape the board is a column of a quarter of the width (3.5 on tablets) and nearly
		// the full height; in portrait it spans the width minus padding and is about two font
		// heights tall.
		if(DataGlobal.screenWidth>DataGlobal.screenHeight){
			if(DataGlobal.isTabletMode){
				rect_w =(int)(DataGlobal.screenWidth/3.5);
			}else{
				rect_w =(int)(DataGlobal.screenWidth/4f);	
			}
			
			rect_h =(int)(DataGlobal.screenHeight-fontHeight*1.6);
		}else{
			
			rect_w = (int)(DataGlobal.screenWidth-screenPadingRL*2);
			if(DataGlobal.isTabletMode){
				rect_h = (int)(fontHeight*2+fontHeight*0.45*2.0);
			}else{
				// Portrait phone example: 100*2 + 100*0.45 = 245 px tall; rect_w is 1080 - 2*18 =
				// 1044.
				rect_h = (int)(fontHeight*2+fontHeight*0.45*1.0);
			}
			
		}
		
		//文字サイズの算出には95%の幅・高さを使う
		int rect_w_95=(int)(rect_w*0.95f);
		int rect_h_95=(int)(rect_h*0.95f);
		
		
		float MondaiTextSizeRatio = 8.1f;
		if(DataGlobal.isTabletMode){
			MondaiTextSizeRatio = 8f;
		}
		
		// The text size is derived from the board's long side: the height in landscape, the width
		// in portrait, each at 95%, with ratio 8.1 (8 on tablets).
		if(DataGlobal.screenWidth>DataGlobal.screenHeight){
			this.baseMondaiTextSize = mUtilCalculate.textSizeCalculateMondai(0, rect_h_95, MondaiTextSizeRatio);
		}else{
			this.baseMondaiTextSize = mUtilCalculate.textSizeCalculateMondai(0, rect_w_95, MondaiTextSizeRatio);
		}
		
			// Ruby and red-bar offsets are fixed fractions of the question size; for a size of 50
			// the ruby is 20, redBerLeftBase 32 and redBerBottomBase 13 after truncation.
			this.baseRubyTextSize = (int)((float)this.baseMondaiTextSize * 0.4f);
			
			this.redBerLeftBase = (int)((float)this.baseMondaiTextSize * 0.65f);
			this.redBerBottomBase = (int)((float)this.baseMondaiTextSize * 0.27f);

		
		m_fontPaint = new Paint();
		m_fontPaint.setAntiAlias(true);
		if ( DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE ) {
			m_fontPaint.setTypeface(DataGlobal.IPAX0208Gothic );
		}
		
		Paint fontPaint = new Paint();
		
		fontPaint.setTextSize(baseMondaiTextSize);
		
		//平仮名フォント高さを取得
		m_mondaiFontAscent = fontPaint.getFontMetrics().ascent;
		if(DataGlobal.amazon){
			if(DataGlobal.screenWidth>DataGlobal.screenHeight){
				// Line height is leading minus top (top is negative, so the result is positive);
				// with DataGlobal.amazon set in landscape it is stretched by 1.2.
				m_mondaiFontHeight = (fontPaint.getFontMetrics().leading - fontPaint.getFontMetrics().top) * 1.2f;
			}else{
				m_mondaiFontHeight = fontPaint.getFontMetrics().leading - fontPaint.getFontMetrics().top;
			}			
		}else{
			m_mondaiFontHeight = fontPaint.getFontMetrics().leading - fontPaint.getFontMetrics().top;
		}
		
		
		float[] fontWidths = new float[1];
		
		fontPaint.getTextWidths("あ", fontWidths);
		
		// The advance width of あ serves as the width of one question character in every width and
		// position calculation in onDraw.
		m_mondaiFontWidth = fontWidths[0];
		
		//丸フォント高さを取得
		m_mondaiMaruSize = (float)baseMondaiTextSize;
		// The ○ size starts at the question size; the loop stops once ○ is at least as wide as あ,
		// and the ascent is then read at whatever size the paint holds.
		for(int i=0; i<10; ++i){
			fontPaint.setTextSize(m_mondaiMaruSize);
			fontPaint.getTextWidths("○", fontWidths);
			if ( fontWidths[0] >= m_mondaiFontWidth ){
				break;
			}
		}
		m_mondaiMaruAscent = fontPaint.getFontMetrics().ascent;

		fontPaint.setTextSize(baseRubyTextSize);
		
		fontPaint.getTextWidths("あ", fontWidths);
		m_rubyFontWidth = fontWidths[0];
		
		if(DataGlobal.amazon){
			if(DataGlobal.screenWidth>DataGlobal.screenHeight){
				m_rubyFontHeight = (fontPaint.getFontMetrics().leading - fontPaint.getFontMetrics().top)*1.1f;
			}else{
				m_rubyFontHeight = fontPaint.getFontMetrics().leading - fontPaint.getFontMetrics().top;
			}				
		}else{			
			m_rubyFontHeight = fontPaint.getFontMetrics().leading - fontPaint.getFontMetrics().top;
		}


		
		m_rubyMaruSize = (float)baseRubyTextSize;
		for(int i=0; i<10; ++i){
			fontPaint.setTextSize(m_rubyMaruSize);
			fontPaint.getTextWidths("○", fontWidths);
			if ( fontWidths[0] >= m_rubyFontWidth ) {
				break;
			}
		}
		
		//ルビオフセット値を求める
		m_rubyTateOffset = m_mondaiFontHeight/2.0f;	//縦書きのとき、文字センターからのオフセット値

		//上マージンの算出
		upMargin = (int)((float)(rect_h*0.8f-(baseRubyTextSize+baseMondaiTextSize))/2.8f);
		
		// Horizontal centre of the row in view coordinates: 1044/2 - 18 = 504 in the portrait
		// example.
		leftMarginBase = (int)(rect_w/2-screenPadingRL);
		tatemojiMondaiPos_x = (int)((baseRubyTextSize+baseMondaiTextSize)/2);
		
		
//8文字以上の時のルビ用サイズ設定
		this.baseMondaiTextSize_8 =(int)(baseMondaiTextSize*0.88f);
		this.baseRubyTextSize_8 = (int)((float)this.baseMondaiTextSize_8 * 0.4f);
		this.redBerLeftBase_8 = (int)((float)this.baseMondaiTextSize_8 * 0.65f);
		this.redBerBottomBase_8 = (int)((float)this.baseMondaiTextSize_8 * 0.27f);
	
		
		m_fontPaint = new Paint();
		m_fontPaint.setAntiAlias(true);
		if ( DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE ) {
			m_fontPaint.setTypeface(DataGlobal.IPAX0208Gothic );
		}
		
		Paint fontPaint_8 = new Paint();
		
		fontPaint_8.setTextSize(baseMondaiTextSize_8);
		
		//平仮名フォント高さを取得
		m_mondaiFontAscent_8 = fontPaint_8.getFontMetrics().ascent;
		if(DataGlobal.amazon){
			if(DataGlobal.screenWidth>DataGlobal.screenHeight){
				m_mondaiFontHeight_8 = (fontPaint_8.getFontMetrics().leading - fontPaint_8.getFontMetrics().top) * 1.2f;
			}else{
				m_mondaiFontHeight_8 = fontPaint_8.getFontMetrics().leading - fontPaint_8.getFontMetrics().top;
			}		
		}else{
			m_mondaiFontHeight_8 = fontPaint_8.getFontMetrics().leading - fontPaint_8.getFontMetrics().top;
		}
		
		
		
		float[] fontWidths_8 = new float[1];
		
		fontPaint_8.getTextWidths("あ", fontWidths_8);
		
		m_mondaiFontWidth_8 = fontWidths_8[0];
		
		//丸フォント高さを取得
		m_mondaiMaruSize_8 = (float)baseMondaiTextSize_8;
		for(int i=0; i<10; ++i){
			fontPaint_8.setTextSize(m_mondaiMaruSize_8);
			fontPaint_8.getTextWidths("○", fontWidths_8);
			if ( fontWidths_8[0] >= m_mondaiFontWidth_8 ){
				break;
			}
		}
		m_mondaiMaruAscent_8 = fontPaint_8.getFontMetrics().ascent;

		fontPaint_8.setTextSize(baseRubyTextSize_8);
		
		fontPaint_8.getTextWidths("あ", fontWidths_8);
		m_rubyFontWidth_8 = fontWidths_8[0];
		
		if(DataGlobal.amazon){
			if(DataGlobal.screenWidth>DataGlobal.screenHeight){
				m_rubyFontHeight_8 = (fontPaint_8.getFontMetrics().leading - fontPaint_8.getFontMetrics().top)*1.1f;	
			}else{
				m_rubyFontHeight_8 = fontPaint_8.getFontMetrics().leading - fontPaint_8.getFontMetrics().top;
			}				
		}else{
			m_rubyFontHeight_8 = fontPaint_8.getFontMetrics().leading - fontPaint_8.getFontMetrics().top;
		}
		


		
		m_rubyMaruSize_8 = (float)baseRubyTextSize_8;
		for(int i=0; i<10; ++i){
			fontPaint_8.setTextSize(m_rubyMaruSize_8);
			fontPaint_8.getTextWidths("○", fontWidths_8);
			if ( fontWidths_8[0] >= m_rubyFontWidth_8 ) {
				break;
			}
		}
		
		//ルビオフセット値を求める
		m_rubyTateOffset_8 = m_mondaiFontHeight_8/2.0f;	//縦書きのとき、文字センターからのオフセット値

		//上マージンの算出
		upMargin_8 = (int)((float)(rect_h*0.8f-(baseRubyTextSize_8+baseMondaiTextSize_8))/2.8f);
		
		
		// Unlike the normal set, the centre here is 95% of the width halved with no padding
		// subtracted: (int)(1044*0.95/2) = 495.
		leftMarginBase_8 = (int)(rect_w*0.95f/2);
		tatemojiMondaiPos_x_8 = (int)((baseRubyTextSize_8+baseMondaiTextSize_8)/2);
		
		if(Build.VERSION.SDK_INT<10){
			// Single glyph drawn in red under the answer segment with the UtrilloProM_rot_line
			// typeface.
			underLineString = "一";
		}else{
			underLineString = "一";
		}
		
		mondaiMojiColorDebug = Color.argb(255, 0, 0, 255);

	}

	/**
	 * Drops the calculator and the shared paint; onDraw uses m_fontPaint, so init must run again
	 * before the view next draws a question.
	 */
	public void destroy(){
		try{
			if(mUtilCalculate!=null){
				mUtilCalculate=null;
			}
			
			if(m_fontPaint!=null){
				m_fontPaint=null;
			}
		}catch(Exception e){

		}
	}
	
	public void pause(){

	}
	

	public void resume(){

	}
	
// onDraw
	@Override 
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until DataGlobal holds a split question; row 0 holds ruby strings and
		// row 1 question strings, index by index.
		if(DataGlobal.quizStrDiv==null) {
			return;
		}
		float mondaiFontWidth = m_mondaiFontWidth;
		float mondaiFontAscent = m_mondaiFontAscent;
		float mondaiMaruSize = this.m_mondaiMaruSize;
		float mondaiMaruAscent = this.m_mondaiMaruAscent;
		float mondaiRubyFontWidth = this.m_rubyFontWidth;
		int baseMondaiTextSize = this.baseMondaiTextSize;
		int baseRubyTextSize = this.baseRubyTextSize;
		int upMargin = this.upMargin;
		int leftMarginBase = this.leftMarginBase;
		int redBerBottomBase = this.redBerBottomBase;
		
		//8文字以上の時は小さいサイズを使う
		if(DataGlobal.mondaiLengthCount>7){
			mondaiFontWidth = this.m_mondaiFontWidth_8;
			mondaiFontAscent = this.m_mondaiFontAscent_8;
			mondaiMaruSize = this.m_mondaiMaruSize_8;
			mondaiMaruAscent = this.m_mondaiMaruAscent_8;
			mondaiRubyFontWidth = this.m_rubyFontWidth_8;
			baseMondaiTextSize = this.baseMondaiTextSize_8;
			baseRubyTextSize = this.baseRubyTextSize_8;
			
			upMargin = upMargin_8;
			leftMarginBase = leftMarginBase_8;
			redBerBottomBase = this.redBerBottomBase_8;
		}
		
		
		String quizStrDiv[][] = DataGlobal.quizStrDiv;
		// Segments are read up to the first null question string; each index read must also have a
		// non-null ruby string in row 0.
		if(quizStrDiv[1]==null) return;
		
		//全体の横幅を算出
		int mondaiMojiWidth = 0; //全体の横幅を格納
		for( int i=0; i<quizStrDiv[1].length ; i++ ){
			String rubyStr = quizStrDiv[0][i]; //ルビの文字列
			String mondaiStr = quizStrDiv[1][i]; //問題の文字列
			if( mondaiStr == null ) break; //----→
			//ルビと問題の文字数を比較して大きい方を全体の幅とする。
			float mondaiMojiWidth2;
			// A segment's width is the wider of its ruby and its question; the ruby counts UTF-16
			// chars and the question counts code points, so a surrogate pair in the question takes
			// one character width.
			if(  rubyStr.length() * mondaiRubyFontWidth > mondaiStr.codePointCount( 0,quizStrDiv[1][i].length() ) * mondaiFontWidth ){
				mondaiMojiWidth2 = rubyStr.length() * mondaiRubyFontWidth;
			}else{
				mondaiMojiWidth2 = mondaiStr.codePointCount( 0,quizStrDiv[1][i].length() ) * mondaiFontWidth;	
			}
			mondaiMojiWidth += (int)mondaiMojiWidth2;
		}//for

		//共通の全体の開始位置 (ルビ、問題どちらか長い方で算出）
		int mondaiMojiPos_end = leftMarginBase - mondaiMojiWidth/2;

		
		for( int i=0; i<quizStrDiv[1].length; i++ ){
			String rubyStr = quizStrDiv[0][i]; //ルビの文字列
			String mondaiStr = quizStrDiv[1][i]; //問題の文字列
			if( mondaiStr == null ) break; //--→
			
			float mondaiMojiWidth2;
			float mondaiMoji_x; //開始越位置xを設定
			float rubyMojiWidth;
			//ルビと問題の文字数を比較して大きい方を全体の幅とする。
			float rubyMoji_x = 0; //開始位置を設定
			// Within a segment the narrower line is centred under or over the wider: ruby 100 wide
			// over a question 60 wide puts the question at start + 20.
			if( rubyStr.length() * mondaiRubyFontWidth > mondaiStr.codePointCount( 0,quizStrDiv[1][i].length() ) * mondaiFontWidth ){
				mondaiMojiWidth2 = rubyStr.length() * mondaiRubyFontWidth;
				rubyMojiWidth = mondaiStr.codePointCount( 0,quizStrDiv[1][i].length() ) * mondaiFontWidth;
				rubyMoji_x = mondaiMojiPos_end; //ルビの開始位置を設定
				mondaiMoji_x = mondaiMojiPos_end + ( mondaiMojiWidth2 - rubyMojiWidth ) / 2; //問題の開始位置を設定
			}else{
				mondaiMojiWidth2 = mondaiStr.codePointCount( 0,quizStrDiv[1][i].length() ) * mondaiFontWidth;
				rubyMojiWidth = rubyStr.length() * mondaiRubyFontWidth;
				rubyMoji_x = mondaiMojiPos_end + ( mondaiMojiWidth2 - rubyMojiWidth ) / 2; //ルビの開始位置を設定
				mondaiMoji_x = mondaiMojiPos_end; //問題の開始位置を設定
			}

			
			// Baselines: the ruby sits at upMargin plus ruby size, and the question one question
			// size lower; 45+20 = 65 and 65+50 = 115 in the example.
			int ruby_moji_y = (int)(upMargin + baseRubyTextSize);
			int mondai_moji_y = (int)(baseRubyTextSize + baseMondaiTextSize + upMargin);
			
			

			// Only the segment at DataGlobal.quizStrAnsIdx is drawn character by character; every
			// other segment is drawn whole in black.
			if(i==DataGlobal.quizStrAnsIdx){

				m_fontPaint.setColor(Color.BLACK); 
				m_fontPaint.setTextSize(baseRubyTextSize); //ルビ生成
				canvas.drawText( rubyStr, rubyMoji_x, ruby_moji_y, m_fontPaint); //ルビ生成

				m_fontPaint.setColor(Color.RED);
				m_fontPaint.setTextSize(baseMondaiTextSize);
				m_fontPaint.setTypeface(DataGlobal.UtrilloProM_rot_line);

				
				// The bar is drawn at the segment's start x, redBerBottomBase below the question
				// baseline, before the characters so they paint over it.
				canvas.drawText( underLineString, mondaiMoji_x, mondai_moji_y+ redBerBottomBase , m_fontPaint );
				m_fontPaint.setTypeface(DataGlobal.IPAX0208Gothic);
				
				
				// The inner loop leaves mondaiStrChar holding code point j of the question, so
				// surrogate pairs are drawn as one character.
				for( int j=0; j<mondaiStr.codePointCount( 0, quizStrDiv[1][i].length() ) ; j++ ){
					char mojiLengthCount[] = mondaiStr.toCharArray();
					String mondaiStrChar = "";
				
					for(char word:mojiLengthCount){
						if( Character.isHighSurrogate(word) || Character.isLowSurrogate(word) ) { //サロゲートペア対応
							try{
								mondaiStrChar = mondaiStr.substring( mondaiStr.offsetByCodePoints( 0, j ), mondaiStr.offsetByCodePoints( 0, j+1 ) ).toString(); //そのまま代入
							}catch(Exception e){
								continue;
							}
						}else{
							mondaiStrChar=mondaiStr.substring( mondaiStr.offsetByCodePoints( 0, j ), mondaiStr.offsetByCodePoints( 0, j+1 ) ).toString(); //問題文字列を1文字ずつ取得
						}
						
					}
					
					
					// Characters before quizAnsPos are already answered and drawn in black.
					if( j < DataGlobal.quizAnsPos ){
						m_fontPaint.setColor(Color.BLACK); 	
						m_fontPaint.setTextSize( baseMondaiTextSize );
						canvas.drawText( mondaiStrChar, mondaiMoji_x, mondai_moji_y, m_fontPaint );
					}else if( GameQuiz.pass_press == true ){ //パス処理時
								

						m_fontPaint.setColor(Color.RED);
						m_fontPaint.setTextSize(baseMondaiTextSize);
						m_fontPaint.setTypeface(DataGlobal.IPAX0208Gothic);
						canvas.drawText(mondaiStrChar, mondaiMoji_x, mondai_moji_y, m_fontPaint);
				
					}else{
						// If no candidate text is set, it is taken from
						// nip09_quiz.save_quizStrKouho and written back to DataGlobal, so later
						// draws see it too.
						if( DataGlobal.quizStrKouho == null ){
							DataGlobal.quizStrKouho = nip09_quiz.save_quizStrKouho;
						}
						// At the answer position, non-empty candidate text is shown in red in
						// place of the real character.
						if(j==DataGlobal.quizAnsPos&&DataGlobal.quizStrKouho.length()>0){
							m_fontPaint.setColor(Color.RED);
							m_fontPaint.setTextSize(baseMondaiTextSize);
							m_fontPaint.setTypeface(DataGlobal.IPAX0208Gothic);
							canvas.drawText(DataGlobal.quizStrKouho, mondaiMoji_x, mondai_moji_y, m_fontPaint);
						}else {
				    		// forceAnswer shows the real characters, in red or black by
				    		// ansColorIsRed.
				    		if(DataGlobal.forceAnswer){
				    			if(DataGlobal.ansColorIsRed){
				    				m_fontPaint.setColor(Color.RED);
									m_fontPaint.setTextSize(baseMondaiTextSize);
									m_fontPaint.setTypeface(DataGlobal.IPAX0208Gothic);
									canvas.drawText(mondaiStrChar, mondaiMoji_x, mondai_moji_y, m_fontPaint);
				    			}else{
				    				m_fontPaint.setColor(Color.BLACK); 
									m_fontPaint.setTextSize(baseMondaiTextSize);
									m_fontPaint.setTypeface(DataGlobal.IPAX0208Gothic);
									canvas.drawText(mondaiStrChar, mondaiMoji_x, mondai_moji_y, m_fontPaint);
				    			}
				
				    		}else {
				    			// After a wrong answer, failAnsMoji is drawn in red at each
				    			// remaining position.
				    			if(DataGlobal.failAns){

									m_fontPaint.setColor(Color.RED);


									m_fontPaint.setTextSize(baseMondaiTextSize);
									canvas.drawText(DataGlobal.failAnsMoji, mondaiMoji_x, mondai_moji_y, m_fontPaint);

								}else{

									m_fontPaint.setColor(Color.BLACK);


									m_fontPaint.setTextSize(mondaiMaruSize);

									m_fontPaint.setTypeface(DataGlobal.UtrilloProM_rot_line);
									// Otherwise each unanswered position shows a ○ placeholder;
									// ascents are negative, so the baseline shifts by half the
									// difference between the question and ○ ascents to line the
									// circle up with the text.
									canvas.drawText("○", mondaiMoji_x, mondai_moji_y + (mondaiFontAscent - mondaiMaruAscent) / 2, m_fontPaint);
									m_fontPaint.setTypeface(DataGlobal.IPAX0208Gothic);



								}
				    		}
						}
				    	
					}
					// Every position advances by the width of one あ, whatever glyph was drawn
					// there.
					mondaiMoji_x += mondaiFontWidth; //次の文字の座標
				}//for
				
				
				
			}else{
				//モンダイ問題表示
				m_fontPaint.setTypeface(DataGlobal.IPAX0208Gothic);

				m_fontPaint.setColor(Color.BLACK); 
				m_fontPaint.setTextSize( baseRubyTextSize ); //ルビ生成
				canvas.drawText( rubyStr, rubyMoji_x, ruby_moji_y , m_fontPaint ); //ルビ生成
				m_fontPaint.setTextSize( baseMondaiTextSize );
				canvas.drawText( mondaiStr, mondaiMoji_x, mondai_moji_y, m_fontPaint );

			}
			
			// The next segment starts after this one's full width, truncated to int, matching the
			// widths summed for centring.
			mondaiMojiPos_end = (int)(mondaiMojiPos_end+mondaiMojiWidth2);
			
		}

		
		
	}
	
	//書き込み処理
	public void doUpdate(){
		// The Handler was built in init, so invalidate runs on that thread's looper; before init,
		// or with no handler, nothing happens.
		if(m_handler!=null){
			m_handler.post(new Runnable() {
				@Override
				public void run() {
					invalidate();
				}
			});
		}
	}
}
