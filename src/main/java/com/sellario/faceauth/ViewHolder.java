/*
 * Row holder for list adapters: get either inflates a new row and stores the holder in the root's
 * tag, or returns the holder from a recycled view's tag. findView caches child lookups by id, so
 * repeated binds avoid searching the tree. setText, hideView and showView skip ids the layout does
 * not have.
 */
package com.sellario.faceauth;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 万能的ViewHolder
 *
 */
public class ViewHolder {
	/**
	 * 存放控件的 SparseArray
	 */
	private SparseArray views;
	/**
	 * 根视图
	 */
	private View rootView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.views = new SparseArray();
		// Inflated against parent without attaching, so the row gets the parent's layout params
		// while the ListView adds the row itself.
		rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		rootView.setTag(this); // 储存viewholder
	}

	/**
	 * 取得一个ViewHolder对象
	 * 
	 * @param context
	 * @param convertView
	 * @param parent
	 * @param layoutId
	 *            布局id
	 * @param position
	 *            位置
	 * @return
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView==null) {
			return new ViewHolder(context, parent, layoutId, position);
		} else {
			// Assumes convertView came from this class with the same layout; otherwise the tag is
			// not a matching holder.
			return (ViewHolder) convertView.getTag();
		}
	}

	/**
	 * 返回根布局
	 */
	public View getRootView() {
		return rootView;
	}

	/**
	 * 通过控件的Id获取对于的控件，如果没有则加入views
	 * 
	 * @param viewId
	 * @return
	 */
	public View findView(int viewId) {
		View view = (View) views.get(viewId);
		if (view == null) {
			view = rootView.findViewById(viewId);
			// A missing id stores null, which counts as a miss, so that id is searched again on
			// the next call.
			views.put(viewId, view);
		}
		return view;
	}

	/**
	 * 设置TextView文本
	 */
	public void setText(int viewId, String val) {
		TextView tv = (TextView) findView(viewId);
		if (tv != null) {
			tv.setText(val);
		}
	}
	
	/**
	 * 隐藏视图
	 */
	public void hideView(int viewId){
		View view=this.findView(viewId);
		if(view!=null){
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示视图
	 */
	public void showView(int viewId){
		View view=this.findView(viewId);
		if(view!=null){
			view.setVisibility(View.VISIBLE);
		}
	}
}
