/*
 * Reads display, device and environment properties from Android APIs into static DataGlobal fields
 * and persists a subset of them in SharedPreferences. widthAndHeight fills screen sizes and
 * density values by one API path from level 30 up and another below it, derives a density bucket
 * and then calls nip09Data, which maps width and that bucket to size codes and flags.
 * versionMmanufact records OS version, manufacturer and model checks, product type, tablet mode,
 * ringer state and the app's data directory. saveHW_VM writes, and loadHW_VM reads back, the same
 * twelve preference keys.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;

public class NpModelInfo
{
    //****************** 幅と高さの設定　　　***************************//
    public void widthAndHeight(Activity activity){

        Resources resources = activity.getResources(); // Resources オブジェクト
        Configuration config;
        config = resources.getConfiguration() ; // resource オブジェクトから config 情報取得

        DisplayMetrics dm;  //  ディスプレイ関連の情報
//********************************　API30以上の場合 （Android11以上　ディスプレイ情報取得）
        if(Build.VERSION.SDK_INT>=30){
            LogUtil.d("NP_DEVICE","NpDeviceInfo - デバイススクリーン情報取得 API30以降用 ********");

            WindowManager wm = activity.getWindowManager();
            WindowMetrics metrics = wm.getCurrentWindowMetrics();
            WindowMetrics wmmetrics = wm.getMaximumWindowMetrics();
            // Current window bounds give the window's own size, which can differ from the display
            // metrics stored below, for example in multi-window mode.
            DataGlobal.wmScreenWidth = metrics.getBounds().width();
            DataGlobal.wmScreenHeight = metrics.getBounds().height();

            dm = resources.getDisplayMetrics();
            Display display= activity.getDisplay();

            DataGlobal.screenWidth = dm.widthPixels;
            DataGlobal.screenHeight = dm.heightPixels;

            // No separate physical size is read on this path, so the real size copies the resource
            // display size.
            DataGlobal.realScreenWidth = DataGlobal.screenWidth;
            DataGlobal.realSscreenHeight = DataGlobal.screenHeight;

            // Scale is dpi over the 160 dpi baseline, e.g. 480 / 160 = 3.0; unlike scaledDensity
            // on the older path, it ignores the user's font scale.
            DataGlobal.s_displayScaledDensity  = config.densityDpi  / 160.0f;
            DataGlobal.s_densityDpi  = config.densityDpi;
            DataGlobal.displayScaledDensity = DataGlobal.s_displayScaledDensity ;
            DataGlobal.densityDpiSound = config.densityDpi;

        }else{
//********************************　API30未満の場合の処理 ******************************************

            WindowManager wm = (WindowManager)activity.getSystemService(Activity.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            dm = new DisplayMetrics();
            display.getMetrics(dm);

            Point size = new Point();
            display.getSize(size);

            DataGlobal.screenWidth = size.x;
            DataGlobal.screenHeight = size.y;
            DataGlobal.wmScreenWidth = DataGlobal.screenWidth;
            DataGlobal.wmScreenHeight = DataGlobal.screenHeight;

            LogUtil.d("NP", "DataGlobal.screenWidth : " + DataGlobal.screenWidth + " screenHeight:" + DataGlobal.screenHeight);
            LogUtil.d("NP","DisplayMetrics widthPixels: " + dm.widthPixels + " heightPixels:" + dm.heightPixels);
            //取得情報保持
            DataGlobal.dmScreenWidthPx = dm.widthPixels;
            DataGlobal.dmScreenHeightPx = dm.heightPixels;

            Point realsize = new Point(0, 0);
            display.getRealSize(realsize);
            DataGlobal.realScreenWidth = realsize.x;          //画面の幅
            DataGlobal.realSscreenHeight = realsize.y;        //画面の高さ


            // scaledDensity is density multiplied by the font scale, so 2.0 density with a 1.15
            // font scale gives 2.3, which changes how the bucket test below treats this device.
            DataGlobal.s_displayScaledDensity  = dm.scaledDensity;
            DataGlobal.s_densityDpi  = dm.densityDpi;
            DataGlobal.displayScaledDensity = dm.scaledDensity;
            DataGlobal.densityDpiSound = dm.densityDpi;

        } //******* API30未満　終了

        // 設定からの値を取得
        DataGlobal.textScale = Settings.System.getFloat(activity.getContentResolver(), Settings.System.FONT_SCALE, 1);

       //****************** 画面サイズごとの設定　　　****************************
        if(dm.densityDpi == 240){
            // densityDpi becomes a bucket: 120 maps to 0, 160 to 1 and 240 to 2, and other values
            // go by scale and dpi; e.g. 320 dpi from API 30 up has scale 2.0 and gets 3, 213 dpi
            // gets 2, and 480 dpi gets 3 and also sets sizeXHDPI480 because it exceeds 400.
            DataGlobal.densityDpi = 2;
        }else if(dm.densityDpi == 160){
            DataGlobal.densityDpi = 1;
        }else if(dm.densityDpi == 120){
            DataGlobal.densityDpi = 0;
        }else{
            if(DataGlobal.displayScaledDensity == 2.0){
                DataGlobal.densityDpi = 3;
            }else{
                if(dm.densityDpi < 250){
                    DataGlobal.densityDpi = 2;
                }else{
                    DataGlobal.densityDpi = 3;
                    if(dm.densityDpi > 400){
                        // sizeXHDPI480 is only ever set to true, never cleared, so a true value
                        // from an earlier call stays.
                        DataGlobal.sizeXHDPI480 = true;
                    }
                }
            }
        }
        // nip09Data reads screenWidth and the bucket just computed, so it must stay after both
        // assignments.
        nip09Data();
        DataGlobal.landPort = 1;

    }  // widthAndHeight
    //****************************** バージョン　devece等の設定　　******************************************************************************************
    public void versionMmanufact(Activity activity){
        DataGlobal.vers = Build.VERSION.RELEASE;
        int sdkver = Build.VERSION.SDK_INT;

        String deviceName = Build.MANUFACTURER;
        if (deviceName.equals("Amazon")) {
            DataGlobal.amazon = true;
        }
        else {
            DataGlobal.amazon = false;
        }
        //**********************************************************
        String deviceNumber = Build.MODEL;
        // 特定機種の判定
        String[] globalTabName = new String[] { "MZ604", "SOT21", "SGP511", "SCT21", "SOT31" };
        // The flag is rewritten for each non-matching entry and the loop stops at the first match,
        // so it ends true only when the model equals one of the five names exactly.
        for (int i = 0; i < globalTabName.length; i++) {
            if (deviceNumber.equals(globalTabName[i])) {
                DataGlobal.MZ604 = true;
                break;
            }else{
                DataGlobal.MZ604 = false;
            }
        }
        // Android 6.0以降の Nexus7 対応
        DataGlobal.newNexus7 = false;
        if (deviceNumber.equals("Nexus 7")) {
            if (sdkver >= 23) {
                DataGlobal.newNexus7 = true;
            }
        }

        //***********************  プロダクト種別取得 */
        if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppFree) {
            DataGlobal.mIsProductTypeFree = true;
        }
        else {
            DataGlobal.mIsProductTypeFree = false;
        }
        if (NpSysInfo.getSysInfoFlavor() == NpSysInfo.EnSysInfoProductType.eProductAppAmzFree) {
            DataGlobal.mIsProductTypeAmazonFree = true;
        }
        else {
            DataGlobal.mIsProductTypeAmazonFree = false;
        }
        DataGlobal.setAppTypeValue();

//******************************* 7インチを超える場合タブレット扱いとしている
        DataGlobal.isTabletMode = false;	//端末種別
        // screenInch is not computed in this class, so it must already hold the screen diagonal
        // before this method runs; exactly 7.0 still counts as phone mode.
        if(DataGlobal.screenInch > 7.0){
            DataGlobal.isTabletMode = true;
        }
        //au_flag 判定用
        if(DataGlobal.isTabletMode && DataGlobal.NORMAL_AU_FREE == 1)
        {
            // au_tab is only ever set to true here, so a true value from loadHW_VM or an earlier
            // call persists.
            DataGlobal.au_tab = true;
        }

        //************ サウンド  **************************
        AudioManager audioManager = (AudioManager)activity.getSystemService(Activity.AUDIO_SERVICE);
        // Normal mode turns the ringer flag on, silent and vibrate turn it off, and any other
        // value leaves it unchanged.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                DataGlobal.ringer_ON = true;
                break;
            case AudioManager.RINGER_MODE_SILENT:
                DataGlobal.ringer_ON = false;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                DataGlobal.ringer_ON = false;
                break;
        }
        //************** ファイルパス情報取得  **************************************************************
        DataGlobal.pathName = activity.getFilesDir().getPath();
        //末端の「/files」の削除
        String pathName = DataGlobal.pathName;
        // A trailing "/files" is cut off so pathName holds the parent of the files directory, e.g.
        // "/a/b/files" becomes "/a/b"; a path of six characters or fewer is kept as is.
        int fileSize = DataGlobal.pathName.length();
        if (fileSize > 6) {
            try {
                if ("/files".equals(DataGlobal.pathName.substring(fileSize - 6, fileSize))) {
                    DataGlobal.pathName = pathName.substring(0, fileSize-6);
                }
            } catch (Exception e) { }
        }
    }//********************************versionMmanufact******************************************************************************************

    //***************** サイズ・密度情報設定デバイス差異情報 ****************
    public void nip09Data()
    {
        // Both size codes start at 0, so a width not matched below, such as 480, keeps code 0.
        DataGlobal.screenSizeH = 0;      //画面のサイズ
        DataGlobal.screenSizeV = 0;      //画面のサイズ
        if(DataGlobal.screenWidth == 240){
            DataGlobal.screenSizeH = 1;
        }else if(DataGlobal.screenWidth == 320){
            DataGlobal.screenSizeH = 2;
        }else if(DataGlobal.screenWidth > 640){
            // Wide screens split by bucket: 800 wide at bucket 1 gives 5 for both codes, 1080 wide
            // at bucket 3 gives horizontal code 4 and sets sizeXHDPI, and bucket 0 leaves 0.
            if(DataGlobal.screenWidth >= 800 && DataGlobal.densityDpi == 1){
                DataGlobal.screenSizeH = 5;
                DataGlobal.screenSizeV = 5;
            }else{
                if(DataGlobal.densityDpi == 3){
                    DataGlobal.screenSizeH = 4;
                    DataGlobal.sizeXHDPI = true;
                }else if(DataGlobal.densityDpi == 2){
                    DataGlobal.screenSizeH = 4;
                    // This tablet flag needs width of at least 1100, height above 1500 and scale
                    // of at least 1.5, e.g. 1200 by 1920 at scale 1.5.
                    if((DataGlobal.screenWidth >= 1100) && (DataGlobal.screenHeight > 1500) && (DataGlobal.displayScaledDensity >= 1.5)){
                        DataGlobal.sizeXXHDPItab = true;
                    }
                }
            }
        }
        // This runs after the chain above and overrides it; 640 is not above 640, so that chain
        // leaves this size at code 0.
        if(DataGlobal.screenWidth == 640 && DataGlobal.screenHeight == 960){
            DataGlobal.screenSizeH = 3;
        }
        // A second route to the tablet flag, e.g. 1600 by 2560 at bucket 3 with scale 2.0; neither
        // this test nor the earlier one ever clears it.
        if((DataGlobal.screenWidth > 1000) && (DataGlobal.screenHeight > 2000) && (DataGlobal.densityDpi == 3)&&(DataGlobal.displayScaledDensity <= 2.0)){
            DataGlobal.sizeXXHDPItab = true;
        }
    }    // nip09Data
    //****************** データ保持　汎用 *********************************
    //保持データ　-> 　DataGlobal. の　landPort　vers　amazon　MZ604 screenWidth screenHeight realScreenWidth realSscreenHeight displayScaledDensity densityDpiSound isTabletMode au_tab
    public void saveHW_VM(Activity aactivity){
        //アクティビティ間の保存
        SharedPreferences pref2 = aactivity.getSharedPreferences("activtoactivto", Activity.MODE_PRIVATE);
        final SharedPreferences.Editor error2 = pref2.edit();

        error2.putInt("landport",DataGlobal.landPort);

        // Sizes and densityDpiSound are written as floats, so loadHW_VM must read them with
        // getFloat, and each key name here must match the one it reads.
        error2.putFloat("screen_width",DataGlobal.screenWidth);
        error2.putFloat("screen_height",DataGlobal.screenHeight);
        error2.putFloat("real_screen_width",DataGlobal.realScreenWidth);
        error2.putFloat("real_screen_height",DataGlobal.realSscreenHeight);
        error2.putFloat("displayscaleddensity",DataGlobal.displayScaledDensity);
        error2.putFloat("densitydpi",DataGlobal.densityDpiSound);

        error2.putBoolean("istabletmode", DataGlobal.isTabletMode);
        error2.putBoolean("au_tab", DataGlobal.au_tab);

        error2.putString("vers",DataGlobal.vers);

        error2.putBoolean("amazon", DataGlobal.amazon);
        error2.putBoolean("mz604", DataGlobal.MZ604);

        // commit writes synchronously and returns whether it succeeded; that result is ignored,
        // and the thread then sleeps 100 ms before returning.
        error2.commit();
        try {
            Thread.sleep(100);
        } catch (Exception e) { }
    }//*********************************** saveData  ************************

    public void loadHW_VM(Activity aactivity){
        SharedPreferences error3 = aactivity.getSharedPreferences("activtoactivto", Activity.MODE_PRIVATE);
        try {
            // Defaults apply when a key is absent, as before the first save: 480 by 800 pixels,
            // scale 1.0 and 240 dpi.
            DataGlobal.landPort = error3.getInt("landport", 1);
            DataGlobal.vers  = error3.getString("vers", "");
            DataGlobal.screenWidth = error3.getFloat("screen_width", 480);
            DataGlobal.screenHeight = error3.getFloat("screen_height", 800);
            DataGlobal.realScreenWidth = error3.getFloat("real_screen_width", 480);
            DataGlobal.realSscreenHeight = error3.getFloat("real_screen_height", 800);
            DataGlobal.amazon = error3.getBoolean("amazon", false);

            DataGlobal.displayScaledDensity = error3.getFloat("displayscaleddensity", 1.0F);
            // saveHW_VM で float として保存している
            DataGlobal.densityDpiSound = (int) error3.getFloat("densitydpi", 240);

            DataGlobal.isTabletMode = error3.getBoolean("istabletmode", false);

            DataGlobal.au_tab = error3.getBoolean("au_tab", false);

            DataGlobal.MZ604 = error3.getBoolean("mz604", false);
            DataGlobal.loadPrefOK = true;
        } catch (Exception e) {
            // A read that throws, such as a key stored with a different type, leaves the fields
            // assigned before it in place, marks loading as failed and sets gameExitFlg.
            DataGlobal.loadPrefOK = false;
            DataGlobal.gameExitFlg = true;
          }
    }   //************************ loadData   **************


}
