/*
 * Loads and shows Google Mobile Ads interstitials, keeping the ready ad in a static field shared
 * by all callers. nkStartInterstitialLoad requests an ad with the unit id from resources; its
 * callbacks store the ad, update DataGlobal status flags and clear the field once the ad is shown.
 * isNpInterstitialAdReady and npInterstitialAdShow both read that field, so a load must finish
 * before a show succeeds, and each shown ad needs a new load. MD5 is a standalone helper that
 * turns a string into a hex digest.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NpInterstitialManager
{
    private Activity m_activity;
    /**
     * Issues an ad request for the same unit id and stores the activity in m_activity; both load
     * callbacks here only call through to their superclass methods.
     */
    public void startInterstitialShow(Activity aAct, Context ctx, boolean inInterstitialActivity){
        m_activity = aAct;

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(m_activity,m_activity.getString(R.string.ad_unit_id),adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }
                });
    }

    private void fromResultTotegakiSet(){
    }

    public void desInterstitialShowonDestroy(){
    }

    public static void pauseInterstitialShowOnPause(){
    }

    //インタースティシャル使用
    /**
     * 利用するインタースティシャルのインスタンス
     */
    public static InterstitialAd mPublisherInterstitialAd;

    public static void nkInterstitialAdCreate(Activity aAct){
    }


    public static void nkStartInterstitialLoad(Activity aAct){

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(aAct,aAct.getString(R.string.ad_unit_id), adRequest,
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    // Publishing the ad in the static field is what makes isNpInterstitialAdReady
                    // return true and lets npInterstitialAdShow display it.
                    mPublisherInterstitialAd = interstitialAd;
                    Log.d("NP_ADS","インタースティシャル広告ロード完了");
                    // A successful load sets roadedInterstitialAd and clears any no-fill state
                    // left by an earlier failed load.
                    DataGlobal.roadedInterstitialAd = true;
                    DataGlobal.noFill_Interstitial = false;

                    mPublisherInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            super.onAdFailedToShowFullScreenContent(adError);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            super.onAdShowedFullScreenContent();
                            LogUtil.d("NP_ADS","インタースティシャル広告を表示");

                            // Clearing the field as soon as the ad appears means a shown ad is
                            // never shown twice; nkStartInterstitialLoad must run again before the
                            // next show.
                            mPublisherInterstitialAd = null;
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            super.onAdDismissedFullScreenContent();
                            LogUtil.d("NP_ADS","インタースティシャル広告閉じた");

                            // Only roadedInterstitialAd is reset on dismissal, because
                            // mPublisherInterstitialAd was already cleared when the ad appeared.
                            DataGlobal.roadedInterstitialAd = false;
                        }

                        @Override
                        public void onAdImpression() {
                            // Called when an impression is recorded for an ad.
                            super.onAdImpression();
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    Log.d("NP_ADS","インタースティシャル広告ロードエラー Error:"+loadAdError.toString()+"["+loadAdError.getCode()+"]");
                    // Code 3 is the SDK's no-fill code, meaning no ad was available; it only adds
                    // a log line, since the field and noFill_Interstitial are set the same way for
                    // every failure.
                    if(loadAdError.getCode()==3){
                        Log.d("NP_ADS","インタースティシャル広告在庫切れ");
                    }
                    mPublisherInterstitialAd = null;
                    DataGlobal.noFill_Interstitial = true;
                }
            });

    }

    public static void sharedAdInterstitialShow() {
    }

    public static boolean npInterstitialAdShow(Activity aactivity){

        boolean ret = false;
        try{
            // The show time in milliseconds is recorded before show is called, and ret turns true
            // only after show returns, so an exception from show is swallowed and the method
            // returns false.
            if(mPublisherInterstitialAd!=null){
                //表示時のミリセック時間を保持
                DataGlobal.showInterstitialAdTime = System.currentTimeMillis();
                mPublisherInterstitialAd.show(aactivity);
                ret = true;
                //ログ残し
                LogUtil.d("NP_ADS","インタースティシャル広告表示する");
            }
        }catch (Exception e){
        }
        return ret;
    }

    public static void nkRemoveInterstitialAd(){
    }


    public static boolean isNpInterstitialAdReady(){

        boolean ret = false;
        if(mPublisherInterstitialAd!=null){
            ret = true;
        }
        return ret;
    }


    public String MD5(String str)
    {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(str.getBytes());
            StringBuffer result = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // Adding 0x100 forces a three-digit hex string, so substring(1,3) keeps two digits
                // with any leading zero: byte 0x05 gives 0x105, then "105", then "05"; byte 0xAB
                // gives "1ab", then "ab".
                result.append(Integer.toHexString(0x0100 + (bytes[i] & 0x00FF)).substring(1,3));
            }
            return result.toString();
        }
        catch (NoSuchAlgorithmException e){
        }
        // Reached only when the runtime has no MD5 provider; callers then get null.
        return null;
    }

}
