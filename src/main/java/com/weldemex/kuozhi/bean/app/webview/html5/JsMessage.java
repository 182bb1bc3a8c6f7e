/*
 * A generic message made of an action name and a typed data payload.
 */
package com.weldemex.kuozhi.bean.app.webview.html5;

public class JsMessage<T> {
    private String action;
    private T data;

    public String getAction() {
        return action;
    }

    public T getData() {
        return data;
    }
}
