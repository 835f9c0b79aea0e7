package com.sellario.faceauth;

import android.media.MediaPlayer;

import com.sellario.cloud.bridge.WebViewJavascriptBridge;
import com.sellario.cloud.model.Voice;

import java.io.File;
import java.io.FileOutputStream;

/** playVoiceHandler: plays the last recorded voice (a paused one goes on from where it stopped). */
class PlayVoiceHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;
    private Voice playing;

    PlayVoiceHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        try {
            // Voices are compared by identity, so a new Voice object forces a rebuild even when
            // its bytes match the last one.
            if (page.player == null || playing != page.voice) {
                if (page.player != null) {
                    // The old player is released before it is replaced.
                    page.player.release();
                }
                playing = page.voice;
                // The bytes are written to the cache file play.amr because the player is given a
                // file path as its data source.
                File file = new File(AppConfig.cacheDir, "play.amr");
                FileOutputStream out = new FileOutputStream(file);
                out.write(page.voice.bytes);
                out.close();
                page.player = new MediaPlayer();
                page.player.setDataSource(file.getAbsolutePath());
                page.player.prepare();
            }
            page.player.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the player makes the next call build a new one. Any failure lands here,
            // including a null voice.
            page.player = null;
            if (callback != null) {
                callback.callback("{\"result\":\"-1\",\"message\":\"没有可播放的录音\"}");
            }
        }
    }
}
