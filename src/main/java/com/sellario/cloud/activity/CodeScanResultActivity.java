/*
 * Shows the decoded scan text from the qr_result extra on a titled screen whose back button uses
 * CaptureCloseClickListener. The layout's progress bar is hidden because nothing loads here. A
 * missing extra leaves the text empty.
 */
package com.sellario.cloud.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellario.faceauth.CaptureCloseClickListener;
import com.xxd.cloud.xjsocial.R;

/**
 * 显示扫描到的内容（extra "qr_result"）
 */
public class CodeScanResultActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.code_scan_result);
        ((TextView) findViewById(R.id.titleText)).setText("扫描结果");
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        findViewById(R.id.backButton).setOnClickListener(new CaptureCloseClickListener(this));
        ((TextView) findViewById(R.id.resultText)).setText(getIntent().getStringExtra("qr_result"));
    }
}
