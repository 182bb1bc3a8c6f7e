/*
 * Outline item kinds; toString lowercases the name, so LESSON prints as lesson.
 */
package com.weldemex.kuozhi.bean.study.task;

public enum CourseItemType {
    CHAPTER, UNIT, LESSON;

    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
