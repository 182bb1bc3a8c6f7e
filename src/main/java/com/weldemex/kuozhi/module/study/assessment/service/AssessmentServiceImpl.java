/*
 * Implements the assessment service by forwarding each call, with the caller's token, to one
 * IAssessmentDao. continueAnswer and getAnswerReport take an answer record id, while saveAnswer,
 * pauseAnswer and submitAnswer send the whole response bean. cancelQuestionFavorite is the only
 * method that reshapes its input before the DAO sees it.
 */
package com.weldemex.kuozhi.module.study.assessment.service;

import com.weldemex.assessment.bean.AnswerRecordBean;
import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.assessment.bean.AssessmentResponseBean;
import com.weldemex.itemcard.bean.Item;
import com.weldemex.itemcard.bean.ItemQuestionFavorite;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.module.study.assessment.dao.AssessmentDaoImpl;
import com.weldemex.kuozhi.module.study.assessment.dao.IAssessmentDao;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class AssessmentServiceImpl implements IAssessmentService {

    /**
     * Created with the service and never reassigned; every method uses this one DAO.
     */
    private IAssessmentDao mAssessmentDao = new AssessmentDaoImpl();

    @Override
    public Observable<AssessmentDataBean> continueAnswer(int answerRecordId, String token) {
        return mAssessmentDao.continueAnswer(answerRecordId, token);
    }

    @Override
    public Observable<AnswerRecordBean> submitAnswer(AssessmentResponseBean assessmentResponseBean, String token) {
        return mAssessmentDao.submitAnswer(assessmentResponseBean, token);
    }

    @Override
    public Observable<AssessmentResponseBean> saveAnswer(AssessmentResponseBean assessmentResponseBean, String token) {
        return mAssessmentDao.saveAnswer(assessmentResponseBean, token);
    }

    @Override
    public Observable<AnswerRecordBean> pauseAnswer(AssessmentResponseBean assessmentResponseBean, String token) {
        return mAssessmentDao.pauseAnswer(assessmentResponseBean, token);
    }

    @Override
    public Observable<AssessmentDataBean> getAnswerReport(int answerRecordId, String token) {
        return mAssessmentDao.getAnswerReport(answerRecordId, token);
    }

    @Override
    public Observable<JsonObject> uploadFiles(File file, String token) {
        return mAssessmentDao.uploadFiles(file, token);
    }

    @Override
    public Observable<DataPageResult<ItemQuestionFavorite>> findMyQuestionFavorites(int offset, int limit, String token) {
        // offset and limit page through the user's favorited questions.
        return mAssessmentDao.findMyQuestionFavorites(offset, limit, token);
    }

    @Override
    public Observable<JsonObject> cancelQuestionFavorite(ItemQuestionFavorite questionFavorite, String token) {
        // Splits the favorite into its favorite id, passed on its own, and a target map of
        // target_type, target_id and question_id. A null getter value goes into the map as null,
        // since HashMap allows it.
        Map<String, String> target = new HashMap<>();
        target.put("target_type", questionFavorite.getTargetType());
        target.put("target_id", questionFavorite.getTargetId());
        target.put("question_id", questionFavorite.getQuestionId());
        return mAssessmentDao.cancelQuestionFavorite(questionFavorite.getQuestionFavoriteId(), target, token);
    }

    @Override
    public Observable<Item> getItemsByItemId(String itemId, String token) {
        return mAssessmentDao.getItemsByItemId(itemId, token);
    }
}
