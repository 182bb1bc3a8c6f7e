/*
 * Course display settings, every one of them held as a string rather than as a boolean.
 */
package com.weldemex.kuozhi.bean.setting;

public class CourseSetting {
    public String showStudentNumEnabled;
    public String chapterName;
    public String partName;
    public String showQuestion;
    public String showDiscussion;
    public String showReview;
}
