/*
 * Start screen of the web app. It runs full screen, checks once whether a network is connected,
 * and creates the PageController before any splash work begins. The start_pic entry in the "fetch"
 * preferences picks the path: with no picture, SplashImageCallback is called at once with a null
 * bitmap; otherwise the image loader fetches the picture and calls the same callback, so both
 * cases meet in one place. The static getters hand this activity's handler, delay, controller and
 * network flag to code that is given the activity. Back goes to the shown page first and asks
 * about exiting only when the page does not handle it.
 */
package com.sellario.b2c.vbasket;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.sellario.cloud.activity.BaseActivity;
import com.sellario.faceauth.AppConfig;
import com.sellario.faceauth.ConfigLoader;
import com.sellario.faceauth.ExitDialogClickListener;
import com.sellario.faceauth.KeyboardLayoutFixer;
import com.sellario.faceauth.MainHandler;
import com.sellario.faceauth.ProgressDialogManager;
import com.sellario.faceauth.SplashImageCallback;
import com.sellario.faceauth.WebViewPage;
import com.xxd.cloud.xjsocial.R;

/**
 * Web 应用的启动页：全屏显示启动图（页面 meta startlogo 存下的 start_pic），之后显示 Web 应用首页
 */
public class VBaskMainActivity extends BaseActivity {
    private final Handler handler = new MainHandler(this);
    private final long splashDelay = 2000;
    private PageController pageController;
    private boolean needsNetworkSettings;

    public static Handler getHandler(VBaskMainActivity activity) {
        return activity.handler;
    }

    public static long getSplashDelay(VBaskMainActivity activity) {
        return activity.splashDelay;
    }

    public static PageController getPageController(VBaskMainActivity activity) {
        return activity.pageController;
    }

    public static boolean needsNetworkSettings(VBaskMainActivity activity) {
        return activity.needsNetworkSettings;
    }

    /**
     * Closes all collected activities, then finishes this one directly as well.
     */
    public static void exitApp(VBaskMainActivity activity) {
        MyApplication.getInstance().exitApp();
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // True when there is no active network or it is not connected; it is read only here, so
        // later connectivity changes do not update it.
        needsNetworkSettings = network == null || !network.isConnected();
        pageController = new PageController(this);
        String startPic = getSharedPreferences("fetch", MODE_PRIVATE).getString("start_pic", null);
        if (startPic == null) {
            new SplashImageCallback(this).onBitmapLoaded(null, null);
        } else {
            ConfigLoader.getInstance().loadImage(startPic, true, 0, new SplashImageCallback(this));
        }
    }

    @Override
    public void onBackPressed() {
        // page stays null until a page is shown, so a back press before then goes straight to the
        // exit dialog.
        if (page == null || !page.onBack()) {
            new AlertDialog.Builder(this).setMessage("确定退出" + AppConfig.appName + "?")
                    .setPositiveButton("退出", new ExitDialogClickListener(this))
                    .setNegativeButton("取消", null).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (page != null) {
            // WebViewPage.onResume() 释放 WebView
            page.onResume();
        }
        super.onDestroy();
    }

    /** 启动图之后的首页：Web 应用的起始页面，不显示返回按钮 */
    public static class PageController {
        private final VBaskMainActivity activity;
        private WebViewPage webPage;

        PageController(VBaskMainActivity activity) {
            this.activity = activity;
        }

        public void show() {
            // The start URL comes from the web_start_url string resource and the title from
            // AppConfig.appName; the three flags go to WebViewPage as given.
            webPage = new WebViewPage(activity, activity.getString(R.string.web_start_url),
                    AppConfig.appName, true, false, true);
            activity.showPage(webPage);
        }

        public View getContentView() {
            return webPage.getPageView();
        }

        public void resetLayout() {
            KeyboardLayoutFixer.attach(activity);
        }

        /** 首页不显示每次跳转的加载框，第一次装载由这里显示，页面装载完成时关闭 */
        public void startLoad() {
            ProgressDialogManager.getInstance().show(activity, "正在加载...");
        }
    }
}
