/*
 * Tests the ranking screen end to end. One test plays quiz A to a score of one, enters a name by
 * drawing hiragana on the handwriting pad, and checks that the name and score are still in the
 * quiz table after a restart from the top menu. The other walks every table from the top menu with
 * nothing recorded, then goes back. write turns a character's strokes into touch events and taps
 * the matching candidate, and shownName rebuilds the name from the ten character buttons, so a
 * name is checked as the entry overlay shows it.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    /**
     * The five place rows of a table, top place first.
     */
    private static final int[] ROWS = {R.id.rank_item_00, R.id.rank_item_01, R.id.rank_item_02, R.id.rank_item_03,
            R.id.rank_item_04};
    /**
     * The ten buttons that each show one character of the name; shownName joins them in this
     * order.
     */
    private static final int[] NAME_CHARS = {R.id.btn_edit_text_0, R.id.btn_edit_text_1, R.id.btn_edit_text_2,
            R.id.btn_edit_text_3, R.id.btn_edit_text_4, R.id.btn_edit_text_5, R.id.btn_edit_text_6,
            R.id.btn_edit_text_7, R.id.btn_edit_text_8, R.id.btn_edit_text_9};
    /**
     * The twenty candidate buttons; write counts and picks among the visible ones only.
     */
    private static final int[] CANDIDATES = {R.id.btn_score_input_kouho00, R.id.btn_score_input_kouho01,
            R.id.btn_score_input_kouho02, R.id.btn_score_input_kouho03, R.id.btn_score_input_kouho04,
            R.id.btn_score_input_kouho05, R.id.btn_score_input_kouho06, R.id.btn_score_input_kouho07,
            R.id.btn_score_input_kouho08, R.id.btn_score_input_kouho09, R.id.btn_score_input_kouho10,
            R.id.btn_score_input_kouho11, R.id.btn_score_input_kouho12, R.id.btn_score_input_kouho13,
            R.id.btn_score_input_kouho14, R.id.btn_score_input_kouho15, R.id.btn_score_input_kouho16,
            R.id.btn_score_input_kouho17, R.id.btn_score_input_kouho18, R.id.btn_score_input_kouho19};

    @Test
    public void aScoreTakesAHandwrittenNameThatTheRankingsShowAfterARestart() throws Exception {
        // A quiz A run ending on the result screen, whose score of one becomes the new top entry
        // below.
        ActivityController<? extends Activity> result = ResultTest.playQuizA(1);
        Thread.sleep(600);
        AppFlow.tap(result.get().findViewById(R.id.result_next_button));
        AppFlow.awaitScreen(3000);
        ActivityController<? extends Activity> rankingScreen = AppFlow.leave(result);
        Activity ranking = rankingScreen.get();

        // The quiz table with the new entry on top, under the default name.
        assertEquals("クイズ", AppFlow.text(ranking, R.id.txt_rank_title));
        View top = ranking.findViewById(R.id.rank_item_00);
        assertEquals("1問", AppFlow.text(top, R.id.txt_rank_row12));
        // strip() because the name cell may hold padding around the name; every name read from a
        // row is stripped the same way.
        assertEquals(ranking.getString(R.string.score_ranking_default_name),
                AppFlow.text(top, R.id.txt_rank_row11).strip());

        // Tapping the entry opens the name entry with the default name; writing a character after it
        // adds the picked candidate at the cursor.
        AppFlow.tap(top);
        assertEquals(View.VISIBLE, ranking.findViewById(R.id.hand_write_input_overlay_view_layout).getVisibility());
        assertEquals(ranking.getString(R.string.score_ranking_default_name), shownName(ranking));
        // The cursor sits after the default name when the entry opens, so the written character is
        // appended to it.
        write(ranking, 'の');
        assertEquals(ranking.getString(R.string.score_ranking_default_name) + "の", shownName(ranking));

        // Cleared, a name written by hand, candidate by candidate, then completed.
        AppFlow.tap(ranking.findViewById(R.id.btn_tegaki_dialog_all_clear));
        // Clearing leaves every character button empty, so the joined name is the empty string.
        assertEquals("", shownName(ranking));
        for (char c : "たろう".toCharArray()) {
            write(ranking, c);
        }
        assertEquals("たろう", shownName(ranking));
        // Confirming hides the overlay and puts the name into the tapped row.
        AppFlow.tap(ranking.findViewById(R.id.btn_tegaki_dialog_right));
        assertEquals(View.INVISIBLE, ranking.findViewById(R.id.hand_write_input_overlay_view_layout).getVisibility());
        assertEquals("たろう", AppFlow.text(top, R.id.txt_rank_row11).strip());

        // Next returns to the top menu.
        Thread.sleep(1100);
        AppFlow.tap(ranking.findViewById(R.id.btn_rank_next));
        assertEquals(nip09_top.class, AppFlow.leave(rankingScreen).get().getClass());

        // After a restart the rankings from the top menu show the name and score in the quiz table.
        ActivityController<nip09_top> menu = AppFlow.startTopController();
        AppFlow.tap(menu.get().findViewById(R.id.btn_score));
        Activity rankings = AppFlow.leave(menu).get();
        AppFlow.idle(600);
        // The tables come in the order the second test walks, starting at the first, so
        // RANKPHASE_QUIZ taps land on the quiz table.
        for (int i = 0; i < DataGlobal.RANKPHASE_QUIZ; i++) {
            AppFlow.tapOnScreen(rankings.findViewById(R.id.btn_rank_next));
        }
        assertEquals("クイズ", AppFlow.text(rankings, R.id.txt_rank_title));
        View first = rankings.findViewById(R.id.rank_item_00);
        assertEquals("たろう", AppFlow.text(first, R.id.txt_rank_row11).strip());
        assertEquals("1問", AppFlow.text(first, R.id.txt_rank_row12));
        // A stored date and time: four-digit year, two-digit month and day, an hour padded with a
        // space or a digit, and two-digit minutes.
        assertTrue(AppFlow.text(first, R.id.txt_rank_row21).matches("\\d{4}/\\d\\d/\\d\\d [ \\d]\\d:\\d\\d"));
    }

    @Test
    public void rankingsFromTheTopMenuGoThroughEveryModeAndBackToTheTop() throws Exception {
        ActivityController<nip09_top> menu = AppFlow.startTopController();
        AppFlow.tap(menu.get().findViewById(R.id.btn_score));
        ActivityController<? extends Activity> screen = AppFlow.leave(menu);
        Activity rankings = screen.get();
        AppFlow.idle(600);

        String[] titles = {"総合漢字力", "読み漢字力", "書き漢字力", "クイズ", "同音異字", "四字熟語", "分解漢字"};
        // phase runs one past the last table: on the eighth pass mode is back to 0, which shows
        // that the next button wraps from the seventh table to the first.
        for (int phase = 0; phase <= titles.length; phase++) {
            int mode = phase % titles.length;
            // Each table: its title, the next button naming the following one, five empty places.
            assertEquals(titles[mode], AppFlow.text(rankings, R.id.txt_rank_title));
            // The next button carries the following table's title; for the last table (mode 6)
            // that is titles[0].
            assertEquals(titles[(mode + 1) % titles.length], AppFlow.text(rankings, R.id.btn_rank_next));
            for (int place = 0; place < ROWS.length; place++) {
                View row = rankings.findViewById(ROWS[place]);
                assertEquals((place + 1) + "位", AppFlow.text(row, R.id.txt_rank_row10));
                // Only the quiz table counts questions (問); every other table shows points (点).
                assertEquals(mode == DataGlobal.RANKPHASE_QUIZ ? "0問" : "0点",
                        AppFlow.text(row, R.id.txt_rank_row12));
                assertEquals("", AppFlow.text(row, R.id.txt_rank_row11).strip());
                // An empty place shows a dashed date in the same shape as a stored one.
                assertEquals("----/--/-- --:--", AppFlow.text(row, R.id.txt_rank_row21));
            }
            AppFlow.tapOnScreen(rankings.findViewById(R.id.btn_rank_next));
        }

        // Back returns to the top menu.
        AppFlow.tapOnScreen(rankings.findViewById(R.id.btn_rank_back));
        assertEquals(nip09_top.class, AppFlow.leave(screen).get().getClass());
    }

    /** Writes c by hand on the name entry's pad and picks it among the candidates the engine offers. */
    private static void write(Activity ranking, char c) {
        ViewTegaki2 pad = ranking.findViewById(R.id.view_tegaki2);
        // The glyph is drawn in a square 80% of the pad's shorter side, centred: a 500×400 pad
        // gives size 320 and offsets 90 and 40.
        float size = Math.min(pad.getWidth(), pad.getHeight()) * 0.8f;
        for (float[] stroke : Ink.toView(Ink.hiragana(c), (pad.getWidth() - size) / 2, (pad.getHeight() - size) / 2,
                size, 6)) {
            // Each stroke is a flat x,y array: DOWN at its first point, MOVE for every further
            // point, and UP repeated at its last point; a one-point stroke sends only DOWN and UP.
            AppFlow.touch(pad, MotionEvent.ACTION_DOWN, stroke[0], stroke[1]);
            for (int i = 2; i < stroke.length; i += 2) {
                AppFlow.touch(pad, MotionEvent.ACTION_MOVE, stroke[i], stroke[i + 1]);
            }
            AppFlow.touch(pad, MotionEvent.ACTION_UP, stroke[stroke.length - 2], stroke[stroke.length - 1]);
        }
        // The 50 ms above the recognition delay is margin.
        AppFlow.idle(250); // recognised 200 ms after the last stroke
        View candidates = ranking.findViewById(R.id.input_result_scrollView);
        assertEquals(View.VISIBLE, candidates.getVisibility());
        Button pick = null;
        int shown = 0;
        for (int id : CANDIDATES) {
            Button b = ranking.findViewById(id);
            if (b.getVisibility() == View.VISIBLE) {
                shown++;
                // Only the first visible candidate equal to c is kept; hidden buttons are neither
                // counted nor picked.
                if (pick == null && b.getText().toString().equals(String.valueOf(c))) {
                    pick = b;
                }
            }
        }
        // At least two candidates must be visible, besides one of them having to match c.
        assertTrue(shown > 1);
        assertNotNull("no candidate " + c, pick);
        AppFlow.tap(pick);
    }

    /** The name as the name entry's character buttons show it. */
    private static String shownName(Activity a) {
        // Buttons are joined in order with no separator, so empty buttons add nothing and the
        // result is just the entered characters.
        StringBuilder sb = new StringBuilder();
        for (int id : NAME_CHARS) {
            sb.append(AppFlow.text(a, id));
        }
        return sb.toString();
    }

}
