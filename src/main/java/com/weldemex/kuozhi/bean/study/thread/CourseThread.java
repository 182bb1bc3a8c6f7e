/*
 * Describes one course Q&A thread: its text, source, time, author, reply count and attachments,
 * plus a video thumbnail and time for questions tied to a video. The author and attachment types
 * are nested here and reused by CourseThreadPost, so changing them also changes the reply shape.
 * Top-level fields are public, while the nested types keep private fields behind getters, and
 * Attachment and its media types also have setters.
 */
package com.weldemex.kuozhi.bean.study.thread;

import java.io.Serializable;
import java.util.List;

public class CourseThread implements Serializable {

    public int        id;
    public int        courseId;
    public int        taskId;
    public String     type;
    public String     title;
    public String     content;
    public String     source;
    public String     createdTime;
    public int        postNum;
    public User       user;
    /**
     * A single Attachment object grouping audio, video and a picture list, not a list itself.
     */
    public Attachment attachments;
    /**
     * These video-question fields are a thumbnail string and an int time point; nothing here
     * converts them.
     */
    public String     askVideoThumbnail;
    public int        videoAskTime;

    /**
     * Author info kept read-only behind getters; CourseThreadPost uses the same type for reply
     * authors.
     */
    public static class User implements Serializable {
        private int    id;
        private String nickname;
        private Avatar avatar;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public Avatar getAvatar() {
            return avatar;
        }

        /**
         * Three avatar sizes as separate strings; each is null when not filled.
         */
        public static class Avatar implements Serializable {
            public String small;
            public String middle;
            public String large;
        }
    }

    /**
     * Groups the optional media; each getter returns null when that kind was never set.
     */
    public static class Attachment implements Serializable {
        private Audio         audio;
        private Video         video;
        private List<Picture> pictures;

        public Audio getAudio() {
            return audio;
        }

        /**
         * The setters let each part be replaced after the object is built, independently of the
         * others.
         */
        public void setAudio(Audio audio) {
            this.audio = audio;
        }

        public Video getVideo() {
            return video;
        }

        public void setVideo(Video video) {
            this.video = video;
        }

        public List<Picture> getPictures() {
            return pictures;
        }

        public void setPictures(List<Picture> pictures) {
            this.pictures = pictures;
        }

        /**
         * Audio attachment with url, id and length; unlike Video it has no thumbnail.
         */
        public static class Audio implements Serializable {
            private String url;
            private int  id;
            private long length;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public long getLength() {
                return length;
            }

            public void setLength(long length) {
                this.length = length;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Video attachment; it adds a thumbnail to the url, id and length that Audio also has.
         */
        public static class Video implements Serializable {
            private String url;
            private int    id;
            private long   length;
            private String thumbnail;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public long getLength() {
                return length;
            }

            public void setLength(long length) {
                this.length = length;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Picture attachment with its own url and a separate thumbnail string, and no length.
         */
        public static class Picture implements Serializable {
            private String url;
            private int    id;
            private String thumbnail;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
