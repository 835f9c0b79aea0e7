/*
 * Shows the user agreement in a WebView with JavaScript enabled, a transparent background and
 * wide-viewport layout. The bundled page is not loaded in the constructor; a posted runnable loads
 * it instead.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.graphics.Color;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xxd.cloud.xjsocial.R;

public class AgreementPage extends BasePageView {
	WebView webView;
	public AgreementPage(Activity activity) {
		super(activity);
		super.initView(R.layout.about_me_view, "用户使用协议");
		webView = (WebView) findView(R.id.tvAbout);
		WebSettings settings = webView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 支持javascript
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient());
		webView.setBackgroundColor(Color.TRANSPARENT);
		settings.setUseWideViewPort(true);
		// Posting defers loadUrl until the UI thread runs the queued runnable, which is after
		// construction has finished.
		webView.post(new LoadReadmeRunnable(this));
	}
	

}
