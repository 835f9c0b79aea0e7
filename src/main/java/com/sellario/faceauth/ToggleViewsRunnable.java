package com.sellario.faceauth;

class ToggleViewsRunnable implements Runnable {
    final PanelHost host;

    ToggleViewsRunnable(PanelHost panelHost) {
        this.host = panelHost;
    }

    @Override
    public void run() {
        // Does nothing while recording. 8 is View.GONE and 0 is View.VISIBLE.
        if (!this.host.recording) {
            this.host.tipView.setVisibility(8);
            this.host.controlView.setVisibility(0);
        }
    }
}
