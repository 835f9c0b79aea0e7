/*
 * Fixes the TimeoutTask arguments to 10000 and 60000, so callers supply only a context.
 */
package com.sellario.faceauth;

import android.content.Context;

/**
 * DefaultTimeoutTask 是 TimeoutTask 的子类，使用默认的超时参数
 */
public class DefaultTimeoutTask extends TimeoutTask
{
	/**
	 * 初始化超时任务，并指定上下文。
	 *
	 * @param context 上下文对象
	 */
	public DefaultTimeoutTask(Context context)
	{
		super(context, 10000, 60000);
	}
}
