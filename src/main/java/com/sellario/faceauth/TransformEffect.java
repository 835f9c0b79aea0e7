/*
 * Builds a horizontal row of an arrow icon, a hidden small progress spinner and a vertical text
 * column, then switches among pull, release and refreshing looks through one state field.
 * Subclasses only decide how the icon reacts while pulling. pulling and refreshing set the state,
 * and show redraws the icon, spinner and label from it. The label setters store the new text and
 * redraw at once, so a changed label appears immediately if it belongs to the current state.
 */
package com.sellario.faceauth;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的头部/底部视图（箭头或进度、状态文字、更新时间），由 TransformType 创建
 */
public abstract class TransformEffect extends LinearLayout implements PullLoadingLayout {
    protected final ImageView icon;
    private final ProgressBar progress;
    private final TextView label, subLabel;
    private CharSequence pullLabel, releaseLabel, refreshingLabel;
    private int state; // 0 pull, 1 release, 2 refreshing

    TransformEffect(Context context, RefreshMode refreshMode, Orientation orientation, TypedArray styles) {
        super(context);
        boolean start = refreshMode == RefreshMode.PULL_FROM_START;
        // Start mode aligns the content to the bottom and uses a down arrow. Any other mode aligns
        // it to the top with an up arrow.
        setGravity(Gravity.CENTER_HORIZONTAL | (start ? Gravity.BOTTOM : Gravity.TOP));
        icon = new ImageView(context);
        icon.setImageResource(start ? android.R.drawable.arrow_down_float : android.R.drawable.arrow_up_float);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(View.GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 10dp of padding to pixels. For example, a density of 2.0 gives 20px on every
        // side of the text column.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        texts.setPadding(pad, pad, pad, pad);
        label = new TextView(context);
        subLabel = new TextView(context);
        subLabel.setVisibility(View.GONE);
        texts.addView(label);
        texts.addView(subLabel);
        addView(icon);
        addView(progress);
        addView(texts);
        // Start mode gets refresh wording and any other mode gets load-more wording. The
        // refreshing text is shared by both.
        pullLabel = start ? "下拉刷新" : "上拉加载更多";
        releaseLabel = start ? "松开刷新" : "松开加载";
        refreshingLabel = "正在加载...";
        // The constructor ends in the pull state, so the label is filled and the icon visible
        // before the view is first shown.
        pulling(false);
    }

    /** Pull state: arrow and the pull or (past the trigger) release label. */
    public void pulling(boolean pastTrigger) {
        // Past the trigger, the state becomes 1 (release), otherwise 0 (pull). The subclass hook
        // runs before the redraw.
        state = pastTrigger ? 1 : 0;
        onPulling(pastTrigger);
        show();
    }

    /** 拉动时图标的变化 */
    protected abstract void onPulling(boolean pastTrigger);

    public void refreshing() {
        // Refreshing skips onPulling, so the icon keeps whatever rotation or image the last pull
        // left it.
        state = 2;
        show();
    }

    private void show() {
        // The icon and spinner never show together: state 2 shows only the spinner, and states 0
        // and 1 show only the icon.
        icon.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
        progress.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        label.setText(state == 0 ? pullLabel : state == 1 ? releaseLabel : refreshingLabel);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence text) {
        subLabel.setText(text);
        // Null or empty text hides the second line, so no blank gap is left under the label.
        subLabel.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        // Replaces the arrow image, and the next onPulling works on the new drawable.
        icon.setImageDrawable(drawable);
    }

    @Override
    public void setPullLabel(CharSequence text) {
        pullLabel = text;
        show();
    }

    @Override
    public void setRefreshingLabel(CharSequence text) {
        refreshingLabel = text;
        show();
    }

    @Override
    public void setReleaseLabel(CharSequence text) {
        releaseLabel = text;
        show();
    }
}
