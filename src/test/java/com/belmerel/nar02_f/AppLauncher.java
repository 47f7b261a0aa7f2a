package com.belmerel.nar02_f;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here, outside the test suite:
 * mvn -B -q test-compile exec:java (optionally -Dqualifiers=ja-w360dp-h640dp-xhdpi -Dscreenshot=FILE).
 * It runs the launcher nip09, lets its splash thread hand over, opens the screen it started
 * (the top menu), prints the menu's button texts and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        String q = System.getProperty("qualifiers");
        if (q != null) RuntimeEnvironment.setQualifiers(q);
        // A device always has an ANDROID_ID (the ad banner's set-up reads it); Robolectric starts without one.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        org.robolectric.android.controller.ActivityController<nip09> logoScreen =
                Robolectric.buildActivity(nip09.class).setup();
        Activity logo = logoScreen.get();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError("the logo screen opened nothing");
        logoScreen.pause(); // as Android does before the next screen is created
        System.out.println("logo " + logo.getClass().getName() + " opened " + next.getComponent().getClassName());
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity top = Robolectric.buildActivity(cls, next).setup().get();
        ShadowLooper.idleMainLooper();
        View root = top.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("screen " + top.getClass().getName() + ":" + texts);
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File f = new File(System.getProperty("screenshot", "target/launch.png"));
        f.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + f.getAbsolutePath());
        if (top.isFinishing()) throw new AssertionError("the top menu closed itself");
    }

    private static void collectTexts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }

    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        // Activities get a visual context, as on a device (they ask it for their display).
        System.setProperty("robolectric.createActivityContexts", "true");
        Result r = JUnitCore.runClasses(AppLauncher.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(r.wasSuccessful() ? "app started OK" : "app failed to start");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
