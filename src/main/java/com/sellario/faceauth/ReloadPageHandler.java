/*
 * Gated like the other custom API handlers: when disabled it shows a toast, and the callback is
 * never used on any path.
 */
package com.sellario.faceauth;

import com.sellario.cloud.bridge.WebViewJavascriptBridge;

/**
 * reloadPageHandler：data 为网址时打开该网址，为空时重新装载当前页面
 */
class ReloadPageHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    ReloadPageHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        if (!page.customApiEnabled) {
            page.showToast("您的应用目前不能使用客户Api");
            return;
        }
        if (CommonUtils.isEmpty(data)) {
            // Passes true, unlike the false passed by PageLoadRunnable.
            page.loadPage(true);
        } else {
            page.openUrl(data);
        }
    }
}
