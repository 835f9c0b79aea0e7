/*
 * Lists SelectPhotoPage's folder names as rows, each showing the name and its photo count, reading
 * folderNames and folderPhotos directly from the page. Each row carries its folder name as its
 * tag. A tap loads that folder's list into the grid, sets the title, and swaps the list view for
 * the grid view.
 */
package com.sellario.pgd;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xxd.cloud.xjsocial.R;

import java.util.List;

/** The album list: one row per folder; tapping a row shows that folder's photos in the grid. */
class FolderAdapter extends BaseAdapter implements View.OnClickListener {
	final SelectPhotoPage page;

	FolderAdapter(SelectPhotoPage page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		return page.folderNames.size();
	}

	@Override
	public Object getItem(int position) {
		return page.folderNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(page.getActivity()).inflate(R.layout.folder_item, parent, false);
			// The listener is attached only when a row is inflated, and recycled rows keep it. The
			// tag set below tells onClick which folder the row now shows.
			convertView.setOnClickListener(this);
		}
		// Example: a folder named Camera holding 12 photos shows "Camera(12)".
		String name = (String) page.folderNames.get(position);
		convertView.setTag(name);
		((TextView) convertView.findViewById(R.id.folderName))
				.setText(name + "(" + ((List) page.folderPhotos.get(name)).size() + ")");
		return convertView;
	}

	@Override
	public void onClick(View v) {
		String name = (String) v.getTag();
		if (page.gridView.getAdapter() == null) {
			// The grid adapter is created on the first folder tap. Its constructor starts from
			// allPhotos, which the setPhotos call right after replaces.
			page.gridView.setAdapter(new PhotoGridAdapter(page));
		}
		((PhotoGridAdapter) page.gridView.getAdapter()).setPhotos((List) page.folderPhotos.get(name));
		page.title.setText(name);
		page.listView.setVisibility(View.GONE);
		page.gridView.setVisibility(View.VISIBLE);
	}
}
