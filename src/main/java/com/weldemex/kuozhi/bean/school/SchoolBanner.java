/*
 * A banner's url, action and params, all stored as plain strings.
 */
package com.weldemex.kuozhi.bean.school;

public class SchoolBanner {
    public String url;
    public String action;
    public String params;
}
