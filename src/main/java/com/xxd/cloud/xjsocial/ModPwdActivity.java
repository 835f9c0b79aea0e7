/*
 * Activity that creates a ChangePasswordView bound to itself and passes it to
 * BaseActivity.showPage after base creation runs.
 */
package com.xxd.cloud.xjsocial;

import android.os.Bundle;

import com.sellario.cloud.activity.BaseActivity;
import com.sellario.faceauth.ChangePasswordView;

/**
 * 显示 ChangePasswordView 页面
 */
public class ModPwdActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(new ChangePasswordView(this));
    }
}
