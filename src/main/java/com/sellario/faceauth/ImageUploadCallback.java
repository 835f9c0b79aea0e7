/*
 * Listener for one image upload started by the page. While bytes go out, it shows a percentage in
 * the shared loading dialog. The server response goes to the script's callback unchanged, and any
 * failure sends a JSON error instead that carries the number of selected images. Whatever the
 * outcome, the temporary image files are deleted and the loading dialog is closed.
 */
package com.sellario.faceauth;

import com.google.gson.Gson;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import java.util.ArrayList;
import java.util.Hashtable;

class ImageUploadCallback implements UploadListener {

    final WebViewPage owner;
    final WebViewJavascriptBridge.WVJBResponseCallback callback;
    final ArrayList images;
    /**
     * Expected size of the upload body in bytes, used as the denominator for the percentage.
     */
    final long totalSize;

    ImageUploadCallback(WebViewPage owner, WebViewJavascriptBridge.WVJBResponseCallback callback,
            ArrayList images, long totalSize) {
        this.owner = owner;
        this.callback = callback;
        this.images = images;
        this.totalSize = totalSize;
    }

    @Override
    public void onBytesReceived(long byteCount) {
        // Dividing by a float avoids integer division: 512000 of 2048000 bytes gives 0.25, shown
        // as 25%. The cast truncates, so 99.9% shows as 99.
        int percent = (int) ((byteCount / (float) totalSize) * 100);
        ProgressDialogManager.getInstance().show(owner.activity, "正在上传图片:" + percent + "%");
    }

    @Override
    public void onSuccess(String response) {
        try {
            // If the callback throws, the catch replies through the same callback with a failure
            // object instead.
            callback.callback(response);
        } catch (Exception ex) {
            Hashtable responseTable = new Hashtable();
            responseTable.put("result", -1);
            responseTable.put("imageCount", owner.selectedImages.size());
            responseTable.put("message", "上传图片失败");

            Gson gson = new Gson();
            String strResponse = gson.toJson(responseTable);
            callback.callback(strResponse);

            owner.showToast("上传图片失败");
        } finally {
            // finally runs on both paths, so cleanup happens whether the reply succeeded or not.
            owner.deleteFiles(images);
            ProgressDialogManager.getInstance().dismiss(owner.activity);
            owner.selectedImages.clear();
        }
    }

    @Override
    public void onProgress(String message, int type) {
    }

    @Override
    public void onError(String error) {
        Hashtable responseTable = new Hashtable();
        responseTable.put("result", -1);
        // imageCount reflects the page's selection at the moment of the error.
        responseTable.put("imageCount", owner.selectedImages.size());
        responseTable.put("message", "上传图片失败");

        Gson gson = new Gson();
        String strResponse = gson.toJson(responseTable);
        callback.callback(strResponse);
        owner.showToast("上传图片失败");

        ProgressDialogManager.getInstance().dismiss(owner.activity);
        owner.deleteFiles(images);
    }
}
