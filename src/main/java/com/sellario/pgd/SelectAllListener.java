package com.sellario.pgd;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sellario.cloud.model.Photo;
import com.xxd.cloud.xjsocial.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Selects or clears every photo of one date. The mode is read from the button's current text.
 */
class SelectAllListener implements View.OnClickListener{
	final PhotoGroupAdapter group;
	final String dateKey;
	SelectAllListener(PhotoGroupAdapter group,String dateKey){
		this.group = group;
		this.dateKey = dateKey;
	}
	@Override
	public void onClick(View v) {
		TextView selectAllButton = (TextView)v;
		String text = selectAllButton.getText().toString();
		boolean select = text.equals("全选");
		List photos = (List)group.page.photoGroups.get(dateKey);
		List toRemove = new ArrayList();
		for(Photo p:(List<Photo>)photos){
			p.setChecked(select);
			if(select){
				// Photos already selected stay as they are. Once the limit is reached, each
				// remaining photo is unchecked and a toast shows for each one.
				if(group.page.selectedPhotos.contains(p)){
				}else if(group.page.maxCount != 0 && group.page.selectedPhotos.size()>=group.page.maxCount ){
					p.setChecked(false);
					group.page.showToast("您最多只能选择:"+group.page.maxCount+"张照片");
				}else{
					group.page.selectedPhotos.add(p);
				}
			}else{
				toRemove.add(p);
			}
		}
		// Removal happens after the loop so the group list is not changed while it is iterated.
		for(Photo p:(List<Photo>)toRemove){
			if(group.page.selectedPhotos.contains(p)){
				group.page.selectedPhotos.remove(p);
			}
		}
		if(select){
			selectAllButton.setText("取消全选");
		}else{
			selectAllButton.setText("全选");
		}
		
		// Redraws this date's photos, the grid and the count on the OK button.
		View row = (View)selectAllButton.getParent().getParent();
		((PhotoGridAdapter)((GridView)row.findViewById(R.id.gridview)).getAdapter()).notifyDataSetChanged();
		group.page.sendWhat( - 12);
		group.page.updateOkButton();
	}
	
}
