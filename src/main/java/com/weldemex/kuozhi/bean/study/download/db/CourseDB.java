/*
 * Room entity caching a course's title, its course-set details and the number of lessons that can
 * be cached.
 */
package com.weldemex.kuozhi.bean.study.download.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import utils.StringUtils;

@Entity(tableName = "course")
public class CourseDB {
    @PrimaryKey
    public int courseId;
    public String title;
    public String courseSet_title;
    public int courseSet_id;
    public String courseSet_type;
    public String courseSet_cover;
    /**
     * 可缓存的课时数
     */
    public int cacheNum;

    /**
     * Prefers the course-set title and falls back to the course's own title when
     * StringUtils.isEmpty reports the set title as empty.
     */
    public String getTitle() {
        return StringUtils.isEmpty(courseSet_title) ? title : courseSet_title;
    }
}
