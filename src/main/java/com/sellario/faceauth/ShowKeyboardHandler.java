/*
 * Bridge handler that calls the page's toggleKeyboard and, when a callback exists, replies with
 * result 0.
 */
package com.sellario.faceauth;

import com.google.gson.Gson;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import java.util.Hashtable;

/**
 * showKeyboardHandler：弹出键盘
 */
class ShowKeyboardHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    ShowKeyboardHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        // With custom APIs off, only a toast appears and the callback gets no reply at all.
        if (!page.customApiEnabled) {
            page.showToast("您的应用目前不能使用客户Api");
            return;
        }
        page.toggleKeyboard();
        Hashtable result = new Hashtable();
        result.put("result", 0);
        result.put("message", "已显示");
        if (callback != null) {
            callback.callback(new Gson().toJson(result));
        }
    }
}
