/*
 * Lets a touched row's content scroll sideways under the finger, in the directions slideMode
 * allows. A touch-down picks the row and its reveal distances, and a move past the touch slop that
 * is mostly horizontal starts a swipe that shifts the row one to one. Release snaps the row open
 * or shut with the Scroller, which computeScroll applies to the same row frame by frame.
 * isSettling marks a row left open, and the next touch-down closes it instead of starting anything
 * new.
 */
package com.sellario.cloud.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 控件继承自ListView，增加了行的左右拖动效果
 */
public class SlideListView extends ListView {

	/**
	 * Mode values are public static fields that are not final; LEFT and RIGHT each allow one
	 * direction and BOTH allows either.
	 */
	public static int STATE_NONE = 0;
	public static int STATE_LEFT = 1;
	public static int STATE_RIGHT = 2;
	public static int STATE_BOTH = 3;

	// 滚动辅助类
	private Scroller scroller;
	// 左向范围
	private int leftEdge = 0;
	// 右向范围
	private int rightEdge = 0;

	// 滚动方向
	private int slideMode = STATE_NONE;

	// 按下时的坐标
	private int downX;
	// 当前按下的item
	private int downPosition;

	// 当前触摸的视图
	private View touchedView;
	// 识别滚动的手势
	private int touchSlop;
	private int downY;

	// 是否在滑动中
	private boolean isSwiping = false;
	// 行是否处于展开状态
	private boolean isSettling = false;

	public SlideListView(Context context) {
		this(context, null);
	}

	public SlideListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * 当触摸移动释放时检查行是否滑动
	 */
	private void finishSwipe() {
		if (STATE_NONE != slideMode) {
			if (touchedView.getScrollX() > 0
					&& (STATE_BOTH == slideMode || STATE_RIGHT == slideMode)) {// 右滑
				// A row opens only past half its edge; e.g. with rightEdge 200, scrollX 120 opens
				// and 80 closes.
				if (touchedView.getScrollX() >= rightEdge / 2) {
					openRight();
				} else {
					animateClose();
				}
			} else if (touchedView.getScrollX() < 0
					&& (STATE_BOTH == slideMode || STATE_LEFT == slideMode)) {// 左滑
				if (touchedView.getScrollX() <= -leftEdge / 2) {
					openLeft();
				} else {
					animateClose();
				}
			} else {
				animateClose();
			}
		}
	}

	/**
	 * 左滑
	 */
	private void openLeft() {
		isSettling = true;
		int start = touchedView.getScrollX();
		// Remaining distance to -leftEdge, also used as the duration in ms; e.g. leftEdge 200 and
		// scrollX -70 scroll by -130 over 130 ms.
		int axis = leftEdge + touchedView.getScrollX();
		scroller.startScroll(start, 0, -axis, 0, Math.abs(axis));
		postInvalidate();
	}

	/**
	 * 右滑
	 */
	private void openRight() {
		isSettling = true;
		int start = touchedView.getScrollX();
		// Remaining distance to rightEdge; e.g. rightEdge 200 and scrollX 120 scroll by 80 over 80
		// ms.
		int axis = rightEdge - touchedView.getScrollX();
		scroller.startScroll(start, 0, axis, 0, Math.abs(axis));
		postInvalidate();
	}

	/**
	 * 关闭
	 */
	private void animateClose() {
		isSettling = false;
		// The duration in ms equals the pixel distance back to 0; touchedView must have been set
		// by an earlier touch-down.
		int start = Math.abs(touchedView.getScrollX());
		scroller.startScroll(touchedView.getScrollX(), 0, -touchedView.getScrollX(), 0, start);
		postInvalidate();
	}

	/*
	 * 关闭打开指定的子行
	 */
	public void closeSlideItem() {
		animateClose();
	}

	/**
	 * 设置拖动方向
	 */
	public void setSlideMode(int mode) {
		this.slideMode = mode;
	}

	@Override
	public void computeScroll() {
		// Each frame moves only the row captured at touch-down and invalidates again until the
		// scroller finishes.
		if (scroller.computeScrollOffset()) {
			touchedView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int action = e.getAction();
		int x = (int) e.getX();

		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			System.out.println("touch-->down");
			if (STATE_NONE == slideMode)
			{
				return super.onTouchEvent(e);
			}
			else if (isSettling)
			{
				// Touching while a row is open closes it and returns false, so the list receives
				// nothing more from this gesture.
				animateClose();
				return false;
			}
			else if (scroller.isFinished())
			{
				downX = (int) e.getX();
				downY = (int) e.getY();
				downPosition = pointToPosition(downX, downY);
				// 未触摸到任何item
				if (downPosition == AdapterView.INVALID_POSITION)
				{
					return super.onTouchEvent(e);
				}
				// 取得按下的行视图
				touchedView = getChildAt(downPosition - getFirstVisiblePosition());
				if (slideMode == STATE_BOTH)
				{
					// Edges are the negated row paddings, so a row with left padding -150 can be
					// revealed by 150 px.
					leftEdge = -touchedView.getPaddingLeft();
					rightEdge = -touchedView.getPaddingRight();
				}
				else if (slideMode == STATE_LEFT)
				{
					leftEdge = -touchedView.getPaddingLeft();
				}
				else if (slideMode == STATE_RIGHT)
				{
					rightEdge = -touchedView.getPaddingRight();
				}
			}
			else
			{
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			System.out.println("touch-->move");
			// 判断是否开始横向滑动
			if (!isSwiping && downPosition != AdapterView.INVALID_POSITION && Math.abs(e.getX() - downX) > touchSlop
					&& Math.abs(e.getY() - downY) < touchSlop)
			{
				// delta is positive when the finger moves left, which scrolls the content left and
				// exposes the right side.
				int delta = downX - x;
				if (delta > 0 && (STATE_BOTH == slideMode || STATE_RIGHT == slideMode))// 右滑
				{
					isSwiping = true;
				}
				else if (delta < 0 && (STATE_BOTH == slideMode || STATE_LEFT == slideMode))// 左滑
				{
					isSwiping = true;
				}
				else
				{
					isSwiping = false;
				}
				// 允许滑动时给listview发送取消事件（防止多行同时滑动）
				MotionEvent motionEvent = MotionEvent.obtain(e);
				// A copy of the event, turned into a cancel, runs through this method to
				// super.onTouchEvent, so the list drops its own press or scroll handling once a
				// horizontal gesture is recognized.
				motionEvent.setAction(MotionEvent.ACTION_CANCEL | (e.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
				onTouchEvent(motionEvent);
				motionEvent.recycle();
			}
			if (isSwiping)
			{
				// Keeps ancestors from intercepting the rest of the swipe; returning true below
				// keeps the list from scrolling vertically meanwhile.
				this.requestDisallowInterceptTouchEvent(true);
				int delta = downX - x;
				if (delta < 0 && (STATE_BOTH == slideMode || STATE_LEFT == slideMode))// 左滑
				{// 有滑动
					// The offset is not clamped: the row follows the finger past its edge until
					// release.
					touchedView.scrollTo(delta, 0);
				}
				else if (delta > 0 && (STATE_BOTH == slideMode || STATE_RIGHT == slideMode))// 右滑
				{// 有滑动
					touchedView.scrollTo(delta, 0);
				}
				else
				{// 无滑动
					touchedView.scrollTo(0, 0);
				}

				return true;
			}
		case MotionEvent.ACTION_UP:
			// With no swipe active, the move case falls through to here; since isSwiping is false,
			// only the log line runs.
			System.out.println("touch-->up");
			if (isSwiping)
			{
				isSwiping = false;
				finishSwipe();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return super.onTouchEvent(e);
	}
}
