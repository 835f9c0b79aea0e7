/*
 * Confirm-button handler for the face detector's relogin dialog. It blanks the stored phone
 * number, access token and password, saves the config, opens the login screen and closes the
 * current activity.
 */
package com.sellario.faceauth;

import android.content.DialogInterface;
import android.content.Intent;

import com.sellario.b2c.vbasket.MyApplication;
import com.xxd.cloud.xjsocial.LoginActivity;

class ReloginClickListener implements DialogInterface.OnClickListener {
    final FaceDetectorView presenter;

    ReloginClickListener(FaceDetectorView presenter) {
         this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(presenter.activity, LoginActivity.class);
        AppConfig.phoneNumber = "";
        AppConfig.accessToken = "";
        AppConfig.password = "";
        // Saving before navigating means the cleared credentials are persisted before the login
        // screen opens.
        AppConfig.save(presenter.activity);
        // NEW_TASK is required because the activity is started from the application object rather
        // than an Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
        presenter.activity.finish();
    }
}
