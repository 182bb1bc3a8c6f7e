/*
 * Pairs an optional payload of type T with an optional error text. The no-argument constructor
 * leaves both null, and JsAction.handleError sets only the error.
 */
package com.weldemex.kuozhi.util.webview.html5;

/**
 * H5 动作的处理结果，经 RxBus 交给网页
 */
public class HandleResult<T> {
    private T data;
    private String error;

    public HandleResult() {
    }

    public HandleResult(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
