/*
 * Confirm action of ChangePasswordView's session-expired dialog. It clears and saves the stored
 * phone number, token and password, so LoginView shows its form instead of skipping to the main
 * screen. It then starts the login activity through MyApplication and finishes the change-password
 * activity.
 */
package com.sellario.faceauth;

import android.content.DialogInterface;
import android.content.Intent;

import com.sellario.b2c.vbasket.MyApplication;
import com.xxd.cloud.xjsocial.LoginActivity;

class SessionExpiredListener implements DialogInterface.OnClickListener {
    final ChangePasswordView changePasswordView;

    SessionExpiredListener(ChangePasswordView changePasswordView)
    {
        this.changePasswordView = changePasswordView;
    }
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.changePasswordView.activity,
                LoginActivity.class);
        AppConfig.phoneNumber = "";
        AppConfig.accessToken = "";
        AppConfig.password = "";
        AppConfig.save(this.changePasswordView.activity);
        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started through MyApplication
        // rather than through an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
        this.changePasswordView.activity.finish();
    }
}
