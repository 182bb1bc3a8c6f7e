/*
 * Face verification session state: id, type, status and last failure, with a login result and an
 * upload form attached.
 */
package com.weldemex.kuozhi.bean.user;

import java.io.Serializable;
import java.util.Map;

/**
 * 人脸识别会话
 */
public class Session implements Serializable {

    private String id;
    private String type;
    private String status;
    private String lastFailed;
    /**
     * Reuses UserResult, so a session can carry a user and a token or an error.
     */
    private UserResult login;
    private Upload upload;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getLastFailed() {
        return lastFailed;
    }

    public UserResult getLogin() {
        return login;
    }

    public Upload getUpload() {
        return upload;
    }

    /**
     * Upload wraps a form whose action and params are public fields, unlike
     * ThreadUploadParams.Form, which uses getters.
     */
    public static class Upload implements Serializable {
        private Form form;

        public Form getForm() {
            return form;
        }

        public static class Form implements Serializable {
            public String action;
            public Map<String, String> params;
        }
    }
}
