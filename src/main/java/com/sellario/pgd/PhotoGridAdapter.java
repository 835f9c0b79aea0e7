/*
 * Grid adapter over a replaceable list of Photo objects from SelectPhotoPage: all photos, one date
 * group, or one folder. Each cell loads its thumbnail through the shared ImageLoader with the
 * page's displayOptions and shows a check icon from the photo's checked flag. A tap changes that
 * flag and the page's selectedPhotos together, then redraws the grid and refreshes the page's OK
 * button.
 */
package com.sellario.pgd;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sellario.cloud.model.Photo;
import com.xxd.cloud.xjsocial.R;

import java.util.List;

/**
 * Thumbnails of a list of photos (all photos, one day's or one folder's). Tapping one checks or
 * unchecks it; past page.maxCount (0 = no limit) it shows the same toast as select all.
 */
class PhotoGridAdapter extends BaseAdapter implements View.OnClickListener {
	final SelectPhotoPage page;
	List photos;

	PhotoGridAdapter(SelectPhotoPage page) {
		this.page = page;
		// Holds the page's allPhotos list object itself, so changes to that list show up here
		// after the next redraw.
		this.photos = page.allPhotos;
	}

	PhotoGridAdapter(SelectPhotoPage page, String date) {
		this.page = page;
		setDate(date);
	}

	void setPhotos(List photos) {
		this.photos = photos;
		notifyDataSetChanged();
	}

	void setDate(String date) {
		// photoGroups is looked up by the date string, and the list found becomes the grid's data.
		setPhotos((List) page.photoGroups.get(date));
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(page.getActivity()).inflate(R.layout.photo_grid_item, parent, false);
			// The listener is set only on freshly inflated cells. The Photo tag set below is what
			// onClick acts on.
			convertView.setOnClickListener(this);
		}
		Photo p = (Photo) photos.get(position);
		convertView.setTag(p);
		ImageLoader.getInstance().displayImage("file://" + p.getPath(),
				(ImageView) convertView.findViewById(R.id.photoImage), page.displayOptions);
		((ImageView) convertView.findViewById(R.id.checkImage))
				.setImageResource(p.isChecked() ? R.drawable.round_selected : R.drawable.round_unselected);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Photo p = (Photo) v.getTag();
		if (p.isChecked()) {
			p.setChecked(false);
			page.selectedPhotos.remove(p);
		} else if (page.maxCount != 0 && page.selectedPhotos.size() >= page.maxCount) {
			page.showToast("您最多只能选择:" + page.maxCount + "张照片");
		} else {
			p.setChecked(true);
			page.selectedPhotos.add(p);
		}
		// Redraws every cell so the check icons match the new state, then lets the page update its
		// OK button.
		notifyDataSetChanged();
		page.updateOkButton();
	}
}
