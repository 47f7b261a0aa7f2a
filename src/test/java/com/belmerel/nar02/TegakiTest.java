package com.belmerel.nar02;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The handwriting tests 読み取り, 書き取り and 総合 (nip09_tegaki / GameTegaki). */
@RunWith(RobolectricTestRunner.class)
public class TegakiTest {

    @Test
    public void readingTestWrittenByHandRunsToTheResult() throws Exception {
        nip09_tegaki game = start(R.id.btn_yomitori);
        int n = 0;
        while (!ended()) {
            assertEquals("読み漢字力" + (n + 1) + "問目", title(game));
            writeAnswer(game);
            n++;
        }
        assertResult(game);
        // A perfect run of the route ends after five blocks of three, every one counted right.
        assertEquals(15, n);
        assertEquals(15, DataGlobal.quizAnsNum[0]);
    }

    @Test
    public void writingTestWrittenOrPassedRunsToTheResult() throws Exception {
        nip09_tegaki game = start(R.id.btn_kakitori);
        int written = 0, passed = 0;
        while (!ended()) {
            if (Ink.has(answer().charAt(0))) {
                writeAnswer(game);
                written++;
            } else {
                pass(game);
                passed++;
            }
        }
        assertResult(game);
        // The first block (level 4, my_kaki_05) always has ink.
        assertTrue(written >= 3);
        assertEquals(written, DataGlobal.quizAnsNum[1]);
        assertEquals(passed, DataGlobal.quizPassNum[1]);
    }

    @Test
    public void mixedTestSwitchesFromReadingToWritingAfterTenQuestions() throws Exception {
        nip09_tegaki game = start(R.id.btn_sougou);
        for (int q = 0; q < 20; q++) {
            assertEquals("総合漢字力" + (q + 1) + "問目", title(game));
            assertEquals(q < 10 ? 0 : 1, DataGlobal.gameModeYomiKakiFlg);
            if (q == 0 || q == 10) {
                writeAnswer(game); // a reading in hiragana, then a kanji
            } else {
                pass(game);
            }
        }
        assertTrue(ended());
        assertResult(game);
        assertEquals(1, DataGlobal.quizAnsNum[0]);
        assertEquals(1, DataGlobal.quizAnsNum[1]);
        assertEquals(9, DataGlobal.quizPassNum[0]);
        assertEquals(9, DataGlobal.quizPassNum[1]);
    }

    @Test
    public void wrongCharacterIsNotAcceptedAndEraseClearsTheInk() throws Exception {
        nip09_tegaki game = start(R.id.btn_yomitori);
        char wrong = answer().charAt(0) == 'ね' ? 'ん' : 'ね';
        ViewTegaki area = game.findViewById(R.id.view_tegaki);
        View erase = game.findViewById(R.id.btn_tegaki_erase);

        write(game, wrong);
        assertEquals(0, DataGlobal.quizAnsPos);
        assertEquals(String.valueOf(wrong), DataGlobal.quizStrKouho); // shown in the answer box
        assertEquals(View.VISIBLE, erase.getVisibility());
        assertTrue(area.getTegakiStrokeCount() > 0);

        AppFlow.tap(erase);
        assertEquals(0, area.getTegakiStrokeCount());
        assertEquals("", DataGlobal.quizStrKouho);
        assertEquals(View.INVISIBLE, erase.getVisibility());
        assertEquals(1, DataGlobal.quizEraseNum[0]);

        // Written again after erasing, the answer is taken and counted as right.
        writeAnswer(game);
        assertEquals(1, DataGlobal.quizAnsNum[0]);
    }

    @Test
    public void leftGameResumesFromTheSavedState() throws Exception {
        ActivityController<nip09_tegaki> c = startController(R.id.btn_yomitori);
        nip09_tegaki game = c.get();
        writeAnswer(game);
        String question = DataGlobal.quizStr;
        String reading = answer();
        int done = reading.length() > 1 ? 1 : 0; // half-way through the second question
        for (char ch : reading.substring(0, done).toCharArray()) {
            write(game, ch);
        }

        // Home and back: the screen reloads its state from the preferences it saved on leaving.
        c.pause().stop();
        c.restart().resume();
        AppFlow.idle(600);
        assertEquals("読み漢字力2問目", title(game));
        assertEquals(question, DataGlobal.quizStr);
        assertEquals(done, DataGlobal.quizAnsPos);
        for (char ch : reading.substring(done).toCharArray()) {
            write(game, ch);
        }
        waitForNext(game, "読み漢字力2問目");
        assertEquals(2, DataGlobal.quizAnsNum[0]);

        // Closed and opened again (as Android re-creates the screen, or on the way back from the
        // stroke-order app): the screen restores its state in onCreate.
        question = DataGlobal.quizStr;
        int level = DataGlobal.quizLevel[0];
        c.pause().stop().destroy();
        game = (nip09_tegaki) AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), nip09_tegaki.class)).get();
        AppFlow.idle(600);
        assertEquals("読み漢字力3問目", title(game));
        assertEquals(question, DataGlobal.quizStr);
        assertEquals(level, DataGlobal.quizLevel[0]);
        assertEquals(2, DataGlobal.quizAnsNum[0]);
        writeAnswer(game);
        assertEquals("読み漢字力4問目", title(game));
        assertEquals(3, DataGlobal.quizAnsNum[0]);
    }

    @Test
    public void strokeOrderButtonHandsTheKanjiToTheDictionaryOrOpensItsStorePage() throws Exception {
        // Installed: the kanji of the question goes to the companion app.
        android.content.pm.PackageInfo dict = new android.content.pm.PackageInfo();
        dict.packageName = "com.belmerel.nar04_f";
        dict.versionCode = 46;
        dict.applicationInfo = new android.content.pm.ApplicationInfo();
        dict.applicationInfo.packageName = dict.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(dict);
        nip09_tegaki game = start(R.id.btn_kakitori);
        String kanji = answer();
        AppFlow.tap(game.findViewById(R.id.btn_tegaki_exit));
        game.findViewById(R.id.btn_tegaki_end_hitujyunn).performClick();
        Intent sent = AppFlow.nextIntent();
        assertNotNull(sent);
        assertEquals("com.belmerel.nar04_f", sent.getComponent().getPackageName());
        assertEquals(kanji, sent.getStringExtra("sarchword"));

        // None installed: the store page of the (new) stroke-order dictionary.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.belmerel.nar04_f");
        game.findViewById(R.id.btn_tegaki_end_cancel).performClick();
        AppFlow.tap(game.findViewById(R.id.btn_tegaki_exit));
        game.findViewById(R.id.btn_tegaki_end_hitujyunn).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = AppFlow.nextIntent();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(android.net.Uri.parse("market://details?id=com.belmerel.nar15"), store.getData());
    }

    // ------------------------------------------------------------------ helpers

    private static nip09_tegaki start(int button) throws Exception {
        return startController(button).get();
    }

    /** Opens the handwriting game from the top menu button, as Android would. */
    @SuppressWarnings("unchecked")
    static ActivityController<nip09_tegaki> startController(int button) throws Exception {
        ActivityController<nip09_top> top = AppFlow.startTopController();
        AppFlow.tap(top.get().findViewById(button));
        return (ActivityController<nip09_tegaki>) AppFlow.leave(top);
    }

    /** The answer of the current question: the reading (yomi) or the kanji (kaki). */
    private static String answer() {
        return DataGlobal.quizStrDiv[DataGlobal.gameModeYomiKakiFlg][DataGlobal.quizStrAnsIdx];
    }

    private static String title(nip09_tegaki game) {
        return AppFlow.text(game, R.id.txt_tegaki_title);
    }

    /** True once the game has opened the result screen. */
    static boolean ended() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    private static void assertResult(nip09_tegaki game) {
        Intent next = AppFlow.nextIntent();
        assertNotNull(next);
        assertEquals(nip09_result.class.getName(), next.getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    /** Writes c with a finger on the writing area and waits for the recognition pause. */
    private static void write(nip09_tegaki game, char c) {
        View v = game.findViewById(R.id.view_tegaki);
        float size = Math.min(v.getWidth(), v.getHeight()) * 0.8f;
        float left = (v.getWidth() - size) / 2, top = (v.getHeight() - size) / 2;
        for (float[] s : Ink.toView(Ink.of(c), left, top, size, 8f)) {
            AppFlow.touch(v, MotionEvent.ACTION_DOWN, s[0], s[1]);
            for (int i = 2; i + 1 < s.length; i += 2) {
                AppFlow.touch(v, MotionEvent.ACTION_MOVE, s[i], s[i + 1]);
            }
            AppFlow.touch(v, MotionEvent.ACTION_UP, s[s.length - 2], s[s.length - 1]);
            AppFlow.idle(50);
        }
        AppFlow.idle(350); // recognition runs 300 ms after the last stroke
    }

    /** Writes every character of the current answer and waits for the next question or the end. */
    static void writeAnswer(nip09_tegaki game) throws InterruptedException {
        String title = title(game);
        for (char c : answer().toCharArray()) {
            write(game, c);
        }
        waitForNext(game, title);
    }

    /** Answer shows the answer, a second press passes to the next question. */
    static void pass(nip09_tegaki game) throws InterruptedException {
        String title = title(game);
        TextView answer = game.findViewById(R.id.btn_tegaki_answer);
        AppFlow.idle(600);
        for (int i = 0; i < 100 && !answer.isEnabled(); i++) {
            Thread.sleep(50); // still held after the last question's circle animation
            AppFlow.idle(50);
        }
        tapAnswer(answer);
        assertEquals("パス", answer.getText().toString());
        AppFlow.idle(600);
        tapAnswer(answer);
        waitForNext(game, title);
    }

    private static long lastAnswerTap;

    /** The button ignores a press within 400 ms (wall clock) of the one before. */
    private static void tapAnswer(View answer) throws InterruptedException {
        long wait = lastAnswerTap + 420 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        AppFlow.tap(answer);
        lastAnswerTap = System.currentTimeMillis();
    }

    /** The circle animation runs on its own thread, which sets the next question and then hides it. */
    private static void waitForNext(nip09_tegaki game, String title) throws InterruptedException {
        View circle = game.findViewById(R.id.img_maru04t), flower = game.findViewById(R.id.img_hanamaru06);
        for (int i = 0; i < 100 && !ended() && (title.equals(title(game))
                || circle.getVisibility() == View.VISIBLE || flower.getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(50);
            AppFlow.idle(50);
        }
        assertTrue("stuck at " + title, !title.equals(title(game)) || ended());
    }
}
