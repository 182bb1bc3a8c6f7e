/*
 * Pairs the item-bank review list screen with its presenter. The presenter's getRates requests
 * reviews, which the view appends through loadRates; loadMoreCompleted ends a load-more, and
 * clearData empties the list.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.review;

import com.weldemex.kuozhi.bean.study.review.Review;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public interface ItemBankExerciseStudyReviewContract {

    interface View extends IBaseView {
        void loadRates(List<Review> reviews);

        void loadMoreCompleted();

        void clearData();
    }

    interface Presenter extends IBasePresenter {
        void getRates();
    }
}
