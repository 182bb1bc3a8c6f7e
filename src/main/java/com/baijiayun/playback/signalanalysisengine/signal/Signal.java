/*
 * Holds one parsed signal row: its type, its time offset and the raw JSON object, all final.
 */
package com.baijiayun.playback.signalanalysisengine.signal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 信令文件中的一行：类型、相对课程开始的时间（秒，wb 为 -1）和原始内容
 */
public class Signal {
    public final String type;
    public final int offset;
    public final JsonObject data;

    public Signal(String type, int offset, JsonObject data) {
        this.type = type;
        this.offset = offset;
        this.data = data;
    }

    /** 广播类信令的 key，没有时为 null */
    public String getKey() {
        JsonElement key = data.get("key");
        // Returns null when key is missing or is an object, array or JSON null, because only
        // primitives are read as strings.
        return key != null && key.isJsonPrimitive() ? key.getAsString() : null;
    }
}
