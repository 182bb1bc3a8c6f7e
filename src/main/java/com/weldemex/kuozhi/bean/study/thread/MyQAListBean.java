/*
 * One row in the Q&A list, read-only through getters, with a slim nested Course that gives the
 * course id and title.
 */
package com.weldemex.kuozhi.bean.study.thread;

import java.io.Serializable;

/**
 * 我的问答（我提问的或我回答过的问题）
 */
public class MyQAListBean implements Serializable {

    private int    id;
    private String title;
    private String content;
    private String createdTime;
    /**
     * Count of replies not yet read, as received; this class never changes it.
     */
    private int    notReadPostNum;
    private Course course;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getNotReadPostNum() {
        return notReadPostNum;
    }

    public Course getCourse() {
        return course;
    }

    /**
     * Kept separate from the other course types and holds only an id and a title.
     */
    public static class Course implements Serializable {
        private int    id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
