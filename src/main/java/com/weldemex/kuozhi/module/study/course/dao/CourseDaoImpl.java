/*
 * Course data access layer that hands every call to a CourseAPIImpl built in its constructor. Its
 * calls cover leaving or joining a course, reading course details, members and reviews, and
 * creating reviews. They also cover paging study courses and level listings, question markers and
 * task resources. Each method returns the API's Observable directly, with its arguments in the
 * same order, so request building, paging rules and error handling all belong to the API layer.
 */
package com.weldemex.kuozhi.module.study.course.dao;

import com.weldemex.itemcard.bean.ItemReport;
import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.course.StudyCourse;
import com.weldemex.kuozhi.bean.study.review.Review;
import com.weldemex.kuozhi.bean.study.task.CloudTaskResourceBean;
import com.weldemex.kuozhi.bean.study.task.MarkerItemResponse;
import com.weldemex.kuozhi.bean.study.task.QuestionMarker;
import com.weldemex.kuozhi.module.study.course.dao.api.CourseAPIImpl;
import com.weldemex.kuozhi.module.study.course.dao.api.ICourseAPI;
import com.google.gson.JsonObject;

import java.util.List;

import rx.Observable;

public class CourseDaoImpl implements ICourseDao {
    /**
     * Created once per DAO and never replaced, so every call from one instance uses the same API
     * object.
     */
    private ICourseAPI mCourseAPI;

    public CourseDaoImpl() {
        mCourseAPI = new CourseAPIImpl();
    }

    @Override
    public Observable<JsonObject> leaveCourse(int courseId, String token) {
        return mCourseAPI.leaveCourse(courseId, token);
    }

    @Override
    public Observable<DataPageResult<Review>> getCourseReviews(int courseId, int start, int limit) {
        // Paging here takes start and limit, while getMyStudyCourse takes page and limit. Callers
        // must supply the form each method expects, because no conversion happens in this class.
        return mCourseAPI.getCourseReviews(courseId, start, limit);
    }

    @Override
    public Observable<CourseProject> getCourse(int courseId, String token) {
        return mCourseAPI.getCourse(courseId, token);
    }

    @Override
    public Observable<Review> createReview(int courseId, String token, int rating, String content) {
        return mCourseAPI.createReview(courseId, token, rating, content);
    }

    @Override
    public Observable<Review> createReview_v3(String token, int courseId, String content, int rating) {
        // The argument order differs from createReview: token comes first and content comes before
        // rating, and each value is forwarded in that order.
        return mCourseAPI.createReview_v3(token, courseId, content, rating);
    }

    @Override
    public Observable<JsonObject> doCourseView(int courseId, String token) {
        return mCourseAPI.doCourseView(courseId, token);
    }

    @Override
    public Observable<Member> getMyCourseMember(int courseId, String token) {
        return mCourseAPI.getMyCourseMember(courseId, token);
    }

    @Override
    public Observable<DataPageResult<Member>> getCourseMembers(int courseId, String token, int start, int limit) {
        return mCourseAPI.getCourseMembers(courseId, token, start, limit);
    }

    @Override
    public Observable<Member> joinFreeOrVipCourse(int courseId, String token) {
        return mCourseAPI.joinFreeOrVipCourse(courseId, token);
    }

    @Override
    public Observable<DataPageResult<StudyCourse>> getMyStudyCourse(int page, int limit, String keyword) {
        // Unlike most calls here, this one takes no token; only page, limit and keyword go to the
        // API.
        return mCourseAPI.getMyStudyCourse(page, limit, keyword);
    }

    @Override
    public Observable<DataPageResult<CourseProject>> getCourseByLevelId(int levelId, int start, int limit, int categoryId, String byTag,String keyword) {
        return mCourseAPI.getCourseByLevelId(levelId, start, limit, categoryId, byTag, keyword);
    }

    @Override
    public Observable<List<QuestionMarker>> getQuestionMarker(int answerId, String id) {
        // answerId is an int while the second identifier is a String; both go to the API
        // unchanged.
        return mCourseAPI.getQuestionMarker(answerId, id);
    }

    @Override
    public Observable<ItemReport> saveQuestionMarkerResponse(int answerId, MarkerItemResponse markerItemResponse, String id) {
        return mCourseAPI.saveQuestionMarkerResponse(answerId, markerItemResponse, id);
    }

    @Override
    public Observable<CloudTaskResourceBean> getTaskResource(int courseId, int taskId, String token, int page, int itemCount, String type) {
        // All six arguments are forwarded in order, with page and itemCount kept separate from the
        // start/limit pairs used by other methods.
        return mCourseAPI.getTaskResource(courseId, taskId, token, page, itemCount, type);
    }
}
