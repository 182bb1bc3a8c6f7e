/*
 * A server version string and the mobile API url.
 */
package com.weldemex.kuozhi.bean.school;

public class SystemInfo {
    public String version;
    public String mobileApiUrl;
}
