/*
 * Tracks whether the device can reach the network over Wi-Fi or cellular, and decides when to show
 * a notice asking the user to check connection settings. The time of the last confirmed connection
 * is kept in SharedPreferences; isNetworkUnavailableNoticeVisible compares it with the current
 * time against a 12-hour limit. startNetworkCallback registers one system callback that forwards
 * availability events to a static listener, and releaseNetworkCallback removes it. All state is
 * static and shared by every caller, including the single overlay view that the start and close
 * methods add and remove.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class NetworkManager {

    /**
     * Key for the last-available time in epoch milliseconds, in the same preferences file used by
     * both the save method and the check method.
     */
    private static final String  LAST_NETWORK_AVAILABLE_TIMER_SAVE_KEY = "NetworkManagerLastNetworkAvailableTimerSaveKeyString";
    // 設定した時間を経過したら再度接続設定を促メッセージを表示する(12時間)
    private static final long    NETWORK_UNAVAILABLE_CHECK_BORDER_TIME = 12 * 60 * 60 * 1000;
    /**
     * At most one callback is held: startNetworkCallback replaces it and releaseNetworkCallback
     * clears it.
     */
    private static ConnectivityManager.NetworkCallback  networkCallback;
    /**
     * The callback reads this field when an event arrives, so a listener set after
     * startNetworkCallback still takes effect; while it is null, events are only logged.
     */
    private static INetworkConditionChangeListener  changeListener;
    /**
     * Static cache of the last-available time, overwritten by both the save method and the check
     * method.
     */
    private static long                              lastNetworkAvailableTime;

    /**
     * Non-null exactly while an overlay created by startNetworkUnavailableNotificationView has not
     * been closed.
     */
    static private NetworkUnavailableNotificationView notificationView;

    public static void setConditionChangeListener(INetworkConditionChangeListener listener) {
        changeListener = listener;
    }

    // 通信可能を確認した時間の保存
    public static void saveLastNetworkAvailableTime(Context context) {
        long curentTimer = System.currentTimeMillis();
        lastNetworkAvailableTime = curentTimer;
        String logLine = "接続確認時間保存:" + lastNetworkAvailableTime;
        LogUtil.d("NP_TIME",logLine);
        SharedPreferences sp = context.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putLong(LAST_NETWORK_AVAILABLE_TIMER_SAVE_KEY, lastNetworkAvailableTime);
        // apply() writes asynchronously, but the static field and the in-memory preferences
        // already hold the new time.
        ed.apply();
    }

    // 接続設定催促メッセージの表示判定
    public static boolean isNetworkUnavailableNoticeVisible(Context context) {
        long curentTimer = System.currentTimeMillis();
        boolean isVisible = false;
        SharedPreferences sp = context.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
        // A missing key reads as 0 and is treated as a first run: the current time is stored with
        // commit(), which writes synchronously, so the first check returns false and the notice
        // can only appear 12 hours later.
        lastNetworkAvailableTime = sp.getLong(LAST_NETWORK_AVAILABLE_TIMER_SAVE_KEY, 0);
        if (lastNetworkAvailableTime == 0) {
            lastNetworkAvailableTime = curentTimer;
            SharedPreferences.Editor ed = sp.edit();
            ed.putLong(LAST_NETWORK_AVAILABLE_TIMER_SAVE_KEY, lastNetworkAvailableTime);
            ed.commit();
        }
        long exeTimer = curentTimer - lastNetworkAvailableTime;
        LogUtil.d("NP_TIME","前回確認からの経過時間:" + exeTimer + " 規定時間:" + NETWORK_UNAVAILABLE_CHECK_BORDER_TIME);
        // The test is strictly greater: a time saved 13 hours ago gives 46,800,000 > 43,200,000
        // and returns true, while exactly 12 hours returns false.
        if (exeTimer > NETWORK_UNAVAILABLE_CHECK_BORDER_TIME) {
            isVisible = true;
        }

        return isVisible;
    }

    //-----------------------------------------------------
    // 現時点でのネットワーク接続の状態判定
    //-----------------------------------------------------
    public static boolean isNetworkAvailable(Context context) {
        // Only Wi-Fi and cellular transports count, so a device connected only by another
        // transport, such as Ethernet, reports false.
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // APIレベルが２３以上と未満で方法を分岐
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (manager == null) {
                return false;
            }
            Network network = manager.getActiveNetwork();

            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);

            if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))) {
                return true;
            }
        } else {
            if (manager == null) {
                return false;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            if ((info != null) && ((info.getType() == ConnectivityManager.TYPE_WIFI) || (info.getType() == ConnectivityManager.TYPE_MOBILE))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the same Wi-Fi or cellular test as isNetworkAvailable on a manager the caller already
     * holds, which must be non-null; the callback passes the manager captured in
     * startNetworkCallback.
     */
    private static boolean isNetworkAvailableLocal(ConnectivityManager manager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = manager.getActiveNetwork();
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);

            if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))) {
                return true;
            }
        } else {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if ((info != null) && ((info.getType() == ConnectivityManager.TYPE_WIFI) || (info.getType() == ConnectivityManager.TYPE_MOBILE))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unregisters only when a callback is held and then clears the field, so a second call does
     * nothing.
     */
    public static void releaseNetworkCallback(Context context) {
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (networkCallback != null) {
            manager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }

    //--------------------------------------------------
    // ネットワーク接続・切り替えをモニター
    //--------------------------------------------------
    // 接続をモニターし、接続の変化があった時 onAvailable・onCapabilitiesChanged・onLost のメソッドが実行されます。
    // 既に登録済みのモニターがあれば解除してから登録し直します。
    //--------------------------------------------------
    public static void startNetworkCallback(Context context) {
        // The anonymous callback below captures this manager for its isNetworkAvailableLocal
        // calls.
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Unregistering the previous callback first keeps at most one registration from this
        // class.
        if (networkCallback != null) {
            releaseNetworkCallback(context);
            networkCallback = null;
        }

        networkCallback = new ConnectivityManager.NetworkCallback() {
            //----------------------------------------------
            // ネットワークが利用可能になった時
            //----------------------------------------------
            @Override
            public void onAvailable(Network network) {
                LogUtil.d("NP5","ネットワーク接続 OnAvailable");
                isNetworkAvailableLocal(manager);
                // Fires for each matching network that becomes available, so the listener may be
                // called more than once, for example when Wi-Fi and cellular both connect.
                if (changeListener !=null) {
                    changeListener.networkAvailableChanged();
                }
            }
            // ネットワークの属性に変化があった時
            // 通信種別の切り替えの時呼び出されます。
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                LogUtil.d("NP5","ネットワーク接続切り替え");
                // The listener is notified only when the changed network has Wi-Fi or cellular
                // transport; capability changes can arrive repeatedly for one network, so the
                // listener must tolerate repeated calls.
                boolean isAvailable = false;
                if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    LogUtil.d("NP5","WiFI接続あり");
                    isAvailable = true;
                } else {
                    LogUtil.d("NP5","WiFI接続なし");
                }

                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    LogUtil.d("NP5","Mobile接続あり");
                    isAvailable = true;
                } else {
                    LogUtil.d("NP5","Mobile接続なし");
                }

                if (changeListener !=null && isAvailable) {
                    changeListener.networkAvailableChanged();
                }

            }

            @Override
            public void onLost(Network network) {
                // Loss is only logged and the listener is not called, so callers learn of a lost
                // connection only by checking isNetworkAvailable.
                LogUtil.d("NP5","ネットワーク無効 : " + isNetworkAvailableLocal(manager));
            }
        };

        // Several transport types in one request match any of them, so this selects
        // internet-capable networks on either Wi-Fi or cellular.
        manager.registerNetworkCallback(new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build(),networkCallback);
    }

    public static void startNetworkUnavailableNotificationView(Activity activity, ViewGroup rootView) {
        // A call made while an overlay exists does nothing, so repeated calls never stack
        // overlays; viewMakeInit must build the content before the view is added to rootView.
        if (notificationView == null) {
            notificationView = new NetworkUnavailableNotificationView(activity.getApplicationContext());
            notificationView.viewMakeInit(activity);
            rootView.addView(notificationView);
            notificationView.setVisibility(View.VISIBLE);
        }
    }

    public static void closeNetworkUnavailableNotificationView() {
        if (notificationView != null) {
            // The view is hidden and removed from its parent. Dropping the reference lets the
            // next start call add a new one.
            notificationView.setVisibility(View.INVISIBLE);
            if (notificationView.getParent() instanceof ViewGroup) {
                ((ViewGroup) notificationView.getParent()).removeView(notificationView);
            }
            notificationView = null;
        }
    }

}
