/*
 * Bottom tab cell built in code: an icon-font glyph above a small title, both centred in a
 * vertical layout. setActive keeps the selected flag and the colours in step, applying the
 * selected or normal colour to icon and title together. Touch handling is delegated to
 * TabTouchListener, and the item also carries the BasePageView it shows.
 */
package com.sellario.cloud.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellario.faceauth.BasePageView;
import com.sellario.faceauth.TabTouchListener;

/**
 * 底部标签项：图标、标题和它所显示的页面
 */
public class IconBadgeTabItem extends LinearLayout {
    private static final int SELECTED_COLOR = Color.parseColor("#1E88E5");
    private static final int NORMAL_COLOR = Color.parseColor("#757575");

    private final IconFontTextView iconView;
    private final TextView topicView;
    private boolean selected;
    private BasePageView itemView;

    public IconBadgeTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new IconFontTextView(context);
        iconView.setTextSize(22);
        iconView.setGravity(Gravity.CENTER);
        topicView = new TextView(context);
        topicView.setTextSize(12);
        topicView.setGravity(Gravity.CENTER);
        addView(iconView);
        addView(topicView);
        setOnTouchListener(new TabTouchListener(this));
        // New items start in the normal style, matching the default false selected flag.
        showNormalStyle();
    }

    public void setIconText(int resId) {
        iconView.setText(resId);
    }

    public void setTopic(String topic) {
        topicView.setText(topic);
    }

    public String getTopicText() {
        return topicView.getText().toString();
    }

    public void setActive(boolean active) {
        selected = active;
        if (active) {
            showSelectedStyle();
        } else {
            showNormalStyle();
        }
    }

    public void deactivate() {
        setActive(false);
    }

    public BasePageView getItemView() {
        return itemView;
    }

    public void setItemView(BasePageView itemView) {
        this.itemView = itemView;
    }

    /**
     * Only the colours change here and the selected flag does not, so calling this directly can
     * leave isTabSelected out of step.
     */
    public void showSelectedStyle() {
        iconView.setTextColor(SELECTED_COLOR);
        topicView.setTextColor(SELECTED_COLOR);
    }

    public void showNormalStyle() {
        iconView.setTextColor(NORMAL_COLOR);
        topicView.setTextColor(NORMAL_COLOR);
    }

    /**
     * Static read of the flag last set through setActive or deactivate.
     */
    public static boolean isTabSelected(IconBadgeTabItem item) {
        return item.selected;
    }
}
