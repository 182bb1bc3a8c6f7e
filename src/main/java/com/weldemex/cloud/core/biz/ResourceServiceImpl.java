/*
 * Keeps playback positions and an API version in shared preferences, and wraps HTTP calls for play
 * resources, playlists and uploads in Rx observables. Every network method goes through the one
 * httpUtils instance made in the constructor, and setHost passes its value to that same instance.
 * getPlaylist fetches raw text and hands it to parsePlaylist, which turns it into M3U8Item
 * objects. Results are composed with RxUtils.switch2Main() before they are returned.
 */
package com.weldemex.cloud.core.biz;

import android.content.Context;

import com.weldemex.cloud.core.data.api.CommonApi;
import com.weldemex.cloud.core.data.api.ResourceApi;
import com.weldemex.cloud.core.entity.M3U8Item;
import com.weldemex.cloud.core.entity.PlayResource;
import com.weldemex.cloud.core.http.HttpUtils;
import com.weldemex.cloud.core.utils.RxUtils;
import com.weldemex.cloud.core.utils.SharePrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;

public class ResourceServiceImpl implements ResourceService {

    /**
     * Name of the preference file that holds playback positions; the keys are chosen by the
     * callers of getPosition and savePosition.
     */
    public String TABLE_NAME = "RESOURCE_POSITION";

    public String VERSION_TABLE_NAME = "RESOURCE_VERSION";

    public HttpUtils httpUtils;

    public CommonService mCommonService;

    public ResourceServiceImpl(){
        this.httpUtils = HttpUtils.newInstance();
        this.mCommonService = new CommonServiceImpl();
    }

    @Override
    public int getPosition(Context context, String key) {
        return SharePrefUtils.getInstance(context)
                .open(TABLE_NAME)
                .getInt(key);
    }

    @Override
    public void savePosition(Context context, String key, int position) {
        SharePrefUtils.getInstance(context)
                .open(TABLE_NAME)
                .putInt(key,position);
    }

    @Override
    public Observable<PlayResource> getPlayResource(String resNo, String token, String appVersion, String sign) {
        // Besides the caller's values, every request sends the fixed strings "1.0.1" and
        // "android".
        return httpUtils.createApi(ResourceApi.class)
                .getPlayResource(resNo, token, "1.0.1", "android", appVersion, sign)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<List<M3U8Item>> getPlaylist(String url,boolean json) {
        Observable<String> observable = httpUtils.createApi(CommonApi.class).getUrl(url + "&json=" + (json ? "1" : "0"));
        return observable.flatMap(new Func1<String, Observable<List<M3U8Item>>>() {
            @Override
            public Observable<List<M3U8Item>> call(String s) {
                // The same json flag is passed on, so the parser matches the format that was asked
                // for.
                return parsePlaylist(s, json);
            }
        }).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Map<String,String>> uploadResource(String host,Map<String,String> params, File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("video/*"),file));
        Set<String> keys = params.keySet();
        for (String key :keys) {
            builder.addFormDataPart(key,params.get(key));
        }
        // Sending the request is left to mCommonService, which gets the host and the finished form
        // body.
        return mCommonService.upload(host,builder.build());
    }

    @Override
    public Observable<String> uploadFinish(String token) {
        return httpUtils
                .createApi(ResourceApi.class)
                .uploadFinish(token)
                .compose(RxUtils.<String>switch2Main());
    }

    @Override
    public void setHost(String host) {
        httpUtils.setHost(host);
    }

    private Observable parsePlaylist(String response, boolean json) {
        if (!json) {
            // 非 JSON 的 playlist 是 m3u8 主列表：不以 # 开头的行是一路 m3u8
            List<M3U8Item> items = new ArrayList<>();
            // For example "#EXTM3U\n#EXT-X-STREAM-INF:...\nlow.m3u8" gives one item whose url is
            // "low.m3u8"; trimming also strips a trailing "\r" from the url.
            for (String line : response.split("\n")) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    M3U8Item item = new M3U8Item();
                    item.url = line.trim();
                    items.add(item);
                }
            }
            return Observable.just(items);
        }
        // A TypeToken is needed because List<M3U8Item> loses its element type at runtime, and Gson
        // needs it to build M3U8Item elements.
        Type listType = new TypeToken<List<M3U8Item>>() {
        }.getType();
        return Observable.just((List<M3U8Item>) new Gson().fromJson(response,listType));
    }

    @Override
    public int getApiVersion(Context context) {
        // The API version sits under the key "version" in a preference file of its own, apart from
        // the positions.
        return SharePrefUtils.getInstance(context)
                .open(VERSION_TABLE_NAME)
                .getInt("version");
    }

    @Override
    public void saveApiVersion(Context context,int apiVersion) {
        SharePrefUtils.getInstance(context)
                .open(VERSION_TABLE_NAME)
                .putInt("version",apiVersion);
    }
}
