/*
 * Stand-in for the Qiniu Android upload SDK (com.qiniu.android, 7.x API).
 * Only the members the app calls. The real SDK uploads to the vendor's fixed hosts; this one uploads
 * by HTTP to the host named by the upload token the cloud server hands out (see UploadManager).
 */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
