/*
 * Callback contract for reporting start, progress and indexed progress updates.
 */
package com.sellario.faceauth;

public interface ProgressListener2 {
    void onStart();

    void onProgress(int progress);

    void onProgressUpdate(int index, float mul);
}
