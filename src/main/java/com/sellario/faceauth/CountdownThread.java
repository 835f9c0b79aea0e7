/*
 * Recording countdown thread: about once a second it posts the host a message carrying a
 * remaining-seconds text, then posts event -12 and exits once whole elapsed seconds reach
 * maxRecordSeconds.
 */
package com.sellario.faceauth;

import android.os.Message;

class CountdownThread extends Thread {
    boolean cancelled;
    final PanelHost host;

    CountdownThread(PanelHost panelHost) {
        this.host = panelHost;
    }

    /**
     * The interrupt cuts a running sleep short, and the swallowed exception lets the loop re-check
     * cancelled.
     */
    public void cancel() {
        this.cancelled = true;
        interrupt();
    }

    @Override
    public void run() {
        while (!this.cancelled) {
            // Integer division truncates: 7.9 s elapsed gives 7, so with 60 seconds allowed the
            // text reads 53.
            int elapsed = (int) ((System.currentTimeMillis() - this.host.recordStartTime) / 1000);
            String remaining = "还能再说" + (this.host.maxRecordSeconds - elapsed) + "秒";
            Message message = new Message();
            message.what = -10;
            message.obj = remaining;
            this.host.postMessage(message);
            if (elapsed >= this.host.maxRecordSeconds) {
                // Time limit reached.
                this.host.postEvent(-12);
                return;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
    }
}
