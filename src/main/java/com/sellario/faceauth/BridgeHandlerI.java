package com.sellario.faceauth;

import com.sellario.cloud.bridge.WebViewJavascriptBridge;

class BridgeHandlerI implements WebViewJavascriptBridge.WVJBHandler {

    final WebViewPage owner;

    BridgeHandlerI(WebViewPage owner) {
        this.owner = owner;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
        owner.shareTextLink(data, jsCallback);
    }
}
