/*
 * Scan entry screen. It starts CommonScanActivity for a result with a copy of its own intent, so
 * any extras and data pass through unchanged. A successful result plays the default notification
 * sound and opens a result screen chosen by the returned format, with all result extras copied.
 * The sound player is created once and released in onDestroy.
 */
package com.sellario.cloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import com.liang.scancode.CommonScanActivity;
import com.sellario.faceauth.RewindOnCompletionListener;
import com.sellario.faceauth.ScanCloseClickListener;
import com.xxd.cloud.xjsocial.R;

/**
 * 扫描条码：识别交给 CommonScanActivity（图片在 extra "image_path" 或 Intent 的 data 中），
 * 识别成功后响一声，EAN 商品码打开 EanScanResultActivity，其他打开 CodeScanResultActivity
 */
public class ZxingCaptureActivity extends Activity {
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxing_capture);
        ((TextView) findViewById(R.id.titleText)).setText("扫一扫");
        findViewById(R.id.progressBar).setVisibility(android.view.View.GONE);
        findViewById(R.id.backButton).setOnClickListener(new ScanCloseClickListener(this));
        // create returns null when the sound cannot be prepared, so every use below checks for
        // null.
        mediaPlayer = MediaPlayer.create(this, Settings.System.DEFAULT_NOTIFICATION_URI);
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new RewindOnCompletionListener(this));
        }
        Intent scan = new Intent(getIntent());
        scan.setClass(this, CommonScanActivity.class);
        startActivityForResult(scan, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, or one with no data, does nothing and leaves this screen open.
        if (resultCode == RESULT_OK && data != null) {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
            String format = data.getStringExtra("format");
            // A format starting with EAN goes to the product lookup; a null or any other format
            // goes to the plain text result.
            Class result = format != null && format.startsWith("EAN") ? EanScanResultActivity.class : CodeScanResultActivity.class;
            startActivity(new Intent(this, result).putExtras(data));
        }
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
