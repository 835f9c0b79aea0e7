/*
 * Bridge handler that opens NotificationActivity, passing the page's raw data string as the "data"
 * extra when it is non-null. It is gated on customApiEnabled, starts the activity without
 * expecting a result, and never calls back.
 */
package com.sellario.faceauth;

import android.content.Intent;

import com.sellario.cloud.activity.NotificationActivity;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;

class OpenNotificationHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    OpenNotificationHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        if (!this.page.customApiEnabled) {
            this.page.showToast("您的应用目前不能使用客户Api");
            return;
        }
        Intent intent = new Intent(this.page.activity, NotificationActivity.class);
        if (data != null) {
            intent.putExtra("data", data);
        }
        this.page.activity.startActivity(intent);
    }
}
