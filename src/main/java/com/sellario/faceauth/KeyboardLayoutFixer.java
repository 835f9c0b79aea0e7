/*
 * Resizes the activity's first content view to the visible window area so a soft keyboard does not
 * cover it. attach installs a global-layout listener on that view, and each layout pass calls
 * adjustLayout. adjustLayout compares the visible frame with the root view height to decide
 * whether the keyboard is open. It then sets the view height, adding or subtracting the status bar
 * height depending on the SDK level.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 键盘布局统一修正
 */
public class KeyboardLayoutFixer {

    /**
     * First child of android.R.id.content; its layout params must be FrameLayout params for the
     * constructor's cast.
     */
    private View contentView;

    // 上一次的可见高度
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentParams;

    private KeyboardLayoutFixer(Activity activity) {
        FrameLayout contentLayout = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = contentLayout.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
            new LayoutChangeListener(this));
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * 用于修正键盘与Webview之间的布局
     *
     * @param activity Activity对象
     */
    public static void attach(Activity activity) {
        new KeyboardLayoutFixer(activity);
    }

    final void adjustLayout() {
        // 当前可见高度
        int visibleHeight = visibleFrameHeight();
        // An unchanged height returns early, so the requestLayout below does not restart the
        // adjustment on every layout pass.
        if (visibleHeight == lastVisibleHeight) return;

        // 根布局的高度
        int rootViewHeight = contentView.getRootView().getHeight();
        // 计算布局高度之差
        int heightDiff = rootViewHeight - visibleHeight;

        // Example: root 1920 and visible 1000 give a diff of 920, above 480, so the keyboard
        // counts as open and the height becomes 1000, plus the status bar from KitKat on.
        if (heightDiff > rootViewHeight / 4) {
            // 弹起键盘
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 可见高度 ＋ 状态栏高度
                contentParams.height = rootViewHeight - heightDiff + getStatusBarHeight();
            } else {
                contentParams.height = rootViewHeight - heightDiff;
            }
        } else {
            // 隐藏键盘
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                contentParams.height = rootViewHeight;
            } else {
                contentParams.height = rootViewHeight - getStatusBarHeight();
            }
        }
        contentView.requestLayout();
        lastVisibleHeight = visibleHeight;
    }

    // 计算当前可见的Frame高度
    private int visibleFrameHeight() {
        Rect frame = new Rect();
        contentView.getWindowVisibleDisplayFrame(frame);
        return frame.bottom - frame.top;
    }

    /**
     * 获取状态条高度
     *
     * @return 状态栏高度
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        Class<?> c;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            Object forTest = c.newInstance();
            String height = c.getField("status_bar_height").get(forTest).toString();
            int statusHeight = Integer.parseInt(height);
            // The reflected field holds a resource id, which is resolved to pixels here; any
            // failure leaves the result at 0.
            statusBarHeight = contentView.getResources().getDimensionPixelSize(statusHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
}
