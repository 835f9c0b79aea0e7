/*
 * Lists the transform styles and builds the matching TransformEffect from a context, refresh mode,
 * orientation and style attributes, with FLIP as the default.
 */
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
                                  Orientation orientation, TypedArray styles) {
        switch (this) {
            case FLIP:
                return new FlipEffect(context, refreshMode, orientation, styles);
            case ROTATE:
            // Any constant without its own case falls through to here, so a newly added constant
            // without a case yields a RotateEffect.
            default:
                return new RotateEffect(context, refreshMode, orientation, styles);
        }
    }
}
