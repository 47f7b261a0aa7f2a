/*
 * Shows an AdMob banner in the FrameLayout with id ad_banner_container_view in the given activity.
 * initAdgBanner destroys any existing banner, creates a new AdView, sizes it as an anchored
 * adaptive banner for the screen width and starts a load. getAdSize also stores the chosen banner
 * width and height in DataGlobal for other screens. adBannerReload needs a banner created by
 * initAdgBanner, and releaseInstance destroys it and drops the activity and context references.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

// 共用広告 Admob用の処理クラス
public class NpAdBannerManager {
    private Activity m_activity;
    // 広告表示部分のレイアウト
    private FrameLayout adBannerContainer;
    private Context mAppContext;
    public static boolean isInitialized = false;
    private AdView mPublisherAdView;

    public NpAdBannerManager(Activity activity,Context context){
        m_activity = activity;
        mAppContext = activity.getApplicationContext();

    }

    /**
     * Each call replaces the banner: the old AdView is destroyed and removed from the container
     * before a new one is added, so repeated calls never stack banners.
     */
    public void initAdgBanner(Activity activity,Context context) {

        Log.d("NP_ADS","NpAdBannerManager.initAdgBanner()");
        if(mPublisherAdView != null){

            mPublisherAdView.destroy();
            if(adBannerContainer != null){
                adBannerContainer.removeView(mPublisherAdView);
            }
            mPublisherAdView = null;
        }

        // The activity from the constructor is kept; the parameter is used only when the stored
        // reference is null, for example after releaseInstance.
        if(m_activity == null){
            m_activity = activity;
        }
        if(mAppContext == null) {
            mAppContext = m_activity.getApplicationContext();
        }

        String android_id = Settings.Secure.getString(m_activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The ANDROID_ID is hashed by MD5 below and uppercased, giving 32 hex characters.
        String deviceId =  MD5(android_id).toUpperCase();
        List<String> testDeviceIds = new ArrayList<String>();
        testDeviceIds.add(deviceId);

        // 広告バナーを載せるコンテナを取得.
                adBannerContainer = (FrameLayout) m_activity.findViewById(R.id.ad_banner_container_view);

        Resources res = m_activity.getResources();
        mPublisherAdView = new AdView(m_activity);
        mPublisherAdView.setAdUnitId(res.getString(R.string.banner_ad_unit_id));
        adBannerContainer.addView(mPublisherAdView);

        AdRequest adRequest = new AdRequest.Builder().build();
        // Any exception thrown while setting the listener, size or load request is caught and
        // ignored, leaving the AdView in the container without a loaded ad.
        try {
            mPublisherAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d("NP_ADS", "NpAdBannerManager-AdListener-onAdLoaded ID:" +
                            m_activity.getResources().getString(R.string.banner_ad_unit_id)
                          );
                    // After the first successful load the listener detaches itself, so later loads
                    // through adBannerReload get none of these callbacks.
                    mPublisherAdView.setVisibility(View.GONE);
                    mPublisherAdView.setVisibility(View.VISIBLE);
                    mPublisherAdView.setAdListener(null);
                }

                // Every failure code is logged by name, then DataGlobal.roadedInterstitialAd is
                // reset to false.
                public void onAdFailedToLoad(int errorCode) {
                    Log.d("NP_ADS", "NpAdBannerManager-AdListener-onAdFailedToLoad ID:" +
                            m_activity.getResources().getString(R.string.banner_ad_unit_id) +
                            " Error:" +
                            errorCode);
                    switch (errorCode) {
                        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                            Log.d("NP_ADS", "NpAdBannerManager-AdListner-LoadError:ERROR_CODE_INTERNAL_ERROR");
                            break;
                        case AdRequest.ERROR_CODE_INVALID_REQUEST:
                            Log.d("NP_ADS", "NpAdBannerManager-AdListner-LoadError:ERROR_CODE_INVALID_REQUEST");
                            break;
                        case AdRequest.ERROR_CODE_NETWORK_ERROR:
                            Log.d("NP_ADS", "NpAdBannerManager-AdListner-LoadError:ERROR_CODE_NETWORK_ERROR");
                            break;
                        case AdRequest.ERROR_CODE_NO_FILL:
                            Log.d("NP_ADS", "NpAdBannerManager-AdListner-LoadError:ERROR_CODE_NO_FILL");
                            break;
                        default:
                            Log.d("NP_ADS", "NpAdBannerManager-AdListner-LoadError:OtherError");
                    }
                    DataGlobal.roadedInterstitialAd = false;

                }

                @Override
                public void onAdClicked() {
                    Log.d("NP2", "NpAdBannerManager-AdListener-onAdClicked");
                }
            });
            AdSize adSize = getAdSize();

            // Set the adaptive ad size to the ad view.
            mPublisherAdView.setAdSize(adSize);

            mPublisherAdView.loadAd(adRequest);
            mPublisherAdView.resume();
        }catch(Exception e){

        }
    }
    /**
     * Converts the screen width from pixels to dp for the adaptive size; for example, 1080 px at
     * density 2.625 gives 411 dp. It needs m_activity to be set.
     */
    public AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        float density;
        int adWidth;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            DisplayMetrics metrics = m_activity.getResources().getDisplayMetrics();
            density = metrics.density;
            float widthPixels = metrics.widthPixels;
            adWidth = (int) (widthPixels / density);

        } else {
            Display display = m_activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            density = outMetrics.density;

            float adWidthPixels = outMetrics.widthPixels;
            adWidth = (int) (Math.floor(adWidthPixels / density));
        }

        // Get adaptive ad size and return for setting on the ad view.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(m_activity,adWidth);
        // Side effect: the chosen banner width and height are published in DataGlobal each time
        // this runs.
        DataGlobal.adaptiveBannerWidth = adSize.getWidth();
        DataGlobal.adaptiveBannerHeight = adSize.getHeight();

        return adSize;
    }

    public void adgStart(){

    }


    public void adgPause(){
    }

    public void adgStop(){

    }
    /**
     * Requires a banner created by initAdgBanner and not yet released, because mPublisherAdView is
     * used without a null check.
     */
    public void adBannerReload(){
        Log.d("NP_ADS", "NpAdBannerManager.initAdgBanner()");
        AdRequest adRequest = new AdRequest.Builder().build();
        mPublisherAdView.loadAd(adRequest);
    }
    /**
     * The AdView is destroyed first and its reference cleared afterwards; a later initAdgBanner
     * call restores the activity from its parameter.
     */
    public void releaseInstance() {
        try {
            if (mPublisherAdView != null) {

                mPublisherAdView.destroy();
            }
        }catch(Exception e){

        }

        try {
            if(mPublisherAdView != null){

                mPublisherAdView = null;
            }

            if(m_activity != null){
                m_activity = null;
            }
            if(mAppContext != null){
                mAppContext = null;
            }
        }catch (Exception e) {
        }
    }
    public void npAdBannerViewDispOff() {
        try {
            if (mPublisherAdView != null) {

                mPublisherAdView.setVisibility(View.GONE);
            }
        }catch(Exception e){

        }
    }
    public void npAdBannerViewDispOn() {
        try {
            if (mPublisherAdView != null) {

                mPublisherAdView.setVisibility(View.VISIBLE);
            }
        }catch(Exception e){

        }
    }

    /**
     * Returns the MD5 digest of the string's bytes in the platform default charset as 32 lowercase
     * hex characters, or null if MD5 is unavailable.
     */
    public String MD5(String instr) {

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] d = md.digest(instr.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < d.length; i++) {
                // ORing with 0x100 forces three hex digits, and substring keeps the last two, so a
                // byte of 0x0a becomes "10a" and then "0a".
                sb.append(Integer.toHexString(0x100 | (d[i] & 0xff)).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
