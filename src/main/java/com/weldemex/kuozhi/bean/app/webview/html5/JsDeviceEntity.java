/*
 * Describes the device as four strings: platform, version, device and app version. Each has its
 * own setter, and the class has no getters.
 */
package com.weldemex.kuozhi.bean.app.webview.html5;

public class JsDeviceEntity {
    private String platform;
    private String version;
    private String device;
    private String appVersion;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
