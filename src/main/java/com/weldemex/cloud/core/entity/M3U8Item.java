/*
 * Plain holder for the URL of one m3u8 entry.
 */
package com.weldemex.cloud.core.entity;

/**
 * playlist 中的一路 m3u8
 */
public class M3U8Item {
    public String url;

    public String getUrl() {
        return url;
    }
}
