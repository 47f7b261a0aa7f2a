/*
 * Opens the device-test screen by intent on a 360 x 640 dp xhdpi configuration and checks its
 * report text, the pixel size of its sample texts and the layout size it prints.
 */
package com.belmerel.nar02_f;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belmerel.nar02.AppFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceTestScreenTest {
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theDeviceTestScreenShowsTheScreenSizes() {
        // No screen of the app opens it: it is started by name.
        ActivityController<? extends Activity> c =
                AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), nip09_test.class));
        c.windowFocusChanged(true); // as Android does once the window is shown
        Activity screen = c.get();

        String info = AppFlow.text(screen, R.id.device_info_text);
        // At xhdpi one dp is two pixels, so 360 x 640 dp gives 720 x 1280 px in every line.
        assertTrue(info, info.startsWith("WmScreen w:720 h:1280\n"
                + "DmScreen w:720 h:1280\n"
                + "DisplaySizeScreen w:720 h:1280\n"
                + "DisplayMetricsPx w:720 h:1280\n"
                + "LargeTextSize:"));
        // 14 is the length of "LargeTextSize:", so the number after it is parsed.
        int large = Integer.parseInt(info.substring(info.indexOf("LargeTextSize:") + 14).trim());
        assertTrue(large > 0);
        // The samples are set in sp: twice as many pixels on this 2x screen.
        assertEquals(2f * large, ((TextView) screen.findViewById(R.id.test_text_bold_a)).getTextSize(), 0.01f);
        assertEquals(2f * large, ((TextView) screen.findViewById(R.id.test_text_bold_b)).getTextSize(), 0.01f);

        // The height is read after the focus change and must match the one printed next to width
        // 720.
        int h = screen.findViewById(R.id.view_root_layout).getHeight();
        assertTrue(h > 0);
        assertEquals("Layout w:720 h:" + h, AppFlow.text(screen, R.id.debug_text_view));
    }
}
