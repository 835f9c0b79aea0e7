/*
 * Reads status and navigation bar sizes from the platform's own dimension and bool resources once,
 * at construction, and keeps them as fixed values. Whether a navigation bar exists comes from the
 * system config, overridden by StatusBarTint.mainKeysProperty when that holds "1" or "0". The
 * navigation height and width getters report 0 whenever no bar is present, so callers can add them
 * to layouts without checking hasNavigationBar first.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * 系统状态栏和导航栏的尺寸与位置（StatusBarTint 使用）
 */
public class SystemBarConfig {
    private final int statusBarHeight;
    private final int navigationBarHeight;
    private final int navigationBarWidth;
    private final boolean hasNavigationBar;
    private final boolean navigationAtBottom;

    public SystemBarConfig(Activity activity, boolean translucentStatus, boolean translucentNavigation) {
        Resources res = activity.getResources();
        boolean portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        statusBarHeight = dimension(res, "status_bar_height");
        // Any orientation other than portrait picks the landscape resource. For example, an
        // undefined orientation also reads navigation_bar_height_landscape.
        navigationBarHeight = dimension(res, portrait ? "navigation_bar_height" : "navigation_bar_height_landscape");
        navigationBarWidth = dimension(res, "navigation_bar_width");
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // An id of 0 means the resource is absent, which counts as no navigation bar before the
        // override below.
        boolean show = id != 0 && res.getBoolean(id);
        // qemu.hw.mainkeys: "1" 表示有实体按键（无导航栏），"0" 表示强制显示导航栏
        if ("1".equals(StatusBarTint.mainKeysProperty)) {
            show = false;
        } else if ("0".equals(StatusBarTint.mainKeysProperty)) {
            show = true;
        }
        hasNavigationBar = show;
        // The bar counts as at the bottom in portrait or on any screen whose smallest side is at
        // least 600dp. For example, a 360dp phone in landscape gives false.
        navigationAtBottom = res.getConfiguration().smallestScreenWidthDp >= 600 || portrait;
    }

    private static int dimension(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        // A missing resource yields 0 instead of an exception, so each size is always a usable
        // pixel count.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public boolean hasNavigationBar() {
        return hasNavigationBar;
    }

    public boolean isNavigationAtBottom() {
        return navigationAtBottom;
    }

    public int getNavigationBarHeight() {
        return hasNavigationBar ? navigationBarHeight : 0;
    }

    public int getNavigationBarWidth() {
        return hasNavigationBar ? navigationBarWidth : 0;
    }
}
