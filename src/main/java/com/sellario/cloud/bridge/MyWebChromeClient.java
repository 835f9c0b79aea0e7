/*
 * Chrome client for the bridge's WebView that writes page console output to the debug log and
 * shows JavaScript alerts as short toasts on the bridge's activity.
 */
package com.sellario.cloud.bridge;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

class MyWebChromeClient extends WebChromeClient {

    final WebViewJavascriptBridge bridge;

    MyWebChromeClient(WebViewJavascriptBridge wvjb) {
        super();
        bridge = wvjb;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        Log.d(
                "test",
                cm.message() + " line:" + cm.lineNumber());

        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        // Cancelling the result closes the alert at once, so the page does not wait on a dialog;
        // returning true tells WebView the alert was handled here.
        result.cancel();
        Toast.makeText(bridge.mContext, message, Toast.LENGTH_SHORT).show();
        return true;

    }
}
