package com.sellario.faceauth;

import android.view.MotionEvent;
import android.view.View;

import com.sellario.cloud.base.BadgeTabItem;

/**
 * 触摸事件监听器
 */
public class BadgeTouchListener implements View.OnTouchListener {
    final BadgeTabItem item;
    public BadgeTouchListener(BadgeTabItem item) {
        this.item = item;
    }

    /**
     * Returning false lets the view's own click handling still run.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 按下时使用选中样式，抬起时按选中状态恢复样式
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Actions other than down and up, including cancel, leave the style unchanged.
            item.applySelectedStyle();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // On release the style follows the selection state, undoing the pressed look when
            // unselected.
            if (BadgeTabItem.isItemSelected(item)) {
                item.applySelectedStyle();

            } else {
                item.applyNormalStyle();
            }
        }
        // 不消费触摸事件
        return false;
    }
}
