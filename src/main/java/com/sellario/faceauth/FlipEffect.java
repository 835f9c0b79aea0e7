/*
 * Pull-to-refresh effect that turns the icon 180 degrees once the pull passes the trigger
 * distance, and back to 0 below it.
 */
package com.sellario.faceauth;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * 箭头在拉过触发距离时翻转
 */
public class FlipEffect extends TransformEffect {
    FlipEffect(Context context, RefreshMode refreshMode, Orientation orientation, TypedArray styles) {
        super(context, refreshMode, orientation, styles);
    }

    @Override
    protected void onPulling(boolean pastTrigger) {
        // The rotation is absolute, so repeated calls with the same flag change nothing.
        icon.setRotation(pastTrigger ? 180 : 0);
    }
}
