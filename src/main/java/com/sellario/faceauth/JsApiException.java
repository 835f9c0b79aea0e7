/*
 * Checked exception that carries only a message, so JsApiCallback callers must handle it.
 */
package com.sellario.faceauth;

/**
 * JS 接口回调失败
 */
public class JsApiException extends Exception {
    public JsApiException(String message) {
        super(message);
    }
}
