/*
 * Collects form fields in insertion order and serialises them as a UTF-8 urlencoded body, where
 * list values become repeated keys and the global AccessToken is appended last unless the caller
 * already set one.
 */
package com.sellario.faceauth;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表单请求参数（application/x-www-form-urlencoded），取得令牌后自动带上 AccessToken
 */
public class RequestParams {
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public boolean getEncrypt() {
        // 没有请求要求加密
        return false;
    }

    public byte[] toBytes() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // A List becomes one pair per element: key "ids" with [1, 2] gives "ids=1&ids=2".
                if (e.getValue() instanceof List) {
                    for (Object v : (List<?>) e.getValue()) {
                        append(sb, e.getKey(), v);
                    }
                } else {
                    append(sb, e.getKey(), e.getValue());
                }
            }
            // A caller-supplied AccessToken takes priority; otherwise a non-empty global token is
            // added.
            if (!params.containsKey("AccessToken") && CommonUtils.isNotEmpty(AppConfig.accessToken)) {
                append(sb, "AccessToken", AppConfig.accessToken);
            }
            return sb.toString().getBytes("UTF-8");
        } catch (Exception e) {
            // Any encoding failure gives an empty body instead of throwing.
            return new byte[0];
        }
    }

    private static void append(StringBuilder sb, String key, Object value) throws Exception {
        // The separator goes before every pair except the first, and a null value becomes empty,
        // as in "a=&b=2". URLEncoder turns spaces into "+".
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
                .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
    }
}
