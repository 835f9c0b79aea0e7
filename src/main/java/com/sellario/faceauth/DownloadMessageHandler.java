/*
 * Forwards messages posted to this handler to an AuthCallback, reading the Bundle keys that match
 * each message code.
 */
package com.sellario.faceauth;

import android.os.Handler;
import android.os.Message;

class DownloadMessageHandler extends Handler {
    final HttpRequester downloader;
    final AuthCallback listener;

    DownloadMessageHandler(HttpRequester downloader, AuthCallback listener) {
        this.downloader = downloader;
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes -110, 201 and 200 map to onError, onProgress and onSuccess; any other code is
        // dropped, and anything the listener throws is swallowed.
        try {
            if (msg.what == -110) {
                String errorMessage = msg.getData().getString("errorMessage");
                listener.onError(errorMessage);
            } else if (msg.what == 201) {
                String customMessage = msg.getData().getString("message");
                int percent = msg.getData().getInt("value");
                listener.onProgress(customMessage, percent);
            } else if (msg.what == 200) {
                String result = msg.getData().getString("result");
                listener.onSuccess(result);
            }
        } catch (Error ignored) {
        } catch (Exception ignored) {
        }

    }
}
