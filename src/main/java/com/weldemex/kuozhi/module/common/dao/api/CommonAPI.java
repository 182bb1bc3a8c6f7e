/*
 * A Retrofit interface for two raw calls against full URLs: a GET that returns the body, and a
 * POST that sends a multipart body.
 */
package com.weldemex.kuozhi.module.common.dao.api;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

public interface CommonAPI {

    @GET
    Observable<ResponseBody> requestUrl(@Url String url);

    @POST
    Observable<ResponseBody> upload(@Url String url, @Body MultipartBody body);
}
