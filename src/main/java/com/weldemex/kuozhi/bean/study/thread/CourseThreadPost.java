/*
 * One reply in a Q&A thread, reusing CourseThread's User and Attachment types. Fields are read
 * through getters, and attachments can also be replaced through setAttachments.
 */
package com.weldemex.kuozhi.bean.study.thread;

import java.io.Serializable;

/**
 * 问答的一条回复
 */
public class CourseThreadPost implements Serializable {

    private int                      id;
    private int                      courseId;
    private int                      threadId;
    private String                   content;
    private String                   source;
    private String                   createdTime;
    /**
     * Sharing CourseThread.User gives reply authors and thread authors the same shape.
     */
    private CourseThread.User        user;
    private CourseThread.Attachment  attachments;

    public int getId() {
        return id;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getContent() {
        return content;
    }

    public String getSource() {
        return source;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public CourseThread.User getUser() {
        return user;
    }

    public CourseThread.Attachment getAttachments() {
        return attachments;
    }

    public void setAttachments(CourseThread.Attachment attachments) {
        this.attachments = attachments;
    }
}
