/*
 * Mutable result returned by BaseCommand.serve: a NanoHTTPD status, a MIME type, a body stream and
 * a header map. Each field stays null until its setter runs, and nothing here checks that a status
 * or a stream was set, so readers must handle nulls.
 */
package com.zalrerex.sdk.offline.mode;

import java.io.InputStream;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * 本地响应：状态、类型、数据流和响应头
 */
public class Response2 {
    private NanoHTTPD.Response.Status status;
    private String mimeType;
    private InputStream data;
    private Map<String, String> headers;

    public NanoHTTPD.Response.Status getStatus() {
        return status;
    }

    public void setStatus(NanoHTTPD.Response.Status status) {
        this.status = status;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public InputStream getData() {
        return data;
    }

    public void setData(InputStream data) {
        this.data = data;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
