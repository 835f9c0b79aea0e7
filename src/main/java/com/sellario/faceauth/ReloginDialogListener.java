/*
 * Two dialog button handlers, one for AccountBindPage and one for HistoryPage, that log the user
 * out the same way. Each blanks the phone number, access token and password in AppConfig and saves
 * them. It then starts the login screen from the application context and finishes the owning
 * page's activity.
 */
package com.sellario.faceauth;

import android.content.DialogInterface;
import android.content.Intent;

import com.sellario.b2c.vbasket.MyApplication;
import com.xxd.cloud.xjsocial.LoginActivity;

class ReloginDialogListener implements DialogInterface.OnClickListener {
    final AccountBindPage page;

    ReloginDialogListener(AccountBindPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.page.activity, LoginActivity.class);
        AppConfig.phoneNumber = "";
        AppConfig.accessToken = "";
        AppConfig.password = "";
        // Saving before navigating means the cleared credentials are persisted before the login
        // screen opens.
        AppConfig.save(this.page.activity);
        // Starting an activity from the application context rather than an Activity requires
        // NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
        this.page.activity.finish();
    }
}

/**
 * Same logout sequence as ReloginDialogListener, but bound to HistoryPage; the two class names
 * differ only in letter case.
 */
class ReLoginDialogListener implements DialogInterface.OnClickListener {
    final HistoryPage page;

    ReLoginDialogListener(HistoryPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(page.activity, LoginActivity.class);
        AppConfig.phoneNumber = "";
        AppConfig.accessToken = "";
        AppConfig.password = "";
        AppConfig.save(page.activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
        page.activity.finish();
    }
}
