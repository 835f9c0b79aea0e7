/*
 * Bridge handler that forwards the request data and callback to the page's shareTextLink, without
 * checking the custom API flag.
 */
package com.sellario.faceauth;

import com.sellario.cloud.bridge.WebViewJavascriptBridge;

class ShareLinkToOtherHandler implements WebViewJavascriptBridge.WVJBHandler {

    final WebViewPage owner;

    ShareLinkToOtherHandler(WebViewPage owner) {
        this.owner = owner;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
        owner.shareTextLink(data, jsCallback);
    }
}
