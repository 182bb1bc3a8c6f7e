/*
 * Room entity listing the URLs that make up one media download, keyed by URL, each with its own
 * status.
 */
package com.weldemex.kuozhi.bean.study.download.db;

import com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration.helper.CacheDataMigrationHelper;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Deleting a MediaDownloadDB row removes its URL rows through the cascade; the mediaId index
 * serves that child lookup.
 */
@Entity(tableName = "media_download_url",
        foreignKeys = @ForeignKey(entity = MediaDownloadDB.class, parentColumns = "mediaId",
                childColumns = "mediaId", onDelete = ForeignKey.CASCADE),
        indices = @Index("mediaId"))
public class MediaDownloadUrlDB {
    public int mediaId;
    @PrimaryKey
    @NonNull
    public String url;
    public int status;
    /**
     * Not stored in the table; it only holds the lesson id in memory.
     */
    @Ignore
    public int lessonId;

    public MediaDownloadUrlDB(int mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * Fills url, status and lessonId from a migration bean; mediaId must already be set by the
     * constructor.
     */
    public MediaDownloadUrlDB from(CacheDataMigrationHelper.DataM3u8UrlBean dataM3u8UrlBean) {
        this.url = dataM3u8UrlBean.url;
        this.status = dataM3u8UrlBean.finish;
        this.lessonId = dataM3u8UrlBean.lessonId;
        return this;
    }
}
