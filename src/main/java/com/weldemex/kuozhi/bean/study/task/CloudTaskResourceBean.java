/*
 * Holds a media type and a nested media record, exposing the record's resNo and token as flat
 * strings.
 */
package com.weldemex.kuozhi.bean.study.task;

import java.io.Serializable;

import lombok.Data;

@Data
public class CloudTaskResourceBean implements Serializable {
    private String mediaType;

    private Media media;

    private class Media implements Serializable {
        private String resNo;
        private String token;
    }

    /**
     * Gives an empty string rather than null when no media record is set.
     */
    public String getResNo() {
        return getMedia() != null ? getMedia().resNo : "";
    }

    public String getToken() {
        return getMedia() != null ? getMedia().token : "";
    }
}
