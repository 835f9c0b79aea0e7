/*
 * Bridge handler that opens AppConfigActivity with request code 10, but only when the useApnConfig
 * string resource allows it; otherwise it shows a toast. It ignores data, never calls back, and
 * does not check customApiEnabled.
 */
package com.sellario.faceauth;

import android.content.Intent;

import com.sellario.cloud.activity.AppConfigActivity;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;
import com.xxd.cloud.xjsocial.R;

class OpenAppConfigHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    OpenAppConfigHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        // Boolean.parseBoolean is true only for the text "true" in any letter case, so any other
        // resource value denies access.
        boolean useApnConfig = Boolean.parseBoolean(this.page.activity.getResources().getString(R.string.useApnConfig));
        if (useApnConfig) {
            Intent intent = new Intent(this.page.activity, AppConfigActivity.class);
            this.page.activity.startActivityForResult(intent, 10);
            return;
        }
        this.page.showToast("您没有权限调用系统设置");
    }
}
