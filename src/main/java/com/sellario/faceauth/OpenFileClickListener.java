/*
 * Neutral button of FileDownloadHandler's dialog: opens the existing file through FileUtil, using
 * the handler's directory string with the file name appended directly.
 */
package com.sellario.faceauth;

import android.content.DialogInterface;

class OpenFileClickListener implements DialogInterface.OnClickListener {

    final FileDownloadHandler parent;
    final String fileName;

    OpenFileClickListener(FileDownloadHandler parent, String fileName) {
        this.parent = parent;
        this.fileName = fileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FileUtil.openFile(parent.owner.activity, parent.directory + fileName);
    }
}
