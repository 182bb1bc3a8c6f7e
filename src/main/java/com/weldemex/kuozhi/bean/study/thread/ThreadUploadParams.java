/*
 * Upload instructions for a thread attachment: the file id plus a form holding the action and the
 * field map.
 */
package com.weldemex.kuozhi.bean.study.thread;

import java.io.Serializable;
import java.util.Map;

/**
 * 问答附件的上传参数：文件 id 与上传表单
 */
public class ThreadUploadParams implements Serializable {

    private int  fileId;
    private Form form;

    public int getFileId() {
        return fileId;
    }

    public Form getForm() {
        return form;
    }

    /**
     * action is the form's target and params are the fields sent with it; both are read-only here.
     */
    public static class Form implements Serializable {
        private String              action;
        private Map<String, String> params;

        public String getAction() {
            return action;
        }

        public Map<String, String> getParams() {
            return params;
        }
    }
}
