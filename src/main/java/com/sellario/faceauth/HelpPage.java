/*
 * Shows the help and FAQ screen in a WebView configured for JavaScript, single-column layout and a
 * transparent background, with the content coming from a bundled HTML asset. The load is posted to
 * the view through HelpUrlLoader, so it runs after this initialisation instead of inside the
 * constructor.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.graphics.Color;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xxd.cloud.xjsocial.R;

public class HelpPage extends BasePageView {
    WebView webView;

    public HelpPage(Activity activity) {
        super(activity);
        this.initViews();
    }

    private void initViews() {
        super.initView(R.layout.about_me_view, "认证流程及常见问题");
        webView = (WebView) findView(R.id.tvAbout);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setBackgroundColor(Color.TRANSPARENT);
        webSettings.setUseWideViewPort(true);
        webView.post(new HelpUrlLoader(this));
    }
}
