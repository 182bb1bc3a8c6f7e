/*
 * Error value for resource requests. The message-only constructor, used for failures without an
 * HTTP response, leaves code at 0 and traceId null.
 */
package com.weldemex.cloud.core.entity;

/**
 * 资源接口错误
 */
public class ResourceError {
    public int code;
    public String message;
    public String traceId;

    public ResourceError(String message) {
        this.message = message;
    }

    public ResourceError(int code, String message, String traceId) {
        this.code = code;
        this.message = message;
        this.traceId = traceId;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTraceId() {
        return traceId;
    }
}
