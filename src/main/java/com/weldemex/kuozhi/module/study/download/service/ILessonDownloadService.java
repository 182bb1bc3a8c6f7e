/*
 * Declares lookups of a cached Course by course id and a cached LessonItemBean by lesson id.
 */
package com.weldemex.kuozhi.module.study.download.service;

import com.weldemex.kuozhi.bean.study.course.Course;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;

public interface ILessonDownloadService {

    Course getCourseCache(int courseId);

    LessonItemBean getLessonCache(int lessonId);
}
