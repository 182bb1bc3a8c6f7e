package com.weldemex.kuozhi.module.study.assessment.dao;

import com.weldemex.assessment.bean.AnswerRecordBean;
import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.assessment.bean.AssessmentResponseBean;
import com.weldemex.itemcard.bean.Item;
import com.weldemex.itemcard.bean.ItemQuestionFavorite;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;
import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Contract for assessment data access, mirroring IAssessmentAPI with an access_token in place of
 * token; the presenters depend on this type rather than on the network classes.
 */
public interface IAssessmentDao {
    /**
     * Each method returns an Observable, so nothing is fetched until a caller subscribes.
     */
    Observable<AssessmentDataBean> startAnswer(int taskId, String access_token);

    Observable<AssessmentDataBean> continueAnswer(int answerRecordId, String access_token);

    Observable<AnswerRecordBean> submitAnswer(AssessmentResponseBean assessmentResponseBean, String access_token);

    Observable<AssessmentResponseBean> saveAnswer(AssessmentResponseBean assessmentResponseBean, String access_token);

    Observable<AnswerRecordBean> pauseAnswer(AssessmentResponseBean assessmentResponseBean, String access_token);

    /**
     * Expects the id of an answer record, not a task id.
     */
    Observable<AssessmentDataBean> getAnswerReport(int answerRecordId, String access_token);

    Observable<JsonObject> uploadFiles(File file, String access_token);

    /**
     * Offset is a starting position and limit a page size. For example, offset 20 with limit 10
     * would ask for the third page of ten.
     */
    Observable<DataPageResult<ItemQuestionFavorite>> findMyQuestionFavorites(int offset, int limit, String access_token);

    /**
     * These annotations have no effect here, because this interface is only implemented by hand
     * and is never passed to Retrofit.
     */
    @FormUrlEncoded
    @POST("me/question_favorite")
    Observable<ItemQuestionFavorite> saveQuestionFavorite(String targetType, int targetId, int question_id, String access_token);

    /**
     * The map entries end up as one JSON object in the body of the delete request.
     */
    Observable<JsonObject> cancelQuestionFavorite(String questionFavoriteId, Map<String, String> target, String access_token);

    Observable<Item> getItemsByItemId(String itemId, String access_token);

    Observable<List<ItemQuestionFavorite>> getAssessmentQuestionFavoritesByAssessmentId(String assessmentId, String access_token);
}
