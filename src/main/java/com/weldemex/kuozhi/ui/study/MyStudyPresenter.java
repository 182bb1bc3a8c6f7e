/*
 * Loads pages of the user's courses, classrooms, live course sets and item-bank exercises, ten per
 * request, and passes each result to the view. Every request uses StudySubscriber, which records
 * the subscription in the inherited mSubscriptions and dismisses the view's loading dialog when
 * the request ends. Course and item-bank results carry paging that is passed on. The classroom
 * result's paging is dropped, and the live request returns a bare list.
 */
package com.weldemex.kuozhi.ui.study;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.bean.study.course.StudyCourse;
import com.weldemex.kuozhi.bean.study.courseset.Study;
import com.weldemex.kuozhi.bean.study.itembank.exercises.StudyItemBankExercise;
import com.weldemex.kuozhi.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.kuozhi.module.study.classroom.service.IClassroomService;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.study.course.service.ICourseService;
import com.weldemex.kuozhi.module.study.itembank.exercises.study.service.IItemBankExerciseStudyService;
import com.weldemex.kuozhi.module.study.itembank.exercises.study.service.ItemBankExerciseStudyServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.util.List;

public class MyStudyPresenter extends BaseRecyclePresenter<MyStudyContract.View> implements MyStudyContract.Presenter {

    /**
     * Page size for every request: offset 20 with LIMIT 10 asks for items 21 to 30.
     */
    private static final int LIMIT = 10;

    /**
     * The view is kept in this field and used by all callbacks.
     */
    private MyStudyContract.View mView;
    private ICourseService mCourseService = new CourseServiceImpl();
    private IClassroomService mClassroomService = new ClassroomServiceImpl();
    private IItemBankExerciseStudyService mItemBankExerciseStudyService = new ItemBankExerciseStudyServiceImpl();

    public MyStudyPresenter(MyStudyContract.View view) {
        mView = view;
    }

    @Override
    public void getMyStudyCourse(int offset) {
        mCourseService.getMyStudyCourse(offset, LIMIT, WeldemexApp.app.token)
                .subscribe(new StudySubscriber<DataPageResult<StudyCourse>>() {
                    @Override
                    public void onNext(DataPageResult<StudyCourse> result) {
                        // Offset and total are taken from the response, not from the requested
                        // offset.
                        mView.showStudyCourse(result.data, result.paging.getOffset(), result.paging.getTotal());
                    }
                });
    }

    @Override
    public void getMyStudyClassRoom(int offset) {
        mClassroomService.getMyClassrooms(offset, LIMIT, WeldemexApp.app.token)
                .subscribe(new StudySubscriber<DataPageResult<ClassroomBean>>() {
                    @Override
                    public void onNext(DataPageResult<ClassroomBean> result) {
                        // Only the data list reaches the view.
                        mView.showClassRoom(result.data);
                    }
                });
    }

    @Override
    public void getMyStudyLiveCourseSet(int offset) {
        mCourseService.getMyLiveCourseSets(offset, LIMIT, WeldemexApp.app.token)
                .subscribe(new StudySubscriber<List<Study>>() {
                    @Override
                    public void onNext(List<Study> studyList) {
                        mView.showLiveCourse(studyList);
                    }
                });
    }

    @Override
    public void findMyStudyItemBankExercises(int offset) {
        mItemBankExerciseStudyService.findMyItemBankExercises(offset, LIMIT, WeldemexApp.app.token)
                .subscribe(new StudySubscriber<DataPageResult<StudyItemBankExercise>>() {
                    @Override
                    public void onNext(DataPageResult<StudyItemBankExercise> result) {
                        mView.showItemBankExercisesProject(result.data, result.paging.getOffset(), result.paging.getTotal());
                    }
                });
    }

    /**
     * Shared subscriber for all four requests; it is an inner class so it can reach mSubscriptions
     * and mView.
     */
    private class StudySubscriber<T> extends BaseSubscriber<T> {

        StudySubscriber() {
            super(mSubscriptions, true);
        }

        @Override
        public void onFinish() {
            mView.dismissLoadingDialog();
        }
    }
}
