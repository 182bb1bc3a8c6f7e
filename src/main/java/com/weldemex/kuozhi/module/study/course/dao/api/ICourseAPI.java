/*
 * Declares the course network operations, one method per CourseAPI endpoint, each returning an
 * Observable. CourseServiceImpl uses it through its mCourseAPI field. Implementations take the
 * token as an ordinary argument and attach it themselves. A start parameter means the same as
 * offset.
 */
package com.weldemex.kuozhi.module.study.course.dao.api;

import com.google.gson.JsonObject;
import com.weldemex.itemcard.bean.ItemReport;
import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.course.StudyCourse;
import com.weldemex.kuozhi.bean.study.courseset.Study;
import com.weldemex.kuozhi.bean.study.review.Review;
import com.weldemex.kuozhi.bean.study.task.CloudTaskResourceBean;
import com.weldemex.kuozhi.bean.study.task.MarkerItemResponse;
import com.weldemex.kuozhi.bean.study.task.MyLive;
import com.weldemex.kuozhi.bean.study.task.QuestionMarker;

import java.util.List;

import rx.Observable;

public interface ICourseAPI {
    /**
     * The token's position varies. It is second in most methods and first in createReview_v3. It
     * is third in getTaskResource and last in getMyStudyCourse, getCourseByLevelId,
     * saveQuestionMarkerResponse and getMyLiveCourseSets. It is absent from getCourseReviews, so
     * check each signature when calling.
     */
    Observable<JsonObject> leaveCourse(int courseId, String token);

    Observable<DataPageResult<Review>> getCourseReviews(int courseId, int start, int limit);

    Observable<CourseProject> getCourse(int courseId, String token);

    Observable<Review> createReview(int courseId, String token, int rating, String content);

    Observable<Review> createReview_v3(String token, int courseId, String content, int rating);

    Observable<JsonObject> doCourseView(int courseId, String token);

    Observable<Member> getMyCourseMember(int courseId, String token);

    Observable<DataPageResult<Member>> getCourseMembers(int courseId, String token, int start, int limit);

    Observable<Member> joinFreeOrVipCourse(int courseId, String token);

    Observable<DataPageResult<StudyCourse>> getMyStudyCourse(int offset, int limit, String token);

    Observable<DataPageResult<CourseProject>> getCourseByLevelId(int levelId, int start, int limit, int categoryId, String byTag, String token);

    Observable<List<QuestionMarker>> getQuestionMarker(int taskId, String token);

    Observable<ItemReport> saveQuestionMarkerResponse(int taskId, MarkerItemResponse itemResponse, String token);

    /**
     * type is passed through to the query; version and preview are ints and are always sent.
     */
    Observable<CloudTaskResourceBean> getTaskResource(int courseId, int taskId, String token, int version, int preview, String type);

    Observable<List<Study>> getMyLiveCourseSets(int offset, int limit, String token);

    Observable<List<MyLive>> getMyTodayLives(String token);
}
