package com.sellario.faceauth;

/** What an upload reports, as DownloadHandler dispatches it. */
interface DownloadListener2 {
    void onError(String message);

    void onProgress(String message, int value);

    void onSuccess(String result);

    void onBytesReceived(long num);
}
