/*
 * Implements the generic HTTP calls by building a CommonApi client through HttpUtils and
 * delegating to it. Each resulting Observable is passed through RxUtils.switch2Main before it is
 * returned.
 */
package com.weldemex.cloud.core.biz;

import com.weldemex.cloud.core.data.api.CommonApi;
import com.weldemex.cloud.core.http.HttpUtils;
import com.weldemex.cloud.core.utils.RxUtils;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class CommonServiceImpl implements CommonService {

    public HttpUtils httpUtils;

    public CommonServiceImpl() {
        this.httpUtils = HttpUtils.newInstance();
    }

    @Override
    public Observable<String> getUrl(String url) {
        // createApi is called on every request, and this class caches no client between calls.
        return httpUtils.createApi(CommonApi.class).getUrl(url)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Map<String, String>> postUrl(String url, Map<String, String> body) {
        return httpUtils.createApi(CommonApi.class).postUrl(url,body)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Map<String, String>> upload(String url, RequestBody body) {
        return httpUtils.createApi(CommonApi.class)
                .upload(url,body)
                .compose(RxUtils.switch2Main());
    }
}
