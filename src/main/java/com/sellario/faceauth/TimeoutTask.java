/*
 * Holds a context, an interval and a timeout, all fixed at construction and exposed to subclasses
 * as protected final fields.
 */
package com.sellario.faceauth;

import android.content.Context;

/**
 * 超时任务的参数：检查间隔和超时时间（毫秒）
 */
public class TimeoutTask {
    protected final Context context;
    protected final int interval;
    protected final int timeout;

    public TimeoutTask(Context context, int interval, int timeout) {
        this.context = context;
        this.interval = interval;
        this.timeout = timeout;
    }
}
