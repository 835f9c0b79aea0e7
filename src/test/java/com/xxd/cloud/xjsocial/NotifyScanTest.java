/*
 * Drives the app's notification, scanning, APN, location and sharing features end to end under
 * Robolectric, mostly by starting a WebViewActivity and calling its JavaScript bridge handlers the
 * way a page would. send posts a message into the bridge and returns its callback id. reply later
 * waits for the javascript: URL that carries that id and unpacks its responseData, so a test whose
 * answer comes only after another screen has run keeps the id in between. Scanner tests draw a
 * real barcode into a PNG with codeImage and pass its path to the scan screen through the
 * image_path extra; scan then launches that screen and waits on it. The static counter calls is
 * shared by send and codeImage, so callback ids and image file names keep growing within one
 * process.
 */
package com.xxd.cloud.xjsocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.liang.scancode.CommonScanActivity;
import com.sellario.b2c.vbasket.WebViewActivity;
import com.sellario.cloud.activity.AppConfigActivity;
import com.sellario.cloud.activity.CodeScanResultActivity;
import com.sellario.cloud.activity.EanScanResultActivity;
import com.sellario.cloud.activity.NotificationActivity;
import com.sellario.cloud.activity.ZxingCaptureActivity;
import com.sellario.cloud.base.XListView;
import com.sellario.cloud.base.XListViewHeader;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;
import com.sellario.faceauth.AppConfig;
import com.sellario.pgd.NotificationStore;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Notifications and push, scanning and its result screens, APN settings, location and sharing. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotifyScanTest extends AppTestBase {
    /**
     * Incremented before each use by both send and codeImage. Being static, it keeps counting
     * across tests, so no two calls in a run share a callback id or an image file.
     */
    private static int calls;

    /** The APN switch turned off, as a build with useApnConfig=false has it. */
    public static class NoApnWebViewActivity extends WebViewActivity {
        /**
         * Built on the first getResources call and then reused for the activity's life.
         */
        private Resources resources;

        @Override
        @SuppressWarnings("deprecation")
        public Resources getResources() {
            Resources base = super.getResources();
            if (resources == null) {
                // The wrapper shares the base object's assets, display metrics and configuration,
                // so every other lookup resolves as before; only getString is changed.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Only R.string.useApnConfig is answered with "false"; any other id falls
                        // through to the real string table.
                        return id == R.string.useApnConfig ? "false" : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent webIntent() {
        // The page path is appended to AppConfig.baseUrl, so the activity gets a full address
        // rather than a relative one.
        return new Intent().putExtra("url", AppConfig.baseUrl + "/web/index.html").putExtra("title", "便民服务");
    }

    /** Sends what a page's JavaScript would send, with a callback id; returns that id. */
    private static String send(Activity web, String handler, String data) {
        WebView view = find(web.getWindow().getDecorView(), WebView.class);
        // This is the object the activity registered on the WebView under this name. The shadow
        // hands it back so the test can call into it directly, as the page's script would.
        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) shadowOf(view).getJavascriptInterface("_WebViewJavascriptBridge");
        // Pre-increment makes the first id cb_1, the next cb_2, and so on.
        String id = "cb_" + (++calls);
        bridge._handleMessageFromJs(data, null, null, id, handler);
        // The condition is already true, so nothing here waits for the handler's answer; reply
        // does that, keyed on the returned id.
        waitFor(handler, () -> true);
        return id;
    }

    private static JSONObject callJs(Activity web, String handler, String data) throws Exception {
        return reply(web, send(web, handler, data));
    }

    /** Waits for the reply to the call with this id and reads it from the javascript: URL the bridge loads. */
    private static JSONObject reply(Activity web, String id) throws Exception {
        WebView view = find(web.getWindow().getDecorView(), WebView.class);
        // The reply JSON sits inside a quoted JavaScript string, so its quotes arrive escaped. For
        // id cb_3 the marker is the text \"responseId\":\"cb_3\".
        String marker = "\\\"responseId\\\":\\\"" + id + "\\\"";
        waitFor("the reply to " + id, () -> String.valueOf(shadowOf(view).getLastLoadedUrl()).contains(marker));
        String url = shadowOf(view).getLastLoadedUrl();
        // Takes what lies between the first (' and the last '), which is the string literal handed
        // to the page.
        String escaped = url.substring(url.indexOf("('") + 2, url.lastIndexOf("')"));
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < escaped.length(); i++) {
            char c = escaped.charAt(i);
            // A backslash escapes the next character: n, r and f become newline, carriage return
            // and form feed, and any other character is kept as is, so \" becomes " and \\ becomes
            // \.
            if (c == '\\') {
                c = escaped.charAt(++i);
                c = c == 'n' ? '\n' : c == 'r' ? '\r' : c == 'f' ? '\f' : c;
            }
            json.append(c);
        }
        // The message's responseData is itself a JSON string, so it is parsed a second time to
        // give the handler's answer object.
        return new JSONObject(new JSONObject(json.toString()).getString("responseData"));
    }

    /** A PNG of the code, as a camera would see it. */
    private static String codeImage(String text, BarcodeFormat format) throws Exception {
        // The UTF-8 hint lets non-ASCII text, such as the Chinese sample codes, be encoded. 400 by
        // 200 is the requested size, but the loops use the matrix's own reported width and height.
        BitMatrix m = new MultiFormatWriter().encode(text, format, 400, 200,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        int[] pixels = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                // Pixels are stored row by row, so with a width of 400 the module at x=3, y=2
                // lands at index 2*400+3 = 803.
                pixels[y * m.getWidth() + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap b = Bitmap.createBitmap(pixels, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        // The counter gives each image its own file in the test application's cache directory.
        File file = new File(app().getCacheDir(), "code" + (++calls) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the black and white modules reach
            // the decoder exactly as drawn.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Runs the scanner the intent asks for on the image; returns the scanner's result. */
    private static Intent scan(Intent scanIntent, String image) {
        // Fails the test unless the app asked for CommonScanActivity.
        assertEquals(CommonScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        // putExtra changes scanIntent itself and returns it; the scanner receives this file's path
        // through image_path.
        CommonScanActivity scanner = launch(CommonScanActivity.class, scanIntent.putExtra("image_path", image));
        waitFor("the decoder", scanner::isFinishing);
        // Null if the scanner set no result before finishing.
        return shadowOf(scanner).getResultIntent();
    }

    private static ListAdapter rows(XListView list) {
        // XListView wraps its data adapter in a HeaderViewListAdapter for its header and footer
        // views. Unwrapping it makes positions and counts refer to notification rows only, so
        // position 0 is the first row, not the header.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Lets the page settle, then scrolls to the top and pulls the list down by 300 px. */
    private static void pullDown(XListView list) {
        // A second of idle time lets the list's first load and layout finish before the gesture
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Down at y=100 and up at y=400 drag 300 px downwards, with event times of 0, 10 and 20
        // ms. The events go straight to the list's onTouchEvent, without window dispatch.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Before
    public void emptyNotificationStore() {
        // The store is one per process; Robolectric gives each test a new application.
        NotificationStore.getInstance(app()).deleteAll();
    }

    /**
     * Delivers a push whose custom content holds a url and a title, then checks both the tray
     * entry and the list row it becomes.
     */
    @Test
    public void pushShowsInTheTrayAndTheNotificationList() throws Exception {
        Activity web = launch(WebViewActivity.class, webIntent());
        String link = AppConfig.baseUrl + "/web/detail.html";
        // The third argument is the custom content; its url and title come back as the extras of
        // the WebViewActivity started from the row.
        XGPushManager.deliver(web, "认证提醒", "请在6月前完成认证", "{\"url\":\"" + link + "\",\"title\":\"认证须知\"}");
        NotificationManager nm = app().getSystemService(NotificationManager.class);
        assertEquals("请在6月前完成认证", shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        send(web, "openNotificationHandler", null);
        NotificationActivity page = launch(NotificationActivity.class, nextStarted(web));
        // Opening the list leaves no notification in the tray.
        assertEquals(0, shadowOf(nm).size());
        XListView list = page.findViewById(R.id.pull_refresh_listview);
        View row = rows(list).getView(0, null, list);
        assertEquals("认证提醒", ((TextView) row.findViewById(R.id.topic)).getText().toString());
        // The "more" marker is shown because this notification carries a link.
        assertEquals(View.VISIBLE, row.findViewById(R.id.moreLayout).getVisibility());
        row.findViewById(R.id.tv_chatcontent).performClick();
        Intent open = nextStarted(page);
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(link, open.getStringExtra("url"));
        assertEquals("认证须知", open.getStringExtra("title"));
        // A page opened from a notification gets the session, so putSession is true.
        assertTrue(open.getBooleanExtra("putSession", false));
    }

    @Test
    public void pullLoadsOlderRowsUntilNoneAreLeftAndClearEmptiesTheList() {
        for (int i = 1; i <= 25; i++) {
            XGPushManager.deliver(app(), "通知" + i, "内容" + i, null);
        }
        NotificationActivity page = launch(NotificationActivity.class);
        XListView list = page.findViewById(R.id.pull_refresh_listview);
        // Twenty-five notifications are more than one page of twenty. The first screen shows the
        // newest twenty with the oldest at the top, so rows 0 and 19 hold 通知6 and 通知25.
        assertEquals(20, rows(list).getCount());
        assertEquals("通知25", title(list, 19));
        assertEquals("通知6", title(list, 0));

        // The first pull fetches the five older ones and puts them above, so the count goes from
        // 20 to 25 and 通知1 becomes row 0.
        pullDown(list);
        assertEquals(25, rows(list).getCount());
        assertEquals("通知1", title(list, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.computeScroll(); // a frame drawn after the header's animation
        assertEquals("the header folds away", 0, ((XListViewHeader) ReflectionHelpers.getField(list, "headerView")).getVisiableHeight());
        // A second pull finds nothing older: the count stays 25 and the header container is left
        // invisible.
        pullDown(list);
        assertEquals(25, rows(list).getCount());
        assertEquals(View.INVISIBLE, XListView.getHeaderContainer(list).getVisibility());

        // A row with no link shows no "more" and opens nothing.
        View row = rows(list).getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.moreLayout).getVisibility());
        row.findViewById(R.id.tv_chatcontent).performClick();
        assertNull(nextStarted(page));

        page.findViewById(R.id.clearButton).performClick();
        // The clear button asks first; the positive button then empties both the list and the
        // store.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the list to empty", () -> rows(list).getCount() == 0);
        // Reading the first page straight from the store checks that the rows are gone from
        // storage, not just from the adapter.
        assertTrue(NotificationStore.getInstance(app()).getNotifications(0, 20, null).isEmpty());
    }

    private static String title(XListView list, int i) {
        return ((TextView) rows(list).getView(i, null, list).findViewById(R.id.topic)).getText().toString();
    }

    @Test
    public void webScanRepliesWithTheCodeOrOpensTheScannedUrl() throws Exception {
        Activity web = launch(WebViewActivity.class, webIntent());
        // The id is kept because the reply arrives only after the scanner has run.
        String id = send(web, "CodeScanHandler", null);
        Intent scanIntent = nextStarted(web);
        assertEquals(0x300, scanIntent.getIntExtra("ScanMode", 0));
        scan(scanIntent, codeImage("社保卡号 6501", BarcodeFormat.QR_CODE));
        JSONObject r = reply(web, id);
        assertEquals(0, r.getInt("result"));
        assertEquals("社保卡号 6501", r.getString("qr_result"));
        // format carries the ZXing BarcodeFormat name.
        assertEquals("QR_CODE", r.getString("format"));

        // A copy is used because scan adds image_path to the intent it is given; on the copy the
        // new path overwrites the old one.
        scan(new Intent(scanIntent), codeImage("http://www.xjylrlzy.gov.cn/web/detail.html?openwindow=true", BarcodeFormat.QR_CODE));
        // The scanned address carries openwindow=true, so instead of a reply a new WebViewActivity
        // starts, with openwindow=true replaced by back=close in its url extra.
        waitFor("a new window", () -> shadowOf(web).peekNextStartedActivity() != null);
        Intent open = nextStarted(web);
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://www.xjylrlzy.gov.cn/web/detail.html?back=close", open.getStringExtra("url"));
    }

    /** The capture screen on an image: it runs the scanner and gets its result. */
    private static ZxingCaptureActivity capture(String image) {
        // ZxingCaptureActivity starts the scanner itself; the image path goes along in its intent.
        ZxingCaptureActivity capture = launch(ZxingCaptureActivity.class, new Intent().putExtra("image_path", image));
        Intent scanIntent = nextStarted(capture);
        // Robolectric does not return activity results on its own, so the scanner's result is
        // delivered to the capture screen as RESULT_OK. The capture screen then starts the
        // matching result screen.
        shadowOf(capture).receiveResult(scanIntent, Activity.RESULT_OK, scan(scanIntent, image));
        return capture;
    }

    @Test
    public void capturedCodesShowTheirResultScreens() throws Exception {
        // ZXing adds a check digit to the twelve digits. Weights 1,3,1,3… over
        // 6,9,0,1,2,3,4,5,6,7,8,9 sum to 128, and 10 − 8 = 2, which gives the 6901234567892 the
        // page must show.
        ZxingCaptureActivity capture = capture(codeImage("690123456789", BarcodeFormat.EAN_13));
        EanScanResultActivity ean = launch(EanScanResultActivity.class, nextStarted(capture));
        // The progress bar is hidden once the product lookup has answered.
        waitFor("the product", () -> ean.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("条码扫描结果", ((TextView) ean.findViewById(R.id.titleText)).getText().toString());
        String html = shadowOf((WebView) ean.findViewById(R.id.webView)).getLastLoadData().data;
        assertTrue(html, html.contains("6901234567892") && html.contains("新疆天山食品有限公司") && html.contains("12.50"));
        ean.findViewById(R.id.backButton).performClick();
        assertTrue(ean.isFinishing());

        // For a code the lookup does not know, the screen shows a toast and loads the bare code as
        // the web view's data.
        EanScanResultActivity unknown = launch(EanScanResultActivity.class, new Intent().putExtra("qr_result", "6901234567809"));
        waitFor("the lookup", () -> unknown.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("没有找到相关信息", latestToast());
        assertEquals("6901234567809", shadowOf((WebView) unknown.findViewById(R.id.webView)).getLastLoadData().data);

        // A QR code with plain text goes to CodeScanResultActivity rather than to the barcode
        // result screen.
        capture = capture(codeImage("社保卡号 6501", BarcodeFormat.QR_CODE));
        CodeScanResultActivity text = launch(CodeScanResultActivity.class, nextStarted(capture));
        assertEquals("社保卡号 6501", ((TextView) text.findViewById(R.id.resultText)).getText().toString());
        text.findViewById(R.id.backButton).performClick();
        assertTrue(text.isFinishing());
        capture.findViewById(R.id.backButton).performClick();
        assertTrue(capture.isFinishing());
    }

    /**
     * The APN screen is started for a result with request code 10. Its dialog either opens the
     * system APN settings or just closes.
     */
    @Test
    public void appConfigOpensTheApnScreenOnlyWhenAllowed() throws Exception {
        Activity web = launch(WebViewActivity.class, webIntent());
        send(web, "openAppConfigHandler", null);
        // The request code is read from the for-result record. The same start is then taken from
        // the plain started list to check its target.
        IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(10, started.requestCode);
        assertEquals(AppConfigActivity.class.getName(), nextStarted(web).getComponent().getClassName());
        // The screen is launched by hand from the recorded intent, since Robolectric starts
        // nothing on its own.
        AppConfigActivity apn = launch(AppConfigActivity.class, started.intent);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the APN settings", apn::isFinishing);
        assertEquals(Settings.ACTION_APN_SETTINGS, nextStarted(apn).getAction());
        assertTrue(apn.isFinishing());

        // The same intent gives a fresh screen for the negative path.
        AppConfigActivity cancelled = launch(AppConfigActivity.class, started.intent);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("the screen to close", cancelled::isFinishing);
        assertNull(nextStarted(cancelled));

        // The subclass reports useApnConfig as false, so the handler refuses with a toast and
        // starts nothing.
        Activity refused = launch(NoApnWebViewActivity.class, webIntent());
        send(refused, "openAppConfigHandler", null);
        assertNull(nextStarted(refused));
        assertEquals("您没有权限调用系统设置", latestToast());
    }

    @Test
    public void locationHandlerReturnsWhereTheDeviceIs() throws Exception {
        // The permission, an enabled GPS provider and a simulated fix together let the location
        // lookup find a position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = app().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(43.8256);
        fix.setLongitude(87.6168);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);

        JSONObject r = callJs(launch(WebViewActivity.class, webIntent()), "getLocationHandler", null);
        assertEquals(0, r.getInt("result"));
        // The reply names its coordinate type. Latitude and longitude are compared within 0.02 of
        // values near the simulated 43.8256 and 87.6168 rather than exactly.
        assertEquals("bd09ll", r.getString("coorType"));
        assertEquals(43.83, Double.parseDouble(r.getString("latitude")), 0.02);
        assertEquals(87.62, Double.parseDouble(r.getString("longitude")), 0.02);
    }

    @Test
    public void wechatIsNotInstalledAndOtherShareOpensTheChooser() throws Exception {
        Activity web = launch(WebViewActivity.class, webIntent());
        String link = "{\"title\":\"认证须知\",\"url\":\"http://www.xjylrlzy.gov.cn/web/detail.html\"}";
        // Both messaging share handlers answer result -1 with a not-installed message, since the
        // test device has no such client.
        for (String handler : new String[] {"shareLinkToWxHandler", "shareLinkToWxSessionHandler"}) {
            JSONObject r = callJs(web, handler, link);
            assertEquals(-1, r.getInt("result"));
            assertEquals("您还未安装微信客户端", r.getString("message"));
        }
        // The generic share answers with a message and starts a system chooser.
        assertEquals("已经分享", callJs(web, "shareLinkToOtherHandler", link).getString("message"));
        Intent chooser = nextStarted(web);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the link's title and url joined by a comma.
        assertEquals("认证须知,http://www.xjylrlzy.gov.cn/web/detail.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
