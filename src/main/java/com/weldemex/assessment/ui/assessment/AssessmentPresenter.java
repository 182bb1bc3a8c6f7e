/*
 * Holds the parts of the start-answer data and hands them to the assessment view.
 * setStartAnswerData splits the bean into scene, assessment, last response and record, and stamps
 * the constructor's test type onto the scene. initData then pushes each part to the view in turn.
 * Nothing reaches the view before that call.
 */
package com.weldemex.assessment.ui.assessment;

import com.weldemex.assessment.bean.AnswerRecordBean;
import com.weldemex.assessment.bean.AssessmentBean;
import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.assessment.bean.AssessmentResponseBean;
import com.weldemex.itemcard.bean.AnswerSceneBean;
import com.weldemex.itemcard.bean.TestType;

public class AssessmentPresenter implements AssessmentContract.Presenter {

    private AssessmentContract.View mView;

    private AssessmentBean mAssessmentBean;

    private AnswerRecordBean mAnswerRecordBean;

    private AnswerSceneBean mAnswerSceneBean;

    private AssessmentDataBean mStartAnswerBean;

    private AssessmentResponseBean mLastAssessmentResponseBean;

    private TestType mTestType;

    AssessmentPresenter(AssessmentContract.View view, TestType testType) {
        mView = view;
        mTestType = testType;
    }

    @Override
    public void setStartAnswerData(AssessmentDataBean startAnswerBean) {
        mStartAnswerBean = startAnswerBean;
        // A null bean clears only the stored bean and returns. The earlier scene, assessment,
        // response and record stay in place, and the view is not updated.
        if (mStartAnswerBean == null) {
            return;
        }
        mAnswerSceneBean = mStartAnswerBean.getAnswerScene();
        // The scene is changed in place, so the test type given at construction travels with the
        // same object that is later passed to the view.
        mAnswerSceneBean.setTestType(mTestType);
        mAssessmentBean = mStartAnswerBean.getAssessment();
        mLastAssessmentResponseBean = mStartAnswerBean.getAssessmentResponse();
        mAnswerRecordBean = mStartAnswerBean.getAnswerRecord();
        initData();

    }

    /**
     * Each step reads fields assigned in setStartAnswerData, so this must run only after all of
     * them are set.
     */
    private void initData() {
        setAssessmentBean();
        setAssessmentResponseBean();
        setAnswerRecordAndAnswerScene();
        setItems();
        setAnswerReport();
    }

    private void setAnswerReport() {
        mView.setAnswerReport(mStartAnswerBean.getAnswerReport());
    }

    private void setItems() {
        mView.setAssessmentSections(mAssessmentBean.getSections());
    }

    private void setAssessmentBean() {
        mView.setAssessment(mAssessmentBean);
    }

    private void setAssessmentResponseBean() {
        mView.setLastAssessmentResponse(mLastAssessmentResponseBean);
    }

    private void setAnswerRecordAndAnswerScene() {
        mView.setAnswerRecordAndAnswerScene(mAnswerRecordBean, mAnswerSceneBean);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }
}
