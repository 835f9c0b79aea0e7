/*
 * Bridge handler that replies to the script with JSON holding result 0 and AppConfig.appVersion,
 * but only while the page allows custom API calls.
 */
package com.sellario.faceauth;

import com.google.gson.Gson;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import java.util.Hashtable;

/**
 * getVersionHandler：应用版本
 */
class GetVersionHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    GetVersionHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        // When custom APIs are off, only a toast is shown and the callback is not called, so the
        // script gets no reply.
        if (!page.customApiEnabled) {
            page.showToast("您的应用目前不能使用客户Api");
            return;
        }
        Hashtable result = new Hashtable();
        result.put("result", 0);
        result.put("version", AppConfig.appVersion);
        if (callback != null) {
            callback.callback(new Gson().toJson(result));
        }
    }
}
