/*
 * Callback contract notified when a pull-to-refresh view changes state.
 */
package com.sellario.faceauth;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public interface PullStateListener {

    void onStateChanged(PullToRefreshBase refreshView, int newState);
}
