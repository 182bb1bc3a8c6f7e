/*
 * Holds one token, which can be set but has no getter here.
 */
package com.weldemex.kuozhi.bean.app.webview.html5;

public class H5User {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
