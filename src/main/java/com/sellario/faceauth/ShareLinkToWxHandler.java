/*
 * Bridge handler that forwards the request data and callback to the page's shareToWxSession,
 * without checking the custom API flag.
 */
package com.sellario.faceauth;

import com.sellario.cloud.bridge.WebViewJavascriptBridge;

class ShareLinkToWxHandler implements WebViewJavascriptBridge.WVJBHandler {

    final WebViewPage owner;

    ShareLinkToWxHandler(WebViewPage owner) {
        this.owner = owner;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
        owner.shareToWxSession(data, jsCallback);
    }
}
