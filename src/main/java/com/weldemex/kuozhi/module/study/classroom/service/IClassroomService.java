/*
 * Declares the classroom operations callers use, each returning an Observable, and
 * ClassroomServiceImpl implements it over Retrofit. Most methods take the caller's token, but
 * getMembers takes none. Offset and limit pairs page the review and my-classrooms lists.
 */
package com.weldemex.kuozhi.module.study.classroom.service;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomMemberResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomReviewDetail;

import rx.Observable;

public interface IClassroomService {

    Observable<ClassroomBean> getClassroom(int classroomId, String token);

    Observable<ClassroomMemberResult> getMembers(int classroomId);

    Observable<ClassroomReviewDetail> getReviews(int classroomId, int offset, int limit, String token);

    Observable<JsonObject> joinClassroom(int classroomId, String token);

    /**
     * 我在班级中的成员信息，非成员时没有 access
     */
    Observable<JsonObject> getClassroomStatus(int classroomId, String token);

    /**
     * Emits true or false from the server's "success" flag rather than the raw JSON.
     */
    Observable<Boolean> leaveClassroom(int classroomId, String token);

    Observable<DataPageResult<ClassroomBean>> getMyClassrooms(int offset, int limit, String token);
}
