/*
 * Bridge handler that wraps the raw data string in a Message and passes it to the page's
 * sendMessage. It then replies with result 0 if a callback exists.
 */
package com.sellario.faceauth;

import com.google.gson.Gson;
import android.os.Message;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import java.util.Hashtable;

/**
 * statusBarHandler：data 为 "背景色|标题色"，改变标题栏和状态栏颜色（消息 86）
 */
class StatusBarHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    StatusBarHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        if (!page.customApiEnabled) {
            page.showToast("您的应用目前不能使用客户Api");
            return;
        }
        Message msg = new Message();
        msg.what = 86;
        msg.obj = data;
        // The reply carries no outcome from the message, so result 0 is sent whenever the gate
        // passes, whatever data holds.
        page.sendMessage(msg);
        Hashtable result = new Hashtable();
        result.put("result", 0);
        result.put("message", "配置已成功");
        if (callback != null) {
            callback.callback(new Gson().toJson(result));
        }
    }
}
