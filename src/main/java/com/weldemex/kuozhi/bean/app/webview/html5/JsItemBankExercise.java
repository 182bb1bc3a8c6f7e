/*
 * Carries a single exercise id, kept as a string with no parsing.
 */
package com.weldemex.kuozhi.bean.app.webview.html5;

public class JsItemBankExercise {
    public String exerciseId;
}
