/*
 * Click handler that finishes the capture activity it was built with, closing the scan screen from
 * whichever view was clicked.
 */
package com.sellario.faceauth;

import android.view.View;

import com.sellario.cloud.activity.ZxingCaptureActivity;

/**
 * 关闭扫描窗口
 */
public class ScanCloseClickListener implements View.OnClickListener {
    final ZxingCaptureActivity activity;
    public ScanCloseClickListener(ZxingCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
