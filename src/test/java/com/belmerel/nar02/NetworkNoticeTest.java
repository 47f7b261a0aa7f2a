package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkNoticeTest {
    private static final long HOUR = 60 * 60 * 1000L;

    @Test
    public void aScreenShowsTheNoticeAfterTwelveHoursOfflineAndHidesItWhenTheNetworkIsBack() throws Exception {
        ActivityController<nip09_top> top = AppFlow.startTopController(); // online: the time is noted
        ConnectivityManager cm = (ConnectivityManager) top.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(cm);
        network.setDefaultNetworkActive(false);

        // Offline for a short while: no notice.
        AppFlow.tap(top.get().findViewById(R.id.btn_sousa));
        ActivityController<? extends Activity> help = AppFlow.leave(top);
        ViewGroup location = help.get().findViewById(R.id.network_unavailable_notice_layout);
        assertFalse(location.isShown());

        // Offline for 13 hours (the app reads the wall clock, which a test cannot move, so the
        // time it last saw the network is put back instead), then the screen comes back.
        help.pause();
        help.get().getSharedPreferences("activtoactivto", Context.MODE_PRIVATE).edit()
                .putLong("NetworkManagerLastNetworkAvailableTimerSaveKeyString", System.currentTimeMillis() - 13 * HOUR)
                .commit();
        help.resume();
        AppFlow.idle(100);
        assertTrue(location.isShown());
        View notice = location.getChildAt(0);
        assertTrue(notice instanceof NetworkUnavailableNotificationView);
        assertTrue(notice.isShown());
        TextView text = notice.findViewById(R.id.network_unavailable_description);
        assertTrue(text.getText().toString().startsWith(help.get().getString(R.string.app_name_base)));
        // While it shows, Back does not leave the screen.
        help.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(AppFlow.nextIntent());

        // The network comes back.
        network.setDefaultNetworkActive(true);
        assertEquals(1, network.getNetworkCallbacks().size());
        for (ConnectivityManager.NetworkCallback cb : network.getNetworkCallbacks()) {
            cb.onAvailable(cm.getActiveNetwork());
        }
        AppFlow.idle(100);
        assertFalse(notice.isShown());
    }
}
