/*
 * JavaScript bridge handler that writes incoming data to the verbose log under the ZwtJB tag and
 * never answers the callback.
 */
package com.sellario.faceauth;

import android.util.Log;

import com.sellario.cloud.bridge.WebViewJavascriptBridge;

/**
 * LogHandler 日志处理器
 */
class LogHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage host;

    LogHandler(WebViewPage host) {
        this.host = host;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
        Log.v("ZwtJB", data);
    }
}
