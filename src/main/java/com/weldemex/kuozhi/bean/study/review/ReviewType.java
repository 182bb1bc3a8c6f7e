/*
 * Review target kinds, each with a display label, plus a lookup by constant name.
 */
package com.weldemex.kuozhi.bean.study.review;

public enum ReviewType {
    course("课程"),
    goods("商品"),
    item_bank_exercise("题库练习");

    public String name;

    ReviewType(String name) {
        this.name = name;
    }

    public static ReviewType getType(String name) {
        ReviewType reviewType;
        try {
            reviewType = ReviewType.valueOf(name);
        } catch (Exception e) {
            reviewType = null;
        }
        return reviewType;
    }
}
