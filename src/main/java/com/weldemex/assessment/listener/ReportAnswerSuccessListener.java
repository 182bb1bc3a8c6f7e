/*
 * A single callback that hands an AnswerRecordBean to its implementer.
 */
package com.weldemex.assessment.listener;

import com.weldemex.assessment.bean.AnswerRecordBean;

public interface ReportAnswerSuccessListener {
    void setAnswerRecord(AnswerRecordBean answerRecord);
}
