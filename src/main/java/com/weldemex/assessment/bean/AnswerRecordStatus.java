/*
 * Lists the states of an answer record, each with a display label, and maps a position back to its
 * label.
 */
package com.weldemex.assessment.bean;

public enum AnswerRecordStatus {
    /**
     * 再答题
     */
    restart("再答题"),
    start("未答题"),
    /**
     * 答题中
     */
    doing("答题中"),
    /**
     * 暂停
     */
    paused("暂停"),
    /**
     * 老师批阅中
     */
    reviewing("老师批阅中"),

    /**
     * 完成
     */
    finished("完成");

    public String answerStatus;

    AnswerRecordStatus(String answerStatus) {
        this.answerStatus = answerStatus;
    }


    /**
     * Matches by declaration position, so 0 gives restart's label and 5 gives finished's. Any
     * other value returns null, and reordering the constants changes the mapping.
     */
    public static String getAnswerStatus(int ordinal) {
        for (AnswerRecordStatus status : values()) {
            if (status.ordinal() == ordinal) {
                return status.answerStatus;
            }
        }
        return null;
    }

}
