/*
 * Lists the hooks the abstract report activity leaves to subclasses: loading data; launching redo,
 * analysis and exercise review; and building an extra result view, which may be null to add
 * nothing.
 */
package com.weldemex.assessment.ui.assessment;

import android.view.View;

import com.weldemex.assessment.bean.AnswerRecordStatus;
import com.weldemex.assessment.bean.AnswerReportBean;
import com.weldemex.assessment.bean.AssessmentDataBean;

interface AssessmentReportInterface {
    //获取资源
    void initAssessmentData();
    //重做
    void launchRedoAssessment();
    //查看解析
    void launchShowAssessmentResult(AssessmentDataBean assessmentDataBean);
    //定制布局
    View customReportResultLayout(AnswerRecordStatus status, AnswerReportBean answerReport);

    void redirectExerciseReview();

    void setStartAnswerData(AssessmentDataBean startAnswerData);
}
