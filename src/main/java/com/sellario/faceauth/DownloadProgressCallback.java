/*
 * Listener for one download. onFinish marks the end of completed and cancelled runs, but not of
 * failed ones.
 */
package com.sellario.faceauth;

/**
 * 文件下载监听：FileDownloadTask 的消息由 DownloadProgressHandler 转发到这里
 */
public interface DownloadProgressCallback {
    void onStart();

    void onTotalSize(long total);

    void onDownloadStart(String fileName);

    void onFinish();

    void onProgress(long current);

    void onComplete(String path);

    void onError(String message);
}
