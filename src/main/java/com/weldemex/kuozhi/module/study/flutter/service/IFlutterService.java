/*
 * Declares the one operation that stores a SiteInfo for later reading.
 */
package com.weldemex.kuozhi.module.study.flutter.service;

import com.weldemex.kuozhi.bean.school.SiteInfo;

public interface IFlutterService {
    void saveSchoolInfo(SiteInfo siteInfo);
}
