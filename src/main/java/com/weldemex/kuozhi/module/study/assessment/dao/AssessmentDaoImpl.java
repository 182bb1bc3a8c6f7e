/*
 * Gives the assessment screens one data-access object that forwards every call unchanged to an
 * IAssessmentAPI. Callers pass task, record, file or favorite identifiers plus an access token and
 * get back an Observable. The network request, the thread switching and the JSON or multipart
 * encoding all happen in the API layer, so this class adds no state or logic of its own.
 */
package com.weldemex.kuozhi.module.study.assessment.dao;

import com.weldemex.assessment.bean.AnswerRecordBean;
import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.assessment.bean.AssessmentResponseBean;
import com.weldemex.itemcard.bean.Item;
import com.weldemex.itemcard.bean.ItemQuestionFavorite;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.module.study.assessment.dao.api.AssessmentAPIImpl;
import com.weldemex.kuozhi.module.study.assessment.dao.api.IAssessmentAPI;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class AssessmentDaoImpl implements IAssessmentDao {

    /**
     * Created eagerly with the object, so every DAO instance talks to its own AssessmentAPIImpl.
     * Replacing this field is the single place to swap in a different network layer, such as a
     * fake for tests.
     */
    private IAssessmentAPI mAssessmentAPI = new AssessmentAPIImpl();

    /**
     * Starting an answer is keyed by the task id. The later calls are keyed by the answer record
     * id that the answer data presumably carries.
     */
    @Override
    public Observable<AssessmentDataBean> startAnswer(int taskId, String access_token) {
        return mAssessmentAPI.startAnswer(taskId, access_token);
    }

    /**
     * Resumes an existing answer record rather than a task, so it needs the record id from an
     * earlier start or pause.
     */
    @Override
    public Observable<AssessmentDataBean> continueAnswer(int answerRecordId, String access_token) {
        return mAssessmentAPI.continueAnswer(answerRecordId, access_token);
    }

    /**
     * Submit, save and pause all take the same response bean; they differ only in the endpoint and
     * in the result type returned.
     */
    @Override
    public Observable<AnswerRecordBean> submitAnswer(AssessmentResponseBean assessmentResponseBean, String access_token) {
        return mAssessmentAPI.submitAnswer(assessmentResponseBean, access_token);
    }

    @Override
    public Observable<AssessmentResponseBean> saveAnswer(AssessmentResponseBean assessmentResponseBean, String access_token) {
        return mAssessmentAPI.saveAnswer(assessmentResponseBean, access_token);
    }

    @Override
    public Observable<AnswerRecordBean> pauseAnswer(AssessmentResponseBean assessmentResponseBean, String access_token) {
        return mAssessmentAPI.pauseAnswer(assessmentResponseBean, access_token);
    }

    /**
     * Reads the report for a finished record by its answer record id.
     */
    @Override
    public Observable<AssessmentDataBean> getAnswerReport(int answerRecordId, String access_token) {
        return mAssessmentAPI.getAnswerReport(answerRecordId, access_token);
    }

    /**
     * The file travels as a multipart image upload; the result stays a raw JsonObject, so callers
     * must pick the fields they need.
     */
    @Override
    public Observable<JsonObject> uploadFiles(File file, String access_token) {
        return mAssessmentAPI.uploadFiles(file, access_token);
    }

    /**
     * Offset and limit are passed through untouched, so paging rules such as a zero or negative
     * limit are left to the server.
     */
    @Override
    public Observable<DataPageResult<ItemQuestionFavorite>> findMyQuestionFavorites(int offset, int limit, String access_token) {
        return mAssessmentAPI.findMyQuestionFavorites(offset, limit, access_token);
    }

    @Override
    public Observable<ItemQuestionFavorite> saveQuestionFavorite(String targetType, int targetId, int questionId, String access_token) {
        return mAssessmentAPI.saveQuestionFavorite(targetType, targetId, questionId, access_token);
    }

    /**
     * The target map is sent as the JSON body of the delete request, alongside the favorite id.
     */
    @Override
    public Observable<JsonObject> cancelQuestionFavorite(String questionFavoriteId, Map<String, String> target, String access_token) {
        return mAssessmentAPI.cancelQuestionFavorite(questionFavoriteId, target, access_token);
    }

    @Override
    public Observable<Item> getItemsByItemId(String itemId, String access_token) {
        return mAssessmentAPI.getItemsByItemId(itemId, access_token);
    }

    @Override
    public Observable<List<ItemQuestionFavorite>> getAssessmentQuestionFavoritesByAssessmentId(String assessmentId, String access_token) {
        return mAssessmentAPI.getAssessmentQuestionFavoritesByAssessmentId(assessmentId, access_token);
    }
}
