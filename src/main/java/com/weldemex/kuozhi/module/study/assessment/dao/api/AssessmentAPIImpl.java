/*
 * Implements the assessment network calls on top of Retrofit and RxJava 1. Each method takes the
 * shared HttpUtils instance, attaches the token, creates an AssessmentAPI proxy and invokes the
 * matching endpoint. Beans and maps are first turned into JSON request bodies through Gson, and
 * files into a multipart form. Every returned Observable is composed so that the request runs on
 * the IO scheduler and results are delivered on the Android main thread. Callers must therefore
 * subscribe from code that can safely receive callbacks on the UI thread.
 */
package com.weldemex.kuozhi.module.study.assessment.dao.api;

import com.weldemex.assessment.bean.AnswerRecordBean;
import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.assessment.bean.AssessmentResponseBean;
import com.weldemex.itemcard.bean.Item;
import com.weldemex.itemcard.bean.ItemQuestionFavorite;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no fields; the token and client configuration live in the HttpUtils singleton, which each
 * call updates through addTokenHeader.
 */
public class AssessmentAPIImpl implements IAssessmentAPI {

    @Override
    public Observable<AssessmentDataBean> startAnswer(int taskId, String token) {
        // The token is applied before createApi in every method, so the proxy is built after the
        // header is set; reversing the chain order would lose that guarantee.
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).startAnswer(taskId).compose(switch2Main());
    }

    @Override
    public Observable<AssessmentDataBean> continueAnswer(int answerRecordId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).continueAnswer(answerRecordId).compose(switch2Main());
    }

    @Override
    public Observable<AnswerRecordBean> submitAnswer(AssessmentResponseBean assessmentResponseBean, String token) {
        // Submit, save and pause all serialise the whole response bean into one JSON body using
        // getRequestBody.
        RequestBody requestBody = getRequestBody(assessmentResponseBean);
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).submitAnswer(requestBody).compose(switch2Main());
    }

    @Override
    public Observable<AssessmentResponseBean> saveAnswer(AssessmentResponseBean assessmentResponseBean, String token) {
        RequestBody requestBody = getRequestBody(assessmentResponseBean);
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).saveAnswer(requestBody).compose(switch2Main());
    }

    @Override
    public Observable<AnswerRecordBean> pauseAnswer(AssessmentResponseBean assessmentResponseBean, String token) {
        RequestBody requestBody = getRequestBody(assessmentResponseBean);
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).pauseAnswer(requestBody).compose(switch2Main());
    }

    @Override
    public Observable<AssessmentDataBean> getAnswerReport(int answerRecordId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).getAnswerReport(answerRecordId).compose(switch2Main());
    }

    @Override
    public Observable<JsonObject> uploadFiles(File file, String token) {
        RequestBody requestBody = new MultipartBody.Builder().
                setType(MultipartBody.FORM).
                addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file)).
                addFormDataPart("group", "default").build();
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).uploadFiles(requestBody).compose(switch2Main());
    }

    @Override
    public Observable<DataPageResult<ItemQuestionFavorite>> findMyQuestionFavorites(int offset, int limit, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).findMyQuestionFavorites(offset, limit).compose(switch2Main());
    }

    @Override
    public Observable<ItemQuestionFavorite> saveQuestionFavorite(String targetType, int targetId, int questionId, String token) {
        // Uses the shared RxUtils.switch2Main helper rather than the local one.
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).saveQuestionFavorite(targetType, targetId, questionId).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> cancelQuestionFavorite(String questionFavoriteId, Map<String, String> target, String token) {
        // Encodes the target map into a JSON object. For example, a map of a to 1 becomes
        // {"a":"1"}, which is sent as the DELETE body.
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).cancelQuestionFavorite(questionFavoriteId, getRequestBody(target)).compose(switch2Main());
    }

    @Override
    public Observable<Item> getItemsByItemId(String itemId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).getItemsByItemId(itemId).compose(switch2Main());
    }

    @Override
    public Observable<List<ItemQuestionFavorite>> getAssessmentQuestionFavoritesByAssessmentId(String assessmentId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).getAssessmentQuestionFavoritesByAssessmentId(assessmentId).compose(switch2Main());
    }

    /**
     * Accepts any object and relies on Gson reflection, so field names in the JSON follow the
     * bean's field names or its Gson annotations.
     */
    private RequestBody getRequestBody(Object object) {
        String json = new Gson().toJson(object);
        // Sets the content type of the body to application/json.
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

    <T> Observable.Transformer<T, T> switch2Main() {
        // subscribeOn moves the HTTP call onto the IO pool and observeOn delivers onNext and
        // onError on the main looper. Without this, Retrofit would run the request on the
        // subscribing thread.
        return objectObservable -> objectObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
