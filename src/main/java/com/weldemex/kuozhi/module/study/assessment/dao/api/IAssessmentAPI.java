/*
 * Network-facing contract for assessment operations, implemented by AssessmentAPIImpl and consumed
 * by AssessmentDaoImpl. It takes domain objects and a token instead of Retrofit request types, so
 * callers never build request bodies themselves.
 */
package com.weldemex.kuozhi.module.study.assessment.dao.api;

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
 * Every method returns a cold Observable that performs its request on subscription.
 */
public interface IAssessmentAPI {
    Observable<AssessmentDataBean> startAnswer(int taskId, String token);

    Observable<AssessmentDataBean> continueAnswer(int answerRecordId, String token);

    /**
     * The bean is serialised to JSON by the implementation; callers pass it unencoded.
     */
    Observable<AnswerRecordBean> submitAnswer(AssessmentResponseBean assessmentResponseBean, String token);

    Observable<AssessmentResponseBean> saveAnswer(AssessmentResponseBean assessmentResponseBean, String token);

    Observable<AnswerRecordBean> pauseAnswer(AssessmentResponseBean assessmentResponseBean, String token);

    Observable<AssessmentDataBean> getAnswerReport(int answerRecordId, String token);

    /**
     * The file must exist and be readable when the request runs, since it is streamed during the
     * upload.
     */
    Observable<JsonObject> uploadFiles(File file, String token);

    Observable<DataPageResult<ItemQuestionFavorite>> findMyQuestionFavorites(int offset, int limit, String token);

    /**
     * Retrofit never reads these annotations, because this interface is not turned into a Retrofit
     * proxy.
     */
    @FormUrlEncoded
    @POST("me/question_favorite")
    Observable<ItemQuestionFavorite> saveQuestionFavorite(String targetType, int targetId, int question_id, String token);

    /**
     * The map becomes the JSON body of the delete request for the given favorite id.
     */
    Observable<JsonObject> cancelQuestionFavorite(String questionFavoriteId, Map<String, String> target, String token);

    Observable<Item> getItemsByItemId(String itemId, String token);

    Observable<List<ItemQuestionFavorite>> getAssessmentQuestionFavoritesByAssessmentId(String assessmentId, String token);
}
