/*
 * Bridge handler that ends the page's pull-to-refresh and hides its loading view, then replies
 * with result 0.
 */
package com.sellario.faceauth;

import android.view.View;

import com.google.gson.Gson;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import java.util.Hashtable;

class StopRefreshHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    StopRefreshHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        if (!this.page.customApiEnabled) {
            this.page.showToast("您的应用目前不能使用客户Api");
            return;
        }
        Hashtable response = new Hashtable();
        // Completion is signalled before the loading view is hidden, and the reply comes last. The
        // callback has no null check.
        this.page.refreshWebView.onRefreshComplete();
        this.page.refreshLoading.setVisibility(View.GONE);
        response.put("result", 0);
        response.put("message", "配置已成功");
        callback.callback(new Gson().toJson(response));
    }
}
