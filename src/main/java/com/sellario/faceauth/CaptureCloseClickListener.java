/*
 * Click handler that closes the code scan result screen by finishing its activity, whichever view
 * was clicked.
 */
package com.sellario.faceauth;

import android.view.View;

import com.sellario.cloud.activity.CodeScanResultActivity;

/**
 * 关闭扫描结果
 */
public class CaptureCloseClickListener implements View.OnClickListener {
    final CodeScanResultActivity activity;
    public CaptureCloseClickListener(CodeScanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
