/*
 * Bridge handler that reads uikey from the JSON data and broadcasts it in a send.UI.Event intent.
 * It replies result "0" on success and "-1" when data is not JSON or lacks uikey. When custom APIs
 * are off, it only shows a toast.
 */
package com.sellario.faceauth;

import android.content.Intent;

import com.sellario.b2c.vbasket.MyApplication;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import org.json.JSONObject;

/**
 * dispatchUIEventHandler：data 为 {uikey}，向所有 Web 页面广播不带值的 UI 事件
 */
class DispatchUIEventHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    DispatchUIEventHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        if (!page.customApiEnabled) {
            page.showToast("您的应用目前不能使用客户Api");
            return;
        }
        try {
            Intent uiIntentEvent = new Intent("send.UI.Event");
            uiIntentEvent.putExtra("uikey", new JSONObject(data).getString("uikey"));
            // setPackage limits delivery to receivers in this package; CommonUtils.isSamePackage
            // tests this same field.
            uiIntentEvent.setPackage(MyApplication.getInstance().getPackageName());
            MyApplication.getInstance().sendBroadcast(uiIntentEvent);
            if (callback != null) {
                callback.callback("{\"result\":\"0\",\"message\":\"已发送\"}");
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.callback("{\"result\":\"-1\",\"message\":\"数据格式异常\"}");
            }
        }
    }
}
