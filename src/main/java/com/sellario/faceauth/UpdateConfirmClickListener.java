/*
 * Confirm button of an update dialog: holds the download url and version supplied by
 * AppInfoCallback and, on click, passes both to the owner page's downloadUpdate.
 */
package com.sellario.faceauth;

import android.content.DialogInterface;

class UpdateConfirmClickListener implements DialogInterface.OnClickListener {

    final AppInfoCallback parent;
    final String downloadUrl;
    final String version;

    UpdateConfirmClickListener(AppInfoCallback parent, String downloadUrl, String version) {
        this.parent = parent;
        this.downloadUrl = downloadUrl;
        this.version = version;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.owner.downloadUpdate(downloadUrl, version);
    }
}
