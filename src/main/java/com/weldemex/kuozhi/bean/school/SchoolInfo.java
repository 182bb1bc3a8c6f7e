/*
 * School configuration split into site details, mobile settings and study-center switches, each a
 * Lombok @Data class with generated accessors; the study-center switches are held as strings.
 */
package com.weldemex.kuozhi.bean.school;

import java.util.List;

import lombok.Data;

@Data
public class SchoolInfo {
    private Site site;
    private Mobile mobile;

    @Data
    public static class Site {
        private String name;
        private String url;
        private String host;
        private String domain;
        private String version;
    }

    @Data
    public static class Mobile {
        private String logo;
        private List<String> splashs;
        private boolean enabled;
        private String appDiscoveryVersion;
        /**
         * Public unlike its siblings, so it can be read directly as well as through the generated
         * getter.
         */
        public StudyCenter studyCenter;
    }

    @Data
    public static class StudyCenter {
        private String liveScheduleEnabled;
        private String historyLearningEnabled;
    }
}
