/*
 * Feeds the item bank exercise info view from the project it is given. subscribe pushes the
 * header, price and member count to the view at once. It then requests the member list from
 * IItemBankExerciseService and hands the loaded page's data to the view when it arrives. The
 * request's subscriber is registered with mSubscriptions from BaseRecyclePresenter.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.info;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.service.IItemBankExerciseService;
import com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.service.ItemBankExerciseServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

public class ItemBankExerciseStudyInfoPresenter extends BaseRecyclePresenter implements ItemBankExerciseStudyInfoContract.Presenter {

    /**
     * Value of getIsFree() that marks a free project; separate from ItemBankExercisePrice.FREE,
     * which is 0 and names the display type.
     */
    private final static int FREE = 1;
    private ItemBankExercisesProject mItemBankExercisesProject;
    private ItemBankExerciseStudyInfoContract.View mView;
    private IItemBankExerciseService mItemBankExercisesService = new ItemBankExerciseServiceImpl();

    public ItemBankExerciseStudyInfoPresenter(ItemBankExercisesProject itemBankExercisesProject, ItemBankExerciseStudyInfoContract.View view) {
        this.mItemBankExercisesProject = itemBankExercisesProject;
        this.mView = view;
    }

    @Override
    public void subscribe() {
        mView.initCourseProjectInfo(mItemBankExercisesProject);
        showPrice();
        showMemberNum(mItemBankExercisesProject.getStudentNum());
        showMembers(mItemBankExercisesProject.getId());
    }

    private void showPrice() {
        // The free flag is checked first. Otherwise a current price that differs from the original
        // price is shown as SALE, and equal prices as ORIGINAL: a price of 80 with an origin of
        // 100 gives SALE, 100 and 100 gives ORIGINAL. Both Price objects are passed in every case.
        if (FREE == mItemBankExercisesProject.getIsFree()) {
            mView.showPrice(ItemBankExercisePrice.FREE, mItemBankExercisesProject.getPrice2(), mItemBankExercisesProject.getOriginPrice2());
        } else {
            // 计划价
            if (mItemBankExercisesProject.getPrice2().getPrice() != mItemBankExercisesProject.getOriginPrice2().getPrice()) {
                mView.showPrice(ItemBankExercisePrice.SALE, mItemBankExercisesProject.getPrice2(), mItemBankExercisesProject.getOriginPrice2());
            } else {
                mView.showPrice(ItemBankExercisePrice.ORIGINAL, mItemBankExercisesProject.getPrice2(), mItemBankExercisesProject.getOriginPrice2());
            }
        }
    }

    private void showMemberNum(int studentNum) {
        mView.showMemberNum(studentNum);
    }

    private void showMembers(int projectId) {
        // Asks for the project's members with arguments 0 and 10 and the current API token. Only
        // onNext is overridden, and the received data list, which may be null or empty, goes
        // straight to the view.
        mItemBankExercisesService.getItemExerciseMember(projectId, 0, 10, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<DataPageResult<ItemBankExerciseMember>>(mSubscriptions) {
                    @Override
                    public void onNext(DataPageResult<ItemBankExerciseMember> object) {
                        mView.showMembers(object.data);
                    }
                });
    }
}
