/*
 * Forwards each global layout pass of the content view to KeyboardLayoutFixer.adjustLayout, which
 * does the resizing.
 */
package com.sellario.faceauth;

import android.view.ViewTreeObserver;

/**
 * LayoutChangeListener 布局改变监听器
 */
class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KeyboardLayoutFixer owner;

    LayoutChangeListener(KeyboardLayoutFixer owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.adjustLayout();
    }
}
