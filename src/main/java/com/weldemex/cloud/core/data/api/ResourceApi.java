/*
 * Declares Retrofit HTTP endpoints for resources, each returning an RxJava Observable: playback
 * data, upload completion and deletion.
 */
package com.weldemex.cloud.core.data.api;

import com.weldemex.cloud.core.entity.PlayResource;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ResourceApi {

    /**
     * All six arguments go out as query parameters, and Retrofit's converter turns the response
     * into PlayResource.
     */
    @GET("sdk_api/play")
    Observable<PlayResource> getPlayResource(@Query("resNo") String resNo,
                                             @Query("token") String token,
                                             @Query("version") String version,
                                             @Query("sdkType") String sdkType,
                                             @Query("userId") String userId,
                                             @Query("userName") String userName);

    @FormUrlEncoded
    @POST("upload/test/finish")
    Observable<String> uploadFinish(@Field("no") String resourceNo);

    /**
     * The number fills the path: "abc" becomes resources/abc.
     */
    @DELETE("resources/{no}")
    Observable<String> delete(@Path("no") String resourceNo);
}
