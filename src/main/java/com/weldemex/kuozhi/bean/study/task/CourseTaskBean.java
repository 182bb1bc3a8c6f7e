/*
 * Serializable task record from a course outline, with status, media, timing, lock and download
 * fields plus a generic content payload. Several getters prefer values from the attached activity
 * and fall back to the task's own fields when there is no activity. Flags stored as ints or
 * strings are turned into booleans. Nested classes carry a finish condition and test paper
 * settings.
 */
package com.weldemex.kuozhi.bean.study.task;

import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;

import java.io.Serializable;
import java.util.List;

public class CourseTaskBean<T> implements Serializable {

    public int id;
    public int categoryId;
    public int courseId;
    public int seq;
    public String title;
    public String type;
    public String mode;
    public int isFree;
    public String status;
    public String createdTime;
    public long fileSize;
    public String audioUri;
    public int length;
    public ActivityBean activity;
    public TaskResult result;
    public long headLength;
    public String headUrl;
    public boolean lock;
    public T content;
    public long startTime;//任务开始时间
    public long endTime;//任务结束时间
    public String remainTime;
    public String courseUrl;
    public String number;
    public String updatedTime;
    /**
     * CourseItemBean.canSelect requires this to be non-null before the row can be selected for
     * caching.
     */
    public DownloadTaskDbModel m3u8Model;
    public LessonItemBean.UploadFile uploadFile;
    public String replayStatus;
    public String mediaStorage;
    public String mediaSource;
    public String mediaUri;
    public int mediaId;
    public String mediaConvertStatus;
    public List<String> subtitlesUrls;
    private String enable_facein;
    private int isOptional;

    /**
     * A task counts as finished only when a result exists and its status is exactly "finish"; with
     * no result it is unfinished.
     */
    public boolean isFinished() {
        return result != null && "finish".equals(result.status);
    }

    /**
     * As with the media getters below, an attached activity wins even if its value is null. The
     * task's own field is read only when there is no activity.
     */
    public String getReplayStatus() {
        return activity != null ? activity.replayStatus : replayStatus;
    }

    public String getMediaStorage() {
        return activity != null ? activity.mediaStorage : mediaStorage;
    }

    public void setHeadLength(int headLength) {
        this.headLength = headLength;
    }


    /**
     * With an activity, this returns the activity's length instead of the stored headLength.
     */
    public long getHeadLength() {
        return activity != null ? activity.length : headLength;
    }

    public int getMediaId() {
        return activity != null ? activity.mediaId : mediaId;
    }

    /**
     * Only the string "1" means enabled; null or any other value gives false.
     */
    public Boolean getEnableFacein() {
        if (enable_facein != null) {
            return enable_facein.equals("1");
        }
        return false;
    }

    public void setEnableFacein(String enable_facein) {
        this.enable_facein = enable_facein;
    }

    /**
     * Stored as an int flag, and only 1 counts as optional. CourseItemBean.isOptional and its
     * lesson titles depend on this.
     */
    public boolean isOptional() {
        return isOptional == 1;
    }

    /**
     * This is an inner, non-static class, so creating one directly needs an enclosing task
     * instance.
     */
    public class FinishCondition implements Serializable {

        private String type;
        private String data;
        private String text;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public class TestpaperInfo implements Serializable {

        private String testMode;
        private long limitTime;
        private int redoInterval;
        private int doTimes;
        private Long startTime;


        public String getTestMode() {
            return testMode;
        }

        public void setTestMode(String testMode) {
            this.testMode = testMode;
        }

        public long getLimitTime() {
            return limitTime;
        }

        public void setLimitTime(long limitTime) {
            this.limitTime = limitTime;
        }

        public int getRedoInterval() {
            return redoInterval;
        }

        public void setRedoInterval(int redoInterval) {
            this.redoInterval = redoInterval;
        }

        public int getDoTimes() {
            return doTimes;
        }

        public void setDoTimes(int doTimes) {
            this.doTimes = doTimes;
        }

        /**
         * An unset start time reads as 0 rather than null.
         */
        public Long getStartTime() {
            return startTime != null ? startTime : 0L;
        }

        public void setStartTime(Long startTime) {
            this.startTime = startTime;
        }
    }
}
