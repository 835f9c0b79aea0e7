/*
 * Dialog-only activity that asks whether to open the system APN settings. The positive button is
 * handled by this activity, which starts the settings screen and finishes. The negative button
 * uses CancelClickListener. Dismissing the dialog any other way reaches onCancel, which also
 * finishes, so no empty screen is left behind.
 */
package com.sellario.cloud.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.sellario.faceauth.CancelClickListener;

/**
 * APN 设置：确认后打开系统的 APN 设置，取消则关闭
 */
public class AppConfigActivity extends Activity implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle("APN设置")
                .setMessage("是否打开系统的APN设置？")
                .setPositiveButton("设置", this)
                .setNegativeButton("取消", new CancelClickListener(this))
                .setOnCancelListener(this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        startActivity(new Intent(Settings.ACTION_APN_SETTINGS));
        finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }
}
