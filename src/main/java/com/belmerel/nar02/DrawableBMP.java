/*
 * Wraps either one bitmap or a grid of tile bitmaps, each paired with a BitmapDrawable that does
 * the drawing. Static create methods build it four ways: a single image decoded from a resource
 * (optionally as a mutable copy), a blank single bitmap, a grid decoded from resource ids, or a
 * grid of blank ARGB_4444 tiles. Every create returns null on OutOfMemoryError. Tiles are stored
 * row-major as i + j*h_tilenum and drawn side by side, and the color, fill and alpha methods walk
 * that same grid, skipping empty slots.
 */
package com.belmerel.nar02;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;

public class DrawableBMP {
	
	// リソース用 ---
	public Resources resource;
	public int resource_id;
	
	// Bitmapオプション用　---
	public Bitmap.Config bmp_config;
	public boolean is_mutable;
	
	// タイル用 ---
	public boolean is_tilemode;
	/**
	 * Grid size in tiles; both are 1 in single-image mode, so the grid loops touch only slot 0.
	 */
	public int h_tilenum, v_tilenum;
	
	private Bitmap[]          bmp;
	private BitmapDrawable[]  bmp_draw;
	
	private ColorMatrix cm;
	private ColorMatrixColorFilter cmcf;
	
	/**
	 * In tile mode these are the size of one tile, not of the whole grid.
	 */
	public int width, height;

	/**
	 * Starts from an identity matrix, so the filter has no effect until setColor replaces it.
	 */
	private DrawableBMP(){
		cm = new ColorMatrix();
		cm.reset();
		
		cmcf = new ColorMatrixColorFilter(cm);
	}

	public static DrawableBMP create(Resources res, int res_id, Bitmap.Config config){
		return create(res, res_id, config, false);
	}
	
	public static DrawableBMP create(Resources res, int res_id, Bitmap.Config config, boolean is_mutable){
		DrawableBMP self = new DrawableBMP();
		
		try {
			self.bmp = new Bitmap[1];
			self.bmp_draw = new BitmapDrawable[1];

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = config;
			options.inPurgeable = true;
			
			Bitmap bmp_tmp = BitmapFactory.decodeResource(res, res_id, options);
			
			// A mutable bitmap is obtained by copying the decoded one and recycling the original,
			// which keeps only one copy alive.
			if(is_mutable) {
				self.bmp[0] = bmp_tmp.copy(config, true);
				bmp_tmp.recycle();
			} else {
				self.bmp[0] = bmp_tmp;
			}

			self.bmp_draw[0] = new BitmapDrawable(self.bmp[0]);
			
		} catch (OutOfMemoryError e) {
			return null;
		}
		
		// Only this factory records the resource, id and config; draw needs them to decode the
		// image again.
		self.resource      = res;
		self.resource_id   = res_id;
		self.bmp_config    = config;
		self.is_mutable    = is_mutable;
		
		self.is_tilemode   = false;
		self.width         = self.bmp[0].getWidth();
		self.height        = self.bmp[0].getHeight();
		self.h_tilenum     = 1;
		self.v_tilenum     = 1;
		
		return self;
	}
	
	
	public static DrawableBMP create(int width, int height, Bitmap.Config config) {
		DrawableBMP self = new DrawableBMP();
		if( config == null)
			config = Bitmap.Config.ARGB_8888;

		try {
			self.bmp = new Bitmap[1];
			self.bmp_draw = new BitmapDrawable[1];
			self.bmp[0] = Bitmap.createBitmap(width, height, config);
			self.bmp_draw[0] = new BitmapDrawable(self.bmp[0]);
		} catch (OutOfMemoryError e) {
			return null;
		}
		
		self.is_tilemode   = false;
		self.width         = width;
		self.height        = height;
		self.h_tilenum     = 1;
		self.v_tilenum     = 1;

		return self;
	}
	
	public static DrawableBMP create(Resources res, int[] res_id, int tile_width, int tile_height, int h_num, int v_num) {
		
		int tile_num = h_num * v_num;

		// The id array must hold exactly one id per tile; for example, a 3 by 2 grid needs 6 ids.
		if(res_id.length != tile_num) {
			return null;
		}

		DrawableBMP self = new DrawableBMP();

		try {
			self.bmp = new Bitmap[tile_num];
			self.bmp_draw = new BitmapDrawable[tile_num];
			
			for(int i =0; i < tile_num; i++) {
				self.bmp[i] = BitmapFactory.decodeResource(res, res_id[i]);
				self.bmp_draw[i] = new BitmapDrawable(self.bmp[i]);
			}
		} catch (OutOfMemoryError e) {
			return null;
		}
		
		self.is_tilemode = true;
		self.width       = tile_width;
		self.height      = tile_height;
		self.h_tilenum   = h_num;
		self.v_tilenum   = v_num;

		return self;
	}
	
	/**
	 * @param tile_flag 0以外のときのみ生成 (nullなら全タイル生成)
	 */
	public static DrawableBMP create(int tile_width, int tile_height, int tile_h_num, int tile_v_num, byte[] tile_flag) {
		
		int num = tile_h_num * tile_v_num;
		DrawableBMP self = new DrawableBMP();

		try {
			self.bmp = new Bitmap[num];
			self.bmp_draw = new BitmapDrawable[num];
			
			for(int i =0; i < num; i++) {
				// Slots whose flag is 0 stay null, and every loop over the grid skips them.
				if(tile_flag != null && tile_flag[i] == 0 ) continue;
				self.bmp[i] = Bitmap.createBitmap(tile_width, tile_height,
						                          Bitmap.Config.ARGB_4444);
				self.bmp_draw[i] = new BitmapDrawable(self.bmp[i]);
			}
		} catch (OutOfMemoryError e) {
			return null;
		}
		
		self.is_tilemode = true;
		self.width       = tile_width;
		self.height      = tile_height;
		self.h_tilenum   = tile_h_num;
		self.v_tilenum   = tile_v_num;
		
		return self;
	}
	
	
	public void release(){
		
		for(int i = 0; i < bmp_draw.length; i++) {
			if(bmp_draw[i] == null) continue;
			bmp_draw[i].clearColorFilter();
			bmp_draw[i].setCallback(null);
			bmp_draw[i] = null;
		}
		
		for(int i = 0; i < bmp.length; i++) {
			if(bmp[i] == null) continue;
			bmp[i].recycle();
			bmp[i] = null;
		}
		
		resource = null;
	}
	
	
	public void draw(Canvas c, int x, int y){
		
		if(!is_tilemode){
			
			// A single image whose bitmap has been recycled is decoded again from the stored
			// resource before drawing. If memory runs out, the frame is skipped.
			if(bmp[0].isRecycled()){
				System.gc();
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = bmp_config;
					options.inPurgeable = true;

					Bitmap bmp_tmp = BitmapFactory.decodeResource(resource, resource_id, options);

					if(is_mutable) {
						bmp[0] = bmp_tmp.copy(bmp_config, true);
						bmp_tmp.recycle();
					} else {
						bmp[0] = bmp_tmp;
					}
					bmp_draw[0] = null;
					bmp_draw[0] = new BitmapDrawable(bmp[0]);
				} catch (OutOfMemoryError e) {
					return;
				}
				System.gc();
			}
			BitmapDrawable b = bmp_draw[0];
			b.setBounds(x, y, x + width, y + height);
			b.draw(c);
			
		} else {
			
			for(int j = 0; j < v_tilenum; j++)
				for(int i = 0; i < h_tilenum; i++){
					BitmapDrawable b = bmp_draw[i + j*h_tilenum];
					if(b == null) continue;
					// Tile (i, j) goes at an offset of width*i and height*j; with h_tilenum 3,
					// tile (1, 2) is slot 7, drawn at x+width, y+2*height.
					b.setBounds(x + width * i, y + height * j, x + width * (i+1), y + height * (j+1));
					b.draw(c);
				}
			
		}
	}
	
	public Bitmap getBitmap() {
		return bmp[0];
	}
	
	public Bitmap[] getBitmapArray() {
		return bmp;
	}
	
	/**
	 * いわゆるフィルターという奴
	 */
	public void setColor(float r, float g, float b) {
		cm.reset();
		// The 4 by 5 matrix is row-major, so indices 0, 6 and 12 scale red, green and blue while
		// alpha is kept. setColor(1, 0.5f, 0) halves green and removes blue.
		float[] cm_array = cm.getArray();
		cm_array[0]  = r;
		cm_array[6]  = g;
		cm_array[12] = b;
		
		cmcf = null;
		cmcf = new ColorMatrixColorFilter(cm);
		
		for(int j = 0; j < v_tilenum; j++)
			for(int i = 0; i < h_tilenum; i++){
				BitmapDrawable bd = bmp_draw[i + j*h_tilenum];
				if(bd == null) continue;
				bd.clearColorFilter();
				bd.setColorFilter(cmcf);
			}
		
		
	}
	
	public void clearColor() {
		for(int j = 0; j < v_tilenum; j++)
			for(int i = 0; i < h_tilenum; i++){
				BitmapDrawable b = bmp_draw[i + j*h_tilenum];
				if(b == null) continue;
				b.clearColorFilter();
			}
	}
	
	
	public void fillColor(int r, int g, int b) {
		for(int j = 0; j < v_tilenum; j++)
			for(int i = 0; i < h_tilenum; i++){
				Bitmap target = bmp[i + j*h_tilenum];
				if(target == null) continue;
				int xx, yy, xx_size, yy_size, lineoffset, xoffset, yoffset, step_y;
				xx_size = target.getWidth();
				// Pixels are processed in bands of 256 rows through one buffer of width*256 ints,
				// which limits memory per step.
				step_y = 256;
				yy_size = target.getHeight();
				xx = 0;
				lineoffset = xx_size * step_y;
				xoffset = xx;

				int[] input = new int[lineoffset];

				int max = (yy_size / step_y);
			L0:	for(int st = 0; st <= max; st++) {
					yoffset = st * step_y;
					yy = st + 1;
					// For height 600 the passes cover 256, 256 and then 600 % 256 = 88 rows. A
					// height that is an exact multiple of 256 ends with a pass of zero rows.
					if(yy * step_y > target.getHeight()) {
						// 端数分
						yy = target.getHeight() % step_y;
					} else {
						// 端数なし
						yy = step_y;
					}
					try {
						target.getPixels(input, 0, xx_size, xoffset, yoffset, xx_size, yy);

						for(int p = 0; p < input.length; p++) {
							try {
								// Fully transparent pixels are left alone. Others get the new RGB,
								// and the sign-extended shift still yields the original alpha byte
								// after argb shifts it back into place.
								input[p] = (input[p] & 0xff000000) == 0 ? input[p] : Color.argb(input[p] >> 24, r, g, b);
							} catch (OutOfMemoryError e) {
								continue L0;
							}
						}
						target.setPixels(input, 0, xx_size, xoffset, yoffset, xx_size, yy);
					} catch (OutOfMemoryError e) {
						continue L0;
					}
				}
				
				System.gc();
				
			}
	}

	
	/**
	 * Sets the drawable alpha (0 to 255) on every tile that exists.
	 */
	public void setAlpha(int alpha) {
		for(int j = 0; j < this.v_tilenum; j++)
			for(int i = 0; i < this.h_tilenum; i++){
				BitmapDrawable b = this.bmp_draw[i + j*h_tilenum];
				if(b == null) continue;
				b.setAlpha(alpha);
			}
	}
	
	
	
	
	

}
