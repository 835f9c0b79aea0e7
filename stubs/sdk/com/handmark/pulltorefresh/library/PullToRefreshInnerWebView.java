// Stand-in for the PullToRefreshInnerWebView of the app's modified Android-PullToRefresh copy:
// PullToRefreshBase around the app's InnerWebView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.sellario.b2c.vbasket.view.InnerWebView;

public class PullToRefreshInnerWebView extends PullToRefreshBase<InnerWebView> {

    public PullToRefreshInnerWebView(Context context) {
        super(context);
    }

    public PullToRefreshInnerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected InnerWebView createRefreshableView(Context context) {
        return new InnerWebView(context);
    }
}
