/*
 * ListView adapter with one row layout: getView reuses or inflates a ViewHolder for layoutId and
 * calls the subclass's bindView with the item at that position. The list passed in is kept by
 * reference, so clear and add also change the caller's list, and every mutator calls
 * notifyDataSetChanged.
 */
package com.sellario.faceauth;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 适用于列表类型一致的ListView，继承BaseAdapter实现
 */
public abstract class SingleTypeAdapter extends BaseAdapter {
	private int layoutId; // 布局id
	private Context context; // 上下文
	private List items; // 适配器数据

	public SingleTypeAdapter(Context context, List items, int layoutId) {
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
	}

	public abstract void bindView(ViewHolder holder, Object obj);

	/**
	 * 清空数据
	 */
	public void clear() {
		if (items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * 添加一条数据
	 */
	public void add(Object t) {
		// A null list is replaced by a new LinkedList on the first add, so the adapter can start
		// empty.
		if (items == null) {
			items = new LinkedList();
		}
		items.add(t);
		notifyDataSetChanged();
	}

	/**
	 * 重新设置数据
	 */
	public void setItems(List newItems) {
		// Null is allowed, and getCount then reports zero.
		items = newItems;
		notifyDataSetChanged();
	}

	/**
	 * 移除item
	 */
	public void remove(Object t) {
		items.remove(t);
		notifyDataSetChanged();
	}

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
	public View getView(int position, View itemView, ViewGroup parent) {
		// 获取或创建viewholder
		ViewHolder holder = ViewHolder.get(context, itemView, parent, layoutId, position);
		// 绑定数据
		if (items != null)
			bindView(holder, items.get(position));
		return holder.getRootView();

	}
}
