/*
 * Contract for the my-study lists: each presenter method loads one page of one list type from an
 * offset, and the view gets that page back. Course and item-bank pages come with offset and total
 * for paging, while classroom and live lists come without them.
 */
package com.weldemex.kuozhi.ui.study;

import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.bean.study.course.StudyCourse;
import com.weldemex.kuozhi.bean.study.courseset.Study;
import com.weldemex.kuozhi.bean.study.itembank.exercises.StudyItemBankExercise;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public interface MyStudyContract {

    interface View extends IBaseView {

        /**
         * Offset and total come from the response paging and let the view tell whether more pages
         * remain.
         */
        void showStudyCourse(List<StudyCourse> studyCourses, int offset, int total);

        void showLiveCourse(List<Study> studyList);

        void showClassRoom(List<ClassroomBean> classrooms);

        void showItemBankExercisesProject(List<StudyItemBankExercise> project, int offset, int total);
    }

    interface Presenter extends IBasePresenter {

        void getMyStudyCourse(int offset);

        void getMyStudyClassRoom(int offset);

        void getMyStudyLiveCourseSet(int offset);

        void findMyStudyItemBankExercises(int offset);
    }
}
