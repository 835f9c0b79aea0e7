/*
 * ListView adapter for rows with several layouts: subclasses report each item's layout id through
 * getItemType, that id is mapped to its index in layoutIds to give the view type, and getView
 * inflates or reuses a ViewHolder for that layout before calling bindView. Because the view type
 * is supplied, the recycled rows passed in share the requested layout.
 */
package com.sellario.faceauth;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class MultiTypeAdapter extends BaseAdapter {
	private int[] layoutIds; // 布局id
	private Context context; // 上下文
	private List items; // 适配器数据

	public MultiTypeAdapter(Context context, List items, int[] layoutIds) {
		this.context = context;
		this.items = items;
		this.layoutIds = layoutIds;
	}

	// 返回布局id在layoutIds中的下标，未找到时返回最后一个下标
	private int indexOfType(int item) {
		// Unknown ids map to the last index: with layoutIds {A, B, C}, an id D gives 2, and a null
		// array gives 0.
		int index = 0;
		if (this.layoutIds != null) {
			int maxIndex = this.layoutIds.length - 1;
			for (index = 0; index < this.layoutIds.length; ++index) {
				if (item == this.layoutIds[index]) {
					return index;
				}
			}
			index = maxIndex;
		}
		return index;
	}

	public abstract int getItemType(Object item);

	public abstract void bindView(ViewHolder holder, Object item);

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return items != null ? indexOfType(getItemType(items.get(position))) : 0;
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		int layoutId = 0;
		if (this.layoutIds != null) {
			layoutId = this.layoutIds[getItemViewType(position)];
		}

		ViewHolder holder = ViewHolder.get(context, itemView, parent, layoutId, position);
		// 绑定数据
		if (items != null)
			bindView(holder, items.get(position));
		return holder.getRootView();

	}

	@Override
	public int getViewTypeCount() {
		// Must cover every index that indexOfType can return.
		return this.layoutIds != null ? this.layoutIds.length : 0;
	}
}
