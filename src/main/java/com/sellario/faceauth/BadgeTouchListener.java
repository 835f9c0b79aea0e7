package com.sellario.faceauth;

import android.view.MotionEvent;
import android.view.View;

import com.sellario.cloud.base.IconBadgeTabItem;

/**
 * 触摸事件监听器
 */
public class BadgeTouchListener implements View.OnTouchListener {
    final IconBadgeTabItem item;
    public BadgeTouchListener(IconBadgeTabItem item) {
        this.item = item;
    }

    /**
     * Returning false lets the view's own click handling still run.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 按下时使用选中样式，抬起时按选中状态恢复样式
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Actions other than down, up and cancel leave the style unchanged.
            item.showSelectedStyle();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // On release or cancel the style follows the selection state, undoing the pressed
            // look when unselected.
            if (IconBadgeTabItem.isTabSelected(item)) {
                item.showSelectedStyle();

            } else {
                item.showNormalStyle();
            }
        }
        // 不消费触摸事件
        return false;
    }
}
