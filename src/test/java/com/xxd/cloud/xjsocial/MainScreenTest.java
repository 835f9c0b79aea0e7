/*
 * Tests the main screen's tabs, settings rows and update check against StubServer, whose published
 * version decides whether an update is offered. open() taps a tab and checks that its page alone
 * fills the content area and its title takes the selected colour; settingsList and clickRow drive
 * the settings ListView by position. The update tests follow the offer through download to the
 * install Intent for the saved file, from the main screen and from VBaskMainActivity, and check
 * that with the same version or no server only the on-demand check shows an alert.
 */
package com.xxd.cloud.xjsocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellario.b2c.vbasket.VBaskMainActivity;
import com.sellario.cloud.base.IconBadgeTabItem;
import com.sellario.faceauth.AboutPage;
import com.sellario.faceauth.AppConfig;
import com.sellario.faceauth.HelpPage;
import com.sellario.faceauth.HomePage;
import com.sellario.faceauth.SettingsPage;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The main screen: tabs, settings rows, and the update check with its download. */
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in's HTTPS server does not start under Conscrypt
public class MainScreenTest extends AppTestBase {
    /**
     * Title colours of the selected and the unselected tab.
     */
    private static final int SELECTED = Color.parseColor("#1E88E5");
    private static final int NORMAL = Color.parseColor("#757575");
    private static final String LATEST = "您已经是最新版本，不需要更新！";

    private static int topicColor(IconBadgeTabItem tab) {
        // The title is the tab's second child, at index 1.
        return ((TextView) tab.getChildAt(1)).getCurrentTextColor();
    }

    private static IconBadgeTabItem open(MainActivity main, int tabId) {
        IconBadgeTabItem tab = main.findViewById(tabId);
        tab.performClick();
        LinearLayout content = main.findViewById(R.id.mainLayout);
        assertEquals(1, content.getChildCount());
        // Identity check: the content area holds the root of the tab's own page, not a new one.
        assertTrue(content.getChildAt(0) == tab.getItemView().getRootView());
        assertEquals(SELECTED, topicColor(tab));
        return tab;
    }

    private static ListView settingsList(MainActivity main) {
        open(main, R.id.myButton);
        return main.findViewById(R.id.listView);
    }

    private static void clickRow(ListView list, int position) {
        // Builds the row's view from the adapter and clicks it with an id equal to its position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void eachTabOpensItsPageAndTheTabStylesFollow() {
        server.setPublishedVersion("1.0", "");
        MainActivity main = logInToMainScreen();
        IconBadgeTabItem home = main.findViewById(R.id.xinxiButton);
        // The home tab is already selected at start, without a tap.
        assertTrue(home.getItemView() instanceof HomePage);
        assertEquals(SELECTED, topicColor(home));
        assertEquals("首页", home.getTopicText());

        IconBadgeTabItem help = open(main, R.id.historyButton);
        assertEquals(NORMAL, topicColor(home));
        assertTrue(help.getItemView() instanceof HelpPage);
        WebView helpView = help.getItemView().getRootView().findViewById(R.id.tvAbout);
        // The help page loads a bundled HTML asset; the check polls in case the load is posted.
        waitFor("the help text", () -> "file:///android_asset/html/help.html".equals(shadowOf(helpView).getLastLoadedUrl()));

        IconBadgeTabItem settings = open(main, R.id.myButton);
        assertEquals(NORMAL, topicColor(help));
        assertTrue(settings.getItemView() instanceof SettingsPage);

        IconBadgeTabItem about = open(main, R.id.sbButton);
        assertTrue(about.getItemView() instanceof AboutPage);
        WebView aboutView = about.getItemView().getRootView().findViewById(R.id.tvAbout);
        // The about page is built from data with the app's version in it.
        assertTrue(shadowOf(aboutView).getLastLoadDataWithBaseURL().data.contains("版本：1.0"));

        // back to a tab that has its page: the same page again; a press shows the selected style
        assertTrue(open(main, R.id.historyButton).getItemView() == help.getItemView());
        // A bare ACTION_DOWN, not a full click, already gives the home title the selected colour.
        home.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(SELECTED, topicColor(home));

        main.findViewById(R.id.addButton).performClick();
        Intent add = started(main);
        assertEquals(AddCardActivity.class.getName(), add.getComponent().getClassName());

        // Back on the main screen exits the app: every open page closes
        AddCardActivity card = launch(AddCardActivity.class, add);
        main.onBackPressed();
        assertTrue(main.isFinishing() && card.isFinishing());
    }

    @Test
    public void everySettingsRowDoesWhatItsListenerSays() {
        server.setPublishedVersion("1.0", "");
        MainActivity main = logInToMainScreen();
        ListView list = settingsList(main);
        // Six rows; row 2 shows the installed version, 1.0.
        assertEquals(6, list.getAdapter().getCount());
        View versionRow = list.getAdapter().getView(2, null, list);
        assertEquals("当前版本", ((TextView) versionRow.findViewById(R.id.tvTopic)).getText().toString());
        assertEquals("1.0", ((TextView) versionRow.findViewById(R.id.tvValue)).getText().toString());

        clickRow(list, 1);
        // Rows 1 and 4 start their screens for a result, so they are read from the result-start
        // record with request codes 9001 and 9301; row 3 uses a plain start.
        IntentForResult jionto = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(JionToUserActivity.class.getName(), jionto.intent.getComponent().getClassName());
        assertEquals(9001, jionto.requestCode);
        clickRow(list, 2);
        // Row 2 runs the update check on demand; with 1.0 published the answer is the up-to-date
        // alert.
        waitFor("the up-to-date alert", () -> LATEST.equals(latestAlertMessage()));
        clickRow(list, 3);
        assertEquals(ReadMeActivity.class.getName(), started(main).getComponent().getClassName());
        clickRow(list, 4);
        IntentForResult modpwd = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ModPwdActivity.class.getName(), modpwd.intent.getComponent().getClassName());
        assertEquals(9301, modpwd.requestCode);

        clickRow(list, 5);
        assertEquals("确定要退出登录吗？", latestAlertMessage());
        // Confirming finishes the main screen, starts the login screen and clears the saved phone
        // number.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the log-out", main::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppConfig.phoneNumber);
    }

    @Test
    public void newerVersionAtStartDownloadsAndHandsTheApkToTheInstaller() throws Exception {
        // 1.0.1 is newer than the installed 1.0, and its note becomes the update dialog's message.
        server.setPublishedVersion("1.0.1", "修复已知问题");
        AppConfig.phoneNumber = "13800000000";
        AppConfig.save(RuntimeEnvironment.getApplication());
        // The saved phone number makes the login screen go straight to the main screen, so the
        // check runs at that screen's start without logging in.
        MainActivity main = launch(MainActivity.class, nextStarted(launch(LoginActivity.class)));
        waitFor("the update dialog", () -> "修复已知问题".equals(latestAlertMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The progress line is added only once the download starts, so versionText is looked up
        // after it appears.
        waitFor("the progress line", () -> main.findViewById(R.id.versionText) != null);
        TextView versionText = main.findViewById(R.id.versionText);
        Intent install = started(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(AppConfig.downloadDir + "update_1.0.1.apk");
        assertEquals("file://" + apk.getPath(), install.getDataString());
        try (FileInputStream in = new FileInputStream(apk)) {
            // An APK is a ZIP archive, which begins with the bytes P and K, so the file was
            // written from its start.
            assertEquals('P', in.read());
            assertEquals('K', in.read());
        }
        assertEquals("下载完成", latestToast());
        assertEquals("正在安装新版本:1.0.1", versionText.getText().toString());
        View line = (View) versionText.getParent().getParent();
        // versionText sits two levels inside its progress line; the bar's max equals the file
        // size, so progress is counted in bytes.
        assertEquals((int) apk.length(), ((ProgressBar) line.findViewById(R.id.progressBar)).getMax());
        line.findViewById(R.id.closeButton).performClick();
        // Close removes the whole progress line from its parent.
        assertNull(line.getParent());
    }

    @Test
    public void webShellStartOffersTheUpdateThroughItsOwnPath() throws Exception {
        server.setPublishedVersion("1.0.2", "网页版更新");
        VBaskMainActivity shell = launch(VBaskMainActivity.class);
        // Two seconds of looper time let delayed posts from the shell's start run before the
        // dialog is polled for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the update dialog", () -> "网页版更新".equals(latestAlertMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = started(shell);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(AppConfig.downloadDir + "update_1.0.2.apk");
        assertEquals("file://" + apk.getPath(), install.getDataString());
        assertTrue(apk.length() > 0);
        assertEquals("正在安装新版本:1.0.2", ((TextView) shell.findViewById(R.id.versionText)).getText().toString());
    }

    @Test
    public void sameVersionAndServiceDownShowOnlyTheOnDemandAlert() throws Exception {
        server.setPublishedVersion("1.0", "");
        ListView list = settingsList(logInToMainScreen());
        ShadowDialog.reset();
        ShadowAlertDialog.reset();
        clickRow(list, 2);
        waitFor("the up-to-date alert", () -> LATEST.equals(latestAlertMessage()));
        // The dialog records were reset before the click, so exactly one dialog means no automatic
        // offer appeared beside the on-demand alert.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // With the server stopped the check fails, yet the on-demand row still ends with the same
        // alert as its only dialog.
        server.stop();
        try {
            ShadowDialog.reset();
            ShadowAlertDialog.reset();
            MainActivity main = launch(MainActivity.class);
            list = settingsList(main);
            clickRow(list, 2);
            waitFor("the alert on failure", () -> LATEST.equals(latestAlertMessage()));
            assertEquals(1, ShadowDialog.getShownDialogs().size());
        } finally {
            // Restarting in finally keeps the static server running for later tests and the
            // class-level stop, even if an assertion above fails.
            server = StubServer.start();
        }
    }
}
