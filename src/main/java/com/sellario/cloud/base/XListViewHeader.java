/*
 * Pull header whose inner container starts at height 0 and is resized directly by the list;
 * setState switches the hint text and the spinner.
 */
package com.sellario.cloud.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * XListView 的下拉头：可见高度随手指变化；状态 0 下拉，1 可松开，2 加载中
 */
public class XListViewHeader extends LinearLayout {
    private final LinearLayout container;
    private final ProgressBar progressBar;
    private final TextView hintView;

    public XListViewHeader(Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        hintView = new TextView(context);
        container.addView(progressBar);
        container.addView(hintView);
        // Starting at zero height keeps the header hidden until the list sets a visible height.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setState(0);
    }

    public void setContainerBackgroundColor(int color) {
        container.setBackgroundColor(color);
    }

    public void setVisiableHeight(int height) {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        // Negative heights clamp to 0, so an overshooting upward drag just hides the header.
        lp.height = Math.max(height, 0);
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        return container.getLayoutParams().height;
    }

    public void setState(int state) {
        progressBar.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        // Any state other than 1 or 2 is treated like 0: the spinner is hidden and the pull hint
        // shown.
        hintView.setText(state == 2 ? "正在加载..." : state == 1 ? "松开载入更多" : "下拉载入更多");
    }
}
