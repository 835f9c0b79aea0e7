/*
 * Click listener that forwards every click to XListView.triggerLoadMore for the list view it was
 * built with.
 */
package com.sellario.faceauth;

import android.view.View;

import com.sellario.cloud.base.XListView;

public class ListViewClickListener implements View.OnClickListener {
    final XListView listView;

    public ListViewClickListener(XListView xListView) {
        this.listView = xListView;
    }

    @Override
    public void onClick(View view) {
        XListView.triggerLoadMore(this.listView);
    }
}
