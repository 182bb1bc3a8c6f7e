/*
 * Shares one Gson instance and parses a JSON object into a class; for LPJsonModel it wraps the raw
 * object instead of mapping fields.
 */
package com.baijiayun.playback.util;

import com.baijiayun.playback.bean.models.LPJsonModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public final class PBJsonUtils {
    public static final Gson gson = new Gson();

    private PBJsonUtils() {
    }

    /** LPJsonModel 保留原消息，其他类型按字段解析 */
    @SuppressWarnings("unchecked")
    public static <T> T parseJsonObject(JsonObject row, Class<T> clazz) {
        // This is an exact class check, so subclasses of LPJsonModel still go through Gson.
        if (clazz == LPJsonModel.class) {
            return (T) new LPJsonModel(row);
        }
        return gson.fromJson(row, clazz);
    }
}
