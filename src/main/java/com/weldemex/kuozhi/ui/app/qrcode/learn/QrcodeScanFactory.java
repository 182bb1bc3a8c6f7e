/*
 * Picks the QR handler for a scanned learning link by substring matching on the whole URL. It
 * returns the first QrcodeBase subclass whose key appears, or null when none of the five keys
 * does.
 */
package com.weldemex.kuozhi.ui.app.qrcode.learn;

public class QrcodeScanFactory {

    public static class QrcodeScanLearnTypeKey {
        public static final String CLASSROOM = "classroom/";
        public static final String CLASSROOM_COURSE = "?classroomId=";
        public static final String COURSE = "course";
        public static final String TASK = "task";
        public static final String ITEM_BANK_EXERCISE = "item_bank_exercise";
    }


    // The order of the checks matters: more specific keys are tested before broader ones.
    public static QrcodeBase create(String url) {
        // Stays null when no key matches, so callers must check the result before calling execute.
        QrcodeBase qrcodeBase = null;
        // A URL holding both "course" and "?classroomId=" lands here as QrcodeClassroomCourse
        // rather than QrcodeCourse.
        if (url.contains(QrcodeScanLearnTypeKey.CLASSROOM_COURSE)) {
            qrcodeBase = new QrcodeClassroomCourse(url);
        } else if (url.contains(QrcodeScanLearnTypeKey.TASK)) {
            qrcodeBase = new QrcodeTask(url);
        } else if (url.contains(QrcodeScanLearnTypeKey.CLASSROOM)) {
            qrcodeBase = new QrcodeClassroom(url);
        } else if (url.contains(QrcodeScanLearnTypeKey.COURSE)) {
            qrcodeBase = new QrcodeCourse(url);
        } else if (url.contains(QrcodeScanLearnTypeKey.ITEM_BANK_EXERCISE)) {
            qrcodeBase = new QrcodeItemBankExercise(url);
        }
        return qrcodeBase;
    }

}
