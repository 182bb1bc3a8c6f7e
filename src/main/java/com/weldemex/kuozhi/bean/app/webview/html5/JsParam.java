/*
 * A read-only wrapper around a data object that gives a width and a height. Both are ints and stay
 * 0 unless something outside this class fills them.
 */
package com.weldemex.kuozhi.bean.app.webview.html5;

public class JsParam {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
