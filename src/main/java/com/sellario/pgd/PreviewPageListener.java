/*
 * Keeps the preview's position text and check icon in step with the page shown, reading both from
 * selectedPhotos; scroll callbacks do nothing.
 */
package com.sellario.pgd;

import android.support.v4.view.ViewPager;

import com.sellario.cloud.model.Photo;
import com.xxd.cloud.xjsocial.R;

/** Keeps the preview's "i/n" text and check icon in step with the page shown. */
class PreviewPageListener implements ViewPager.OnPageChangeListener {
	final SelectPhotoPage page;

	PreviewPageListener(SelectPhotoPage page) {
		this.page = page;
	}

	@Override
	public void onPageSelected(int position) {
		// The position is one-based. Example: the third of five selected photos shows "3/5".
		page.positionText.setText((position + 1) + "/" + page.selectedPhotos.size());
		page.selectedIcon.setImageResource(((Photo) page.selectedPhotos.get(position)).isChecked()
				? R.drawable.round_selected : R.drawable.round_unselected);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
