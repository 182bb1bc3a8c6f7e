/*
 * Room entity tracking one media's download, keyed by mediaId: its type, finished flag, piece
 * counts, playlist and resource number. Rows are made by the constructor and can then be filled
 * from an old m3u8 cache row through from().
 */
package com.weldemex.kuozhi.bean.study.download.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.weldemex.kuozhi.bean.study.download.M3U8DbModel;

@Entity(tableName = "media_download")
public class MediaDownloadDB {
    @PrimaryKey
    public int mediaId;
    public MediaType mediaType;
    /**
     * 0 下载中，1 已完成
     */
    public int status;
    public int totalNum;
    public int downNum;
    public String playList;
    public String resNo;

    public MediaDownloadDB(int mediaId, MediaType mediaType) {
        this.mediaId = mediaId;
        this.mediaType = mediaType;
    }

    /**
     * The old finish flag maps straight onto status because both use 0 for downloading and 1 for
     * finished; resNo and mediaType are left untouched.
     */
    public MediaDownloadDB from(M3U8DbModel m3U8DbModel) {
        this.status = m3U8DbModel.finish;
        this.totalNum = m3U8DbModel.totalNum;
        this.downNum = m3U8DbModel.downloadNum;
        this.playList = m3U8DbModel.playList;
        return this;
    }
}
