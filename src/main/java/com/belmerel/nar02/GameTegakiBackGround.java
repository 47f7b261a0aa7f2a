/*
 * A view that fills its whole area with a repeating background image. setBackGround picks the
 * image from groupIndex and DataGlobal.gameMode, scales it by the display density, and builds a
 * repeating shader into the paint. onDraw draws nothing until that has run. For example, density 2
 * turns a 100 by 100 image into a 200 by 200 tile.
 */
package com.belmerel.nar02;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class GameTegakiBackGround extends View{

	private Bitmap bmpSrc = null;
	private Bitmap bmpRsz;
	private Paint mPaint=null;
	
	private boolean drawOk=false;
	private final float baseWidth=800; // 参考表示サイズ
	
	
	public GameTegakiBackGround(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setBackGround(int  groupIndex){
		Resources res=this.getResources();
		Matrix matrix = new Matrix();
		float displayScale=DataGlobal.displayScaledDensity;
		// Densities below 1 are raised to 1, so the image is never shrunk.
		if (displayScale<1) displayScale=1;

		// 基準にする比率の作成
		matrix.postScale(displayScale ,displayScale);

		if (groupIndex==0) {
			switch (DataGlobal.gameMode) {
				case 0:
					bmpSrc = BitmapFactory.decodeResource(res, R.drawable.bg_yomitori_new);
					break;
				case 1:
					bmpSrc = BitmapFactory.decodeResource(res, R.drawable.bg_kakitori_new);
					break;
					
				case 2:
					bmpSrc = BitmapFactory.decodeResource(res, R.drawable.bg_sougou_new);
					break;
			}
		} else {
			bmpSrc = BitmapFactory.decodeResource(res, R.drawable.bg_quiz_new);  //クイズのときの背景
		}
		
		// Set before the scaling and shader below, which onDraw relies on through mPaint.
		drawOk=true;

		bmpRsz = Bitmap.createBitmap(
				bmpSrc, 0,0, bmpSrc.getWidth(),bmpSrc.getHeight(), 
				matrix, true);
		
		// REPEAT on both axes tiles the scaled bitmap across the view's full area.
		BitmapShader bmpShader = new BitmapShader(bmpRsz, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		mPaint = new Paint();
		
		mPaint.setShader(bmpShader);
		
	}
	

	public void release() {
		if (mPaint!=null) {
			try {
				mPaint.reset();
				mPaint=null;
			} catch (Exception e) {
			}
		}
		if (bmpSrc!=null) {
			try {
				bmpSrc.recycle();
				bmpSrc=null;
			} catch (Exception e) {
			}
		}
		if (bmpRsz!=null) {
			try {
				bmpRsz.recycle();
				bmpRsz=null;
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawOk){

			try {
				canvas.drawPaint(mPaint);
			} catch (Exception e) {
			}
		}
	}
}
