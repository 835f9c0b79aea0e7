/*
 * Ends the recording UI: hides recordingView, clears the host's recording flag, then calls
 * resetRecordState.
 */
package com.sellario.faceauth;

import android.view.View;

class ResetStateRunnable implements Runnable {
    final PanelHost host;

    ResetStateRunnable(PanelHost panelHost) {
        this.host = panelHost;
    }

    @Override
    public void run() {
        this.host.recordingView.setVisibility(View.GONE);
        this.host.recording = false;
        this.host.resetRecordState();
    }
}
