/*
 * Records microphone audio into an AMR narrow-band file. start configures and begins one
 * MediaRecorder, getAmplitude polls its peak level, and stop ends and releases that same recorder.
 */
package com.sellario.faceauth;

import android.media.MediaRecorder;

import java.io.IOException;

/** Records the microphone into an AMR file. */
class VoiceRecorder {
    private final MediaRecorder recorder = new MediaRecorder();

    /**
     * MediaRecorder needs this order: source, format, encoder, file, prepare, then start.
     */
    void start(String path) throws IOException {
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(path);
        recorder.prepare();
        recorder.start();
    }

    int getAmplitude() {
        return recorder.getMaxAmplitude();
    }

    void stop() {
        try {
            recorder.stop();
        } finally {
            recorder.release();
        }
    }
}
