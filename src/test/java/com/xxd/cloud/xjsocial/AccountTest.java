/*
 * Robolectric tests of the account flows (registration, lost password, password change, account
 * binding, logout and expired-token handling), driven through the real activities against the
 * server from AppTestBase. Helpers type into and click views by id, poll with waitFor for started
 * activities, toasts and alerts, and read values saved in the AppConfig shared preferences. SMS
 * codes are read back through server.lastSmsCode, and server.expireTokens forces the relogin path.
 * Robolectric does not start activities by itself, so an intent raised by a click is taken from
 * the application's started-activity queue and launched explicitly.
 */
package com.xxd.cloud.xjsocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.sellario.faceauth.AppConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountTest extends AppTestBase {

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Waits until an Activity of this class has been started (from any context) and returns its Intent. */
    private static Intent started(Class<?> cls) {
        // A one-slot array lets the lambda hand the matching Intent out, because captured locals
        // must be effectively final.
        Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName() + " started", () -> {
            Intent i;
            // Drains the queue. Intents for other classes are consumed and dropped, so a later
            // call cannot find them.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void waitToast(String text) {
        // Passes only when the most recent toast has exactly this text.
        waitFor("toast " + text, () -> text.equals(latestToast()));
    }

    /** Waits for a new alert (not the one showing before) with this message. */
    private static void waitAlert(String text) {
        // Remembering the dialog already showing stops an earlier alert with the same message from
        // satisfying the wait, as when a test expects a second wrong-code alert.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        waitFor("alert " + text, () -> ShadowAlertDialog.getLatestAlertDialog() != before
                && text.equals(latestAlertMessage()));
    }

    /** Logs in on the login screen; the login screen has also fetched an access token. */
    private static void logIn(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class);
        // Waiting for a non-empty AppConfig.accessToken means the login screen's own token request
        // has finished before the fields are filled.
        waitFor("access token", () -> !AppConfig.accessToken.isEmpty());
        type(login, R.id.loginAccount, phone);
        type(login, R.id.loginPwd, password);
        click(login, R.id.loginButton);
        // This consumes the MainActivity start intent without launching that activity.
        started(MainActivity.class);
        assertEquals(phone, AppConfig.phoneNumber);
    }

    /** The state a login leaves (a token and the saved phone), without typing a password. */
    private static void loggedIn(String phone) {
        launch(LoginActivity.class);
        waitFor("access token", () -> !AppConfig.accessToken.isEmpty());
        // Sets and saves the phone directly, reproducing the token and saved-phone state logIn
        // leaves without sending a login request.
        AppConfig.phoneNumber = phone;
        AppConfig.save(RuntimeEnvironment.getApplication());
    }

    private static String saved(String key) {
        // Returns null when the key was never written, which is different from a value blanked to
        // "".
        return RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig", Context.MODE_PRIVATE)
                .getString(key, null);
    }

    /** The countdown runs out after 60 s and the button asks for a code again. */
    private static void smsButtonComesBackAfterAMinute(Activity page) {
        android.widget.Button button = page.findViewById(R.id.getSmsCodeButton);
        assertFalse(button.isEnabled());
        // Advances the main looper's clock by 61 seconds, one second past the 60-second countdown,
        // so its last tick has run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals("获取短信验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    private static void clickDialog(int which) {
        // Idling after the click runs whatever the dialog's handler posted, such as starting
        // another activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void registerWithSmsCodeLandsOnMainScreen() {
        String phone = "13700000001";
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.regButton);
        // The intent the click raised is used to build the registration screen.
        RegActivity reg = launch(RegActivity.class, started(RegActivity.class));
        assertTrue(login.isFinishing());
        // The register button starts disabled; later it is asserted enabled once the fields are
        // filled and the agreement box is ticked.
        assertFalse(reg.findViewById(R.id.regButton).isEnabled());

        type(reg, R.id.regMobile, phone);
        click(reg, R.id.getSmsCodeButton);
        // The server records the code it generated, which the test then types in.
        waitFor("sms code", () -> server.lastSmsCode(phone) != null);
        waitFor("countdown", () -> ((android.widget.Button) reg.findViewById(R.id.getSmsCodeButton))
                .getText().toString().endsWith("秒重新获取"));
        // The countdown text is checked first, then shown to reset once a minute has passed.
        smsButtonComesBackAfterAMinute(reg);
        type(reg, R.id.smscode, server.lastSmsCode(phone));
        type(reg, R.id.regpassword, "abc123");
        type(reg, R.id.loginPassword, "abc123");
        click(reg, R.id.readedCheckBox);
        assertTrue(reg.findViewById(R.id.regButton).isEnabled());
        click(reg, R.id.regButton);

        started(MainActivity.class);
        assertTrue(reg.isFinishing());
        // A successful registration persists the phone to preferences.
        assertEquals(phone, saved("phoneNumber"));
    }

    @Test
    public void registerRejectsBadPhoneMismatchedPasswordsAndWrongSmsCode() {
        String phone = "13700000002";
        RegActivity reg = launch(RegActivity.class);
        // Five digits fail the phone check, which shows a toast; no countdown starts, so the
        // button stays enabled.
        type(reg, R.id.regMobile, "12345");
        click(reg, R.id.getSmsCodeButton);
        waitToast("请输入正确的手机号码");
        assertTrue(reg.findViewById(R.id.getSmsCodeButton).isEnabled());

        type(reg, R.id.regMobile, phone);
        type(reg, R.id.smscode, "000000");
        type(reg, R.id.regpassword, "abc123");
        // The confirm password differs by one character, so the mismatch toast appears even though
        // no SMS code has been requested yet.
        type(reg, R.id.loginPassword, "abc124");
        click(reg, R.id.readedCheckBox);
        click(reg, R.id.regButton);
        waitToast("确认密码不正确");

        click(reg, R.id.getSmsCodeButton);
        waitFor("sms code", () -> server.lastSmsCode(phone) != null);
        // Types whichever of two six-digit values differs from the real code, so the wrong-code
        // alert is certain even if the real code is 000000.
        type(reg, R.id.smscode, server.lastSmsCode(phone).equals("000000") ? "111111" : "000000");
        type(reg, R.id.loginPassword, "abc123");
        click(reg, R.id.regButton);
        waitAlert("请输入正确的短信验证码");
        // A rejected code leaves the page open.
        assertFalse(reg.isFinishing());
    }

    @Test
    public void agreementShowsTheReadme() throws Exception {
        RegActivity reg = launch(RegActivity.class);
        click(reg, R.id.showTextButton);
        ReadMeActivity readme = launch(ReadMeActivity.class, started(ReadMeActivity.class));
        WebView web = readme.findViewById(R.id.tvAbout);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The agreement page loads the bundled readme.html asset. Opening the asset afterwards
        // fails the test if the file is not packaged.
        assertEquals("file:///android_asset/html/readme.html", shadowOf(web).getLastLoadedUrl());
        readme.getAssets().open("html/readme.html").close();
    }

    @Test
    public void resetLostPasswordThenLogInWithIt() {
        String phone = "13800000000";
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.lostPasswordButton);
        LostPasswordActivity lost = launch(LostPasswordActivity.class, started(LostPasswordActivity.class));
        View resetLayout = lost.findViewById(R.id.resetLayout);
        // The reset fields stay hidden until a code request succeeds.
        assertEquals(View.GONE, resetLayout.getVisibility());

        type(lost, R.id.mobile, phone);
        click(lost, R.id.getSmsCodeButton);
        waitFor("reset area", () -> resetLayout.getVisibility() == View.VISIBLE);
        String code = server.lastSmsCode(phone);
        smsButtonComesBackAfterAMinute(lost);
        // Same technique as in registration: a value that cannot equal the real code.
        type(lost, R.id.smscode, code.equals("000000") ? "111111" : "000000");
        type(lost, R.id.repassword, "654321");
        click(lost, R.id.regButton);
        waitAlert("请输入正确的短信验证码");

        type(lost, R.id.smscode, code);
        click(lost, R.id.regButton);
        waitToast("重置密码成功");
        assertTrue(lost.isFinishing());

        // Logging in with the new password shows that the reset reached the server.
        logIn(phone, "654321");
    }

    @Test
    public void changePasswordFromSettings() {
        logIn("13900000000", "123456");
        ModPwdActivity mod = launch(ModPwdActivity.class);
        type(mod, R.id.oldpwd, "000000");
        type(mod, R.id.newpwd, "7654321");
        click(mod, R.id.modPwdButton);
        // The expected message includes its trailing space, because the match is exact.
        waitAlert("原密码输入错误，请您核实 ");

        type(mod, R.id.oldpwd, "123456");
        click(mod, R.id.modPwdButton);
        waitToast("修改密码成功");
        assertTrue(mod.isFinishing());
    }

    @Test
    public void bindStaffAccountFromSettings() {
        loggedIn("13800000000");
        JionToUserActivity bind = launch(JionToUserActivity.class);
        type(bind, R.id.account, "gz0002");
        type(bind, R.id.password, "000000");
        click(bind, R.id.jiontoButton);
        waitAlert("您的密码输入错误，请核实。 ");

        type(bind, R.id.password, "123456");
        click(bind, R.id.jiontoButton);
        waitToast("关联成功");
        assertTrue(bind.isFinishing());
        // Binding stores the account and the name returned by the server in AppConfig, and the
        // name also in preferences.
        assertEquals("gz0002", AppConfig.userAccount);
        assertEquals("马强", AppConfig.userName);
        assertEquals("马强", saved("userName"));

        // A second binding replaces the first; the wait ends when that page finishes.
        JionToUserActivity again = launch(JionToUserActivity.class);
        type(again, R.id.account, "gz0001");
        type(again, R.id.password, "123456");
        click(again, R.id.jiontoButton);
        waitFor("the second binding", again::isFinishing);
        assertEquals("gz0001", AppConfig.userAccount);
        assertEquals("王芳", AppConfig.userName);
    }

    @Test
    public void logOutFromSettingsStaysOnLoginScreen() {
        // Credentials are saved before launch so the main screen starts in a logged-in state.
        AppConfig.phoneNumber = "13800000000";
        AppConfig.password = "123456";
        AppConfig.save(RuntimeEnvironment.getApplication());
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.myButton);
        ListView list = main.findViewById(R.id.listView);
        // Logout is the last row of the settings list; performItemClick with a null view still
        // reaches the item listener.
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        LoginActivity login = launch(LoginActivity.class, started(LoginActivity.class));
        assertTrue(main.isFinishing());
        assertFalse(login.isFinishing());
        // Logout blanks the saved phone and password to "" rather than removing them, so saved
        // returns "" and not null.
        assertEquals("", saved("phoneNumber"));
        assertEquals("", saved("password"));
        // The new login screen must not move on to the main screen by itself.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void expiredTokenShowsReloginDialogOnEachPage() {
        // Each page repeats the full setup: a fresh token, its expiry on the server, then an
        // action that needs the token.
        for (Class<? extends Activity> cls : java.util.Arrays.asList(ModPwdActivity.class, JionToUserActivity.class)) {
            loggedIn("13800000000");
            server.expireTokens();
            Activity page = launch(cls);
            if (cls == ModPwdActivity.class) {
                type(page, R.id.oldpwd, "123456");
                type(page, R.id.newpwd, "7654321");
                click(page, R.id.modPwdButton);
            } else {
                type(page, R.id.account, "gz0002");
                type(page, R.id.password, "123456");
                click(page, R.id.jiontoButton);
            }
            waitAlert("AccessToken过期，请重新登录");
            clickDialog(DialogInterface.BUTTON_POSITIVE);
            started(LoginActivity.class);
            assertTrue(page.isFinishing());
            // Accepting the relogin dialog clears both the saved phone and the in-memory access
            // token.
            assertEquals("", saved("phoneNumber"));
            assertEquals("", AppConfig.accessToken);
        }
    }
}
