/*
 * Runs one HTTP request on an AsyncTask background thread to learn a remote file's size and name.
 * On a 200 response it posts message code 203 to the handler, carrying the content length and the
 * name read through HttpRequester. Any other status, and any throwable, is reported through
 * HttpRequester.notifyError instead. The connection is disconnected in the finally block whatever
 * the outcome.
 */
package com.sellario.faceauth;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadTask extends AsyncTask<String, Integer, String> {
    final HttpRequester downloader;
    final String url;
    final Handler handler;

    DownloadTask(HttpRequester downloader, String url, Handler handler) {
        this.downloader = downloader;
        this.url = url;
        this.handler = handler;
    }

    /**
     * Ignores params and uses the URL given to the constructor; it returns the same tag string
     * whether or not the request succeeded, so callers learn the outcome only from handler
     * messages.
     */
    protected String queryFileInfo(String... params) {
        HttpURLConnection con = null;
        try {
            URL url = new URL(this.url);
            con = (HttpURLConnection) url.openConnection();

            con.setRequestProperty("Accept-Encoding", "identity");
            con.setRequestProperty("Accept", "application/octet-stream, */*");

            // A null or whitespace-only token is left out rather than sent as an empty header.
            if (AppConfig.accessToken != null && AppConfig.accessToken.trim().length() > 0) {
                con.setRequestProperty("AccessToken", AppConfig.accessToken);
            }
            con.setRequestProperty("IP", CommonUtils.getWifiIpAddress());
            con.setRequestProperty("Location", AppConfig.location);
            con.connect();
            int code = con.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // getContentLength returns -1 when the server gives no length, and that value is
                // passed through unchanged as totalSize.
                int totalSize = con.getContentLength();
                String fileName = HttpRequester.readFileName(this.downloader, con);
                Message m = new Message();
                m.what = 203;
                Bundle data = new Bundle();
                data.putLong("totalSize", totalSize);
                data.putString("originalFileName", fileName);
                m.setData(data);
                handler.sendMessage(m);
            } else {
                String msg = "读取数据失败:" + con.getResponseMessage() + " 错误代码：" + code;
                HttpRequester.notifyError(this.downloader, handler, msg, false);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            HttpRequester.notifyError(this.downloader, handler, "内存溢出", false);
        } catch (Error e) {
            e.printStackTrace();
            HttpRequester.notifyError(this.downloader, handler, "出错了", false);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            HttpRequester.notifyError(this.downloader, handler, "连接服务器异常，请检查网络", false);
        } catch (IOException e) {
            e.printStackTrace();
            HttpRequester.notifyError(this.downloader, handler, "网络数据读写异常，请检查网络", false);
        } catch (Exception e) {
            HttpRequester.notifyError(this.downloader, handler, "网络连接不可用", false);
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return "downloadFile";
    }

    @Override
    protected String doInBackground(String... params) {
        return queryFileInfo(params);
    }

}
