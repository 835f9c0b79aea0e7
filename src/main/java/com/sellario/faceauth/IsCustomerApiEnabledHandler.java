/*
 * Bridge handler that answers a script query with the owner page's customApiEnabled flag as the
 * string "true" or "false", ignoring the incoming data.
 */
package com.sellario.faceauth;

import com.sellario.cloud.bridge.WebViewJavascriptBridge;

class IsCustomerApiEnabledHandler implements WebViewJavascriptBridge.WVJBHandler {

    final WebViewPage owner;

    IsCustomerApiEnabledHandler(WebViewPage owner) {
        this.owner = owner;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
        jsCallback.callback(owner.customApiEnabled ? "true" : "false");
    }
}
