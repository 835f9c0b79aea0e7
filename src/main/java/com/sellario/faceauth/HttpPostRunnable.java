/*
 * Sends a form-encoded POST on whatever thread runs it and reports each stage to a Handler through
 * HttpRequester helpers. Progress advances through 2, 10, 50, 80 and 100 percent as the connection
 * is prepared, opened, written and read. A 200 response body is read line by line and passed
 * through ResponseProcessor when the request was encrypted. It is then delivered as message code
 * 200 under key result via the requester's sendResult. Other statuses and each caught throwable
 * become error notifications, and the streams and connection are released in finally.
 */
package com.sellario.faceauth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

class HttpPostRunnable implements Runnable {
    final HttpRequester downloader;
    final Handler handler;
    final String url;
    final RequestParams requestBody;

    HttpPostRunnable(HttpRequester downloader, Handler handler, String url, RequestParams requestBody) {
        this.downloader = downloader;
        this.handler = handler;
        this.url = url;
        this.requestBody = requestBody;
    }

    @Override
    public void run() {
        OutputStream os = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            HttpRequester.updateProgress(this.downloader, handler, "正在准备连接服务...", 2);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Both connect and read give up after 30 seconds, which surfaces as
            // SocketTimeoutException and the timeout message below.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.setRequestProperty("User-Agent",
                    AppConfig.userAgent);
            conn.setRequestProperty("os-version", android.os.Build.VERSION.RELEASE);
            conn.setRequestProperty("mb-model",
                    android.os.Build.MANUFACTURER + "," + android.os.Build.PRODUCT);
            conn.setUseCaches(false);
            HttpRequester.updateProgress(this.downloader, handler, "正在连接服务...", 10);
            // getOutputStream opens the connection, so connection failures surface here rather
            // than at openConnection.
            os = conn.getOutputStream();

            HttpRequester.updateProgress(this.downloader, handler, "正在发送请求参数...", 50);
            // A null body sends an empty POST; the stream is still flushed so the request is
            // complete before the response is read.
            if (requestBody != null) {
                os.write(requestBody.toBytes());
            }
            os.flush();

            HttpRequester.updateProgress(this.downloader, handler, "正在接收数据...", 80);
            // getResponseCode blocks until the server replies with its status line.
            if (conn.getResponseCode() == 200) {
                HttpRequester.setNetworkState(this.downloader, "Hide.Error.Line");
                StringBuilder sb = new StringBuilder();
                is = conn.getInputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String result;
                // readLine strips line terminators, so a multi-line body is joined without
                // newlines.
                while ((result = in.readLine()) != null) {
                    sb.append(result);
                }
                result = sb.toString();
                // Encrypted requests get their response decoded before delivery
                if (requestBody != null && requestBody.getEncrypt()) {
                    result = ResponseProcessor.process(result);
                }
                Message message = new Message();
                message.what = 200;
                Bundle data = new Bundle();
                data.putString("result", result);
                message.setData(data);
                // The result is handed to sendResult before the final 100 percent progress update
                // is sent.
                this.downloader.sendResult(handler, message);
                HttpRequester.updateProgress(this.downloader, handler, "接收数据完成", 100);
            } else {
                HttpRequester.notifyError(this.downloader, handler, conn.getResponseMessage() + " 错误代码：" + conn.getResponseCode(), false);
                HttpRequester.updateProgress(this.downloader, handler, "", 100);
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            HttpRequester.notifyError(this.downloader, handler, "内存溢出", false);
        } catch (Error e) {
            e.printStackTrace();
            HttpRequester.notifyError(this.downloader, handler, "出错了", false);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            HttpRequester.notifyError(this.downloader, handler, "连接服务器超时", true);
        } catch (SocketException e) {
            e.printStackTrace();
            HttpRequester.notifyError(this.downloader, handler, "网络连接不可用", true);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            HttpRequester.notifyError(this.downloader, handler, "连接服务器异常，请检查网络", true);
        } catch (IOException e) {
            e.printStackTrace();
            HttpRequester.notifyError(this.downloader, handler, "网络数据读写异常，请检查网络", true);
        } catch (Exception e) {
            e.printStackTrace();
            HttpRequester.notifyError(this.downloader, handler, "网络连接不可用", false);
        } finally {
            // Close failures are ignored so that one failing close cannot skip the later cleanup
            // or replace the error already reported.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
