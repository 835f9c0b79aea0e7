/*
 * Base for the app's Robolectric tests: one StubServer runs per test class, started before its
 * first test and stopped after its last, and every test begins under the VM policy a device
 * applies at app start. Helpers launch activities through their whole lifecycle, log in to reach
 * the main screen, and read what the app showed: toasts, alert text and the Intents it started.
 * The app answers from background work, so tests poll with waitFor, which keeps running the main
 * looper so that posted results reach the UI before each check.
 */
package com.xxd.cloud.xjsocial;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sellario.faceauth.AppConfig;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.StubServer;

/**
 * Starts the server stand-in once per test class and waits for the app's background replies.
 * Conscrypt stays off: the stand-in's HTTPS listener runs on the JDK's own TLS in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTestBase {
    /**
     * Static, so the class-level start and stop methods and every helper share one server;
     * subclasses may replace it, as FaceTest does before each test.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
        // the app's own version: no update dialog unless a test publishes a newer one
        server.setPublishedVersion("1.0", "");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The VM policy a device sets at the app's start for its target SDK (file:// Uris handed out). */
    @Before
    public void startPolicy() {
        // initVmDefaults is not public API, so it is reached by reflection and given the running
        // application's ApplicationInfo, whose target SDK decides which defaults apply.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "initVmDefaults", ClassParameter.from(
                ApplicationInfo.class, RuntimeEnvironment.getApplication().getApplicationInfo()));
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time, because the app's background threads
        // run in real time.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling first delivers whatever background work has posted to the main thread, so the
            // condition sees it on this pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short sleep gives background threads time between passes instead of spinning
                // on the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as an unchecked failure rather than being swallowed.
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent());
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() drives create, start, postCreate, resume and visible, so the returned activity
        // is already laid out and on screen.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Logs in as 13800000000 on the login screen (once it has its token) and opens the main screen it starts. */
    protected static MainActivity logInToMainScreen() {
        LoginActivity login = launch(LoginActivity.class);
        // Polls until AppConfig.accessToken is non-empty before typing, so the click is not made
        // ahead of the login screen's token request.
        waitFor("the access token", () -> AppConfig.accessToken.length() > 0);
        ((EditText) login.findViewById(R.id.loginAccount)).setText("13800000000");
        ((EditText) login.findViewById(R.id.loginPwd)).setText("123456");
        login.findViewById(R.id.loginButton).performClick();
        // A successful login finishes the login screen; Robolectric only records the start it
        // makes, so that Intent is used to launch the main screen here.
        waitFor("the main screen", login::isFinishing);
        return launch(MainActivity.class, nextStarted(login));
    }

    /** Waits for the activity's next start and returns its Intent. */
    protected static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand back the Intent it polled; each poll consumes
        // a recorded start, and the first non-null one is kept.
        waitFor("an activity start", () -> (next[0] = nextStarted(activity)) != null);
        return next[0];
    }

    /** The Intent the activity started last, or null. */
    protected static Intent nextStarted(Activity activity) {
        // The returned Intent is removed from the record, so repeated calls walk back through
        // earlier starts and end with null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The first view of this type in the tree, or null. */
    protected static <T> T find(View v, Class<T> type) {
        // Depth-first, checking a view before its children and children in index order, so the
        // match nearest the root wins.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String latestAlertMessage() {
        // The latest dialog stays recorded after it is dismissed, so this reads the last alert
        // shown, not necessarily one still on screen.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d == null) {
            return null;
        }
        TextView message = d.findViewById(android.R.id.message);
        // Null both when the dialog has no standard message view and when no alert has been shown.
        return message == null ? null : message.getText().toString();
    }
}
