/*
 * Stand-in for the Qiniu Android upload SDK (com.qiniu.android, 7.x API).
 * Only the members the app calls. The real SDK uploads to the vendor's fixed hosts; this one uploads
 * by HTTP to the host named by the upload token the cloud server hands out (see UploadManager).
 */
package com.qiniu.android.storage;

/** Keeps the progress of a resumable upload between runs. */
public interface Recorder {
    void set(String key, byte[] data);

    byte[] get(String key);

    void del(String key);
}
