/*
 * Declares the two sides of the classroom introduction screen: a View that renders classroom info,
 * the head teacher, members, reviews and a VIP notice, and a Presenter whose requests supply that
 * data. Each result type has a matching show method, and only teachers also have an error
 * callback.
 */
package com.weldemex.kuozhi.ui.study.classroom.info;

import com.weldemex.kuozhi.bean.Teacher;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomMemberResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomReviewDetail;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

public interface ClassroomIntroduceContract {

    interface View extends IBaseView {

        void showComplete(ClassroomBean classroom);

        void showTeachers(Teacher teacher);

        void showTeachersError();

        void showMembers(ClassroomMemberResult memberResult);

        void showReviews(ClassroomReviewDetail reviewDetail);

        void showVipAdvertising(String vipName);
    }

    interface Presenter extends IBasePresenter {

        void getClassroomInfo();

        void getTeachers(ClassroomBean classroomBean);

        void getMembers();

        void getReviews();

        void showVip(int vipLevel);
    }
}
