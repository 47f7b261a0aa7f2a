/*
 * Reports which product flavor the build is and converts the device API level to an Android
 * release string. getSysInfoFlavor is fixed to the free type, so every caller of it and of
 * isProductFreeVersion sees a free build.
 */
package com.belmerel.nar02;

import android.os.Build;

public class NpSysInfo {
	
	// ----------------------------------------------------
	// Version define
	// ----------------------------------------------------
	private static final String SETTING_FLAVOR_PRO = "proVersion";
	private static final String SETTING_FLAVOR_FREE = "freeVersion";
	private static final String SETTING_FLAVOR_AU = "auVersion";
	private static final String SETTING_FLAVOR_AMAZON = "amaVersion";
	private static final String SETTING_FLAVOR_AMAZON_FREE = "amafreeVersion";
	
	public static EnSysInfoProductType getSysInfoFlavor()
	{
		EnSysInfoProductType ret = NpSysInfo.EnSysInfoProductType.eProductAppFree;

	return ret;
	}
	
	// ----------------------------------------------------
	// functions:
	// ----------------------------------------------------
	public static boolean isProductFreeVersion()
	{
		boolean ret = false;
		
		// Both free flavors fall through to the same branch; every other value leaves ret false.
		switch ( getSysInfoFlavor() ) {
		case eProductAppFree:
		case eProductAppAmzFree:
			ret = true;
			break;
		}
		return ret;
	}
	
	public static String getSdkCode()
    {
        String sdkCode;
        int sdkInt = Build.VERSION.SDK_INT;

        // Levels sharing a release name map to the same string, such as 9 and 10 to "2.3"; levels
        // below 4 or above 30 fall to the default and return the bare number, e.g. 33 gives "33".
        switch (sdkInt) {
            case 4:  sdkCode = "1.6"; break;
            case 5:  sdkCode = "2.0"; break;    //2.0もコード同じ
            case 6:  sdkCode = "2.0"; break;    //2.0もコード同じ
            case 7:  sdkCode = "2.1"; break;
            case 8:  sdkCode = "2.2"; break;
            case 9:  sdkCode = "2.3"; break;
            case 10: sdkCode = "2.3"; break;    //2.3もコード同じ
            case 11: sdkCode = "3.0"; break;
            case 12: sdkCode = "3.1"; break;
            case 13: sdkCode = "3.2"; break;
            case 14: sdkCode = "4.0"; break;
            case 15: sdkCode = "4.0.3"; break;
            case 16: sdkCode = "4.1"; break;
            case 17: sdkCode = "4.2"; break;
            case 18: sdkCode = "4.3"; break;
            case 19: sdkCode = "4.4"; break;
            case 20: sdkCode = "4.4"; break;
            case 21: sdkCode = "5.0"; break;
            case 22: sdkCode = "5.1"; break;
            case 23: sdkCode = "6.0"; break;
            case 24: sdkCode = "7.0"; break;
            case 25: sdkCode = "7.1"; break;
            case 26: sdkCode = "8.0"; break;
            case 27: sdkCode = "8.1"; break;
            case 28: sdkCode = "9"; break;
            case 29: sdkCode = "10"; break;
            case 30: sdkCode = "11"; break;

            default: sdkCode = String.valueOf(Build.VERSION.SDK_INT);break;
        }

        return sdkCode;
    }
	/**
	 * Product flavors that getSysInfoFlavor can report; isProductFreeVersion treats two of them as
	 * free.
	 */
	public static enum EnSysInfoProductType {
		eProductAppPro,			///< 製品型
		eProductAppFree,		///< フリー型
		eProductAppAu,			///< au 型
		eProductAppAmz,			///< Amazon型（Pro）
		eProductAppAmzFree,		///< Amazon型（Free）
	}

}
