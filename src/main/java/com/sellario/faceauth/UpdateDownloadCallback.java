/*
 * Drives the UI for an update download. On start the button hides and the progress bar appears,
 * then the bar follows the reported total and progress. On completion the downloaded package opens
 * through a view intent with the package-archive type, and the button returns. An error only
 * brings the button back.
 */
package com.sellario.faceauth;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

class UpdateDownloadCallback implements DownloadProgressCallback {

    final WebViewPage owner;
    final ImageButton button;
    final ProgressBar progressBar;
    final TextView versionText;
    final String version;
    final String filePath;

    UpdateDownloadCallback(WebViewPage owner, ImageButton button, ProgressBar progressBar,
            TextView versionText, String version, String filePath) {
        this.owner = owner;
        this.button = button;
        this.progressBar = progressBar;
        this.versionText = versionText;
        this.version = version;
        this.filePath = filePath;
    }

    @Override
    public void onStart() {
        button.setVisibility(View.GONE);
        // The bar is shown before any size is known, so it runs against its default maximum until
        // onTotalSize arrives.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownloadStart(String message) {
    }

    @Override
    public void onTotalSize(long maxLength) {
        progressBar.setMax((int) maxLength);
    }

    @Override
    public void onFinish() {
        progressBar.setVisibility(View.GONE);
        // Resetting progress to 0 on finish leaves the bar at zero for the next download.
        progressBar.setProgress(0);
    }

    @Override
    public void onProgress(long progress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress((int) progress);
    }

    @Override
    public void onComplete(String filePath) {
        owner.showToast("下载完成");
        versionText.setText("正在安装新版本:" + version);
        progressBar.setVisibility(View.GONE);
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The install intent uses the path given to the constructor, not the filePath argument
        // passed to onComplete.
        i.setDataAndType(Uri.parse("file://" + this.filePath), "application/vnd.android.package-archive");
        owner.activity.startActivity(i);
        // The button becomes visible only after the installer activity is started, so another
        // attempt is possible afterward.
        button.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String error) {
        button.setVisibility(View.VISIBLE);
    }
}
