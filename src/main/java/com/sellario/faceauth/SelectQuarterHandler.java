/*
 * Bridge handler that passes the request data and callback straight to the page's quarter picker,
 * without checking the custom API flag.
 */
package com.sellario.faceauth;

import com.sellario.cloud.bridge.WebViewJavascriptBridge;

class SelectQuarterHandler implements WebViewJavascriptBridge.WVJBHandler {

    final WebViewPage owner;

    SelectQuarterHandler(WebViewPage owner) {
        this.owner = owner;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
        owner.showQuarterPicker(data, jsCallback);
    }
}
