// Stand-in for the liang scancode module's MyImageView: the ImageView that marks the scan frame in a layout.
package com.liang.scancode.defineview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {
    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
