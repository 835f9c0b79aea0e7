package com.sellario.faceauth;

import android.content.Context;
import android.content.res.TypedArray;

public enum TransformType {
    ROTATE, FLIP;

    // The default type
    public static TransformType getDefault() {
        return FLIP;
    }

    public TransformEffect createEffect(Context context, RefreshMode refreshMode,
                                  ImageSource imageSource, TypedArray styles) {
        switch (this) {
            case FLIP:
                return new FlipEffect(context, refreshMode, imageSource, styles);
            case ROTATE:
            default:
                return new RotateEffect(context, refreshMode, imageSource, styles);
        }
    }
}
