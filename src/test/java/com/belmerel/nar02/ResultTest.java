/*
 * Drives the app under Robolectric from the top menu to the result screens and checks what they
 * show. `playQuizA` plays quiz A by reading the current answer from the `DataGlobal` statics the
 * quiz fills, then tapping matching or non-matching choice buttons, and waits between picks with
 * `waitForChoices`. The first test walks the result's review list, its link intents, the
 * interstitial-ad flags and the ranking it leads to. The two configured tests share
 * `assertReadingResultFitsThePanel`, which plays a short reading test and checks that every score
 * text lies inside its panel on a phone-sized and a tablet-sized screen.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    /**
     * The eight answer buttons, scanned in this order, so the first shown button that fits is the
     * one picked.
     */
    private static final int[] CHOICES = {R.id.firstBtn, R.id.secondBtn, R.id.thirdBtn, R.id.fourthBtn,
            R.id.fifthBtn, R.id.sixthBtn, R.id.seventhBtn, R.id.eighthBtn};

    /**
     * Starts the app and plays quiz A from the top menu: {@code right} right picks, then a wrong one.
     * Returns the result screen the quiz opens.
     */
    static ActivityController<? extends Activity> playQuizA(int right) throws Exception {
        ActivityController<nip09_top> top = AppFlow.startTopController();
        AppFlow.tap(top.get().findViewById(R.id.btn_quiz));
        // `leave` hands back the controller of the screen that the tap started: here the quiz.
        ActivityController<? extends Activity> quiz = AppFlow.leave(top);
        Activity q = quiz.get();
        // Runs `right + 1` picks: for `n < right` the pick must match the answer, and the last one
        // must not. With `right = 2`, picks one and two are right and pick three is wrong, which
        // ends the quiz.
        for (int n = 0; n <= right; n++) {
            waitForChoices(q);
            // Only the first character of the answer is compared, because a choice button's label
            // is a single character.
            String answer = DataGlobal.quizStrDiv[1][DataGlobal.quizStrAnsIdx].substring(0, 1);
            View pick = null;
            for (int id : CHOICES) {
                Button b = q.findViewById(id);
                // Comparing the match with `n < right` selects a matching button for right picks
                // and a non-matching one for the final pick.
                if (b.isShown() && answer.equals(b.getText().toString()) == (n < right)) {
                    pick = b;
                    break;
                }
            }
            // Fails when no shown button fits the pick wanted, for example when every shown label
            // equals the answer.
            assertNotNull("no choice to pick in question " + (n + 1), pick);
            AppFlow.tapOnScreen(pick);
        }
        // Gives the quiz up to 4 s to open the result after the wrong pick.
        AppFlow.awaitScreen(4000);
        return AppFlow.leave(quiz);
    }

    /** The quiz takes picks once its choices are enabled again (1 s after it opens, after each right pick). */
    private static void waitForChoices(Activity q) throws InterruptedException {
        // Sleeps past the 1 s lockout in wall time, then lets the main looper run.
        Thread.sleep(1100);
        AppFlow.idle(100);
        // Polls at most 100 times, 50 ms apart, until the first choice is enabled. It falls
        // through without failing, so a choice that stays disabled shows up later as a failed
        // pick.
        for (int i = 0; i < 100 && !q.findViewById(R.id.firstBtn).isEnabled(); i++) {
            Thread.sleep(50);
            AppFlow.idle(50);
        }
    }

    @Test
    public void quizEndsOnTheResultWithItsReviewListLinksAndTheWayToTheRanking() throws Exception {
        // The shortest game: a wrong pick at once.
        ActivityController<? extends Activity> resultScreen = playQuizA(0);
        Activity result = resultScreen.get();
        assertEquals(nip09_result.class, result.getClass());
        // The full answer of the single question asked, which the review row must contain.
        String missed = DataGlobal.quizStrDiv[1][DataGlobal.quizStrAnsIdx];

        // The score: no right answer.
        assertEquals(View.VISIBLE, result.findViewById(R.id.include_resultRecord_quiz).getVisibility());
        // Zero, because `playQuizA(0)` makes the only pick wrong.
        assertEquals("0", AppFlow.text(result, R.id.txt_result_cnt));

        // The review list: its header, the missed question (the answer in red), then the related apps.
        ListView list = result.findViewById(R.id.lst_result_answer);
        ListAdapter rows = list.getAdapter();
        // Row 1 is the header. Row 2 is the missed question, row 3 the related-apps tag, and rows
        // from 4 on are the apps.
        View head = rows.getView(1, null, list);
        assertEquals("不正解問題の確認", AppFlow.text(head, R.id.txt_tag));
        View question = rows.getView(2, null, list);
        assertEquals(" 1. ", AppFlow.text(question, R.id.txt_result_row0));
        Spanned sentence = (Spanned) ((TextView) question.findViewById(R.id.txt_result_row1)).getText();
        // Finds where the missed answer starts in the question sentence, so the colour check looks
        // at its first character.
        int at = sentence.toString().indexOf(missed);
        assertTrue(sentence + " / " + missed, at >= 0);
        ForegroundColorSpan[] red = sentence.getSpans(at, at + 1, ForegroundColorSpan.class);
        // The last colour span over that character must be the opaque red the review uses.
        assertEquals(0xFFFF0000, red[red.length - 1].getForegroundColor());
        assertEquals(View.VISIBLE, rows.getView(3, null, list).findViewById(R.id.layout_dousen_tag_text_area).getVisibility());

        // Each entry of the apps list shows its title and comment; the first and the last open their links.
        JSONArray apps = appsList(result);
        // Four fixed rows plus one per app entry: with five apps in the asset, the list has nine
        // rows.
        assertEquals(4 + apps.length(), rows.getCount());
        Thread.sleep(600); // taps are taken 500 ms after the screen shows
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            View row = rows.getView(4 + i, null, list);
            assertEquals(View.VISIBLE, row.findViewById(R.id.layout_dousen_area).getVisibility());
            assertEquals(app.getString("AppTitle"), AppFlow.text(row, R.id.txt_dousen1));
            assertEquals(app.getString("AppComment"), AppFlow.text(row, R.id.txt_dousen2));
            if (i == 0 || i == apps.length() - 1) {
                Thread.sleep(400); // taps closer than 350 ms are dropped
                // Clicks the row with its position as both position and id. The link intent is
                // then read as the next started activity.
                list.performItemClick(row, 4 + i, 4 + i);
                Intent link = AppFlow.nextIntent();
                assertEquals(Intent.ACTION_VIEW, link.getAction());
                assertEquals(Uri.parse(app.getString("LinkUrl")), link.getData());
            }
        }

        // Next goes on to the ranking through the interstitial ad: loaded, then shown and dismissed there.
        Button next = result.findViewById(R.id.result_next_button);
        assertEquals(result.getString(R.string.result_next_button_title_with_interstitial_ad), next.getText().toString());
        // The ad must already be loaded before Next is tapped, so the check below can prove that
        // the tap used it.
        assertTrue(NpInterstitialManager.isNpInterstitialAdReady());
        AppFlow.tap(next);
        AppFlow.awaitScreen(2000);
        Activity ranking = AppFlow.leave(resultScreen).get();
        assertEquals(nip09_scoredisp2.class, ranking.getClass());
        assertFalse("the ad was not shown", NpInterstitialManager.isNpInterstitialAdReady());
        // Cleared only once the ad has been dismissed on the ranking screen.
        assertFalse("the ad was not dismissed", DataGlobal.roadedInterstitialAd);
        assertEquals("クイズ", AppFlow.text(ranking, R.id.txt_rank_title));

        // Nothing scored: the ranking takes no name (its rows open no name entry).
        Thread.sleep(1100);
        AppFlow.tap(ranking.findViewById(R.id.rank_item_00));
        assertEquals(View.INVISIBLE, ranking.findViewById(R.id.hand_write_input_overlay_view_layout).getVisibility());
        // The first rank row shows the zero score.
        assertEquals("0問", AppFlow.text(ranking.findViewById(R.id.rank_item_00), R.id.txt_rank_row12));
    }


    @Test
    @Config(qualifiers = "ja-w360dp-h640dp-xhdpi")
    public void readingTestResultShowsItsLevelInsideThePanelOnAPhone() throws Exception {
        // The same check, at phone size.
        assertReadingResultFitsThePanel();
    }

    @Test
    @Config(qualifiers = "ja-w800dp-h1280dp-hdpi")
    public void readingTestResultShowsItsLevelInsideThePanelOnATablet() throws Exception {
        // The same check, at tablet size.
        assertReadingResultFitsThePanel();
    }

    /** Plays the shortest reading test (three passed, three written: level 1) and waits for the four texts to show. */
    private static void assertReadingResultFitsThePanel() throws Exception {
        // Opens the handwriting game in reading mode from the top menu.
        ActivityController<nip09_tegaki> game = TegakiTest.startController(R.id.btn_yomitori);
        // Passes the first three questions and writes the answer to every later one, until the
        // game starts the result screen.
        for (int n = 0; !TegakiTest.ended(); n++) {
            if (n < 3) {
                TegakiTest.pass(game.get());
            } else {
                TegakiTest.writeAnswer(game.get());
            }
        }
        Activity result = AppFlow.leave(game).get();
        // Lets animations and timers run for 3 s so the four texts reach their final layout.
        AppFlow.live(3000);
        assertEquals("読み" + DataQuiz.sindanSimpleLevel[9], AppFlow.text(result, R.id.txt_result_levelid));
        View panel = result.findViewById(R.id.result_score_bg_kaki);
        // `box` holds the panel's window position. `at` is reused for each text.
        int[] box = new int[2], at = new int[2];
        panel.getLocationInWindow(box);
        for (int id : new int[]{R.id.txt_result_sin, R.id.txt_result_dan, R.id.txt_result_score, R.id.txt_result_levelid}) {
            TextView t = result.findViewById(id);
            t.getLocationInWindow(at);
            String where = t.getText() + " at " + at[0] + "," + at[1] + " " + t.getWidth() + "x" + t.getHeight();
            // Each text must be shown and tall enough for at least one line.
            assertTrue(where, t.isShown() && t.getHeight() >= t.getLineHeight());
            // Horizontal containment. With the panel at x=100 and 300 wide, a text at x=120 and
            // 250 wide ends at 370 ≤ 400 and passes.
            assertTrue(where, at[0] >= box[0] && at[0] + t.getWidth() <= box[0] + panel.getWidth());
            assertTrue(where, at[1] >= box[1] && at[1] + t.getHeight() <= box[1] + panel.getHeight());
        }
    }

    private static JSONArray appsList(Activity a) throws Exception {
        // Reads the bundled app list as UTF-8 JSON, the same data the review list shows.
        // Try-with-resources closes the stream.
        try (InputStream in = a.getAssets().open("json_list_android.txt")) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
