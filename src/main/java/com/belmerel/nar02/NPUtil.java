/*
 * Static helpers: a SHA-1 hex digest of a string, plus a check for Android lock task mode and a
 * way to leave it.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.security.MessageDigest;

public class NPUtil {
	public static final void debugPrint( String str ){
	}

	///////////////////////////////////////////////////////////////////////
	/**
	 * SHA-1ハッシュ化処理用メソッド
	 * @param hash_base:hash base val
	 * @return 16進文字列（失敗時は空文字列）
	 */
	public static final String sha1(String hash_base){
		String sha1 = "";
		try{
			MessageDigest crypt = MessageDigest.getInstance("SHA-1");
			crypt.reset();
			// getBytes uses the platform default charset, so non-ASCII text can hash differently
			// under another charset. A null input throws here and ends as the empty string.
			crypt.update(hash_base.getBytes());
			byte[] bytes = crypt.digest();
			StringBuffer hexString = new StringBuffer();
			for(int i=0;i<bytes.length;i++){
				// Each byte becomes two lowercase hex digits, high nibble then low, masked after
				// the shift so negative bytes work: -1 gives ff and 10 gives 0a, making a
				// 40-character digest.
				hexString.append(Integer.toHexString((bytes[i] >> 4) & 0x0F));
				hexString.append(Integer.toHexString(0x0F & bytes[i]));
			}
			sha1 = new String(hexString);
		}
		catch(Exception e){
		}
		return(sha1);
	}

	/*
	 * アプリがロックされているかチェックする
	 * @return true:ロックされている
	 */
	public static boolean isApplicationLocked( Context context ){
		boolean isLocked = false;
		// Below API 21 this returns false. API 21 and 22 use isInLockTaskMode; 23 and later
		// compare the lock state with LOCK_TASK_MODE_NONE.
		if (Build.VERSION.SDK_INT >= 23) {
			// Android6.0以降の場合にチェック
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			LogUtil.d("NP4", "LockMode:" + activityManager.getLockTaskModeState());
			isLocked = (activityManager.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE);
		} else if (Build.VERSION.SDK_INT >= 21) {
			// Android5.0以降の場合にチェック
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			isLocked = activityManager.isInLockTaskMode();
		}
		return isLocked;
	}

	/*
	 * アプリに対するロックを解除する
	 */
	public static void stopApplicationLocked( Activity activity ){
		// A locked result already implies API 21 or later, where stopLockTask exists.
		if( isApplicationLocked( activity ) && Build.VERSION.SDK_INT >= 21 ){
			activity.stopLockTask();
		}
	}
}
