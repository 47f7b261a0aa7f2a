/*
 * Draws a quiz question as columns of a two-row string grid held in DataGlobal.quizStrDiv: row 0
 * is small reading text on top, row 1 is large question text below, and the whole line is centred
 * horizontally. init derives two sets of font sizes, margins and glyph widths from the screen
 * size, orientation and tablet flag. One set is normal; the other is smaller and is used when
 * DataGlobal.mondaiLengthCount exceeds 7. onDraw picks the set, measures the total width, then
 * draws column by column, and the column at DataGlobal.quizStrAnsIdx is drawn character by
 * character with answered, passed, candidate or empty-circle states. doUpdate reloads the grid
 * from SharedPreferences when it is null and requests a redraw, and init must run before a
 * question is drawn because onDraw uses the paint and sizes it sets.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class ViewMondaiBoad extends View {

/**
 * Column count and row count of the grid that doUpdate builds; onDraw reads row 0 as reading text
 * and row 1 as question text.
 */
private static final int MAX_FIGURES = 10;
private static final int MAX_LINES = 2;

/**
 * Set by init; doUpdate returns early while it is null.
 */
private Activity m_activity;

// 文字関連変数・定数
private String underLineString;
/**
 * One paint is shared by every draw in onDraw, and its color, size and typeface are changed before
 * each drawText, so each draw step sets what it needs itself.
 */
private Paint m_fontPaint;

//フォントの幅・高さ
//フォントのベース位置からの上下距離

private float m_mondaiFontWidth;
private float m_mondaiFontHeight;
private float m_mondaiFontAscent;
private float m_mondaiMaruSize;
private float m_mondaiMaruAscent;

private float m_rubyFontWidth;
private float m_rubyFontHeight;
private float m_rubyTateOffset;
private float m_rubyMaruSize;

/**
 * Smaller counterparts of the fields above, used by onDraw in their place when
 * DataGlobal.mondaiLengthCount is greater than 7.
 */
private float m_mondaiFontWidth_8;
private float m_mondaiFontHeight_8;
private float m_mondaiFontAscent_8;
private float m_mondaiMaruSize_8;
private float m_mondaiMaruAscent_8;

private float m_rubyFontWidth_8;
private float m_rubyFontHeight_8;
private float m_rubyTateOffset_8;
private float m_rubyMaruSize_8;

// 基本座標系
private int baseMondaiTextSize;
private int baseRubyTextSize;
private int baseMondaiTextSize_8;
private int baseRubyTextSize_8;

/**
 * Horizontal point, in pixels, around which onDraw centres the whole question line.
 */
private int leftMarginBase;
private int leftMarginBase_8;
/**
 * Vertical gap above the reading row; the reading baseline is the reading text size plus this
 * value.
 */
private int upMargin;
private int marginBase;
private int upMargin_8;

// 取り消し線座標
private int redBerBottomBase;
private int redBerLeftBase;
private int redBerBottomBase_8;
private int redBerLeftBase_8;

// 文字色（青）
private int mondaiMojiColorDebug;

// UIユーティリティクラス
private UtilCalculate mUtilCalculate;

// 縦表示の場合のmondaiの開始位置
private int tatemojiMondaiPos_x;
private int tatemojiMondaiPos_x_8;


/**
 * Only sets marginBase; the sizes and the paint stay unset until init is called.
 */
public ViewMondaiBoad(Context context, AttributeSet attrs) {
   super(context, attrs);
   marginBase = 6;
}//Constructor

/**
 * Computes both size sets once from the DataGlobal screen values, so a change of screen size or
 * orientation needs another call.
 */
public void init(Activity activity){
   
	m_activity = activity;
	
	mUtilCalculate = new UtilCalculate();

	// Six density-independent pixels; at density 3 this is 18 px.
	int sideMargin = (int)(6 * DataGlobal.displayScaledDensity);

	// Uses the shorter screen side, so the value is the same in both orientations. Example:
	// 1080x1920 gives 1080, then 1080 / 6 = 180 and 180 / 1.8 = 100.
	int screenRefValue = (int)DataGlobal.screenWidth;
	if(screenRefValue > DataGlobal.screenHeight){
		screenRefValue = (int)DataGlobal.screenHeight;
	}
	int baseViewWidth = (int)(screenRefValue/6.0f);
	baseViewWidth = (int)(baseViewWidth / 1.8);
	int basemondaiAreaWidth;
	int mondaiAreaHeight;
	// In landscape the area width is a fraction of the screen width, and the height is the screen
	// height less 1.6 times baseViewWidth. In portrait the width is the full width less both side
	// margins. Example for a portrait phone with baseViewWidth 100 and side margin 18: width 1080
	// - 36 = 1044, height 200 + 45 = 245.
	if(DataGlobal.screenWidth > DataGlobal.screenHeight){
		// 横
		if(DataGlobal.isTabletMode == true){
			// タブレット
			basemondaiAreaWidth = (int)((double)(DataGlobal.screenWidth) / 3.5);
		}else{
			// スマホ
			basemondaiAreaWidth = (int)(DataGlobal.screenWidth / 4.0f);
		}
		mondaiAreaHeight = (int)(DataGlobal.screenHeight - (double)baseViewWidth*1.6);
		
	}else{
		// 縦
		basemondaiAreaWidth = (int)DataGlobal.screenWidth - (sideMargin * 2);
		if(DataGlobal.isTabletMode == true){
			mondaiAreaHeight = (int)(baseViewWidth * 2 + ((double)baseViewWidth * 0.45 * 2.0));
		}else{
			mondaiAreaHeight = (int)(baseViewWidth * 2 + ((double)baseViewWidth * 0.45));
		}
	}

	// 基本サイズの調整
	float compressRate = 0.95f;
	float compressedAreaWidth = basemondaiAreaWidth * compressRate;
	int makeFontAreaWidth = (int)compressedAreaWidth;

	// Both limits shrink to 95%, so 1044 and 245 become 991 and 232.
	int makeFontAreaHeight = (int)(mondaiAreaHeight * compressRate);
		
	// タブレットモード時のフォントサイズ増分を指定
	float adjustRate8 = 8.1f;
	if(DataGlobal.isTabletMode){
		adjustRate8 = 8.0f;
	}

	// The text size is fitted to the height in landscape and to the width in portrait.
	if(DataGlobal.screenWidth > DataGlobal.screenHeight){
		// 横
		baseMondaiTextSize = mUtilCalculate.textSizeCalculateMondai(0, makeFontAreaHeight, adjustRate8);
	}else{
		baseMondaiTextSize = mUtilCalculate.textSizeCalculateMondai(0, makeFontAreaWidth, adjustRate8);
	}

	// From here adjustRate8 is a plain scale factor: the smaller set is 88% of the normal size, so
	// 100 becomes 88.
	adjustRate8 = 0.88f;
	baseMondaiTextSize_8 = (int)(baseMondaiTextSize * adjustRate8);

	// Reading text is 40% of question text, so 100 gives 40.
	baseRubyTextSize = (int)(baseMondaiTextSize * 0.4f);


	// 取り消し線の位置を算出
	redBerLeftBase = (int)(baseMondaiTextSize * 0.65f);
	redBerBottomBase = (int)(baseMondaiTextSize * 0.27f);


	
	// FONT Information
	m_fontPaint = new Paint();
	m_fontPaint.setAntiAlias( true );
	if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){
		m_fontPaint.setTypeface(DataGlobal.IPAX0208Gothic);
	}

	Paint tempPaint = new Paint();
	tempPaint.setTextSize(baseMondaiTextSize);
	// Ascent is negative, measured up from the baseline; onDraw uses it in the vertical offset of
	// the empty circle.
	m_mondaiFontAscent = tempPaint.getFontMetrics().ascent;

	// Amazon端末の横画面では高さを拡大する
	if(DataGlobal.amazon){
		if(DataGlobal.screenWidth > DataGlobal.screenHeight){
			// top is negative, so leading minus top gives a positive line height; on Amazon
			// devices in landscape this is enlarged by 20%, and by 10% for the reading text below.
			m_mondaiFontHeight = (tempPaint.getFontMetrics().leading - tempPaint.getFontMetrics().top) * 1.2f;
		}else{
			m_mondaiFontHeight = tempPaint.getFontMetrics().leading - tempPaint.getFontMetrics().top;
		}
	}else{
		m_mondaiFontHeight = tempPaint.getFontMetrics().leading - tempPaint.getFontMetrics().top;
	}

	int	i;
	float fontwidthtemp[] =  new float[1];
	// The width of one "あ" is used by onDraw as the fixed advance for every character of the row.
	tempPaint.getTextWidths("あ", fontwidthtemp);
	m_mondaiFontWidth = fontwidthtemp[0];

	m_mondaiMaruSize = baseMondaiTextSize;
	for (i = 0; i < 10; i++)
	{
		tempPaint.setTextSize(m_mondaiMaruSize);
		tempPaint.getTextWidths("○", fontwidthtemp);
		if (fontwidthtemp[0] >= m_mondaiFontWidth)
			break;
		
	}
	// 丸の幾つ上に描画開始すればよいかを計算する
	m_mondaiMaruAscent = tempPaint.getFontMetrics().ascent;



	tempPaint.setTextSize(baseRubyTextSize);
	tempPaint.getTextWidths("あ", fontwidthtemp);
	m_rubyFontWidth = fontwidthtemp[0];

	// Amazon端末の横画面では高さを拡大する
	if(DataGlobal.amazon){
		if(DataGlobal.screenWidth > DataGlobal.screenHeight){
			m_rubyFontHeight = (tempPaint.getFontMetrics().leading - tempPaint.getFontMetrics().top) * 1.1f;
		}else{
			m_rubyFontHeight = tempPaint.getFontMetrics().leading - tempPaint.getFontMetrics().top;
		}
	}else{
		m_rubyFontHeight = tempPaint.getFontMetrics().leading - tempPaint.getFontMetrics().top;
	}

	m_rubyMaruSize = baseRubyTextSize;
	for (i = 0; i < 10; i++)
	{
		tempPaint.setTextSize(m_rubyMaruSize);
		tempPaint.getTextWidths("○", fontwidthtemp);
		if (fontwidthtemp[0] >= m_rubyFontWidth)
			break;
	}
	m_rubyTateOffset = m_mondaiFontHeight / 2f;

	float tatemojiBoxHeight = mondaiAreaHeight * 0.8f;

	// Example: a height of 245 gives a box of 196; with sizes 100 and 40 the margin is (196 - 140)
	// / 2.8 = 20.
	upMargin = (int)(((tatemojiBoxHeight) - (baseRubyTextSize + baseMondaiTextSize)) / 2.8f);
	// Example: 1044 / 2 - 18 = 504.
	leftMarginBase = (int)(basemondaiAreaWidth / 2) - sideMargin;

	// 縦表示に合わせて繋いで表示するための変数を用意
	tatemojiMondaiPos_x = (baseMondaiTextSize + baseRubyTextSize) / 2;



	// ****
	// 8文字モード用パラメータの準備
	baseRubyTextSize_8 = (int)(baseMondaiTextSize_8 * 0.4f);

	// 取り消し線の位置を算出
	redBerLeftBase_8 = (int)(baseMondaiTextSize_8 * 0.65f);
	redBerBottomBase_8 = (int)(baseMondaiTextSize_8 * 0.27f);


	
	// FONT Information
	m_fontPaint = new Paint();
	m_fontPaint.setAntiAlias( true );
	if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){
		m_fontPaint.setTypeface(DataGlobal.IPAX0208Gothic);
	}

	// The same measurements as above are repeated at the 88% size; tatemojiBoxHeight is shared by
	// both sets.
	tempPaint = new Paint();
	tempPaint.setTextSize(baseMondaiTextSize_8);
	m_mondaiFontAscent_8 = tempPaint.getFontMetrics().ascent;

	// Amazon端末の横画面では高さを拡大する
	if(DataGlobal.amazon){
		if(DataGlobal.screenWidth > DataGlobal.screenHeight){
			m_mondaiFontHeight_8 = (tempPaint.getFontMetrics().leading - tempPaint.getFontMetrics().top) * 1.2f;
		}else{
			m_mondaiFontHeight_8 = tempPaint.getFontMetrics().leading - tempPaint.getFontMetrics().top;
		}
	}else{
		m_mondaiFontHeight_8 = tempPaint.getFontMetrics().leading - tempPaint.getFontMetrics().top;
	}

	fontwidthtemp =  new float[1];
	tempPaint.getTextWidths("あ", fontwidthtemp);
	m_mondaiFontWidth_8 = fontwidthtemp[0];

	m_mondaiMaruSize_8 = baseMondaiTextSize_8;
	for (i = 0; i < 10; i++)
	{
		tempPaint.setTextSize(m_mondaiMaruSize_8);
		tempPaint.getTextWidths("○", fontwidthtemp);
		if (fontwidthtemp[0] >= m_mondaiFontWidth_8)
			break;
	}
	// 丸の幾つ上に描画開始すればよいかを計算する
	m_mondaiMaruAscent_8 = tempPaint.getFontMetrics().ascent;



	tempPaint.setTextSize(baseRubyTextSize_8);
	tempPaint.getTextWidths("あ", fontwidthtemp);
	m_rubyFontWidth_8 = fontwidthtemp[0];

	// Amazon端末の横画面では高さを拡大する
	if(DataGlobal.amazon){
		if(DataGlobal.screenWidth > DataGlobal.screenHeight){
			m_rubyFontHeight_8 = (tempPaint.getFontMetrics().leading - tempPaint.getFontMetrics().top) * 1.1f;
		}else{
			m_rubyFontHeight_8 = tempPaint.getFontMetrics().leading - tempPaint.getFontMetrics().top;
		}
	}else{
		m_rubyFontHeight_8 = tempPaint.getFontMetrics().leading - tempPaint.getFontMetrics().top;
	}

	m_rubyMaruSize_8 = baseRubyTextSize_8;
	for (i = 0; i < 10; i++)
	{
		tempPaint.setTextSize(m_rubyMaruSize_8);
		tempPaint.getTextWidths("○", fontwidthtemp);
		if (fontwidthtemp[0] >= m_rubyFontWidth_8)
			break;
	}
	m_rubyTateOffset_8 = m_mondaiFontHeight_8 / 2f;

	upMargin_8 = (int)(((tatemojiBoxHeight) - (baseRubyTextSize_8 + baseMondaiTextSize_8)) / 2.8f);
	// Unlike the normal set, this halves the compressed width and subtracts no side margin: 991.8
	// / 2 gives 495.
	leftMarginBase_8 = (int)(compressedAreaWidth / 2.0f);

	// 縦表示に合わせて繋いで表示するための変数を用意
	tatemojiMondaiPos_x_8 = (baseMondaiTextSize_8 + baseRubyTextSize_8) / 2;



	if(Build.VERSION.SDK_INT < 10){
		underLineString = "一";
	}else{
		underLineString = "一";
	}

   // Opaque blue.
   mondaiMojiColorDebug = android.graphics.Color.argb(255,0,0,255);


}

	/**
	 * Drops the references to the helper and the paint; after this, init must run again before a
	 * question is drawn, since onDraw uses the paint.
	 */
	public void destroy(){
		try {
			if(mUtilCalculate != null){
				mUtilCalculate = null;
			}

			if(m_fontPaint != null){
				m_fontPaint = null;
			}

		
		}catch(Exception e){
			
		}
	}


	public void resume(){
	
	}

	public void pause(){
	
	}

   // フレーム間処理
   @Override
   public void onDraw(Canvas canvas) {
       super.onDraw(canvas);
       
		// 問題文に関わる値をローカル変数にコピー
		String[][] quizStrDivTemp = DataGlobal.quizStrDiv;
		// These locals start as the normal set and may all be swapped below, so a single draw uses
		// one set throughout.
		float m_mondaiFontWidthTemp = m_mondaiFontWidth;
		float m_mondaiFontAscentTemp = m_mondaiFontAscent;
		float m_mondaiMaruSizeTemp = m_mondaiMaruSize;
		float m_mondaiMaruAscentTemp = m_mondaiMaruAscent;
		float m_rubyFontWidthTemp = m_rubyFontWidth;
		float m_rubyMaruSizeTemp = m_rubyMaruSize;
		
		int baseMondaiTextSizeTemp = baseMondaiTextSize;
		int baseRubyTextSizeTemp = baseRubyTextSize;

		
		int upMarginTemp = upMargin;
		int leftMarginBaseTemp = leftMarginBase;

		// 下線のオフセット
		int redBerBottomBaseTemp = redBerBottomBase;


		// More than 7 characters switches every size, margin and offset to the smaller set.
		if(DataGlobal.mondaiLengthCount > 7){
			m_mondaiFontWidthTemp = m_mondaiFontWidth_8;
			m_mondaiFontAscentTemp = m_mondaiFontAscent_8;
			m_mondaiMaruSizeTemp = m_mondaiMaruSize_8;
			m_mondaiMaruAscentTemp = m_mondaiMaruAscent_8;
			m_rubyFontWidthTemp = m_rubyFontWidth_8;
			m_rubyMaruSizeTemp = m_rubyMaruSize_8;

			
			baseMondaiTextSizeTemp = baseMondaiTextSize_8;
			baseRubyTextSizeTemp = baseRubyTextSize_8;


			upMarginTemp = upMargin_8;
			leftMarginBaseTemp = leftMarginBase_8;

			redBerBottomBaseTemp = redBerBottomBase_8;
		}


		// 諸条件チェック
		if(quizStrDivTemp == null){
			// Nothing is drawn without a grid or without its question row.
			return;
		}
		
		if(quizStrDivTemp[1] == null){
			return;
		}
		

		// メイン・ループ
		{
			
			int leftTemp = 0;

			// 真ん中にもってくるため、先に問題の文字数から座標を算出する
			int allWidth = 0;
			// The first pass sums the column widths so the whole line can be centred. Each
			// column's width is the larger of two values: the reading width (UTF-16 length times
			// the reading char width) and the question width (code points times the question char
			// width). Example: reading "かんじ" at 40 gives 120 and question "漢字" at 100 gives 200,
			// so the column counts 200. With a total of 400 and centre 504, the line starts at x =
			// 304.
			for(int c = 0; c < quizStrDivTemp[1].length; c++){
				
				String moji0 = "";
				String moji1 = "";

				moji0 = quizStrDivTemp[0][c];
				moji1 = quizStrDivTemp[1][c];
				// A null question cell ends the row. Cells loaded by doUpdate are never null, so
				// all columns are then visited and empty ones add no width.
				if(moji1 == null){
					break;
				}	
				float _wk1 = ((float)moji0.length() * m_rubyFontWidthTemp);
				float _wk2 = ((float)moji1.codePointCount(0, quizStrDivTemp[1][c].length()) * m_mondaiFontWidthTemp);
				if(_wk1 > _wk2){
					allWidth += (int)_wk1;
				}else{
					allWidth += (int)_wk2;
				}
			}
			
			// まん中にもってくる
			leftTemp = leftMarginBaseTemp - (allWidth / 2);
	
			// 問題文の表示(行毎)
			for (int c = 0; c < quizStrDivTemp[1].length; c++)
			{
				String moji0 = "";
				String moji1 = "";

				moji0 = quizStrDivTemp[0][c];
				moji1 = quizStrDivTemp[1][c];
				if(moji1 == null){
					break;
				}

				// Baselines: the reading sits at the reading size plus the top margin, and the
				// question one question size lower; the underline goes below that by
				// redBerBottomBase.
				int yMondai = baseRubyTextSizeTemp + upMarginTemp;
				int yMondaiUnder = yMondai + baseMondaiTextSizeTemp;


				// ふりがな部（表示・下線）用
				int len0 = moji0.length();
				// 文字列幅
				float textWidth0 = len0 * m_rubyFontWidthTemp;

				// 問題文部（表示・下線・空白）用
				int len1 = moji1.codePointCount(0, quizStrDivTemp[1][c].length());
				// 文字列幅
				float textWidth1 = len1 * m_mondaiFontWidthTemp;

				
				// 比較して、大きいほうを全体の幅とする
				float checkWidth = 0f;
				// The wider width becomes the column's advance, so the next column starts after
				// it, as in the width pass.
				if(textWidth0 > textWidth1){
					checkWidth = textWidth0;
				}else{
					checkWidth = textWidth1;
				}

				float stWidth0 = 0f;
				float stWidth1 = 0f;

				// The narrower of the two strings is shifted right by half the difference, so both
				// are centred in the column. Example: widths 120 and 200 at x 304 put the reading
				// at 344 and the question at 304.
				if(textWidth0 > textWidth1){
					stWidth0 = (float)leftTemp;
					// 大きい方を基準に問題文を中央配置する
					stWidth1 = ((float)leftTemp) + (float)((textWidth0 - textWidth1) / 2f);
				}else{
					// ふりがなを中央配置する
					stWidth0 = ((float)leftTemp) + (float)((textWidth1 - textWidth0) / 2f);
					stWidth1 = (float)leftTemp;
				}


				// 答えの位置の表示
				if (c == DataGlobal.quizStrAnsIdx)
				{ // 答えが入る位置になった

					// With flag 0, the reading row is filled in one character at a time and the
					// question is shown whole and underlined. With any other value, the reading is
					// shown whole and the question row is filled in.
					if(DataGlobal.gameModeYomiKakiFlg  == 0){
						for(int i = 0; i < moji0.length(); i++){
							
							String str = moji0.substring(i, i + 1);
							
							// The checks for each character run in this order: positions before
							// quizAnsPos are drawn in black as answered; then, if passed, the rest
							// are drawn in red; then the current candidate is drawn in red at the
							// answer position; otherwise an empty circle is drawn.
							if (i < DataGlobal.quizAnsPos)
							{ // 答えの入る位置の手前の場合(正解が入っている）
								m_fontPaint.setColor(Color.BLACK);
								m_fontPaint.setTextSize(baseRubyTextSizeTemp);
								canvas.drawText(str, stWidth0, yMondai, m_fontPaint);

							}else if (DataGlobal.quizPassCnt > 0) { // パスした場合
								m_fontPaint.setColor(Color.RED);
								m_fontPaint.setTextSize(baseRubyTextSizeTemp);
								// パスの場合は表示する文字を正解文字にする
								canvas.drawText(str, stWidth0, yMondai, m_fontPaint);
							}else if (i == DataGlobal.quizAnsPos && DataGlobal.quizStrKouho.length() > 0) { // 入力候補の表示
								m_fontPaint.setColor(Color.RED);
								m_fontPaint.setTextSize(baseRubyTextSizeTemp);
								canvas.drawText(DataGlobal.quizStrKouho, stWidth0, yMondai, m_fontPaint);
							}else{
								m_fontPaint.setColor(Color.BLACK);
								m_fontPaint.setTextSize(m_rubyMaruSizeTemp);
								// The circle uses a different typeface, so the paint is set back
								// to the normal one right after, because later draws depend on it.
								m_fontPaint.setTypeface(DataGlobal.UtrilloProM_rot_line);
								canvas.drawText("○", stWidth0, yMondai, m_fontPaint);
								m_fontPaint.setTypeface(DataGlobal.IPAX0208Gothic);
							}
							// Each position advances by the fixed reading char width, not by the
							// drawn glyph's own width.
							stWidth0 += m_rubyFontWidthTemp;
						}
						// 問題文の表示
						m_fontPaint.setColor(Color.BLACK);
						m_fontPaint.setTextSize(baseMondaiTextSizeTemp);
						canvas.drawText(moji1, stWidth1, yMondai + baseMondaiTextSizeTemp, m_fontPaint);

						// 問題文の下に下線を表示
						m_fontPaint.setColor(Color.RED);
						m_fontPaint.setTextSize(baseMondaiTextSizeTemp);
						m_fontPaint.setTypeface(DataGlobal.UtrilloProM_rot_line);
						// The underline glyph is drawn at the question's start x in the alternate
						// typeface, and then the typeface is restored.
						canvas.drawText(underLineString, stWidth1, yMondaiUnder + redBerBottomBaseTemp, m_fontPaint);
						
						m_fontPaint.setTypeface(DataGlobal.IPAX0208Gothic);

					}else{
						// ふりがな読み方部

						m_fontPaint.setColor(Color.BLACK);
						m_fontPaint.setTextSize(baseRubyTextSizeTemp);
						canvas.drawText(moji0, stWidth0, yMondai, m_fontPaint);

						// 問題文の下に下線を表示
						m_fontPaint.setTypeface(DataGlobal.UtrilloProM_rot_line);
						m_fontPaint.setColor(Color.RED);
						m_fontPaint.setTextSize(baseMondaiTextSizeTemp);
						canvas.drawText(underLineString, stWidth1, yMondaiUnder + redBerBottomBaseTemp, m_fontPaint);
						m_fontPaint.setTypeface(DataGlobal.IPAX0208Gothic);

						
						
						
						// In this mode the question row is walked by code point, so a character
						// outside the BMP counts as one position.
						for(int i = 0; i < moji1.codePointCount(0, quizStrDivTemp[1][c].length()); i++){
							// サロゲートペアを含む場合は2文字分を切り出す
							String str = "";
							// For every char, the i-th code point is cut out again, so str ends up
							// holding the whole code point, including a surrogate pair; the catch
							// lets the draw go on with str keeping its last value.
							char[] csl = moji1.toCharArray();
							for (char c0 : csl) {
								if ((Character.isHighSurrogate(c0)) || (Character.isLowSurrogate(c0))) {
									int start = moji1.offsetByCodePoints(0, i);
									int end = moji1.offsetByCodePoints(start, 1);
									try{
										str = moji1.substring(start, end);
										
									}catch(Exception e){
										// 境界外対策
									}
								}else{
									str = moji1.substring(moji1.offsetByCodePoints(0, i), moji1.offsetByCodePoints(0, i + 1));
								}
							}


							if (i < DataGlobal.quizAnsPos)
							{ // 答えの入る位置の手前の場合(正解が入っている）
								m_fontPaint.setColor(Color.BLACK);
								m_fontPaint.setTextSize(baseMondaiTextSizeTemp);
								canvas.drawText(str, stWidth1, yMondai + baseMondaiTextSizeTemp, m_fontPaint);

							}else if (DataGlobal.quizPassCnt > 0) { // パスした場合
									m_fontPaint.setColor(Color.RED);
									m_fontPaint.setTextSize(baseMondaiTextSizeTemp);
									canvas.drawText(str, stWidth1, yMondai + baseMondaiTextSizeTemp, m_fontPaint);
							}else if (i == DataGlobal.quizAnsPos && DataGlobal.quizStrKouho.length() > 0) { // 入力候補の表示
								m_fontPaint.setColor(Color.RED);
								m_fontPaint.setTextSize(baseMondaiTextSizeTemp);
								canvas.drawText(DataGlobal.quizStrKouho, stWidth1, yMondai + baseMondaiTextSizeTemp, m_fontPaint);
							}else{
								m_fontPaint.setColor(Color.BLACK);
								m_fontPaint.setTextSize(m_mondaiMaruSizeTemp);
								m_fontPaint.setTypeface(DataGlobal.UtrilloProM_rot_line);

								// Both ascents are negative; the circle's baseline is moved by
								// half the difference between the question ascent and the circle
								// ascent.
								canvas.drawText("○", stWidth1, yMondai + baseMondaiTextSizeTemp + ((m_mondaiFontAscentTemp - m_mondaiMaruAscentTemp) / 2), m_fontPaint);
								m_fontPaint.setTypeface(DataGlobal.IPAX0208Gothic);
							}
							
							stWidth1 += m_mondaiFontWidthTemp;
						}
					}
				}
				else
				{ // 正解部分の表示
					// Non-answer columns draw both rows whole, in black, with the normal typeface.
					m_fontPaint.setTypeface(DataGlobal.IPAX0208Gothic);
					// ふりがな（上）
					m_fontPaint.setColor(Color.BLACK);
					m_fontPaint.setTextSize(baseRubyTextSizeTemp);
					canvas.drawText(moji0, stWidth0, yMondai, m_fontPaint);
					// 問題文（下）
					m_fontPaint.setTextSize(baseMondaiTextSizeTemp);
					canvas.drawText(moji1, stWidth1, yMondai + baseMondaiTextSizeTemp, m_fontPaint);
				}

				// つぎの表示の開始位置を算出
				leftTemp = (int)(leftTemp + checkWidth);

			}

		}


	}

	// 問題文のデータを再表示
	public void doUpdate(){
		// Returns without redrawing until init has set the activity.
		if(m_activity == null){
			return;
		}
	
		// 問題文データを読み込む
		if(DataGlobal.quizStrDiv == null){
			// The grid is loaded only when DataGlobal holds none, so an existing grid is kept as
			// is.
			SharedPreferences prefs = m_activity.getSharedPreferences("activtoactivto",
					Activity.MODE_PRIVATE);
			String save_quizStrDiv = "";

			DataGlobal.quizStrDiv = new String[MAX_LINES][MAX_FIGURES];
			
			for(int i = 0; i < MAX_LINES; i++){
				String kii = String.valueOf(i);
				for(int j = 0; j < MAX_FIGURES ; j++){
					String idx = kii + String.valueOf(j);
					// Keys join the row digit and the column digit, so row 1 column 3 reads
					// "save_quizStrDiv13"; a missing key gives an empty string.
					save_quizStrDiv = prefs.getString("save_quizStrDiv" + idx, "");
					DataGlobal.quizStrDiv[i][j] = save_quizStrDiv;	
				}// for j
			}// for i
		}// if

		// 再表示
		this.invalidate();
	}
}
