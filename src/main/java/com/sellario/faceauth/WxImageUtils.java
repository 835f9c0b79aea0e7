/*
 * Encodes a bitmap as lossless PNG bytes for a share thumbnail and can recycle the bitmap
 * afterwards.
 */
package com.sellario.faceauth;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享缩略图：Bitmap 转 PNG 字节
 */
public class WxImageUtils {
    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycling comes after compress, once the pixels have already been read.
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
