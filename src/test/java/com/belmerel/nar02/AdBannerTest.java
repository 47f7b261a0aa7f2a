package com.belmerel.nar02;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {
    @Test
    public void theTopMenuShowsTheBanner() throws Exception {
        nip09_top top = AppFlow.startTop();

        ViewGroup box = top.findViewById(R.id.ad_banner_container_view);
        assertEquals(1, box.getChildCount());
        View banner = box.getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertTrue(banner.isShown());
        assertTrue("banner height " + banner.getHeight(), banner.getHeight() > 0);
    }
}
