/*
 * Called once for each stream write, so calls can come often.
 */
package com.sellario.faceauth;

/** Told the number of body bytes written so far. */
interface ProgressListener {
    void onProgress(long num);
}
