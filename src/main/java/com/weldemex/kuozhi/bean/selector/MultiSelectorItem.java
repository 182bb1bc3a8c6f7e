/*
 * Selected media item. The three-argument constructor makes an image; the longer ones chain to it
 * and switch type to VIDEO, adding duration, thumbnail and optionally isRecord. Equality and hash
 * use only path, so sets and list lookups treat items with the same path as one.
 */
package com.weldemex.kuozhi.bean.selector;

import java.io.Serializable;

/**
 * 媒体选择器的条目：图片（类型 1）或视频（类型 3）
 */
public class MultiSelectorItem implements Serializable {

    public static final int IMAGE = 1;
    public static final int VIDEO = 3;

    private String  path;
    private String  name;
    private long    time;
    private int     type;
    private long    duration;
    private String  thumbnail;
    private boolean isRecord;

    public MultiSelectorItem(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.type = IMAGE;
    }

    public MultiSelectorItem(String path, String name, long time, long duration, String thumbnail) {
        this(path, name, time);
        this.type = VIDEO;
        this.duration = duration;
        this.thumbnail = thumbnail;
    }

    public MultiSelectorItem(String path, String name, long time, long duration, String thumbnail, boolean isRecord) {
        this(path, name, time, duration, thumbnail);
        this.isRecord = isRecord;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isRecord() {
        return isRecord;
    }

    @Override
    public boolean equals(Object o) {
        // Type, name and time are ignored, so an image and a video with one path are equal.
        return o instanceof MultiSelectorItem && path != null && path.equals(((MultiSelectorItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
