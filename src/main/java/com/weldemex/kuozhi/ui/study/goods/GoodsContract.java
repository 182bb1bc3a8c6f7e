/*
 * Declares the view and presenter interfaces for a goods detail screen. The presenter side takes
 * user actions such as favoriting, consulting, buying and loading goods by id. The view side lists
 * the callbacks a presenter can use to show results, toggle loading and open the chat, study,
 * login or order screens.
 */
package com.weldemex.kuozhi.ui.study.goods;

import com.weldemex.kuozhi.bean.Teacher;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.goods.Extensions;
import com.weldemex.kuozhi.bean.study.goods.Goods;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.user.infocollect.UserInfoCollectEventRes;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.HashMap;
import java.util.List;

public class GoodsContract {

    interface View extends IBaseView {

        void showToast(int resId, String message);

        void showFavorite(boolean isFavorite);

        void setCourseCatalogData(CourseProject project, List<CourseItemBean> tasks);

        void showLoadView(boolean loading);

        void launchChatActivity(Teacher teacher);

        void refreshGoodsLayoutData(boolean isMember);

        void launchStudyActivity();

        void launchLoginActivity();

        /**
         * Receives a user info collection event response when the order confirmation screen is
         * opened.
         */
        void launchConfirmOrderActivity(UserInfoCollectEventRes res);

        /**
         * Takes goods plus an extension map of the same type that Presenter.getDetailExtensions
         * returns.
         */
        void showGoodsDetail(Goods mGoods,HashMap<Extensions,String> extensions);
    }

    interface Presenter extends IBasePresenter {

        void deleteFavorite();

        void addFavorite();

        void consult();

        void initCatalog();

        void buy();

        void getGoods(int mGoodsId);

        HashMap<Extensions, String> getDetailExtensions();

    }
}
