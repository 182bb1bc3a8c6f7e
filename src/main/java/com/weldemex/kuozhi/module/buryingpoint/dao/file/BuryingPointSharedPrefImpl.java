/*
 * Stores the flag in the "burying_point" preference file under the host followed by "app_install",
 * so each school host gets its own key.
 */
package com.weldemex.kuozhi.module.buryingpoint.dao.file;

import com.blankj.utilcode.util.SPUtils;

public class BuryingPointSharedPrefImpl implements IBuryingPointSharedPref {

    public BuryingPointSharedPrefImpl() {

    }

    @Override
    public void saveSchoolAppInstallFlag(String schoolHost, boolean isOpen) {
        String mark = schoolHost + "app_install";
        SPUtils.getInstance("burying_point").put(mark, isOpen);
    }

    @Override
    public boolean getSchoolAppInstallFlag(String schoolHost) {
        // A key never saved reads back as false, the SPUtils default for getBoolean.
        String mark = schoolHost + "app_install";
        return SPUtils.getInstance("burying_point").getBoolean(mark);
    }
}
