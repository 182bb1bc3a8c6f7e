/*
 * Storage contract for the install flag of each school host.
 */
package com.weldemex.kuozhi.module.buryingpoint.dao.file;

public interface IBuryingPointSharedPref {
    void saveSchoolAppInstallFlag(String schoolHost, boolean isOpen);


    boolean getSchoolAppInstallFlag(String schoolHost);
}
