/*
 * Builds a CommonAPI through HttpUtils on each call and returns raw response bodies composed with
 * RxUtils.switch2Main().
 */
package com.weldemex.kuozhi.module.common.service;

import com.weldemex.kuozhi.module.common.dao.api.CommonAPI;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import rx.Observable;

public class CommonServiceImpl implements ICommonService {

    @Override
    public Observable<ResponseBody> requestUrl(String url) {
        return HttpUtils.getInstance()
                .createApi(CommonAPI.class)
                .requestUrl(url)
                .compose(RxUtils.<ResponseBody>switch2Main());
    }

    @Override
    public Observable<ResponseBody> uploadQiuniu(String url, MultipartBody body, String token) {
        // The token header is added on the HttpUtils chain before createApi, so it applies to the
        // upload API built here and not to requestUrl.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CommonAPI.class)
                .upload(url, body)
                .compose(RxUtils.<ResponseBody>switch2Main());
    }
}
