/*
 * Receives either the name and size of a file about to be downloaded, or a message text when the
 * query fails.
 */
package com.sellario.faceauth;

/**
 * 下载前查询文件信息的监听（DownloadTask 的结果）
 */
public interface FileDownloadListener {
    void showMessage(String message);

    void onDownloadRequest(String fileName, long length);
}
