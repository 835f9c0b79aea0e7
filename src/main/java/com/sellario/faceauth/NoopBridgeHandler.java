/*
 * JavaScript bridge handler that accepts a message, does nothing with it and sends no response to
 * the callback.
 */
package com.sellario.faceauth;

import com.sellario.cloud.bridge.WebViewJavascriptBridge;

/**
 * NoopBridgeHandler 空处理器
 */
class NoopBridgeHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage host;

    NoopBridgeHandler(WebViewPage host) {
        this.host = host;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
    }
}
