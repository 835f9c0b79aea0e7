/*
 * Bridge handler that hides the soft keyboard and replies with result 0 and a message, provided
 * the page has custom APIs enabled.
 */
package com.sellario.faceauth;

import com.google.gson.Gson;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import java.util.Hashtable;

/**
 * hideKeyboardHandler：收起键盘
 */
class HideKeyboardHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    HideKeyboardHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        // With custom APIs off, only a toast is shown and the script gets no reply.
        if (!page.customApiEnabled) {
            page.showToast("您的应用目前不能使用客户Api");
            return;
        }
        page.hideKeyboard();
        Hashtable result = new Hashtable();
        result.put("result", 0);
        result.put("message", "已隐藏");
        // A null callback is accepted, and the keyboard has already been hidden by then.
        if (callback != null) {
            callback.callback(new Gson().toJson(result));
        }
    }
}
