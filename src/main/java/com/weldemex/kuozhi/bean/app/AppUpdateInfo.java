/*
 * An update description whose accessors, equals and toString are generated by Lombok's @Data.
 */
package com.weldemex.kuozhi.bean.app;

import lombok.Data;

@Data
public class AppUpdateInfo {
    private String version;
    private int versionCode;
    private String versionType;
    private String forcedUpdate;
    private String updateInfo;
    private String url;
}
