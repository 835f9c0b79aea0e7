/*
 * Page scroll listener that recomputes the title bar's opacity on each scroll event. It applies
 * that opacity to the bar's background color and to a back image resized to the bar.
 */
package com.sellario.faceauth;

import android.widget.RelativeLayout;

/**
 * 透明标题栏：页面向下滚动 scrollOffsetY 像素的过程中，标题栏颜色和背景图由透明渐变为不透明
 */
class TitleBarScrollListener implements PageScrollListener {
    final WebViewPage owner;

    TitleBarScrollListener(WebViewPage owner) {
        this.owner = owner;
    }

    @Override
    public void onPageStart() {
    }

    @Override
    public void onPageScroll(int x, int y, int oldx, int oldy) {
        int offset = owner.pageConfig.getScrollOffsetY();
        // Alpha rises linearly from 0 to 255 across the offset. For example, offset 200 and y 50
        // give 50*255/200 = 63, an offset of 0 or less gives a full 255, and a negative y counts
        // as 0.
        int alpha = offset <= 0 || y >= offset ? 255 : Math.max(0, y) * 255 / offset;
        owner.titleBarLayout2.setBackgroundColor(owner.pageConfig.getColorWithAlpha(alpha));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.backImage.getLayoutParams();
        // The size comes from the bar's last measurement, so it is 0 until the bar has been
        // measured.
        params.width = owner.titleBarLayout2.getMeasuredWidth();
        params.height = owner.titleBarLayout2.getMeasuredHeight();
        owner.backImage.setLayoutParams(params);
        owner.backImage.setAlpha(alpha / 255.0f);
    }
}
