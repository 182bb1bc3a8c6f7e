/*
 * Declares the course operations callers use: leaving and joining, course and membership reads,
 * study and live listings, and task resources for download or playback. The two task resource
 * methods differ in whether the caller chooses version and preview. CourseServiceImpl implements
 * it.
 */
package com.weldemex.kuozhi.module.study.course.service;

import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.course.StudyCourse;
import com.weldemex.kuozhi.bean.study.courseset.Study;
import com.weldemex.kuozhi.bean.study.task.CloudTaskResourceBean;
import com.weldemex.kuozhi.bean.study.task.MyLive;

import java.util.List;

import rx.Observable;

public interface ICourseService {

    /**
     * Emits the server's success flag instead of the raw reply.
     */
    Observable<Boolean> leaveCourse(int courseId, String token);

    Observable<CourseProject> getCourse(int courseId, String token);

    Observable<Member> getMyCourseMember(int courseId, String token);

    Observable<Member> joinFreeOrVipCourse(int courseId, String token);

    Observable<DataPageResult<StudyCourse>> getMyStudyCourse(int offset, int limit, String token);

    Observable<List<Study>> getMyLiveCourseSets(int offset, int limit, String token);

    Observable<List<MyLive>> getMyTodayLives(String token);

    /**
     * 下载用的任务资源
     */
    Observable<CloudTaskResourceBean> getTaskResource(int courseId, int taskId, String token);

    /**
     * 播放用的任务资源，preview 为 1 时为试看
     */
    Observable<CloudTaskResourceBean> getTaskPlayResource(int courseId, int taskId, int version, int preview, String token);
}
