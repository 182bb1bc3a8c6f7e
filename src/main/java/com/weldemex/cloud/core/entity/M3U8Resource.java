/*
 * Room entity for the m3u8_resource table, keyed by the lesson number no. It stores a lesson's
 * playlist and its offline copy, the subtitle, key and segment URLs, and download progress.
 * Progress is an offset against a total length, with a separate offset for subtitles, and
 * isComplete compares the first two.
 */
package com.weldemex.cloud.core.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;
import java.util.Set;

/**
 * m3u8资源实体类
 */
@Entity(tableName = "m3u8_resource")
public class M3U8Resource {
    /**
     * 播放地址
     */
    public String content;

    /**
     * 课时No号
     */
    @NonNull
    @PrimaryKey
    public String no;

    /**
     * 字幕资源
     */
    public List<PlayResource.Subtitle> subtitleUrls;

    /**
     * key的资源
     */
    public Set<String> keyUrls;

    /**
     * ts分片的资源
     */
    public List<String> segmentUrls;

    /**
     * m3u8的离线数据
     */
    public String offlineContent;

    /**
     * 下载状态
     */
    public int status;

    /**
     * 下载偏移
     */
    public int downloadOffset;

    /**
     * 总共要下载的长度
     */
    public int downloadLength;

    /**
     * 字幕下载偏移
     */
    public int subtitleOffset;

    public String getContent() {
        return content;
    }

    public int getDownloadLength() {
        return downloadLength;
    }

    public int getDownloadOffset() {
        return downloadOffset;
    }

    /**
     * Returns the stored set itself, so changes made through it show up in this entity.
     */
    public Set<String> getKeyUrls() {
        return keyUrls;
    }

    public String getNo() {
        return no;
    }

    public String getOfflineContent() {
        return offlineContent;
    }

    public List<String> getSegmentUrls() {
        return segmentUrls;
    }

    public int getStatus() {
        return status;
    }

    public int getSubtitleOffset() {
        return subtitleOffset;
    }

    public List<PlayResource.Subtitle> getSubtitleUrls() {
        return subtitleUrls;
    }

    /**
     * True only when offset equals length exactly. For example, 40 of 40 is complete, 41 of 40 is
     * not, and a new object with both at 0 counts as complete.
     */
    public boolean isComplete() {
        return downloadLength == downloadOffset;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDownloadLength(int downloadLength) {
        this.downloadLength = downloadLength;
    }

    public void setDownloadOffset(int downloadOffset) {
        this.downloadOffset = downloadOffset;
    }

    public void setKeyUrls(Set<String> keyUrls) {
        this.keyUrls = keyUrls;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setOfflineContent(String offlineContent) {
        this.offlineContent = offlineContent;
    }

    public void setSegmentUrls(List<String> segmentUrls) {
        this.segmentUrls = segmentUrls;
    }

    /**
     * No range is enforced on status; it holds whatever value the caller sets.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubtitleOffset(int subtitleOffset) {
        this.subtitleOffset = subtitleOffset;
    }

    public void setSubtitleUrls(List<PlayResource.Subtitle> subtitleUrls) {
        this.subtitleUrls = subtitleUrls;
    }
}
