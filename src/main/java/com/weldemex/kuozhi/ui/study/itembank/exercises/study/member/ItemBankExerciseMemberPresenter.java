/*
 * Fetches one page of exercise members and hands it to the view. Each call requests ten members
 * from the given offset, using the current API token. The page's data, offset and total go to
 * onShowMembers. When the request finishes, the view's dismissLoadingDialog runs, and the fragment
 * uses it to end its refresh or load-more indicator.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.member;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.service.IItemBankExerciseService;
import com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.service.ItemBankExerciseServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

public class ItemBankExerciseMemberPresenter extends BaseRecyclePresenter implements ItemBankExerciseMemberContract.Presenter {

    ItemBankExerciseMemberContract.View mView;
    private IItemBankExerciseService mItemBankExercisesService = new ItemBankExerciseServiceImpl();

    public ItemBankExerciseMemberPresenter(ItemBankExerciseMemberContract.View view) {
        mView = view;
    }

    @Override
    public void getMembers(int exerciseId, int offset) {
        mItemBankExercisesService.getItemExerciseMember(exerciseId, offset, 10, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<DataPageResult<ItemBankExerciseMember>>(mSubscriptions) {
                    @Override
                    public void onNext(DataPageResult<ItemBankExerciseMember> pageResult) {
                        mView.onShowMembers(pageResult.data, pageResult.paging.getOffset(), pageResult.paging.getTotal());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.dismissLoadingDialog();
                    }
                });
    }
}
