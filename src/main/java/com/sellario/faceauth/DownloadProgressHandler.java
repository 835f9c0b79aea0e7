/*
 * Dispatches each message code to one listener method, reading values from the message Bundle
 * under fixed keys. Unknown codes are ignored.
 */
package com.sellario.faceauth;

import android.os.Handler;
import android.os.Message;

/**
 * Maps FileDownloadTask's codes onto a DownloadProgressCallback: 203 start, 204 size,
 * 206 file name, 202 bytes, 200 done, -110 error, 205 cancelled.
 */
class DownloadProgressHandler extends Handler {
    final DownloadProgressCallback listener;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so the listener
     * runs on that thread.
     */
    DownloadProgressHandler(DownloadProgressCallback listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 203) {
            listener.onStart();
        } else if (msg.what == 204) {
            listener.onTotalSize(msg.getData().getLong("totalSize"));
        } else if (msg.what == 206) {
            listener.onDownloadStart(msg.getData().getString("fileName"));
        } else if (msg.what == 202) {
            listener.onProgress(msg.getData().getLong("num"));
        } else if (msg.what == 200) {
            // onFinish comes before onComplete, so the listener sees progress end before it gets
            // the result path.
            listener.onFinish();
            listener.onComplete(msg.getData().getString("result"));
        } else if (msg.what == -110) {
            // An error does not call onFinish; only success and cancel do.
            listener.onError(msg.getData().getString("errorMessage"));
        } else if (msg.what == 205) {
            listener.onFinish();
        }
    }
}
