/*
 * Builds Retrofit API proxies for the school server. Each getInstance call gives a fresh builder
 * set to the default host; baseOnApi can change the host and addTokenHeader adds headers.
 * createApi then makes a client that rewrites every request onto that host, adds the headers, and
 * hands failed calls and non-2xx responses to TrackEventHelper.
 */
package com.weldemex.kuozhi.util.http;

import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.baidutrack.TrackEventHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网校接口请求：相对路径基于网校地址的 /api/，绝对地址也转到网校地址
 * 用法：HttpUtils.getInstance().addTokenHeader(token).createApi(XxxAPI.class)
 * 失败的请求（连接失败或非 2xx 的返回）交给 TrackEventHelper 统计
 */
public class HttpUtils {

    public static final String TOKEN_HEADER = "X-Auth-Token";
    private static final int TIMEOUT = 30;

    /**
     * 共用的连接池与线程；每个接口只另加自己的地址与请求头
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
            .eventListener(new EventListener() {
                // Fires for calls that fail with an IOException, on every client derived from this
                // one.
                @Override
                public void callFailed(Call call, IOException ioe) {
                    TrackEventHelper.trackCallFailed(call, ioe);
                }
            })
            .build();

    private String mBaseUrl;
    private final Map<String, String> mHeaders = new HashMap<>();

    private HttpUtils() {
        baseOnApi();
    }

    public static HttpUtils getInstance() {
        // Not a singleton: each call returns a new object, so a host or headers set on one never
        // reach another.
        return new HttpUtils();
    }

    public HttpUtils baseOnApi() {
        return baseOnApi(WeldemexApp.app.host);
    }

    public HttpUtils baseOnApi(String host) {
        // E.g. host H becomes H/api/; relative paths in API interfaces resolve under it, and
        // Retrofit requires the trailing slash on a base URL.
        mBaseUrl = host + "/api/";
        return this;
    }

    public HttpUtils addTokenHeader(String token) {
        return addTokenHeader(TOKEN_HEADER, token);
    }

    public HttpUtils addTokenHeader(String key, String value) {
        // A null value is ignored, so a missing token adds no header.
        if (value != null) {
            mHeaders.put(key, value);
        }
        return this;
    }

    public <T> T createApi(Class<T> clazz) {
        final HttpUrl base = HttpUrl.get(mBaseUrl);
        OkHttpClient client = CLIENT.newBuilder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    Request.Builder builder = request.newBuilder()
                            .url(request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build());
                    // mHeaders is read at send time, so headers added after createApi still apply
                    // to that API.
                    for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                        builder.header(header.getKey(), header.getValue());
                    }
                    Request sent = builder.build();
                    Response response = chain.proceed(sent);
                    if (!response.isSuccessful()) {
                        // The response TrackEventHelper returns is the one Retrofit sees.
                        response = TrackEventHelper.trackApiErrorIntercept(sent, response);
                    }
                    return response;
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(base)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(clazz);
    }
}
