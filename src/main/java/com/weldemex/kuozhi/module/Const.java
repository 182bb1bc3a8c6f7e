/*
 * Notification channel id and display name for downloads.
 */
package com.weldemex.kuozhi.module;

public class Const {

    public static final String CHANNEL_DOWNLOAD_ID = "download";
    public static final String CHANNEL_DOWNLOAD_NAME = "下载";
}
