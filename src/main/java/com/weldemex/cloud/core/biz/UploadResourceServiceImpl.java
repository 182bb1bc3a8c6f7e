/*
 * Stores upload records through UploadResourceDao from ResourceDataBase, forwarding each call
 * straight to the DAO.
 */
package com.weldemex.cloud.core.biz;

import com.weldemex.cloud.core.data.ResourceDataBase;
import com.weldemex.cloud.core.data.database.UploadResourceDao;
import com.weldemex.cloud.core.entity.UploadResource;

public class UploadResourceServiceImpl implements UploadResourceService {

    public UploadResourceDao mUploadResourceDao;

    public UploadResourceServiceImpl() {
        // The DAO is null when getInstance() returns null. Every method below dereferences it
        // directly, so the database must exist before this object is built.
        ResourceDataBase resourceDataBase = ResourceDataBase.getInstance();
        if (resourceDataBase != null){
            mUploadResourceDao = resourceDataBase.uploadResourceDao();
        }
    }

    @Override
    public void createUploadResource(UploadResource uploadResources) {
        mUploadResourceDao.insert(uploadResources);
    }

    @Override
    public void deleteUploadResource(UploadResource uploadResources) {
        mUploadResourceDao.delete(uploadResources);
    }

    @Override
    public void updateUploadResource(UploadResource uploadResources) {
        mUploadResourceDao.update(uploadResources);
    }

    @Override
    public UploadResource getUploadResource(String resourceNo) {
        // Returns whatever the DAO yields for this resource number.
        return mUploadResourceDao.getResource(resourceNo);
    }
}
