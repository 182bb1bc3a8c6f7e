/*
 * Single-field holder for one stream's source address, read through getSrc.
 */
package com.weldemex.kuozhi.bean.study.thread;

import java.io.Serializable;

/**
 * 视频播放列表中的一路流
 */
public class StreamItem implements Serializable {

    private String src;

    public String getSrc() {
        return src;
    }
}
