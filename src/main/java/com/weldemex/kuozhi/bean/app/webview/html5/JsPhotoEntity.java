/*
 * Holds one image string, which can be set but has no getter here.
 */
package com.weldemex.kuozhi.bean.app.webview.html5;

public class JsPhotoEntity {
    private String image;

    public void setImage(String image) {
        this.image = image;
    }
}
