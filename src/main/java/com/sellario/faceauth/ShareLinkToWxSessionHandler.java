/*
 * Bridge handler that forwards data and callback to the page's shareToWxTimeline, not to
 * shareToWxSession. It makes no custom API check.
 */
package com.sellario.faceauth;

import com.sellario.cloud.bridge.WebViewJavascriptBridge;

class ShareLinkToWxSessionHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    ShareLinkToWxSessionHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        this.page.shareToWxTimeline(data, callback);
    }
}
