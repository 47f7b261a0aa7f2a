/*
 * Drives quiz A through the app's own screens under Robolectric, starting each test at the top
 * menu through startQuiz and then tapping as a user would through AppFlow. The helpers answerRight
 * and answer read the current question from static DataGlobal fields, so each is called only after
 * AppFlow.ready has returned for the screen in use. The tests check that right answers advance the
 * question number, that the same question survives both a stop and restart and a full recreate
 * from the saved intent, that a wrong tap or the timer ends on the result screen with the count,
 * and the stroke-order button's two paths.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quiz A (nip09_quiz / GameQuiz): pick the kanji of the marked reading among 8 buttons. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * Button ids in screen order; the label lists taken from them before and after a restart are
     * compared position by position.
     */
    private static final int[] CHOICES = {R.id.firstBtn, R.id.secondBtn, R.id.thirdBtn, R.id.fourthBtn,
            R.id.fifthBtn, R.id.sixthBtn, R.id.seventhBtn, R.id.eighthBtn};

    @Test
    public void rightTapsGoOnLeavingKeepsTheQuestionAndAWrongTapEndsOnTheResultWithTheCount() throws Exception {
        ActivityController<? extends Activity> c = startQuiz();
        Activity q = c.get();
        for (int n = 1; n <= 2; n++) {
            assertEquals(n + "問目", AppFlow.text(q, R.id.txt_quiz_no));
            answerRight(q);
        }
        // Two right answers so far, so the question now shown is the third, which both restarts
        // below must keep.
        assertEquals(2, DataGlobal.volidAnswerCnt);
        // Snapshot of the eight kanji in button order, compared after each restart to show that
        // the question was kept rather than drawn again.
        List<String> shown = AppFlow.labels(q, CHOICES);

        // Home and back: the same question is still up.
        c.pause().stop();
        c.restart().start().resume();
        AppFlow.ready();
        assertEquals(shown, AppFlow.labels(q, CHOICES));
        assertEquals("3問目", AppFlow.text(q, R.id.txt_quiz_no));

        // The screen is destroyed and made again from the same intent: the saved question comes back.
        Intent intent = q.getIntent();
        // Destroying and reopening the same intent gives a new activity instance, so q is fetched
        // again from the new controller.
        c.pause().stop().destroy();
        c = AppFlow.open(intent);
        q = c.get();
        AppFlow.ready();
        assertEquals(shown, AppFlow.labels(q, CHOICES));
        assertEquals("3問目", AppFlow.text(q, R.id.txt_quiz_no));
        answerRight(q);
        assertEquals("4問目", AppFlow.text(q, R.id.txt_quiz_no));

        // Any button whose label differs from the answer is wrong; with eight distinct labels at
        // least seven qualify, so the loop always leaves wrong set, to the last such button.
        String answer = answer();
        Button wrong = null;
        for (int id : CHOICES) {
            Button b = q.findViewById(id);
            if (!b.getText().toString().equals(answer)) wrong = b;
        }
        AppFlow.tapOnScreen(wrong);
        AppFlow.awaitScreen(3000);
        Activity result = AppFlow.leave(c).get();
        assertEquals(nip09_result.class, result.getClass());
        // Three right answers in all, two before the restart and one after the recreate; the wrong
        // tap adds none.
        assertEquals("3", AppFlow.text(result, R.id.txt_result_cnt));
    }

    @Test
    public void timeRunningOutEndsTheQuizOnTheResultScreen() throws Exception {
        ActivityController<? extends Activity> c = startQuiz();
        answerRight(c.get());
        // No more taps: the wait of up to 13000 ms lets the quiz clock run out, after which it
        // reads zero and a new screen is started.
        AppFlow.awaitScreen(13000);
        assertEquals("00秒", AppFlow.text(c.get(), R.id.txt_quiz_time));
        Activity result = AppFlow.leave(c).get();
        assertEquals(nip09_result.class, result.getClass());
        // Only the one answer given before the time ran out is counted.
        assertEquals("1", AppFlow.text(result, R.id.txt_result_cnt));
    }

    @Test
    public void strokeOrderButtonOpensTheStorePageOrHandsTheKanjiToTheCompanionApp() throws Exception {
        ActivityController<? extends Activity> c = startQuiz();
        Activity q = c.get();

        // No companion app: the button asks to install it and OK opens its store page.
        AppFlow.tapOnScreen(q.findViewById(R.id.btn_tegaki_exit));
        // The exit button first shows the end panel, whose stroke-order button is tapped next.
        assertEquals(View.VISIBLE, q.findViewById(R.id.q_end_base).getVisibility());
        AppFlow.tapOnScreen(q.findViewById(R.id.q_btn_tegaki_end_hitujyunn));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With no companion package installed, OK leads to a view intent on the market scheme, the
        // store page.
        Intent store = AppFlow.nextIntent();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());

        // Back to the question, then with the companion app installed the kanji goes to it.
        AppFlow.tapOnScreen(q.findViewById(R.id.q_btn_tegaki_end_cancel));
        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.belmerel.nar04_f";
        companion.versionCode = 50;
        companion.applicationInfo = new ApplicationInfo();
        companion.applicationInfo.packageName = companion.packageName;
        // Registering this package with Robolectric's package manager makes the same two taps take
        // the hand-over path instead of the install dialog.
        shadowOf(q.getPackageManager()).installPackage(companion);
        AppFlow.tapOnScreen(q.findViewById(R.id.btn_tegaki_exit));
        AppFlow.tapOnScreen(q.findViewById(R.id.q_btn_tegaki_end_hitujyunn));
        Intent handOver = AppFlow.nextIntent();
        assertNotNull("nothing was handed to the companion app", handOver);
        assertEquals("com.belmerel.nar04_f", handOver.getComponent().getPackageName());
        // The extra carries the same single kanji that answer() cuts out of the question.
        assertEquals(answer(), handOver.getStringExtra("sarchword"));
        c.pause().stop().destroy();
    }

    // ---- the user's side -------------------------------------------------------------------

    /** Starts the app, taps the quiz button on the top menu and opens the quiz screen it starts. */
    private static ActivityController<? extends Activity> startQuiz() throws Exception {
        ActivityController<nip09_top> top = AppFlow.startTopController();
        AppFlow.tap(top.get().findViewById(R.id.btn_quiz));
        ActivityController<? extends Activity> c = AppFlow.leave(top);
        assertEquals(nip09_quiz.class, c.get().getClass());
        AppFlow.ready();
        return c;
    }

    /** Checks the 8 buttons (one answer, 7 other kanji of the word list) and taps the answer. */
    private static void answerRight(Activity q) throws Exception {
        String answer = answer();
        List<String> shown = AppFlow.labels(q, CHOICES);
        assertEquals("8 different kanji " + shown, 8, new HashSet<>(shown).size());
        Button right = null;
        for (int id : CHOICES) {
            Button b = q.findViewById(id);
            String k = b.getText().toString();
            if (k.equals(answer)) right = b;
            else assertTrue(k + " is not from the word list", DataWordShot.quizMondaiList.contains(k));
        }
        assertNotNull(answer + " is not among " + shown, right);
        // The counter before the tap, so that exactly one increment can be checked once the
        // question number changes.
        int before = DataGlobal.volidAnswerCnt;
        String no = AppFlow.text(q, R.id.txt_quiz_no);
        AppFlow.tapOnScreen(right);
        // Waits up to 4000 ms for the question-number label to differ from the one read before the
        // tap; if it never changes, the count check below fails.
        AppFlow.waitUntil(() -> !AppFlow.text(q, R.id.txt_quiz_no).equals(no), 4000);
        assertEquals("the right kanji was not taken", before + 1, DataGlobal.volidAnswerCnt);
        // A short run of the main loop after the switch, before the caller reads the new question
        // or taps again.
        AppFlow.live(500);
    }

    /** The kanji the question asks for: the text in （）. */
    private static String answer() {
        String s = DataGlobal.quizStr;
        // Takes the one character right after the full-width opening parenthesis: for a quizStr of
        // "ab（c）", p is 2 and substring(3, 4) returns "c". With no parenthesis p is -1 and the
        // first character is returned.
        int p = s.indexOf('（');
        return s.substring(p + 1, p + 2);
    }

}
