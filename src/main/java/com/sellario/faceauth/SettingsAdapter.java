/*
 * Binds settings rows of two kinds, spacer rows and normal entries, and chooses each row's layout
 * from SettingItem.isSpacer.
 */
package com.sellario.faceauth;

import android.content.Context;

import com.sellario.cloud.base.IconFontTextView;
import com.xxd.cloud.xjsocial.R;

import java.util.List;

class SettingsAdapter extends MultiTypeAdapter {
	final SettingsPage settingsPage;

	SettingsAdapter(SettingsPage settingsPage, Context context, List items,
			int[] layouts) {
		super(context, items, layouts);
		this.settingsPage = settingsPage;

	}
	
	public int layoutFor(SettingItem data) {
		if(data.isSpacer()) {
			return R.layout.blank_item;
		}
		return R.layout.more_item_view;
	}
	
	@Override
	public int getItemType(Object data) {
		// The item type is the layout id itself, which must be one of the layouts SettingsPage
		// passes to the constructor.
		return layoutFor((SettingItem)data);
	}
	
	public void bindItem(ViewHolder holder, SettingItem data) {
		// Spacer rows bind nothing. Normal rows fill the icon, topic and value, and show the arrow
		// only when isShowArrow is true.
		if(data.isSpacer()) {
		} else {
			IconFontTextView icon = (IconFontTextView) holder.findView(R.id.icon);
			icon.setText(data.getIconText());
			holder.setText(R.id.tvTopic, data.getTopic());
			holder.setText(R.id.tvValue, data.getValue());
			if(data.isShowArrow()==true) {
				holder.showView(R.id.ivNext);
			} else {
				holder.hideView(R.id.ivNext);
			}
		 }
	}

	
	@Override
	@SuppressWarnings("unchecked")
	public void bindView(ViewHolder holder, Object data) {
		bindItem(holder,(SettingItem) data);
	}
	
}
