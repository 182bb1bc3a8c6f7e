/*
 * Declares only the action string for taking a photo; all of its behaviour comes from
 * JsMediaAction.
 */
package com.weldemex.kuozhi.util.webview.html5.action;

public class JsTakePhoto extends JsMediaAction {

    public static final String ACTION = "kuozhi_take_photo";
}
