// Stand-in for the liang scancode module's CommonScanActivity. Its camera is a device, so it decodes an image
// with ZXing instead: the file named by the extra "image_path", else the Intent's data Uri.
package com.liang.scancode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Extras in: "image_path" (String) or the data Uri; "ScanMode" 0x100 bar codes, 0x200 QR codes, 0x300 both
 * (default). On success it broadcasts {@link #ACTION_SCAN_RESULT} with "qr_result" and "format" (the ZXing format
 * name) inside this app, sets RESULT_OK with the same extras and finishes; otherwise RESULT_CANCELED.
 */
public class CommonScanActivity extends Activity {
    public static final String ACTION_SCAN_RESULT = "Code.Scan.Result.Action";
    public static final String EXTRA_IMAGE_PATH = "image_path";
    private static final int MAX_SIDE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent in = getIntent();
        new Thread(() -> {
            final Result result = decode(in);
            runOnUiThread(() -> done(result));
        }).start();
    }

    private void done(Result result) {
        if (result == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent out = new Intent(ACTION_SCAN_RESULT);
            out.setPackage(getPackageName());
            out.putExtra("qr_result", result.getText());
            out.putExtra("format", result.getBarcodeFormat().toString());
            sendBroadcast(out);
            setResult(RESULT_OK, out);
        }
        finish();
    }

    private Result decode(Intent in) {
        Bitmap bitmap = null;
        try {
            bitmap = load(in);
            if (bitmap == null) return null;
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats(in.getIntExtra("ScanMode", 0x300)));
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
        } catch (Exception e) { // NotFoundException, unreadable image
            return null;
        } finally {
            if (bitmap != null) bitmap.recycle();
        }
    }

    private Bitmap load(Intent in) throws Exception {
        String path = in.getStringExtra(EXTRA_IMAGE_PATH);
        Uri uri = in.getData();
        if (path == null && uri == null) return null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream s = open(path, uri)) {
            BitmapFactory.decodeStream(s, null, o);
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) o.inSampleSize *= 2;
        try (InputStream s = open(path, uri)) {
            return BitmapFactory.decodeStream(s, null, o);
        }
    }

    private InputStream open(String path, Uri uri) throws Exception {
        return path != null ? new FileInputStream(path) : getContentResolver().openInputStream(uri);
    }

    private static EnumSet<BarcodeFormat> formats(int mode) {
        EnumSet<BarcodeFormat> bar = EnumSet.of(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                BarcodeFormat.CODABAR, BarcodeFormat.ITF);
        EnumSet<BarcodeFormat> qr = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX);
        if (mode == 0x100) return bar;
        if (mode == 0x200) return qr;
        bar.addAll(qr);
        return bar;
    }
}
