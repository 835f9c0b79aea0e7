/*
 * Bridge handler that, when custom APIs are enabled, passes data and callback to the page's ignore
 * method. Otherwise it shows a toast and leaves the callback unanswered.
 */
package com.sellario.faceauth;

import com.sellario.cloud.bridge.WebViewJavascriptBridge;

/**
 * showUserInfoHandler：交给 WebViewPage.ignore（未启用）
 */
class ShowUserInfoHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    ShowUserInfoHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        if (!page.customApiEnabled) {
            page.showToast("您的应用目前不能使用客户Api");
            return;
        }
        page.ignore(data, callback);
    }
}
