/*
 * Pairs a presenter that fetches one page of favorited questions from a given offset with a view
 * that receives that page, along with the server's offset and total count.
 */
package com.weldemex.kuozhi.ui.study.courseset.favorite.itembank;

import com.weldemex.itemcard.bean.ItemQuestionFavorite;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

interface ItemBankFavoriteContract {

    interface Presenter extends IBasePresenter {

        void getFavorite(int offset);
    }

    interface View extends IBaseView {

        void showComplete(List<ItemQuestionFavorite> myFavoriteList, int offset, int total);
    }
}
