/*
 * Fling handler that finishes a BaseActivity on a rightward swipe while swipe-back is enabled; any
 * other fling falls through to the default handling.
 */
package com.sellario.faceauth;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sellario.cloud.activity.BaseActivity;

/**
 * 滑动返回手势处理
 */
public class SwipeBackGestureListener2 extends GestureDetector.SimpleOnGestureListener {
    final BaseActivity activity;
    public SwipeBackGestureListener2(BaseActivity activity) {
        this.activity = activity;
    }


    /**
     * Only raw horizontal distance counts: a fling from x 100 to x 450 qualifies whatever its
     * vertical movement or velocity.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 允许滑动返回且向右滑动超过300像素时关闭页面
        if (activity.swipeBackEnabled
            && (e2.getRawX() - e1.getRawX() > 300))
        {
            // Cleared first, so a later fling is not handled again by this branch.
            activity.swipeBackEnabled = false;

            // 恢复手势
            activity.getSwipeBackLayout().setEnableGesture(true);
            activity.finish();

            return true;
        }

        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
