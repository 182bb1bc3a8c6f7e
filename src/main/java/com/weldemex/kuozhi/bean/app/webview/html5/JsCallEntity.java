/*
 * A read-only nesting of a number string inside a data object. Nothing in this class sets its
 * fields.
 */
package com.weldemex.kuozhi.bean.app.webview.html5;

public class JsCallEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String number;

        public String getNumber() {
            return number;
        }
    }
}
