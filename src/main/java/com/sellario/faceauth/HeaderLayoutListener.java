/*
 * One-shot layout listener that copies the header container's laid-out height into the list view's
 * header height, then unregisters itself.
 */
package com.sellario.faceauth;

import android.view.ViewTreeObserver;

import com.sellario.cloud.base.XListView;

/**
 * 首次布局后，以标题容器的高度作为下拉触发高度
 */
public class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    public HeaderLayoutListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        XListView.setHeaderHeight(listView, XListView.getHeaderContainer(listView).getLayoutParams().height);
        // Unregistering here keeps later layout passes from setting the height again.
        listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
