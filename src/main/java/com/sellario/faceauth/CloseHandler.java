/*
 * Bridge handler that replies result 0 and then sends message -18 to the page. When custom APIs
 * are off, it only shows a toast, with no reply and no close.
 */
package com.sellario.faceauth;

import com.google.gson.Gson;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import java.util.Hashtable;

/**
 * closeHandler：关闭当前窗口（消息 -18）
 */
class CloseHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    CloseHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        if (!page.customApiEnabled) {
            page.showToast("您的应用目前不能使用客户Api");
            return;
        }
        Hashtable result = new Hashtable();
        result.put("result", 0);
        result.put("message", "窗口已关闭");
        if (callback != null) {
            callback.callback(new Gson().toJson(result));
        }
        // The reply goes out before sendWhat(-18), so JS hears back first.
        page.sendWhat(-18);
    }
}
