/*
 * Cached classroom entry: its ClassRoomDB row plus the cached courses inside it.
 */
package com.weldemex.kuozhi.bean.study.download;

import com.weldemex.kuozhi.bean.study.download.db.ClassRoomDB;

import java.util.List;

public class CacheClassRoomBean extends CacheListBean {
    public ClassRoomDB           classRoomDB;
    public List<CacheCourseBean> cacheCourseBeanList;
}
