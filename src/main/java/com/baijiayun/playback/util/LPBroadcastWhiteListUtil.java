/*
 * Builds a new list on each call, with one key-value model per fixed broadcast key and a null
 * value in each.
 */
package com.baijiayun.playback.util;

import com.baijiayun.playback.bean.models.LPKVModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放中转给界面的广播键
 */
public final class LPBroadcastWhiteListUtil {
    private static final String[] KEYS = {"custom_webpage", "class_switch", "layout_change"};

    private LPBroadcastWhiteListUtil() {
    }

    public static List<LPKVModel> getList() {
        // A fresh list is built each time, so a caller can change it without affecting later
        // calls.
        List<LPKVModel> list = new ArrayList<>();
        for (String key : KEYS) {
            list.add(new LPKVModel(key, null));
        }
        return list;
    }
}
