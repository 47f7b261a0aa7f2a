package com.belmerel.nar02;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensTheTopMenuWhoseButtonsOpenTheirScreens() throws Exception {
        nip09_top top = AppFlow.startTop();
        int[] buttons = {R.id.btn_sougou, R.id.btn_yomitori, R.id.btn_kakitori, R.id.btn_quiz, R.id.btn_quiz_b,
                R.id.btn_yojijyukugo, R.id.btn_bunkai, R.id.btn_score, R.id.btn_sousa};
        Class<?>[] screens = {nip09_tegaki.class, nip09_tegaki.class, nip09_tegaki.class, nip09_quiz.class,
                nip09_quiz_b.class, nip09_yojijyukugo.class, nip09_bunkai.class, nip09_scoredisp.class, nip09_help.class};
        int[] tegakiModes = {2, 0, 1};
        for (int i = 0; i < buttons.length; i++) {
            AppFlow.tap(top.findViewById(buttons[i]));
            Intent next = AppFlow.nextIntent();
            assertNotNull("button " + i, next);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i < tegakiModes.length) assertEquals(tegakiModes[i], DataGlobal.gameMode);
            // The screens go back to a new top menu, whose buttons are live 500 ms after it shows.
            top = (nip09_top) AppFlow.open(new Intent(top, nip09_top.class)).get();
            AppFlow.settleTop();
        }
        top.findViewById(R.id.btn_top_config).performClick();
        assertEquals(nip09_config.class.getName(), AppFlow.nextIntent().getComponent().getClassName());

        // The launcher icon again brings the task forward with a new logo screen, which closes at
        // once and leaves the running app's data in place.
        Intent again = new Intent(top, com.belmerel.nar02_f.nip09.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        Robolectric.buildActivity(com.belmerel.nar02_f.nip09.class, again).create().destroy();
        assertNotNull(DataGlobal.rand);
        assertNotNull(DataGlobal.saveRank);
        assertNotNull(SoundManager.self);
    }

    @Test
    public void menuGuardsTapsWhileLeavingAndShowsInfoAndStorePage() throws Exception {
        // A new process: the opening jingle is played once per process, on the way in from the logo.
        ReflectionHelpers.setStaticField(nip09_top.class, "m_isJinglePlayed", false);
        ActivityController<nip09_top> c = AppFlow.startTopController();
        nip09_top top = c.get();

        // The opening jingle is played once on the way in from the logo.
        assertTrue(shadowOf(SoundManager.m_soundPool).wasResourcePlayed(R.raw.wav_jingle_01));

        // While the menu is being left, a second tap opens nothing.
        c.pause();
        AppFlow.tap(top.findViewById(R.id.btn_quiz));
        assertNull(AppFlow.nextIntent());
        c.resume();
        AppFlow.settleTop();

        // The info button opens the version dialog with the copyright line.
        AppFlow.tap(top.findViewById(R.id.btn_top_info));
        assertEquals(View.VISIBLE, top.findViewById(R.id.layout_dialog_back).getVisibility());
        assertEquals(top.getString(R.string.copyright),
                AppFlow.text(top, R.id.txt_info_copyright));
        top.findViewById(R.id.layout_dialog_back).performClick();
        AppFlow.idle(600);

        // Without the paid version installed, the buy button asks for its store page.
        View buy = top.findViewById(R.id.btn_top_kounyuu);
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        Intent store = AppFlow.nextIntent();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.belmerel.nar02"), store.getData());

        // Back leaves the app.
        top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(top.isFinishing());
    }
}
