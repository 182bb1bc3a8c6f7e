/*
 * Handles a course inside a classroom by reading the id after "classroomId/" or "classroomId=" and
 * opening that classroom; only the classroom id is used.
 */
package com.weldemex.kuozhi.ui.app.qrcode.learn;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.ui.study.classroom.ClassroomActivity;

/**
 * 班级中的课程：打开所在的班级
 */
public class QrcodeClassroomCourse extends QrcodeBase {

    public QrcodeClassroomCourse(String url) {
        super(url);
    }

    @Override
    public void execute(AppCompatActivity activity) {
        ClassroomActivity.launch(activity, Integer.parseInt(getTargetId()));
    }

    @Override
    public String getTargetType() {
        return "classroomId";
    }
}
