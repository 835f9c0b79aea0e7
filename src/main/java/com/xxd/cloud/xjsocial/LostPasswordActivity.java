/*
 * Activity that creates a LostPasswordView bound to itself and passes it to BaseActivity.showPage
 * after base creation runs.
 */
package com.xxd.cloud.xjsocial;

import android.os.Bundle;

import com.sellario.cloud.activity.BaseActivity;
import com.sellario.faceauth.LostPasswordView;

/**
 * 显示 LostPasswordView 页面
 */
public class LostPasswordActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(new LostPasswordView(this));
    }
}
