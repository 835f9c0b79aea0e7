/*
 * Tests the login screen against StubServer: loginAs launches it, waits for the access token,
 * fills both fields and taps the button, leaving each test to wait for the outcome. Success
 * finishes the screen and starts MainActivity; reloading AppConfig from storage then makes the
 * next launch skip the form. Empty fields end in toasts and bad credentials in alerts, with no
 * phone number kept.
 */
package com.xxd.cloud.xjsocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.sellario.faceauth.AppConfig;

import org.junit.Test;

/** The launcher: token, log-in and its error paths, and the saved login. */
public class LoginTest extends AppTestBase {

    private static LoginActivity loginAs(String phone, String password) {
        LoginActivity activity = launch(LoginActivity.class);
        // The button is not tapped until AppConfig holds a token.
        waitFor("the access token", () -> AppConfig.accessToken.length() > 0);
        ((EditText) activity.findViewById(R.id.loginAccount)).setText(phone);
        ((EditText) activity.findViewById(R.id.loginPwd)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
        return activity;
    }

    @Test
    public void logsInAndOpensMainScreenThenSkipsTheFormNextStart() {
        LoginActivity activity = loginAs("13800000000", "123456");
        waitFor("the main screen", activity::isFinishing);
        Intent main = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The logged-in account is kept in AppConfig.phoneNumber, which the saved login below
        // relies on.
        assertEquals("13800000000", AppConfig.phoneNumber);

        // started again: the saved login goes straight to the main screen
        AppConfig.load(activity.getApplication());
        LoginActivity again = launch(LoginActivity.class);
        // The new screen is already finishing right after launch, so the saved login is acted on
        // during setup with no server round trip.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void emptyFieldsShowToasts() {
        // Each call launches a fresh login screen, so the name and password checks run on separate
        // screens.
        loginAs("", "123456");
        waitFor("the name toast", () -> "请输入登录名".equals(latestToast()));
        loginAs("13800000000", "");
        waitFor("the password toast", () -> "请输入登录密码".equals(latestToast()));
    }

    @Test
    public void wrongPasswordAndUnknownAccountShowAlerts() {
        LoginActivity activity = loginAs("13800000000", "wrong");
        waitFor("the wrong-password alert", () -> String.valueOf(latestAlertMessage()).contains("密码输入错误"));
        // A rejected password keeps the login screen open for another try.
        assertFalse(activity.isFinishing());

        loginAs("13711112222", "123456");
        waitFor("the unknown-account alert", () -> String.valueOf(latestAlertMessage()).contains("当前账号不存在"));
        // An unknown account leaves no phone number in AppConfig.
        assertEquals("", AppConfig.phoneNumber);
    }
}
