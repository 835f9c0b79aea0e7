package com.sellario.faceauth;

import com.sellario.cloud.bridge.WebViewJavascriptBridge;

class BridgeHandlerJ implements WebViewJavascriptBridge.WVJBHandler {

    final WebViewPage owner;

    BridgeHandlerJ(WebViewPage owner) {
        this.owner = owner;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
        owner.shareToWxSession(data, jsCallback);
    }
}
