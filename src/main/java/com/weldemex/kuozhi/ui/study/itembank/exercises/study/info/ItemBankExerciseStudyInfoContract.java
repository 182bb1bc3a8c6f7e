/*
 * Pairs the presenter and view for the item bank exercise info screen. The presenter adds no
 * methods to IBasePresenter, and the view receives the project header, a price display type with
 * its two prices, a member count and a member list.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.info;

import com.weldemex.kuozhi.bean.Price;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public interface ItemBankExerciseStudyInfoContract {
    interface Presenter extends IBasePresenter {
    }

    interface View extends IBaseView {
        void initCourseProjectInfo(ItemBankExercisesProject itemBankExercisesProject);

        void showPrice(@ItemBankExercisePrice int type, Price oldPrice, Price newPrice);

        void showMemberNum(int studentNum);

        void showMembers(List<ItemBankExerciseMember> dataData);
    }
}
