/*
 * Scroll listener that also receives item views through onItemView.
 */
package com.sellario.faceauth;

import android.view.View;
import android.widget.AbsListView;

public interface ScrollTargetListener extends AbsListView.OnScrollListener {
    void onItemView(View view);
}
