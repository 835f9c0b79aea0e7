/*
 * Activity that creates a VerifyPage bound to itself and passes it to BaseActivity.showPage after
 * base creation runs.
 */
package com.xxd.cloud.xjsocial;

import android.os.Bundle;

import com.sellario.cloud.activity.BaseActivity;
import com.sellario.faceauth.VerifyPage;

/**
 * 显示 VerifyPage 页面
 */
public class AddCardActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(new VerifyPage(this));
    }
}
