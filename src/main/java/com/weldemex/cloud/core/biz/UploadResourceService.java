/*
 * Storage contract for upload records: create one, look one up by resource number, delete one and
 * update one.
 */
package com.weldemex.cloud.core.biz;

import com.weldemex.cloud.core.entity.UploadResource;

public interface UploadResourceService {

    /**
     * 插入数据
     *
     * @param uploadResources
     */
    void createUploadResource(UploadResource uploadResources);

    /**
     * 根据resourceNo获取uploadResource 数据
     *
     * @param no
     */
    UploadResource getUploadResource(String no);

    void deleteUploadResource(UploadResource uploadResources);

    void updateUploadResource(UploadResource uploadResources);
}
