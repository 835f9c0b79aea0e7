/*
 * Bridge handler that treats data as a local video path. It answers with the thumbnail path, the
 * thumbnail's bytes in Base64, the formatted file size, the duration and the path itself. The
 * thumbnail and duration come from WebViewPage, while the size and bytes come from FileUtil. With
 * customApiEnabled off it only shows a toast.
 */
package com.sellario.faceauth;

import android.util.Base64;

import com.google.gson.Gson;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import java.io.File;
import java.util.Hashtable;

class VideoInfoHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    VideoInfoHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        if (!this.page.customApiEnabled) {
            this.page.showToast("您的应用目前不能使用客户Api");
            return;
        }
        try {
            // getVideoThumb is called before the callback null check, so it runs even when no
            // reply will be sent.
            String thumb = this.page.getVideoThumb(data);
            if (callback != null) {
                Hashtable<String, Object> response = new Hashtable<>();
                response.put("result", 0);
                response.put("thumb", thumb);
                byte[] thumbBytes = FileUtil.readBytes(thumb);
                String encoded = Base64.encodeToString(thumbBytes, Base64.DEFAULT);
                response.put("base64", encoded);
                response.put("videoSize", FileUtil.formatFileSize(new File(data).length()));
                response.put("duration", this.page.getVideoDuration(data));
                response.put("videoPath", data);
                callback.callback(new Gson().toJson(response));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.callback("{\"result\":\"-1\",\"message\":\"您的应用目前不能使用客户Api\"}");
            }
        }
    }
}
