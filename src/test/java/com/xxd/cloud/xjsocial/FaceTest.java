/*
 * End-to-end tests of the card flow against StubServer: a card form submission is checked with the
 * server, stored on the device through IdCardDao and handed to FaceDetectorActivity, whose shots
 * are then sent for verification. The stored card, the main screen's card list and the history
 * screen are checked against the outcome, and server errors such as an expired session are
 * followed to their dialogs. Camera, surface and face finding are driven by hand: capture() plays
 * the surface callbacks and the permission result, takes the camera's pending jpeg callback by
 * reflection and feeds it drawn frames, while DeviceFaceFinder answers the detector in a way that
 * matches those frames.
 */
package com.xxd.cloud.xjsocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.FaceDetector;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellario.cloud.model.IDCard;
import com.sellario.faceauth.AppConfig;
import com.sellario.faceauth.BitmapUtil;
import com.sellario.faceauth.IdCardDao;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** ID cards, face capture and verification, the card list and the verification history. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FaceTest.DeviceFaceFinder.class)
public class FaceTest extends AppTestBase {
    /**
     * Card numbers the form accepts in these tests, used both as input and as the expected stored
     * value.
     */
    static final String ZHANG = "650102195001011230";
    static final String ZHOU = "650107195306066789";

    /** The device's face-finding library: a frame whose corner and centre differ holds a face. */
    @Implements(FaceDetector.class)
    public static class DeviceFaceFinder {
        @Implementation
        protected int fft_detect(Bitmap b) {
            // frame() paints white with a dark circle over the centre for a face and flat grey
            // otherwise, so corner and centre differ exactly for face frames; the value returned
            // is taken as the count of faces found, 1 or 0.
            return b.getPixel(0, 0) == b.getPixel(b.getWidth() / 2, b.getHeight() / 2) ? 0 : 1;
        }
    }

    /** Each test starts with the server's seed data (verifications change it). */
    @Before
    public void freshServer() throws Exception {
        // A new server restores the seed data; the class-level start in AppTestBase alone would
        // let one test's verifications show up in the next test's history and card state.
        server.stop();
        server = StubServer.start();
    }

    /** Forgets the starts recorded so far (the permission dialog's among them). */
    private static void forgetStarts(Activity activity) {
        // Each call removes one recorded start, so the loop ends once none remain and nextStarted
        // then returns null until something new is started.
        while (nextStarted(activity) != null) {
            // drained
        }
    }

    /** The home page's 人脸认证 tile opens the card form. */
    private static AddCardActivity openForm(MainActivity main) {
        main.findViewById(R.id.renlianrenz).performClick();
        // started() waits for the tile's Intent, which is then launched here because Robolectric
        // records the start without running it.
        return launch(AddCardActivity.class, started(main));
    }

    private static void send(AddCardActivity form, String name, String number) {
        ((EditText) form.findViewById(R.id.nameInput)).setText(name);
        ((EditText) form.findViewById(R.id.idCardInput)).setText(number);
        // The click only sends the request; the answer comes from background work, so callers
        // follow up with waitForAlert or started.
        form.findViewById(R.id.verifyButton).performClick();
    }

    private static void waitForAlert(String text) {
        // String.valueOf turns a missing dialog into the text "null", so the check keeps failing
        // instead of throwing until an alert with the text is shown.
        waitFor("the alert " + text, () -> String.valueOf(latestAlertMessage()).contains(text));
    }

    private static List<IDCard> storedCards(Activity activity) {
        // Reads what was stored on the device itself, independent of any screen, so tests can
        // check that a card was or was not saved.
        return new IdCardDao(activity).queryPage(-1, 0, 100);
    }

    /** Runs the main looper for a while so that layout passes and delayed posts run. */
    private static void settle(long millis) {
        // idleFor advances the looper's clock, so delayed posts such as the capture prompt and
        // shot timing run without real waiting; settle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A camera picture: white with a dark round face in the middle, or one flat grey. */
    private static Bitmap frame(int w, int h, boolean face) {
        // The circle's radius is a third of the height, so the white corner stays outside it: for
        // a 32x24 frame the circle has radius 8 around (16, 12), and pixel (0, 0) is 20 away from
        // that centre.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(face ? Color.WHITE : Color.GRAY);
        if (face) {
            Paint p = new Paint();
            p.setColor(Color.rgb(120, 80, 60));
            c.drawCircle(w / 2f, h / 2f, h / 3f, p);
        }
        return b;
    }

    private static byte[] jpeg(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compressed to JPEG at quality 90, the form in which the camera's jpeg callback hands a
        // picture to the app.
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Plays the device around FaceDetectorActivity: the surface appears, the camera permission is
     * granted, the user taps 开始人脸采集 and the shutter, and the camera delivers one JPEG per
     * takePicture to its jpeg callback (first one frame without a face, then faces). Before the
     * shutter the app goes to the background and back, which takes the surface away and gives a
     * new one.
     */
    private static FaceDetectorActivity capture(Intent intent, int faces) {
        FaceDetectorActivity activity = launch(FaceDetectorActivity.class, intent);
        SurfaceView surface = activity.findViewById(R.id.surface_view);
        SurfaceHolder holder = surface.getHolder();
        // Robolectric creates no surface, so the callbacks the activity registered are called
        // directly with the view's laid-out size, as a device would once the view is shown.
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, PixelFormat.RGBA_8888, surface.getWidth(), surface.getHeight());
        }
        // The activity asks for CAMERA once the surface exists; the grant is applied to the
        // application and then reported back with request code 1, as the system dialog would.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        activity.findViewById(R.id.startFaceButton).performClick();
        // The capture logic lives in the object in the activity's private page field, read by
        // reflection so its camera can be inspected.
        assertEquals(View.GONE, activity.findViewById(R.id.beforeFaceDetectorLayout).getVisibility());
        Object page = ReflectionHelpers.getField(activity, "page");
        // Going to the background must release the page's camera, leaving the field null; the new
        // surface then opens it again, which is why later steps read the camera from the page
        // afresh each time.
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceDestroyed(holder);
            assertNull("camera released", ReflectionHelpers.getField(page, "camera"));
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, PixelFormat.RGBA_8888, surface.getWidth(), surface.getHeight());
        }
        activity.findViewById(R.id.start).performClick();

        // a second's prompt before each shot
        settle(0);
        // With settle(0) only immediate posts have run: the prompt is shown and takePicture has
        // not been called, since the camera's private mJpegCallback is still null.
        assertEquals("请将脸部完整放入取景框内", ((TextView) activity.findViewById(R.id.count_down)).getText().toString());
        assertNull(ReflectionHelpers.getField(ReflectionHelpers.getField(page, "camera"), "mJpegCallback"));
        // A second later the first takePicture comes due.
        settle(1000);
        // The loop runs faces + 1 times: shot 0 carries no face and the rest do, so faces = 11
        // delivers twelve pictures.
        for (int i = 0; i <= faces; i++) {
            waitFor("takePicture", () -> {
                Camera camera = ReflectionHelpers.getField(page, "camera");
                return camera != null && ReflectionHelpers.getField(camera, "mJpegCallback") != null;
            });
            Camera camera = ReflectionHelpers.getField(page, "camera");
            Camera.PictureCallback jpegCallback = ReflectionHelpers.getField(camera, "mJpegCallback");
            // Clearing the field marks this request as answered, so the next waitFor only passes
            // once the app calls takePicture again.
            ReflectionHelpers.setField(camera, "mJpegCallback", null);
            // The picture matches the size set in the camera's current parameters, the size the
            // app configured.
            Camera.Size size = camera.getParameters().getPictureSize();
            jpegCallback.onPictureTaken(jpeg(frame(size.width, size.height, i > 0)), camera);
            LinearLayout thumbs = activity.findViewById(R.id.previewLayout);
            // A thumbnail is added only for a frame with a face: after shot i there are i of them,
            // so the faceless shot 0 leaves none.
            assertEquals(i, thumbs.getChildCount());
            // Two seconds of looper time let the next prompt and shot come due before the loop
            // waits for takePicture.
            settle(2000);
        }
        return activity;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now and meta state is 0; every event of a gesture is built
        // the same way.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        // The event came from obtain's pool, so it is recycled once the view has handled it.
        e.recycle();
    }

    private static void drag(View view, float x, float y, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // Four equal MOVE steps between DOWN and UP, so a view tracking the finger sees a steady
        // swipe: dx = -70 moves by -17.5 per step.
        for (int i = 1; i <= 4; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4);
        }
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    @Test
    public void addsAKnownPersonsCardAndOpensCaptureButNotAnUnknownOne() {
        AddCardActivity form = openForm(logInToMainScreen());
        // One digit off ZHANG, a number the server does not know; the form shows the not-found
        // alert and starts nothing.
        send(form, "张三", "650102195001011231");
        waitForAlert("很抱歉，系统未找到您的信息");
        assertTrue(latestAlertMessage().contains("请您拨打属地社保局电话查询"));

        send(form, "张三", ZHANG);
        Intent capture = started(form);
        assertEquals(FaceDetectorActivity.class.getName(), capture.getComponent().getClassName());
        // The capture screen is asked for 11 shots; the next test feeds that many through
        // capture().
        assertEquals(11, capture.getIntExtra("requestCount", 0));
        IDCard card = (IDCard) capture.getSerializableExtra("idcard");
        assertEquals("张三", card.getName());
        assertEquals(ZHANG, card.getCradnum());
        // A card that opens capture clears the form and is stored once.
        assertEquals("", ((EditText) form.findViewById(R.id.nameInput)).getText().toString());
        List<IDCard> stored = storedCards(form);
        assertEquals(1, stored.size());
        assertEquals(ZHANG, stored.get(0).getCradnum());
    }

    @Test
    public void capturesElevenFacesThenVerifiesAndUpdatesTheCardAndBothLists() throws Exception {
        MainActivity main = logInToMainScreen();
        AddCardActivity form = openForm(main);
        send(form, "张三", ZHANG);
        Intent captureIntent = started(form);
        // Creation time of the stored card, compared after verification to show the card was
        // rewritten.
        long added = storedCards(form).get(0).getCreatetime();

        // faceButton shows the card list on the main screen, holding the one stored card.
        main.findViewById(R.id.faceButton).performClick();
        ListView cards = main.findViewById(R.id.listview);
        assertEquals(1, cards.getAdapter().getCount());
        Object shownBefore = cards.getAdapter().getItem(0);
        HistoryActivity history = launch(HistoryActivity.class);
        PullToRefreshListView historyList = history.findViewById(R.id.listview);
        Object historyPage = ReflectionHelpers.getField(history, "page");
        // The history page loads in the background; once its isLoading field is false the empty
        // result is on screen.
        waitFor("the empty history", () -> !(Boolean) ReflectionHelpers.getField(historyPage, "isLoading"));
        assertEquals(0, historyList.getRefreshableView().getAdapter().getCount());

        // with the sound on, each tone's player is let go once it has played
        main.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
        // Each tone reports a 100 ms length and no preparation delay, so players can finish and be
        // released during settle.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Records every player the app creates, to check afterwards that each one reached END, the
        // state release() leaves it in.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        FaceDetectorActivity capture = capture(captureIntent, 11);
        waitFor("the verification", capture::isFinishing);
        assertEquals("已加入认证", latestToast());
        settle(1000);
        assertTrue(players.size() > 11);
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }

        IDCard card = storedCards(form).get(0);
        // Verification gives the card a newer creation time and stores the server's JSON reply in
        // its content, whose ErrorCode is 0 here.
        assertTrue(card.getCreatetime() > added);
        assertEquals(0, new JSONObject(card.getContent()).getInt("ErrorCode"));
        // The history screen opened earlier picks up the new row by itself, with the card number
        // and face image attached.
        waitFor("the history row", () -> historyList.getRefreshableView().getAdapter().getCount() == 1);
        IDCard row = (IDCard) historyList.getRefreshableView().getAdapter().getItem(0);
        assertEquals(ZHANG, row.getCradnum());
        assertTrue(row.getFaceByte().length > 0);
        assertEquals(1, cards.getAdapter().getCount());
        // The card list holds a new IDCard object in place of the old one, so it was reloaded
        // rather than left as it was.
        assertNotSame(shownBefore, cards.getAdapter().getItem(0));

        // verified this year now: adding the card again only says so
        forgetStarts(form);
        send(form, "张三", ZHANG);
        waitForAlert("您的本年度认证已完成");
        // The already-verified answer starts nothing; forgetStarts above makes sure an older start
        // is not mistaken for a new one.
        assertNull(nextStarted(form));
    }

    @Test
    public void cardListDeletesASwipedCardAndStartsAScan() {
        MainActivity main = logInToMainScreen();
        AddCardActivity form = openForm(main);
        send(form, "张三", ZHANG);
        started(form);
        send(form, "周八", ZHOU);
        started(form);

        main.findViewById(R.id.faceButton).performClick();
        settle(100);
        ListView cards = main.findViewById(R.id.listview);
        // Both cards are listed, the one added later at position 0 and ZHANG at position 1.
        assertEquals(2, cards.getAdapter().getCount());
        View second = cards.getChildAt(1);
        assertEquals(ZHANG, ((IDCard) cards.getAdapter().getItem(1)).getCradnum());

        // swiping the row to the left shows its delete button
        drag(cards, second.getWidth() / 2f, second.getTop() + second.getHeight() / 2f, -70, 0);
        assertTrue(second.getScrollX() >= 70);
        assertEquals(View.VISIBLE, second.findViewById(R.id.llayout_right).getVisibility());
        second.findViewById(R.id.deleteButton).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除张三?", latestAlertMessage());
        // Confirming the dialog deletes from both the list and the device store, leaving only
        // ZHOU.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        assertEquals(1, cards.getAdapter().getCount());
        List<IDCard> stored = storedCards(main);
        assertEquals(1, stored.size());
        assertEquals(ZHOU, stored.get(0).getCradnum());

        // The remaining card is now child 0; its scan button starts capture with that card.
        cards.getChildAt(0).findViewById(R.id.scanButton).performClick();
        Intent scan = started(main);
        assertEquals(FaceDetectorActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(ZHOU, ((IDCard) scan.getSerializableExtra("idcard")).getCradnum());
    }

    /** A face match made straight at the server, as another run of the app would. */
    private static void matchAtServer(String personId) throws Exception {
        // Form-encoded like the app's request; the Base64 of a 32x24 face frame at quality 80 is
        // URL-encoded because Base64 can contain +, / and =.
        String body = "UserID=" + personId + "&Operator=13800000000&AccessToken=" + AppConfig.accessToken
                + "&ImageList=" + URLEncoder.encode(BitmapUtil.bitmapToBase64(frame(32, 24, true), 80), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(
                AppConfig.baseUrl + AppConfig.servicePath + "/DynamicIdentify").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        // Only the status is checked; the reply body is closed without being read.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void historyPagesOnPullUpAndRefreshesOnPullDown() throws Exception {
        logInToMainScreen();
        for (int i = 0; i < 11; i++) {
            // Eleven matches alternate between two IDs, six for P0001 and five for P0006, one more
            // than the ten rows the first page shows.
            matchAtServer(i % 2 == 0 ? "P0001" : "P0006");
        }
        HistoryActivity history = launch(HistoryActivity.class);
        PullToRefreshListView list = history.findViewById(R.id.listview);
        ListView rows = list.getRefreshableView();
        waitFor("the first page", () -> rows.getAdapter().getCount() == 10);
        // The first row has ZHANG's number, consistent with the last match (i = 10, even, so
        // P0001) being listed first.
        assertEquals(ZHANG, ((IDCard) rows.getAdapter().getItem(0)).getCradnum());
        assertTrue(((IDCard) rows.getAdapter().getItem(0)).getCreateTime().length() > 0);

        // Scrolling to the last row first puts the list at its bottom, so the upward drag counts
        // as a pull-up for more.
        rows.setSelection(9);
        settle(100);
        // Dragging up 400 px from 20 px above the bottom edge is the pull-up gesture that asks for
        // the next page.
        drag(list, list.getWidth() / 2f, list.getHeight() - 20, 0, -400);
        waitFor("the second page", () -> rows.getAdapter().getCount() == 11);

        rows.setSelection(10);
        settle(100);
        drag(list, list.getWidth() / 2f, list.getHeight() - 20, 0, -400);
        // With all eleven rows loaded, another pull-up adds nothing and shows the end-of-list
        // toast.
        waitFor("the end of the list", () -> "没有记录了".equals(latestToast()));
        assertEquals(11, rows.getAdapter().getCount());

        rows.setSelection(0);
        settle(100);
        // Pull-down from near the top reloads only the first page, so the count falls from 11 back
        // to 10.
        drag(list, list.getWidth() / 2f, 20, 0, 400);
        waitFor("the refreshed first page", () -> rows.getAdapter().getCount() == 10);

        // a pull that fails shows its message, and the next pull once the server answers loads again
        String serverUrl = AppConfig.baseUrl;
        // Pointing baseUrl at localhost port 1 makes the next request fail; the real value is
        // restored right after the toast.
        AppConfig.baseUrl = "http://localhost:1";
        drag(list, list.getWidth() / 2f, 20, 0, 400);
        waitFor("the failed pull's message", () -> "网络连接不可用".equals(latestToast()));
        AppConfig.baseUrl = serverUrl;
        // A new P0006 match becomes the newest, so a successful reload puts ZHOU's number first.
        matchAtServer("P0006");
        drag(list, list.getWidth() / 2f, 20, 0, 400);
        waitFor("the reloaded first page", () -> "650107195306066789".equals(((IDCard) rows.getAdapter().getItem(0)).getCradnum()));
    }

    @Test
    public void verifyIdCardCodesEachShowTheirMessageAndStoreNoCard() {
        AddCardActivity form = openForm(logInToMainScreen());
        // Each case is a name, a number and text its alert must contain; none of them may open
        // capture or store a card.
        String[][] cases = {
            {"王五", "650104194807083450", "您还没有进行第一次人脸建模"},
            {"赵六", "650105195509204569", "您的建模正在审核中，请耐心等待社保工作人员对您的建模进行审核，如需查询请拨打水磨沟区社保局"},
            {"孙七", "650106195111115677", "您的信息目前为非正常状态，请拨打头屯河区社保局 0991-2855555查询"},
            {"李四", "650103195203152345", "您的本年度认证已完成"},
        };
        for (String[] c : cases) {
            send(form, c[0], c[1]);
            waitForAlert(c[2]);
        }
        // 9605 also empties the form
        assertEquals("", ((EditText) form.findViewById(R.id.idCardInput)).getText().toString());
        assertNull(nextStarted(form));
        assertEquals(0, storedCards(form).size());
    }

    @Test
    public void anExpiredSessionOnEachCallOffersTheReloginDialog() {
        MainActivity main = logInToMainScreen();
        AddCardActivity form = openForm(main);
        send(form, "张三", ZHANG);
        Intent captureIntent = started(form);
        // From here the server rejects the tokens it has issued, so every later call reports an
        // expired session.
        server.expireTokens();

        send(form, "张三", ZHANG);
        waitForAlert("AccessToken过期，请重新登录");

        HistoryActivity history = launch(HistoryActivity.class);
        // The history screen's own load at launch meets the expired token and shows its relogin
        // dialog; Back then leaves that screen.
        waitFor("the history's relogin dialog", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "AccessToken过期，请重新登录".equals(latestAlertMessage()));
        history.onBackPressed();

        // The capture Intent was obtained before expiry, so capture runs normally and only its
        // verification call meets the expired token, with slightly different wording.
        FaceDetectorActivity capture = capture(captureIntent, 11);
        waitForAlert("AccessToken过期！请重新登录");
        // Drops earlier starts so the next one read is the login screen's.
        forgetStarts(capture);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        // Confirming clears the saved phone number, finishes capture and starts the login screen,
        // read here from the application's record of starts.
        assertEquals("", AppConfig.phoneNumber);
        assertEquals(LoginActivity.class.getName(), shadowOf(capture.getApplication()).getNextStartedActivity()
                .getComponent().getClassName());
        assertTrue(capture.isFinishing());
    }
}
