/*
 * Holds init, license-authorization and cancel hooks whose bodies are all empty, so no call order
 * matters.
 */
package com.belmerel.nar02;

import android.app.Activity;

public class AlmlManager {

	//** 初期化(処理なし) **
	public void init(Activity activity){
	}
	//** ライセンス認証(処理なし)　戻り値：なし **
	public void licenseAuthorize(){
	}
	//** 認証処理の中断要求(処理なし) **
	public void destroy(){
	}
}
