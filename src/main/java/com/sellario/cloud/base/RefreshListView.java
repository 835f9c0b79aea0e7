/*
 * Adds a pull-down refresh header to a ListView and drives it from two inputs. onScroll picks one
 * of nine refreshState values from the header's on-screen bottom and the first visible item.
 * onTouchEvent moves the header's top padding by a quarter of the finger's travel and, on release,
 * lets updateRefreshState act on that state. headerMode selects the active group of states: plain
 * pull, loading (curtain) entered after a refresh starts, or curtain-close. Collapsing and refresh
 * follow-up run as hideHeaderTask and refreshTask posted on the shared handler, and a new
 * touch-down removes both.
 */
package com.sellario.cloud.base;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellario.pgd.HideHeaderTask;
import com.sellario.pgd.RefreshTask;
import com.sellario.faceauth.OnRefreshListener;
import com.xxd.cloud.xjsocial.R;

/**
 * The header is list position 0, so position 1 is the first adapter row; setSelection(1) is used
 * throughout to park the header just above the top of the list.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	// 下拉刷新是关闭状态
	public static final int REFRESH_HEADER_NONE = 0;
	// 下拉刷新显示中
	public static final int REFRESH_HEADER_PULL_DOWN = 1;
	// 下拉刷新处于待刷新状态
	public static final int REFRESH_HEADER_PULL_RELEASE = 2;

	// 窗帘刷新打开状态
	public static final int REFRESH_CURTAIN_HEADER_NONE = 3;
	// 窗帘刷新显示中
	public static final int REFRESH_CURTAIN_HEADER_PULL_DOWN = 4;
	// 窗帘刷新处于待刷新状态
	public static final int REFRESH_CURTAIN_HEADER_PULL_RELEASE = 5;

	// 窗帘刷新合起状态
	public static final int REFRESH_CURTAIN_CLOSE_HEADER_NONE = 6;
	// 窗帘刷新合起显示中
	public static final int REFRESH_CURTAIN_CLOSE_HEADER_PULL_DOWN = 7;
	// 窗帘刷新合起处于待合起状态
	public static final int REFRESH_CURTAIN_CLOSE_HEADER_PULL_RELEASE = 8;

	//刷新状态
	private int refreshState = REFRESH_HEADER_NONE;

	//header显示方式
	public int headerMode = 0;
	// 是否正在加载
	private boolean isLoading = false;
	// 是否正在被触摸
	private boolean isTouching = false;
	// 是否允许header跟随手指移动
	private boolean isPullReady = false;
	
	//滑动状态
	private int scrollState;
	//按下的Y坐标
	private float touchDownY;
	//移动的Y坐标
	private float touchMoveY;
	/**
	 * Inflated in initHeader and added as a list header; its top padding, from -headerHeight
	 * (hidden) upward, is what makes it appear to slide down under the finger.
	 */
	private LinearLayout headerView=null;
	//申明下拉刷新headerView控件
	private TextView headerText=null;
	/**
	 * Arrow and spinner are toggled together: the arrow shows while pulling and the spinner while
	 * loading.
	 */
	private ImageView arrowIcon=null;
	private ImageView loadingIcon=null;
	private ImageView successIcon=null;
	//刷新监听函数
	private OnRefreshListener refreshListener=null;
	//箭头是否处于翻转状态
	private boolean isReadyToRefresh=false;
	//ListView的头部高度
	private int headerHeight;
	//原始的padding值
	private int savedHeaderPadding;
	
	//下拉刷新箭头动画控件
	private RotateAnimation rotateUpAnimation;
	/**
	 * Turns the arrow back from 180 to 0 degrees when the header drops below full height again;
	 * isReadyToRefresh records which of the two rotations was applied last.
	 */
	private RotateAnimation rotateDownAnimation;
	
	/**
	 * Created with no looper argument, so posted tasks run on the looper of the thread that
	 * constructed the view, normally the UI thread.
	 */
	private Handler handler=new Handler();
	
	//刷新中的Task
	public Runnable refreshTask=new RefreshTask(this);
	
	//定义获得ListView头部控件的高度方法
	private void measureView(View child) {
		// Measures a header that has not been laid out yet so its natural height is known before
		// the first layout pass; missing params default to full width and wrap-content height.
		ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int layoutHeightSpec = layoutParams.height;
		// Width is measured against a zero, unspecified parent spec; only the height result is
		// used afterwards.
		int layoutWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);

		// A fixed positive layout height is measured exactly; wrap or match height is measured
		// unconstrained, so the header reports the height its content needs.
		if (layoutHeightSpec > 0)
			layoutHeightSpec = MeasureSpec.makeMeasureSpec(layoutHeightSpec, MeasureSpec.EXACTLY);
		else
			layoutHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		child.measure(layoutWidthSpec, layoutHeightSpec);
	}
	
	//收起刷新的Task
	public Runnable hideHeaderTask=new HideHeaderTask(this);
	
	/**
	 * Only the XML-inflation constructor exists, so the header is built as soon as the view is
	 * inflated.
	 */
	public RefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		//初始化下拉刷新header
		initHeader(context);
	}

	/**
	 * Static accessors read or write this list's private fields directly with no other side
	 * effects; the setters return the value they stored.
	 */
	public static int setRefreshState(RefreshListView view, int state) {
		view.refreshState = state;
		return state;
	}

	public static LinearLayout getHeaderView(RefreshListView view) {
		return view.headerView;
	}

	public static boolean setLoading(RefreshListView view, boolean loading) {
		view.isLoading = loading;
		return loading;
	}

	public static int getHeaderHeight(RefreshListView view) {
		return view.headerHeight;
	}

	public static Handler getRefreshHandler(RefreshListView view) {
		return view.handler;
	}

	/**
	 * Collapses the header at once through resetHeader, which also clears isLoading and
	 * isPullReady, without changing refreshState.
	 */
	public static void hideHeader(RefreshListView view) {
		view.resetHeader();
	}

	public static int getRefreshState(RefreshListView view) {
		return view.refreshState;
	}

	/**
	 * Restores the arrow and pull text and returns both headerMode and refreshState to
	 * REFRESH_HEADER_NONE.
	 */
	public static void resetPullDownState(RefreshListView view) {
		view.showPullDownState();
	}

	/**
	 * The stored state gates onScroll: header logic runs only during a touch scroll, and a fling
	 * only snaps the selection.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//ListView滑动状态的记录
		this.scrollState = scrollState;
	}

	/*
	 * 初始化header控件，包括下拉刷新的文字、图标和箭头动画
	 */
	public void initHeader(Context context) {
		//获得下拉刷新控件
		headerView=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.refresh_list_header,null);
		//绑定控件至头部标签
		addHeaderView(headerView);
		//获取下拉刷新控件
		headerText=(TextView)findViewById(R.id.refresh_list_header_text); 
		// The header's child views are looked up through the list after addHeaderView has attached
		// the header.
		arrowIcon=(ImageView)findViewById(R.id.refresh_list_header_pull_down);
		loadingIcon=(ImageView)findViewById(R.id.refresh_list_header_loading);
		successIcon=(ImageView)findViewById(R.id.refresh_list_header_success);
		//设置默认选择第1个item（即第2个item显示在最上方）
		setSelection(1);
		//设置滚动监听函数
		setOnScrollListener(this);
		//获取头部控件的高度
		measureView(headerView);
		//记录头部控件的尺寸
		headerHeight = headerView.getMeasuredHeight();
		//设置headerView的padding，以便隐藏
		headerView.setPadding(headerView.getPaddingLeft(),-headerHeight,headerView.getPaddingRight(),headerView.getPaddingBottom());
		// Padding of -headerHeight hides the header exactly; e.g. a 120 px header gets top padding
		// -120. The same value seeds savedHeaderPadding, which the curtain-close drag later
		// overwrites with the live padding.
		savedHeaderPadding=-headerHeight;
		//初始化刷新箭头旋转动画
		rotateUpAnimation=new RotateAnimation(0.0f,180.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		// A linear 150 ms half-turn about the icon's centre; fillAfter keeps the arrow at 180
		// degrees after the animation ends, so the flip lasts until rotateDownAnimation or
		// clearAnimation.
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(150);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation=new RotateAnimation(180.0f,0.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(150);
		rotateDownAnimation.setFillAfter(true);
	}

	private int getCurrentHeaderDisplayState() {
		/*
		 获取当前头部状态，0刷新头部隐藏，1刷新头部显示，但未达到刷新条件，2刷新头部显示，并达到刷新条件
		 当头部底部与父控件顶部的距离>=0且<头部高度，说明处于下拉刷新显示阶段，未达到刷新条件
		 当头部底部与父控件顶部的距离>=头部高度，说明头部已完全显示，达到刷新条件
		 */
		int display=0;
		// With headerHeight 120, a bottom of 80 gives 1, 130 gives 2, and a negative bottom gives
		// 0.
		if (headerView.getBottom()>=0 && headerView.getBottom()<headerHeight) {
			display=1;
		}
		else if(headerView.getBottom()>=headerHeight){
			display=2;
		}
		return display;
	}

	/*
	 * 重写ListView滚动监听事件
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		//判断ListView是否处于手指拖动状态
		if (scrollState==SCROLL_STATE_TOUCH_SCROLL) {
			// headerMode 0 is the plain pull group: a partly shown header moves to PULL_DOWN, a
			// fully shown one to PULL_RELEASE with the arrow flipped, and scrolling away from the
			// top collapses it. On first entry, touchDownY is moved to the current finger
			// position, so the padding drag in onTouchEvent starts from the hidden position
			// instead of jumping.
			if (headerMode==REFRESH_HEADER_NONE) {
				//手指按着ListView下拉，头部刷新控件显示，位移阶段
				if (firstVisibleItem==0 && getCurrentHeaderDisplayState()==1) {
					//初始化刚触发下拉刷新阶段
					if (refreshState==REFRESH_HEADER_NONE) {
						//修改刷新头部文字
						headerText.setText("下拉刷新");
						//显示箭头
						arrowIcon.setVisibility(View.VISIBLE);
						//隐藏加载中小框
						loadingIcon.setVisibility(View.GONE);
						//隐藏刷新成功
						successIcon.setVisibility(View.GONE);
						//设置刷新状态
						refreshState=REFRESH_HEADER_PULL_DOWN;
						//设置允许拖动header
						isPullReady=true;
						//以当前位置作为拖动起点
						touchDownY=touchMoveY;
					}
					else if (refreshState==REFRESH_HEADER_PULL_RELEASE) {
						//修改刷新头部文字
						headerText.setText("下拉刷新");
						//设置刷新状态
						refreshState=REFRESH_HEADER_PULL_DOWN;
						//设置允许拖动header
						isPullReady=true;
					}
					// Runs when the header falls back below full height after the arrow was
					// flipped, so the arrow turns back once per crossing.
					if (isReadyToRefresh) {
						//箭头复位
						isReadyToRefresh=false;
						//清除旧的旋转动画
						arrowIcon.clearAnimation();
						//开始新的旋转动画
						arrowIcon.startAnimation(rotateDownAnimation);
					}
				}
				//松手时已刷新阶段
				else if(firstVisibleItem==0 && getCurrentHeaderDisplayState()==2){
					//说明下拉刷新控件已显示整体区域
					isReadyToRefresh=true;
					//刷新状态为0或1时，改为松手时已刷新状态
					if (refreshState==REFRESH_HEADER_PULL_DOWN || refreshState==REFRESH_HEADER_NONE) {
						//设置刷新状态
						refreshState=REFRESH_HEADER_PULL_RELEASE;
						//修改刷新头部文字
						headerText.setText("松手立即刷新");
						//清除旧的旋转动画
						arrowIcon.clearAnimation();
						//开始新的旋转动画
						arrowIcon.startAnimation(rotateUpAnimation);
					}
				}
				else if (firstVisibleItem!=0) {
					//滑动过程中的其它阶段
					resetHeader();
					//设置刷新状态
					refreshState=REFRESH_HEADER_NONE;
				}
			}
			else if(headerMode==REFRESH_HEADER_PULL_DOWN){
				if (firstVisibleItem==0 && getCurrentHeaderDisplayState()==1) {
				}
				else if(firstVisibleItem==0 && getCurrentHeaderDisplayState()==2){
				}
				else if(firstVisibleItem==0){
				}
			}
			else if(headerMode==REFRESH_HEADER_PULL_RELEASE){
				// headerMode 2 is the loading (curtain) group entered by showLoadingState after a
				// release; the same visibility thresholds move between the CURTAIN states but
				// leave the header's text and icons as they are.
				if (firstVisibleItem==0 && getCurrentHeaderDisplayState()==1) {
					if (refreshState==REFRESH_CURTAIN_HEADER_NONE) {
						//设置刷新开始状态
						refreshState=REFRESH_CURTAIN_HEADER_PULL_DOWN;
						//设置允许拖动header
						isPullReady=true;
						//以当前位置作为拖动起点
						touchDownY=touchMoveY;
					}
					else if (refreshState==REFRESH_CURTAIN_HEADER_PULL_RELEASE) {
						//设置刷新开始状态
						refreshState=REFRESH_CURTAIN_HEADER_PULL_DOWN;
						//设置允许拖动header
						isPullReady=true;
					}
				}
				else if(firstVisibleItem==0 && getCurrentHeaderDisplayState()==2){
					//已达窗帘刷新条件
					refreshState=REFRESH_CURTAIN_HEADER_PULL_RELEASE;
				}
				else if(firstVisibleItem!=0){
					//滑动过程中的其它阶段
					resetHeader();
					//设置刷新开始状态
					refreshState=REFRESH_CURTAIN_HEADER_NONE;
				}
			}
			else if(headerMode==REFRESH_CURTAIN_HEADER_NONE){
				// headerMode 3 is the curtain-close group; when the drag starts it also saves the
				// current top padding, so onTouchEvent moves the header relative to where it was
				// rather than from fully hidden.
				if (firstVisibleItem==0 && getCurrentHeaderDisplayState()==1) {
					if (refreshState==REFRESH_CURTAIN_CLOSE_HEADER_NONE) {
						//设置刷新开始状态
						refreshState=REFRESH_CURTAIN_CLOSE_HEADER_PULL_DOWN;
						//设置允许拖动header
						isPullReady=true;
						//以当前位置作为拖动起点
						touchDownY=touchMoveY;
						//备份此刻的padding值
						savedHeaderPadding=headerView.getPaddingTop();
					}
					else if (refreshState==REFRESH_CURTAIN_CLOSE_HEADER_PULL_RELEASE) {
						//设置刷新开始状态
						refreshState=REFRESH_CURTAIN_CLOSE_HEADER_PULL_DOWN;
						//设置允许拖动header
						isPullReady=true;
					}
				}
				else if(firstVisibleItem==0 && getCurrentHeaderDisplayState()==2){
					//已达窗帘合起条件
					if (refreshState==REFRESH_CURTAIN_CLOSE_HEADER_NONE
							|| refreshState==REFRESH_CURTAIN_CLOSE_HEADER_PULL_DOWN) {
						//设置刷新开始状态
						refreshState=REFRESH_CURTAIN_CLOSE_HEADER_PULL_RELEASE;
					}
				}
				else if(firstVisibleItem!=0){
					//滑动过程中的其它阶段
					resetHeader();
					//设置刷新开始状态
					refreshState=REFRESH_CURTAIN_CLOSE_HEADER_NONE;
				}
			}
		}
		//惯性滑动时，定位到第1个item
		if (scrollState==SCROLL_STATE_FLING) {
			// A fling that reaches the header snaps back to the first adapter row, so the header
			// is revealed only by a finger drag.
			if (firstVisibleItem==0) {
				//定位到第1个item，处在原位置
				setSelection(1);
			}
		}
	}

	/*
	 * 重写ListView触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// No case consumes the event; every path ends in super.onTouchEvent, so normal list
		// scrolling continues alongside the header drag.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				//得到下拉刷新打开按钮按下的y坐标
				touchDownY=event.getY();
				//将按下变量赋值为正在按下状态
				isTouching=true;
				// A new touch cancels any collapse or refresh follow-up still queued from the
				// previous release.
				handler.removeCallbacks(hideHeaderTask);
				handler.removeCallbacks(refreshTask);
				break;
			case MotionEvent.ACTION_MOVE:
				//得到下拉刷新当前滑动的y坐标
				touchMoveY=event.getY();
				//将按下变量赋值为正在按下状态
				isTouching=true;
				// Forcing TOUCH_SCROLL while idle lets onScroll apply its drag branch on the next
				// scroll callback even if the list has not reported a scroll-state change.
				if (scrollState==SCROLL_STATE_IDLE) {
					//手指移动时视为拖动滚动状态
					scrollState=SCROLL_STATE_TOUCH_SCROLL;
				}
				//header随手指拖动距离的1/4移动
				if (isPullReady) {
					if (headerMode==REFRESH_HEADER_NONE) {
						// Top padding = -headerHeight + travel/4; e.g. headerHeight 120 and 200 px
						// of travel since touchDownY gives -70, showing 50 px, and 480 px gives 0,
						// the full header.
						headerView.setPadding(headerView.getPaddingLeft(),-headerHeight+(int)((touchMoveY-touchDownY)/4),headerView.getPaddingRight(),headerView.getPaddingBottom());
					}
					else if(headerMode==REFRESH_HEADER_PULL_RELEASE && isLoading){
						// While loading, the header starts fully shown, so the padding starts at 0
						// and grows by travel/4.
						headerView.setPadding(headerView.getPaddingLeft(),(int)((touchMoveY-touchDownY)/4),headerView.getPaddingRight(),headerView.getPaddingBottom());
					}
					else if(headerMode==REFRESH_HEADER_PULL_RELEASE && !isLoading){
						headerView.setPadding(headerView.getPaddingLeft(),-headerHeight+(int)((touchMoveY-touchDownY)/4),headerView.getPaddingRight(),headerView.getPaddingBottom());
					}
					else if(headerMode==REFRESH_CURTAIN_HEADER_NONE){
						// The curtain-close drag starts from the padding saved when the drag
						// began; e.g. saved 30 plus 80 px of travel gives 50.
						headerView.setPadding(headerView.getPaddingLeft(),savedHeaderPadding+(int)((touchMoveY-touchDownY)/4),headerView.getPaddingRight(),headerView.getPaddingBottom());
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			// Cancel is handled like release, so an interrupted gesture still settles the header.
			case MotionEvent.ACTION_UP:
				//将按下变量赋值为已松开状态
				isTouching=false;
				//手指松开，根据刷新状态处理头部
				updateRefreshState();
				break;
		}
		return super.onTouchEvent(event);
	}

	//重设ListView选择项目
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		//设置ListView默认选择第2项
		setSelection(1);
	}
	//复位header控件
	private void resetHeader() {
		// Clears both flags, so later moves stop driving the padding until onScroll re-arms
		// isPullReady; refreshState is left for the caller to set.
		isLoading = false;
		isPullReady = false;
		//重置头部padding到顶部
		headerView.setPadding(headerView.getPaddingLeft(),-headerHeight,headerView.getPaddingRight(),headerView.getPaddingBottom());
	}
	//设置刷新监听
	public void setOnRefreshListener(OnRefreshListener listener)
	{
		this.refreshListener=listener;
	}

	/**
	 * Acts on the state onScroll left at release: NONE states collapse at once, PULL_DOWN states
	 * post hideHeaderTask, and release states start or continue a refresh. Each task is posted 5
	 * ms later on the shared handler, where a new touch-down can still remove it.
	 */
	public void updateRefreshState() {
		switch(refreshState){
			case REFRESH_HEADER_NONE:
				//手指松开ListView后，收起头部
				resetHeader();
				break;
			case REFRESH_HEADER_PULL_DOWN:
				handler.postDelayed(hideHeaderTask,5);
				break;
			case REFRESH_HEADER_PULL_RELEASE:
				//* 手指松开ListView后, 立即处理刷新列表操作
				showLoadingState();
				//* 执行用户布置的下拉刷新操作
				if(refreshListener!=null){
					refreshListener.onRefresh();
				}
				handler.postDelayed(refreshTask,5);
				break;
			case REFRESH_CURTAIN_HEADER_NONE:
				resetHeader();
				break;
			case REFRESH_CURTAIN_HEADER_PULL_DOWN:
				handler.postDelayed(hideHeaderTask,5);
				break;
			case REFRESH_CURTAIN_HEADER_PULL_RELEASE:
				handler.postDelayed(refreshTask,5);
				break;
			// Leaving the curtain-close group returns the list to plain pull mode with the header
			// hidden.
			case REFRESH_CURTAIN_CLOSE_HEADER_NONE:
				resetHeader();
				showPullDownState();
				refreshState=REFRESH_HEADER_NONE;
				break;
			case REFRESH_CURTAIN_CLOSE_HEADER_PULL_DOWN:
				handler.postDelayed(hideHeaderTask,5);
				break;
			// Reaching the close threshold and stopping short of it both post the same
			// hideHeaderTask.
			case REFRESH_CURTAIN_CLOSE_HEADER_PULL_RELEASE:
				handler.postDelayed(hideHeaderTask,5);
				break;
		}
	}

	//显示头部加载中状态
	private void showLoadingState()
	{
		//修改刷新头部文字
		headerText.setText("正在加载");
		//清除旧的旋转动画
		arrowIcon.clearAnimation();
		//隐藏箭头
		arrowIcon.setVisibility(View.GONE);
		//显示加载中小框
		loadingIcon.setVisibility(View.VISIBLE);
		//隐藏刷新成功
		successIcon.setVisibility(View.GONE);
		//重设刷新模式
		headerMode=REFRESH_HEADER_PULL_RELEASE;
		//重设刷新状态
		refreshState=REFRESH_CURTAIN_HEADER_PULL_RELEASE;
	}

	//恢复头部下拉刷新状态
	private void showPullDownState()
	{
		//复位箭头翻转标识
		isReadyToRefresh=false;
		//修改刷新头部文字
		headerText.setText("下拉刷新");
		//清除旧的旋转动画
		arrowIcon.clearAnimation();
		//显示箭头
		arrowIcon.setVisibility(View.VISIBLE);
		//隐藏加载中小框
		loadingIcon.setVisibility(View.GONE);
		//隐藏刷新成功
		successIcon.setVisibility(View.GONE);
		//重设刷新模式
		headerMode=REFRESH_HEADER_NONE;
		//重设刷新状态
		refreshState=REFRESH_HEADER_NONE;
	}
}
