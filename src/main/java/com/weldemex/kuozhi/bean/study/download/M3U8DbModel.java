/*
 * One row of the older m3u8 cache table; MediaDownloadDB.from copies finish, totalNum, downloadNum
 * and playList from it.
 */
package com.weldemex.kuozhi.bean.study.download;

import java.io.Serializable;

/**
 * 旧版缓存 data_m3u8 表的一行
 */
public class M3U8DbModel implements Serializable {
    public int lessonId;
    /**
     * 0 下载中，1 已完成
     */
    public int finish;
    public int totalNum;
    public int downloadNum;
    public String playList;
}
