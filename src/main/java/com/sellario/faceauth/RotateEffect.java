/*
 * Pull-refresh header or footer whose icon turns a further 30 degrees on every pulling update, so
 * repeated calls spin it step by step.
 */
package com.sellario.faceauth;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * 图标随拉动旋转
 */
public class RotateEffect extends TransformEffect {
    RotateEffect(Context context, RefreshMode refreshMode, Orientation orientation, TypedArray styles) {
        super(context, refreshMode, orientation, styles);
    }

    @Override
    protected void onPulling(boolean pastTrigger) {
        icon.setRotation(icon.getRotation() + 30);
    }
}
