package com.belmerel.nar02;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.robolectric.android.controller.ActivityController;

/** The flow the game screens opened from the top menu share: open, follow to the next screen, end. */
abstract class GameScreenFlow {
    protected ActivityController<? extends Activity> game;
    protected Intent gameIntent;

    /** Ends the game screen, so that its timer does not run on into the next test. */
    @After
    public void leaveGame() {
        if (game != null) {
            game.pause().stop().destroy();
            game = null;
        }
    }

    /** Starts the app and opens the game of the given class with the top menu's button. */
    protected void openGame(int buttonId, Class<? extends Activity> screen) throws Exception {
        game = AppFlow.openFromTop(buttonId, screen);
        gameIntent = game.get().getIntent();
    }

    /** Follows the game to the screen it opened, as Android does. */
    protected Activity followFromGame() {
        ActivityController<? extends Activity> next = AppFlow.leave(game);
        game = null;
        return next.get();
    }

    protected String quizNo() {
        return AppFlow.text(game.get(), R.id.txt_quiz_no);
    }
}
