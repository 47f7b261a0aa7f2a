/*
 * Checks that the top menu, reached by starting the app from its launcher, holds exactly one
 * visible AdView in its banner container. It also checks that pausing and resuming the menu twice
 * does not add a second banner.
 */
package com.belmerel.nar02;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {
    @Test
    public void theTopMenuShowsTheBanner() throws Exception {
        ActivityController<nip09_top> c = AppFlow.startTopController();
        nip09_top top = c.get();

        ViewGroup box = top.findViewById(R.id.ad_banner_container_view);
        assertEquals(1, box.getChildCount());
        View banner = box.getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertTrue(banner.isShown());
        // A banner can be attached and shown yet have no height, so the message carries the height
        // that was found.
        assertTrue("banner height " + banner.getHeight(), banner.getHeight() > 0);

        // Away and back twice: still one banner.
        c.pause().resume().pause().resume();
        assertEquals(1, box.getChildCount());
    }
}
