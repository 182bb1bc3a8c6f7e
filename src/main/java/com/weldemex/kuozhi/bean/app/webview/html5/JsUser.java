/*
 * Holds one public int field, force, and nothing else.
 */
package com.weldemex.kuozhi.bean.app.webview.html5;

public class JsUser {
    public int force;
}
