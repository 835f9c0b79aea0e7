/*
 * Tracks an upload for the page. It shows a progress dialog with the percentage as bytes arrive
 * and relays the server reply to the page's uploadCallback. On failure it sends a result -1 JSON
 * with the selected image count instead. Both outcomes dismiss the dialog.
 */
package com.sellario.faceauth;

import com.google.gson.Gson;

import java.util.Hashtable;

class FaceUploadCallback implements UploadListener {

    final WebViewPage owner;
    /**
     * Expected upload size in bytes, used as the denominator of the percentage.
     */
    final long totalSize;

    FaceUploadCallback(WebViewPage owner, long totalSize) {
        this.owner = owner;
        this.totalSize = totalSize;
    }

    @Override
    public void onBytesReceived(long byteCount) {
        // Float division avoids truncation to 0; 512 of 2048 bytes gives 0.25 * 100 = 25%.
        int percent = (int) ((byteCount / (float) totalSize) * 100);
        // show is called on every update with the new text.
        ProgressDialogManager.getInstance().show(owner.activity, "正在上传图片:" + percent + "%");
    }

    @Override
    public void onSuccess(String response) {
        try {
            owner.uploadCallback.callback(response);
        } catch (Exception ex) {
            Hashtable responseTable = new Hashtable();
            responseTable.put("result", -1);
            responseTable.put("imageCount", owner.selectedImages.size());
            responseTable.put("message", "上传图片失败");

            Gson gson = new Gson();
            String strResponse = gson.toJson(responseTable);
            owner.uploadCallback.callback(strResponse);

            owner.showToast("上传图片失败");
        } finally {
            ProgressDialogManager.getInstance().dismiss(owner.activity);
            // The selection is cleared after both success paths; onError leaves it as it is.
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
        // imageCount reports how many images were selected for this upload.
        responseTable.put("imageCount", owner.selectedImages.size());
        responseTable.put("message", "上传图片失败");

        Gson gson = new Gson();
        String strResponse = gson.toJson(responseTable);
        owner.uploadCallback.callback(strResponse);
        owner.showToast("上传图片失败");

        ProgressDialogManager.getInstance().dismiss(owner.activity);
    }
}
