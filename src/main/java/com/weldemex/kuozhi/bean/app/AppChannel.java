/*
 * A plain holder of a channel's name and its url.
 */
package com.weldemex.kuozhi.bean.app;

public class AppChannel {
    public String name;
    public String url;
}
