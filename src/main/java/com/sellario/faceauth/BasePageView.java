/*
 * Base for screens built on an Activity: initView inflates a layout and wires the optional title
 * bar, back button, progress bar and error panel, and the other methods help with toasts, dialogs,
 * navigation, the keyboard, the status bar and update checks. Toasts, dialogs and error-panel
 * toggles are queued as Messages on a PageMessageHandler and carried out later in handleMessage.
 * Construction registers the activity with ActivityCollector, and onBack and exitPage unregister
 * it. Call initView before relying on any view field, because until then rootView is an empty
 * RelativeLayout. The callback of requestAppInfo may prompt for a newer version, and
 * downloadUpdate then shows an inline bar that tracks the download.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellario.cloud.activity.BaseActivity;
import com.sellario.cloud.base.IconBadgeTabItem;
import com.xxd.cloud.xjsocial.R;

public class BasePageView {

	/**
	 * Handler bound to the Looper of the thread that built the page, so callers on other threads
	 * can still request toasts and dialogs that then run on that thread.
	 */
	private final Handler messageHandler;

	public final int invalidId = -1;
	/**
	 * 是否隐藏返回按钮
	 */
	protected boolean backButtonHidden;
	protected Activity activity;
	protected View rootView;

	protected ImageButton backButton;
	/**
	 * 标题栏容器视图
	 */
	protected RelativeLayout titleBarLayout;
	/**
	 * 左侧按钮布局容器
	 */
	protected LinearLayout leftButtonLayout;
	/**
	 * 右侧按钮布局容器
	 */

	protected LinearLayout rightButtonLayout;
	/**
	 * 居中按钮布局容器
	 */
	protected LinearLayout centerButtonLayout;
	protected TextView titleText;
	/**
	 * 进度条 ProgressBar
	 */
	protected ProgressBar progressBar;
	/**
	 * 错误布局容器
	 */
	protected LinearLayout errorLayout;
	/**
	 * 错误提示文本视图
	 */
	protected TextView errorTextView;

	/**
	 * LayoutInflater 实例，用于加载布局
	 */
	protected LayoutInflater inflater;

	private int currentState = 0;
	private int lastState = 0;
	private View updateLineView;

	/**
	 * 父页面引用
	 */
	protected BasePageView parentPage;

	/**
	 * 标签页项（Tab Item）
	 */
	protected IconBadgeTabItem tabItem;

	/**
	 * Together with the SDK version and isTintExempt, this gates applyStatusBarTint; it is set to
	 * true in the constructor and never reassigned in this class.
	 */
	private boolean immersiveEnabled;

	/**
	 * Every page built also sets AppConfig.currentActivity and adds the activity to
	 * ActivityCollector, including child pages made through the two-argument constructor.
	 */
	public BasePageView(Activity activity) {
		super();
		this.messageHandler = new PageMessageHandler(this);
		this.immersiveEnabled = true;
		this.activity = activity;
		// Placeholder root until initView replaces it; showUpdateLine casts rootView to
		// RelativeLayout, and this default satisfies that cast.
		this.rootView = new RelativeLayout(activity);

		AppConfig.currentActivity = activity;

		ActivityCollector.getInstance().addActivity(activity);

	}

	public BasePageView(Activity activity, BasePageView parentPage) {
		this(activity);
		this.parentPage = parentPage;
	}

	/**
	 * 从服务器获取应用信息
	 * 
	 * @param aKey
	 *            应用密钥
	 */
	final void requestAppInfo(String aKey) {
		// 创建请求参数
		RequestParams params = new RequestParams();
		// Sends the app key plus two values read from string resources; UpdateCheckCallback keeps
		// aKey so it can build the install URL if the response reports a different version.
		params.put("aKey", aKey);
		params.put("uKey", getString(R.string.PGYER_U_KEY));
		params.put("_api_key", getString(R.string.PGYER_API_KEY));
		// 发起 HTTP 请求，获取应用信息
		HttpRequester.getInstance().request("https://www.pgyer.com/apiv1/app/view", params, new UpdateCheckCallback(this, aKey));
	}

	/**
	 * 是否不应用沉浸式状态栏
	 * <p>
	 * 导航页（PageNavigator）不应用。
	 * </p>
	 * 
	 * @return 不需要应用返回 true，否则返回 false
	 */
	private boolean isTintExempt() {
		// Pages that are PageNavigator instances skip the translucent status bar and the title-bar
		// offset in applyStatusBarTint.
		return this instanceof PageNavigator;
	}

	/**
	 * 隐藏标题栏
	 */
	public void hideTitleBar() {
		if (this.titleBarLayout != null) {
			this.titleBarLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示标题栏
	 */
	public void showTitleBar() {
		if (this.titleBarLayout != null) {
			this.titleBarLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示错误布局
	 */
	public void showErrorLayout() {
		if (this.errorLayout != null) {
			this.errorLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏错误布局
	 */
	public void hideErrorLayout() {
		if (this.errorLayout != null) {
			this.errorLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取标签页项
	 * 
	 * @return 标签页项对象
	 */
	public IconBadgeTabItem getTabItem() {
		return this.tabItem;
	}

	/**
	 * 检查返回按钮是否被隐藏
	 * 
	 * @return 隐藏返回 true，否则返回 false
	 */
	public boolean isBackButtonHidden() {
		return backButtonHidden;
	}

	/**
	 * 隐藏返回按钮
	 */
	public void hideBackButton() {
		if (backButton != null) {
			backButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 发送仅包含 what 值的消息
	 * 
	 * @param what
	 *            消息类型
	 */
	public void sendWhat(int what) {
		// The message carries only a what code; the base handleMessage acts on 100, 101, 132 and
		// 133 and ignores any other code.
		Message msg = new Message();
		msg.what = what;
		sendMessage(msg);
	}

	/**
	 * 处理 Activity 结果
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            结果码
	 * @param data
	 *            返回的数据
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 空实现，子类可重写
	}

	/**
	 * 发送仅包含 what 值的延迟消息
	 * 
	 * @param what
	 *            消息类型
	 * @param delayMillis
	 *            延迟时间（毫秒）
	 */
	public void sendWhatDelayed(int what, long delayMillis) {
		Message msg = new Message();
		msg.what = what;
		messageHandler.sendMessageDelayed(msg, delayMillis);
	}

	/**
	 * 初始化视图
	 * 
	 * @param layoutId
	 *            布局资源 ID
	 * @param title
	 *            标题
	 */
	public void initView(int layoutId, String title) {
		// The inflater is fetched on the first initView and reused on later calls.
		if (inflater == null) {
			inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		// Inflated without a parent, so this new root must be added to a container (attachTo or
		// getPageView) to appear; every lookup below searches this tree and yields null when the
		// layout lacks that id.
		rootView = inflater.inflate(layoutId, null);
		backButton = (ImageButton) findView(R.id.backButton);
		titleBarLayout = (RelativeLayout) findView(R.id.titleBarLayout);

		leftButtonLayout = (LinearLayout) findView(R.id.leftButtonLayout);
		rightButtonLayout = (LinearLayout) findView(R.id.rightButtonLayout);
		centerButtonLayout = (LinearLayout) findView(R.id.centerButtonLayout);

		errorLayout = (LinearLayout) findView(R.id.errorLayout);
		errorTextView = (TextView) findView(R.id.errorTextView);
		// The error panel starts hidden; message codes 132 and 133 toggle it later.
		if (errorLayout != null) {
			errorLayout.setVisibility(View.GONE);
		}

		titleText = (TextView) findView(R.id.titleText);
		if (titleText != null) {
			titleText.setText(title);
		}

		progressBar = (ProgressBar) findView(R.id.progressBar);
		if (titleBarLayout != null) {
			// Colors are AppConfig strings parsed with Color.parseColor; a null or unparsable
			// title-bar color throws, the catch keeps the layout's own colors, and the text color
			// step is then skipped too.
			try {
				titleBarLayout.setBackgroundColor(Color.parseColor(AppConfig.titleBarColor));
				String fontColor = AppConfig.titleTextColor;

				if (fontColor != null && fontColor.trim().length() > 0) {
					titleText.setTextColor(Color.parseColor(fontColor));
				}
			} catch (Exception e) {
			}
		}

		// The progress bar always starts hidden, and showProgress reveals it.
		hideProgress();

		// backButtonHidden is read only here, so setBackButtonHidden must be called before
		// initView to take effect; after that, use hideBackButton.
		if (backButton != null) {
			if (this.isBackButtonHidden()) {
				backButton.setVisibility(View.GONE);
			} else {
				backButton.setOnClickListener(new BackButtonListener(this));
			}
		}
	}

	/**
	 * Dispatches on the what code: 100 shows a long Toast and 101 shows a dialog with an OK
	 * button, both using the Bundle's "text" string, while 132 and 133 show or hide the error
	 * panel. Any Error or Exception thrown here is swallowed, so that message is simply dropped.
	 */
	public void handleMessage(Message msg) {
		try {
			if (msg.what == 100) {
				Bundle data = msg.getData();
				String message = data.getString("text");
				Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
			} else if (msg.what == 101) {
				try {
					Bundle data = msg.getData();
					String message = data.getString("text");
					new android.app.AlertDialog.Builder(this.activity)
					.setMessage(message)
					.setPositiveButton("确定", null)
					.show();
				} catch (Error er) {

				} catch (Exception ex) {
				}
			} else if (msg.what == 132) {
				this.showErrorLayout();
			} else if (msg.what == 133) {
				this.hideErrorLayout();
			}
		} catch (Error e) {
		} catch (Exception ex) {
		}
	}

	public void sendMessageDelayed(Message msg, long millis) {
		messageHandler.sendMessageDelayed(msg, millis);
	}

	/**
	 * 添加右侧视图
	 * 
	 * @param view
	 *            要添加的视图
	 */
	public void addRightView(View view) {
		if (rightButtonLayout != null) {
			rightButtonLayout.addView(view);
		}
	}

	/**
	 * 将视图绑定到指定的视图组
	 * 
	 * @param view
	 *            根视图
	 */
	public void attachTo(ViewGroup view) {
		// A view can have only one parent, so the root is detached from any previous container
		// before it is added to fill the new one.
		if (rootView.getParent() != null) {
			this.rootView.clearFocus();
			ViewGroup parentView = (ViewGroup) this.rootView.getParent();
			parentView.removeView(this.rootView);
		}
		view.addView(this.rootView, ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
	}

	public void setTabItem(IconBadgeTabItem item) {
		this.tabItem = item;
	}

	/**
	 * 打开指定页面
	 * 
	 * @param cls
	 *            目标页面的类
	 */
	public void openPage(Class cls) {
		Intent i = new Intent(this.activity, cls);
		activity.startActivity(i);
	}

	/**
	 * Shows the update bar in download mode and keeps its close button hidden until the listener
	 * shows it again on completion or error. The APK path is AppConfig.downloadDir + "update_" +
	 * version + ".apk"; for example, version 2.1 gives update_2.1.apk, so downloadDir must end
	 * with a path separator.
	 */
	public void downloadUpdate(String url, String newVer) {
		this.showUpdateLine();
		TextView versionText = (TextView) updateLineView.findViewById(R.id.versionText);
		versionText.setText("正在下载版本:" + newVer);
		ProgressBar pb = (ProgressBar) updateLineView.findViewById(R.id.progressBar);
		pb.setVisibility(View.VISIBLE);
		ImageButton closeButton = (ImageButton) updateLineView.findViewById(R.id.closeButton);
		closeButton.setVisibility(View.GONE);
		String apkPath = AppConfig.downloadDir + "update_" + newVer + ".apk";
		HttpRequester.getInstance().download(url, apkPath, new DownloadProgressListener2(this, closeButton, pb, versionText, newVer, apkPath));
		closeButton.setOnClickListener(new UpdateLineCloseListener(this));
	}

	/**
	 * 设置是否隐藏返回按钮
	 * 
	 * @param hidden
	 *            如果为 true，则隐藏返回按钮
	 */
	public void setBackButtonHidden(boolean hidden) {
		this.backButtonHidden = hidden;
	}

	/**
	 * 检查网络是否可用
	 * 
	 * @return 网络可用返回 true，否则返回 false
	 */
	protected boolean isNetworkAvailable() {
		// Returns false when there is no active network or it is not connected; any connected
		// active network yields true, roaming or not.
		ConnectivityManager connMgr = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
		if (activeInfo == null || !activeInfo.isConnected()) {
			return false;
		} else {
			return activeInfo.isRoaming() || true;
		}
	}

	public void postTitleBarOffset(final int offset) {
		// Posting to the root view makes adjustTitleBarHeight run later on the UI thread's queue
		// instead of inline.
		this.rootView.post(new TitleBarOffsetRunnable(this, offset));
	}

	/**
	 * 执行带 what 值的延迟任务
	 * 
	 * @param what
	 *            任务类型
	 * @param delay
	 *            延迟时间（毫秒）
	 */
	public void postWhatDelayed(int what, long delay) {
		Message msg = new Message();
		msg.what = what;
		sendMessageDelayed(msg, delay);
	}

	/**
	 * 发送消息
	 * 
	 * @param msg
	 *            消息对象
	 */
	public void sendMessage(Message msg) {
		messageHandler.sendMessage(msg);
	}

	/**
	 * 检查更新
	 * 
	 * @param showTip
	 *            是否需要在已经是最新版本时显示提示
	 */
	public void checkUpdate(boolean showTip) {
		// 检查版本信息并更新
		RequestParams params = new RequestParams();
		// Looks up the app key for the configured shortcut; VersionCheckCallback receives showTip
		// and handles the response.
		params.put("shortcut", getString(R.string.PGYER_APP_SHORTCUT));
		params.put("_api_key", getString(R.string.PGYER_API_KEY));

		HttpRequester.getInstance().request("https://www.pgyer.com/apiv1/app/getAppKeyByShortcut", params, new VersionCheckCallback(this, showTip));
	}

	/**
	 * 静默检查更新：已是最新版本时不提示
	 */
	public void checkUpdateSilently() {
		checkUpdate(false);
	}

	/**
	 * 调整标题栏高度
	 * 
	 * @param statusBarHeight
	 *            状态栏高度
	 */
	public void adjustTitleBarHeight(int statusBarHeight) {
		// Runs only on API 19 and above, matching applyStatusBarTint. The bar is found by the tag
		// navTitleBar, not through the titleBarLayout field. The height is recomputed from
		// AppConfig.titleBarHeight each time, so repeated calls do not add up: a default of 96 and
		// a status bar of 48 give 144 whatever the previous height was.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ViewGroup titleBarLayout = (ViewGroup) rootView.findViewWithTag("navTitleBar");
			int defaultHeight = AppConfig.titleBarHeight;

			if (titleBarLayout != null) {
				// 设置容器高度 = 默认高度 + 状态栏高度
				ViewGroup.LayoutParams layoutParams = titleBarLayout.getLayoutParams();
				layoutParams.height = defaultHeight + statusBarHeight;
				titleBarLayout.setLayoutParams(layoutParams);

				// 调整子视图布局，改为底部对齐
				int childCount = titleBarLayout.getChildCount();
				for (int i = 0; i < childCount; i++) {
					View childView = titleBarLayout.getChildAt(i);
					ViewGroup.LayoutParams childLayoutParams = childView.getLayoutParams();

					// Only RelativeLayout children are moved: vertical centring is cleared and
					// each child is pinned to the bottom edge with a 20 px margin, so it stays
					// below the status-bar strip added at the top.
					if (childLayoutParams instanceof RelativeLayout.LayoutParams) {
						RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) childLayoutParams;
						relativeParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
						relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
						relativeParams.bottomMargin = 20;
					}

					childView.setLayoutParams(childLayoutParams);
				}
			} else if (titleBarLayout != null) {
				// 条件与上一分支相同，不会执行到
				ViewGroup.LayoutParams layoutParams = titleBarLayout.getLayoutParams();
				layoutParams.height = defaultHeight + statusBarHeight;
				titleBarLayout.setLayoutParams(layoutParams);

				// 调整子视图布局
				ViewGroup navBar = (ViewGroup) rootView.findViewWithTag("navTitleBar");
				if (navBar != null) {
					int childCount = navBar.getChildCount();
					for (int i = 0; i < childCount; ++i) {
						View childView = navBar.getChildAt(i);
						ViewGroup.LayoutParams childParams = childView.getLayoutParams();

						if (childParams instanceof RelativeLayout.LayoutParams) {
							RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) childParams;
							relativeParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
							relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
							relativeParams.bottomMargin = 20;
						}

						childView.setLayoutParams(childParams);
					}
				}
			}
		}
	}

	/**
	 * 设置标题文本
	 * 
	 * @param title
	 *            标题文本
	 */
	public void setTitle(String title) {
		if (this.titleText != null) {
			this.titleText.setText(title);
		}
	}

	/**
	 * 获取字符串资源
	 * 
	 * @param resId
	 *            字符串资源 ID
	 * @return 字符串值
	 */
	public String getString(int resId) {
		return activity.getResources().getString(resId);
	}

	/**
	 * 显示错误对话框
	 * 
	 * @param errorMsg
	 *            错误信息
	 */
	public void showErrorDialog(String errorMsg) {
		new AlertDialog.Builder(this.activity).setTitle("异常").setMessage(errorMsg).setPositiveButton("确定", null).show();
	}

	/**
	 * 查找视图
	 * 
	 * @param id
	 *            视图 ID
	 * @return 找到的视图，如果未找到则返回 null
	 */
	public View findView(int id) {
		// Searches the current rootView, so before initView it searches the empty placeholder and
		// returns null.
		return this.rootView.findViewById(id);
	}

	/**
	 * 显示弹窗消息
	 * 
	 * @param message
	 *            消息内容
	 */
	public void showAlert(String message) {
		Message msg = new Message();
		// Queued as code 101 with the text under the key "text", so the dialog is built on the
		// handler's thread whichever thread calls this method.
		msg.what = 101;
		Bundle bundle = new Bundle();
		bundle.putString("text", message);
		msg.setData(bundle);
		sendMessage(msg);
	}

	/**
	 * 显示 Toast 消息
	 * 
	 * @param message
	 *            消息内容
	 */
	public void showToast(String message) {
		Message msg = new Message();
		// Same path as showAlert, but with code 100, which gives a long Toast.
		msg.what = 100;
		Bundle bundle = new Bundle();
		bundle.putString("text", message);
		msg.setData(bundle);
		sendMessage(msg);
	}

	/**
	 * 处理返回按键事件
	 * 
	 * @return 是否处理了返回按键
	 */
	public boolean onBack() {

		// Marks a BaseActivity as inactive and unregisters the activity without finishing it; it
		// always returns false.
		if (this.activity instanceof BaseActivity) {
			((BaseActivity) activity).setActive(false);
		}
		ActivityCollector.getInstance().removeActivity(activity);
		return false;
	}

	public void dismissUpdateLine() {
		// The bar view is kept after removal, so showUpdateLine can add it again without inflating
		// it a second time.
		if (updateLineView != null && updateLineView.getParent() != null) {
			this.updateLineView.clearFocus();
			ViewGroup parentView = (ViewGroup) this.updateLineView.getParent();
			parentView.removeView(this.updateLineView);
		}
	}

	public void showUpdateLine() {
		// Does nothing if the bar is already attached. Otherwise the bar is inflated once and
		// cached, and its no-op click listener consumes taps so they do not reach the views
		// beneath. rootView must be a RelativeLayout here.
		if (updateLineView != null && updateLineView.getParent() != null) {

		} else {
			RelativeLayout rootLayout = (RelativeLayout) this.rootView;
			if (this.updateLineView == null) {
				this.updateLineView = LayoutInflater.from(activity).inflate(R.layout.update_line, null);
				this.updateLineView.setOnClickListener(new NoOpClickListener(this));

				ProgressBar progressBar = (ProgressBar) updateLineView.findViewById(R.id.progressBar);
				ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
				// The bar's progress bar is forced to 8 px high.
				layoutParams.height = 8;
				progressBar.setLayoutParams(layoutParams);
			}
			rootLayout.addView(updateLineView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) this.updateLineView.getLayoutParams();
			this.updateLineView.setLayoutParams(lineParams);
		}
	}

	public void onResume() {

	}

	public void exitPage() {
		// Unregisters the activity before finishing it, so the collector no longer lists the
		// finishing activity.
		ActivityCollector.getInstance().removeActivity(activity);
		activity.finish();
	}

	public void showProgress() {
		if (progressBar != null) {
			this.progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏进度条
	 */
	public void hideProgress() {
		if (progressBar != null) {
			this.progressBar.setVisibility(View.GONE);
		}
	}

	public Activity getActivity() {
		return activity;
	}

	public View getPageView() {
		// Applies the status-bar tint on every call, which also posts a title-bar offset;
		// getRootView returns the same view without those side effects.
		applyStatusBarTint();
		return this.rootView;
	}

	public View getRootView() {
		return this.rootView;
	}

	public void closePage() {
		if (this.rootView.getParent() != null) {
			// The slide-out animation is started and the root is removed in the same call; if the
			// page is not attached, nothing happens.
			Animation anim = AnimationUtils.loadAnimation(activity, R.anim.slide_right_out);
			this.rootView.startAnimation(anim);
			this.rootView.clearFocus();
			ViewGroup parentView = (ViewGroup) this.rootView.getParent();
			parentView.removeView(this.rootView);
		}
	}

	/**
	 * 获取页面名称
	 * 
	 * @return 页面名称
	 */
	public String getPageName() {
		return "";
	}

	public void toggleKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	protected void hideKeyboard() {
		// Needs a focused view for its window token; with nothing focused, the method does
		// nothing.
		if (this.activity.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			this.activity.getCurrentFocus().clearFocus();
		}
	}

	public void onPageShow() {
		// 空实现，子类可重写
	}

	/**
	 * 应用状态栏沉浸效果
	 */
	public void applyStatusBarTint() {
		// 仅在 Android KitKat 及以上版本（API >= 19）且启用沉浸效果时处理
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && immersiveEnabled && !isTintExempt()) {
			// 设置透明状态栏
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			// 获取状态栏配置（高度等信息）
			StatusBarTint statusBarTint = new StatusBarTint(activity);
			// Status bar and tint are both made transparent, so whatever lies behind the
			// translucent status area shows through.
			statusBarTint.setStatusBarVisible(true);
			statusBarTint.setStatusBarColor(Color.TRANSPARENT);
			statusBarTint.setTintColor(Color.TRANSPARENT);

			// 如果根视图已初始化，调整标题栏高度
			if (rootView != null) {
				// The offset equals the status bar height reported by the tint config, and
				// adjustTitleBarHeight adds it to the title bar's default height.
				postTitleBarOffset(statusBarTint.getConfig().getStatusBarHeight());
			}
		}
	}

}
