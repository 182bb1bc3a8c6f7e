/*
 * Plain row of an id and type, key and value strings.
 */
package com.weldemex.kuozhi.bean.study.download;

/**
 * 旧版本缓存表 data_cache 的一行
 */
public class Cache {
    public int id;
    public String type;
    public String key;
    public String value;
}
