/*
 * Handles taps on rows of the face card list by looking up the tapped IDCard in the page's adapter
 * by its position.
 */
package com.sellario.faceauth;

import android.view.View;
import android.widget.AdapterView;

import com.sellario.cloud.model.IDCard;

class FaceCardItemClickListener implements AdapterView.OnItemClickListener {
	final FaceVerifyPage page;
	FaceCardItemClickListener(FaceVerifyPage page) {
		this.page = page;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		IDCard obj = (IDCard) page.adapter.getItem(position);
	}
}
