/*
 * Static helpers that decode bytes into bitmaps, scale bitmaps, encode them as JPEG Base64 text,
 * and shrink an image file for upload.
 */
package com.sellario.faceauth;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具：字节与位图互转、缩放
 */
public class BitmapUtil {

    /** 没有数据或无法解码时返回 null */
    public static Bitmap bytesToBitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // filter true smooths the result; the aspect ratio follows width and height exactly as
        // given.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** JPEG 压缩后的 Base64 文本 */
    public static String bitmapToBase64(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // NO_WRAP keeps the Base64 text on a single line.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Shrinks the image at from to at most 1280 px a side and saves it as JPEG at to (for uploads). */
    public static void compressImage(String from, String to) throws java.io.IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(from, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits. A 5000 px side needs size 4, giving
        // 5000/4 = 1250 px.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        // The second pass decodes the pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        java.io.FileOutputStream out = new java.io.FileOutputStream(to);
        try {
            BitmapFactory.decodeFile(from, options).compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            // The stream is closed even when decoding or compressing throws.
            out.close();
        }
    }
}
