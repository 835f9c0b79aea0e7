/*
 * Click listener that closes the owning page through exitPage, which unregisters and finishes its
 * activity.
 */
package com.sellario.faceauth;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
	final BasePageView page;

	BackButtonListener(BasePageView page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		this.page.exitPage();
	}
}
