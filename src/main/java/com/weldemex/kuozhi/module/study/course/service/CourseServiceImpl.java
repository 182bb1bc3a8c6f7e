/*
 * Offers course operations to callers by delegating to two collaborators made once per service
 * instance and never replaced. A CourseDaoImpl handles membership, course detail, study lists and
 * task resources. A CourseAPIImpl handles live course sets and today's lives. Only leaveCourse
 * transforms a result, and the other methods return the collaborator's Observable as is.
 */
package com.weldemex.kuozhi.module.study.course.service;

import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.course.StudyCourse;
import com.weldemex.kuozhi.bean.study.courseset.Study;
import com.weldemex.kuozhi.bean.study.task.CloudTaskResourceBean;
import com.weldemex.kuozhi.bean.study.task.MyLive;
import com.weldemex.kuozhi.module.study.course.dao.CourseDaoImpl;
import com.weldemex.kuozhi.module.study.course.dao.ICourseDao;
import com.weldemex.kuozhi.module.study.course.dao.api.CourseAPIImpl;
import com.weldemex.kuozhi.module.study.course.dao.api.ICourseAPI;

import java.util.List;

import rx.Observable;

public class CourseServiceImpl implements ICourseService {

    private ICourseDao mCourseDao = new CourseDaoImpl();
    private ICourseAPI mCourseAPI = new CourseAPIImpl();

    @Override
    public Observable<Boolean> leaveCourse(int courseId, String token) {
        // Turns the JSON reply into the "success" Boolean. A reply without that member makes get
        // return null, and the resulting exception reaches subscribers as onError.
        return mCourseDao.leaveCourse(courseId, token)
                .map(jsonObject -> jsonObject.get("success").getAsBoolean());
    }

    @Override
    public Observable<CourseProject> getCourse(int courseId, String token) {
        return mCourseDao.getCourse(courseId, token);
    }

    @Override
    public Observable<Member> getMyCourseMember(int courseId, String token) {
        return mCourseDao.getMyCourseMember(courseId, token);
    }

    @Override
    public Observable<Member> joinFreeOrVipCourse(int courseId, String token) {
        return mCourseDao.joinFreeOrVipCourse(courseId, token);
    }

    @Override
    public Observable<DataPageResult<StudyCourse>> getMyStudyCourse(int offset, int limit, String token) {
        return mCourseDao.getMyStudyCourse(offset, limit, token);
    }

    @Override
    public Observable<List<Study>> getMyLiveCourseSets(int offset, int limit, String token) {
        return mCourseAPI.getMyLiveCourseSets(offset, limit, token);
    }

    @Override
    public Observable<List<MyLive>> getMyTodayLives(String token) {
        return mCourseAPI.getMyTodayLives(token);
    }

    @Override
    public Observable<CloudTaskResourceBean> getTaskResource(int courseId, int taskId, String token) {
        // Download requests pass version 0, preview 0 and type "download", so callers supply only
        // the ids and the token.
        return mCourseDao.getTaskResource(courseId, taskId, token, 0, 0, "download");
    }

    @Override
    public Observable<CloudTaskResourceBean> getTaskPlayResource(int courseId, int taskId, int version, int preview, String token) {
        // Playback uses the same DAO method with type "play" and the caller's version and preview;
        // for example, version 2 and preview 1 give getTaskResource(courseId, taskId, token, 2, 1,
        // "play").
        return mCourseDao.getTaskResource(courseId, taskId, token, version, preview, "play");
    }
}
