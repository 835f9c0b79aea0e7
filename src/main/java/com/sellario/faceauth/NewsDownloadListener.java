/*
 * Hands any download the WebView starts to another app by opening its URL with an ACTION_VIEW
 * intent, so the file is never fetched inside the page itself.
 */
package com.sellario.faceauth;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.DownloadListener;

/**
 * 下载附件
 */
class NewsDownloadListener implements DownloadListener {
    final NewsDetailPage page;

    NewsDownloadListener(NewsDetailPage page) {
        this.page = page;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype,
                                long contentLength) {
        Log.v("OA", "donwloadurl:" + url);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        page.activity.startActivity(intent);
    }
}
