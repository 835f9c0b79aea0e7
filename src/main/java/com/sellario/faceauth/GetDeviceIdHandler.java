/*
 * Bridge handler that replies result 0 with the device id. When custom APIs are off, it only shows
 * a toast and JS gets no reply.
 */
package com.sellario.faceauth;

import com.google.gson.Gson;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import java.util.Hashtable;

/**
 * getDeviceIdHandler：设备标识
 */
class GetDeviceIdHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    GetDeviceIdHandler(WebViewPage page) {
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
        // CommonUtils.getDeviceId reads Settings.Secure.ANDROID_ID on every call.
        result.put("deviceId", CommonUtils.getDeviceId());
        if (callback != null) {
            callback.callback(new Gson().toJson(result));
        }
    }
}
