/*
 * Follows the help and licence screens from the top menu and the settings screen. It checks that
 * each web view loaded the expected bundled page, that the page exists and holds a body tag, and
 * that the back button or Back key returns to the screen that opened it. A tablet-sized
 * configuration must select the tablet manual instead of the standard one.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpLicenseTest {

    @Test
    public void helpShowsTheManualAndItsBackButtonReturnsToTheTopMenu() throws Exception {
        ActivityController<nip09_top> top = AppFlow.startTopController();
        AppFlow.tap(top.get().findViewById(R.id.btn_sousa));
        ActivityController<? extends Activity> help = AppFlow.leave(top);
        assertTrue(help.get() instanceof nip09_help);

        assertShowsPage(help.get(), R.id.web_help, "help/manual_std.html");

        // tapOnScreen dispatches from the window root, so any touch layer lying over the button
        // sees the touch first.
        AppFlow.tapOnScreen(help.get().findViewById(R.id.btn_help_back));
        assertTrue(AppFlow.leave(help).get() instanceof nip09_top);
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-hdpi")
    public void helpOnATabletShowsTheTabletManual() throws Exception {
        ActivityController<nip09_top> top = AppFlow.startTopController();
        AppFlow.tap(top.get().findViewById(R.id.btn_sousa));
        assertShowsPage(AppFlow.leave(top).get(), R.id.web_help, "help/manual_htab.html");
    }

    @Test
    public void licenceOpensFromSettingsShowsTheFontLicenceAndBackReturnsToSettings() throws Exception {
        ActivityController<? extends Activity> config = ConfigTest.openConfig(AppFlow.startTopController());
        config.get().findViewById(R.id.btn_config_font_license).performClick();
        ActivityController<? extends Activity> license = AppFlow.leave(config);
        assertTrue(license.get() instanceof nip09_license);

        assertShowsPage(license.get(), R.id.web_license, "license/ipa_license.html");

        // ConfigTest.back waits up to two seconds for the next screen, since the screens leave on
        // a thread of their own.
        Activity settings = ConfigTest.back(license).get();
        assertTrue(settings instanceof nip09_config);
        // The settings screen must still be live, not finishing.
        assertFalse(settings.isFinishing());
    }

    /** The web view was given the bundled page, and the page is there to be shown. */
    private static void assertShowsPage(Activity a, int webView, String asset) throws Exception {
        WebView web = a.findViewById(webView);
        assertTrue(web.isShown());
        assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
        try (InputStream in = a.getAssets().open(asset)) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Opening the asset proves the page is bundled, and the body tag check rejects an
            // empty or non-HTML file.
            assertTrue(asset, html.contains("<body>"));
        }
    }
}
