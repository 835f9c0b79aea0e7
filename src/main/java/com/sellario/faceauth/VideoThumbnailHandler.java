/*
 * Bridge handler that takes a JSON request with videoPath and a base64 flag, and answers with the
 * thumbnail path from WebViewPage.getVideoThumb. It is gated on customApiEnabled and only shows a
 * toast when that flag is off. Any exception, including a missing key, yields a -1 reply when a
 * callback exists.
 */
package com.sellario.faceauth;

import android.util.Base64;

import com.google.gson.Gson;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import java.util.Hashtable;

import org.json.JSONObject;

class VideoThumbnailHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    VideoThumbnailHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        if (!this.page.customApiEnabled) {
            this.page.showToast("您的应用目前不能使用客户Api");
            return;
        }
        try {
            JSONObject request = new JSONObject(data);
            String videoPath = request.getString("videoPath");
            String thumb = this.page.getVideoThumb(videoPath);
            // getBoolean accepts a boolean or the strings "true" and "false". It throws when the
            // key is missing, which sends the request to the -1 reply.
            boolean base64 = request.getBoolean("base64");
            if (callback != null) {
                Hashtable response = new Hashtable();
                response.put("result", 0);
                response.put("thumb", thumb);
                // When base64 is true, the reply also carries the Base64 of the thumbnail file and
                // echoes videoPath. When it is false, the reply holds only result and thumb.
                if (base64) {
                    byte[] thumbBytes = FileUtil.readBytes(thumb);
                    String encoded = Base64.encodeToString(thumbBytes, Base64.DEFAULT);
                    response.put("base64", encoded);
                    response.put("videoPath", request.getString("videoPath"));
                }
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
