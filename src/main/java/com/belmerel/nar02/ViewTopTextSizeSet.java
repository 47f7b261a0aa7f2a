/*
 * Measures how wide a fixed sample line of Japanese text renders at the comment text size.
 * onSizeChanged derives that size from the screen width and density and configures the paint. Each
 * onDraw then draws the sample and stores its measured width in DataGlobal.commentTextWidth, so it
 * needs onSizeChanged to have set the size first.
 */
package com.belmerel.nar02;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 文章の大きさを求める補助View
 */
public class ViewTopTextSizeSet extends View{

	private UtilCalculate mUtilCalculate;
	private Paint m_fontPaint = new Paint();		// fontパレット

	float commentTextSize;	// 文字の大きさ
	float cmmentWidth;		// 文字のWidth

	public ViewTopTextSizeSet(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);

		mUtilCalculate = new UtilCalculate();

		// The width given to the size calculation is the screen width minus 20 dp and two 12 dp
		// margins: density 3 and 1080 px give 1080 - 60 - 72 = 948.
		int tyuo2 = (int) (DataGlobal.displayScaledDensity * 12.0f);
		float width = (float) DataGlobal.screenWidth - DataGlobal.displayScaledDensity * 20.0f;
		cmmentWidth = width;
		commentTextSize = mUtilCalculate.textSizeCalculateComment(0, (int) (width - tyuo2 * 2), 19.0f);

		if (m_fontPaint == null) {
			m_fontPaint = new Paint();
		}
		m_fontPaint.setAntiAlias(false);										// 綺麗さ
		m_fontPaint.setTypeface(DataGlobal.IPAX0208Gothic);					// 書体設定
		m_fontPaint.setTextSize(commentTextSize);							// 文字の大きさ
		// Alpha is zero, so the drawn text is fully transparent; only its measured width is used.
		m_fontPaint.setColor(0x00FFFFFF);									// 画像文字の色
	}

	@Override
	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		try{
			String test_string = "あいうえおかきくけこさしすせそたちつて";

			// canvasに文字列を書き込む
			float y_line = 0;

			// 文字の表示
			canvas.drawText(test_string, 0, y_line, m_fontPaint);

			// ここで文章の長さを確認
			DataGlobal.commentTextWidth = m_fontPaint.measureText(test_string);
		}
		catch (Exception e) {
		}
	}

}
