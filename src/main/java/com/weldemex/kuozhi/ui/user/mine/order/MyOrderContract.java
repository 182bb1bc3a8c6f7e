/*
 * Pairs the order screen's view and presenter. The presenter loads orders from a start offset and
 * checks membership of a course, classroom or item bank. The view receives each page with its
 * offset and total, or a membership result that decides which screen to open.
 */
package com.weldemex.kuozhi.ui.user.mine.order;

import com.weldemex.kuozhi.bean.order.OrderListItem;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public interface MyOrderContract {

    interface View extends IBaseView {
        /**
         * offset is the start offset of the returned page as reported by the server, and total is
         * the server's total order count.
         */
        void onShowOrders(List<OrderListItem> items, int offset, int total);

        void launchCourseSetActivity(int courseId, int courseSetId);

        void getCourseStatusSuc(int courseId, int goodsId, int specsId, boolean isMember);

        void getClassStatusSuc(int classId, int goodsId, int specsId, boolean isMember);

        void getItemBankStatusSuc(int itemBankId, boolean isMember);
    }

    interface Presenter extends IBasePresenter {
        /**
         * start is the offset of the first order to load; 0 reloads from the top.
         */
        void getOrders(int start);

        void onRedirectCourseSetActivity(int courseId);

        void getCourseStatus(int course, int goodsId, int specsId);

        void getClassStatus(int classId, int goodsId, int specsId);

        void getItemBankStatus(int itemBankId);
    }
}
