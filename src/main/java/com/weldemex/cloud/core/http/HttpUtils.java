/*
 * Builds Retrofit API proxies on a shared OkHttp client, with a plain-string converter tried
 * before Gson and RxJava call adapters. The base URL is static, so setHost on any instance changes
 * it for every later createApi call. Proxies built earlier keep the base they were built with,
 * because each call builds a new Retrofit.
 */
package com.weldemex.cloud.core.http;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 云服务接口的 Retrofit 入口；所有实例共用一个服务地址，setHost 可改
 */
public class HttpUtils {
    public static final String DEFAULT_HOST = "https://play.cloud.example/";

    /**
     * Marked volatile so a host set on one thread is seen by createApi on another.
     */
    public static volatile String sHost = DEFAULT_HOST;

    public static final OkHttpClient CLIENT = new OkHttpClient();

    // 文本响应（m3u8、字幕、key）原样返回
    public static final Converter.Factory STRING_CONVERTER = new Converter.Factory() {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null for any type other than String lets Retrofit move on to the Gson
            // factory. Because this factory is added first, String responses never reach Gson.
            return type == String.class ? (Converter<ResponseBody, String>) ResponseBody::string : null;
        }
    };

    public static HttpUtils newInstance() {
        return new HttpUtils();
    }

    public void setHost(String host) {
        // Retrofit requires a base URL that ends in a slash, so one is appended when missing:
        // .../api becomes .../api/.
        sHost = host.endsWith("/") ? host : host + "/";
    }

    public <T> T createApi(Class<T> clazz) {
        return new Retrofit.Builder()
                .baseUrl(sHost)
                .client(CLIENT)
                .addConverterFactory(STRING_CONVERTER)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(clazz);
    }
}
