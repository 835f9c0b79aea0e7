/*
 * About page that inflates about_me_view with the title 关于. It writes the app name and version
 * from AppConfig into its WebView as a small HTML snippet, so AppConfig.load must have run first.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.webkit.WebView;

import com.xxd.cloud.xjsocial.R;

/**
 * 关于：应用名称和版本
 */
public class AboutPage extends BasePageView {
    public AboutPage(Activity activity) {
        super(activity);
        super.initView(R.layout.about_me_view, "关于");
        WebView webView = (WebView) findView(R.id.tvAbout);
        webView.loadDataWithBaseURL(null, "<h3>" + AppConfig.appName + "</h3><p>版本：" + AppConfig.appVersion + "</p>",
                "text/html", "utf-8", null);
    }
}
