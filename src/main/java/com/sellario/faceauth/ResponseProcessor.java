/*
 * Passes a server response through unchanged, because process returns its argument as is.
 */
package com.sellario.faceauth;

/**
 * 处理加密请求的返回结果；没有请求要求加密，服务器返回的都是明文
 */
class ResponseProcessor {
    static String process(String result) {
        return result;
    }
}
