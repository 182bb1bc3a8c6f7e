/*
 * Declares Retrofit endpoints for a test paper attempt: starting one for a test id, finishing it
 * with answers, and reading a result.
 */
package com.weldemex.kuozhi.module.study.tasks.testpaper.dao.api;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.TestpaperResult;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface TestpaperAPI {
    @POST("testpapers/{testId}/results")
    Observable<TestpaperResult> startTestpaper(@Path("testId") int testId);

    /**
     * Keyed by resultId rather than the test id used by startTestpaper; the answers are sent as a
     * raw JsonObject body.
     */
    @POST("testpaper_results/{resultId}/finish")
    Observable<TestpaperResult> finishTestpaper(@Path("resultId") int resultId, @Body JsonObject answers);

    @GET("testpaper_results/{resultId}")
    Observable<TestpaperResult> getTestpaperResult(@Path("resultId") int resultId);
}
