/*
 * Adds nothing to BasePageView and only passes the activity to its constructor.
 */
package com.sellario.faceauth;

import android.app.Activity;

/**
 * 导航页：叠放在 WebViewPage 之上的子页面，不应用沉浸式状态栏
 */
public class PageNavigator extends BasePageView {
    public PageNavigator(Activity activity) {
        super(activity);
    }
}
