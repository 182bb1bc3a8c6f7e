/*
 * Key paired with an arbitrary JSON value.
 */
package com.baijiayun.playback.bean.models;

import com.google.gson.JsonElement;

/**
 * 广播的键值；按键比较
 */
public class LPKVModel {
    public String key;
    public JsonElement value;

    public LPKVModel(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        // Only the key counts. A null key never equals anything, not even an object with the same
        // null key.
        return o instanceof LPKVModel && key != null && key.equals(((LPKVModel) o).key);
    }

    @Override
    public int hashCode() {
        // A null key hashes to 0, and equal keys give equal hashes, as equals requires.
        return key == null ? 0 : key.hashCode();
    }
}
