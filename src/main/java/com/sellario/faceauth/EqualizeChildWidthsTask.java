/*
 * Runnable that gives every child of a LinearLayout the same width, computed from the layout's
 * measured width, so it only yields sensible sizes once the layout has been measured.
 */
package com.sellario.faceauth;

import android.view.View;
import android.widget.LinearLayout;

class EqualizeChildWidthsTask implements Runnable {

    final WebViewPage owner;
    final LinearLayout layout;

    EqualizeChildWidthsTask(WebViewPage owner, LinearLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void run() {
        int layoutWidth = layout.getMeasuredWidth();
        // Ten pixels per child are reserved for the 5 + 5 margins set below; a 330-pixel layout
        // with 3 children gives (330 - 30) / 3 = 100 each.
        int childWidth = (layoutWidth - 10 * layout.getChildCount()) / layout.getChildCount();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View v = layout.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
            params.width = childWidth;
            params.leftMargin = 5;
            params.rightMargin = 5;
            v.setLayoutParams(params);
        }
    }
}
