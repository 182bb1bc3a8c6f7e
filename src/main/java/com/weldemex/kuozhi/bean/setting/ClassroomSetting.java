/*
 * Three classroom display switches, with accessors and equality generated by Lombok.
 */
package com.weldemex.kuozhi.bean.setting;

import lombok.Data;

@Data
public class ClassroomSetting {
    private boolean showStudentNumEnabled;
    private boolean showReview;
    private boolean showThread;
}
