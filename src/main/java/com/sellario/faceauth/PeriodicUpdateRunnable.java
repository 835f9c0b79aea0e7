/*
 * Passes the recorder's current amplitude to host.updateAmplitude, then schedules
 * host.amplitudeTask on host.handler for the next sample.
 */
package com.sellario.faceauth;

class PeriodicUpdateRunnable implements Runnable {
    final PanelHost host;

    PeriodicUpdateRunnable(PanelHost panelHost) {
        this.host = panelHost;
    }

    @Override
    public void run() {
        // Polls the recorder every 300 ms and reschedules itself.
        this.host.updateAmplitude(this.host.recorder.getAmplitude());
        this.host.handler.postDelayed(this.host.amplitudeTask, 300);
    }
}
