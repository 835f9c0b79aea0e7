/*
 * Footer row for XListView, inflated from a layout whose content area holds a progress bar and a
 * hint text. XListView grows the content's bottom margin to show how far the list is pulled up and
 * calls setState to switch between the normal, ready and loading looks. hideContent collapses the
 * content to zero height, and showContent restores wrap-content height.
 */
package com.sellario.cloud.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xxd.cloud.xjsocial.R;

public class XListViewFooter extends LinearLayout {
	private Context context;

	private View contentView;
	private View progressBar;
	private TextView hintView;

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	public final static int STATE_HIDE = 3;
	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context=context;
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		progressBar=moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintView=(TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void hideContent()
	{
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		lp.height=0;
		contentView.setLayoutParams(lp);
	}
	public void showContent()
	{
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		lp.height=LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}
	/**
	 * Margin and height live in the content view's LinearLayout params, and changes take effect by
	 * passing the params back through setLayoutParams.
	 */
	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		return lp.bottomMargin;
	}
	
	/**
	 * 设置控件底部高度
	 * 
	 * @param height
	 */
	public void setBottomMargin(int height) {
		// Negative heights are ignored, so the margin never goes below 0.
		if (height < 0)
			return;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	/**
	 * 设置加载模式
	 * 
	 * @param state
	 */
	public void setState(int state) {
		//先隐藏全部控件，再明确指保持哪个控件显示
		hintView.setVisibility(View.INVISIBLE);
		// Every state starts with both views hidden: ready shows the hint with its release text,
		// loading shows only the progress bar, and any other value, STATE_HIDE included, shows an
		// empty hint.
		progressBar.setVisibility(View.INVISIBLE);
		hintView.setVisibility(View.INVISIBLE);
		if(state == STATE_HIDE)
		{
			//隐藏进度条
			progressBar.setVisibility(View.INVISIBLE);
			hintView.setVisibility(View.VISIBLE);
			hintView.setText("");
		}
		else if (state == STATE_READY) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText("松开载入更多");
		}
		else if (state == STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
		}
		else{
			hintView.setVisibility(View.VISIBLE);
			hintView.setText("");
		}
	}
}
