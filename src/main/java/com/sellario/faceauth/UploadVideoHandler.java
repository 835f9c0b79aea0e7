/*
 * Bridge handler that reads uploadAction and videoPath from the request JSON and passes them,
 * together with the callback, to WebViewPage.uploadVideo, which owns any reply after that. When
 * customApiEnabled is off, or the JSON is invalid or lacks either key, it replies with result -1
 * itself.
 */
package com.sellario.faceauth;

import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import org.json.JSONObject;

class UploadVideoHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    UploadVideoHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        if (!this.page.customApiEnabled) {
            // Every reply here is guarded by a null check, so callers may pass no callback.
            if (callback != null) {
                callback.callback("{\"result\":\"-1\",\"message\":\"您的应用目前不能使用客户Api\"}");
            }
        } else try {
            JSONObject request = new JSONObject(data);
            String uploadAction = request.getString("uploadAction");
            String videoPath = request.getString("videoPath");
            this.page.uploadVideo(uploadAction, videoPath, callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.callback("{\"result\":\"-1\",\"message\":\"您的应用目前不能使用客户Api\"}");
            }
        }
    }
}
