/*
 * Positive button of FileDownloadHandler's dialog: starts the download again through the owner
 * page, reusing the handler's url and directory with the given file name.
 */
package com.sellario.faceauth;

import android.content.DialogInterface;

class RedownloadClickListener implements DialogInterface.OnClickListener {

    final FileDownloadHandler parent;
    final String fileName;

    RedownloadClickListener(FileDownloadHandler parent, String fileName) {
        this.parent = parent;
        this.fileName = fileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.owner.downloadFile(parent.url, parent.directory, fileName);
    }
}
