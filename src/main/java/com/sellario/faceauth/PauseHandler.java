/*
 * Pauses the page's shared player only if it exists and is playing; it never replies and ignores
 * the callback.
 */
package com.sellario.faceauth;

import com.sellario.cloud.bridge.WebViewJavascriptBridge;

/** pauseHandler: pauses the voice being played. */
class PauseHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    PauseHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        if (page.player != null && page.player.isPlaying()) {
            page.player.pause();
        }
    }
}
