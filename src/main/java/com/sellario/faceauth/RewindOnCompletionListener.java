/*
 * Completion callback for the scan activity's media player; it resets the playback position rather
 * than releasing the player, and never reads the held activity.
 */
package com.sellario.faceauth;

import android.media.MediaPlayer;

import com.sellario.cloud.activity.ZxingCaptureActivity;

/**
 * 播放器播放完回调
 */
public class RewindOnCompletionListener implements MediaPlayer.OnCompletionListener {
    final ZxingCaptureActivity activity;
    public RewindOnCompletionListener(ZxingCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // 播放完成后回到开头，以便再次播放
        mediaPlayer.seekTo(0);
    }
}
