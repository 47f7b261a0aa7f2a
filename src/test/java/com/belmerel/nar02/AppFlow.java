package com.belmerel.nar02;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user would: starts it from its launcher and follows the screens it opens. */
public final class AppFlow {
    private AppFlow() {
    }

    /** Starts the launcher nip09, waits for its splash thread and opens the top menu. */
    public static nip09_top startTop() throws InterruptedException {
        return startTopController().get();
    }

    /** As startTop, keeping the top menu's controller to pause and resume it. */
    @SuppressWarnings("unchecked")
    public static ActivityController<nip09_top> startTopController() throws InterruptedException {
        // A device always has an ANDROID_ID (the ad banner's set-up reads it); Robolectric starts without one.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ActivityController<com.belmerel.nar02_f.nip09> logo =
                Robolectric.buildActivity(com.belmerel.nar02_f.nip09.class).setup();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the logo screen opened nothing", next);
        logo.pause(); // as Android does before the next screen is created
        ActivityController<nip09_top> top = (ActivityController<nip09_top>) open(next);
        settleTop();
        return top;
    }

    /** The intent of the screen opened last, or null. */
    public static Intent nextIntent() {
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds and shows the activity the intent names, as Android would. */
    public static ActivityController<? extends Activity> open(Intent intent) {
        assertNotNull("no screen was opened", intent);
        try {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // As on a device, the shown window gains focus (some screens size their buttons then).
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
            ShadowLooper.idleMainLooper();
            return c;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The top menu takes taps again 500 ms (on a thread of its own) after it shows. */
    public static void settleTop() throws InterruptedException {
        Thread.sleep(600);
        idle(600);
    }

    /** Lets the main looper run for the given time. */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** A finger down and up in the middle of the view. */
    public static void tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
        ShadowLooper.idleMainLooper();
    }

    /** One touch event at (x, y) in the view's own coordinates. */
    public static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Waits (up to maxMillis, letting the app's threads and looper run) until a screen is started. */
    public static void awaitScreen(long maxMillis) throws InterruptedException {
        for (long t = 0; t < maxMillis
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; t += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** Goes on to the screen the current one started, as Android does: the current screen is paused,
     *  the next one shown, then the current one stopped (and destroyed when it finished itself). */
    public static ActivityController<? extends Activity> leave(ActivityController<? extends Activity> from) {
        from.pause();
        ActivityController<? extends Activity> next = open(nextIntent());
        from.stop();
        if (from.get().isFinishing()) {
            from.destroy();
        }
        return next;
    }

    /** A finger down and up on the middle of the view, dispatched from its window's root, so views
     *  lying on top of it (touch layers) see the touch first. */
    public static void tapOnScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        touch(root, MotionEvent.ACTION_DOWN, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
        touch(root, MotionEvent.ACTION_UP, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
        ShadowLooper.idleMainLooper();
    }

    /** Starts the app, taps the button on the top menu and opens the screen of the given class that it starts. */
    public static ActivityController<? extends Activity> openFromTop(int buttonId, Class<? extends Activity> screen)
            throws InterruptedException {
        ActivityController<nip09_top> top = startTopController();
        tap(top.get().findViewById(buttonId));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertNotNull("the menu button opened nothing", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> opened = leave(top);
        assertFalse(opened.get().isFinishing());
        return opened;
    }

    /** The text of the TextView (or Button) with the given id on the screen. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the TextView (or Button) with the given id below the view. */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The texts of the buttons with the given ids, in that order. */
    public static List<String> labels(Activity a, int[] buttonIds) {
        List<String> l = new ArrayList<>();
        for (int id : buttonIds) l.add(((Button) a.findViewById(id)).getText().toString());
        return l;
    }

    /** The quiz screens take touches about a second after they are shown: lets the app run that long. */
    public static void ready() throws InterruptedException {
        live(1500);
    }

    /** Lets the app's threads and its main looper run side by side for the given time. */
    public static void live(long millis) throws InterruptedException {
        waitUntil(() -> false, millis);
    }

    /** Lets the app's threads and its main looper run until done holds, for the given time at most. */
    public static void waitUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle(50);
        }
    }
}
