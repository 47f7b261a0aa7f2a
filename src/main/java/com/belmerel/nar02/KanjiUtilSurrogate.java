/*
 * Converts a code point into text for a question character, checks whether the monospace font
 * draws it at the 24-unit text size, and records supplementary characters that pass in the shared
 * DataGlobal slots. surrogateDecisionInit must run first: it allocates 32 flag and string slots
 * and clears them to 0 and empty. surrogateDecision splits the code into a UTF-16 pair and returns
 * either a fixed literal character, for a real pair, or the single BMP character. It leaves its
 * verdict in the public fontOk field, which every call resets.
 */
package com.belmerel.nar02;

import android.graphics.Paint;
import android.graphics.Typeface;

///////////////////////////////////////////////////////////////////////////////////////////////////
/**
 * サロゲートペア判定処理クラス
 */
public class KanjiUtilSurrogate {

	///////////////////////////////////////////////////////////////////////
	// サロゲートペア判定処理用メソッド
	///////////////////////////////////////////////////////////////////////
	
	// サロゲートペア判定fontOK処理用フラグ
	public boolean fontOk = true;
	
	/**
	 * サロゲートペア判定処理の初期化
	 * 
	 */
	public void surrogateDecisionInit(){
		DataGlobal.surrogateStringFlg = new int[32];
		DataGlobal.surrogateStringCharacter = new String[32];
		for(int i = 0;i < DataGlobal.surrogateStringFlg.length;i++){
			DataGlobal.surrogateStringFlg[i] = 0;
			DataGlobal.surrogateStringCharacter[i] = "";
		}
	}
	
	/**
	 * サロゲートペア判定処理
	 * @param index 問題の文字数
	 * @param Code  問題の文字コード
	 */
	public String surrogateDecision(int index,int Code){
		
		String xzz = "";
		// 判定変数の初期化
		String xArray = "";
		int surrogatePairFlg = 0;
		// エラー確認フラグ
		fontOk = true;
		
		// This is the standard UTF-16 split. For Code 0x20B9F: 68447 / 1024 = 66, so the high unit
		// is 55296 + 66 = 0xD842; 68447 % 1024 = 863, so the low unit is 56320 + 863 = 0xDF9F.
		int poi = Code - 65536;
		poi = (poi / 1024);
		double hs = Math.floor(poi);
		hs = hs + 55296;
		poi = (Code - 65536) % 1024;
		poi = poi + 56320;
		String hss = String.valueOf((char)hs);
		String lss = String.valueOf((char)poi);
		String xa = hss + lss;
		xzz = xzz + xa;
		
		// 文字列を配列に入れる
		int xLength = xzz.length();
		int pointcount = xzz.codePointCount(0, xzz.length());

		// Only a code of 65536 or more gives a valid pair. For a smaller code, the negative
		// quotient and remainder give units that do not pair, so pointcount is 2 and the else
		// branch runs. There the char cast wraps modulo 65536, so Code - 65536 turns back into
		// Code itself; 12354 stays 12354.
		if(xLength == 2 && pointcount == 1){
			surrogatePairFlg = 1;
			xArray = "左";
		}
		else{
			xArray = String.valueOf((char)(Code - 65536));
		}
		
		// 文字の幅を測る
		float widths[] = new float[2];
		float widthsT[] = new float[2];
		
		Typeface font;
		Paint paint = new Paint();
		int mTextSize = 24;
		paint.setTextSize(mTextSize);

		if(surrogatePairFlg == 1){
			font = Typeface.MONOSPACE;
			paint.setTypeface(font);
			
			try{
				paint.getTextWidths(xzz, widths);
			}
			catch(Exception e){
				int y = 20;
				widthsT[0] = y;
			}

			if(widthsT[0] == mTextSize){
				font = Typeface.MONOSPACE;
				paint.setTypeface(font);
				try{
					paint.getTextWidths(xzz, widthsT);
				}
				catch(Exception e){
					int y = 20;
					widthsT[0] = y;
				}
			}
		}
		else{
			font = Typeface.MONOSPACE;
			paint.setTypeface(font);
			
			try{
				paint.getTextWidths(xArray, widths);
			}
			catch(Exception e){
				int y = 20;
				widthsT[0] = y;
			}

			if(widthsT[0] == mTextSize){
				font = Typeface.MONOSPACE;
				paint.setTypeface(font);
				try{
					paint.getTextWidths(xArray, widthsT);
				}
				catch(Exception e){
					int y = 20;
					widthsT[0] = y;
				}
			}
		}
		
		// 文字列が崩れているか判定
		if( widthsT[0] != mTextSize ){
			fontOk = false;
		}
		// fontOk ends true only when the first width measured into widths equals the 24 text size,
		// or when the returned string is 々, which only the non-pair branch can return.
		if( widths[0] == mTextSize ){
			fontOk = true;
		}
		// 々チェック
		if( xArray.matches("々") ){
			fontOk = true;
		}
		if(fontOk == true && xLength == 2 && pointcount == 1){
			// index must fall within the 32 slots made by surrogateDecisionInit. Only passing
			// pairs set flag 1 and store their two-unit string; other indexes keep what earlier
			// calls left.
			DataGlobal.surrogateStringFlg[index] = 1;
			DataGlobal.surrogateStringCharacter[index] = xzz;
		}
		
		
		return xArray;
		
	}
	
	
}
