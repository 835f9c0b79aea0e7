package com.sellario.faceauth;

import android.content.Intent;
import android.net.Uri;

import com.sellario.cloud.bridge.WebViewJavascriptBridge;

class PlayVideoHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    PlayVideoHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        // The callback is never answered, whether the request is refused or carried out.
        if (!this.page.customApiEnabled) {
            this.page.showToast("您的应用目前不能使用客户Api");
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse(data), "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.page.activity.startActivity(intent);
    }
}
