/*
 * Logs the user out from a dialog button by blanking the saved token and credentials, then opening
 * login and closing the page's activity.
 */
package com.sellario.faceauth;

import android.content.DialogInterface;
import android.content.Intent;

import com.sellario.b2c.vbasket.MyApplication;
import com.xxd.cloud.xjsocial.LoginActivity;

/**
 * 清除登录信息并返回登录页面
 */
class RelogClickListener implements DialogInterface.OnClickListener {

    final VerifyPage page;
    RelogClickListener(VerifyPage page) {
        this.page = page;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(page.activity, LoginActivity.class);
        AppConfig.accessToken = "";
        AppConfig.phoneNumber = "";
        AppConfig.password = "";
        AppConfig.save(page.activity);
        // Android needs this flag when an activity is started from the application context instead
        // of an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
        page.activity.finish();
    }

}
