/*
 * Holds a fixed buffer of LICENSE_LEN (240) bytes for license data.
 */
package corp.pux.license;

public class LicenseInfo {
	public final static int LICENSE_LEN = 240;
	// ライセンスデータをここに設定する
	public final static byte[] LICENSE_INFO = new byte[LICENSE_LEN];

}
