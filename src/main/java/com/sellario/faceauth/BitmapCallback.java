/*
 * Callback that receives a loaded image together with the url it came from.
 */
package com.sellario.faceauth;

import android.graphics.Bitmap;

/**
 * ConfigLoader.loadImage 的结果：图片（失败时为 null）和它的网址
 */
public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap, String url);
}
