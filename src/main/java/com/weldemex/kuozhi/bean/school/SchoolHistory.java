/*
 * Plain record of one school entry: name, ident, time, host, loginText and version, all set
 * together by the single constructor with no defaults.
 */
package com.weldemex.kuozhi.bean.school;

public class SchoolHistory {
    public String name;
    public String ident;
    public String time;
    public String host;
    public String loginText;
    public String version;

    public SchoolHistory(String name, String ident, String time, String host, String loginText, String version) {
        this.name = name;
        this.ident = ident;
        this.time = time;
        this.host = host;
        this.loginText = loginText;
        this.version = version;
    }
}
