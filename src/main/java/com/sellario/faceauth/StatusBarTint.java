/*
 * Draws tinted views behind an activity's translucent status bar and navigation bar. The
 * constructor reads translucency from theme attributes and window flags, gets bar sizes and
 * position from SystemBarConfig, and adds one View per translucent bar to the decor view. Each
 * view starts hidden and semi-transparent black. Callers then set colors and status bar
 * visibility; these calls touch a view only if its bar is translucent and do nothing otherwise. A
 * static block reads the qemu.hw.mainkeys system property by reflection into mainKeysProperty.
 */
package com.sellario.faceauth;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class StatusBarTint {
    static String mainKeysProperty = null;
    static {
        // Runs only above API 18. On any failure, including a missing hidden class, the property
        // stays null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                Class clazz = Class.forName("android.os.SystemProperties");
                Method method = clazz.getDeclaredMethod("get", String.class);
                method.setAccessible(true);
                mainKeysProperty = (String) method.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                mainKeysProperty = null;
            }
        }
    }

    private final SystemBarConfig config;
    private boolean statusBarVisible;
    private boolean translucentStatus;
    private boolean translucentNavigation;
    private View statusBarView;
    private View navBarView;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public StatusBarTint(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The theme attributes give the defaults, and then either window flag can turn
            // translucency on but never off.
            TypedArray a = activity.obtainStyledAttributes(new int[]{
                    android.R.attr.windowTranslucentStatus,
                    android.R.attr.windowTranslucentNavigation
            });
            try {
                translucentStatus = a.getBoolean(0, false);
                translucentNavigation = a.getBoolean(1, false);
            } finally {
                // recycle must run even if reading throws, since TypedArray instances are pooled.
                a.recycle();
            }

            WindowManager.LayoutParams attrs = win.getAttributes();
            if ((attrs.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                translucentStatus = true;
            }
            if ((attrs.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
                translucentNavigation = true;
            }
        }

        config = new SystemBarConfig(activity, translucentStatus, translucentNavigation);
        if (!config.hasNavigationBar()) {
            // Without a navigation bar there is nothing to tint, so no nav view is added and
            // setNavBarColor does nothing.
            translucentNavigation = false;
        }

        if (translucentStatus) {
            addStatusBarView(activity, decorViewGroup);
        }

        if (translucentNavigation) {
            addNavBarView(activity, decorViewGroup);
        }
    }

    private void addStatusBarView(Context context, ViewGroup decorViewGroup) {
        statusBarView = new View(context);
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        layout.gravity = Gravity.TOP;
        // With a side navigation bar, the status view stops short of it by the bar's width so the
        // two views do not overlap.
        if (translucentNavigation && !config.isNavigationAtBottom()) {
            layout.rightMargin = config.getNavigationBarWidth();
        }
        statusBarView.setLayoutParams(layout);
        // 0x99000000 is black with alpha 0x99, which is 153 of 255, about 60%.
        statusBarView.setBackgroundColor(0x99000000);
        // Stays hidden until setStatusBarVisible(true) is called.
        statusBarView.setVisibility(View.GONE);
        decorViewGroup.addView(statusBarView);
    }

    private void addNavBarView(Context context, ViewGroup decorViewGroup) {
        navBarView = new View(context);
        FrameLayout.LayoutParams layout;
        // At the bottom, the view spans the full width at the bar's height. Otherwise it sits on
        // the right, as wide as the bar and full height.
        if (config.isNavigationAtBottom()) {
            layout = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, config.getNavigationBarHeight());
            layout.gravity = Gravity.BOTTOM;
        } else {
            layout = new FrameLayout.LayoutParams(
                    config.getNavigationBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            layout.gravity = Gravity.RIGHT;
        }
        navBarView.setLayoutParams(layout);
        navBarView.setBackgroundColor(0x99000000);
        navBarView.setVisibility(View.GONE);
        decorViewGroup.addView(navBarView);
    }

    public SystemBarConfig getConfig() {
        return config;
    }

    /**
     * 设置状态栏和导航栏的着色颜色
     *
     * @param color The color of the background tint.
     */
    public void setTintColor(int color) {
        setStatusBarColor(color);
        setNavBarColor(color);
    }

    /**
     * 设置状态栏是否可见
     *
     * @param show 是否显示
     */
    public void setStatusBarVisible(boolean show) {
        // The flag is recorded even when no status view exists, but the view is changed only if it
        // was created.
        statusBarVisible = show;
        if (translucentStatus) {
            statusBarView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置状态栏的着色颜色
     *
     * @param color The color of the background tint.
     */
    public void setStatusBarColor(int color) {
        if (translucentStatus) {
            statusBarView.setBackgroundColor(color);
        }
    }

    /**
     * 设置导航栏的着色颜色
     *
     * @param color The color of the background tint.
     */
    public void setNavBarColor(int color) {
        if (translucentNavigation) {
            navBarView.setBackgroundColor(color);
        }
    }
}
