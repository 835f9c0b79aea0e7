/*
 * Click handler that finishes the barcode result activity it was built with, whichever view was
 * clicked.
 */
package com.sellario.faceauth;

import android.view.View;

import com.sellario.cloud.activity.EanScanResultActivity;

public class EanCloseClickListener implements View.OnClickListener {
    final EanScanResultActivity activity;
    public EanCloseClickListener(EanScanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
