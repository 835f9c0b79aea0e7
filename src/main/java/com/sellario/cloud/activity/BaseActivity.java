/*
 * Base for activities that show one BasePageView. showPage wraps the page view in a
 * SwipeBackLayout for edge swipes and attaches a fling detector, and back presses and activity
 * results go to the page first. Subclasses call showPage after super.onCreate; until then page,
 * layout and detector are null and every hook falls back to plain Activity behaviour.
 */
package com.sellario.cloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sellario.faceauth.BasePageView;
import com.sellario.faceauth.SwipeBackGestureListener2;

/**
 * 页面宿主 Activity 的基类：显示页面视图，把返回键和返回结果交给页面
 */
public class BaseActivity extends Activity {
    /** 向右快速滑动关闭页面 */
    public boolean swipeBackEnabled;
    protected BasePageView page;
    private boolean active;
    private SwipeBackLayout swipeBackLayout;
    private GestureDetector gestureDetector;

    /**
     * Calling this again replaces the page and builds a new layout and detector, so only the
     * latest page receives back and result callbacks.
     */
    protected void showPage(BasePageView page) {
        this.page = page;
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.addView(page.getPageView());
        gestureDetector = new GestureDetector(this, new SwipeBackGestureListener2(this));
        setContentView(swipeBackLayout);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** 开启或关闭边缘滑动返回 */
    public void setEdgeGestureEnabled(boolean enable) {
        // Before showPage there is no layout, so the call is lost and the new layout starts with
        // its gesture on.
        if (swipeBackLayout != null) {
            swipeBackLayout.setEnableGesture(enable);
        }
    }

    /** 开启或关闭快速滑动返回 */
    public void setSwipeBackEnabled(boolean enable) {
        swipeBackEnabled = enable;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActive(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A consumed gesture stops the event here, so the page views never see it.
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        if (page == null || !page.onBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }
}
