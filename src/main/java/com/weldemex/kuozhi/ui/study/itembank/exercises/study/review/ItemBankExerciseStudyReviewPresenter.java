/*
 * Loads the reviews of an item-bank exercise page by page, ten at a time, and hands each page to
 * the view. subscribe() resets the offset and clears the view, then fetches the first page. Each
 * later getRates() call requests the page at the stored offset. onNext then moves the offset past
 * the page just received. Every request's subscriber is registered with the base class's
 * mSubscriptions.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.review;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.bean.study.review.Review;
import com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.service.IItemBankExerciseService;
import com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.service.ItemBankExerciseServiceImpl;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.util.List;

public class ItemBankExerciseStudyReviewPresenter extends BaseRecyclePresenter implements ItemBankExerciseStudyReviewContract.Presenter {

    private IItemBankExerciseService            mItemBankExercisesService;
    private ItemBankExerciseStudyReviewContract.View mView;
    private ItemBankExercisesProject             mItemBankExercisesProject;
    /**
     * Offset of the next page to request. It starts at 0 and changes only when a page arrives or
     * subscribe() resets it.
     */
    private int                                 mOffset;

    public ItemBankExerciseStudyReviewPresenter(ItemBankExercisesProject bankExercisesProject, ItemBankExerciseStudyReviewContract.View view) {
        mOffset = 0;
        mItemBankExercisesService = new ItemBankExerciseServiceImpl();
        mItemBankExercisesProject = bankExercisesProject;
        mView = view;
    }

    @Override
    public void getRates() {
        getRates(mItemBankExercisesProject.getId());
    }

    public void getRates(int exercisesId) {
        mItemBankExercisesService.getReviews(exercisesId, mOffset, 10)
                .subscribe(new BaseSubscriber<DataPageResult<Review>>(mSubscriptions) {
                    @Override
                    public void onCompleted() {
                        // Under the Rx contract this runs after onNext, so the view's load-more
                        // state ends once the page has been delivered.
                        mView.loadMoreCompleted();
                    }

                    @Override
                    public void onNext(DataPageResult<Review> data) {
                        List<Review> reviews = data.data;
                        mView.loadRates(reviews);

                        // The next offset comes from the server's paging offset plus the fixed
                        // page size, not from how many reviews arrived. If paging reports 20, the
                        // next request starts at 30, even when this page held fewer than ten
                        // reviews.
                        mOffset = data.paging.getOffset() + 10;
                    }
                });
    }


    @Override
    public void subscribe() {
        // The reset must come before the fetch, or a reload would resume from the last page's
        // offset and append to a cleared list.
        mOffset = 0;
        mView.clearData();
        getRates(mItemBankExercisesProject.getId());
    }
}
