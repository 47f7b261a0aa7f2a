/*
 * Plays the kanji-parts quiz through the shared GameScreenFlow helpers: each test opens the game
 * from the top menu, waits out its touch guard, then taps choices found by their "seikai" tag. The
 * first test answers three right and one wrong, then checks the score, the answer rows and each
 * question's part count against the kanji list. The second checks that a round survives being
 * stopped and restarted, and being destroyed and created again from its intent.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 漢字分解: pick the kanji that the shown parts make up. */
@RunWith(RobolectricTestRunner.class)
public class BunkaiTest extends GameScreenFlow {
    @Test
    public void rightPicksGoOnUntilAWrongPickEndsOnTheResult() throws Exception {
        openGameFromTop();
        List<Integer> partCounts = new ArrayList<>();
        for (int q = 1; q <= 3; q++) {
            assertEquals(q + "問目", quizNo());
            partCounts.add(shownParts());
            // pick(true) idles 900 ms after the tap, so by the next pass the question number has
            // moved on.
            pick(true);
        }
        assertEquals("4問目", quizNo());
        String wrong = pick(false);
        // After a wrong pick, the frame must be down to one inked image; the further 1500 ms lets
        // the game start the result screen that followFromGame opens.
        AppFlow.idle(900);
        // The parts give way to the whole kanji, then the result screen opens.
        FrameLayout frame = game.get().findViewById(R.id.mndaiwaku);
        assertEquals(1, frame.getChildCount());
        assertTrue(inked(((ImageView) frame.getChildAt(0))));
        AppFlow.idle(1500);

        Activity result = followFromGame();
        assertEquals(nip09_result.class, result.getClass());
        // Three right answers show as 30点 and 3問.
        assertEquals("30点", AppFlow.text(result, R.id.txt_quiz_b_result_score));
        assertEquals("3問", AppFlow.text(result, R.id.txt_quiz_b_result_scr));
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = ((ListView) result.findViewById(R.id.lst_result_answer)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            String row = String.valueOf(adapter.getItem(i));
            // Only rows whose second character is ':' are answer rows, kanji first; other adapter
            // items are skipped, and the fourth row must end with the wrong choice's tag.
            if (row.length() > 1 && row.charAt(1) == ':') rows.add(row);
        }
        assertEquals(4, rows.size());
        assertTrue(rows.get(3), rows.get(3).endsWith(":" + wrong));
        // Each question showed one part per outline of its kanji's drawing.
        for (int q = 0; q < 3; q++) {
            // The part count recorded while playing must equal the count partsOf reads for the
            // row's kanji.
            assertEquals(rows.get(q), partsOf(rows.get(q).charAt(0)), (int) partCounts.get(q));
        }
    }

    @Test
    public void anUnfinishedRoundIsRestored() throws Exception {
        openGameFromTop();
        pick(true);
        pick(true);
        assertEquals("3問目", quizNo());

        // Away (home key) and back: the choices answer again.
        game.pause().stop();
        // Restarting, resuming and regaining focus is how the screen comes back from the home key;
        // the touch guard runs again, so the test waits before picking.
        game.restart().resume().windowFocusChanged(true);
        waitForTouchGuard();
        assertEquals("3問目", quizNo());
        pick(true);
        assertEquals("4問目", quizNo());
        Set<String> choices = choiceTags();
        int parts = shownParts();

        // Destroyed while away and created again by the system: the same question comes back.
        leaveGame();
        game = AppFlow.open(gameIntent);
        waitForTouchGuard();
        assertEquals("4問目", quizNo());
        assertEquals(choices, choiceTags());
        assertEquals(parts, shownParts());
        pick(false);
        // 2400 ms covers the same 900 + 1500 ms wait the first test uses before the result screen
        // is started.
        AppFlow.idle(2400);
        Activity result = followFromGame();
        // Two right picks before the home key, one after it, then the wrong fourth pick: 30点
        // again.
        assertEquals("30点", AppFlow.text(result, R.id.txt_quiz_b_result_score));
    }

    // ---- the app's own flow -------------------------------------------------------------

    private void openGameFromTop() throws Exception {
        openGame(R.id.btn_bunkai, nip09_bunkai.class);
        waitForTouchGuard();
    }

    /** The game takes no pick for about a second after it is shown. */
    private static void waitForTouchGuard() throws InterruptedException {
        // Sleeping lets the game's own threads run in real time; idling then runs the main-looper
        // work they posted.
        Thread.sleep(1100);
        AppFlow.idle(400);
    }

    /** Taps the right choice, or a wrong one, and returns what the wrong one was. */
    private String pick(boolean right) {
        for (View v : choices()) {
            // A choice is taken when "is its tag seikai" matches the wanted kind, so pick(false)
            // taps the first visible other choice and returns its tag.
            if ("seikai".equals(v.getTag()) == right) {
                assertTrue("choice not drawn", inked((ImageView) v));
                AppFlow.tap(v);
                if (right) AppFlow.idle(900);
                return String.valueOf(v.getTag());
            }
        }
        throw new AssertionError("no such choice");
    }

    private List<View> choices() {
        List<View> out = new ArrayList<>();
        for (int row : new int[]{R.id.kaitouwaku_1, R.id.kaitouwaku_2}) {
            LinearLayout l = game.get().findViewById(row);
            // Hidden rows and hidden buttons are skipped, so only choices a user could tap are
            // collected, row 1 before row 2.
            if (l.getVisibility() != View.VISIBLE) continue;
            for (int i = 0; i < l.getChildCount(); i++) {
                if (l.getChildAt(i).getVisibility() == View.VISIBLE) out.add(l.getChildAt(i));
            }
        }
        return out;
    }

    private Set<String> choiceTags() {
        // A TreeSet makes the comparison after re-creation independent of button order.
        Set<String> tags = new TreeSet<>();
        for (View v : choices()) tags.add(String.valueOf(v.getTag()));
        return tags;
    }

    /** The number of part pictures in the question frame; each must show ink. */
    private int shownParts() {
        FrameLayout frame = game.get().findViewById(R.id.mndaiwaku);
        for (int i = 0; i < frame.getChildCount(); i++) {
            assertTrue("part " + i + " is blank", inked((ImageView) frame.getChildAt(i)));
        }
        return frame.getChildCount();
    }

    private static boolean inked(ImageView v) {
        assertTrue(v.getDrawable() instanceof BitmapDrawable);
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                // A pixel counts as ink when its alpha byte, the top 8 bits of the ARGB int, is
                // non-zero; a fully transparent bitmap gives false.
                if ((b.getPixel(x, y) >>> 24) != 0) return true;
            }
        }
        return false;
    }

    private static int partsOf(char kanji) {
        for (String[] row : new DataBunkai().kanjiSet) {
            // Column 1 holds the kanji and column 4 its count with one trailing character, which
            // is cut off before parsing, so "3" plus one character parses to 3; an unknown kanji
            // fails the test.
            if (row[1].charAt(0) == kanji) return Integer.parseInt(row[4].substring(0, row[4].length() - 1));
        }
        throw new AssertionError(kanji + " is not in the kanji list");
    }
}
