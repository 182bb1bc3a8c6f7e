/*
 * Persists a per-school install flag by passing each call unchanged to a shared-preferences store
 * created in the constructor, so no caching or key building happens at this layer.
 */
package com.weldemex.kuozhi.module.buryingpoint.dao;

import com.weldemex.kuozhi.module.buryingpoint.dao.file.BuryingPointSharedPrefImpl;
import com.weldemex.kuozhi.module.buryingpoint.dao.file.IBuryingPointSharedPref;

public class BuryingPointDaoImpl implements IBuryingPointDao {

    /**
     * Built once per instance, and both methods delegate to it with the same host argument.
     */
    private IBuryingPointSharedPref mBuryingPointSharedPref;

    public BuryingPointDaoImpl() {
        mBuryingPointSharedPref = new BuryingPointSharedPrefImpl();
    }

    @Override
    public void saveSchoolAppInstallFlag(String schoolHost, boolean isOpen) {
        mBuryingPointSharedPref.saveSchoolAppInstallFlag(schoolHost, isOpen);
    }

    @Override
    public boolean getSchoolAppInstallFlag(String schoolHost) {
        return mBuryingPointSharedPref.getSchoolAppInstallFlag(schoolHost);
    }
}
