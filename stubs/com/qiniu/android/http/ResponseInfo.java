/*
 * Stand-in for the Qiniu Android upload SDK (com.qiniu.android, 7.x API).
 * Only the members the app calls. The real SDK uploads to the vendor's fixed hosts; this one uploads
 * by HTTP to the host named by the upload token the cloud server hands out (see UploadManager).
 */
package com.qiniu.android.http;

public final class ResponseInfo {
    public static final int Cancelled = -2;
    public static final int NetworkError = -1;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{statusCode:" + statusCode + ", error:" + error + "}";
    }
}
