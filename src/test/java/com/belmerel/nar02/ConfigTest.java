package com.belmerel.nar02;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private static final int BLUE = -13876737; // the third pen colour

    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    public void settingsAreKeptAcrossARestartAndChangeThePenOfTheReadingTest() throws Exception {
        ActivityController<? extends Activity> config = openConfig(AppFlow.startTopController());
        config.get().findViewById(R.id.rad_config_pen_color2).performClick();
        config.get().findViewById(R.id.rad_config_pen_width2).performClick();
        config.get().findViewById(R.id.rad_config_se1).performClick();
        config.get().findViewById(R.id.rad_config_shake_erase0).performClick();
        config.get().findViewById(R.id.rad_config_detect1).performClick();
        config.get().findViewById(R.id.rad_config_detect_level0).performClick();
        assertTrue(back(config).get() instanceof nip09_top);

        // After a restart the settings screen shows the choices made before ...
        config = openConfig(AppFlow.startTopController());
        assertEquals(R.id.rad_config_pen_color2, checked(config, R.id.rag_config_pen_color));
        assertEquals(R.id.rad_config_pen_width2, checked(config, R.id.rag_config_pen_width));
        assertEquals(R.id.rad_config_se1, checked(config, R.id.rag_config_se));
        assertEquals(R.id.rad_config_shake_erase0, checked(config, R.id.rag_config_shake_erase));
        assertEquals(R.id.rad_config_detect1, checked(config, R.id.rag_config_detect));
        assertEquals(R.id.rad_config_detect_level0, checked(config, R.id.rag_config_detect_level));

        // ... and the reading test writes with the chosen pen: blue and thick.
        ActivityController<? extends Activity> top = back(config);
        AppFlow.settleTop();
        AppFlow.tap(top.get().findViewById(R.id.btn_yomitori));
        View pad = AppFlow.leave(top).get().findViewById(R.id.view_tegaki);
        int y = pad.getHeight() / 2;
        AppFlow.touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() * 0.2f, y);
        for (int i = 3; i <= 8; i++) {
            AppFlow.touch(pad, MotionEvent.ACTION_MOVE, pad.getWidth() * 0.1f * i, y);
        }
        AppFlow.touch(pad, MotionEvent.ACTION_UP, pad.getWidth() * 0.8f, y);
        Bitmap shot = Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888);
        pad.draw(new Canvas(shot));
        int blue = 0;
        for (int j = 0; j < shot.getHeight(); j++) {
            if (shot.getPixel(pad.getWidth() / 2, j) == BLUE) {
                blue++;
            }
        }
        // On this 320 px screen the normal pen is 8 px wide and the thick one 11 px.
        assertTrue("solid blue pixels across the line: " + blue, blue >= 10);
    }

    @Test
    public void clearScoresEmptiesTheRankingsOnlyWhenConfirmedAndLinksLeaveTheApp() throws Exception {
        ActivityController<nip09_top> top = AppFlow.startTopController();
        // A ranking entry stored the way the games store theirs.
        DataGlobal.saveRank.theRank.score[3][0] = 42;
        DataGlobal.saveRank.theRank.name[3][0] = "まなぶ　　　　　".toCharArray();
        DataGlobal.saveRank.saveRank(top.get().getApplicationContext());

        ActivityController<? extends Activity> config = openConfig(top);
        Activity screen = config.get();
        View dialog = screen.findViewById(R.id.layout_dialog_back);
        screen.findViewById(R.id.btn_config_clrscore).performClick();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        screen.findViewById(R.id.txt_message_dialog_n_button).performClick();
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        assertEquals(42, DataGlobal.saveRank.theRank.score[3][0]);

        screen.findViewById(R.id.btn_config_clrscore).performClick();
        screen.findViewById(R.id.txt_message_dialog_p_button).performClick();
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        AppFlow.idle(600); // the menu takes taps again 500 ms later

        // The buttons that leave the app: mail and the maker's web page.
        screen.findViewById(R.id.btn_contact_mail).performClick();
        Intent mail = AppFlow.nextIntent();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:"), mail.getData());
        assertArrayEquals(new String[]{"android@app-maker.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        AppFlow.tapOnScreen(screen.findViewById(R.id.btn_osusume));
        Intent web = AppFlow.nextIntent();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https", web.getData().getScheme());
        back(config);

        // After a restart the ranking is empty.
        AppFlow.startTopController();
        assertEquals(0, DataGlobal.saveRank.theRank.score[3][0]);
        assertEquals('\u3000', DataGlobal.saveRank.theRank.name[3][0][0]);
    }

    private static int checked(ActivityController<? extends Activity> c, int group) {
        return ((RadioGroup) c.get().findViewById(group)).getCheckedRadioButtonId();
    }

    /** Taps the top menu's settings button and follows it to the settings screen. */
    static ActivityController<? extends Activity> openConfig(ActivityController<? extends Activity> top)
            throws InterruptedException {
        top.get().findViewById(R.id.btn_top_config).performClick();
        ActivityController<? extends Activity> config = AppFlow.leave(top);
        assertTrue(config.get() instanceof nip09_config);
        Thread.sleep(600); // its touch layer takes taps 500 ms (on a thread of its own) after it shows
        return config;
    }

    /** Presses Back and follows to the screen it opens (the screens leave on a thread of their own). */
    static ActivityController<? extends Activity> back(ActivityController<? extends Activity> from)
            throws InterruptedException {
        from.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppFlow.awaitScreen(2000);
        return AppFlow.leave(from);
    }
}
