/*
 * Activity that creates an AgreementPage bound to itself and passes it to BaseActivity.showPage
 * after base creation runs.
 */
package com.xxd.cloud.xjsocial;

import android.os.Bundle;

import com.sellario.cloud.activity.BaseActivity;
import com.sellario.faceauth.AgreementPage;

/**
 * 显示 AgreementPage 页面
 */
public class ReadMeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(new AgreementPage(this));
    }
}
