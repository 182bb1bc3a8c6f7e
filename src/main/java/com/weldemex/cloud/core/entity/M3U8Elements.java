/*
 * Holds the parts of an m3u8 playlist. Key URLs sit in a Set, so repeated keys collapse to one,
 * while segment URLs sit in a List that keeps order and duplicates.
 */
package com.weldemex.cloud.core.entity;

import java.util.List;
import java.util.Set;

/**
 * m3u8元素
 */
public class M3U8Elements {
    public Set<String>  keyUrls;
    public List<String> segmentUrls;

    public Set<String> getKeyUrls() {
        return keyUrls;
    }

    public List<String> getSegmentUrls() {
        return segmentUrls;
    }

    public void setKeyUrls(Set<String> keyUrls) {
        this.keyUrls = keyUrls;
    }

    public void setSegmentUrls(List<String> segmentUrls) {
        this.segmentUrls = segmentUrls;
    }
}
