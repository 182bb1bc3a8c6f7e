/*
 * Loads the data for a classroom introduction screen and passes each result to the view contract.
 * getClassroomInfo fetches the classroom on an IO thread and delivers it on the main thread. From
 * that single result it shows the head teacher and, when the VIP level id is nonzero, fetches and
 * shows that level's name. Members and reviews load only through their own calls, which the caller
 * triggers separately. Every request registers its subscriber with the shared mSubscriptions
 * collection.
 */
package com.weldemex.kuozhi.ui.study.classroom.info;

import com.weldemex.kuozhi.bean.plugin.VipLevel;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomMemberResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomReviewDetail;
import com.weldemex.kuozhi.module.plugin.service.IPluginService;
import com.weldemex.kuozhi.module.plugin.service.PluginServiceImpl;
import com.weldemex.kuozhi.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.kuozhi.module.study.classroom.service.IClassroomService;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClassroomIntroducePresenter extends BaseRecyclePresenter implements ClassroomIntroduceContract.Presenter {
    /**
     * Both services are built in the constructor and used for all requests on this classroom.
     */
    private IClassroomService mClassroomService;
    private IPluginService mPluginService;

    /**
     * Fixed at construction; every request in this presenter uses this id.
     */
    private int mClassroomId;
    private ClassroomIntroduceContract.View mView;

    public ClassroomIntroducePresenter(int classroomId, ClassroomIntroduceContract.View view) {
        mClassroomService = new ClassroomServiceImpl();
        mPluginService = new PluginServiceImpl();
        mClassroomId = classroomId;
        mView = view;
    }

    @Override
    public void subscribe() {
    }


    @Override
    public void getClassroomInfo() {
        // The fetch runs on an IO thread and results come back on the Android main thread, so the
        // view callbacks below may touch UI.
        mClassroomService.getClassroom(mClassroomId, WeldemexApp.app.token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ClassroomBean>(mSubscriptions, true) {
                    @Override
                    public void onCompleted() {
                        // The loading dialog is dismissed only here, after the base completion
                        // handling.
                        super.onCompleted();
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(ClassroomBean classroomBean) {
                        // A null classroom shows nothing and skips the teacher and VIP steps,
                        // because both read fields of the bean.
                        if (classroomBean != null) {
                            mView.showComplete(classroomBean);
                            getTeachers(classroomBean);
                            showVip(classroomBean.vipLevelId);
                        }
                    }


                });
    }

    @Override
    public void getTeachers(ClassroomBean classroomBean) {
        // A classroom without a head teacher shows the teachers error state instead of calling
        // showTeachers with null.
        if (classroomBean.headTeacher == null) {
            mView.showTeachersError();
        } else {
            mView.showTeachers(classroomBean.headTeacher);
        }
    }

    @Override
    public void getMembers() {
        // Unlike getClassroomInfo, no schedulers are set, so onNext runs on whatever thread the
        // service's observable emits on.
        mClassroomService.getMembers(mClassroomId)
                .subscribe(new BaseSubscriber<ClassroomMemberResult>(mSubscriptions) {
                    @Override
                    public void onNext(ClassroomMemberResult classroomMemberResult) {
                        mView.showMembers(classroomMemberResult);
                    }
                });
    }

    @Override
    public void getReviews() {
        // The arguments 0 and 5 are fixed, so every call requests the same review slice for this
        // classroom.
        mClassroomService.getReviews(mClassroomId, 0, 5, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<ClassroomReviewDetail>(mSubscriptions) {
                    @Override
                    public void onNext(ClassroomReviewDetail classroomReviewDetail) {
                        mView.showReviews(classroomReviewDetail);
                    }
                });
    }

    @Override
    public void showVip(int vipLevel) {
        // A level id of 0 sends no request and leaves the VIP advertising untouched; for example,
        // vipLevelId 3 fetches level 3 and shows its name.
        if (vipLevel != 0) {
            mPluginService.getVipLevel(vipLevel, WeldemexApp.app.token)
                    .subscribe(new BaseSubscriber<VipLevel>(mSubscriptions) {
                        @Override
                        public void onNext(VipLevel vipLevel) {
                            // Only the level's name reaches the view; the rest of the VipLevel
                            // object is not used.
                            mView.showVipAdvertising(vipLevel.name);
                        }
                    });
        }
    }
}
