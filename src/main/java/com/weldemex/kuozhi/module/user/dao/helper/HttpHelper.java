package com.weldemex.kuozhi.module.user.dao.helper;

import android.text.TextUtils;

import com.weldemex.kuozhi.ui.app.WeldemexApp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 请求指定网校（扫码时为二维码中的网校，否则为当前网校）的接口，可加任意请求头
 */
public class HttpHelper {

    private final String mHost;
    private final Map<String, String> mHeaders = new HashMap<>();

    private HttpHelper(String host) {
        mHost = TextUtils.isEmpty(host) ? WeldemexApp.app.host : host;
    }

    public static HttpHelper createHttpInstance(String host) {
        return new HttpHelper(host);
    }

    public HttpHelper addTokenHeader(String key, String value) {
        if (value != null) {
            mHeaders.put(key, value);
        }
        return this;
    }

    public <T> T createApi(Class<T> clazz) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                        builder.header(header.getKey(), header.getValue());
                    }
                    return chain.proceed(builder.build());
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(mHost + "/api/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(clazz);
    }
}
