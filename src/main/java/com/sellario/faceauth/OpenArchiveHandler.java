/*
 * Bridge handler that passes the raw data and callback to the page's native window opener, or only
 * shows a toast when custom APIs are disabled.
 */
package com.sellario.faceauth;

import com.sellario.cloud.bridge.WebViewJavascriptBridge;

class OpenArchiveHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    OpenArchiveHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        if (!this.page.customApiEnabled) {
            this.page.showToast("您的应用目前不能使用客户Api");
            return;
        }
        this.page.openNativeWindow(data, callback);
    }
}
