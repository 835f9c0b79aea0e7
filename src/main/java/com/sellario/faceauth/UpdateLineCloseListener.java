/*
 * Close button handler for the update bar; it removes the bar from the page but keeps the bar for
 * reuse.
 */
package com.sellario.faceauth;

import android.view.View;

class UpdateLineCloseListener implements View.OnClickListener {
	final BasePageView page;

	UpdateLineCloseListener(BasePageView page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		this.page.dismissUpdateLine();
	}
}
