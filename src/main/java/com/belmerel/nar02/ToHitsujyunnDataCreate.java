/*
 * Finds which of three companion apps is installed and launches one of them with a search word
 * through an explicit intent. checkInstalledNazoriApp checks for the ExtCallAppNewNazoriApp, then
 * the ExtCallAppNazoriProVersion, then the ExtCallAppNazoriFreeVersion package, and records the
 * first hit and its version code in static fields that getCallEnableAppType reads.
 * callNewHitsujunDataCreate starts only the ExtCallAppNewNazoriApp package, using
 * NewHitsujunSearchData values, or clears shared preferences when that package is absent.
 * dataCreate acts only while DataGlobal.toHitujyunn is set: it picks an app with its own check and
 * sends DataGlobal.searchWord using the extras that kind of app expects. isToHitsujyunnDataCreate
 * is true while either launch method runs.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ToHitsujyunnDataCreate
{
    /**
     * Written only by checkInstalledNazoriApp, so getCallEnableAppType returns null until that
     * method has run.
     */
    private static EnumCallNazoriApp callEnabledNazoriApp;
    /**
     * Not reset when no app is found, so it keeps the value from any earlier check.
     */
    private static int  appPackageVersionCode;                  //利用するAppVersionCode
    public boolean isToHitsujyunnDataCreate = false;
    public static EnumCallNazoriApp getCallEnableAppType() { return callEnabledNazoriApp; }

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // 搭載されているアプリで値の返却種類を切り替えるため事前チェック処理
    //
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    public static void checkInstalledNazoriApp(Context context)
    {
        // Each success returns at once, so the first installed package in the order newest, pro,
        // free wins. A missing package throws NameNotFoundException, whose stack trace is printed
        // before the next check runs.
        PackageInfo packageInfo;

        PackageManager pm = context.getPackageManager();

        // 初期値
        callEnabledNazoriApp = EnumCallNazoriApp.ExtCallNAzoriNoApp;

        // 新・筆順辞典
        try
        {
            packageInfo = pm.getPackageInfo("com.belmerel.nar15",PackageManager.GET_META_DATA);
            String packageVersionName = packageInfo.versionName;     // バージョン名
            LogUtil.d("NP", "InstalledPackage 新・筆順辞典:"+packageInfo.packageName);
            LogUtil.d("NP","PackageVersionName:"  +packageVersionName);
            // This stores the int versionCode, so the line logged as the long version code prints
            // the same value as the deprecated one.
            appPackageVersionCode = packageInfo.versionCode;                // バージョンコード
            LogUtil.d("NP","PackageLongVersionCode:" +appPackageVersionCode);
            LogUtil.d("NP","DeprecatedVersionCode:"  +packageInfo.versionCode);
            callEnabledNazoriApp = EnumCallNazoriApp.ExtCallAppNewNazoriApp;
            return;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        // 筆順辞典有償版
        try
        {
            packageInfo = pm.getPackageInfo("com.belmerel.nar04",PackageManager.GET_META_DATA);
            String packageVersionName = packageInfo.versionName;     // バージョン名
            LogUtil.d("NP", "InstalledPackage 筆順辞典有償版:"+packageInfo.packageName);
            LogUtil.d("NP","PackageVersionName:"  +packageVersionName);
            appPackageVersionCode = packageInfo.versionCode;            // バージョンコード
            LogUtil.d("NP","PackageLongVersionCode:" +appPackageVersionCode);
            LogUtil.d("NP","DeprecatedVersionCode:"  +packageInfo.versionCode);
            callEnabledNazoriApp = EnumCallNazoriApp.ExtCallAppNazoriProVersion;
            return;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        // 筆順辞典 Free
        try
        {
            packageInfo = pm.getPackageInfo("com.belmerel.nar04_f",PackageManager.GET_META_DATA);
            String packageVersionName = packageInfo.versionName;     // バージョン名
            LogUtil.d("NP", "InstalledPackage 筆順辞典Free版:"+packageInfo.packageName);
            LogUtil.d("NP","PackageVersionName:"  +packageVersionName);
            appPackageVersionCode = packageInfo.versionCode;                // バージョンコード
            LogUtil.d("NP","PackageLongVersionCode:" +appPackageVersionCode);
            LogUtil.d("NP","DeprecatedVersionCode:"  +packageInfo.versionCode);
            callEnabledNazoriApp = EnumCallNazoriApp.ExtCallAppNazoriFreeVersion;
            return;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    //**************************************************
    // 指定文字に対して新・筆順辞典アプリへアプリ間連携
    //**************************************************
    public void callNewHitsujunDataCreate (Activity activity)
    {
        // The flag is raised for the whole call, and both the launch branch and the clearing
        // branch fall through to the reset at the end.
        isToHitsujyunnDataCreate = true;

        boolean bRet = false;
        PackageManager pm = activity.getPackageManager();

        String packageName;
        packageName = activity.getPackageName();		// パッケージ名

        String SearchWord = "";
        String SearchWordFocusIndex = "";

        // 選択された候補の文字を筆順辞典へ送る
        SearchWord = NewHitsujunSearchData.searchWords;
        SearchWordFocusIndex = String.valueOf(NewHitsujunSearchData.searchFocusIndex);

        // 呼び出し先のパッケージ名と呼び出しクラス名を保持
        String installApp = "com.belmerel.nar15";
        String installClass = "com.belmerel.nar15.nar15";

        //-----------------------------------
        // 筆順辞典本体がインストールされているか確認
        //-----------------------------------
        try
        {
            // Only the ExtCallAppNewNazoriApp package is checked here. If it is missing, the other
            // two apps are not tried, and the method clears preferences instead.
            pm.getApplicationInfo(installApp, PackageManager.GET_META_DATA);
            // インストールされていたらtrue
            bRet = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        //-----------------------------------
        // 筆順辞典アプリを検索文字列付きで起動
        //-----------------------------------
        if(bRet==true)
        {
            // 起動前に少し待つ
            try{	Thread.sleep(500);		} catch (Exception err) {}

            // アプリ遷移元のパッケージを取得
            String sendAppNameString = activity.getPackageName();
            // The explicit component with NEW_TASK starts the target in its own task. CLEAR_TOP
            // brings an existing instance of that activity forward instead of stacking a new one.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName(installApp, installClass);
            // These capitalised extra keys are the ones the new app receives; dataCreate sends the
            // older apps lowercase keys.
            intent.putExtra("SearchWord", SearchWord);
            intent.putExtra("SendAppPackage", sendAppNameString);
            intent.putExtra("SendAppName", "漢字力診断");
            intent.putExtra("SearchWordFocusIndex", SearchWordFocusIndex);
            intent.setAction(Intent.ACTION_MAIN);
            LogUtil.d("NP", "新・筆順辞典の起動 InstallApp:"+installApp + " / InstallClass:" + installClass);
            LogUtil.d("NP", "検索文字列:"+SearchWord+" フォーカス:"+SearchWordFocusIndex);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            activity.startActivity(intent);
        }
        else	// 筆順辞典アプリが存在しない場合は、プリファレンスの共有データを初期化する。
        {
            String strPreName = "";
            // The preference file name depends on whether this is the free product. The cleared
            // keys include sarchword and sendappname, the same names sent as extras to the older
            // apps, and date_time is set to zero.
            if(DataGlobal.mIsProductTypeFree)
                strPreName = "shindansendone_f";
            else
                strPreName = "shindansendone_n";
            SharedPreferences mSharedPreferences;
            mSharedPreferences = activity.getSharedPreferences(strPreName, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor =mSharedPreferences.edit();
            editor.putString("sarchword", "");
            editor.putString("sendappname", "");
            editor.putLong("date_time", 0L);
            editor.apply();
        }

        isToHitsujyunnDataCreate = false;
    }
    //***************************************************************************************************
//
// public  [データ作成][筆順辞典]
//
// インストールされている筆順辞典アプリを探し、
// 入力した文字情報を渡して起動する。
//
//***************************************************************************************************

    public void dataCreate(Activity activity)
    {
        PackageManager packageManager=null;
        PackageInfo manager=null;

        String cInstallApp = "";
        String cInstallClass = "";

        isToHitsujyunnDataCreate = true;

        // Unless DataGlobal.toHitujyunn is set, the call only toggles isToHitsujyunnDataCreate.
        // The flag is cleared before any launch, so each request is handled once.
        if (DataGlobal.toHitujyunn)
        {
            DataGlobal.toHitujyunn = false;

            packageManager = activity.getPackageManager();
            // Stays 1 if this app's own version code cannot be read below.
            int verCode = 1;
            // This local shadows the static field of the same name, so the choice made here never
            // changes getCallEnableAppType.
            EnumCallNazoriApp callEnabledNazoriApp = EnumCallNazoriApp.ExtCallNAzoriNoApp;
            // The checks run free, then pro, then new, and each hit overwrites the last. The
            // newest installed app therefore wins, the same priority as checkInstalledNazoriApp
            // uses.
            try
            {
                packageManager.getApplicationInfo("com.belmerel.nar04_f", PackageManager.GET_META_DATA);
                callEnabledNazoriApp = EnumCallNazoriApp.ExtCallAppNazoriFreeVersion;
            }
            catch(PackageManager.NameNotFoundException e)
            {
            }
            try
            {
                packageManager.getApplicationInfo("com.belmerel.nar04", PackageManager.GET_META_DATA);
                callEnabledNazoriApp = EnumCallNazoriApp.ExtCallAppNazoriProVersion;

            } catch(PackageManager.NameNotFoundException e){
            }
            try
            {
                packageManager.getApplicationInfo("com.belmerel.nar15", PackageManager.GET_META_DATA);
                callEnabledNazoriApp = EnumCallNazoriApp.ExtCallAppNewNazoriApp;

            } catch(PackageManager.NameNotFoundException e){
            }

            LogUtil.d("NP4","起動する筆順辞典:"+callEnabledNazoriApp);
            // The default case is reached only for ExtCallNAzoriNoApp, which returns just below,
            // so its package and class values are never used.
            switch(callEnabledNazoriApp)
            {
                case ExtCallAppNewNazoriApp:
                    cInstallApp = "com.belmerel.nar15";
                    cInstallClass = "com.belmerel.nar15.nar15";
                    break;
                case ExtCallAppNazoriProVersion:
                    cInstallApp = "com.belmerel.nar04";
                    cInstallClass = "com.belmerel.nar04.nip07";
                    try
                    {
                        manager = packageManager.getPackageInfo(cInstallApp, PackageManager.GET_META_DATA);
                    } catch(Exception e){
                    }
                    break;
                case ExtCallAppNazoriFreeVersion:
                    cInstallApp = "com.belmerel.nar04_f";
                    cInstallClass = "com.belmerel.nar04_f.nip07";
                    break;
                default:
                    cInstallApp = "com.belmerel.nar04";
                    cInstallClass = "com.belmerel.nar04.nip07";
                    break;
            }
            if(callEnabledNazoriApp==EnumCallNazoriApp.ExtCallNAzoriNoApp)
            {
                isToHitsujyunnDataCreate = false;
                return; // 筆順辞典が無い場合はここで処理を抜ける。
            }
            String sendAppNameString = "";
            try
            {
                sendAppNameString = activity.getPackageName();
            } catch (Exception e) {
            }
            // 起動前に少し待つ
            try{	Thread.sleep(500);		} catch (Exception err) {}

            try
            {
                // This reads the version code of this app, not of the target, and it goes to the
                // older apps as sendvercode.
                verCode = packageManager.getPackageInfo(activity.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }
            String sendAppVersionCode = String.valueOf(verCode);

            // The older apps get lowercase extras, no focus index and no CLEAR_TOP, and any
            // exception from starting them is swallowed. The new app gets the capitalised extras.
            if( callEnabledNazoriApp == EnumCallNazoriApp.ExtCallAppNazoriProVersion
                    || callEnabledNazoriApp == EnumCallNazoriApp.ExtCallAppNazoriFreeVersion )
            {
                // 旧筆順辞典の呼び出し
                Intent intent = new Intent(Intent.ACTION_MAIN);
                try
                {
                    intent.setClassName(cInstallApp, cInstallClass);
                    intent.putExtra("sarchword", DataGlobal.searchWord);
                    intent.putExtra("sendappname", sendAppNameString);
                    intent.putExtra("sendvercode", sendAppVersionCode);
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    activity.startActivity(intent);
                } catch (Exception e) {
                }
            }
            else
            {
                String installApp = cInstallApp;
                String installClass = cInstallClass;

                //-----------------------------------
                // 新・筆順辞典を検索文字列付きで起動
                //-----------------------------------
                String packageName = activity.getPackageName();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName(installApp, installClass);
                intent.putExtra("SearchWord", DataGlobal.searchWord);
                intent.putExtra("SendAppPackage", packageName);
                intent.putExtra("SendAppName", "漢字力診断");
                intent.setAction(Intent.ACTION_MAIN);
                LogUtil.d("NP4", "新・筆順辞典の起動 InstallApp:"+installApp + " / InstallClass:" + installClass);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                activity.startActivity(intent);
            }
        }
        // Reached on every path except the early no-app return, which resets the flag itself.
        isToHitsujyunnDataCreate = false;
    }
}
