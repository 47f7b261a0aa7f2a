/*
 * Exposes the license-check result codes and calls, but every method returns a fixed value.
 * doCheck does nothing, getResult returns NOT_RESULT (0) because m_result is never changed, the
 * boolean queries return false and getSaveDeviceIdString returns an empty string.
 */
package com.belmerel.nar02;

import android.app.Activity;

public class LicenseManager {

	//ライセンス結果定数
	public static final int NOT_RESULT = 0;
	public static final int RESULT_LICENSED = 1;
	public static final int RESULT_NOT_LICENSED = 2;
	public static final int RESULT_LICENSED_OLD_KEY = 3;
	public static final int RESULT_ERROR = -1;
	public static final int RESULT_OTHER = 4;

	private int m_result = 0;

	public LicenseManager( Activity activity ){
	}
	
	public void release(){
	}
	
	public boolean isDialogFinished(){
		return false;
	}
	public boolean isHashCheckSuccess(){
		return false;
	}
	public int getResult(){
		return m_result;
	}

	public boolean isCheckResult(){
		return false;
	}
	
	public void doCheck( String basicKey ){
	}
	
	public String getSaveDeviceIdString(){
		return "";
	}
}
