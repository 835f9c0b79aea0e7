/*
 * Shows photos grouped by day, one row per date string in page.dates. Each row has the date label,
 * a nested grid of that day's photos and a select-all button tied to that date, which
 * SelectAllListener uses as the key into page.photoGroups.
 */
package com.sellario.pgd;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellario.cloud.base.MyGridView;
import com.xxd.cloud.xjsocial.R;

class PhotoGroupAdapter extends BaseAdapter{
	final SelectPhotoPage page;
	PhotoGroupAdapter(SelectPhotoPage page){
		this.page = page;
	}
	@Override
	public int getCount() {
		return page.dates.size();
	}

	@Override
	public Object getItem(int position) {
		return page.dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not reused.
		convertView = LayoutInflater.from(page.getActivity()).inflate(R.layout.photo_group_item,null);
		TextView dateText = (TextView)convertView.findViewById(R.id.dateText);
		TextView selectAllButton = (TextView)convertView.findViewById(R.id.selectAllButton);
		MyGridView gridView = (MyGridView)convertView.findViewById(R.id.gridview);
		String date = (String)page.dates.get(position);
		dateText.setText(date);
		if(gridView.getAdapter() == null){
			// The grid adapter is built for this one date.
			gridView.setAdapter(new PhotoGridAdapter(page,date));
		}else{
			((PhotoGridAdapter)gridView.getAdapter()).setDate(date);
		}
		// Each row gets its own listener holding the date key, so select-all acts only on that
		// day's photos.
		selectAllButton.setOnClickListener(new SelectAllListener(this,date));
		return convertView;
	}

}
