/*
 * Opens the classroom whose id follows "classroom/" or "classroom=" in the scanned URL, parsing
 * that id to an int for ClassroomActivity.
 */
package com.weldemex.kuozhi.ui.app.qrcode.learn;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.ui.study.classroom.ClassroomActivity;

public class QrcodeClassroom extends QrcodeBase {

    public QrcodeClassroom(String url) {
        super(url);
    }

    @Override
    public void execute(AppCompatActivity activity) {
        ClassroomActivity.launch(activity, Integer.parseInt(getTargetId()));
    }

    @Override
    public String getTargetType() {
        return "classroom";
    }
}
