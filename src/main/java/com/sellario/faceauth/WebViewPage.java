/*
 * Hosts one in-app web page: a pull-to-refresh WebView with a native title bar, configured from
 * the activity's "params" extra and AppConfig, and exposed to page scripts through a
 * WebViewJavascriptBridge whose handlers call back into this class. Native work started from
 * script (photo picking and cropping, camera, video, code scanning, location, uploads, sharing,
 * pickers) keeps its bridge response callback in a field. The reply goes out when the result comes
 * back through onActivityResult, a broadcast to ActionReceiver, or an upload callback.
 * handleMessage is a second control path: numeric message codes switch UI state, load helper
 * libraries, show progress and open windows. The constructor must parse params before initViews,
 * and initViews must create jsBridge before registering handlers.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshInnerWebView;
import com.liang.scancode.CommonScanActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.sellario.b2c.vbasket.WebViewActivity;
import com.sellario.b2c.vbasket.view.InnerWebView;
import com.sellario.cloud.activity.BaseActivity;
import com.sellario.cloud.activity.SelectPhotoActivity;
import com.sellario.cloud.activity.ShowShareBigPhotoActivity;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;
import com.sellario.cloud.model.Voice;
import com.xxd.cloud.xjsocial.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewPage extends BasePageView implements View.OnClickListener {
    /**
     * Full path of the camera output file. takePhoto builds it as AppConfig.photoDir plus a
     * timestamp name and also stores it with AppConfig.setLastPhotoPath, so the 105 result branch
     * can recover it through getLastPhotoPath when this field is empty.
     */
    String photoPath;

    PageNavigator navigator;

    PanelHost voicePanel;

    RelativeLayout titleBarLayout2;

    boolean titleBarHidden;

    /**
     * Raw list of local image path strings shared by the whole picking flow. takePhoto and
     * showImagePicker replace it, the 104 and 105 result branches append to it, and
     * dispatchPickResult and uploadImages read it. In multi-select mode it is kept to at most 9
     * entries by the 104 loop and by the take-photo check in onClick.
     */
    List selectedImages;

    boolean customApiEnabled = true;

    TextView titleText2;

    ImageButton backButton2;

    /**
     * One-shot back handler. onBack calls it with null and clears it, so a second back press falls
     * through to history navigation. Message 89, sent when a page starts loading, also clears it
     * so a handler left by a previous page never runs.
     */
    WebViewJavascriptBridge.WVJBResponseCallback backCallback;

    View page404Layout;

    Voice voice;

    MediaPlayer player;

    ProgressBar loadingBar;

    private LinearLayout rightButtonLayout2;
    private LinearLayout leftButtonLayout2;

    protected LayoutInflater inflater2;

    private LinearLayout menuLayout;

    /**
     * Response callback for multi-select picking. dispatchPickResult either answers it directly
     * with the path list or passes it to uploadImages when pickKey is set.
     */
    private WebViewJavascriptBridge.WVJBResponseCallback pickCallback;

    WebViewJavascriptBridge.WVJBResponseCallback userCallback;

    private WebViewJavascriptBridge.WVJBResponseCallback videoCallback;

    private WebViewJavascriptBridge.WVJBResponseCallback videoPickCallback;

    /**
     * Set by startScan and read by handleScanResult when the scan broadcast arrives. It is never
     * cleared, so later scan broadcasts are answered through the same callback.
     */
    private WebViewJavascriptBridge.WVJBResponseCallback scanCallback;

    /**
     * Upload method for multi-select picking. When empty, dispatchPickResult returns the local
     * paths instead of uploading them.
     */
    private String pickKey;

    private View updateLine;

    private String appId;

    /**
     * Chooses between the two picking flows: true means a single image that is cropped and
     * uploaded as a face image (request 1302), false means up to 9 images handled by
     * dispatchPickResult's multi branch.
     */
    private boolean pickSingle;

    private LinearLayout topBlankLayout;

    private int titleBarColor;

    private int statusBarColor;

    /**
     * Callback for the single-image face upload path. uploadPickedImage answers it only on local
     * failures; a successful upload is reported by FaceUploadCallback.
     */
    WebViewJavascriptBridge.WVJBResponseCallback uploadCallback;

    /**
     * JSON text for the single-image flow. uploadPickedImage parses it and reads its
     * "uploadAction" key as the upload method; a missing key means nothing is uploaded.
     */
    private String uploadAction;

    WebViewJavascriptBridge.WVJBResponseCallback voiceCallback;

    /**
     * When true, onBack only unregisters the receivers and returns false, skipping navigator, back
     * callback and web history handling.
     */
    boolean exitDisabled = false;

    ProgressBar topLoadingBar;

    private String url;

    private String title;

    private boolean putSession;

    /**
     * Passed as the third argument of every upload in this class. Message 91 sets it, so uploads
     * started before that message carry null.
     */
    private String uploadUrl;

    /**
     * Key/value map built by parseParams from the intent's "params" extra. initViews reads "bg"
     * for the title bar color and "showTitleBar" for title bar visibility.
     */
    private Map urlParams;

    private String pendingValue;

    WebViewJavascriptBridge jsBridge;

    ProgressBar refreshLoading;

    private boolean withMobile;

    InnerWebView webView;

    PullToRefreshInnerWebView refreshWebView;

    private boolean hideNavigation;

    private ActionReceiver actionReceiver;

    private View errorLayout2;

    private LinearLayout toolbar;

    ImageView backImage;

    NavigationBarConfig pageConfig;

    private IWXAPI wxApi;

    /**
     * Same as the six-argument constructor with hideNavigation false, so the back button stays
     * visible and no silent update check runs.
     */
    public WebViewPage(Activity activity, String url, String title,
                       boolean putSession, boolean withMobile) {
        this(activity, url, title, putSession, withMobile, false);
    }

    public WebViewPage(Activity activity, String url, String title,
                       boolean putSession, boolean withMobile, boolean hideNavigation) {
        super(activity);
        this.url = url;
        this.title = title;
        this.putSession = putSession;
        this.withMobile = withMobile;
        this.hideNavigation = hideNavigation;
        // A null url shows a toast and finishes the activity, but construction continues: views
        // are never built and rootView stays unset, while the update check and WeChat registration
        // below still run.
        if (url == null) {
            showToast("Web应用为空");
            activity.finish();
        } else {
            // parseParams must run before initViews, because initViews reads urlParams through
            // get("bg") and isTrueParam and would otherwise fail on a null map.
            String params = getActivity().getIntent().getStringExtra("params");
            parseParams(params);
            initViews();
            registerReceivers();
        }
        // The silent update check runs only in hideNavigation mode, and it runs even when url was
        // null.
        if (hideNavigation) {
            checkUpdateSilently();
        }
        // The share methods use this IWXAPI instance. It is registered once here with
        // AppConfig.wxAppId before any share request can be sent.
        wxApi = WXAPIFactory.createWXAPI(activity, AppConfig.wxAppId);
        wxApi.registerApp(AppConfig.wxAppId);
    }

    /**
     * One ActionReceiver handles network error and restore events, UI events, home reload, scan
     * results and download events. It stays registered until onBack or the back button calls
     * unregisterReceivers.
     */
    private void registerReceivers() {
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("Show.Error.Line"); // 网络异常
        filter2.addAction("Hide.Error.Line"); // 网络正常
        filter2.addAction("send.UI.Event");
        filter2.addAction("Refresh.Home.ListView.Action"); //重新加载首页
        filter2.addAction("Code.Scan.Result.Action"); //扫描二维码结果
        filter2.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE); // 下载完成
        filter2.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED); // 点击下载通知
        actionReceiver = new ActionReceiver(this);
        activity.registerReceiver(actionReceiver, filter2);
    }

    private void unregisterReceivers() {
        // Several exit paths can call this, and unregistering a receiver that is no longer
        // registered throws IllegalArgumentException, so any failure is swallowed to make repeated
        // calls harmless.
        try {
            activity.unregisterReceiver(actionReceiver);
        } catch (Exception e) {

        }
    }

    private void initViews() {
        inflater2 = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater2.inflate(R.layout.web_view, null);

        //错误视图
        errorLayout2 = findView(R.id.errorLayout);

        // titlebar
        titleBarLayout2 = (RelativeLayout) findView(R.id.titleBarLayout);
        rightButtonLayout2 = (LinearLayout) findView(R.id.rightButtonLayout);
        leftButtonLayout2 = (LinearLayout) findView(R.id.leftButtonLayout);
        // popupmenu
        menuLayout = (LinearLayout) findView(R.id.menuLayout);
        menuLayout.setVisibility(View.GONE);

        refreshWebView = (PullToRefreshInnerWebView) findView(R.id.webView);
        // Pull-to-refresh starts disabled; only applyPageConfig turns it on, when the page's
        // configuration asks for it.
        refreshWebView.setMode(RefreshMode.DISABLED);

        // All WebView settings and loads below act on the inner view wrapped by the refresh
        // container, not on the container itself.
        webView = refreshWebView.getRefreshableView();

        titleText2 = (TextView) findView(R.id.titleText);
        titleText2.setText(title);

        refreshLoading = (ProgressBar) findView(R.id.refreshLoading);
        refreshLoading.setVisibility(View.GONE);

        backImage = (ImageView) findView(R.id.navigationBackImage);
        // An invalid color string makes Color.parseColor throw IllegalArgumentException. The empty
        // catch then leaves the layout's default colors, and any remaining steps in this block are
        // skipped. A "bg" entry in params overrides AppConfig.titleBarColor, for example
        // "bg=#336699" in the "params" extra.
        try {
            //背景色
            String backgroundColor = (String) urlParams.get("bg");
            if (CommonUtils.isEmpty(backgroundColor)) {
                backgroundColor = AppConfig.titleBarColor;
            }
            titleBarColor = Color.parseColor(backgroundColor);
            titleBarLayout2.setBackgroundColor(titleBarColor);

            //标题色
            String textColor = AppConfig.titleTextColor;
            if (textColor != null
                    && textColor.trim().length() > 0) {
                titleText2.setTextColor(Color.parseColor(textColor));
            }
        } catch (Exception e) {
        }
        // 进度条
        loadingBar = (ProgressBar) findView(R.id.progressBar1);
        loadingBar.setVisibility(View.GONE);

        // 浏览器的工具栏
        toolbar = (LinearLayout) findView(R.id.toolbar);

        // 返回按钮
        backButton2 = (ImageButton) findView(R.id.backButton);

        // 404页面
        page404Layout = findView(R.id.page404);
        page404Layout.setVisibility(View.GONE);

        // 顶部空白
        topBlankLayout = (LinearLayout) findView(R.id.topBlankLayout);
        topBlankLayout.setVisibility(View.GONE);

        // 顶部进度条
        topLoadingBar = (ProgressBar) findView(R.id.progressBar2);

        //模式检查
        if (hideNavigation) {
            backButton2.setVisibility(View.GONE);
        }

        // The thin top progress bar is shown only while the native title bar is hidden, so exactly
        // one loading indicator is visible. The showTitleBar value is compared without regard to
        // case.
        if (isTrueParam("showTitleBar")) {
            topLoadingBar.setVisibility(View.GONE);
            showTitleBar2();
        } else {
            hideTitleBar2();
            topLoadingBar.setVisibility(View.VISIBLE);
        }

        findView(R.id.backButton).setOnClickListener(this);

        hideErrorLayout2();

        // 底部菜单响应
        findView(R.id.btn_cancel).setOnClickListener(this);
        findView(R.id.btn_pick_photo).setOnClickListener(this);
        findView(R.id.btn_take_photo).setOnClickListener(this);
        findView(R.id.refreshButton).setOnClickListener(this);

        // 不显示越界滚动效果
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Height comes from AppConfig rather than the layout. updateStatusBar may later change it
        // again through adjustTitleBarHeight.
        titleBarLayout2.getLayoutParams().height = AppConfig.titleBarHeight;

        WebSettings settings = webView.getSettings();
        settings.setUserAgentString(AppConfig.userAgent);
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setAppCachePath(AppConfig.cacheDir);
        settings.setDatabasePath(AppConfig.cacheDir);

        webView.requestFocus(View.FOCUS_DOWN);
        webView.setScrollContainer(true);

        webView.setHorizontalScrollBarEnabled(AppConfig.showScrollBar);
        webView.setVerticalScrollBarEnabled(AppConfig.showScrollBar);

        // 取缓存
        if (isNetworkAvailable()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 默认
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webView.setDownloadListener(new DownloadStartListener(this));
        webView.setWebChromeClient(new BridgeChromeClient(this));

        toolbar.setVisibility(View.GONE);
        // The bridge must exist before registerJsHandlers, which registers every handler on it.
        // NoopBridgeHandler receives messages that have no named handler.
        jsBridge = new WebViewJavascriptBridge(activity, webView,
                new NoopBridgeHandler(this), this);

        registerJsHandlers();

        // 装载页面
        rootView.post(new PageLoadRunnable(this));
    }

    /**
     * titleBarHidden must be set before updateStatusBar, which reads it to decide the
     * system-window fitting and the height passed to adjustTitleBarHeight.
     */
    private void hideTitleBar2() {
        findView(R.id.titleBarLayout).setVisibility(View.GONE);
        titleText2.setVisibility(View.GONE);
        titleBarHidden = true;
        updateStatusBar();
    }

    /**
     * Removing the BELOW rule lets the web view extend up under the title bar, and bringToFront
     * keeps the bar drawn above the page. titleBarHidden is false, so updateStatusBar still adds
     * status bar height to the bar.
     */
    private void showTransparentTitleBar() {
        titleBarLayout2.setBackgroundResource(R.drawable.transparent);
        titleBarHidden = false;
        updateStatusBar();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshWebView.getLayoutParams();
        params.removeRule(RelativeLayout.BELOW);
        refreshWebView.setLayoutParams(params);
        titleBarLayout2.bringToFront();
    }

    /**
     * Requires pageConfig to be set; applyPageConfig assigns it just before calling this. The back
     * image starts fully transparent, and an optional background image is fetched asynchronously
     * through ConfigLoader.
     */
    final void applyTransparentTitleBar() {
        if (pageConfig.isTransparent()) {
            showTransparentTitleBar();
            backImage.setAlpha(0.0f);

            if (CommonUtils.isNotEmpty(pageConfig.getBackgroundImage())) {
                ConfigLoader.getInstance().loadImage(pageConfig.getBackgroundImage(), true, 0, new BackgroundImageCallback(this));
            }
        }
    }

    /**
     * Turns on pull-from-top refresh and attaches listeners for the refresh itself and for header
     * scrolling; applyPageConfig calls this only when pageConfig.isOnRefresh() is true.
     */
    final void enablePullRefresh() {
        refreshWebView.setMode(RefreshMode.PULL_FROM_START);
        refreshWebView.setOnRefreshListener(new PullRefreshListener(this));
        refreshWebView.setOnHeaderScrollListener(new PullScrollListener(this));
    }

    private void showTitleBar2() {
        findView(R.id.titleBarLayout).setVisibility(View.VISIBLE);
        titleText2.setVisibility(View.VISIBLE);
        titleBarHidden = false;
        topLoadingBar.setVisibility(View.GONE);
        updateStatusBar();
    }

    /**
     * Starts the system camera with an explicit output file, so the full-size image goes to
     * photoPath and the result for request 105 carries no path. The list of picked images is
     * replaced with a new empty one.
     */
    private void takePhoto() {
        try {
            selectedImages = new ArrayList();
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            photoPath = AppConfig.photoDir;
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyyMMddHHmmss");
            // The yyyyMMddHHmmss pattern gives a 14-digit name, so two captures within the same
            // second target the same file.
            String fileName = formatter.format(new Date()) + ".jpg";

            File out = new File(photoPath, fileName);
            photoPath += fileName;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            AppConfig.setLastPhotoPath(photoPath);
            activity.startActivityForResult(intent, 105);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The string keys are the names page scripts use to call native code, so renaming one breaks
     * every page that calls it. Each handler receives this page and works through its
     * package-level methods and fields.
     */
    private void registerJsHandlers() {
        jsBridge.registerHandler("checkApiHandler",
                new IsCustomerApiEnabledHandler(this));
        jsBridge.registerHandler("logHandler", new LogHandler(this));
        jsBridge.registerHandler("showToastHandler", new NotifyHandler(this));
        jsBridge.registerHandler("checkJsApi", new CustomApiEnabledHandler(this));
        jsBridge.registerHandler("getLocationHandler", new GetLocationHandler(this));

        jsBridge.registerHandler("CodeScanHandler",
                new CodeScanHandler(this));

        jsBridge.registerHandler("chooseImageHandler",
                new ChooseImageHandler(this));
        jsBridge.registerHandler("chooseFaceHandler",
                new ChooseFaceHandler(this));

        jsBridge.registerHandler("previewImageHandler", new PreviewImageHandler(this));

        jsBridge.registerHandler("LeftTitleButtonHandler", new LeftTitleButtonHandler(this));

        jsBridge.registerHandler("RightTitleButtonHandler", new RightTitleButtonHandler(this));

        jsBridge.registerHandler("getUserNameHandler", new AccountInfoHandler(this));

        jsBridge.registerHandler("uploadImageHandler", new UploadImageHandler(this));

        jsBridge.registerHandler("getNetWorkHandler", new GetNetWorkHandler(this));

        jsBridge.registerHandler("closeHandler", new CloseHandler(this));

        jsBridge.registerHandler("startRecordHandler", new StartRecordHandler(this));

        jsBridge.registerHandler("pauseHandler", new PauseHandler(this));

        jsBridge.registerHandler("playVoiceHandler", new PlayVoiceHandler(this));

        jsBridge.registerHandler("changeTitleHandler", new ChangeTitleHandler(this));

        jsBridge.registerHandler("selectUserHandler", new SelectUserHandler(this));

        jsBridge.registerHandler("getTicketHandler", new GetTicketHandler(this));

        jsBridge.registerHandler("setTicketHandler", new SetTicketHandler(this));

        jsBridge.registerHandler("getCurrentAccountHandler", new GetCurrentAccountHandler(this));

        jsBridge.registerHandler("showLoadingDialogHandler", new ShowLoadingDialogHandler(this));

        jsBridge.registerHandler("hideLoadingDialogHandler", new HideLoadingDialogHandler(this));

        jsBridge.registerHandler("showUserInfoHandler", new ShowUserInfoHandler(this));

        jsBridge.registerHandler("backActionHandler", new BackActionHandler(this));

        jsBridge.registerHandler("scrollToTopHandler", new ScrollToTopHandler(this));

        jsBridge.registerHandler("reloadPageHandler", new ReloadPageHandler(this));

        jsBridge.registerHandler("dispatchUIEventHandler", new DispatchUIEventHandler(this));

        jsBridge.registerHandler("useScrollHandler", new UseScrollHandler(this));

        jsBridge.registerHandler("statusBarHandler", new StatusBarHandler(this));

        jsBridge.registerHandler("getVersionHandler", new GetVersionHandler(this));

        jsBridge.registerHandler("getDeviceIdHandler", new GetDeviceIdHandler(this));

        jsBridge.registerHandler("showKeyboardHandler", new ShowKeyboardHandler(this));

        jsBridge.registerHandler("hideKeyboardHandler", new HideKeyboardHandler(this));

        jsBridge.registerHandler("openAppConfigHandler",
                new OpenAppConfigHandler(this));

        // 接口扩展
        jsBridge.registerHandler("openArchiveHandler",
                new OpenArchiveHandler(this));
        jsBridge.registerHandler("openNativeWindowHandler",
                new LaunchAppHandler(this));

        // 增加录制视频调用
        jsBridge.registerHandler("captureVideoHandler",
                new CaptureVideoHandler(this));

        jsBridge.registerHandler("uploadVideoHandler",
                new UploadVideoHandler(this));
        jsBridge.registerHandler("videoThumbHandler",
                new VideoThumbnailHandler(this));
        jsBridge.registerHandler("videoInfoHandler", new VideoInfoHandler(this));
        jsBridge.registerHandler("selectVideoHandler",
                new SelectVideoHandler(this));

        jsBridge.registerHandler("playVideoHandler", new PlayVideoHandler(this));

        jsBridge.registerHandler("checkLocalFileHandler",
                new CheckFileExistsHandler(this));

        jsBridge.registerHandler("setTranslucentNavigationHandler",
                new SetTranslucentNavigationHandler(this));

        jsBridge.registerHandler("configWebAppHandler",
                new ApplySettingsHandler(this));

        jsBridge.registerHandler("setRefreshHandler", new SetRefreshHandler(this));

        jsBridge.registerHandler("stopRefreshHandler",
                new StopRefreshHandler(this));

        jsBridge.registerHandler("openNotificationHandler",
                new OpenNotificationHandler(this));

        jsBridge.registerHandler("shareLinkToWxSessionHandler",
                new ShareLinkToWxSessionHandler(this));

        jsBridge.registerHandler("shareLinkToWxHandler",
                new ShareLinkToWxHandler(this));

        jsBridge.registerHandler("shareLinkToOtherHandler",
                new ShareLinkToOtherHandler(this));

        jsBridge.registerHandler("dispatchUIEventForValueHandler",
                new UiEventBroadcastHandler(this));

        jsBridge.registerHandler("selectQuarterHandler",
                new SelectQuarterHandler(this));

        jsBridge.registerHandler("selectItemDataHandler",
                new SelectItemDataHandler(this));
    }

    /**
     * Multi-select mode with an empty pickKey answers pickCallback with Gson JSON holding result
     * 0, imageCount and the images list; a Hashtable gives no fixed key order, so readers must
     * parse by key. With a pickKey, the images are uploaded instead. Single mode sends the first
     * image to the system crop action, whose output comes back as request 1302. With no images
     * nothing is sent, and no callback is called.
     */
    private void dispatchPickResult() {
        if (!pickSingle) { // 多选
            if (pickCallback != null) { // 选择
                if (CommonUtils.isEmpty(pickKey)) {
                    Hashtable result = new Hashtable();
                    result.put("result", 0);
                    result.put("imageCount", selectedImages.size());
                    result.put("images", selectedImages);
                    Gson gson = new Gson();
                    String json = gson.toJson(result);
                    pickCallback.callback(json);
                } else { // 上传
                    uploadImages(pickKey, pickCallback);
                }
            }
        } else { // 单选
            if (selectedImages != null && selectedImages.size() > 0) {
                String picPath = (String) selectedImages.get(0);

                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(Uri.fromFile(new File(picPath)),
                        "image/*");
                // 设置裁剪
                intent.putExtra("crop", "true");

                // aspectX aspectY 是宽高的比例
                intent.putExtra("aspectX", 300);
                intent.putExtra("aspectY", 300);
                intent.putExtra("scale", true);
                intent.putExtra("scaleUpIfNeeded", true);
                intent.putExtra("noFaceDetection", true);

                // outputX outputY 是裁剪图片宽高
                intent.putExtra("outputX", 300);
                intent.putExtra("outputY", 300);
                intent.putExtra("return-data", false);

                // The crop writes to cacheDir plus "myFace.jpg", the same path the 1302 result
                // branch passes to uploadPickedImage, so both strings must stay in step.
                File targetPath = new File(AppConfig.cacheDir + "myFace.jpg");

                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(targetPath));
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                FileUtil.scanFile(targetPath);
                activity.startActivityForResult(intent, 1302);
            }
        }
    }

    /**
     * backButton2 lives in the same layout and is never removed, so the native back button stays
     * while script-added left buttons are dropped before a new one is added.
     */
    private void clearLeftButtons() {
        for (int i = 0; i < leftButtonLayout2.getChildCount(); i++) {
            View v = leftButtonLayout2.getChildAt(i);
            if (!v.equals(backButton2)) {
                leftButtonLayout2.removeView(v);
            }
        }
    }

    /**
     * The right layout holds only script-added buttons, so all of them are removed before
     * addRightButton adds its single replacement.
     */
    private void clearRightButtons() {
        rightButtonLayout2.removeAllViews();
    }

    /**
     * Renders the whole rootView, title bar included, through the drawing cache and scales it to
     * an 80 by 80 thumbnail for share messages. The drawing cache is left enabled afterwards.
     */
    private Bitmap captureWebViewBitmap() {
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        Bitmap bitmap = rootView.getDrawingCache();
        return Bitmap.createScaledBitmap(bitmap, 80, 80, true);
    }

    /**
     * month is zero-based, hence the switch on month + 1. defaultValue is an index into the day
     * list, not a day number: 0 selects "01". For example, month 1 is February; a year divisible
     * by 4 and not by 100, or divisible by 400, gets 29 entries (max index 28), otherwise 28. A
     * year divisible by 100 but not by 400 therefore gets 28.
     */
    final void updateDayPicker(int year, int month, NumberPicker targetPicker,
                               int defaultValue) {
        // 根据月份改变天
        switch (month + 1) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                String[] values = new String[]{"01", "02", "03", "04", "05",
                        "06", "07", "08", "09", "10", "11", "12", "13", "14",
                        "15", "16", "17", "18", "19", "20", "21", "22", "23",
                        "24", "25", "26", "27", "28", "29", "30", "31"};
                targetPicker.setDisplayedValues(values);
                targetPicker.setMinValue(0);
                targetPicker.setMaxValue(values.length - 1);
                targetPicker.setValue(defaultValue);
                targetPicker.setWrapSelectorWheel(false);
                break;

            // The default branch covers the 30-day months, index 3, 5, 8 and 10 once shifted to 4,
            // 6, 9 and 11.
            default:
                values = new String[]{"01", "02", "03", "04", "05", "06",
                        "07", "08", "09", "10", "11", "12", "13", "14", "15",
                        "16", "17", "18", "19", "20", "21", "22", "23", "24",
                        "25", "26", "27", "28", "29", "30"};
                targetPicker.setDisplayedValues(values);
                targetPicker.setMinValue(0);
                targetPicker.setMaxValue(values.length - 1);
                targetPicker.setValue(defaultValue);
                targetPicker.setWrapSelectorWheel(false);
                break;

            case 2:
                try {
                    if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                        // 闰年2月29天
                        values = new String[]{"01", "02", "03", "04", "05", "06",
                                "07", "08", "09", "10", "11", "12", "13", "14", "15",
                                "16", "17", "18", "19", "20", "21", "22", "23", "24",
                                "25", "26", "27", "28", "29"};
                        targetPicker.setDisplayedValues(values);
                        targetPicker.setMinValue(0);
                        targetPicker.setMaxValue(values.length - 1);
                        targetPicker.setValue(defaultValue);
                        targetPicker.setWrapSelectorWheel(false);
                    } else {
                        values = new String[]{"01", "02", "03", "04", "05", "06",
                                "07", "08", "09", "10", "11", "12", "13", "14", "15",
                                "16", "17", "18", "19", "20", "21", "22", "23", "24",
                                "25", "26", "27", "28"};
                        targetPicker.setDisplayedValues(values);
                        targetPicker.setMinValue(0);
                        targetPicker.setMaxValue(values.length - 1);
                        targetPicker.setValue(defaultValue);
                        targetPicker.setWrapSelectorWheel(false);
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Runs only for the scan-result action and only when a scan was started through startScan. A
     * result matching isUrl opens in a new WebViewActivity with "openwindow=true" replaced by
     * "back=close", and the callback is not called. Any other result goes back as JSON with result
     * 0, qr_result and format. Both Error and Exception are swallowed, so a failure sends no reply
     * at all.
     */
    void handleScanResult(Intent intent) {
        if (scanCallback != null && "Code.Scan.Result.Action".equals(intent.getAction())) {
            try {
                String result = intent.getStringExtra("qr_result");
                if (result != null && isUrl(result)) {
                    Intent webIntent = new Intent(activity,
                            WebViewActivity.class);
                    webIntent.putExtra("url", result.replaceAll("openwindow=true", "back=close"));
                    webIntent.putExtra(
                            "title",
                            AppConfig.appName);
                    webIntent.putExtra("putSession", false);
                    activity.startActivity(webIntent);
                } else {
                    String format = intent.getStringExtra("format");
                    Hashtable result2 = new Hashtable();
                    result2.put("result", 0);
                    result2.put("qr_result", result);
                    result2.put("format", format);

                    Gson gson2 = new Gson();
                    String json2 = gson2.toJson(result2);
                    Log.e("CodeSan", json2);
                    scanCallback.callback(json2);
                }

            } catch (Error e) {

            } catch (Exception e) {

            }
        }
    }

    /**
     * Started with startActivity, not for a result: the scan comes back as the
     * "Code.Scan.Result.Action" broadcast registered in registerReceivers, which is why the
     * callback is kept in a field.
     */
    void startScan(WebViewJavascriptBridge.WVJBResponseCallback callback) {
        scanCallback = callback;
        Intent intent = new Intent(activity, CommonScanActivity.class);
        intent.putExtra("jsApi", true);
        intent.putExtra("ScanMode", 0x300);
        activity.startActivity(intent);
    }

    /**
     * An empty videoAction is answered with result -1 when a callback exists, and so is a missing
     * or zero-length file. The multipart body carries the video as "file", "duration" in
     * milliseconds as MediaPlayer reports it, and a "thumb" image when one could be written. Its
     * total length goes to VideoUploadCallback, presumably for progress, while the progress dialog
     * shown here stays until something dismisses it.
     */
    void uploadVideo(String videoAction, String videoPath,
                             final WebViewJavascriptBridge.WVJBResponseCallback callback) {
        File videoFile = new File(videoPath);
        if (videoAction == null || videoAction.length() == 0) {
            if (callback != null) {
                callback.callback("{\"result\":\"-1\",\"message\":" + "\"请设置接收视频地址\""
                        + "}");
            }
        } else {
            if (!videoFile.exists() || videoFile.length() == 0) {
                callback.callback("{\"result\":\"-1\",\"message\":"
                        + "\"视频不存在，请检查\"" + "}");

            } else {
                ProgressDialogManager.getInstance().show(activity, "正在上传视频...");
                // 开始上传
                MultipartBuilder params = new MultipartBuilder();
                params.addPart("file", new FileBody(videoFile));
                // 视频时长
                try {
                    // getVideoDuration already returns 0 on failure, so an unreadable video still
                    // sends "duration" as "0"; the catch here only guards StringBody creation.
                    int videoTime = getVideoDuration(videoPath);
                    params.addPart("duration",
                            new StringBody(Integer.toString(videoTime)));
                } catch (Exception e) {

                }
                // 视频截图
                String videoThumb = getVideoThumb(videoPath);
                // getVideoThumb returns its cache path even when frame extraction failed, so the
                // exists check is what keeps a missing thumbnail out of the upload.
                if (videoThumb != null && videoThumb.trim().length() != 0) {
                    File file2 = new File(videoThumb);
                    if (file2.exists()) {
                        params.addPart("thumb", new FileBody(file2));
                    }
                }
                // 开始上传
                long totalLenth = params.getContentLength();
                HttpRequester.getInstance().upload(videoAction, params, uploadUrl,
                        new VideoUploadCallback(this, callback, totalLenth));
            }
        }
    }

    /**
     * Hands the transfer to the system DownloadManager, adding the session ticket as a request
     * header when one is set. The file is written to path/name, and its notification stays after
     * completion. The completion and notification-click broadcasts are the ones registered in
     * registerReceivers.
     */
    void downloadFile(String url, String path, String name) {
        DownloadManager downloader = (DownloadManager) activity
                .getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request req = new DownloadManager.Request(uri);
        if (AppConfig.ticket != null
                && AppConfig.ticket.trim().length() > 0) {
            req.addRequestHeader("ticket", AppConfig.ticket);
        }
        req.setDestinationUri(Uri.fromFile(new File(path, name)));
        req.setTitle(name);
        req.setDescription(name);
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloader.enqueue(req);
        showToast("开始下载:" + name);
    }

    /**
     * Deletes each path that exists; entries must be Strings, and a missing file is skipped
     * without error.
     */
    void deleteFiles(List paths) {
        for (Object o : paths) {
            String photo = (String) o;
            File f = new File(photo);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * The params object is not read; the call always switches to the transparent title bar layout.
     */
    void setTranslucentNavigation(JSONObject params) {
        showTransparentTitleBar();
    }

    /**
     * Starts a location client with a 3000 ms scan span, so results repeat every three seconds
     * until the client is stopped. The client itself goes to LocationResultListener along with the
     * callback. If setup throws, an error dialog is shown, the callback gets JSON with result 0
     * and a message, and the client is stopped.
     */
    void getLocation(
            final WebViewJavascriptBridge.WVJBResponseCallback callback) {
        final LocationClient locationClient = new LocationClient(activity);
        try {
            locationClient
                    .registerLocationListener(new LocationResultListener(this, callback,
                            locationClient));
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式：高精度
            option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
            option.setScanSpan(3000);// 设置发起定位请求的间隔
            option.setIsNeedAddress(true);// 设置是否需要地址信息
            option.setIsNeedLocationDescribe(true);// 设置是否需要地址描述
            option.setNeedDeviceDirect(false);// 设置是否需要设备方向结果
            option.setLocationNotify(false);// 设置是否当gps有效时按照1S/1次频率输出GPS结果
            option.setIgnoreKillProcess(true);// 设置是否在stop的时候杀死定位服务进程
            option.setIsNeedLocationDescribe(true);// 设置是否需要位置语义化结果
            option.setIsNeedLocationPoiList(true);// 设置是否需要POI结果
            option.SetIgnoreCacheException(false);// 设置是否收集CRASH信息
            option.setIsNeedAltitude(false);// 设置定位时是否需要海拔信息
            locationClient.setLocOption(option);
            locationClient.start();
        } catch (Exception e) {
            showErrorDialog("获取位置信息失败，请检查" + AppConfig.appName
                    + "GPS权限是否打开");
            Hashtable result2 = new Hashtable();
            result2.put("result", 0);
            result2.put("message", "获取位置信息失败，请检查" + AppConfig.appName
                    + "GPS权限是否打开");
            Gson gson2 = new Gson();
            String json2 = gson2.toJson(result2);
            callback.callback(json2);
            locationClient.stop();
        }
    }

    /**
     * Replaces pageConfig with one built from the page's JSON, then applies it in order: the
     * transparent title bar, pull-to-refresh on or off, and the scroll listener. That listener is
     * attached only in transparent mode and is never removed here when a later configuration turns
     * the mode off.
     */
    void applyPageConfig(JSONObject params) {
        //控制参数
        pageConfig = new NavigationBarConfig(params);

        //已设置模式
        applyTransparentTitleBar();

        //下拉刷新
        if (pageConfig.isOnRefresh()) {
            enablePullRefresh();
        } else {
            refreshWebView.setMode(RefreshMode.DISABLED);
        }

        //透明标题栏
        if (pageConfig.isTransparent()) {
            webView.setOnCustomScrollChanged(new TitleBarScrollListener(this));
        }

    }

    /**
     * The recorded voice comes back through handleMessage code -10, which answers voiceCallback,
     * so the callback is stored before the panel opens.
     */
    void showVoicePanel(WebViewJavascriptBridge.WVJBResponseCallback callback) {
        voiceCallback = callback;
        TextView titleText = new TextView(activity);
        voicePanel = new PanelHost(activity, this, titleText);
        voicePanel.show();
    }

    /**
     * Switches to multi-select mode and starts a fresh image list. The bottom menu's buttons then
     * lead to gallery picking (104) or the camera (105), and both end in dispatchPickResult.
     */
    final void showImagePicker(String uploadMethod
            , WebViewJavascriptBridge.WVJBResponseCallback callback) {
        pickSingle = false;
        pickCallback = callback;
        pickKey = uploadMethod;
        selectedImages = new ArrayList();
        menuLayout.setVisibility(View.VISIBLE);
        menuLayout.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.push_bottom_in));
    }

    void loadPage(boolean force) {
        String url2 = url;
        if (force && !"test".equals(url)) {
            jsBridge.setWebURL(null);
            if (url2.indexOf("?") == -1) {
                url2 += "?r=" + System.currentTimeMillis();
            } else {
                url2 += "&r=" + System.currentTimeMillis();
            }
        }

        if (!url2.startsWith("http://") && !url2.startsWith("https://")) {
            url2 = AppConfig.baseUrl + url2;
        }
        webView.loadUrl(url2, buildHeaders());
    }

    /**
     * Quality 0 asks the capture app for low quality. The recording returns as request 115, and
     * handleVideoRecorded answers videoCallback ahead of videoPickCallback.
     */
    void recordVideo(
            WebViewJavascriptBridge.WVJBResponseCallback callback) {
        videoCallback = callback;
        try {
            Intent intent = new Intent(
                    MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,
                    0);
            activity.startActivityForResult(intent, 115);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to single-image mode; the chosen image is cropped (1302) and then uploaded by
     * uploadPickedImage using uploadMethod as JSON. The existing image list is not reset here.
     */
    final void showUploadPicker(String uploadMethod, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        // 上传方式
        uploadCallback = callback;
        uploadAction = uploadMethod;
        pickSingle = true;
        menuLayout.setVisibility(View.VISIBLE);
        menuLayout.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.push_bottom_in));
    }

    /**
     * Opens any app that can return a video; request 163 goes through the same handleVideoRecorded
     * path as recording, which answers videoCallback first if it is also set.
     */
    void selectVideo(
            WebViewJavascriptBridge.WVJBResponseCallback callback) {
        videoPickCallback = callback;
        Intent innerIntent = new Intent();
        innerIntent.setType("video/*");
        innerIntent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(innerIntent, 163);
    }

    /**
     * An empty selection or empty uploadKey is answered with result -1 and no upload. Otherwise
     * each image is compressed to compressDir under a name made of the current milliseconds, an
     * underscore and its index, for example "<millis>_2.jpg" for the third image. Images that fail
     * to compress are left out of the body, but their target paths stay in compressedPaths, which
     * goes to ImageUploadCallback with the total length.
     */
    final void uploadImages(String uploadKey, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        if (selectedImages == null || selectedImages.size() == 0) {
            if (callback != null) {
                callback.callback("{\"result\":\"-1\",\"message\":"
                        + "\"请选择一张图片\"" + "}");
            }
            return;
        }
        if (uploadKey == null || uploadKey.length() == 0) {
            if (callback != null) {
                callback.callback("{\"result\":\"-1\",\"message\":"
                        + "\"请设置接收图片地址\"" + "}");
            }
        } else {
            ProgressDialogManager.getInstance().show(activity, "正在上传图片...");
            // 开始上传
            MultipartBuilder params = new MultipartBuilder();
            // 将所有图片压缩
            ArrayList compressedPaths = new ArrayList();
            for (int i = 0; i < selectedImages.size(); i++) {
                try {
                    String origin = (String) selectedImages.get(i);
                    String to = AppConfig.compressDir
                            + System.currentTimeMillis() + "_" + i + ".jpg";
                    compressedPaths.add(to);
                    BitmapUtil
                            .compressImage(origin, to);
                    final File imageFile = new File(to);
                    if (imageFile.exists()) {
                        params.addPart("images",
                                new FileBody(imageFile));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            long totalLenth = params.getContentLength();
            HttpRequester.getInstance().upload(uploadKey,
                    params, uploadUrl,
                    new ImageUploadCallback(this, callback,
                            compressedPaths, totalLenth));

        }
    }

    /**
     * Expects JSON with "current" and an "imgs" array; a missing key or bad JSON is answered with
     * result -1. Relative entries get AppConfig.baseUrl in front, so "img/a.jpg" becomes baseUrl +
     * "img/a.jpg", while absolute http and https URLs are kept as they are.
     */
    final void previewImages(String jsonStr, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(
                    jsonStr);
            String current = jsonObject
                    .getString("current");
            JSONArray imgsArray = jsonObject
                    .getJSONArray("imgs");
            ArrayList imgs = new ArrayList();
            for (int i = 0; i < imgsArray.length(); i++) {
                String img = imgsArray.getString(i);
                if (!img.startsWith("http://") && !img.startsWith("https://")) {
                    img = AppConfig.baseUrl + img;
                }
                imgs.add(img);
            }
            if (!current.startsWith("http://") && !current.startsWith("https://")) {
                current = AppConfig.baseUrl + current;
            }
            Intent intent = new Intent(activity,
                    ShowShareBigPhotoActivity.class);
            intent.putExtra("images", imgs);
            intent.putExtra("current", current);
            activity.startActivity(intent);

            if (callback != null) {
                callback.callback("{\"result\":\"0\",\"message\":"
                        + "\"正在预览图片\"" + "}");
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.callback("{\"result\":\"-1\",\"message\":"
                        + "\"数据格式异常\"" + "}");
            }
        }
    }

    final void ignore(String message, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        // Not in use
    }

    /**
     * True only when the parameter exists and equals "true" ignoring case: "TRUE" counts, while
     * "1" or "yes" do not. A null map yields false.
     */
    private boolean isTrueParam(String name) {
        boolean result = false;
        if (urlParams != null) {
            String value = (String) urlParams.get(name);
            if (value != null && "true".equalsIgnoreCase(value)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Splits on ";" and then on "=". Only the first two pieces are used, so
     * "bg=#fff;showTitleBar=true;x" gives bg → "#fff", showTitleBar → "true" and x → "". "a=1=2"
     * stores "1", blank segments are skipped, and a later duplicate key overwrites an earlier one.
     * An empty or null string leaves an empty map.
     */
    private void parseParams(String queryString) {
        urlParams = new HashMap();
        if (!CommonUtils.isEmpty(queryString)) {
            try {
                String[] keyValues = queryString.split(";");
                for (int i = 0; i < keyValues.length; i++) {
                    if (keyValues[i].trim().length() > 0) {
                        String[] keyValue = keyValues[i].split("=");
                        urlParams.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    final void openNativeWindow(String jsonStr,
                                WebViewJavascriptBridge.WVJBResponseCallback callback) {
        callback.callback("{\"result\":\"0\",\"message\":\"成功打开窗口\"}");
    }

    /**
     * Returns null for any lookup failure, including a package that is not installed, so callers
     * must check for null.
     */
    final ApplicationInfo getAppInfo(String target) {
        PackageManager pm = activity.getPackageManager();
        try {
            return pm
                    .getApplicationInfo(target,
                            PackageManager.GET_META_DATA);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Sends "title,url" as both the title and text of a plain-text share through a system chooser
     * titled with getPageName(). Missing keys end in result -1, and the callback is called in both
     * cases.
     */
    final void shareTextLink(String jsonParam,
                             WebViewJavascriptBridge.WVJBResponseCallback callback) {
        Hashtable result2 = new Hashtable();
        try {
            JSONObject jsonObject = new JSONObject(jsonParam);
            String content = jsonObject.getString("title") + ","
                    + jsonObject.getString("url");
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // 添加分享内容标题
            intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            intent.putExtra(Intent.EXTRA_TITLE, content);
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(intent,
                    getPageName()));
            result2.put("result", 0);
            result2.put("message", "已经分享");
        } catch (Exception e) {
            e.printStackTrace();
            result2.put("result", -1);
            result2.put("message", "分享失败");
        }
        callback.callback(new Gson().toJson(result2));
    }

    /**
     * Returns the length in milliseconds as MediaPlayer reports it, or 0 if the file cannot be
     * opened or prepared.
     */
    final int getVideoDuration(String videoPath) {
        int videoTime = 0;
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepare();
            videoTime = mediaPlayer.getDuration();
            mediaPlayer.release();
        } catch (Exception e) {

        }
        return videoTime;
    }

    /**
     * Answers -1 without touching the JSON when WeChat is not installed. Otherwise "url" and
     * "title" are required, "description" is optional, and the thumbnail is an 80 by 80 capture of
     * the current screen. The transaction id is "webpage" plus the current milliseconds. The
     * boolean from sendReq is only printed; the reply says 0 whenever building the request did not
     * throw.
     */
    final void shareToWxTimeline(String json,
                                 WebViewJavascriptBridge.WVJBResponseCallback callback) {
        Hashtable result2 = new Hashtable();
        if (!wxApi.isWXAppInstalled()) {
            result2.put("result", -1);
            result2.put("message", "您还未安装微信客户端");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = jsonObject.getString("url");
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = jsonObject.getString("title");
                if (!jsonObject.isNull("description")) {
                    msg.description = jsonObject.getString("description");
                }
                Bitmap screenShot = captureWebViewBitmap();
                msg.thumbData = WxImageUtils.bitmapToByteArray(screenShot, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = generateId("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                boolean b = wxApi.sendReq(req);
                System.out.println("share::::::::::" + b);
                result2.put("result", 0);
                result2.put("message", "已经分享");
            } catch (Exception e) {
                e.printStackTrace();
                result2.put("result", -1);
                result2.put("message", "分享失败");
            }
        }
        if (callback != null) {
            Gson gson = new Gson();
            String json2 = gson.toJson(result2);
            callback.callback(json2);
        }
    }

    final String identity(String message) {
        return message;
    }

    /**
     * Same as shareToWxTimeline except for the scene, which targets a chat session instead of the
     * timeline.
     */
    final void shareToWxSession(String json, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        Hashtable result2 = new Hashtable();
        if (!wxApi.isWXAppInstalled()) {
            result2.put("result", -1);
            result2.put("message", "您还未安装微信客户端");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = jsonObject.getString("url");
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = jsonObject.getString("title");
                if (!jsonObject.isNull("description")) {
                    msg.description = jsonObject.getString("description");
                }
                Bitmap screenShot = captureWebViewBitmap();
                msg.thumbData = WxImageUtils.bitmapToByteArray(screenShot, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = generateId("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                boolean b = wxApi.sendReq(req);
                System.out.println("share::::::::::" + b);
                result2.put("result", 0);
                result2.put("message", "已经分享");
            } catch (Exception e) {
                e.printStackTrace();
                result2.put("result", -1);
                result2.put("message", "分享失败");
            }
        }
        if (callback != null) {
            Gson gson = new Gson();
            String json2 = gson.toJson(result2);
            callback.callback(json2);
        }
    }

    /**
     * Offers the current year and the four years before it. The year picker's values are the years
     * themselves, for example a current year Y gives min Y-4, max Y and five labels. The quarter
     * picker uses indices 0 to 3. Date.getYear counts from 1900, hence the addition. Reading and
     * replying happen in QuarterConfirmListener; cancel closes the dialog without calling the
     * callback.
     */
    final void showQuarterPicker(String jsonStr,
                                 WebViewJavascriptBridge.WVJBResponseCallback callback) {
        LayoutInflater inflater = LayoutInflater
                .from(activity);
        View quarterView = inflater.inflate(R.layout.quarter, null);
        NumberPicker yearPicker = (NumberPicker) quarterView
                .findViewById(R.id.numYear);
        int currentYear = new Date().getYear() + 1900;
        String[] numbers = new String[5];
        int k = 0;
        for (int i = currentYear - 4; i <= currentYear; i++) {
            numbers[k] = i + "";
            k++;
        }
        yearPicker.setDisplayedValues(numbers);
        yearPicker.setMinValue(currentYear - 4);
        yearPicker.setMaxValue(currentYear);
        yearPicker.setValue(currentYear);
        String[] numbers2 = new String[]{"一季度", "二季度",
                "三季度", "四季度",};
        final NumberPicker quarterPicker = (NumberPicker) quarterView
                .findViewById(R.id.numQuarter);
        quarterPicker.setDisplayedValues(numbers2);
        quarterPicker.setMinValue(0);
        quarterPicker.setMaxValue(numbers2.length - 1);
        quarterPicker.setValue(0);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                activity);
        dialogBuilder.setTitle("选择季度");
        dialogBuilder.setView(quarterView);
        dialogBuilder.setPositiveButton("确定", new QuarterConfirmListener(this, yearPicker, quarterPicker, callback));
        dialogBuilder.setNeutralButton("取消", null);
        dialogBuilder.setCancelable(false);
        dialogBuilder.create();
        dialogBuilder.show();
    }

    private boolean isUrl(String text) {
        Pattern pattern = Pattern.compile("http://(([a-zA-z0-9]|-){1,}\\.){1,}[a-zA-z0-9]{1,}-*");
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }

    final String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * Builds one to three side-by-side pickers from "item1" to "item3", or, when "isDate" is true,
     * item1 plus month and day pickers. "value" is a dash-separated list of indices, not labels,
     * applied in order: "1-4-9" in date mode selects item1 entry 1, month "05" and day "10". A
     * non-numeric index, or a date mode without "item1", throws and is answered with result -1
     * "选择失败".
     */
    final void showItemDataPicker(String jsonStr,
                              WebViewJavascriptBridge.WVJBResponseCallback callback) {
        try {
            final LinearLayout layout = new LinearLayout(
                    activity);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            JSONObject jsonObject = new JSONObject(
                    jsonStr);
            String value = "";
            if (!jsonObject.isNull("value")) {
                value = jsonObject.getString("value");
            }
            String last[] = value.split("-");
            if (!jsonObject.isNull("item1")) {
                JSONArray item = jsonObject
                        .getJSONArray("item1");
                // 第一个值
                NumberPicker numberPicker = new NumberPicker(
                        activity);
                numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                layout.addView(numberPicker);
                String[] item2 = new String[item.length()];
                for (int i = 0; i < item.length(); i++) {
                    item2[i] = item.getString(i);
                }
                numberPicker.setDisplayedValues(item2);
                numberPicker.setMinValue(0);
                numberPicker.setMaxValue(item2.length - 1);
                if (value != null && value.length() > 0) {
                    int selected0 = last.length >= 1 ? Integer
                            .parseInt(last[0]) : 0;
                    numberPicker.setValue(selected0);
                }
            }
            boolean showYearMonth = false;
            if (!jsonObject.isNull("isDate")) {
                showYearMonth = jsonObject.getBoolean("isDate");

            }
            if (!showYearMonth) { // 第一个
                if (!jsonObject.isNull("item2")) {
                    JSONArray item = jsonObject
                            .getJSONArray("item2");
                    // 第二个值
                    NumberPicker numberPicker = new NumberPicker(
                            activity);
                    numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                    layout.addView(numberPicker);
                    String[] item2 = new String[item.length()];
                    for (int i = 0; i < item.length(); i++) {
                        item2[i] = item.getString(i);
                    }
                    numberPicker.setDisplayedValues(item2);
                    numberPicker.setMinValue(0);
                    numberPicker.setMaxValue(item2.length - 1);
                    if (value != null && value.length() > 0) {
                        int selected1 = last.length >= 2 ? Integer
                                .parseInt(last[1]) : 0;
                        numberPicker.setValue(selected1);
                    }
                }
                // 第三个值
                if (!jsonObject.isNull("item3")) {
                    JSONArray item = jsonObject
                            .getJSONArray("item3");
                    NumberPicker numberPicker = new NumberPicker(
                            activity);
                    numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                    layout.addView(numberPicker);
                    String[] item2 = new String[item.length()];
                    for (int i = 0; i < item.length(); i++) {
                        item2[i] = item.getString(i);
                    }
                    numberPicker.setDisplayedValues(item2);
                    numberPicker.setMinValue(0);
                    numberPicker.setMaxValue(item2.length - 1);
                    if (value != null && value.length() > 0) {
                        int selected2 = last.length >= 3 ? Integer
                                .parseInt(last[2]) : 0;
                        numberPicker.setValue(selected2);
                    }
                }
            } else { // 年月
                // 第二个
                NumberPicker numberPicker = new NumberPicker(
                        activity);
                numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                layout.addView(numberPicker);
                String[] months = new String[]{"01", "02",
                        "03", "04", "05", "06", "07", "08", "09", "10",
                        "11", "12",};
                numberPicker.setDisplayedValues(months);
                numberPicker.setMinValue(0);
                numberPicker.setMaxValue(months.length - 1);
                if (value != null && value.length() > 0) {
                    int selected1 = last.length >= 2 ? Integer
                            .parseInt(last[1]) : 0;
                    numberPicker.setValue(selected1);

                }
                // 第三个
                final NumberPicker numberPicker2 = new NumberPicker(
                        activity);
                numberPicker2
                        .setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                layout.addView(numberPicker2);
                // The listener rebuilds the day picker whenever the month changes, using the year
                // read from the first picker, so the day count follows that month and year.
                numberPicker.setOnValueChangedListener(new MonthChangeListener(this, jsonObject, layout, numberPicker2));

                // 根据月份改变天
                JSONArray item = jsonObject.getJSONArray("item1");
                // The year comes from the label shown by the first picker, so in date mode every
                // item1 entry must be a parseable year number.
                String currentYearStr = item.getString(((NumberPicker) layout.getChildAt(0)).getValue());
                updateDayPicker(Integer.parseInt(currentYearStr), numberPicker.getValue(), numberPicker2, last.length >= 3 ? Integer
                        .parseInt(last[2]) : 0);
            }
            // Posted so the width equalization runs after the layout has measured its pickers.
            layout.post(new EqualizeChildWidthsTask(this, layout));

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                    activity);
            dialogBuilder
                    .setTitle(jsonObject.isNull("title") ? "选择"
                            : jsonObject.getString("title"));
            dialogBuilder.setView(layout);
            dialogBuilder.setPositiveButton("确定", new ItemDataConfirmListener(this, layout, callback));
            dialogBuilder.setNeutralButton("取消", null);
            dialogBuilder.setCancelable(false);
            dialogBuilder.create();
            dialogBuilder.show();
        } catch (Exception e) {
            e.printStackTrace();
            callback.callback("{\"result\":\"-1\",\"message\":"
                    + "\"选择失败\"" + "}");
        }
    }

    /**
     * The thumbnail is cached as videoThumbDir + "vthumb_" + file name + ".jpg", so "/x/clip.mp4"
     * maps to "vthumb_clip.mp4.jpg" and is extracted only once. The path is returned even when
     * extraction failed and no file exists; "" comes back only if building the path throws.
     */
    final String getVideoThumb(String videoPath) {
        try {
            String videoName = videoPath
                    .substring(videoPath.lastIndexOf("/") + 1);
            final String videoThumbPath = AppConfig.videoThumbDir
                    + "vthumb_" + videoName + ".jpg";
            File videoThumbFile = new File(videoThumbPath);
            if (!videoThumbFile.exists()) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    mmr.setDataSource(videoPath);
                    Bitmap bitmap = mmr.getFrameAtTime();
                    videoThumbFile = new File(videoThumbPath);
                    FileOutputStream output = new FileOutputStream(videoThumbFile);
                    try {
                        // JPEG at quality 80. The stream is closed in finally so a failed compress
                        // does not leak the file handle, and the retriever is released in the
                        // outer finally.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
                        output.flush();
                    } finally {
                        output.close();
                    }
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        mmr.release();
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return videoThumbPath;
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Runs after the crop (request 1302). uploadAction must be JSON with an "uploadAction" key
     * naming the upload method; without that key nothing happens and no reply is sent. A missing
     * image file is answered with result -1, a JSON parse failure with result -1 "上传图片失败", and a
     * started upload is reported through FaceUploadCallback.
     */
    private void uploadPickedImage(String imagePath) {
        boolean needUpload = CommonUtils.isNotEmpty(uploadAction);
        try {
            if (needUpload) {
                JSONObject jsonObject = new JSONObject(
                        uploadAction);
                if (jsonObject.has("uploadAction")) {
                    String action = jsonObject
                            .getString("uploadAction");
                    // 上传图片
                    File file = new File(imagePath);
                    if (file.exists()) {
                        ProgressDialogManager.getInstance().show(activity, "正在上传图片...");
                        MultipartBuilder params = new MultipartBuilder();
                        params.addPart("images", new FileBody(file));
                        final long totalLength = params.getContentLength();
                        HttpRequester.getInstance().upload(action, params,
                                uploadUrl,
                                new FaceUploadCallback(this, totalLength));
                    } else {
                        if (uploadCallback != null) {
                            uploadCallback.callback("{\"result\":\"-1\",\"message\":\"请选择一张图片\"}");
                        }
                    }

                }
            }
        } catch (Exception e) {
            if (uploadCallback != null) {
                uploadCallback.callback("{\"result\":\"-1\",\"message\":\"上传图片失败\"}");
            }
        }
    }

    /**
     * A missing or empty file shows an error dialog and replies -1; a valid one replies 0 with
     * videoPath. Only one callback is answered, videoCallback taking priority, and it is cleared
     * so the same result is never delivered twice.
     */
    private void handleVideoRecorded(String videoPath) {
        Hashtable result2 = new Hashtable();
        String json = "";
        Gson gson = new Gson();
        try {
            File video = new File(videoPath);
            if (!video.exists() || video.length() <= 0) {
                showErrorDialog("视频录制不成功，请检查一下" + AppConfig.appName
                        + "的视频录制权限");
                result2.put("result", -1);
                result2.put("message", "视频录制不成功，请检查一下"
                        + AppConfig.appName + "的视频录制权限");
            } else {
                result2.put("result", 0);
                result2.put("message", "录制视频成功");
                result2.put("videoPath", videoPath);
            }
        } catch (Exception e) {
            result2.put("result", -1);
            result2.put("message", "录制视频失败");
        }
        json = gson.toJson(result2);
        if (videoCallback != null) {
            videoCallback.callback(json);
            videoCallback = null;
        } else if (videoPickCallback != null) {
            videoPickCallback.callback(json);
            videoPickCallback = null;
        }
    }

    /**
     * userJson is inserted as raw JSON text, so it must already be a valid JSON value; a null
     * string produces "user":null.
     */
    private void sendUserResult(String userJson) {
        if (userCallback != null) {
            userCallback.callback("{\"result\":\"0\",\"user\":" + userJson
                    + "}");
        }
    }

    /**
     * Sends the app key together with the user and API keys from string resources to the remote
     * app-info endpoint; AppInfoCallback handles the answer for that app.
     */
    final void checkUpdate(String app) {
        RequestParams params = new RequestParams();
        params.put("aKey", app);
        params.put("uKey", getString(R.string.PGYER_U_KEY));
        params.put("_api_key", getString(R.string.PGYER_API_KEY));
        HttpRequester.getInstance().post("http://www.pgyer.com/apiv1/app/view", params, new AppInfoCallback(this, app));
    }

    /**
     * Current milliseconds, prefixed with type when given, for example "webpage" plus the millis;
     * two calls in the same millisecond produce the same id.
     */
    private String generateId(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return type + System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, so a cancelled camera, gallery or crop never
        // answers the stored callback.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 104) { // 104:图片选择
                if (data != null) {
                    if (selectedImages == null) {
                        selectedImages = new ArrayList();
                    }
                    String newImagePaths[] = data
                            .getStringArrayExtra("photos");
                    // Appends until the list holds 9 paths: with 7 already selected and 4
                    // returned, only the first 2 are added.
                    for (int k = 0; k < newImagePaths.length
                            && selectedImages.size() < 9; k++) {
                        selectedImages.add(newImagePaths[k]);
                    }
                }
                // 回调
                dispatchPickResult();
            } else if (requestCode == 105) { // 105:拍照
                if (selectedImages == null) {
                    selectedImages = new ArrayList();
                }
                // Falls back to the path stored by takePhoto when the field is empty, so the
                // camera result can still be located.
                if (CommonUtils.isEmpty(photoPath)) { // 最后的路径
                    photoPath = AppConfig.getLastPhotoPath();
                }
                selectedImages.add(photoPath);
                // 回调
                dispatchPickResult();
            } else if (requestCode == 1002) { // 1002 选择用户
                String str = data.getStringExtra("json_str");
                sendUserResult(str);
            } else if (requestCode == 115) { // 录制视频
                // The recording is resolved through a content query for the legacy DATA column to
                // get a file path; on a fresh cursor moveToNext behaves like moveToFirst.
                Uri uri = data.getData();
                ContentResolver cr = activity
                        .getContentResolver();
                Cursor cursor = cr.query(uri, null, null, null, null);
                if (cursor.moveToNext()) {
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Video.Media.DATA));
                    handleVideoRecorded(path);
                }
                cursor.close();
            } else if (requestCode == 163) { // 选择视频
                Uri uri = data.getData();
                ContentResolver cr = activity
                        .getContentResolver();
                Cursor cursor = cr.query(uri, null, null, null, null);
                if (cursor.moveToFirst()) {
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Video.Media.DATA));
                    handleVideoRecorded(path);
                }
                cursor.close();
            } else if (requestCode == 998) { // 页面跳转返回
                // All extras from the returned page are copied into a map and dispatched to the
                // page as the "onActivityResultReady" UI event in JSON form.
                Bundle bundle = data.getExtras();
                HashMap hashMap = new HashMap();
                for (String key : bundle.keySet()) {
                    hashMap.put(key, bundle.get(key));
                }
                Gson gson = new Gson();
                String json2 = gson.toJson(hashMap);
                jsBridge.dispatchUIEvent("onActivityResultReady",
                        json2);

            } else if (requestCode == 1302) { // 头像上传
                // The same cache path the crop was told to write in dispatchPickResult.
                uploadPickedImage(AppConfig.cacheDir
                        + "myFace.jpg");
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Voice recording finished: a null byte array means the recording failed and replies -1.
        // Otherwise the bytes go back Base64-encoded with Base64.DEFAULT, which inserts line
        // breaks, with result "0" and the duration as a string. The last recording is also kept in
        // the voice field.
        if (msg.what == -10) { // 录音结束
            hideKeyboard();
            byte[] b = msg.getData().getByteArray("voice");
            int time = msg.getData().getInt("voiceTime");
            voice = new Voice();
            voice.bytes = b;
            voice.time = time;
            if (b == null) { // 录音失败
                if (voiceCallback != null) {
                    voiceCallback.callback("{\"result\":\"-1\",\"message\":"
                            + "\"录音失败\"" + "}");
                }
                return;
            }
            String base64 = Base64.encodeToString(b, Base64.DEFAULT);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", "0");
                jsonObject.put("voiceBase64", base64);
                jsonObject.put("time", "" + time);
                if (voiceCallback != null) {
                    voiceCallback.callback(jsonObject.toString());
                }
            } catch (JSONException e) {

            }
        } else if (msg.what == 80) {
            // Code 80 goes to noop, which does nothing, so the message is accepted and dropped.
            noop((String) msg.obj);
        } else if (msg.what == 81) {
            // Code 81 replaces the native title text with the message object, which must be a
            // String.
            titleText2.setText((String) msg.obj);
        } else if (msg.what == 82) {
            // Codes 82, 93 and 94 ask the bridge to load a helper script library into the page.
            jsBridge.loadJqueryLib();
        } else if (msg.what == 83) { // hide toolbar
            toolbar.setVisibility(View.GONE);
        } else if (msg.what == 84) { // hide titlebar
            // Code 84 hides the title bar only for the exact string "true"; any other value, null
            // included, shows it.
            String str = (String) msg.obj;
            if ("true".equals(str)) {
                hideTitleBar2();
            } else {
                showTitleBar2();
            }
        } else if (msg.what == -18) {
            activity.finish();
        } else if (msg.what == 85) { // 启动页抓取
            // Code 85 fetches the start picture from the URL in msg.obj through NewsFetcher.
            new NewsFetcher(activity).fetch("start_pic", "start_pic", (String) msg.obj, 1);
        } else if (msg.what == 86) { // 改变状态栏颜色
            System.out.println("color:" + msg.obj);
            String str = (String) msg.obj;
            // Code 86 expects "background|text", for example "#000000|#FFFFFF". The first color
            // tints the title bar and is passed to the page's setStatusBarTint function, and the
            // second becomes the title text color. Without a second part the array access throws
            // after the first color's changes, leaving only the background and page tint updated.
            String[] colors = str.split("\\|");
            // 改变背景
            try {
                statusBarColor = Color.parseColor(colors[0]);
                // 改变H5的网页背景
                webView.loadUrl("javascript:setStatusBarTint('" + colors[0] + "');");
                titleText2.setTextColor(Color.parseColor(colors[1]));
                titleBarLayout2.setBackgroundColor(statusBarColor);
                updateStatusBar();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (msg.what == 87) { // 显示滚动条
            // Code 87: any text other than "true", ignoring case, turns both scroll bars off.
            String str = (String) msg.obj;
            boolean show = AppConfig.showScrollBar;
            try {
                show = Boolean.parseBoolean(str);
            } catch (Exception e) {

            }

            webView.setHorizontalScrollBarEnabled(show);
            webView.setVerticalScrollBarEnabled(show);
        } else if (msg.what == 89) {
            // 加载页面
            if (!hideNavigation) {
                // Code 89 marks the start of a page load: the loading dialog appears unless
                // navigation is hidden, and per-page state from the previous page is cleared.
                ProgressDialogManager.getInstance().show(activity, "正在加载资源...");
            }
            pendingValue = null;
            backCallback = null;
        } else if (msg.what == 88) {
            // 显示404页面
            hideTitleBar2();
            ProgressDialogManager.getInstance().dismiss(activity);
            page404Layout.setVisibility(View.VISIBLE);
        } else if (msg.what == 90) {
            pendingValue = (String) msg.obj;
        } else if (msg.what == 91) {
            // Code 91 records the upload URL and dismisses the loading dialog. Swipe-back is
            // enabled only when the web view has history, and the edge gesture takes over when it
            // does not.
            uploadUrl = (String) msg.obj;
            ProgressDialogManager.getInstance().dismiss(activity);
            if (canGoBack()) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).setSwipeBackEnabled(true);
                    ((BaseActivity) activity).setEdgeGestureEnabled(false);
                }
            } else {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).setSwipeBackEnabled(false);
                    ((BaseActivity) activity).setEdgeGestureEnabled(true);
                }
            }
        } else if (msg.what == 92) {
            // 初始化状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Code 92 makes the status bar visible with a transparent color, on the same
                // KitKat-or-later condition as updateStatusBar.
                StatusBarTint sat = new StatusBarTint(activity);
                sat.setStatusBarVisible(true);
                sat.setStatusBarColor(Color.TRANSPARENT);

            }
        } else if (msg.what == 93) {
            jsBridge.loadJqueryMobile();
        } else if (msg.what == 94) {
            jsBridge.loadMuiLib();
        } else if (msg.what == 1000) { // 返回页面
            // Code 1000 puts this page's view back as the activity content and leaves fullscreen
            // mode.
            activity.setContentView(getPageView());
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (msg.what == 95) {
            // 允许页面缩放
            WebSettings setting = webView.getSettings();
            // Code 95 turns on wide viewport, overview mode and zoom, blocks focus from reaching
            // the web view's children and fixes text zoom at 100 percent; code 96 turns zooming
            // back off.
            setting.setUseWideViewPort(true);
            setting.setLoadWithOverviewMode(true);
            setting.setSupportZoom(true);
            setting.setBuiltInZoomControls(true);
            webView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            setting.setTextZoom(100);
        } else if (msg.what == 96) {
            // 不允许页面缩放
            WebSettings setting = webView.getSettings();
            setting.setUseWideViewPort(false);
            setting.setDisplayZoomControls(false);
            setting.setLoadWithOverviewMode(false);
            setting.setSupportZoom(false);
            setting.setBuiltInZoomControls(false);
        } else if (msg.what == 10001) { // 图片上传进度
            // Code 10001 reuses the progress dialog to show an upload percentage; msg.obj must be
            // an Integer.
            int progress = (Integer) msg.obj;
            ProgressDialogManager.getInstance().show(activity, "正在上传图片:" + progress + "%");
        } else if (msg.what == 10002) { // 打开新窗口
            // Code 10002 opens the URL in a new WebViewActivity with the same title, session
            // setting and appid, using the same "openwindow=true" to "back=close" rewrite as
            // scanned links.
            Intent intent = new Intent(activity,
                    WebViewActivity.class);
            String url = (String) msg.obj;
            intent.putExtra("url", url.replaceAll("openwindow=true", "back=close"));
            intent.putExtra("title", title);
            intent.putExtra("putSession", putSession);
            if (appId != null) {
                intent.putExtra("appid", appId);
            }
            activity.startActivity(intent);
        } else if (msg.what == 1151) { // 下载中
            // Code 1151 posts a progress notification under the caller's notificationId, so each
            // update replaces the previous one for that file. The percentage is num * 100 /
            // fileSize, for example 512 of 2048 bytes gives 25.
            Bundle opt = msg.getData();
            String fileName = opt.getString("fileName", "");
            long num = opt.getLong("num", 0);
            long fileSize = opt.getLong("fileSize", 0);
            int notificationId = opt.getInt("notificationId");
            Notification.Builder builder = new Notification.Builder(
                    activity);
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.drawable.ic_launcher)
                    .setTicker("附件正在下载...")
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(fileName)
                    .setContentText(
                            "已下载:"
                                    + (int) ((num * 100) / fileSize)
                                    + "%")
                    .setContentInfo(activity.getString(R.string.app_name))
                    .setProgress(100, (int) ((num * 100 / fileSize)), false);
            Notification notification = builder.build();
            NotificationManager nm = (NotificationManager) activity
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(notificationId, notification);
        } else if (msg.what == 97) { // 文件下载完成,打开文件
            // Code 97: when FileUtil finds an app to open the finished file, a completion
            // notification with that intent is posted under a new id and the file is also opened
            // right away; with no matching app nothing happens.
            Intent intent = FileUtil.getOpenFileIntent(msg
                    .getData().getString("filePath"));
            if (intent != null) {
                String fileName2 = msg.getData().getString(
                        "fileName");
                Notification.Builder builder2 = new Notification.Builder(
                        activity);
                builder2.setSmallIcon(R.drawable.ic_launcher)
                        .setTicker("下载完成")
                        .setContentTitle("下载完成")
                        .setWhen(System.currentTimeMillis())
                        .setContentText("打开:" + fileName2)
                        .setDefaults(
                                Notification.DEFAULT_VIBRATE
                                        | Notification.DEFAULT_SOUND)
                        .setContentInfo(activity.getString(R.string.app_name))
                        .setAutoCancel(true);
                builder2.setContentIntent(PendingIntent.getActivity(
                        activity, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
                NotificationManager nm2 = (NotificationManager) activity
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                nm2.notify(AppConfig.nextNotificationId(), builder2.build());
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Replaces the stored url and reloads with a cache-busting parameter.
     */
    public void openUrl(String url) {
        this.url = url;
        loadPage(true);
    }

    /**
     * Replaces any script-added left button with one that runs the "target" code when tapped. The
     * reply is sent from finally, so the page gets the same success JSON for empty input, bad
     * JSON, or an added button.
     */
    public void addLeftButton(String jsonStr,
                              WebViewJavascriptBridge.WVJBResponseCallback callback) {
        // 清空已有按钮
        clearLeftButtons();
        try {
            if (jsonStr != null && jsonStr.trim().length() > 0) {
                JSONObject jsonParam = new JSONObject(
                        jsonStr);
                String buttonTitle = jsonParam.getString("title");
                String jsCode = jsonParam.getString("target");
                Button button = new Button(activity);
                button.setText(buttonTitle);
                button.setBackgroundResource(R.drawable.title_button_seletor);
                button.setPadding(10, 0, 10, 0);
                button.setTextColor(Color.WHITE);
                leftButtonLayout2.addView(button);
                // 代码执行
                button.setOnClickListener(new LeftButtonClickListener(this, jsCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (callback != null) {
                callback.callback("{\"result\":\"0\",\"message\":\"增加成功\"}");
            }
        }
    }

    /**
     * Shows the update bar with the version and a progress bar and hides its close button during
     * the download. The APK is downloaded to downloadDir as "update_" + version + ".apk", and
     * UpdateDownloadCallback gets the views it needs to report progress and completion.
     */
    @Override
    public void downloadUpdate(String url, String version) {
        // 显示更新条
        showUpdateLine();
        TextView textView = (TextView) updateLine
                .findViewById(R.id.versionText);
        textView.setText("正在下载版本:" + version);
        ProgressBar progressBar2 = (ProgressBar) updateLine
                .findViewById(R.id.progressBar);
        progressBar2.setVisibility(View.VISIBLE);
        ImageButton closeButton = (ImageButton) updateLine
                .findViewById(R.id.closeButton);
        closeButton.setVisibility(View.GONE);
        // 开始下载
        String target = AppConfig.downloadDir
                + "update_" + version + ".apk";
        HttpRequester.getInstance().download(url, target,
                new UpdateDownloadCallback(this, closeButton, progressBar2, textView, version,
                        target));
        //关闭
        closeButton.setOnClickListener(new UpdateLineCloseListener(this));
    }

    @Override
    protected boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            if (network.isRoaming()) {
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * True if any network the system lists is in the CONNECTED state, even when it is not the
     * active one; the refresh button uses this before reloading.
     */
    public boolean isNetworkConnected(Activity context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] allNetWorkInfo = cm.getAllNetworkInfo();
            if (allNetWorkInfo != null && allNetWorkInfo.length > 0) {
                for (int i = 0; i < allNetWorkInfo.length; i++) {
                    if (allNetWorkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows a clickable blank strip at the top and routes its clicks to onClick.
     */
    public void showBlankTop() {
        topBlankLayout.setVisibility(View.VISIBLE);
        topBlankLayout.setClickable(true);
        topBlankLayout.setOnClickListener(this);
    }

    public void noop(String msg) {
    }

    /**
     * Same contract as addLeftButton for the right side: the previous buttons are removed first,
     * and the success reply comes from finally even when parsing fails.
     */
    public void addRightButton(String jsonStr,
                               WebViewJavascriptBridge.WVJBResponseCallback callback) {
        clearRightButtons();
        try {
            if (jsonStr != null && jsonStr.trim().length() > 0) {
                JSONObject jsonParam = new JSONObject(
                        jsonStr);
                String buttonTitle = jsonParam.getString("title");
                String jsCode = jsonParam.getString("target");
                Button button = new Button(activity);
                button.setText(buttonTitle);
                button.setBackgroundResource(R.drawable.title_button_seletor);
                button.setPadding(10, 0, 10, 0);
                button.setTextColor(Color.WHITE);
                rightButtonLayout2.addView(button);
                // 代码执行
                button.setOnClickListener(new RightButtonClickListener(this, jsCode));
            }
        } catch (Exception e) {
        } finally {
            if (callback != null) {
                callback.callback("{\"result\":\"0\",\"message\":\"增加成功\"}");
            }
        }
    }

    /**
     * Fetches the update information from url with a plain GET; FileDownloadHandler receives the
     * API key and URL to act on the answer.
     */
    protected void requestUpdate(String url, String apiKey) {
        HttpRequester.getInstance().get(url, new FileDownloadHandler(this, apiKey, url));
    }

    /**
     * Hides the blank strip and detaches it from rootView, so later showBlankTop calls change a
     * view that is no longer on screen.
     */
    public void hideBlankTop() {
        topBlankLayout.setVisibility(View.GONE);
        ((ViewGroup) rootView).removeView(topBlankLayout);
    }

    /**
     * Only on KitKat or later. With the title bar hidden, the web view fits system windows and the
     * title bar gets no extra height; with it shown, the web view does not fit and the bar is
     * given the status bar height through adjustTitleBarHeight. The status bar stays transparent
     * in both cases.
     */
    public void updateStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarTint statusBarTint = new StatusBarTint(activity);
            statusBarTint.setStatusBarVisible(true);
            // 设置状态栏的背景颜色
            if (titleBarHidden) {
                statusBarTint.setStatusBarColor(Color.TRANSPARENT);
                statusBarTint.setTintColor(Color.TRANSPARENT);
                adjustTitleBarHeight(0);
                rootView.setFitsSystemWindows(false);
                webView.setFitsSystemWindows(true);
            } else {
                webView.setFitsSystemWindows(false);
                rootView.setFitsSystemWindows(false);
                statusBarTint.setStatusBarColor(Color.TRANSPARENT);
                statusBarTint.setTintColor(Color.TRANSPARENT);
                adjustTitleBarHeight(statusBarTint.getConfig().getStatusBarHeight());
            }
        }
    }

    /**
     * Headers sent with every page load. mobileNumber and appid (when set) always go out. Without
     * putSession the ticket and Access-Token headers are sent as empty strings; with it, the
     * ticket is added only when non-blank.
     */
    public Map buildHeaders() {
        Map headers = new HashMap();
        headers.put("mobileNumber", AppConfig.phoneNumber);
        if (appId != null) {
            headers.put("appid", appId);
        }
        if (putSession) {
            headers.put("User-Agent", AppConfig.userAgent);
            headers.put("os-version",
                    android.os.Build.VERSION.RELEASE);
            headers.put("app-version", AppConfig.appVersion);
            headers.put("mb-model", android.os.Build.MANUFACTURER + ","
                    + android.os.Build.PRODUCT);
            if (withMobile) {
                headers.put("mobileNumber",
                        AppConfig.phoneNumber);
            }
            if (AppConfig.ticket != null
                    && AppConfig.ticket.trim().length() > 0) {
                headers.put("ticket", AppConfig.ticket);
            }
        } else {
            headers.put("User-Agent", AppConfig.userAgent);
            headers.put("os-version",
                    android.os.Build.VERSION.RELEASE);
            headers.put("app-version", AppConfig.appVersion);
            headers.put("mb-model", android.os.Build.MANUFACTURER + ","
                    + android.os.Build.PRODUCT);
            headers.put("ticket", "");
            headers.put("Access-Token", "");
        }
        return headers;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    /**
     * When a navigator is present and its view is attached, back is handled by the navigator;
     * otherwise the web view steps back in its own history.
     */
    public void goBackOrPop() {
        if (navigator != null && navigator.getPageView()
                .getParent() != null) {
            navigator.onBack();
        } else {
            webView.goBack();
        }
    }

    @Override
    public boolean onBack() {
        hideKeyboard();
        if (page404Layout.getVisibility() == View.VISIBLE) {
            unregisterReceivers();
            System.exit(0);
            return false;
        }
        if (exitDisabled) {
            unregisterReceivers();
            return false;
        }
        if (navigator != null && navigator.getPageView()
                .getParent() != null) {
            navigator.onBack();
            if (!canGoBack()) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).setEdgeGestureEnabled(true);
                }
            }
            return true;
        }
        if (backCallback != null) {
            backCallback.callback(null);
            backCallback = null;
            return true;
        }
        if (canGoBack()) {
            // 点击了网址里面的链接
            webView.goBack();
            return true;
        }

        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setEdgeGestureEnabled(true);
        }
        // 取消监听网络状态
        unregisterReceivers();

        return false;
    }

    /**
     * Collapses the error bar by setting its height to 0 instead of changing visibility, so it
     * keeps its place in the layout.
     */
    public  void hideErrorLayout2() {
        ViewGroup.LayoutParams params = errorLayout2.getLayoutParams();
        params.height = 0;
        errorLayout2.setLayoutParams(params);
    }

    /**
     * Keeps the error bar collapsed and shows only a toast.
     */
    public  void showNetworkError() {
        hideErrorLayout2();
        showToast("网络连接不可用.");
    }

    @Override
    public void dismissUpdateLine() {
        // Removes the update bar from whatever parent holds it; the inflated view stays in the
        // field so showUpdateLine can add it back.
        if (updateLine != null && updateLine.getParent() != null) {
            updateLine.clearFocus();
            ((ViewGroup) updateLine.getParent()).removeView(updateLine);
        }
    }

    @Override
    public void showUpdateLine() {
        if (updateLine == null || updateLine.getParent() == null) {
            RelativeLayout dialogLayout = (RelativeLayout) this.rootView;
            if (updateLine == null) { // 第一次
                updateLine = LayoutInflater
                        .from(activity).inflate(R.layout.update_line, null);
                updateLine.setOnClickListener(this);
                ProgressBar progressBar = (ProgressBar) updateLine.findViewById(R.id.progressBar);
                ViewGroup.LayoutParams params = progressBar.getLayoutParams();
                params.height = 8;
                progressBar.setLayoutParams(params);
            }
            dialogLayout.addView(updateLine, RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) updateLine
                    .getLayoutParams();
            updateLine.setLayoutParams(params);
        }
    }

    @Override
    public void checkUpdateSilently() {
        RequestParams params = new RequestParams();
        params.put("shortcut",
                getString(R.string.PGYER_APP_SHORTCUT));
        params.put("_api_key", getString(R.string.PGYER_API_KEY));
        HttpRequester.getInstance().post("http://www.pgyer.com/apiv1/app/getAppKeyByShortcut", params, new AppKeyCallback(this));
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onClick(View view) {
        // The native back button bypasses onBack: it unregisters the receivers and finishes the
        // activity even when the web view has history.
        if (view.getId() == R.id.backButton) {
            unregisterReceivers();
            activity.finish();
        } else if (view.getId() == R.id.btn_cancel) {
            menuLayout.setVisibility(View.GONE);
        } else if (view.getId() == R.id.btn_pick_photo) { // 图片选择
            menuLayout.setVisibility(View.GONE);
            Intent localIntent = new Intent(activity,
                    SelectPhotoActivity.class);
            if (pickSingle) { // 单选
                localIntent.putExtra("maxSelect", 1);
            } else {
                // Multi mode asks the gallery only for the remaining slots, for example 3 already
                // selected allows 6 more; single mode always allows 1.
                localIntent.putExtra("maxSelect", 9 - selectedImages.size());
            }
            activity.startActivityForResult(localIntent, 104);
        } else if (view.getId() == R.id.btn_take_photo) { // 拍照

            hideKeyboard();

            if (!pickSingle) { // 多个选择
                // In multi mode the camera is blocked once 9 images are selected; single mode
                // always opens it.
                if (selectedImages.size() >= 9) {
                    showToast("最多上传9张相片");
                } else {
                    takePhoto();
                }
            } else {
                takePhoto();
            }
        } else if (view.getId() == R.id.refreshButton) {
            if (!isNetworkConnected(activity)) {
                showToast("网络不可用.");
            } else {
                // Clears the 404 content with a blank page, shows a dialog, forces a cache-busting
                // reload and hides the 404 view. This runs only when isNetworkConnected finds some
                // connected network.
                webView.loadUrl("about:blank");
                ProgressDialogManager.getInstance().show(activity, "重新请求服务...");
                loadPage(true);
                page404Layout.setVisibility(View.GONE);
            }
        }
    }

}
