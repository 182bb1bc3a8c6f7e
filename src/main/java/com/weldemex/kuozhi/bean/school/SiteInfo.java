/*
 * Site record holding fields that also appear in SchoolInfo's site and mobile parts, and reusing
 * SchoolInfo.StudyCenter for its study switches.
 */
package com.weldemex.kuozhi.bean.school;

import java.util.List;

public class SiteInfo {
    public String name;
    public String url;
    public String host;
    public String logo;
    public String version;
    public List<String> splashs;
    public String appDiscoveryVersion;
    public SchoolInfo.StudyCenter studyCenter;
    /**
     * Only field behind accessors; it stays false until setEnable is called.
     */
    private boolean enable;

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
