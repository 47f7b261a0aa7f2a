package com.belmerel.nar02;

/**
 * Log出力用クラス<br>
 * 出力は行わない
 */
public class LogUtil {
	
	/**
	 * ログ出力用メソッド
	 * @param TAG_DEBUG TAG
	 * @param content 内容(String型)
	 */
	public static final void d( String TAG_DEBUG, String content ){
	}

	/**
	 * エラーログ出力用メソッド
	 * @param TAG TAG
	 * @param content 内容(String型)
	 * @param tr Throwable
	 */
	public static final void e( String TAG, String content, Throwable tr ){
	}
}
