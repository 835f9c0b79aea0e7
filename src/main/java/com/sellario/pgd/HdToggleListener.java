/*
 * Each click flips the HD image between tag 1 with the unselected icon and tag 2 with the selected
 * icon; SelectPhotoPage sends hd true only when the tag is 2.
 */
package com.sellario.pgd;

import android.view.View;

import com.xxd.cloud.xjsocial.R;

class HdToggleListener implements View.OnClickListener{
	final SelectPhotoPage page;
	HdToggleListener(SelectPhotoPage page){
		this.page = page;
	}
	@Override
	public void onClick(View v) {
		if((Integer)page.hdImage.getTag() == 1){
			page.hdImage.setTag(2);
			page.hdImage.setImageResource(R.drawable.round_selected);
		}else{
			page.hdImage.setTag(1);
			page.hdImage.setImageResource(R.drawable.round_unselected);
		}
	}
}
