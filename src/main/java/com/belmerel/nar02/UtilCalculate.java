/*
 * Computes sizes from DataGlobal screen metrics: text sizes from either opt/val or screen
 * width/val, and a matrix that scales and centres an image on the screen.
 */
package com.belmerel.nar02;

import android.graphics.Matrix;

public class UtilCalculate {

	/**
	 * Mode 0 truncates opt/val, mode 1 uses screen width/val, and any other mode uses 12. The
	 * result is then divided by density and textScale. Example: width 1080, val 20, density 2,
	 * textScale 1 gives 27.
	 */
	public int utcTextSizeCalculate(int mode,int opt,float val){
    	float wk;
        switch(mode){
        	case 0: wk=(int)(opt / val);break;
        	case 1: wk=DataGlobal.screenWidth / val;break;
        	default:wk=12;
        }
        return (int)( Math.floor( wk/DataGlobal.displayScaledDensity )/DataGlobal.textScale );
    }

	//ゲーム共通テキスト文字サイズ計算
    public static int stTextSizeCalculate(int mode,int opt,float val){
    	float wk;
        switch(mode){
        	case 0: wk=opt / val;break;
        	case 1: wk=DataGlobal.screenWidth / val;break;
        	default:wk=12;
        }
        return (int)( wk/DataGlobal.displayScaledDensity/DataGlobal.textScale );
    }

	/**
	 * Fits the image to screen width. If yb is set and the fitted height is short, it fits to
	 * height instead, with offset_x=1 as a flag. Example: screen 1080x1920 and image 540x800 give
	 * scale 2.4 and an x offset of -108.
	 */
	public Matrix setImageToDisplay(Matrix m,float img_xlen,float img_ylen,boolean yb,boolean ymc){
		float sw=DataGlobal.screenWidth,sh=DataGlobal.screenHeight;
		float et1=sw/img_xlen;
		int n2=(int)( img_ylen* et1 );
		int n1=(int)( img_xlen* et1 );
		int offset_y=0,offset_x=0;
		if((yb)&&(n2 < DataGlobal.screenHeight)){
			et1=sh/img_ylen;
			n2=(int)(img_ylen * et1);
			n1=(int)(img_xlen * et1);
			// fitted to the screen height
			offset_x=1;
		}
		if(ymc) {
		    if(offset_x==0) {
		    	offset_y=((int)DataGlobal.screenHeight-n2)/2;
		        offset_x=0;
		    }
			else {
				offset_y=0;
				offset_x=((int)DataGlobal.screenWidth-n1)/2;
			}
		}
		else offset_x=0;
		m.postScale(et1,et1);
		m.postTranslate(offset_x,offset_y);
		return m;
	}

    //問題文テキスト文字サイズ計算
    public int textSizeCalculateMondai(int mode,int opt,float val){
    	float wk;
        switch(mode){
        	case 0: wk=(int)(opt / val);break;
        	case 1: wk=DataGlobal.screenWidth / val;break;
        	default:wk=12;
        }
        return (int)(wk );
    }

    //コメントテキスト文字サイズ計算
    public int textSizeCalculateComment(int mode,int opt,float val){
        float ret,wk;

        switch(mode){
        		case 0: wk=(int)(opt / val);break;
        		case 1: wk=DataGlobal.screenWidth / val;break;
        		default:wk=12;
        }
        ret = (wk);
        ret = (float)Math.floor(ret);
        return (int)ret;
    }
}
