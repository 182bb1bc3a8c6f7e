/*
 * Enumerates the kinds of test, each carrying the lowercase string stored in its name field.
 */
package com.weldemex.itemcard.bean;

/**
 * 测试类型
 */
public enum TestType {
    ASSESSMENT("assessment"),
    EXERCISE("exercise"),
    HOMEWORK("homework"),
    CHAPTER_EXERCISE("chapter_exercise"),
    ASSESSMENT_EXERCISE("assessment_exercise");

    public String name;

    TestType(String name) {
        this.name = name;
    }
}
