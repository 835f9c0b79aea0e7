/*
 * Bridge handler that hands the callback to the page's showVoicePanel without the custom API
 * check. The request data is not used.
 */
package com.sellario.faceauth;

import com.sellario.cloud.bridge.WebViewJavascriptBridge;

/** startRecordHandler: opens the voice panel; the recording is the reply. */
class StartRecordHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    StartRecordHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        page.showVoicePanel(callback);
    }
}
