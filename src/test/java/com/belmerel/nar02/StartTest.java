package com.belmerel.nar02;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensTheTopMenuWhoseButtonsOpenTheirScreens() throws Exception {
        nip09_top top = AppFlow.startTop();
        assertFalse(top.isFinishing());
        Button yomitori = top.findViewById(R.id.btn_yomitori);
        assertTrue(yomitori.isShown());

        AppFlow.tap(yomitori);
        android.content.Intent next = AppFlow.nextIntent();
        assertEquals(nip09_tegaki.class.getName(), next.getComponent().getClassName());
        assertEquals(0, DataGlobal.gameMode);
    }
}
