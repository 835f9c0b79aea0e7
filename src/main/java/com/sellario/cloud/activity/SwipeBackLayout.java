/*
 * Frame that closes its activity on a rightward drag from the left edge. onInterceptTouchEvent
 * records the down position only inside the left twentieth of the width, then takes over the
 * gesture on the first move. onTouchEvent checks the distance on release, makes the activity
 * translucent and finishes it.
 */
package com.sellario.cloud.activity;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.sellario.faceauth.TranslucencyUtil;

/**
 * 页面容器：开启手势时，从左边缘向右滑过三分之一宽度关闭页面
 */
public class SwipeBackLayout extends FrameLayout {
    private final Activity activity;
    private boolean enableGesture = true;
    private float downX = -1;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = enableGesture && ev.getX() < getWidth() / 20f ? ev.getX() : -1;
        }
        return downX >= 0 && ev.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (downX >= 0 && ev.getAction() == MotionEvent.ACTION_UP) {
            // Example: a width of 1080 px gives an edge zone under 54 px and needs a drag of more
            // than 360 px.
            if (ev.getX() - downX > getWidth() / 3f) {
                TranslucencyUtil.makeTranslucent(activity);
                activity.finish();
            }
            downX = -1;
        }
        return downX >= 0 || super.onTouchEvent(ev);
    }
}
