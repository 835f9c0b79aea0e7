/*
 * Hosts NotificationPage through BaseActivity, so it gets the swipe-back layout and the page's
 * back handling.
 */
package com.sellario.cloud.activity;

import android.os.Bundle;

import com.sellario.pgd.NotificationPage;

/**
 * 显示 NotificationPage 通知列表
 */
public class NotificationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(new NotificationPage(this));
    }
}
