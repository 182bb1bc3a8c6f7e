/*
 * Implements ICourseAPI by building a CourseAPI proxy through HttpUtils on every call and passing
 * the caller's token to addTokenHeader first. Each returned Observable is then composed with
 * RxUtils.switch2Main under an explicit type witness. The instance keeps no state, so each method
 * is independent. Arguments are reshaped to fit CourseAPI: the token leaves the list, start is
 * sent as offset, and createReview_v3 supplies the fixed target type "course". No request is sent
 * until the returned Observable is subscribed.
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

import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import rx.Observable;

public class CourseAPIImpl implements ICourseAPI {

    @Override
    public Observable<JsonObject> leaveCourse(int courseId, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseAPI.class)
                .leaveCourse(courseId)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * start is sent as the offset query value; for example, start 20 and limit 10 request
     * offset=20&limit=10.
     */
    @Override
    public Observable<DataPageResult<Review>> getCourseReviews(int courseId, int start, int limit) {
        // This method has no token parameter and passes null to addTokenHeader, so HttpUtils
        // decides how the reviews request is authorised.
        return HttpUtils.getInstance()
                .addTokenHeader(null)
                .createApi(CourseAPI.class)
                .getCourseReviews(courseId, start, limit)
                .compose(RxUtils.<DataPageResult<Review>>switch2Main());
    }

    @Override
    public Observable<CourseProject> getCourse(int courseId, String token) {
        // Differs from getCourseReviews in the header step only by passing the caller's token
        // instead of null.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseAPI.class)
                .getCourse(courseId)
                .compose(RxUtils.<CourseProject>switch2Main());
    }

    @Override
    public Observable<Review> createReview(int courseId, String token, int rating, String content) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseAPI.class)
                .createReview(courseId, rating, content)
                .compose(RxUtils.<Review>switch2Main());
    }

    @Override
    public Observable<Review> createReview_v3(String token, int courseId, String content, int rating) {
        // Fills in targetType as "course", so this method creates only course reviews even though
        // the endpoint is generic.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseAPI.class)
                .createReview_v3(courseId, "course", content, rating)
                .compose(RxUtils.<Review>switch2Main());
    }

    @Override
    public Observable<JsonObject> doCourseView(int courseId, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseAPI.class)
                .doCourseView(courseId)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<Member> getMyCourseMember(int courseId, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseAPI.class)
                .getMyCourseMember(courseId)
                .compose(RxUtils.<Member>switch2Main());
    }

    /**
     * The token comes second here, between courseId and the paging values, unlike getMyStudyCourse
     * where it comes last.
     */
    @Override
    public Observable<DataPageResult<Member>> getCourseMembers(int courseId, String token, int start, int limit) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseAPI.class)
                .getCourseMembers(courseId, start, limit)
                .compose(RxUtils.<DataPageResult<Member>>switch2Main());
    }

    @Override
    public Observable<Member> joinFreeOrVipCourse(int courseId, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseAPI.class)
                .joinFreeOrVipCourse(courseId)
                .compose(RxUtils.<Member>switch2Main());
    }

    @Override
    public Observable<DataPageResult<StudyCourse>> getMyStudyCourse(int offset, int limit, String token) {
        // Pages with offset and limit like getCourseMembers, but the path is scoped to the token's
        // own courses under me/courses.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseAPI.class)
                .getMyStudyCourse(offset, limit)
                .compose(RxUtils.<DataPageResult<StudyCourse>>switch2Main());
    }

    @Override
    public Observable<DataPageResult<CourseProject>> getCourseByLevelId(int levelId, int start, int limit, int categoryId, String byTag, String token) {
        // byTag passes through to the sort query value, and a null byTag leaves sort out of the
        // request.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseAPI.class)
                .getCourseByLevelId(levelId, start, limit, categoryId, byTag)
                .compose(RxUtils.<DataPageResult<CourseProject>>switch2Main());
    }

    @Override
    public Observable<List<QuestionMarker>> getQuestionMarker(int taskId, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseAPI.class)
                .getQuestionMarker(taskId)
                .compose(RxUtils.<List<QuestionMarker>>switch2Main());
    }

    @Override
    public Observable<ItemReport> saveQuestionMarkerResponse(int taskId, MarkerItemResponse itemResponse, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseAPI.class)
                .saveQuestionMarkerResponse(taskId, itemResponse)
                .compose(RxUtils.<ItemReport>switch2Main());
    }

    /**
     * The token sits third here and is dropped before calling CourseAPI.getTaskResource with
     * (courseId, taskId, version, preview, type).
     */
    @Override
    public Observable<CloudTaskResourceBean> getTaskResource(int courseId, int taskId, String token, int version, int preview, String type) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseAPI.class)
                .getTaskResource(courseId, taskId, version, preview, type)
                .compose(RxUtils.<CloudTaskResourceBean>switch2Main());
    }

    @Override
    public Observable<List<Study>> getMyLiveCourseSets(int offset, int limit, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseAPI.class)
                .getMyLiveCourseSets(offset, limit)
                .compose(RxUtils.<List<Study>>switch2Main());
    }

    @Override
    public Observable<List<MyLive>> getMyTodayLives(String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseAPI.class)
                .getMyTodayLives()
                .compose(RxUtils.<List<MyLive>>switch2Main());
    }
}
