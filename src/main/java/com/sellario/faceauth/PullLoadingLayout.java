package com.sellario.faceauth;

import android.graphics.drawable.Drawable;

/**
 * Labels and icon of a pull-to-refresh loading layout, one setter per pull state.
 */
public interface PullLoadingLayout {

	/**
	 * 设置上次刷新时间的文本内容
	 *
	 * @param label 文本内容
	 */
	public abstract void setLastUpdatedLabel(CharSequence label);

	/**
	 * 设置加载图标
	 *
	 * @param drawable 加载图标
	 */
	public abstract void setLoadingDrawable(Drawable drawable);

	/**
	 * 设置下拉状态时候的文本内容
	 *
	 * @param pullLabel 下拉状态文本
	 */
	public abstract void setPullLabel(CharSequence pullLabel);

	/**
	 * 设置刷新状态时候的文本内容
	 *
	 * @param refreshingLabel 刷新状态文本
	 */
	public abstract void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 设置释放状态时候的文本内容
	 *
	 * @param releaseLabel 释放状态文本
	 */
	public abstract void setReleaseLabel(CharSequence releaseLabel);

}
