/*
 * Bridge handler that forwards the request data and callback unchanged to the page's item-data
 * picker, without checking the custom API flag.
 */
package com.sellario.faceauth;

import com.sellario.cloud.bridge.WebViewJavascriptBridge;

class SelectItemDataHandler implements WebViewJavascriptBridge.WVJBHandler {

    final WebViewPage owner;

    SelectItemDataHandler(WebViewPage owner) {
        this.owner = owner;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
        owner.showItemDataPicker(data, jsCallback);
    }
}
