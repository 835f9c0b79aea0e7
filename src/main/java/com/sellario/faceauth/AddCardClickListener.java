/*
 * Opens the add-card screen through the face verification page when the add button placed in that
 * page's title bar is tapped.
 */
package com.sellario.faceauth;

import android.view.View;

import com.xxd.cloud.xjsocial.AddCardActivity;

class AddCardClickListener implements View.OnClickListener {
	final FaceVerifyPage page;
	AddCardClickListener(FaceVerifyPage page) {
		this.page = page;
	}
	
	@Override
	public void onClick(View v) {
		page.openPage(AddCardActivity.class);
	}
}
