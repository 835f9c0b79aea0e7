/*
 * WebView client that drives the bridge through each page load. When a page starts, it clears the
 * bridge's library-loaded flags and notifies the parent view. When a page finishes, it injects the
 * startup variables and the bridge script, asks the page to send back its HTML for parsing when
 * the URL is new, and forwards the page's cookie. Link clicks are intercepted: new-window links go
 * to the parent view, tel: and sms: links open outside the WebView, and everything else reloads in
 * place.
 */
package com.sellario.cloud.bridge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellario.faceauth.WebViewPage;

class MyWebViewClient extends WebViewClient {
    final WebViewJavascriptBridge bridge;

    MyWebViewClient(WebViewJavascriptBridge wvjb) {
        bridge = wvjb;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d("test", "onPageFinished");
        System.out.println("webURL:" + bridge.webURL + ",url:" + url);

        // The page variables and init script go in before the bridge script, and both run again on
        // every finished load, because each new page starts without them.
        bridge.initJSParameter(view);
        bridge.loadWebViewJavascriptBridgeJs(view);

        // The HTML is parsed on the first page and whenever the new url does not contain the
        // stored webURL. For example, with .../home stored, loading .../home?tab=2 skips the
        // parse, while .../login triggers it and becomes the new webURL.
        if (bridge.webURL == null || (url.indexOf(bridge.webURL) == -1)) {
            String js = "_WebViewJavascriptBridge.parseHTML(document.documentElement.innerHTML);";
            view.loadUrl("javascript:" + js);
            bridge.webURL = url;

        }
        String cookie = CookieManager.getInstance().getCookie(url);

        Message msg = new Message();
        msg.what = 91;
        msg.obj = cookie;
        bridge._parentView.sendMessage(msg);

        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        System.out.println("onPageStarted..........:" + url);
        // Clearing these flags makes loadJqueryLib and loadMuiLib inject their libraries again
        // into the new page.
        bridge.isLoadJqueryLib = false;
        bridge.isLoadMUILib = false;
        bridge._parentView.sendWhat(89);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        System.out.println("onReceivedError..........errorCode:"
                + errorCode + ",failingUrl:" + failingUrl);
        bridge._parentView.sendWhat(88);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if ((url.indexOf("openwindow=true") != -1)) {
            Message msg = new Message();
            msg.what = 10002;
            msg.obj = url;
            bridge._parentView.sendMessage(msg);
        } else if (url.startsWith("tel:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(url));
                view.getContext().startActivity(intent);
            } catch (Exception e) {
            }
        } else if (url.startsWith("sms:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(url));
                view.getContext().startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            if (bridge._parentView instanceof WebViewPage) {
                view.loadUrl(url, ((WebViewPage) bridge._parentView).buildHeaders());
            } else {
                view.loadUrl(url);
            }

        }
        // Always true, so the WebView never follows a url by itself; the else branch loads it
        // explicitly and adds WebViewPage headers when the parent view is one.
        return true;
    }

}
