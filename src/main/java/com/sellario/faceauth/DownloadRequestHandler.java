/*
 * Turns messages from a pre-download query into listener calls on the Looper thread where it was
 * created. Codes other than 203 and -110 are ignored.
 */
package com.sellario.faceauth;

import android.os.Handler;
import android.os.Message;

/**
 * Maps DownloadTask's codes onto a FileDownloadListener: 203 name and size, -110 error.
 */
class DownloadRequestHandler extends Handler {
    final FileDownloadListener listener;

    DownloadRequestHandler(FileDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 203) {
            // Both values come from the Bundle, and a missing totalSize reads as 0.
            listener.onDownloadRequest(msg.getData().getString("originalFileName"), msg.getData().getLong("totalSize"));
        } else if (msg.what == -110) {
            listener.showMessage(msg.getData().getString("errorMessage"));
        }
    }
}
