/*
 * Checked exception carrying only a message, for a download stopped by cancelling.
 */
package com.sellario.faceauth;

/**
 * 下载任务被取消
 */
class DownloadCancelledException extends Exception {
    DownloadCancelledException(String message) {
        super(message);
    }
}
