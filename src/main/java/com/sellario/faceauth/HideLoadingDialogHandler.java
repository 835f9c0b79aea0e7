/*
 * Bridge handler that closes the shared loading dialog for the page's activity and replies with
 * result 0 and a message, provided custom APIs are enabled.
 */
package com.sellario.faceauth;

import com.google.gson.Gson;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import java.util.Hashtable;

/**
 * hideLoadingDialogHandler：关闭加载框
 */
class HideLoadingDialogHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    HideLoadingDialogHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        if (!page.customApiEnabled) {
            page.showToast("您的应用目前不能使用客户Api");
            return;
        }
        // ProgressDialogManager keeps a single dialog and dismiss does not compare activities, so
        // this closes whichever loading dialog is open.
        ProgressDialogManager.getInstance().dismiss(page.activity);
        Hashtable result = new Hashtable();
        result.put("result", 0);
        result.put("message", "已关闭");
        if (callback != null) {
            callback.callback(new Gson().toJson(result));
        }
    }
}
