/*
 * Activity that creates a LoginView bound to itself and passes it to BaseActivity.showPage after
 * base creation runs.
 */
package com.xxd.cloud.xjsocial;

import android.os.Bundle;

import com.sellario.cloud.activity.BaseActivity;
import com.sellario.faceauth.LoginView;

/**
 * 显示 LoginView 页面
 */
public class LoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(new LoginView(this));
    }
}
