/*
 * Bridge handler that scrolls the page's web view back to its origin. If a callback was given, it
 * replies with a JSON object holding result 0 and a message.
 */
package com.sellario.faceauth;

import com.google.gson.Gson;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import java.util.Hashtable;

/**
 * scrollToTopHandler：页面回到顶部
 */
class ScrollToTopHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    ScrollToTopHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        // When custom APIs are off, only a toast is shown and the callback never gets an answer.
        if (!page.customApiEnabled) {
            page.showToast("您的应用目前不能使用客户Api");
            return;
        }
        page.webView.scrollTo(0, 0);
        Hashtable result = new Hashtable();
        result.put("result", 0);
        result.put("message", "已回到顶部");
        if (callback != null) {
            callback.callback(new Gson().toJson(result));
        }
    }
}
