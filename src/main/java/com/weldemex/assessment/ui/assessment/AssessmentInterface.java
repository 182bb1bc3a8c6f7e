/*
 * Declares the hooks an assessment-answering screen supplies. They cover loading the data,
 * redirecting to the report by answer record id, and saving, submitting or pausing a response,
 * with listeners for report and upload results.
 */
package com.weldemex.assessment.ui.assessment;

import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.assessment.bean.AssessmentResponseBean;
import com.weldemex.assessment.listener.ReportAnswerSuccessListener;
import com.weldemex.assessment.listener.UploadSuccessListener;

import java.io.File;

 /**
  * Package-private, so only classes in this package can implement it.
  */
 interface AssessmentInterface {

    void setStartAnswerData(AssessmentDataBean startAnswerData);
    //获取资源
    void initAssessmentData();
    //重定向测评完成页面
    void redirectAssessmentReportActivity(int answerRecordId);
    //保存答案
    void saveAnswer(AssessmentResponseBean answerResponseBean);
    //提交答案
    void  submitAnswer(AssessmentResponseBean answerResponseBean, ReportAnswerSuccessListener listener, boolean isPressSubmit);
    //暂停答卷
    void pauseAnswer(AssessmentResponseBean answerResponseBean, ReportAnswerSuccessListener listener);
    //上传文件
    void uploadFiles(File file, UploadSuccessListener uploadSuccessListener);
}
