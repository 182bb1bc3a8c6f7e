package com.weldemex.kuozhi.util;

public class HttpHelper {

    /**
     * 没有协议的链接补上 http://
     */
    public static String completeWithHttp(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return "http://" + url;
    }
}
