// Stand-in for Android-PullToRefresh's PullToRefreshListView: PullToRefreshBase around a ListView, with the
// list calls the app makes on it (the ListView holds no header rows, so item positions are adapter positions).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /** Shown in the list's place while the adapter is empty; pulling on it works as on the list. */
    public void setEmptyView(View emptyView) {
        // A null view throws here and a view that already has a parent stays put; the library
        // accepts null and moves the view into the list's frame.
        if (emptyView.getParent() == null) {
            addView(emptyView, indexOfChild(getRefreshableView()) + 1,
                    new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        getRefreshableView().setEmptyView(emptyView);
    }
}
