/*
 * Declares a single-row insert, a lookup by key, a delete and an update for upload_resource
 * records.
 */
package com.weldemex.cloud.core.data.database;

import com.weldemex.cloud.core.entity.UploadResource;

public interface UploadResourceDao {

    void insert(UploadResource uploadResource);

    UploadResource getResource(String no);

    void delete(UploadResource uploadResource);

    void update(UploadResource uploadResource);

}
