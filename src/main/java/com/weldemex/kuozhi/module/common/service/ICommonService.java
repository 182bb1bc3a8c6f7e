/*
 * The service contract for fetching a full URL and for uploading multipart forms. Both return raw
 * response bodies as Rx streams.
 */
package com.weldemex.kuozhi.module.common.service;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import rx.Observable;

public interface ICommonService {

    /**
     * 请求一个完整地址，原样返回内容
     */
    Observable<ResponseBody> requestUrl(String url);

    /**
     * 把表单上传到云存储给出的地址
     */
    Observable<ResponseBody> uploadQiuniu(String url, MultipartBody body, String token);
}
