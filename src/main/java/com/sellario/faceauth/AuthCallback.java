/*
 * Three-way result callback for a network request, with plain string payloads.
 */
package com.sellario.faceauth;

/**
 * 网络请求回调：CallbackHandler 在主线程依次调用
 */
public interface AuthCallback {
    void onSuccess(String result);

    void onProgress(String message, int percent);

    void onError(String error);
}
