/*
 * Defines the view and presenter pair for the assessment screen. The presenter receives the
 * start-answer data and pushes each part of it to the view through the View setters.
 */
package com.weldemex.assessment.ui.assessment;

import com.weldemex.assessment.bean.AnswerRecordBean;
import com.weldemex.assessment.bean.AnswerReportBean;
import com.weldemex.assessment.bean.AssessmentBean;
import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.assessment.bean.AssessmentResponseBean;
import com.weldemex.assessment.bean.AssessmentSectionBean;
import com.weldemex.assessment.ui.base.BasePresenter;
import com.weldemex.assessment.ui.base.BaseView;
import com.weldemex.itemcard.bean.AnswerSceneBean;

import java.util.List;

public interface AssessmentContract {
    /**
     * Each setter receives one piece of the start-answer data. The presenter calls them in a fixed
     * order: assessment, last response, record with scene, sections, then report.
     */
    interface View extends BaseView<Presenter> {

        void setStartAnswerData(AssessmentDataBean startAnswerData);

        void setToolbarTitle(String title);

        void setAssessmentSections(List<AssessmentSectionBean> items);

        void setAssessment(AssessmentBean assessement);

        void setLastAssessmentResponse(AssessmentResponseBean assessmentResponse);

        void setAnswerRecordAndAnswerScene(AnswerRecordBean answerRecord, AnswerSceneBean answerScene);

        void setAnswerReport(AnswerReportBean answerReportBean);
    }

    interface Presenter extends BasePresenter {
        void setStartAnswerData(AssessmentDataBean startAnswerBean);
    }
}
