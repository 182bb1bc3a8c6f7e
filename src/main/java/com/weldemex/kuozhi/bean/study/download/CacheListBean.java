/*
 * Holds one entry of the cached-items list and sorts entries by createTime, newest first.
 */
package com.weldemex.kuozhi.bean.study.download;

/**
 * 我的缓存列表的一项：课程（type 1）或班级（type 2），按缓存时间从新到旧排列
 */
public class CacheListBean implements Comparable<CacheListBean> {
    public int    type;
    public int    id;
    public String cover;
    public String title;
    public int    totalNum;
    public int    cacheNum;
    public int    cachedNum;
    public long   cacheSize;
    public long   createTime;

    @Override
    public int compareTo(CacheListBean o) {
        // The arguments are swapped so that a larger createTime sorts earlier: times 200 and 100
        // come out in the order 200, 100.
        return Long.compare(o.createTime, createTime);
    }
}
