/*
 * Names shared by OfflineUtils: the folder under the app's files directory that holds offline
 * copies, and the suffix of the header file kept beside each copy.
 */
package com.zalrerex.sdk.offline;

public final class OfflineConstants {
    public static final String JSON_MIME = "application/json";
    /** 离线文件的根目录（在 files 目录下） */
    public static final String OFFLINE_DIR = "offline";
    /** 与文件同存的响应头文件后缀 */
    public static final String HEADER_SUFFIX = ".header";

    private OfflineConstants() {
    }
}
