/*
 * Holds a classroom id plus goods and specs ids, which are stored as strings and returned as ints.
 */
package com.weldemex.kuozhi.bean.app.webview.html5;

public class JsClassroom {
    private String goodsId;
    private String specsId;
    public Integer classroomId;

    public int getGoodsId() {
        // Null gives 0, "42" gives 42, and non-numeric text makes parseInt throw
        // NumberFormatException.
        return goodsId != null ? Integer.parseInt(goodsId) : 0;
    }

    public int getSpecsId() {
        return specsId != null ? Integer.parseInt(specsId) : 0;
    }
}
