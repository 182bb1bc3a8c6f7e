/*
 * Reuses MineCacheAdapter's binding and click handling unchanged for the cached courses inside a
 * classroom.
 */
package com.weldemex.kuozhi.ui.study.download.v2.adapter;

import android.content.Context;

import com.weldemex.kuozhi.ui.study.download.v1.adapter.MineCacheAdapter;

/**
 * 班级中已缓存的课程
 */
public class MineCourseCacheAdapter extends MineCacheAdapter {

    public MineCourseCacheAdapter(Context context) {
        super(context);
    }
}
