/*
 * Closes the pull-to-refresh header in small steps. While the header still shows at the top of the
 * list, each run shrinks its top padding and reposts itself after 5 ms. When that no longer holds,
 * it hides the header, sets a closed refresh state chosen by headerMode and cancels any queued
 * step.
 */
package com.sellario.pgd;

import com.sellario.cloud.base.RefreshListView;

public class HideHeaderTask implements Runnable {
	final RefreshListView listView;
	public HideHeaderTask(RefreshListView listView){
		this.listView = listView;
	}
	@Override
	public void run() {
		if (RefreshListView.getHeaderView(listView).getBottom() > 0
				&& listView.getFirstVisiblePosition() == 0) {

			// Each step is a quarter of minus the header height plus three quarters of the current
			// padding, minus 1. With height 100 and padding 0 this gives -25 - 1 = -26; the next
			// step gives (int)(-25 - 19.5) - 1 = -45. The extra -1 keeps the padding moving after
			// rounding.
			int paddingTop = (int) ((-RefreshListView.getHeaderHeight(listView) * 0.25F) + (RefreshListView
					.getHeaderView(listView).getPaddingTop() * 0.75f)) - 1;

			// Clamps the padding so it never goes below minus the header height.
			if (paddingTop < -RefreshListView.getHeaderHeight(listView)) {
				paddingTop = -RefreshListView.getHeaderHeight(listView);
			}

			RefreshListView.getHeaderView(listView).setPadding(
					RefreshListView.getHeaderView(listView).getPaddingLeft(),
					paddingTop,
					RefreshListView.getHeaderView(listView).getPaddingRight(),
					RefreshListView.getHeaderView(listView).getPaddingBottom());
			// Queues the next step through the list's own handler, using the task stored on the
			// list.
			RefreshListView.getRefreshHandler(listView).postDelayed(listView.hideHeaderTask, 5);

		} else {
			RefreshListView.hideHeader(listView);
			// In any state other than the three closed ones, the selection moves to position 1, just
			// past the header.
			if (RefreshListView.getRefreshState(listView) != RefreshListView.REFRESH_HEADER_NONE
					&& RefreshListView.getRefreshState(listView) != RefreshListView.REFRESH_CURTAIN_HEADER_NONE
					&& RefreshListView.getRefreshState(listView) != RefreshListView.REFRESH_CURTAIN_CLOSE_HEADER_NONE) {
				listView.setSelection(1);
			}

			// Mode 3 resets the whole pull-down state, and modes 2 and 0 each set their closed
			// state; any other mode keeps its state.
			if (listView.headerMode == 3) {
				RefreshListView.resetPullDownState(listView);
			} else if (listView.headerMode == 2) {
				RefreshListView.setRefreshState(listView, RefreshListView.REFRESH_CURTAIN_HEADER_NONE);

			} else if (listView.headerMode == 0) {
				RefreshListView.setRefreshState(listView, RefreshListView.REFRESH_HEADER_NONE);
			}

			// Removes any queued run so that the animation ends here.
			RefreshListView.getRefreshHandler(listView).removeCallbacks(listView.hideHeaderTask);
		}
		
	}


}
