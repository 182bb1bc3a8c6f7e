/*
 * Loads pages of the user's favorited questions from the assessment service and forwards each page
 * to the view. Every request uses the current API token and a page size of ten. Each subscription
 * is registered in the inherited mSubscriptions collection.
 */
package com.weldemex.kuozhi.ui.study.courseset.favorite.itembank;

import com.weldemex.itemcard.bean.ItemQuestionFavorite;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.module.study.assessment.service.AssessmentServiceImpl;
import com.weldemex.kuozhi.module.study.assessment.service.IAssessmentService;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.util.ArrayList;

public class ItemBankFavoritePresenter extends BaseRecyclePresenter implements ItemBankFavoriteContract.Presenter {

    private ItemBankFavoriteContract.View mView;

    private IAssessmentService mIAssessmentService = new AssessmentServiceImpl();

    ItemBankFavoritePresenter(ItemBankFavoriteContract.View view) {
        mView = view;
    }

    @Override
    public void getFavorite(int offset) {
        // The limit of ten must match the step that the fragment adds to the returned offset.
        mIAssessmentService.findMyQuestionFavorites(offset, 10, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<DataPageResult<ItemQuestionFavorite>>(mSubscriptions, true) {
                    @Override
                    public void onNext(DataPageResult<ItemQuestionFavorite> dataPageResult) {
                        if (dataPageResult != null) {
                            mView.showComplete(dataPageResult.data, dataPageResult.paging.getOffset(), dataPageResult.paging.getTotal());
                        } else {
                            // A null result is reported as an empty page with offset and total
                            // both zero, so on refresh the list ends up empty and load-more stops.
                            mView.showComplete(new ArrayList<>(), 0, 0);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.dismissLoadingDialog();
                    }
                });
    }
}
