/*
 * Drives the app's media features from a WebViewActivity. Each test sends a bridge message the way
 * the page's JavaScript would, then works the activities and intents the app starts: the photo
 * picker, camera, crop, video chooser, big-photo preview and voice panel. Results go back through
 * the shadow activity, and the test reads the JSON reply the bridge loads into the web view. setUp
 * registers FakeMediaStore under the "media" authority and seeds four photos before the web
 * activity launches, so the picker always scans a known set. js records the last loaded URL before
 * sending, and reply and waitReply decode the next bridge callback from that URL, so every reply
 * check must follow a js call.
 */
package com.xxd.cloud.xjsocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellario.b2c.vbasket.WebViewActivity;
import com.sellario.cloud.activity.SelectPhotoActivity;
import com.sellario.cloud.activity.ShowShareBigPhotoActivity;
import com.sellario.faceauth.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Photos, big-photo preview, camera and crop, uploads, video and voice, driven from a web page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest extends AppTestBase {
    /**
     * Every page and upload address in these tests is built on this base, so the upload handlers
     * post to it.
     */
    private static final String HOST = "http://localhost:8808";
    /**
     * Milliseconds in a day; seeding one photo three days back puts it in its own day group.
     */
    private static final long DAY = 86400000L;

    /** The device's media store: images and videos in SQLite, queried as the picker asks. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Created in onCreate with a null path, so the database is in memory and starts empty.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // _data carries the file path that comes back to the page, and datetaken is the
            // capture time in milliseconds that setUp controls.
            db.execSQL("create table images(_id integer primary key, _display_name, _data, _size, datetaken, mime_type)");
            // Video rows need only a name and a path, because the video tests only resolve a
            // content URI back to _data.
            db.execSQL("create table video(_id integer primary key, _display_name, _data)");
            return true;
        }

        /**
         * Any URI whose path contains "video" goes to the video table; everything else, including
         * image URIs, goes to images.
         */
        private String table(Uri uri) {
            return uri.getPath().contains("video") ? "video" : "images";
        }

        @Override
        public Cursor query(Uri uri, String[] proj, String sel, String[] args, String sort) {
            // A numeric last segment means a single-row URI such as one returned by insert, e.g. a
            // URI ending in /7 becomes the selection _id=7 and the caller's selection and args are
            // dropped. Otherwise the selection, args and sort order pass through unchanged.
            String id = uri.getLastPathSegment().matches("\\d+") ? uri.getLastPathSegment() : null;
            return db.query(table(uri), proj, id != null ? "_id=" + id : sel, id != null ? null : args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id to the collection URI, so a later query on the result takes
            // the single-row branch.
            return Uri.withAppendedPath(uri, "" + db.insert(table(uri), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String sel, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String sel, String[] args) {
            return 0;
        }
    }

    /**
     * The web activity every test drives; setUp launches it with the index page in the "url"
     * extra.
     */
    private WebViewActivity web;
    /**
     * Paths of seeded photos used to check the picker's results: newest and older share a day and
     * the DCIM folder, while other is three days earlier in Download.
     */
    private String newest, older, other;

    @Before
    public void setUp() throws Exception {
        // The provider must be registered before any photo is inserted or the activity launches,
        // since both go through the content resolver.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // A fixed midday time keeps the first two photos, one second apart, on the same calendar
        // day whenever the tests run.
        long now = new java.util.GregorianCalendar(2024, 4, 1, 12, 0).getTimeInMillis();
        newest = addPhoto("DCIM", "a.jpg", "image/jpeg", now);
        older = addPhoto("DCIM", "b.png", "image/png", now - 1000);
        other = addPhoto("Download", "c.jpg", "image/jpeg", now - 3 * DAY);
        // A gif in Download at the same time; the counts asserted later (three grid cells, one
        // photo in the Download album) leave it out.
        addPhoto("Download", "d.gif", "image/gif", now);
        web = launch(WebViewActivity.class, new Intent().putExtra("url", HOST + "/web/index.html"));
    }

    /**
     * Writes a JPEG-encoded file under photoDir/folder and inserts a matching images row. It
     * returns the path that the picker reports back. _size is read after the write, and mime is
     * stored as given, so a .png name can carry JPEG bytes.
     */
    private String addPhoto(String folder, String name, String mime, long taken) throws Exception {
        File dir = new File(AppConfig.photoDir, folder);
        dir.mkdirs();
        File f = new File(dir, name);
        writeImage(f);
        ContentValues v = new ContentValues();
        v.put("_display_name", name);
        v.put("_data", f.getPath());
        v.put("_size", f.length());
        v.put("datetaken", taken);
        v.put("mime_type", mime);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return f.getPath();
    }

    private static void writeImage(File f) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        // A blank 40x30 bitmap encoded as JPEG at quality 90 gives a small image file with real
        // pixel data.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** The reply URL loaded before the last js() call: waitReply waits for a newer one. */
    private String urlBefore;

    /** Sends what a page's WebViewJavascriptBridge.callHandler would send. */
    private void js(String handler, String data) throws Exception {
        // Captured before sending so waitReply can tell a new reply from one left by an earlier
        // call.
        urlBefore = shadowOf(webView()).getLastLoadedUrl();
        // Looks up the bridge by its registered JavaScript name and calls _handleMessageFromJs
        // reflectively. The arguments are the data, two nulls, a callback id of "cb_" plus the
        // handler name, and the handler name.
        Object bridge = shadowOf(webView()).getJavascriptInterface("_WebViewJavascriptBridge");
        Method m = bridge.getClass().getMethod("_handleMessageFromJs",
                String.class, String.class, String.class, String.class, String.class);
        m.invoke(bridge, data, null, null, "cb_" + handler, handler);
        // Runs queued main-thread work, so handlers that answer synchronously have loaded their
        // reply when js returns; slower handlers need waitReply.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WebView webView() {
        // Looked up from the decor view on every call rather than cached.
        return find(web.getWindow().getDecorView(), WebView.class);
    }

    /** The reply the bridge sent to the page's callback, or null while there is none. */
    private String reply() throws Exception {
        // The bridge answers by loading a javascript: URL that wraps a JSON message in a quoted
        // string; any other last URL means there is no reply yet.
        String url = shadowOf(webView()).getLastLoadedUrl();
        String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromJava('";
        if (url == null || !url.startsWith(prefix)) {
            return null;
        }
        // Drops the prefix and the three characters that close the call, leaving the escaped JSON
        // text.
        String s = url.substring(prefix.length(), url.length() - 3);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Undoes backslash escaping: an escaped n, r or f becomes the control character, and
            // any other escaped character, such as a quote or a backslash, stands for itself.
            if (c == '\\') {
                c = s.charAt(++i);
                c = c == 'n' ? '\n' : c == 'r' ? '\r' : c == 'f' ? '\f' : c;
            }
            b.append(c);
        }
        JSONObject msg = new JSONObject(b.toString());
        // Only responseData is the handler's answer; a message without it counts as no reply.
        return msg.has("responseData") ? msg.getString("responseData") : null;
    }

    private JSONObject waitReply(String what) throws Exception {
        // Polls until the last loaded URL is not the one js captured and it also decodes to a
        // reply.
        waitFor(what, () -> {
            try {
                return shadowOf(webView()).getLastLoadedUrl() != urlBefore && reply() != null;
            } catch (Exception e) {
                // reply throws checked exceptions, which the condition lambda cannot, so they are
                // wrapped.
                throw new RuntimeException(e);
            }
        });
        return new JSONObject(reply());
    }

    private void click(Activity a, int id) {
        // Idling the main looper after the click lets posted work, such as starting activities or
        // updating views, finish before the test asserts.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The picker the web page opened (after the page's "pick photo" menu button). */
    private SelectPhotoActivity openPicker(int maxSelect) {
        // The chooser handlers show a menu on the web screen; its pick-photo button starts the
        // picker, and nextStarted takes that intent.
        click(web, R.id.btn_pick_photo);
        Intent pick = nextStarted(web);
        assertEquals(SelectPhotoActivity.class.getName(), pick.getComponent().getClassName());
        // maxSelect is the limit the handler chose: 9 for chooseImageHandler and 1 for
        // chooseFaceHandler here. A missing extra yields -1 and fails the check.
        assertEquals(maxSelect, pick.getIntExtra("maxSelect", -1));
        SelectPhotoActivity picker = launch(SelectPhotoActivity.class, pick);
        // The lists are read only after the progress bar is GONE, which marks the media scan as
        // finished.
        waitFor("media scan", () -> picker.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return picker;
    }

    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(ListView list, int position) {
        // Builds a row view straight from the adapter instead of reading an on-screen child, so
        // positions that are not laid out can be used.
        return list.getAdapter().getView(position, null, list);
    }

    private static View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Whether a photo cell on screen shows its check mark. */
    private static boolean checked(View cell) {
        ImageView check = cell.findViewById(R.id.checkImage);
        // A cell counts as checked only when its check image was inflated from round_selected; any
        // other drawable reads as unchecked.
        return shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.round_selected;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Hands the picker's result back to the web page, as the system would. */
    private void returnResult(SelectPhotoActivity picker) {
        // Delivers the picker's own result code and intent to the web activity. When the picker
        // was cancelled the intent is null, and the page is still called back.
        shadowOf(web).receiveResult(new Intent(web, SelectPhotoActivity.class),
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void chooseImagePicksByDayAndCallsBack() throws Exception {
        // Empty data gives no upload address, so the picked photos go back to the page as paths.
        js("chooseImageHandler", "");
        assertEquals(View.VISIBLE, web.findViewById(R.id.menuLayout).getVisibility());
        SelectPhotoActivity picker = openPicker(9);
        ListView list = picker.findViewById(R.id.listView);
        // The three listed photos make two day groups: newest and older on one day, other three
        // days earlier.
        assertEquals("two days", 2, list.getAdapter().getCount());
        View today = list.getChildAt(0);
        GridView day = today.findViewById(R.id.gridview);
        // Tapping the second cell picks one photo; select-all then adds the rest of that day,
        // making two, and its label switches to the cancel-all text.
        tap(day.getChildAt(1));
        assertEquals("确定(1)", text(picker, R.id.okButton));
        TextView selectAll = today.findViewById(R.id.selectAllButton);
        tap(selectAll);
        assertEquals("取消全选", selectAll.getText().toString());
        assertEquals("确定(2)", text(picker, R.id.okButton));
        assertTrue(checked(day.getChildAt(0)));
        // uploadHight turns on the high-quality option, which arrives as the hd extra.
        click(picker, R.id.uploadHight);
        click(picker, R.id.okButton);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        // The result lists older before newest, the order in which they were picked.
        assertEquals(older, result.getStringArrayExtra("photos")[0]);
        assertEquals(newest, result.getStringArrayExtra("photos")[1]);
        assertTrue(result.getBooleanExtra("hd", false));
        returnResult(picker);
        JSONObject reply = waitReply("pick callback");
        assertEquals(0, reply.getInt("result"));
        assertEquals(2, reply.getInt("imageCount"));
        assertEquals(newest, reply.getJSONArray("images").getString(1));
    }

    @Test
    public void pickerGridPreviewAlbumsAndBack() throws Exception {
        js("chooseImageHandler", "");
        SelectPhotoActivity picker = openPicker(9);
        // Grid mode shows all three photos in one list. The clicks on cells 2, 0, 1 and then 1
        // again pick three photos and unpick one, leaving two.
        click(picker, R.id.gridButton);
        GridView grid = picker.findViewById(R.id.gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, grid.getAdapter().getCount());
        cell(grid, 2).performClick();
        cell(grid, 0).performClick();
        cell(grid, 1).performClick();
        cell(grid, 1).performClick();
        assertEquals("确定(2)", text(picker, R.id.okButton));

        // Preview opens on the first of the two picked photos, and moving the pager to the second
        // updates the position label.
        click(picker, R.id.preView);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.preLayout).getVisibility());
        assertEquals("1/2", text(picker, R.id.posText));
        ((ViewPager) picker.findViewById(R.id.myviewpager)).setCurrentItem(1);
        assertEquals("2/2", text(picker, R.id.posText));
        // Unchecking the photo under preview drops it from the selection, so the count shows one
        // after back closes the preview.
        click(picker, R.id.selected);
        picker.onBackPressed();
        assertEquals(View.GONE, picker.findViewById(R.id.preLayout).getVisibility());
        assertEquals("确定(1)", text(picker, R.id.okButton));

        // The album view groups photos by folder into DCIM and Download; row 1 opens Download,
        // whose only listed photo is other.
        click(picker, R.id.photoButton);
        assertEquals("相册列表", text(picker, R.id.titleText));
        ListView list = picker.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        row(list, 1).performClick();
        assertEquals("Download", text(picker, R.id.titleText));
        assertEquals(1, grid.getAdapter().getCount());
        // Back goes up one level at a time: from an album's photos to the album list, then to the
        // recent-photos day list.
        picker.onBackPressed();
        assertEquals("相册列表", text(picker, R.id.titleText));
        picker.onBackPressed();
        assertEquals("最近照片", text(picker, R.id.titleText));
        assertEquals(View.VISIBLE, list.getVisibility());
        click(picker, R.id.okButton);
        // The photo still picked is other, so the selection survives switching views; hd is false
        // because the quality button was not used.
        assertEquals(other, shadowOf(picker).getResultIntent().getStringArrayExtra("photos")[0]);
        assertEquals(false, shadowOf(picker).getResultIntent().getBooleanExtra("hd", true));
    }

    @Test
    public void pickerLimitNothingSelectedAndCancel() throws Exception {
        // chooseFaceHandler limits the picker to a single photo.
        js("chooseFaceHandler", "{}");
        SelectPhotoActivity picker = openPicker(1);
        View today = ((ListView) picker.findViewById(R.id.listView)).getChildAt(0);
        GridView day = today.findViewById(R.id.gridview);
        tap(day.getChildAt(0));
        // Select-all past the limit is refused with a toast. The count stays at one, the earlier
        // pick stays checked and the second cell stays unchecked.
        tap(today.findViewById(R.id.selectAllButton));
        assertEquals("您最多只能选择:1张照片", latestToast());
        assertEquals("确定(1)", text(picker, R.id.okButton));
        assertTrue("the photo picked before stays picked", checked(day.getChildAt(0)));
        assertFalse(checked(day.getChildAt(1)));
        click(picker, R.id.gridButton);
        // Tapping another photo in grid mode also leaves the count at one.
        tap(cell(picker.findViewById(R.id.gridview), 2));
        assertEquals("确定(1)", text(picker, R.id.okButton));

        // A picker launched straight from an intent, with nothing picked: OK finishes it with
        // RESULT_CANCELED.
        SelectPhotoActivity empty = launch(SelectPhotoActivity.class,
                new Intent(web, SelectPhotoActivity.class).putExtra("maxSelect", 9));
        click(empty, R.id.okButton);
        assertTrue(empty.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());

        js("chooseImageHandler", "");
        SelectPhotoActivity cancelled = openPicker(9);
        // Cancel finishes with no result intent, yet the page is still called back with an image
        // count of zero.
        click(cancelled, R.id.cancelButton);
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getResultIntent());
        returnResult(cancelled);
        assertEquals(0, waitReply("callback after cancel").getInt("imageCount"));
    }

    @Test
    public void imagesUploadToTheGivenAddress() throws Exception {
        // An address as data makes the picked photos upload right after picking; the /upload/none
        // path fails, giving result -1 and the failure message.
        js("chooseImageHandler", HOST + "/upload/none");
        SelectPhotoActivity picker = openPicker(9);
        // Row 1 is the older day's group, so its select-all picks the single photo there.
        row(picker.findViewById(R.id.listView), 1).findViewById(R.id.selectAllButton).performClick();
        click(picker, R.id.okButton);
        returnResult(picker);
        JSONObject failed = waitReply("failed upload");
        assertEquals(-1, failed.getInt("result"));
        assertEquals("上传图片失败", failed.getString("message"));

        // Picking again without an address stores the two photos for a later uploadImageHandler
        // call.
        js("chooseImageHandler", "");
        picker = openPicker(9);
        tap(row(picker.findViewById(R.id.listView), 0).findViewById(R.id.selectAllButton));
        click(picker, R.id.okButton);
        returnResult(picker);
        waitReply("pick callback");
        js("uploadImageHandler", "");
        // An empty address is rejected at once, so reply is read straight after js without
        // waiting.
        assertEquals("请设置接收图片地址", new JSONObject(reply()).getString("message"));
        js("uploadImageHandler", HOST + "/upload/images");
        JSONObject done = waitReply("upload");
        assertEquals("上传成功", done.getString("message"));
        // Both stored photos are sent, and compressDir is empty afterwards, so the compressed
        // copies are removed after the upload.
        assertEquals(2, done.getInt("imageCount"));
        assertEquals(0, new File(AppConfig.compressDir).list().length);
        js("uploadImageHandler", HOST + "/upload/images");
        // A repeat upload finds no photo, so a successful upload clears the stored selection.
        assertEquals("请选择一张图片", new JSONObject(reply()).getString("message"));
    }

    @Test
    public void faceIsTakenCroppedAndUploaded() throws Exception {
        // uploadAction in the face handler's JSON makes the cropped face upload as soon as
        // cropping returns.
        js("chooseFaceHandler", "{\"uploadAction\":\"" + HOST + "/upload/images\"}");
        click(web, R.id.btn_take_photo);
        Intent camera = nextStarted(web);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to the file named in EXTRA_OUTPUT, so the test writes a JPEG there
        // itself before returning RESULT_OK with no data.
        writeImage(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(web).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = nextStarted(web);
        // A successful camera result leads straight to a crop request, whose output is always
        // myFace.jpg in cacheDir.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        File face = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(new File(AppConfig.cacheDir, "myFace.jpg"), face);
        writeImage(face);
        // Returning the crop result starts the upload; the reply lists one image whose
        // originalName is myFace.jpg.
        shadowOf(web).receiveResult(crop, Activity.RESULT_OK, new Intent());
        JSONObject done = waitReply("face upload");
        assertEquals(1, done.getInt("imageCount"));
        assertEquals("myFace.jpg", done.getJSONArray("images").getJSONObject(0).getString("originalName"));
    }

    @Test
    public void previewImageOpensBigPhotos() throws Exception {
        // A relative entry in imgs gets AppConfig.baseUrl in front, while absolute ones pass
        // through; current picks the page that opens first.
        js("previewImageHandler", "{\"current\":\"https://localhost/b.png\",\"imgs\":[\"/a.png\",\"https://localhost/b.png\"]}");
        assertEquals("正在预览图片", new JSONObject(reply()).getString("message"));
        Intent preview = nextStarted(web);
        assertEquals(AppConfig.baseUrl + "/a.png", ((java.util.List) preview.getSerializableExtra("images")).get(0));
        assertEquals("https://localhost/b.png", preview.getStringExtra("current"));
        ShowShareBigPhotoActivity big = launch(ShowShareBigPhotoActivity.class, preview);
        // current matches the second image, so the pager starts at index 1.
        assertEquals(1, find(big.getWindow().getDecorView(), ViewPager.class).getCurrentItem());
        js("previewImageHandler", "[]");
        // A JSON array instead of an object is rejected with the data-format message.
        assertEquals("数据格式异常", new JSONObject(reply()).getString("message"));
    }

    @Test
    public void videoCaptureSelectInfoThumbUploadAndPlay() throws Exception {
        // Writes a 2048-byte zero-filled video file and primes the shadow player and retriever
        // with a 5000 ms duration and a 16x9 frame at time 1; the duration and thumbnail replies
        // come from these.
        File video = new File(AppConfig.fileDir, "v1.mp4");
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[2048]);
        out.close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        ContentValues v = new ContentValues();
        v.put("_display_name", "v1.mp4");
        v.put("_data", video.getPath());
        // The row's content URI is what the capture and select results return, and the app
        // resolves it to the file path.
        Uri row = web.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);

        js("captureVideoHandler", "");
        Intent capture = nextStarted(web);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        shadowOf(web).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(row));
        assertEquals(video.getPath(), waitReply("recorded").getString("videoPath"));

        js("selectVideoHandler", "");
        Intent select = nextStarted(web);
        assertEquals("video/*", select.getType());
        shadowOf(web).receiveResult(select, Activity.RESULT_OK, new Intent().setData(row));
        assertEquals(video.getPath(), waitReply("selected").getString("videoPath"));
        js("selectVideoHandler", "");
        select = nextStarted(web);
        // With the file renamed away, the same URI points to a missing file and the reply has
        // result -1; renaming it back restores it for the checks below.
        new File(video.getPath()).renameTo(new File(video.getPath() + ".gone"));
        shadowOf(web).receiveResult(select, Activity.RESULT_OK, new Intent().setData(row));
        assertEquals(-1, waitReply("selected").getInt("result"));
        new File(video.getPath() + ".gone").renameTo(video);

        js("videoInfoHandler", video.getPath());
        JSONObject info = new JSONObject(reply());
        assertEquals(5000, info.getInt("duration"));
        // 2048 bytes shows as 2.00KB: the size is divided by 1024 and given two decimals.
        assertEquals("2.00KB", info.getString("videoSize"));
        assertTrue(info.getString("thumb").startsWith(AppConfig.videoThumbDir));
        // With base64 false the thumb field is a file path, named vthumb_ plus the video's file
        // name plus .jpg.
        js("videoThumbHandler", "{\"videoPath\":\"" + video.getPath() + "\",\"base64\":false}");
        assertTrue(new JSONObject(reply()).getString("thumb").endsWith("vthumb_v1.mp4.jpg"));

        js("uploadVideoHandler", "{\"uploadAction\":\"" + HOST + "/upload/video\",\"videoPath\":\"" + video.getPath() + "\"}");
        JSONObject up = waitReply("video upload");
        // The upload reply gives duration as the string 5000 and a thumb object with a positive
        // size.
        assertEquals("5000", up.getString("duration"));
        assertTrue(up.getJSONObject("thumb").getInt("size") > 0);
        // An empty uploadAction is reported before the file is checked, and a missing file is
        // reported even with an address; both replies come at once.
        js("uploadVideoHandler", "{\"uploadAction\":\"\",\"videoPath\":\"" + video.getPath() + "\"}");
        assertEquals("请设置接收视频地址", new JSONObject(reply()).getString("message"));
        js("uploadVideoHandler", "{\"uploadAction\":\"x\",\"videoPath\":\"/none.mp4\"}");
        assertEquals("视频不存在，请检查", new JSONObject(reply()).getString("message"));

        js("playVideoHandler", video.getPath());
        Intent play = nextStarted(web);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
    }

    @Test
    public void voiceIsRecordedSentAndPlayed() throws Exception {
        js("startRecordHandler", "");
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        View button = panel.findViewById(R.id.recordButton);
        // Idling the main looper for 500 ms runs any delayed steps before the record button is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.recordingLayout).getVisibility());
        // The test writes voice.amr in cacheDir while recording is on, so the reply's base64 can
        // be compared byte for byte.
        byte[] sound = "#!AMR\n voice".getBytes("UTF-8");
        FileOutputStream out = new FileOutputStream(new File(AppConfig.cacheDir, "voice.amr"));
        out.write(sound);
        out.close();
        // A real sleep of 1.1 s makes the recording last just over one second, which the reply
        // reports as time 1.
        Thread.sleep(1100);
        button.performClick();
        JSONObject voice = waitReply("voice");
        assertEquals("0", voice.getString("result"));
        assertEquals("1", voice.getString("time"));
        assertEquals(Base64.encodeToString(sound, Base64.DEFAULT), voice.getString("voiceBase64"));
        assertFalse(panel.isShowing());

        // Playback reads play.amr in cacheDir; 2000 ms of registered media info lets the shadow
        // player prepare and start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(AppConfig.cacheDir, "play.amr").getPath()),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        js("playVoiceHandler", "");
        // The player is reached through BaseActivity's private page field and then that object's
        // private player field.
        java.lang.reflect.Field f = com.sellario.cloud.activity.BaseActivity.class.getDeclaredField("page");
        f.setAccessible(true);
        Object page = f.get(web);
        f = page.getClass().getDeclaredField("player");
        f.setAccessible(true);
        android.media.MediaPlayer player = (android.media.MediaPlayer) f.get(page);
        assertTrue(player.isPlaying());
        // Pause stops playback, and the next play call starts the same player instance again.
        js("pauseHandler", "");
        assertFalse(player.isPlaying());
        js("playVoiceHandler", "");
        assertTrue(player.isPlaying());
    }
}
