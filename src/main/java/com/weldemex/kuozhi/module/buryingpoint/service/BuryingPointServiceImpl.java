/*
 * Scopes the install flag to the current school by asking the school service for the host on every
 * call and handing it, with the value, to the DAO built in the constructor. Saving and reading
 * resolve the host the same way, so they meet on the same preference key.
 */
package com.weldemex.kuozhi.module.buryingpoint.service;

import com.weldemex.kuozhi.module.buryingpoint.dao.BuryingPointDaoImpl;
import com.weldemex.kuozhi.module.buryingpoint.dao.IBuryingPointDao;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;

public class BuryingPointServiceImpl implements IBuryingPointService {

    private IBuryingPointDao mBuryingPointDao;
    private ISchoolService mSchoolService;

    public BuryingPointServiceImpl() {
        mBuryingPointDao = new BuryingPointDaoImpl();
        mSchoolService = new SchoolServiceImpl();

    }


    @Override
    public void saveSchoolAppInstallFlag(boolean isOpen) {
        // The host is looked up at call time rather than stored in a field.
        mBuryingPointDao.saveSchoolAppInstallFlag(mSchoolService.getSchoolHost(), isOpen);
    }

    @Override
    public boolean isSchoolAppInstall() {
        return mBuryingPointDao.getSchoolAppInstallFlag(mSchoolService.getSchoolHost());
    }
}
