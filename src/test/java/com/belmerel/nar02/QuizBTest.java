package com.belmerel.nar02;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Quiz B (nip09_quiz_b / GameQuiz_b): tap every kanji that has the shown reading among 10 buttons. */
@RunWith(RobolectricTestRunner.class)
public class QuizBTest {
    private static final int[] CHOICES = {R.id.firstBtn, R.id.secondBtn, R.id.thirdBtn, R.id.fourthBtn,
            R.id.fifthBtn, R.id.sixthBtn, R.id.seventhBtn, R.id.eighthBtn, R.id.ninthBtn, R.id.tenthBtn};

    @Test
    public void tappingAllKanjiOfTheReadingGoesOnLeavingKeepsTheQuestionAndAWrongTapEndsOnTheResult()
            throws Exception {
        ActivityController<nip09_top> top = AppFlow.startTopController();
        AppFlow.tap(top.get().findViewById(R.id.btn_quiz_b));
        ActivityController<? extends Activity> c = AppFlow.leave(top);
        Activity q = c.get();
        assertEquals(nip09_quiz_b.class, q.getClass());
        Intent intent = q.getIntent();
        AppFlow.ready();
        // Every kanji the word list gives a reading answers it, the list's last one too.
        String firstReading = DataWordShot.quizKeyList.get(0);
        ArrayList<String> answers = new ArrayList<>();
        DataWordShot.createSubListAnswer(firstReading, answers);
        assertEquals(Collections.frequency(DataWordShot.quizYomiList, firstReading), answers.size());

        // Whole questions until one has at least two kanji of its reading (and at least two done).
        int done = 0;
        while (done < 2 || rightButtons(q).size() < 2) {
            assertEquals((done + 1) + "問目", AppFlow.text(q, R.id.txt_quiz_no));
            for (Button b : rightButtons(q)) AppFlow.tapOnScreen(b);
            waitForQuestion(q, done + 2);
            done++;
        }
        assertEquals(done, DataGlobal.answerHistory.size());

        // One of them: the question stays and the kanji goes to the answer row.
        List<Button> right = rightButtons(q);
        String first = right.get(0).getText().toString();
        AppFlow.tapOnScreen(right.get(0));
        AppFlow.live(1500);
        assertEquals((done + 1) + "問目", AppFlow.text(q, R.id.txt_quiz_no));
        assertEquals(first, DataGlobal.quiz_b_result[1][0]);
        String reading = DataGlobal.questionYomiGlobal;
        List<String> shown = AppFlow.labels(q, CHOICES);

        // Home and back, then the screen destroyed and made again from the same intent.
        c.pause().stop();
        c.restart().start().resume();
        AppFlow.ready();
        assertEquals(shown, AppFlow.labels(q, CHOICES));
        c.pause().stop().destroy();
        c = AppFlow.open(intent);
        q = c.get();
        AppFlow.ready();
        assertEquals(shown, AppFlow.labels(q, CHOICES));
        assertEquals(reading, DataGlobal.questionYomiGlobal);
        assertEquals((done + 1) + "問目", AppFlow.text(q, R.id.txt_quiz_no));
        assertEquals(first, DataGlobal.quiz_b_result[1][0]);

        // The kanji picked before takes no second pick.
        for (int id : CHOICES) {
            Button b = q.findViewById(id);
            if (b.getText().toString().equals(first)) AppFlow.tapOnScreen(b);
        }
        AppFlow.live(1500);
        assertEquals((done + 1) + "問目", AppFlow.text(q, R.id.txt_quiz_no));
        assertFalse(first.equals(DataGlobal.quiz_b_result[1][1]));

        // The rest of that question, then a kanji of another reading ends the game.
        for (Button b : rightButtons(q)) {
            if (!b.getText().toString().equals(first)) AppFlow.tapOnScreen(b);
        }
        waitForQuestion(q, done + 2);
        done++;
        Button wrong = null;
        for (int id : CHOICES) {
            Button b = q.findViewById(id);
            if (!hasReading(b.getText().toString(), DataGlobal.questionYomiGlobal)) wrong = b;
        }
        AppFlow.tapOnScreen(wrong);
        AppFlow.awaitScreen(3000);
        Activity result = AppFlow.leave(c).get();
        assertEquals(nip09_result.class, result.getClass());
        assertEquals(done + "問", AppFlow.text(result, R.id.txt_quiz_b_result_scr));
    }

    // ---- the user's side -------------------------------------------------------------------

    /** The buttons whose kanji has the reading shown, checking the 10 buttons on the way. */
    private static List<Button> rightButtons(Activity q) {
        String reading = DataGlobal.questionYomiGlobal;
        List<String> shown = AppFlow.labels(q, CHOICES);
        assertEquals("10 different kanji " + shown, 10, new HashSet<>(shown).size());
        List<Button> right = new ArrayList<>();
        for (int id : CHOICES) {
            Button b = q.findViewById(id);
            if (hasReading(b.getText().toString(), reading)) right.add(b);
        }
        assertFalse("no kanji read " + reading + " among " + shown, right.isEmpty());
        assertFalse("no other kanji among " + shown, right.size() == 10);
        return right;
    }

    /** Whether the word list gives the kanji this reading. */
    private static boolean hasReading(String kanji, String reading) {
        for (int i = 0; i < DataWordShot.quizMondaiList.size(); i++) {
            if (kanji.equals(DataWordShot.quizMondaiList.get(i)) && reading.equals(DataWordShot.quizYomiList.get(i))) {
                return true;
            }
        }
        return false;
    }

    private static void waitForQuestion(Activity q, int no) throws InterruptedException {
        AppFlow.waitUntil(() -> AppFlow.text(q, R.id.txt_quiz_no).equals(no + "問目"), 5000);
        assertEquals(no + "問目", AppFlow.text(q, R.id.txt_quiz_no));
        // The new kanji are set and stood up before the buttons take touches again.
        AppFlow.live(1500);
    }

}
