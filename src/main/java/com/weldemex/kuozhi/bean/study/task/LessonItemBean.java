/*
 * Lesson row for a course outline, also usable as an error response through SimpleError, holding
 * media, schedule, download and selection state. parse fills an instance from a CourseItemBean.
 * Chapter and unit rows become chapter-type items, and task rows copy id, lock, status, media and
 * subtitle data from their task. The ItemType strings are the type values compared here and in
 * CourseItemBean's flattening.
 */
package com.weldemex.kuozhi.bean.study.task;

import com.weldemex.kuozhi.bean.app.http.SimpleError;
import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.download.M3U8DbModel;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class LessonItemBean<T> extends SimpleError implements Serializable {

    public static final int FREE = 1;
    public int id;
    public int courseId;
    public int number;
    public String type;
    public String endTime;
    public String title;
    public String createdTime;
    public int mediaId;
    public String mediaSource;
    public String mediaUri;
    public String headUrl;
    public String status;
    public String length;
    public T content;
    public boolean lock;
    public int groupId;
    public String itemType;
    public int seq;//排序字段
    public String summary;
    public int free;
    public String startTime;
    public String tag;
    public String replayStatus;
    public String mediaStorage;
    public String mediaConvertStatus;
    public String audioUri;//音频地址
    public List<String> subtitlesUrls;
    public String videoDefinitionName; //视频清晰度
    /**
     * Kept behind a plain long getter and setter, unlike CourseTaskBean, which derives its head
     * length from the activity.
     */
    private long headLength;
    public M3U8DbModel m3u8ModelOld;
    public String remainTime;
    public boolean isSelected;//是否被选中(选择下载中)
    public DownloadTaskDbModel m3u8Model;

    public UploadFile uploadFile;
    public String cacheResNo;
    public String cacheResToken;

    /**
     * Changes and returns this, so calls can be chained; fields not set here keep their earlier
     * values.
     */
    public LessonItemBean parse(CourseItemBean itemBean, int courseId) {

        this.courseId = courseId;
        this.type = itemBean.type;
        this.title = itemBean.title;


        // Calls equals on the copied type, so a row with a null type throws here.
        if (type.equals("chapter") || type.equals("unit")) {
            this.itemType = "chapter";
        }


        // Only task rows that actually hold a task get per-task data such as id, lock and status.
        if ("task".equals(itemBean.type) && itemBean.task != null) {
            this.lock = itemBean.task.lock;
            this.id = itemBean.task.id;
            this.status = itemBean.task.status;
            this.mediaSource = itemBean.task.mediaSource;
            this.itemType = "lesson";
            // The outer type "task" is replaced with the task's own type, so afterwards only
            // itemType marks this row as a lesson.
            this.type = itemBean.task.type;
            // Without an activity, replayStatus becomes an empty string while mediaStorage stays
            // unchanged, possibly null.
            this.replayStatus = itemBean.task.activity != null ? itemBean.task.activity.replayStatus : "";
            if (itemBean.task.activity != null) {
                this.mediaStorage = itemBean.task.activity.mediaStorage;
            }
            this.subtitlesUrls = itemBean.task.subtitlesUrls;
        }
        return this;
    }

    public long getHeadLength() {
        return headLength;
    }

    public void setHeadLength(long headLength) {
        this.headLength = headLength;
    }


    /**
     * Lists selected fields only; lock, groupId, the download models and the cache tokens are left
     * out.
     */
    @Override
    public String toString() {
        return "LessonItemBean{" +
                "id=" + id +
                ", courseId=" + courseId +
                ", status='" + status + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", mediaId=" + mediaId +
                ", mediaSource='" + mediaSource + '\'' +
                ", mediaUri='" + mediaUri + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", length='" + length + '\'' +
                ", itemType='" + itemType + '\'' +
                ", replayStatus='" + replayStatus + '\'' +
                ", mediaStorage='" + mediaStorage + '\'' +
                ", mediaConvertStatus='" + mediaConvertStatus + '\'' +
                ", audioUri='" + audioUri + '\'' +
                ", videoDefinitionName='" + videoDefinitionName + '\'' +
                ", subtitlesUrls=" + subtitlesUrls +
                ", headLength=" + headLength +
                ", content=" + content +
                '}';
    }

    /**
     * CourseTaskBean.uploadFile uses this type as well.
     */
    public class UploadFile {
        public int canDownload;
        public int isPublic;
        public String storage;
        public String convertStatus;
    }

    /**
     * Source-retained annotation used as a holder for string constants; the values are matched
     * against type fields.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
        String CHAPTER = "chapter";
        String LESSON = "lesson";
        String EMPTY = "empty";
        String UNIT = "unit";
    }
}
