/*
 * TextView drawn with the icon font from the assets, so string resources holding glyph codes
 * render as icons.
 */
package com.sellario.cloud.base;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图标字体文本：用 assets/fonts/iconfont.ttf 显示字符串资源里的图标字符
 */
public class IconFontTextView extends TextView {
    private static Typeface iconFont;

    public IconFontTextView(Context context) {
        this(context, null);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The typeface is loaded once and shared by all instances through the static field.
        if (iconFont == null) {
            iconFont = Typeface.createFromAsset(context.getAssets(), "fonts/iconfont.ttf");
        }
        setTypeface(iconFont);
    }
}
