/*
 * Bridge handler that stores the JS callback on the page when custom APIs are enabled; otherwise
 * it only shows a toast.
 */
package com.sellario.faceauth;

import com.sellario.cloud.bridge.WebViewJavascriptBridge;

/**
 * backActionHandler：下一次按返回键时不返回，而是回调一次 JS（页面切换时清除）
 */
class BackActionHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    BackActionHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        if (!page.customApiEnabled) {
            page.showToast("您的应用目前不能使用客户Api");
            return;
        }
        // Only the latest callback is kept, so a second call replaces the first.
        page.backCallback = callback;
    }
}
