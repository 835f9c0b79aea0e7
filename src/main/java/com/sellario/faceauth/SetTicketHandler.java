/*
 * Bridge handler that stores data as the shared ticket in AppConfig and replies with result 0 when
 * a callback is given.
 */
package com.sellario.faceauth;

import com.google.gson.Gson;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import java.util.Hashtable;

/**
 * setTicketHandler：data 为新的 ticket，之后的页面请求和下载都带上它
 */
class SetTicketHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    SetTicketHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        if (!page.customApiEnabled) {
            page.showToast("您的应用目前不能使用客户Api");
            return;
        }
        // A null data value is stored as an empty string, so this handler never leaves
        // AppConfig.ticket null.
        AppConfig.ticket = data == null ? "" : data;
        Hashtable result = new Hashtable();
        result.put("result", 0);
        result.put("message", "设置成功");
        if (callback != null) {
            callback.callback(new Gson().toJson(result));
        }
    }
}
