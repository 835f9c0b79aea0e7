/*
 * Drives the update bar while HttpRequester downloads the APK: it shows and advances the progress
 * bar, and on completion it shows a toast, relabels the bar and launches the system package
 * installer on the saved file. The close button stays hidden during the transfer and reappears on
 * completion or error, which lets UpdateLineCloseListener dismiss the bar.
 */
package com.sellario.faceauth;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

class DownloadProgressListener2 implements DownloadProgressCallback {
	final ImageButton closeButton;
	final ProgressBar progressBar;
	final TextView versionText;
	final String version;
	final String apkPath;
	final BasePageView page;

	DownloadProgressListener2(BasePageView page, ImageButton closeButton, ProgressBar progressBar, 
			TextView versionText, String version, String apkPath) {
		this.page = page;
		this.closeButton = closeButton;
		this.progressBar = progressBar;
		this.versionText = versionText;
		this.version = version;
		this.apkPath = apkPath;
	}

	@Override
	public void onStart() {
		// 下载开始时调用
		closeButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTotalSize(long total) {
		// 设置进度条最大值
		progressBar.setMax((int) total);
	}

	@Override
	public void onDownloadStart(String message) {
	}

	@Override
	public void onFinish() {
		// 隐藏并重置进度条
		progressBar.setVisibility(View.GONE);
		progressBar.setProgress(0);
	}

	@Override
	public void onProgress(long current) {
		// 更新下载进度
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress((int) current);
	}

	@Override
	public void onComplete(String path) {
		// 下载完成后的处理，安装APK
		page.showToast("下载完成");
		versionText.setText("正在安装新版本:" + version);
		progressBar.setVisibility(View.GONE);

		// 创建安装意图并启动安装
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Installs from the apkPath given at construction, not from the path argument, as a file
		// URI with the APK MIME type.
		intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
		page.activity.startActivity(intent);
		closeButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onError(String message) {
		// 下载失败时调用
		closeButton.setVisibility(View.VISIBLE);
	}
}
