/*
 * Wraps a Gson JsonObject that is kept unparsed.
 */
package com.baijiayun.playback.bean.models;

import com.google.gson.JsonObject;

/**
 * 原样保存的房间消息
 */
public class LPJsonModel {
    public JsonObject data;

    public LPJsonModel(JsonObject data) {
        this.data = data;
    }
}
