/*
 * Declares three Retrofit calls, each taking its full address per call: a form POST and a raw-body
 * POST, both parsed into string maps, and a GET that returns the body as a string.
 */
package com.weldemex.cloud.core.data.api;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface CommonApi {

    @FormUrlEncoded
    @POST
    Observable<HashMap<String, String>> postUrl(@Url String url, @FieldMap Map<String, String> map);

    @POST
    Observable<HashMap<String, String>> upload(@Url String url, @Body RequestBody body);

    @GET
    Observable<String> getUrl(@Url String url);
}
