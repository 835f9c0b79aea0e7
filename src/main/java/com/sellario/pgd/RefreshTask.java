/*
 * Animates the pull-to-refresh header toward its loading position. It multiplies the header's top
 * padding by 0.75 and runs again after 5 ms until the padding is small, then marks the list as
 * loading and removes queued runs.
 */
package com.sellario.pgd;

import com.sellario.cloud.base.RefreshListView;

public class RefreshTask implements Runnable {
	final RefreshListView listView;
	public RefreshTask(RefreshListView view){
		this.listView = view;
	}
	
	@Override
	public void run() {
		// For example, padding 100 goes to 75, 56, 42, 31, 23, 17, 12, 9, 6, 4, 3, 2 and then 1,
		// where the loop stops; a padding of 1 or less stops it at once.
		if (RefreshListView.getHeaderView(listView).getPaddingTop() > 1) {
			RefreshListView.getHeaderView(listView).setPadding(RefreshListView.getHeaderView(listView).getPaddingLeft(),
					(int) (RefreshListView.getHeaderView(listView).getPaddingTop() * 0.75f),
					RefreshListView.getHeaderView(listView).getPaddingRight(), RefreshListView.getHeaderView(listView)
							.getPaddingBottom());
			
			RefreshListView.getRefreshHandler(listView).postDelayed(listView.refreshTask, 5);

		} else {
			RefreshListView.setLoading(listView, true);
			
			RefreshListView.getRefreshHandler(listView).removeCallbacks(listView.refreshTask);
		}
	}

}
