/*
 * Launches LoginActivity under Robolectric with native graphics against StubServer, lets the main
 * looper run for a while, then captures the screen the app settles on. If the login activity
 * finished and started another activity, a fresh MainActivity is built and captured instead. The
 * decor view is laid out at 1080 by 1920 pixels and drawn to screen.png. Its visible texts go to
 * texts.txt after the activity's class name, both under target/start. The server is stopped even
 * if any step throws.
 */
package com.xxd.cloud.xjsocial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The app's start on this machine (README): runs the launcher LoginActivity under Robolectric against
 * the server stand-in and writes what the first screen shows to target/start/ (screen.png, texts.txt).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // let the token request and the update check come back
            for (int i = 0; i < 100; i++) {
                // idle runs the tasks queued on the main looper, and the sleep gives background
                // threads time to post their results: 100 rounds of 30 ms is about 3 seconds in
                // total.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(30);
            }
            // Only the existence of a next started activity is checked, not its class; the
            // activity built in that case is always MainActivity.
            Activity shown = activity.isFinishing() && shadowOf(activity).getNextStartedActivity() != null
                    ? Robolectric.buildActivity(MainActivity.class).setup().get() : activity;
            View root = shown.getWindow().getDecorView();
            // EXACTLY specs fix the drawn size at 1080 by 1920 pixels, independent of the
            // w360dp-h640dp qualifier, and layout must follow measure before draw.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/start");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            try (PrintWriter texts = new PrintWriter(new File(dir, "texts.txt"), "UTF-8")) {
                texts.println(shown.getClass().getSimpleName());
                writeTexts(root, texts);
            }
            System.out.println("First screen: " + shown.getClass().getSimpleName() + ", written to " + dir.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first walk that skips a view that is not VISIBLE together with all of its children,
     * and prints each non-empty TextView text on its own line in tree order. Buttons and EditTexts
     * are TextViews, so their texts are included.
     */
    private static void writeTexts(View view, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
