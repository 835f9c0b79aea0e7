/*
 * Exercises WebViewActivity and the shell VBaskMainActivity through the hooks Robolectric exposes:
 * the WebView's client and download listener, its registered bridge object, broadcasts and
 * dialogs. js calls the bridge's _handleMessageFromJs by reflection with callback id cb_ plus the
 * handler name and runs the main looper. reply then decodes the responseData from the javascript:
 * URL the bridge loaded last. Most tests open a page with open, which keeps the activity in the
 * field web that webView, client and view read, so open must come before those helpers. The static
 * AppConfig values set in setUp supply the ticket and phone headers the assertions expect.
 */
package com.xxd.cloud.xjsocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sellario.b2c.vbasket.VBaskMainActivity;
import com.sellario.b2c.vbasket.WebViewActivity;
import com.sellario.faceauth.AppConfig;
import com.sellario.faceauth.AuthCallback;
import com.sellario.faceauth.HttpRequester;
import com.sellario.faceauth.RequestParams;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The web container: WebViewActivity, the web shell's start, and the JavaScript bridge's handlers. */
public class WebContainerTest extends AppTestBase {
    /**
     * The address under which relative page paths such as /web/index.html are loaded in these
     * tests, as the lastUrl assertions show.
     */
    private static final String HOST = "http://localhost:8808";
    /**
     * Every reply the bridge hands to the page is a javascript: URL that starts with this text and
     * ends with "');"; reply strips both ends.
     */
    private static final String JS_REPLY = "javascript:WebViewJavascriptBridge._handleMessageFromJava('";

    private WebViewActivity web;

    @Before
    public void setUp() {
        // AppConfig fields are static and setTicketHandler overwrites the ticket, so both are
        // reset before each test.
        AppConfig.ticket = "T-1";
        AppConfig.phoneNumber = "13800000000";
    }

    /**
     * params is a query-style string; showTitleBar=true makes the title bar visible. Each call
     * replaces web, so the later helpers act on the newest activity.
     */
    private WebViewActivity open(boolean putSession, String params) {
        web = launch(WebViewActivity.class, new Intent().putExtra("url", "/web/index.html")
                .putExtra("title", "便民服务").putExtra("putSession", putSession).putExtra("params", params));
        return web;
    }

    private WebView webView() {
        return find(web.getWindow().getDecorView(), WebView.class);
    }

    private WebViewClient client() {
        return shadowOf(webView()).getWebViewClient();
    }

    private String lastUrl() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    /** Sends what a page's WebViewJavascriptBridge.callHandler sends, and returns the reply (null: none). */
    private String js(String handler, String data) throws Exception {
        // The bridge's class is not referenced by the test, so its entry point is found by
        // reflection with five String parameters.
        Object bridge = shadowOf(webView()).getJavascriptInterface("_WebViewJavascriptBridge");
        Method m = bridge.getClass().getMethod("_handleMessageFromJs",
                String.class, String.class, String.class, String.class, String.class);
        // Loading about:blank first replaces the last loaded URL. reply then sees only what this
        // call produced, and gives null when the handler sends nothing back.
        webView().loadUrl("about:blank");
        // The callback id is cb_ plus the handler name; backGoesBackInThePageThenCloses looks for
        // this id in the page's URL.
        m.invoke(bridge, data, null, null, "cb_" + handler, handler);
        // Handlers that post to the main thread run here. Answers that come later, such as from a
        // dialog or another screen, are read afterwards with reply.
        shadowOf(Looper.getMainLooper()).idle();
        return reply();
    }

    private JSONObject jsJson(String handler, String data) throws Exception {
        return new JSONObject(js(handler, data));
    }

    /** The responseData of the last javascript: reply the bridge loaded, or null. */
    private String reply() throws Exception {
        String url = lastUrl();
        // Anything other than a bridge reply, including about:blank, counts as no reply.
        if (url == null || !url.startsWith(JS_REPLY)) {
            return null;
        }
        // Dropping the prefix and the last three characters, "');", leaves the escaped JSON string
        // literal.
        String s = url.substring(JS_REPLY.length(), url.length() - 3);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                c = s.charAt(++i);
                // Only \n becomes a newline; for any other escaped character the backslash is
                // dropped and the character is kept.
                c = c == 'n' ? '\n' : c;
            }
            b.append(c);
        }
        JSONObject msg = new JSONObject(b.toString());
        // A message without responseData also gives null.
        return msg.has("responseData") ? msg.getString("responseData") : null;
    }

    private View view(int id) {
        return web.findViewById(id);
    }

    /**
     * The title and title bar come first from the intent and later from the page's own title and
     * meta tags; the headers depend on putSession.
     */
    @Test
    public void opensPageWithSessionHeadersAndTitle() throws Exception {
        open(true, "showTitleBar=true");
        assertEquals(HOST + "/web/index.html", lastUrl());
        // With putSession, the ticket, the phone number and the app version go as extra HTTP
        // headers on the first load.
        assertEquals("T-1", shadowOf(webView()).getLastAdditionalHttpHeaders().get("ticket"));
        assertEquals("13800000000", shadowOf(webView()).getLastAdditionalHttpHeaders().get("mobileNumber"));
        assertEquals(AppConfig.appVersion, shadowOf(webView()).getLastAdditionalHttpHeaders().get("app-version"));
        assertEquals("便民服务", ((TextView) view(R.id.titleText)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.titleBarLayout).getVisibility());

        // The page finished: the bridge's own JS goes in, then the page's meta tags are read.
        client().onPageFinished(webView(), HOST + "/web/index.html");
        Object bridge = shadowOf(webView()).getJavascriptInterface("_WebViewJavascriptBridge");
        // The changeTitle meta makes the page's title element the new title text, and hideNavBar
        // with content true hides the title bar; both take effect once the looper runs.
        bridge.getClass().getMethod("parseHTML", String.class).invoke(bridge,
                "<title>认证须知</title><meta name=\"changeTitle\"><meta name=\"hideNavBar\" content=\"true\">");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("认证须知", ((TextView) view(R.id.titleText)).getText().toString());
        assertEquals(View.GONE, view(R.id.titleBarLayout).getVisibility());

        // Without the session only empty ticket and token headers go.
        open(false, null);
        assertEquals("", shadowOf(webView()).getLastAdditionalHttpHeaders().get("ticket"));
        assertEquals("", shadowOf(webView()).getLastAdditionalHttpHeaders().get("Access-Token"));
        // Without a showTitleBar parameter the bar stays hidden.
        assertEquals(View.GONE, view(R.id.titleBarLayout).getVisibility());

        // A full https address is loaded as given; the bridge's styles may span lines.
        web = launch(WebViewActivity.class, new Intent().putExtra("url", "https://localhost/web/index.html"));
        assertEquals("https://localhost/web/index.html", lastUrl());
        bridge = shadowOf(webView()).getJavascriptInterface("_WebViewJavascriptBridge");
        bridge.getClass().getMethod("loadCss", String.class).invoke(bridge, "a {\n  color: red;\n}\n");
        // The newlines reach the page as \n escapes inside the single-quoted css string, so the
        // script stays on one line.
        assertTrue(lastUrl(), lastUrl().contains("var css='a {\\n  color: red;\\n}\\n';"));
    }

    /**
     * Back goes through page history first, then to a page that asked for it, and finishes the
     * activity only when neither applies.
     */
    @Test
    public void backGoesBackInThePageThenCloses() throws Exception {
        open(true, null);
        shadowOf(webView()).setCanGoBack(true);
        web.onBackPressed();
        // While the page can go back, Back is spent on goBack and the activity stays open.
        assertEquals(1, shadowOf(webView()).getGoBackInvocations());
        assertFalse(web.isFinishing());

        // backActionHandler: the next Back goes to the page instead, once.
        assertNull(js("backActionHandler", null));
        // backActionHandler sends no immediate reply. This press is instead answered by calling
        // the page with that handler's callback id.
        web.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastUrl().contains("cb_backActionHandler"));
        // That press does not call goBack, so the count is still 1.
        assertEquals(1, shadowOf(webView()).getGoBackInvocations());

        shadowOf(webView()).setCanGoBack(false);
        web.onBackPressed();
        // With no page history left, Back finishes the activity.
        assertTrue(web.isFinishing());
    }

    /**
     * The error is fed through the WebViewClient as if the load had failed.
     */
    @Test
    public void errorShows404AndRetryReloads() {
        open(true, "showTitleBar=true");
        client().onReceivedError(webView(), WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_CONNECTION_REFUSED", HOST + "/web/index.html");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(R.id.page404).getVisibility());
        // The 404 view shows and the title bar is hidden, even though showTitleBar was set.
        assertEquals(View.GONE, view(R.id.titleBarLayout).getVisibility());

        view(R.id.refreshButton).performClick();
        // Retry reloads the same page with an r query parameter appended, and hides the 404 view
        // again.
        assertTrue(lastUrl(), lastUrl().startsWith(HOST + "/web/index.html?r="));
        assertEquals(View.GONE, view(R.id.page404).getVisibility());

        // With the default network inactive, retry only shows a toast.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        view(R.id.refreshButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络不可用.", latestToast());
    }

    @Test
    public void linksOpenInPlaceOrInANewWindow() {
        open(true, null);
        // A same-window link is handled by the activity itself (true) and loaded with the session
        // headers.
        assertTrue(client().shouldOverrideUrlLoading(webView(), HOST + "/web/detail.html"));
        assertEquals(HOST + "/web/detail.html", lastUrl());
        assertEquals("T-1", shadowOf(webView()).getLastAdditionalHttpHeaders().get("ticket"));

        // openwindow=true opens a new WebViewActivity instead. Its url has openwindow=true
        // replaced by back=close, and it keeps the title and the session.
        client().shouldOverrideUrlLoading(webView(), HOST + "/web/detail.html?openwindow=true");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = nextStarted(web);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HOST + "/web/detail.html?back=close", next.getStringExtra("url"));
        assertEquals("便民服务", next.getStringExtra("title"));
        assertTrue(next.getBooleanExtra("putSession", false));
    }

    @Test
    public void shellShowsSplashThenItsPage() {
        // The start_pic entry in the fetch preferences is the image the shell shows as its splash
        // background.
        RuntimeEnvironment.getApplication().getSharedPreferences("fetch", Context.MODE_PRIVATE).edit()
                .putString("start_pic", HOST + "/download/product_6901234567892.png").commit();
        // The network line is up already, so no NetWorkLinkedNotify event comes after the page's load.
        boolean[] replied = new boolean[1];
        // The request is made through HttpRequester and awaited before the shell starts; either a
        // success or an error counts as an answer.
        HttpRequester.getInstance().post("http://www.pgyer.com/apiv1/app/getAppKeyByShortcut", new RequestParams(), new AuthCallback() {
            public void onSuccess(String result) { replied[0] = true; }
            public void onProgress(String message, int percent) { }
            public void onError(String error) { replied[0] = true; }
        });
        waitFor("the network line", () -> replied[0]);
        VBaskMainActivity shell = launch(VBaskMainActivity.class);
        // During the splash the window is full screen and holds no WebView yet.
        assertTrue((shell.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        waitFor("the splash image", () -> shell.getWindow().getDecorView().getBackground() instanceof BitmapDrawable);
        assertNull(find(shell.getWindow().getDecorView(), WebView.class));

        // After two seconds of looper time the splash gives way: full screen is cleared, and the
        // WebView loads the start page with no back button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, shell.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WebView page = find(shell.getWindow().getDecorView(), WebView.class);
        assertEquals(HOST + "/web/index.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, shell.findViewById(R.id.backButton).getVisibility());

        shell.onBackPressed();
        // Back on the shell asks before exiting; the question includes AppConfig.appName.
        waitFor("the exit question", () -> ("确定退出" + AppConfig.appName + "?").equals(latestAlertMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shell.isFinishing());
    }

    @Test
    public void dataHandlersReplyWithWhatTheAppKnows() throws Exception {
        // ANDROID_ID is set so getDeviceIdHandler has a known value to return.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        open(true, null);
        // Both check handlers reply with the plain string true while the customer API is on.
        assertEquals("true", js("checkApiHandler", null));
        assertEquals("true", js("checkJsApi", null));
        assertEquals("张三", jsJson("getUserNameHandler", "张三").getString("name"));
        // A name of only a space counts as empty.
        assertEquals("帐号为空", jsJson("getUserNameHandler", " ").getString("message"));
        assertTrue(jsJson("getNetWorkHandler", null).getBoolean("network"));
        assertEquals("T-1", jsJson("getTicketHandler", null).getString("ticket"));
        assertEquals("设置成功", jsJson("setTicketHandler", "T-2").getString("message"));
        // setTicketHandler writes the ticket that getTicketHandler later reads, so the reply
        // changes from T-1 to T-2.
        assertEquals("T-2", jsJson("getTicketHandler", null).getString("ticket"));
        assertEquals("13800000000", jsJson("getCurrentAccountHandler", null).getString("account"));
        assertEquals(AppConfig.appVersion, jsJson("getVersionHandler", null).getString("version"));
        assertEquals("dev-1", jsJson("getDeviceIdHandler", null).getString("deviceId"));
        assertEquals("文件名为空", jsJson("checkLocalFileHandler", "").getString("message"));
        // checkLocalFileHandler looks up the name under AppConfig.fileDir. An empty name gets a
        // message, and once this empty file exists the result is 0.
        new FileWriter(new File(AppConfig.fileDir, "a.txt")).close();
        assertEquals(0, jsJson("checkLocalFileHandler", "a.txt").getInt("result"));
        // These two handlers send no reply.
        assertNull(js("logHandler", "hello"));
        assertNull(js("showUserInfoHandler", "{}"));

        // With the customer API off: a refusal, as a reply or as a toast.
        java.lang.reflect.Field pageField = com.sellario.cloud.activity.BaseActivity.class.getDeclaredField("page");
        // The page object lives in a private field of BaseActivity, and customApiEnabled in a
        // private field of that object, so both are reached by reflection.
        pageField.setAccessible(true);
        Object page = pageField.get(web);
        java.lang.reflect.Field customApiEnabled = page.getClass().getDeclaredField("customApiEnabled");
        customApiEnabled.setAccessible(true);
        customApiEnabled.setBoolean(page, false);
        assertEquals("您的应用目前不能使用客户Api", jsJson("getUserNameHandler", "张三").getString("message"));
        // With the API off, checkApiHandler says false. getTicketHandler sends nothing and shows
        // the refusal as a toast instead.
        assertEquals("false", js("checkApiHandler", null));
        assertNull(js("getTicketHandler", null));
        assertEquals("您的应用目前不能使用客户Api", latestToast());
    }

    @Test
    public void pageHandlersChangeThePage() throws Exception {
        open(true, "showTitleBar=true");
        js("showToastHandler", "你好");
        assertEquals("你好", latestToast());
        assertEquals("标题已修改", jsJson("changeTitleHandler", "新标题").getString("message"));
        assertEquals("新标题", ((TextView) view(R.id.titleText)).getText().toString());

        assertEquals("增加成功", jsJson("LeftTitleButtonHandler", "{\"title\":\"左\",\"target\":\"goLeft()\"}").getString("message"));
        assertEquals("增加成功", jsJson("RightTitleButtonHandler", "{\"title\":\"右\",\"target\":\"goRight()\"}").getString("message"));
        LinearLayout right = (LinearLayout) view(R.id.rightButtonLayout);
        assertEquals("右", ((Button) right.getChildAt(0)).getText().toString());
        // A title button's click loads its target as a javascript: URL.
        right.getChildAt(0).performClick();
        assertEquals("javascript:goRight()", lastUrl());

        // The value holds two colours separated by a bar; the title text takes the second one,
        // white.
        js("statusBarHandler", "#336699|#FFFFFF");
        assertEquals(Color.WHITE, ((TextView) view(R.id.titleText)).getCurrentTextColor());
        js("useScrollHandler", "true");
        assertTrue(webView().isVerticalScrollBarEnabled());
        // scrollToTopHandler brings scrollY from 50 back to 0.
        webView().scrollTo(0, 50);
        assertEquals("已回到顶部", jsJson("scrollToTopHandler", null).getString("message"));
        assertEquals(0, webView().getScrollY());

        js("showLoadingDialogHandler", "请稍候");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        js("hideLoadingDialogHandler", null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("已显示", jsJson("showKeyboardHandler", null).getString("message"));
        assertEquals("已隐藏", jsJson("hideKeyboardHandler", null).getString("message"));

        // Transparent title bar, pull to refresh.
        assertEquals("参数异常", jsJson("setTranslucentNavigationHandler", "{bad").getString("message"));
        // Data that is not valid JSON gets the parameter-error message; an empty object is
        // accepted.
        assertEquals("配置已成功", jsJson("setTranslucentNavigationHandler", "{}").getString("message"));
        assertEquals("配置已成功", jsJson("configWebAppHandler",
                "{\"navigationBar\":\"transparent\",\"navigationBackground\":\"#336699\",\"scrollOffsetY\":100,\"onRefresh\":true}").getString("message"));
        // At 50 px of a 100 px scrollOffsetY, the bar's background is #336699 with alpha 0x7F,
        // about half of the full 0xFF, the same share as 50 is of 100.
        webView().scrollTo(0, 50);
        assertEquals(0x7F336699, ((android.graphics.drawable.ColorDrawable) view(R.id.titleBarLayout).getBackground()).getColor());
        // Without a background of its own the page gets the app's tint.
        jsJson("configWebAppHandler", "{\"navigationBar\":\"transparent\",\"scrollOffsetY\":100}");
        // View.scrollTo reports a change only when the position actually moves. Going to 0 first
        // lets the scroll to 50 apply the new settings.
        webView().scrollTo(0, 0);
        webView().scrollTo(0, 50);
        assertEquals(0x7F1E88E5, ((android.graphics.drawable.ColorDrawable) view(R.id.titleBarLayout).getBackground()).getColor());
        assertEquals("配置已成功", jsJson("setRefreshHandler", null).getString("message"));
        assertEquals("配置已成功", jsJson("stopRefreshHandler", null).getString("message"));
        // After stopRefreshHandler the refresh indicator is hidden.
        assertEquals(View.GONE, view(R.id.refreshLoading).getVisibility());

        // An empty path reloads the current page and a path loads that page; both get an r
        // parameter.
        js("reloadPageHandler", "");
        assertTrue(lastUrl().startsWith(HOST + "/web/index.html?r="));
        js("reloadPageHandler", "/web/detail.html");
        assertTrue(lastUrl().startsWith(HOST + "/web/detail.html?r="));
        assertEquals("窗口已关闭", jsJson("closeHandler", null).getString("message"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void windowAndEventHandlersReachOtherScreens() throws Exception {
        open(true, null);
        assertEquals("成功打开窗口", jsJson("openArchiveHandler", "{}").getString("message"));
        // Each entry of parameter becomes a string extra with its name as the key.
        assertEquals("成功打开窗口", jsJson("openNativeWindowHandler",
                "{\"activityClass\":\"com.xxd.cloud.xjsocial.AboutMeActivity\",\"parameter\":[{\"name\":\"k\",\"value\":\"v\"}]}").getString("message"));
        Intent started = nextStarted(web);
        assertEquals("v", started.getStringExtra("k"));
        // Without an activityClass the handler gives the upgrade message; a package that is not
        // installed gives the not-installed message.
        assertEquals("无法打应用，请升级客户端", jsJson("openNativeWindowHandler", "{}").getString("message"));
        assertEquals("您点击的App没有安装在手机里", jsJson("openNativeWindowHandler",
                "{\"activityClass\":\"a.B\",\"package\":\"com.example.none\"}").getString("message"));
        // Another installed app opens with the parameters; the session goes only with the app's own key.
        PackageInfo partner = new PackageInfo();
        partner.packageName = "com.example.partner";
        partner.signatures = new Signature[] {new Signature("0a0b")};
        shadowOf(web.getPackageManager()).installPackage(partner);
        String other = "{\"activityClass\":\"p.Main\",\"package\":\"com.example.partner\",\"parameter\":[{\"name\":\"k\",\"value\":\"v\"}]}";
        assertEquals("成功打开窗口", jsJson("openNativeWindowHandler", other).getString("message"));
        started = nextStarted(web);
        assertEquals("p.Main", started.getComponent().getClassName());
        assertEquals("v", started.getStringExtra("k"));
        // The partner's signatures differ from the app's, so no ticket extra is added.
        assertNull(started.getStringExtra("ticket"));
        // Giving the app's own package the partner's signatures makes them match, and the same
        // call now passes the ticket.
        shadowOf(web.getPackageManager()).getInternalMutablePackageInfo(web.getPackageName()).signatures = partner.signatures;
        jsJson("openNativeWindowHandler", other);
        assertEquals("T-1", nextStarted(web).getStringExtra("ticket"));

        // selectUserHandler: the picker answers request 1002 with json_str.
        assertEquals("无法打开选择用户窗口", jsJson("selectUserHandler", "no.Such").getString("message"));
        // A picker that can be started gives no immediate reply; the answer comes when its result
        // returns.
        assertNull(js("selectUserHandler", AboutMeActivity.class.getName()));
        Intent picker = nextStarted(web);
        assertEquals(AboutMeActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(web).receiveResult(picker, android.app.Activity.RESULT_OK,
                new Intent().putExtra("json_str", "{\"id\":7}"));
        // The json_str from the result is parsed and returned under user.
        assertEquals(7, new JSONObject(reply()).getJSONObject("user").getInt("id"));

        // UI events go to every web page through the app's broadcast.
        assertEquals("数据格式异常", jsJson("dispatchUIEventHandler", "oops").getString("message"));
        // The event goes out as the app's broadcast and comes back to this page as a
        // dispatchUIEventFromJava call with the uikey, plus the value when one is given.
        js("dispatchUIEventHandler", "{\"uikey\":\"refreshList\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:WebViewJavascriptBridge.dispatchUIEventFromJava('refreshList');", lastUrl());
        js("dispatchUIEventForValueHandler", "{\"uikey\":\"pick\",\"value\":\"1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:WebViewJavascriptBridge.dispatchUIEventFromJava('pick','1');", lastUrl());

        // The network layer's broadcasts.
        web.sendBroadcast(new Intent("Show.Error.Line").setPackage(web.getPackageName()));
        // Show.Error.Line makes the page show a toast and receive NetWorkExceptionNotify;
        // Hide.Error.Line sends NetWorkLinkedNotify.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络连接不可用.", latestToast());
        assertEquals("javascript:WebViewJavascriptBridge.dispatchUIEventFromJava('NetWorkExceptionNotify');", lastUrl());
        web.sendBroadcast(new Intent("Hide.Error.Line").setPackage(web.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:WebViewJavascriptBridge.dispatchUIEventFromJava('NetWorkLinkedNotify');", lastUrl());
        // Once the line is back, the cache mode is LOAD_DEFAULT.
        assertEquals(WebSettings.LOAD_DEFAULT, webView().getSettings().getCacheMode());
    }

    @Test
    public void pickersReplyWithTheChoice() throws Exception {
        open(true, null);
        // The quarter picker answers through reply after its dialog is confirmed, not from js.
        assertNull(js("selectQuarterHandler", null));
        AlertDialog quarter = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) quarter.findViewById(R.id.numQuarter)).setValue(2);
        quarter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject q = new JSONObject(reply());
        // The reply carries the chosen quarter and the current calendar year.
        assertEquals("2", q.getString("quarter"));
        assertEquals(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)), q.getString("year"));

        // value 1-0 preselects index 1 of item1 and index 0 of item2, so confirming without change
        // gives valueText 乙-一, the two names joined by a dash.
        assertNull(js("selectItemDataHandler", "{\"title\":\"地区\",\"value\":\"1-0\",\"item1\":[\"甲\",\"乙\"],\"item2\":[\"一\",\"二\"]}"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject item = new JSONObject(reply());
        assertEquals("1-0", item.getString("value"));
        assertEquals("乙-一", item.getString("valueText"));
        assertEquals("选择失败", jsJson("selectItemDataHandler", "not json").getString("message"));
    }

    /** A device's DownloadManager.query: the framework's own cursor, which gives local_filename to targets below 24 only. */
    @Implements(DownloadManager.class)
    public static class DeviceDownloadManager extends ShadowDownloadManager {
        /**
         * The real DownloadManager object this shadow is attached to; its private fields supply
         * the translator's arguments.
         */
        @RealObject
        DownloadManager real;

        @Override
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            // One row per requested id, holding the id and the path the request was told to
            // download to.
            MatrixCursor rows = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID, DownloadManager.COLUMN_LOCAL_FILENAME});
            // getIds lists the ids the query was filtered by.
            for (long id : ((ShadowQuery) Shadow.extract(query)).getIds()) {
                rows.addRow(new Object[]{id, shadowOf(getRequest(id)).getDestination().getPath()});
            }
            // The rows are wrapped in the framework's private DownloadManager$CursorTranslator,
            // built by reflection with the manager's own mBaseUri and mAccessFilename. The columns
            // then follow a device's rules, including whether local_filename can be read.
            try {
                return (Cursor) ReflectionHelpers.callConstructor(Class.forName("android.app.DownloadManager$CursorTranslator"),
                        ClassParameter.from(Cursor.class, rows), ClassParameter.from(android.net.Uri.class, ReflectionHelpers.getField(real, "mBaseUri")),
                        ClassParameter.from(boolean.class, ReflectionHelpers.getField(real, "mAccessFilename")));
            } catch (ClassNotFoundException e) {
                // If that nested class cannot be found, the test fails here instead of getting a
                // plain cursor.
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    @Config(shadows = DeviceDownloadManager.class)
    public void webDownloadAsksTheServerThenDownloadManager() throws Exception {
        open(true, null);
        DownloadManager dm = web.getSystemService(DownloadManager.class);
        ShadowDownloadManager sdm = shadowOf(dm);
        // A copy left by an earlier run is deleted, so the first start downloads instead of
        // asking.
        new File(AppConfig.downloadDir, "guide.txt").delete();
        // The listener is the one the activity set on the WebView; it first asks the server, then
        // queues a request with DownloadManager.
        shadowOf(webView()).getDownloadListener().onDownloadStart(HOST + "/download/guide.txt", "ua", "", "text/plain", 0);
        waitFor("the download request", () -> sdm.getRequestCount() == 1);
        assertEquals("开始下载:guide.txt", latestToast());
        DownloadManager.Request request = null;
        // The test does not know the request ids, so it tries the first ten in turn until one is
        // found.
        for (long id = 0; request == null && id < 10; id++) {
            request = sdm.getRequest(id);
        }
        assertEquals(HOST + "/download/guide.txt", shadowOf(request).getUri().toString());
        // The file goes to AppConfig.downloadDir under the name taken from the URL.
        assertEquals(new File(AppConfig.downloadDir, "guide.txt").getPath(), shadowOf(request).getDestination().getPath());

        // Finished: the app opens the file, with an Intent that may leave the process.
        new FileWriter(new File(AppConfig.downloadDir, "guide.txt")).close();
        // An empty file was written where the download would land; the completion broadcast
        // carries the request's id.
        web.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(web.getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadowOf(request).getId()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载完成：guide.txt", latestToast());
        // The file is opened from the application context, so the intent is read from the
        // application's started list rather than the activity's.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new File(AppConfig.downloadDir, "guide.txt").getPath(), opened.getData().getPath());
        // prepareToLeaveProcess runs the checks the framework makes before an Intent leaves the
        // process; the test passes only if they do not throw for this file's URI.
        ReflectionHelpers.callInstanceMethod(opened, "prepareToLeaveProcess", ClassParameter.from(Context.class, web));

        // The file is there already: the app asks first.
        shadowOf(webView()).getDownloadListener().onDownloadStart(HOST + "/download/guide.txt", "ua", "", "text/plain", 0);
        waitFor("the question", () -> ("guide.txt已经存在，是否重新下载?").equals(latestAlertMessage()));
        // The neutral button opens the existing file with ACTION_VIEW instead of downloading
        // again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = nextStarted(web);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(new File(AppConfig.downloadDir, "guide.txt").getPath(), view.getData().getPath());

        shadowOf(webView()).getDownloadListener().onDownloadStart(HOST + "/download/none.txt", "ua", "", "text/plain", 0);
        // A file the server does not have ends in a toast that starts with the read-error message.
        waitFor("the error", () -> latestToast() != null && latestToast().startsWith("读取数据失败"));

        // The download notification clicked: the download is cancelled.
        web.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED).setPackage(web.getPackageName())
                .putExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS, new long[]{shadowOf(request).getId()}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已经取消下载", latestToast());
        // Clicking the download notification removes the request, leaving the manager with none.
        assertEquals(0, sdm.getRequestCount());
    }
}
