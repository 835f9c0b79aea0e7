package com.sellario.faceauth;

import com.google.gson.Gson;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import java.util.Hashtable;

class VideoUploadListener implements DownloadListener2 {

    final WebViewPage owner;
    final WebViewJavascriptBridge.WVJBResponseCallback callback;
    final long totalSize;

    VideoUploadListener(WebViewPage page, WebViewJavascriptBridge.WVJBResponseCallback cb, long size) {
        owner = page;
        callback = cb;
        totalSize = size;
    }

    @Override
    public void onProgress(long fileSize) {
        int p = (int) ((fileSize / (float) totalSize) * 100);
        LoadingOverlay.getInstance().show(owner.activity, "正在上传视频:" + p + "%");
    }

    @Override
    public void onSuccess(String serviceId) {
        try {
            callback.callback(serviceId);
        } catch (Exception ex) {
            Hashtable responseTable = new Hashtable();
            responseTable.put("result", -1);
            responseTable.put("imageCount", owner.selectedImages.size());
            responseTable.put("message", "上传视频失败");

            Gson gson = new Gson();
            String strResponse = gson.toJson(responseTable);
            callback.callback(strResponse);

            owner.showToast("上传视频失败");
        } finally {
            LoadingOverlay.getInstance().dismiss(owner.activity);
        }
    }

    @Override
    public void onMessage(String message, int type) {
    }

    @Override
    public void onFailure(String error) {
        Hashtable responseTable = new Hashtable();
        responseTable.put("result", -1);
        responseTable.put("imageCount", owner.selectedImages.size());
        responseTable.put("message", "上传视频失败");

        Gson gson = new Gson();
        String strResponse = gson.toJson(responseTable);
        callback.callback(strResponse);
        owner.showToast("上传视频失败");

        LoadingOverlay.getInstance().dismiss(owner.activity);
    }
}
