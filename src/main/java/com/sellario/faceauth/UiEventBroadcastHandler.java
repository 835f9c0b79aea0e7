/*
 * Bridge handler that relays a UI event from the page script to the app as a broadcast. It reads
 * uikey and value from the JSON data and sends them as extras on a send.UI.Event intent.
 */
package com.sellario.faceauth;

import android.content.Intent;

import com.sellario.b2c.vbasket.MyApplication;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import org.json.JSONObject;

class UiEventBroadcastHandler implements WebViewJavascriptBridge.WVJBHandler {

    final WebViewPage owner;

    UiEventBroadcastHandler(WebViewPage owner) {
        this.owner = owner;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
        // With the customer API disabled, only a toast is shown; neither this branch nor a
        // successful broadcast ever answers jsCallback.
        if (!owner.customApiEnabled) {
            owner.showToast("您的应用目前不能使用客户Api");
        } else {
            try {
                JSONObject json = new JSONObject(data);
                Intent uiIntentEvent = new Intent("send.UI.Event");
                String uikey = json.getString("uikey");
                String value = json.getString("value");

                uiIntentEvent.putExtra("uikey", uikey);
                uiIntentEvent.putExtra("value", value);
                // Limiting the intent to the app's own package keeps the broadcast inside this
                // app.
                uiIntentEvent.setPackage(MyApplication.getInstance().getPackageName());
                MyApplication.getInstance().sendBroadcast(uiIntentEvent);
            } catch (Exception ex) {
                if (jsCallback != null) {
                    jsCallback.callback("{\"result\":\"-1\",\"message\":\"数据格式异常\"}");
                }
            }
        }
    }
}
