/*
 * Stores and reads a boolean install flag keyed by school host.
 */
package com.weldemex.kuozhi.module.buryingpoint.dao;

public interface IBuryingPointDao {
    void saveSchoolAppInstallFlag(String schoolHost, boolean isOpen);

    boolean getSchoolAppInstallFlag(String schoolHost);
}
