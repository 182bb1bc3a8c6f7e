/*
 * Pairs the member-list presenter, which loads a page of members for an exercise from an offset,
 * with the view that receives that page along with its offset and the total.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.member;

import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public class ItemBankExerciseMemberContract {

    interface Presenter extends IBasePresenter{

        void getMembers(int exercisesId, int offset);
    }

    interface View extends IBaseView{

        void onShowMembers(List<ItemBankExerciseMember> members, int offset, int total);

    }
}
