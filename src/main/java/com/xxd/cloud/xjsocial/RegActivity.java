/*
 * Activity that creates a RegisterPage bound to itself and passes it to BaseActivity.showPage
 * after base creation runs.
 */
package com.xxd.cloud.xjsocial;

import android.os.Bundle;

import com.sellario.cloud.activity.BaseActivity;
import com.sellario.faceauth.RegisterPage;

/**
 * 显示 RegisterPage 页面
 */
public class RegActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(new RegisterPage(this));
    }
}
