/*
 * Holds course and course-set ids plus goods and specs ids, which are stored as strings.
 */
package com.weldemex.kuozhi.bean.app.webview.html5;

public class JsCourse {
    private String goodsId;
    private String specsId;
    public Integer courseId;
    public Integer courseSetId;

    public int getGoodsId() {
        return goodsId != null ? Integer.parseInt(goodsId) : 0;
    }

    public int getSpecsId() {
        // Same rule as getGoodsId: null maps to 0, and otherwise parseInt converts the text or
        // throws.
        return specsId != null ? Integer.parseInt(specsId) : 0;
    }
}
