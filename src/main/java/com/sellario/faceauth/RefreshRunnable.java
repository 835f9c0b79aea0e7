/*
 * Runnable that calls the host's refresh() whenever it is run.
 */
package com.sellario.faceauth;

class RefreshRunnable implements Runnable {
    final PanelHost host;

    RefreshRunnable(PanelHost panelHost) {
        this.host = panelHost;
    }

    @Override
    public void run() {
        this.host.refresh();
    }
}
