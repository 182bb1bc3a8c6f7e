/*
 * Implements the classroom service by forwarding each call to a ClassroomAPI proxy and composing
 * the result with RxUtils.switch2Main. api(token) rebuilds the proxy on every call, so each
 * request carries the token given to that call and nothing is cached between calls. Only
 * leaveClassroom reshapes the response, turning the server's JSON into a single Boolean.
 */
package com.weldemex.kuozhi.module.study.classroom.service;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomMemberResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomReviewDetail;
import com.weldemex.kuozhi.module.study.classroom.dao.api.ClassroomAPI;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import rx.Observable;

public class ClassroomServiceImpl implements IClassroomService {

    /**
     * Builds the proxy after handing the token to HttpUtils.addTokenHeader; when a caller passes
     * null, as getMembers does, HttpUtils decides what header results.
     */
    private ClassroomAPI api(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(ClassroomAPI.class);
    }

    @Override
    public Observable<ClassroomBean> getClassroom(int classroomId, String token) {
        return api(token).getClassroom(classroomId).compose(RxUtils.<ClassroomBean>switch2Main());
    }

    @Override
    public Observable<ClassroomMemberResult> getMembers(int classroomId) {
        // The interface gives this method no token parameter, so members are always requested
        // through api(null).
        return api(null).getMembers(classroomId).compose(RxUtils.<ClassroomMemberResult>switch2Main());
    }

    @Override
    public Observable<ClassroomReviewDetail> getReviews(int classroomId, int offset, int limit, String token) {
        return api(token).getReviews(classroomId, offset, limit).compose(RxUtils.<ClassroomReviewDetail>switch2Main());
    }

    @Override
    public Observable<JsonObject> joinClassroom(int classroomId, String token) {
        return api(token).joinClassroom(classroomId).compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> getClassroomStatus(int classroomId, String token) {
        return api(token).getClassroomStatus(classroomId).compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<Boolean> leaveClassroom(int classroomId, String token) {
        // Reads the "success" member as a Boolean. If the reply lacks it, get returns null and the
        // lambda throws, which map delivers to the subscriber as onError.
        return api(token).leaveClassroom(classroomId)
                .map(jsonObject -> jsonObject.get("success").getAsBoolean())
                .compose(RxUtils.<Boolean>switch2Main());
    }

    @Override
    public Observable<DataPageResult<ClassroomBean>> getMyClassrooms(int offset, int limit, String token) {
        return api(token).getMyClassrooms(offset, limit).compose(RxUtils.<DataPageResult<ClassroomBean>>switch2Main());
    }
}
