/*
 * A plain holder of a version string and its url.
 */
package com.weldemex.kuozhi.bean.app;

public class AppH5MetaBean {
    public String version;
    public String url;
}
