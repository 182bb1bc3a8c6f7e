/*
 * Install flag for the current school; callers pass no host.
 */
package com.weldemex.kuozhi.module.buryingpoint.service;

public interface IBuryingPointService {


    void saveSchoolAppInstallFlag(boolean isOpen);

    boolean isSchoolAppInstall();
}
