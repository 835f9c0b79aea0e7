/*
 * Dialog button handler that only cancels the dialog it was clicked in; onClick never reads the
 * held activity.
 */
package com.sellario.faceauth;

import android.content.DialogInterface;

import com.sellario.cloud.activity.AppConfigActivity;

/**
 * CancelClickListener 取消
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    final AppConfigActivity activity;
    public CancelClickListener(AppConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
