/*
 * Empty click handler; installing it makes the update bar clickable, so taps on the bar are
 * consumed.
 */
package com.sellario.faceauth;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final BasePageView page;

	NoOpClickListener(BasePageView page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {

	}
}
