/*
 * Download failure value that pairs a numeric code with a message, both set by the constructor.
 */
package com.weldemex.cloud.manager.core;

/**
 * 下载错误
 */
public class DownloadError {
    public int code;
    public String message;

    public DownloadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
