/*
 * Holds a snapshot of one download's progress: bytes fetched so far, the expected total, and a
 * status value. All three fields are public and mutable, so they can change without going through
 * the setters.
 */
package com.weldemex.cloud.manager;

public class DownloadInfo {

    public DownloadInfo(long currentOffset, long totalLength, Status status) {
        this.currentOffset = currentOffset;
        this.totalLength = totalLength;
        this.status = status;
    }

    /**
     * 当前下载偏移量
     */
    public long currentOffset;

    /**
     * 下载总大小
     */
    public long totalLength;

    /***
     * 下载状态
     */
    public Status status;

    public long getCurrentOffset() {
        return currentOffset;
    }

    public Status getStatus() {
        return status;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setCurrentOffset(long currentOffset) {
        this.currentOffset = currentOffset;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    /**
     * The enum carries no ordering or transition rules of its own; whatever builds a DownloadInfo
     * decides which value applies.
     */
    public enum Status {
        PENDING, RUNNING, COMPLETED, IDLE, NONE, PAUSE, START
    }

}
