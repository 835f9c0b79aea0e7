/*
 * Entry point for network work with a shared lazily created instance. request simply calls post,
 * and each post runs on a new thread, while downloads, lookups and multipart uploads run as tasks.
 * Every outcome reaches the caller as a Message on a Handler built around the caller's listener.
 * The static helpers let those runnables and tasks report progress, errors and file names back
 * through this instance. The instance also remembers the last network state it broadcast, so a run
 * of network errors sends only one show-error broadcast.
 */
package com.sellario.faceauth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sellario.b2c.vbasket.MyApplication;

import java.net.HttpURLConnection;
import java.net.URLDecoder;

/**
 * 网络请求入口：表单请求、文件下载和下载前的文件信息查询，结果经 Handler 回到主线程
 */
public class HttpRequester {
    private static HttpRequester instance;
    /** 最近一次广播的网络状态："Show.Error.Line" 或 "Hide.Error.Line" */
    private String networkState;

    /**
     * Synchronized, so two threads asking at once cannot create two instances.
     */
    public static synchronized HttpRequester getInstance() {
        if (instance == null) {
            instance = new HttpRequester();
        }
        return instance;
    }

    public void request(String url, RequestParams params, AuthCallback callback) {
        post(url, params, callback);
    }

    public void post(String url, RequestParams params, AuthCallback callback) {
        // Every post gets its own thread and its own CallbackHandler, so concurrent requests never
        // share a reply path.
        new Thread(new HttpPostRunnable(this, new CallbackHandler(this, callback), url, params)).start();
    }

    public void download(String url, String filePath, DownloadProgressCallback listener) {
        new FileDownloadTask(this, new DownloadProgressHandler(listener), url, filePath, false, false, listener).execute();
    }

    public void get(String url, FileDownloadListener listener) {
        new DownloadTask(this, url, new DownloadRequestHandler(listener)).execute();
    }

    public void upload(String action, MultipartBuilder body, String cookie, UploadListener listener) {
        new MultipartPostTask(this, action, cookie, body, new UploadHandler(this, listener)).execute();
    }

    static void updateProgress(HttpRequester requester, Handler handler, String message, int percent) {
        requester.sendProgress(handler, message, percent);
    }

    static void notifyError(HttpRequester requester, Handler handler, String errorMessage, boolean networkError) {
        requester.sendError(handler, errorMessage, networkError);
    }

    static String readFileName(HttpRequester requester, HttpURLConnection conn) {
        return requester.getFileName(conn);
    }

    /** 网络状态变化时通知页面显示或隐藏错误提示（ActionReceiver） */
    static void setNetworkState(HttpRequester requester, String state) {
        // The broadcast is sent only when the state changes: three network errors in a row give
        // one "Show.Error.Line" broadcast. The first call always broadcasts, because networkState
        // starts as null.
        if (!state.equals(requester.networkState)) {
            requester.networkState = state;
            Intent intent = new Intent(state);
            // Setting the package limits delivery to receivers inside this app.
            intent.setPackage(MyApplication.getInstance().getPackageName());
            MyApplication.getInstance().sendBroadcast(intent);
        }
    }

    void sendProgress(Handler handler, String message, int percent) {
        Message msg = new Message();
        // A progress message carries the text under "message" and the percentage under "value".
        msg.what = 201;
        Bundle data = new Bundle();
        data.putString("message", message);
        data.putInt("value", percent);
        msg.setData(data);
        sendMessage(handler, msg);
    }

    void sendError(Handler handler, String errorMessage, boolean networkError) {
        // Only network errors change the error-line state; other errors just reach the handler.
        if (networkError) {
            setNetworkState(this, "Show.Error.Line");
        }
        Message msg = new Message();
        msg.what = -110;
        Bundle data = new Bundle();
        data.putString("errorMessage", errorMessage);
        msg.setData(data);
        sendMessage(handler, msg);
    }

    void sendResult(Handler handler, Message msg) {
        sendMessage(handler, msg);
    }

    void sendMessage(Handler handler, Message msg) {
        handler.sendMessage(msg);
    }

    /** 文件名取自 Content-Disposition，没有时取网址的最后一段 */
    String getFileName(HttpURLConnection conn) {
        // Example: the header attachment; filename="a%20b.pdf" gives a%20b.pdf once the quotes are
        // removed, which decodes to "a b.pdf". Without the header, the path /files/report.pdf
        // gives "report.pdf", and a path ending in "/" gives an empty name.
        String disposition = conn.getHeaderField("Content-Disposition");
        try {
            if (disposition != null && disposition.contains("filename=")) {
                String name = disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim();
                return URLDecoder.decode(name, "UTF-8");
            }
            String path = conn.getURL().getPath();
            return URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
