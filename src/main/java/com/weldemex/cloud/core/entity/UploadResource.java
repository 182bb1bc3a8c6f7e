/*
 * Room entity for the upload_resource table. Each row ties a non-null primary key no to a gen
 * value and an upload status string, and the status is stored in the column upload_status.
 */
package com.weldemex.cloud.core.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 上传表
 */
@Entity(tableName = "upload_resource")
public class UploadResource {
    @NonNull
    @PrimaryKey
    public String no;
    public String gen;
    @ColumnInfo(name = "upload_status")
    public String uploadStatus;

    public String getGen() {
        return gen;
    }

    public String getNo() {
        return no;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setGen(String gen) {
        this.gen = gen;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}
