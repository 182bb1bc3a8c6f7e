/*
 * Holds a request URI and its header map, both fixed at construction. The map is stored as passed,
 * not copied, so later changes by the caller show through getHeaders. Lowercase header names are
 * expected but not enforced here.
 */
package com.zalrerex.sdk.offline.mode;

import java.util.Map;

/**
 * 本地请求：路径和请求头（头名小写）
 */
public class Request2 {
    private final String uri;
    private final Map<String, String> headers;

    public Request2(String uri, Map<String, String> headers) {
        this.uri = uri;
        this.headers = headers;
    }

    public String getUri() {
        return uri;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
