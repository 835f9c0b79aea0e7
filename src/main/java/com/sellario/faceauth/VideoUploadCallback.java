/*
 * Upload listener for a video. It shows percentage progress in the shared progress dialog and, on
 * success or error, answers the bridge callback and closes the dialog.
 */
package com.sellario.faceauth;

import com.google.gson.Gson;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import java.util.Hashtable;

class VideoUploadCallback implements UploadListener {

    final WebViewPage owner;
    final WebViewJavascriptBridge.WVJBResponseCallback callback;
    final long totalSize;

    VideoUploadCallback(WebViewPage page, WebViewJavascriptBridge.WVJBResponseCallback cb, long size) {
        owner = page;
        callback = cb;
        totalSize = size;
    }

    @Override
    public void onBytesReceived(long fileSize) {
        // The percentage is received bytes over the size given at construction. For example,
        // 2,500,000 of 10,000,000 gives 25, and the dialog is re-shown with the new text.
        int p = (int) ((fileSize / (float) totalSize) * 100);
        ProgressDialogManager.getInstance().show(owner.activity, "正在上传视频:" + p + "%");
    }

    @Override
    public void onSuccess(String serviceId) {
        try {
            // The raw server reply goes to the script. Only if that call throws is a -1 failure
            // JSON sent through the same callback instead.
            callback.callback(serviceId);
        } catch (Exception ex) {
            Hashtable responseTable = new Hashtable();
            responseTable.put("result", -1);
            // imageCount reports the size of the page's current selected-image list, not anything
            // about the video.
            responseTable.put("imageCount", owner.selectedImages.size());
            responseTable.put("message", "上传视频失败");

            Gson gson = new Gson();
            String strResponse = gson.toJson(responseTable);
            callback.callback(strResponse);

            owner.showToast("上传视频失败");
        } finally {
            // finally closes the dialog whether or not either reply went through.
            ProgressDialogManager.getInstance().dismiss(owner.activity);
        }
    }

    @Override
    public void onProgress(String message, int type) {
    }

    @Override
    public void onError(String error) {
        Hashtable responseTable = new Hashtable();
        responseTable.put("result", -1);
        responseTable.put("imageCount", owner.selectedImages.size());
        responseTable.put("message", "上传视频失败");

        Gson gson = new Gson();
        String strResponse = gson.toJson(responseTable);
        // The failure reply has the same shape as the one in onSuccess, so the script gets one
        // format for both kinds of failure.
        callback.callback(strResponse);
        owner.showToast("上传视频失败");

        ProgressDialogManager.getInstance().dismiss(owner.activity);
    }
}
