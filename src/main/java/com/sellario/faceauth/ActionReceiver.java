/*
 * Routes this app's broadcasts to the hosting WebViewPage. Network-state actions toggle the error
 * layout, notify page scripts through the JS bridge and switch the WebView cache mode. UI-event
 * and refresh actions only forward to the bridge. Download actions query or remove DownloadManager
 * entries, and scan results go back to the host. Each action string is matched exactly, and an
 * unmatched action does nothing.
 */
package com.sellario.faceauth;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.webkit.WebSettings;

/**
 * ActionReceiver 广播接收器
 */
class ActionReceiver extends BroadcastReceiver {
    /**
     * Page whose error layout, WebView, JS bridge and toast helper the branches drive.
     */
    final WebViewPage host;

    ActionReceiver(WebViewPage host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // 判断发送方是否是本程序，非相同发送方则不接收广播
        if (!CommonUtils.isSamePackage(intent)) return;

        if ("Show.Error.Line".equals(action)) {
            host.showNetworkError();
            host.jsBridge.dispatchUIEvent("NetWorkExceptionNotify");

            // 无网络时，优先使用本地缓存加载页面
            host.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else if ("Hide.Error.Line".equals(action)) {
            // 当操作消息为网络已连接时，隐藏错误页面
            host.hideErrorLayout2();
            host.jsBridge.dispatchUIEvent("NetWorkLinkedNotify");
            // 网络恢复后，恢复默认缓存模式
            host.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else if ("send.UI.Event".equals(action)) {
            String uikey = intent.getStringExtra("uikey");
            String value = intent.getStringExtra("value");
            // The key alone is dispatched when CommonUtils.isEmpty reports the value empty;
            // otherwise key and value are sent together.
            if (CommonUtils.isEmpty(value)) {
                host.jsBridge.dispatchUIEvent(uikey);
            } else {
                host.jsBridge.dispatchUIEvent(uikey, value);
            }
        } else if ("Refresh.Home.ListView.Action".equals(action)) {
            host.jsBridge.dispatchUIEvent("notifyRefreshReady");
        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // 下载完成
            DownloadManager downloadManager = (DownloadManager)
                context.getSystemService(Context.DOWNLOAD_SERVICE);

            // -1 is the fallback when the broadcast carries no id, and it is passed to the query
            // filter unchanged.
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(referenceId);

            Cursor cursor = downloadManager.query(query);
            // 取第一条下载记录
            if (cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                System.out.println(path);

                // A null path skips the toast and the open step, but the cursor is still closed
                // below.
                if (path != null) {
                    // 最后以"/"分隔的数据，就是文件名称
                    String fileName = path.substring(path.lastIndexOf("/") + 1);
                    host.showToast("下载完成：" + fileName);
                    FileUtil.openFile(context, path);
                }
            }
            // Runs whether or not a first row existed, so an empty result still releases the
            // cursor.
            cursor.close();
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            // 下载点击事件
            DownloadManager downloadManager = (DownloadManager)
                context.getSystemService(Context.DOWNLOAD_SERVICE);
            // Every download id carried by the clicked notification is removed in the single
            // remove call.
            long[] ids = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
            // 取消下载
            downloadManager.remove(ids);
            host.showToast("已经取消下载");
        } else if ("Code.Scan.Result.Action".equals(action)) {
            // 扫描完成，处理结果
            host.handleScanResult(intent);
        }
    }
}
