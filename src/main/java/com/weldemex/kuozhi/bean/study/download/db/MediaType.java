/*
 * Kinds of downloadable media, recorded in MediaDownloadDB.mediaType and
 * DownloadTaskDbModel.mediaType.
 */
package com.weldemex.kuozhi.bean.study.download.db;

public enum MediaType {
    ppt, m3u8, PaaS
}
