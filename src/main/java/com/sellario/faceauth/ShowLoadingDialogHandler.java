/*
 * Bridge handler that shows the shared progress dialog over the page's activity, using data as the
 * text. If a callback exists, it replies with result 0.
 */
package com.sellario.faceauth;

import com.google.gson.Gson;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import java.util.Hashtable;

/**
 * showLoadingDialogHandler：显示加载框，data 为提示文字
 */
class ShowLoadingDialogHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    ShowLoadingDialogHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        if (!page.customApiEnabled) {
            page.showToast("您的应用目前不能使用客户Api");
            return;
        }
        // Data that CommonUtils.isEmpty rejects falls back to a default loading text. This handler
        // itself never dismisses the dialog.
        ProgressDialogManager.getInstance().show(page.activity, CommonUtils.isEmpty(data) ? "正在加载..." : data);
        Hashtable result = new Hashtable();
        result.put("result", 0);
        result.put("message", "已显示");
        if (callback != null) {
            callback.callback(new Gson().toJson(result));
        }
    }
}
