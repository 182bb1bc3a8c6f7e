/*
 * Pairs each per-question report status with a display label and finds a label by declaration
 * position.
 */
package com.weldemex.itemcard.bean;

public enum QuestionReportStatus {

    right("对"),
    part_right("部分对"),
    wrong("错"),
    reviewing("批阅中"),
    reviewed("已批阅"),
    no_answer("未作答");

    public String status;

    QuestionReportStatus(String status) {
        this.status = status;
    }

    /**
     * Linear search by ordinal: 0 gives right's label, 5 gives no_answer's, and anything outside
     * 0..5 returns null.
     */
    public static String getQuestionReportStatus(int ordinal) {
        for (QuestionReportStatus questionReportStatus : QuestionReportStatus.values()) {
            if (questionReportStatus.ordinal() == ordinal) {
                return questionReportStatus.status;
            }
        }
        return null;
    }
}
