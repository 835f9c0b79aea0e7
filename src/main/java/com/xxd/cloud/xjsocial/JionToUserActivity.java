/*
 * Activity that creates an AccountBindPage bound to itself and passes it to BaseActivity.showPage
 * after base creation runs.
 */
package com.xxd.cloud.xjsocial;

import android.os.Bundle;

import com.sellario.cloud.activity.BaseActivity;
import com.sellario.faceauth.AccountBindPage;

/**
 * 显示 AccountBindPage 页面
 */
public class JionToUserActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(new AccountBindPage(this));
    }
}
