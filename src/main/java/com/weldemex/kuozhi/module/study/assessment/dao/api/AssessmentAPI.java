/*
 * Retrofit service definition for the assessment endpoints; relative paths resolve against
 * whatever base URL HttpUtils configures. AssessmentAPIImpl builds a proxy of this interface per
 * call and supplies request bodies already encoded as JSON or multipart. Ids travel in three ways:
 * as path segments, as form fields, or as query parameters. None of these methods takes a token,
 * because the token is attached as a header before the proxy is created.
 */
package com.weldemex.kuozhi.module.study.assessment.dao.api;

import com.weldemex.assessment.bean.AnswerRecordBean;
import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.assessment.bean.AssessmentResponseBean;
import com.weldemex.itemcard.bean.Item;
import com.weldemex.itemcard.bean.ItemQuestionFavorite;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface AssessmentAPI {
    /**
     * The task id is substituted into the path, so starting task 7 posts to tasks/7/start_answer.
     */
    @POST("tasks/{taskId}/start_answer")
    Observable<AssessmentDataBean> startAnswer(@Path("taskId") int taskId);

    /**
     * FormUrlEncoded is required for Field parameters, so the id is sent as the form pair
     * answer_record_id=value.
     */
    @FormUrlEncoded
    @POST("continue_answer")
    Observable<AssessmentDataBean> continueAnswer(@Field("answer_record_id") int answerRecordId);

    /**
     * The body arrives pre-encoded as JSON from the caller.
     */
    @POST("submit_answer")
    Observable<AnswerRecordBean> submitAnswer(@Body RequestBody requestBody);

    @POST("save_answer")
    Observable<AssessmentResponseBean> saveAnswer(@Body RequestBody requestBody);

    @POST("pause_answer")
    Observable<AnswerRecordBean> pauseAnswer(@Body RequestBody requestBody);

    @GET("answer_record/{answer_record_id}")
    Observable<AssessmentDataBean> getAnswerReport(@Path("answer_record_id") int answerRecordId);

    /**
     * Expects a multipart body built by the caller.
     */
    @POST("files")
    Observable<JsonObject> uploadFiles(@Body RequestBody requestBody);

    /**
     * Sends this fixed Cache-Control header value with every request for favorites.
     */
    @Headers("Cache-Control:1")
    @GET("me/question_favorites")
    Observable<DataPageResult<ItemQuestionFavorite>> findMyQuestionFavorites(@Query("offset") int offset, @Query("limit") int limit);

    @FormUrlEncoded
    @POST("me/question_favorite")
    Observable<ItemQuestionFavorite> saveQuestionFavorite(@Field("target_type") String targetType, @Field("target_id") int targetId, @Field("question_id") int question_id);

    /**
     * Retrofit's DELETE annotation forbids a body, so the generic HTTP annotation with hasBody set
     * to true is used to send the target JSON with a DELETE request.
     */
    @HTTP(path = "me/question_favorite/{questionFavoriteId}", method = "DELETE", hasBody = true)
    Observable<JsonObject> cancelQuestionFavorite(@Path("questionFavoriteId") String questionFavoriteId, @Body RequestBody target);

    @GET("items/{itemId}")
    Observable<Item> getItemsByItemId(@Path("itemId") String itemId);

    /**
     * Returns a plain list rather than a paged result.
     */
    @GET("assessments/{assessmentId}/question_favorites")
    Observable<List<ItemQuestionFavorite>> getAssessmentQuestionFavoritesByAssessmentId(@Path("assessmentId") String assessmentId);
}
