/*
 * Fixed set of constants, each carrying a Chinese display label in its public name field, separate
 * from the enum's own name().
 */
package com.weldemex.kuozhi.bean.study.goods;

public enum Extensions {

    SUMMARY("简介"),
    TEACHER("教师"),
    CATALOG("目录"),
    REVIEW("评价"),
    RECOMMENDED("推荐");

    public String name;

    Extensions(String name) {
        this.name = name;
    }
}
