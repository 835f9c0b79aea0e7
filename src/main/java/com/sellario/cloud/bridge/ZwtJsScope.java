/*
 * Static helpers that take a WebView first. checkJsApi always answers the callback with "true" and
 * logs a JsApiException if one is thrown; showToast shows the options string as a short toast.
 */
package com.sellario.cloud.bridge;

import android.webkit.WebView;
import android.widget.Toast;

import com.sellario.faceauth.JsApiCallback;
import com.sellario.faceauth.JsApiException;

public class ZwtJsScope {
    public static void checkJsApi(WebView webView,JsApiCallback callback){
        try {
            callback.callback("true");
        } catch (JsApiException e) {
            e.printStackTrace();
        }
    }
    public static void showToast(WebView webView,String options){
        Toast.makeText(webView.getContext(), options, Toast.LENGTH_SHORT).show();
    }
}
