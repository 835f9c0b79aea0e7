/*
 * Download listener bound to one url and target directory. When a file name is announced, it
 * either starts the download through the owner page or first asks the user what to do. The
 * dialog's button listeners receive this handler and read its owner, directory and url from it.
 */
package com.sellario.faceauth;

import android.app.AlertDialog;

import java.io.File;

class FileDownloadHandler implements FileDownloadListener {

    final WebViewPage owner;
    final String directory;
    final String url;

    FileDownloadHandler(WebViewPage owner, String directory, String url) {
        this.owner = owner;
        this.directory = directory;
        this.url = url;
    }

    @Override
    public void showMessage(String message) {
        owner.showToast(message);
    }

    @Override
    public void onDownloadRequest(final String fileName, long length) {
        File file = new File(directory, fileName);
        // An existing file opens a dialog offering download again, open, or cancel; cancel has no
        // listener, so it only dismisses the dialog.
        if (file.exists()) {
            new AlertDialog.Builder(owner.activity)
                    .setTitle("文件下载")
                    .setMessage(fileName + "已经存在，是否重新下载?")
                    .setPositiveButton("重新下载", new RedownloadClickListener(this, fileName))
                    .setNeutralButton("直接打开", new OpenFileClickListener(this, fileName))
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            // A file that is not already there is downloaded straight away, with no prompt.
            owner.downloadFile(url, directory, fileName);
        }
    }
}
