/*
 * Broadcast receiver that refreshes the history page whenever a "FaceDetector.Result.Action"
 * broadcast arrives and ignores every other action.
 */
package com.sellario.faceauth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HistoryResultReceiver extends BroadcastReceiver {
    final HistoryPage page;

    HistoryResultReceiver(HistoryPage page) {
        this.page = page;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Calling equals on the literal means a null action does not throw.
        if("FaceDetector.Result.Action".equals(action)) {
            page.refresh();
        }
    }
}
