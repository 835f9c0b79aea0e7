/*
 * Bridge handler that replies result 0 with AppConfig.phoneNumber as account and
 * AppConfig.userName. When custom APIs are off, it only shows a toast and JS gets no reply.
 */
package com.sellario.faceauth;

import com.google.gson.Gson;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import java.util.Hashtable;

/**
 * getCurrentAccountHandler：当前登录的帐号（手机号）和用户名
 */
class GetCurrentAccountHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    GetCurrentAccountHandler(WebViewPage page) {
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
        result.put("account", AppConfig.phoneNumber);
        result.put("userName", AppConfig.userName);
        // A null callback is allowed; the values are then built but not sent.
        if (callback != null) {
            callback.callback(new Gson().toJson(result));
        }
    }
}
