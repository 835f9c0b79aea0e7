/*
 * Swaps the tip view for the control view by hiding tipView and showing controlView, unless the
 * host's recording flag is set when it runs.
 */
package com.sellario.faceauth;

import android.view.View;

class ToggleViewsRunnable implements Runnable {
    final PanelHost host;

    ToggleViewsRunnable(PanelHost panelHost) {
        this.host = panelHost;
    }

    @Override
    public void run() {
        // Does nothing while recording.
        if (!this.host.recording) {
            this.host.tipView.setVisibility(View.GONE);
            this.host.controlView.setVisibility(View.VISIBLE);
        }
    }
}
