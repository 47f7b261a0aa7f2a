/*
 * Draws vector pictures loaded by TraceSVG onto ARGB bitmaps: one large finished image, one scaled
 * image per part, and cumulative images for the sort rows. The constructor fixes the large size
 * from the screen width. setImage_bunkai_set reads the part count and computes buttonXY_5.
 * getImage_dummy_set scales with buttonXY_5, so it relies on that call having run first. The
 * canvas, width and height fields are overwritten by each drawing step rather than kept between
 * calls.
 */
package com.belmerel.nar02;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;

public class BitmapCreate {

	private Bitmap[] image_bunkai_set; //分解で使う(正解時)
	private Bitmap image_kansei; //完成図(正解時)


	private Bitmap[] image_bunkai_setbig; //分解で使う(ソートエリアの下:正解時)
	private Bitmap[] image_bunkai_dummy; //分解で使う(ソートエリアの下:ダミー)
	private Bitmap[] image_bunkai_dummy_set;

	private TraceSVG tsvg;
	private TraceSVG tsvg2;
	private TraceSVG tsvg3;


	private Context context;
	private int w_w;

	/**
	 * Side of the square finished image; for example, w = 1000 gives 363.0.
	 */
	private float set_big_size;
	/**
	 * Scale that makes a 130-pixel drawing fill set_big_size; 363 / 130 is about 2.79.
	 */
	private float questionPartsSvgScale;

	private Canvas canvas;
	private Matrix matrix2;
	private float width;
	private float height;
	private int x_off;
	private int y_off;

	private int x_off_big;
	private int y_off_big;

	private int kakusu;
	private int buttonXY_5;

	private static final int cBitmapSize = 130;

	public BitmapCreate(Context context, int i_w_w, int w) {

		this.context = context;

		this.w_w = i_w_w;
		// For example, w = 1000 gives 363.0.
		this.set_big_size = (float) (w * 0.363);
		this.questionPartsSvgScale = set_big_size / cBitmapSize;
	}

	public Bitmap[] getImage_bunkai_set() {
		return image_bunkai_set;
	}

	public Bitmap getImage_kansei() {
		return image_kansei;
	}

	public Bitmap[] getImage_bunkai_setbig() {
		return image_bunkai_setbig;
	}

	public Bitmap[] getImage_dummy() {
		return image_bunkai_dummy;
	}

	public void setImage_bunkai_set(String[] data_string) {

		//最大世代数（最大層）
		String kakushu_string = data_string[1].substring(0,data_string[1].length() - 1);
		// Drops the last character before parsing, so "5x" gives 5 parts; a non-numeric rest
		// throws NumberFormatException.
		kakusu = Integer.parseInt(kakushu_string);
		// For example, a window width w_w of 720 gives 144 - 24 = 120.
		buttonXY_5 = w_w / 5 - 24;

		//分解アニメ用の絵
		image_bunkai_set = new Bitmap[kakusu];
		image_bunkai_setbig = new Bitmap[kakusu];

		tsvg = new TraceSVG(questionPartsSvgScale);

		int code = data_string[0].charAt(0);
		tsvg.load(context.getResources(), (char) code, (char) code);

		//全体サイズ
		width = tsvg.getWidth();
		height = tsvg.getHeight();

		// マトリックス
		Matrix matrix = new Matrix();
		// Shrinks the finished image to 90%, so a 363-pixel square comes out at about 327.
		matrix.setScale(0.9f,0.9f);

		int bigSize = (int) set_big_size;

		Bitmap bitmap = Bitmap.createBitmap(bigSize, bigSize, Bitmap.Config.ARGB_8888);//Mutableにしないと、落ちる
		canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		//全体サイズ
		width = tsvg.getWidth();
		height = tsvg.getHeight();
		// Centres the drawing inside the square; this turns negative if the scaled drawing is
		// wider than set_big_size.
		x_off_big = (int)((set_big_size  - width) / 2);
		y_off_big = (int)((set_big_size -  height) / 2);

		canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
		// Passes 0 and kakusu + 1 as the range, wider than any single index the loop below uses,
		// and draws in gray.
		tsvg.draw(canvas , paint, x_off_big, y_off_big, 0, kakusu + 1,false);
		image_kansei = Bitmap.createBitmap(bitmap, 0, 0, bigSize, bigSize, matrix, true);

		//分解アニメ用の絵
		Bitmap bitmap2 = Bitmap.createBitmap(cBitmapSize, cBitmapSize, Bitmap.Config.ARGB_8888);//Mutableにしないと、落ちる
		paint.setColor(Color.BLACK);

		// Scale 1.0 keeps the drawing at the 130-pixel base size, with no set_big_size scaling.
		tsvg2 = new TraceSVG(1.0f);
		int code2 = data_string[0].charAt(0);
		tsvg2.load(context.getResources(), (char) code2, (char) code2);
		canvas = new Canvas(bitmap2);

		width = tsvg2.getWidth();
		height = tsvg2.getHeight();
		x_off = (int)((cBitmapSize - width) / 2);
		y_off = (int)((cBitmapSize -  height) / 2);

		// マトリックス
		matrix2 = new Matrix();
		// Shrinks 130 pixels by buttonXY_5 / 125; with 120, the factor is 0.96 and the output is
		// about 125 pixels.
		matrix2.setScale(buttonXY_5/125f, buttonXY_5/125f);

		for(int i=0; i<kakusu; i++){
			// Clears the canvas before each pass, so each bitmap holds only the drawing for index
			// i.
			canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
			paint.setColor(Color.BLACK);

			tsvg2.draw(canvas , paint, x_off, y_off,  i, i, false);
			// Copies the whole 130 by 130 bitmap2.
			image_bunkai_setbig[i] = Bitmap.createBitmap(bitmap2, 0,0, cBitmapSize, cBitmapSize, matrix2, true);
		} //for

		// メモリを解放する。
		bitmap2.recycle();


	}

	/**
	 * Builds one bitmap per row: the first character of sort[s][0] selects the drawing, and
	 * sort[s][1] without its last character gives how many indices to draw.
	 */
	public Bitmap[] getImage_dummy_set(String[][] sort) {

		image_bunkai_dummy_set = new Bitmap[sort.length];

		for (int s = 0; s < sort.length; s++) {

			tsvg3 = new TraceSVG(1.0f);
			int code = sort[s][0].charAt(0);
			String kansei = sort[s][1].substring(0, sort[s][1].length() - 1);
			int kansei_int;

			kansei_int = Integer.parseInt(kansei);
			tsvg3.load(context.getResources(), (char) code, (char) code);

			//全体サイズ
			width = tsvg3.getWidth();
			height = tsvg3.getHeight();

			// マトリックス
			Matrix matrix = new Matrix();
			matrix.setScale(buttonXY_5 / 125f, buttonXY_5 / 125f);

			Bitmap bitmap = Bitmap.createBitmap(cBitmapSize, cBitmapSize, Bitmap.Config.ARGB_8888);//Mutableにしないと、落ちる
			canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setAntiAlias(true);

			canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);

			int dummy_x_off = (int) ((cBitmapSize - width) / 2);
			int dummy_y_off = (int) ((cBitmapSize - height) / 2);

			// The canvas is not cleared between passes, so indices 0 through kansei_int - 1 pile
			// up into one image; for "3x", indices 0, 1 and 2 are drawn.
			for (int i = 0; i < kansei_int; i++) {
				tsvg3.draw(canvas, paint, dummy_x_off, dummy_y_off, i, i, false);
			} //for

			image_bunkai_dummy_set[s] = Bitmap.createBitmap(bitmap, 0, 0, cBitmapSize, cBitmapSize, matrix, true);
		}
		return image_bunkai_dummy_set;

	}

	//ビットマップ削除
	public void bitamap_release() {

		// Drops these references; image_bunkai_set and image_bunkai_dummy_set keep theirs.
		image_bunkai_setbig = null;
		image_kansei = null;
		tsvg = null;
		tsvg2 = null;
		tsvg3 = null;
	}

}
