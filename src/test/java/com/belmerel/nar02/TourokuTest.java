/*
 * Checks the handwriting name-entry screen reached after a high score. `openNameEntry` first
 * clicks settings on the config screen, then seeds the preferences the entry screen reads (mode 3,
 * score 42, rank 0) and opens it. `write` turns the strokes of a glyph from `Ink` into touch
 * events, and `countPixels` renders a view to a bitmap to count exact colour matches. The tests
 * cover recognition candidates, erase, completion and storage in `RankSaveCommon`, a re-created
 * screen storing the score only once, and shake-to-erase driven through a shadow accelerometer.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TourokuTest {
    /**
     * Matched as an exact ARGB int in `countPixels`. It is selected by the `rad_config_pen_color5`
     * setting below.
     */
    private static final int GREEN = -16748010; // the sixth pen colour

    @Test
    public void nameEntryRecognisesTheHandwrittenNameAndStoresItWithTheHighScore() throws Exception {
        ActivityController<? extends Activity> c = openNameEntry(R.id.rad_config_pen_color5);
        Activity entry = c.get();
        // Mode title and score come from the seeded preferences: mode 3, 42 answers.
        assertEquals(entry.getString(R.string.txt_score_rank3), AppFlow.text(entry, R.id.txt_mode));
        assertEquals("42問", AppFlow.text(entry, R.id.txt_answer));

        View pad = entry.findViewById(R.id.view_tegaki2);
        write(pad, 'あ');
        // More than 100 exact matches shows that the strokes use the chosen pen colour and not
        // merely some colour.
        assertTrue("the ink is drawn in the pen colour chosen", countPixels(pad, GREEN) > 100);

        // Candidates show at once, each glyph inside its button; スペース becomes 次候補.
        Button candidate = entry.findViewById(R.id.btn_kouho_1);
        assertTrue(candidate.isShown());
        assertEquals("あ", candidate.getText().toString());
        // Checks both the highlighted first candidate and the plain second one, since they may be
        // drawn differently.
        for (Button shown : new Button[]{candidate, entry.findViewById(R.id.btn_kouho_2)}) { // highlighted, and not
            Rect glyph = new Rect();
            shown.getPaint().getTextBounds(shown.getText().toString(), 0, 1, glyph);
            // Text bounds are relative to the baseline, so offsetting by the baseline gives button
            // coordinates. For example, bounds −30..5 with baseline 40 become 10..45, which fits a
            // 48-high button.
            glyph.offset(0, shown.getBaseline());
            assertTrue(glyph + " in " + shown.getHeight(), glyph.top >= 0 && glyph.bottom <= shown.getHeight());
        }
        assertEquals("次候補", AppFlow.text(entry, R.id.btn_tegaki_kouho));

        // 消す clears the ink and the candidates and leaves the name as it was.
        AppFlow.tapOnScreen(entry.findViewById(R.id.btn_tegaki_erase));
        assertEquals(0, countPixels(pad, GREEN));
        assertFalse(candidate.isShown());
        // The name is still empty, shown only as the cursor mark.
        assertEquals("＿", AppFlow.text(entry, R.id.txt_name));

        // Written again, 完了 takes the first candidate.
        write(pad, 'あ');
        AppFlow.tapOnScreen(entry.findViewById(R.id.btn_tegaki_complete));
        // Completing appends the first candidate before the cursor mark.
        assertEquals("あ＿", AppFlow.text(entry, R.id.txt_name));

        // 登録 stores the name with the score and shows the ranking.
        AppFlow.tapOnScreen(entry.findViewById(R.id.btn_tegaki_answer));
        AppFlow.awaitScreen(2000);
        Activity rank = AppFlow.leave(c).get();
        assertTrue(rank instanceof nip09_scoredisp2);
        View first = rank.findViewById(R.id.rank_item_00);
        assertEquals("あ", AppFlow.text(first, R.id.txt_rank_row11).trim());
        assertEquals("42問", AppFlow.text(first, R.id.txt_rank_row12));
        // A fresh instance reloads what was saved, proving the entry was persisted and not only
        // shown. Index 3 is the seeded mode and index 0 the seeded rank.
        RankSaveCommon saved = new RankSaveCommon();
        saved.loadRank(rank.getApplicationContext());
        assertEquals('あ', saved.theRank.name[3][0][0]);
        assertEquals(42, saved.theRank.score[3][0]);
    }

    @Test
    public void nameEntryMadeAgainByTheSystemMovesTheLowerRanksDownOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        RankSaveCommon held = new RankSaveCommon();
        held.loadRank(app);
        // An existing first place at rank 0, which the new score must push down.
        held.theRank.name[3][0][0] = 'い';
        held.theRank.score[3][0] = 40;
        held.saveRank(app);
        ActivityController<? extends Activity> c = openNameEntry();
        write(c.get().findViewById(R.id.view_tegaki2), 'あ');
        AppFlow.tapOnScreen(c.get().findViewById(R.id.btn_tegaki_complete));
        // Keeps the entry intent so the screen can be rebuilt after it is destroyed, as the system
        // would.
        Intent intent = c.get().getIntent();
        c.pause().stop().destroy();
        c = AppFlow.open(intent);
        // Waits out the tap lockout of the rebuilt screen.
        Thread.sleep(1200);
        AppFlow.tapOnScreen(c.get().findViewById(R.id.btn_tegaki_answer));
        AppFlow.awaitScreen(2000);
        AppFlow.leave(c);
        RankSaveCommon saved = new RankSaveCommon();
        saved.loadRank(app);
        // The new 42 takes first place, 'い' (40) moves to second, and third stays empty. The lower
        // ranks therefore moved down exactly once across both screen instances.
        assertEquals(42, saved.theRank.score[3][0]);
        assertEquals('い', saved.theRank.name[3][1][0]);
        assertEquals(40, saved.theRank.score[3][1]);
        assertEquals(0, saved.theRank.score[3][2]);
    }

    @Test
    public void shakingErasesTheLastCharacterWhenShakeEraseIsOn() throws Exception {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Registered before the entry opens, so the screen finds an accelerometer to listen to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accelerometer);
        Activity entry = openNameEntry(R.id.rad_config_shake_erase0).get();
        // With no candidates this button is スペース and adds an ideographic space before the cursor
        // mark.
        AppFlow.tapOnScreen(entry.findViewById(R.id.btn_tegaki_kouho)); // スペース
        assertEquals("\u3000＿", AppFlow.text(entry, R.id.txt_name));

        shadowOf(sm).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 30f, 9.8f}).build());
        AppFlow.idle(100);
        assertEquals("＿", AppFlow.text(entry, R.id.txt_name));
    }

    /**
     * Makes the settings given on the settings screen, then opens name entry by name, as its
     * caller would, with a high score of 42 in the quiz left where the screen reads it.
     */
    private static ActivityController<? extends Activity> openNameEntry(int... settings) throws Exception {
        // Opens the config screen from a fresh top menu. Each id given is clicked there to change
        // one setting.
        ActivityController<? extends Activity> config = ConfigTest.openConfig(AppFlow.startTopController());
        for (int id : settings) {
            config.get().findViewById(id).performClick();
        }
        ActivityController<? extends Activity> top = ConfigTest.back(config);
        // `commit()` writes synchronously, so the values are stored before the entry screen starts
        // and reads them.
        top.get().getSharedPreferences("activtoactivto", Context.MODE_PRIVATE).edit()
                .putInt("save_highScoreMode", 3).putInt("save_highScoreAnswer", 42)
                .putInt("save_highScoreRank", 0).putString("save_titleString", "").commit();
        top.get().startActivity(new Intent(top.get(), nip09_touroku.class));
        // Controller of the entry screen that `startActivity` opened.
        ActivityController<? extends Activity> entry = AppFlow.leave(top);
        Thread.sleep(1200); // the screen takes taps 1.1 s (on a thread of its own) after it shows
        return entry;
    }


    private static int countPixels(View v, int color) {
        // A bitmap the size of the view, which the view draws itself into.
        Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shot));
        int[] px = new int[shot.getWidth() * shot.getHeight()];
        shot.getPixels(px, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
        int n = 0;
        // Only exact matches count, so anti-aliased edge pixels in blended colours are left out.
        for (int p : px) {
            if (p == color) {
                n++;
            }
        }
        return n;
    }

    /** Writes c with the finger in the middle of the pad, pausing between strokes. */
    private static void write(View pad, char c) {
        float size = Math.min(pad.getWidth(), pad.getHeight()) * 0.8f;
        // The glyph is scaled into a centred square of 80 % of the pad's shorter side.
        float[][] strokes = Ink.toView(Ink.of(c), (pad.getWidth() - size) / 2, (pad.getHeight() - size) / 2, size, 6);
        for (float[] s : strokes) {
            AppFlow.touch(pad, MotionEvent.ACTION_DOWN, s[0], s[1]);
            // Only the inner points become moves: the first point is the down event and the last
            // pair is the up event.
            for (int i = 2; i < s.length - 2; i += 2) {
                AppFlow.touch(pad, MotionEvent.ACTION_MOVE, s[i], s[i + 1]);
            }
            AppFlow.touch(pad, MotionEvent.ACTION_UP, s[s.length - 2], s[s.length - 1]);
            // Pause between strokes so they are taken as separate strokes.
            AppFlow.idle(100);
        }
        AppFlow.idle(300); // recognition runs 200 ms after the last stroke
    }
}
