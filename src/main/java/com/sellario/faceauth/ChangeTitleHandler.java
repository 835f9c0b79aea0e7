/*
 * Bridge handler that posts message 81 to the page with the new title as obj, then replies result
 * 0. When custom APIs are off, it only shows a toast and sends no reply.
 */
package com.sellario.faceauth;

import com.google.gson.Gson;
import android.os.Message;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import java.util.Hashtable;

/**
 * changeTitleHandler：data 为新标题（消息 81）
 */
class ChangeTitleHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    ChangeTitleHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        if (!page.customApiEnabled) {
            page.showToast("您的应用目前不能使用客户Api");
            return;
        }
        Message msg = new Message();
        msg.what = 81;
        msg.obj = data;
        page.sendMessage(msg);
        Hashtable result = new Hashtable();
        result.put("result", 0);
        result.put("message", "标题已修改");
        // A null callback is allowed; the title message has already been sent.
        if (callback != null) {
            callback.callback(new Gson().toJson(result));
        }
    }
}
