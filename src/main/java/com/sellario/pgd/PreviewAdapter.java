/*
 * ViewPager adapter that creates a new ImageView for each selected photo and loads it through the
 * shared ImageLoader with the current configuration and no display options. The ImageView itself
 * is the page key, so isViewFromObject checks identity and destroyItem removes that same view.
 */
package com.sellario.pgd;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellario.cloud.model.Photo;

/** Pages over the selected photos, shown with the loader's current (preview) configuration. */
class PreviewAdapter extends PagerAdapter {
	final SelectPhotoPage page;

	PreviewAdapter(SelectPhotoPage page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		// The count follows selectedPhotos directly. The pager sees changes to that list only
		// after notifyDataSetChanged.
		return page.selectedPhotos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(page.getActivity());
		ImageLoader.getInstance().displayImage("file://" + ((Photo) page.selectedPhotos.get(position)).getPath(), view);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
