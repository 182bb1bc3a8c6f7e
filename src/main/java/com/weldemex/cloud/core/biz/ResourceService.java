/*
 * Contract for playback resources: saved positions and the API version stored per Context,
 * play-resource and playlist lookups, and multipart upload with a finishing call. setHost defaults
 * to doing nothing.
 */
package com.weldemex.cloud.core.biz;

import android.content.Context;

import com.weldemex.cloud.core.entity.M3U8Item;
import com.weldemex.cloud.core.entity.PlayResource;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Observable;

public interface ResourceService {
    int getPosition(Context context,String viewHistory);

    void savePosition(Context context,String key,int position);

    Observable<PlayResource> getPlayResource(String resNo,String token,String appVersion,String sign);

    Observable<List<M3U8Item>> getPlaylist(String url,boolean json);

    Observable<Map<String,String>> uploadResource(String host,Map<String,String> params, File file);

    Observable<String> uploadFinish(String token);

    default void setHost(String host) {}

    int getApiVersion(Context context);

    void saveApiVersion(Context context, int apiVersion);
}
