/*
 * Generic HTTP calls by full URL that return Rx Observables: fetch a body as text, post a string
 * map, upload a request body.
 */
package com.weldemex.cloud.core.biz;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Url;

import rx.Observable;

public interface CommonService {

    Observable<String> getUrl(@Url String url);

    Observable<Map<String,String>> postUrl(String url, Map<String,String> body);

    Observable<Map<String,String>> upload(@Url String url,RequestBody body);

}
