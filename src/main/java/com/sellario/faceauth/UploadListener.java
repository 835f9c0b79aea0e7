/*
 * Four callbacks: an error, labelled progress, the final result and a received byte count.
 */
package com.sellario.faceauth;

/** What an upload reports, as UploadHandler dispatches it. */
interface UploadListener {
    void onError(String message);

    void onProgress(String message, int value);

    void onSuccess(String result);

    void onBytesReceived(long num);
}
