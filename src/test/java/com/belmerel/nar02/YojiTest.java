/*
 * Plays the four-character idiom game by sending touches to its board view, and reads the game's
 * static state to choose which tile goes into which blank. The state it reads is the current
 * idiom's characters, the flags for which of the four positions are blanks, the texts of the 15
 * candidate tiles and which tiles are still shown. The helpers turn positions on the 480 x 854
 * design grid into screen pixels. The tests check three things: right answers move the question on
 * and a wrong one ends on the result list; a placed tile can be taken back and a half-filled idiom
 * is never judged; leaving and returning, or being recreated, keeps the same question.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 四字熟語: drag tiles into the blanks of the idiom whose meaning is shown. */
@RunWith(RobolectricTestRunner.class)
public class YojiTest extends GameScreenFlow {
    /**
     * Three right idioms and then a wrong one; the test expects 10 points for each right idiom and
     * every idiom shown, the wrong one included, on the result list.
     */
    @Test
    public void rightTilesGoOnUntilAWrongTileEndsOnTheResultList() throws Exception {
        openGame(R.id.btn_yojijyukugo, nip09_yojijyukugo.class);
        List<String> shown = new ArrayList<>();
        // Every open blank gets the still-shown tile whose text equals the idiom's character at
        // that position; idling 1300 ms lets the game move on to the next question.
        for (int q = 1; q <= 3; q++) {
            assertEquals(q + "問目", quizNo());
            assertMeaningBelongsToIdiom();
            shown.add(idiom());
            for (int k = 0; k < 4; k++) {
                if (open(k)) drag(tileWith(answer(k)), blank(k));
            }
            AppFlow.idle(1300);
        }
        // On the fourth question every open blank but the last gets its right tile, and the last
        // gets a tile whose character is nowhere in the idiom.
        assertEquals("4問目", quizNo());
        shown.add(idiom());
        int last = lastOpenBlank();
        for (int k = 0; k < last; k++) {
            if (open(k)) drag(tileWith(answer(k)), blank(k));
        }
        drag(wrongTile(), blank(last));
        AppFlow.idle(300);
        // Judged wrong: the blanks now show the right idiom and no tile is left to drag.
        assertEquals(shown.get(3), shownAnswer());
        // All 15 flags are false, so every candidate tile is hidden.
        for (boolean tileShown : YojijyukugoView.kouhoset) assertFalse(tileShown);
        AppFlow.idle(1800);

        Activity result = followFromGame();
        assertEquals(nip09_result.class, result.getClass());
        // Three right idioms at 10 points each give 30.
        assertEquals("30点", AppFlow.text(result, R.id.txt_quiz_b_result_score));
        assertEquals("3問", AppFlow.text(result, R.id.txt_quiz_b_result_scr));
        List<String> rows = new ArrayList<>();
        ListAdapter rowsAdapter = ((ListView) result.findViewById(R.id.lst_result_answer)).getAdapter();
        for (int i = 0; i < rowsAdapter.getCount(); i++) rows.add(String.valueOf(rowsAdapter.getItem(i)));
        for (String idiom : shown) {
            // Each row is the idiom followed by its reading in full-width parentheses, with the
            // reading taken from the idiom list.
            assertTrue(idiom + " in " + rows, rows.contains(idiom + "（" + reading(idiom) + "）"));
        }
    }

    @Test
    public void aPlacedTileCanBeTakenBackAndNothingIsJudgedBeforeEveryBlankIsFilled() throws Exception {
        openGame(R.id.btn_yojijyukugo, nip09_yojijyukugo.class);
        // Answers correctly until a question with at least two blanks comes up, giving up after
        // 20. Two blanks are needed so that a wrong tile in one still leaves another empty and
        // nothing can be judged.
        for (int q = 0; q < 20 && openCount() < 2; q++) {
            for (int k = 0; k < 4; k++) {
                if (open(k)) drag(tileWith(answer(k)), blank(k));
            }
            AppFlow.idle(1300);
        }
        assertTrue("no question with two blanks came up", openCount() >= 2);
        String number = quizNo();
        int first = 0;
        while (!open(first)) first++;

        int wrong = wrongTile();
        drag(wrong, blank(first));
        // The blank now shows the dragged tile's text, and that tile is gone from the candidates.
        assertEquals(YojijyukugoView.kouho_ttx[wrong], placed(first));
        assertFalse(YojijyukugoView.kouhoset[wrong]);
        // This waits longer than the 1300 ms that was enough to move on after a full answer.
        AppFlow.idle(2500);
        assertEquals("a half-filled idiom was judged", number, quizNo());
        assertNull("the game ended on a half-filled idiom", AppFlow.nextIntent());

        // Touching the filled blank takes the tile out again; dropped off the blanks it goes back.
        drag(blank(first), new float[]{blank(first)[0], blank(first)[1] * 0.5f});
        assertTrue(YojijyukugoView.kouhoset[wrong]);
        assertFalse(filled(first));

        // A tap on a tile fills the first empty blank.
        for (int k = 0; k < 4; k++) {
            // Blanks are tapped in ascending order, and each tap fills the first empty blank, so
            // each right character lands in its own blank.
            if (open(k)) tap(tileWith(answer(k)));
        }
        AppFlow.idle(1300);
        // For example "5問目" is parsed to 5, and the next question is expected to be "6問目".
        assertEquals((Integer.parseInt(number.replace("問目", "")) + 1) + "問目", quizNo());
    }

    @Test
    public void leavingAndComingBackResumesTheSameIdiom() throws Exception {
        openGame(R.id.btn_yojijyukugo, nip09_yojijyukugo.class);
        for (int k = 0; k < 4; k++) {
            if (open(k)) drag(tileWith(answer(k)), blank(k));
        }
        AppFlow.idle(1300);
        assertEquals("2問目", quizNo());
        String idiom = idiom();
        // A snapshot of the 15 tile texts, so later changes to the static array cannot alter what
        // is expected after recreation.
        String[] tiles = Arrays.copyOf(YojijyukugoView.kouho_ttx, 15);

        // Away (home key) and back: same idiom, and the clock does not run meanwhile.
        float before = GameYojijyukugo.timeremain;
        game.pause().stop();
        Thread.sleep(600);
        game.restart().resume().windowFocusChanged(true);
        AppFlow.idle(100);
        assertEquals("2問目", quizNo());
        assertEquals(idiom, idiom());
        // The 600 ms sleep happened while away; a drop of less than 0.3 s shows that it was not
        // counted.
        assertTrue("the clock ran while away", before - GameYojijyukugo.timeremain < 0.3f);

        // Destroyed while away and created again by the system: the saved game comes back.
        leaveGame();
        game = AppFlow.open(gameIntent);
        assertEquals("2問目", quizNo());
        assertEquals(idiom, idiom());
        assertMeaningBelongsToIdiom();
        // The same tiles come back in the same order.
        assertArrayEquals(tiles, Arrays.copyOf(YojijyukugoView.kouho_ttx, 15));
        for (int k = 0; k < 4; k++) {
            if (open(k)) drag(tileWith(answer(k)), blank(k));
        }
        AppFlow.idle(1300);
        assertEquals("3問目", quizNo());
        // The wrong tile goes into the last blank first; the loop below skips that blank because
        // it is already filled, then completes the idiom so that it is judged. With one right
        // idiom before and one after the restart, the expected score is 20.
        drag(wrongTile(), blank(lastOpenBlank()));
        for (int k = 0; k < 4; k++) {
            if (open(k) && !filled(k)) drag(tileWith(answer(k)), blank(k));
        }
        AppFlow.idle(2100);
        Activity result = followFromGame();
        assertEquals("20点", AppFlow.text(result, R.id.txt_quiz_b_result_score));
    }

    // ---- the app's own flow -------------------------------------------------------------

    private YojijyukugoView view() {
        return game.get().findViewById(R.id.yokomoji_view);
    }

    // ---- the board as the player sees it --------------------------------------------------

    /** The board is laid out on a 480 x 854 grid, scaled by the smaller ratio and centred. */
    private static float scale() {
        return Math.min(DataGlobal.screenHeight / 854f, DataGlobal.screenWidth / 480f);
    }

    private static float left() {
        // Worked example on a 720 x 1280 screen: scale = min(1280/854, 720/480) = min(1.4988, 1.5)
        // = 1.4988, free = 720 − 719.4 = 0.56, left = 0.28.
        float free = DataGlobal.screenWidth - 480f * scale();
        return free > 0 ? free / 2f : 0f;
    }

    /** Centre of candidate tile n (3 rows of 5 tiles, 80 units square). */
    private static float[] tile(int n) {
        // Column is n % 5 and row is n / 5; for n = 7 that is column 2, row 1, so the grid point
        // is (240, 545).
        return new float[]{left() + (60 + 90 * (n % 5)) * scale(), (445 + 100 * (n / 5)) * scale()};
    }

    /** Centre of answer slot k (4 slots, 80 units square, at y 280..360). */
    private static float[] blank(int k) {
        // For k = 3 the grid point is (390, 320).
        return new float[]{left() + (90 + 100 * k) * scale(), 320 * scale()};
    }

    private void drag(int tileNo, float[] to) throws InterruptedException {
        // tileWith and wrongTile return -1 when nothing matches, and this turns that into a clear
        // failure instead of a drag from tile(-1).
        assertTrue("no such tile", tileNo >= 0);
        drag(tile(tileNo), to);
    }

    private void drag(float[] from, float[] to) throws InterruptedException {
        AppFlow.touch(view(), MotionEvent.ACTION_DOWN, from[0], from[1]);
        // A move to the midpoint and then to the target, so the view sees a real drag between down
        // and up.
        AppFlow.touch(view(), MotionEvent.ACTION_MOVE, (from[0] + to[0]) / 2, (from[1] + to[1]) / 2);
        AppFlow.touch(view(), MotionEvent.ACTION_MOVE, to[0], to[1]);
        AppFlow.touch(view(), MotionEvent.ACTION_UP, to[0], to[1]);
        settle();
    }

    private void tap(int tileNo) throws InterruptedException {
        assertTrue("no such tile", tileNo >= 0);
        float[] at = tile(tileNo);
        AppFlow.touch(view(), MotionEvent.ACTION_DOWN, at[0], at[1]);
        AppFlow.touch(view(), MotionEvent.ACTION_UP, at[0], at[1]);
        settle();
    }

    /** The view ignores a new touch for a moment after a finger is lifted. */
    private static void settle() throws InterruptedException {
        // 150 ms of real time, then 150 ms of main-looper time.
        Thread.sleep(150);
        AppFlow.idle(150);
    }

    private static String idiom() {
        // Row 0 of monset holds the current idiom, one character per entry, as these helpers read
        // it.
        String[] m = GameYojijyukugo.monset[0];
        return m[0] + m[1] + m[2] + m[3];
    }

    private static String answer(int k) {
        return GameYojijyukugo.monset[0][k];
    }

    private static boolean open(int k) {
        // The four flags are picked by index, so a k outside 0..3 throws.
        return new boolean[]{YojijyukugoView.mondaiari_1, YojijyukugoView.mondaiari_2,
                YojijyukugoView.mondaiari_3, YojijyukugoView.mondaiari_4}[k];
    }

    private static boolean filled(int k) {
        return new boolean[]{YojijyukugoView.wakuiri_1, YojijyukugoView.wakuiri_2,
                YojijyukugoView.wakuiri_3, YojijyukugoView.wakuiri_4}[k];
    }

    private static String placed(int k) {
        return new String[]{YojijyukugoView.kouho_tx1, YojijyukugoView.kouho_tx2,
                YojijyukugoView.kouho_tx3, YojijyukugoView.kouho_tx4}[k];
    }

    /** The idiom as the answer row shows it: placed characters in the blanks, given ones elsewhere. */
    private static String shownAnswer() {
        StringBuilder s = new StringBuilder();
        // For a given character the answer is kept; for a blank it is whatever tile text sits in
        // that blank.
        for (int k = 0; k < 4; k++) s.append(open(k) ? placed(k) : answer(k));
        return s.toString();
    }

    private static int openCount() {
        int n = 0;
        for (int k = 0; k < 4; k++) if (open(k)) n++;
        return n;
    }

    private static int lastOpenBlank() {
        int last = -1;
        for (int k = 0; k < 4; k++) if (open(k)) last = k;
        assertTrue("the idiom has no blank", last >= 0);
        return last;
    }

    private static int tileWith(String ch) {
        // Only tiles still shown count, so a placed tile is never picked twice; if a character
        // repeats, the lowest index wins.
        for (int i = 0; i < 15; i++) {
            if (YojijyukugoView.kouhoset[i] && ch.equals(YojijyukugoView.kouho_ttx[i])) return i;
        }
        return -1;
    }

    private static int wrongTile() {
        for (int i = 0; i < 15; i++) {
            // The tile's character must be absent from the whole idiom, so it is wrong in any
            // blank.
            if (YojijyukugoView.kouhoset[i] && !idiom().contains(YojijyukugoView.kouho_ttx[i])) return i;
        }
        return -1;
    }

    private static int entry(String idiom) {
        // Entries begin with the idiom in full-width braces, and reading() takes the reading from
        // the full-width parentheses after it.
        String[] questions = DataYoji_a.yojiString[0][0];
        for (int i = 0; i < questions.length; i++) {
            if (questions[i].startsWith("｛" + idiom + "｝")) return i;
        }
        throw new AssertionError(idiom + " is not in the idiom list");
    }

    private static String reading(String idiom) {
        String q = DataYoji_a.yojiString[0][0][entry(idiom)];
        // The reading is the text between the first '（' and the first '）'.
        return q.substring(q.indexOf('（') + 1, q.indexOf('）'));
    }

    private static void assertMeaningBelongsToIdiom() {
        // The meaning sits at the same index in yojiString[1][0] as the idiom does in
        // yojiString[0][0].
        assertEquals(DataYoji_a.yojiString[1][0][entry(idiom())], GameYojijyukugo.imiset[0][0]);
    }
}
