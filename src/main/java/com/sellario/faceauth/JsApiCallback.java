/*
 * Receives a JS interface result as a string and may throw JsApiException.
 */
package com.sellario.faceauth;

/**
 * JS 接口（ZwtJsScope）的结果回调
 */
public interface JsApiCallback {
    void callback(String result) throws JsApiException;
}
