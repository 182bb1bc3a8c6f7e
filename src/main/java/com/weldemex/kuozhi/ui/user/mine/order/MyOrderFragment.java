/*
 * Shows the user's orders in a list with pull-to-refresh and load-more, and routes taps on orders.
 * Refresh requests offset 0 and load-more requests the stored next offset. The presenter's reply
 * reaches onShowOrders, which replaces or appends adapter data depending on the isPull flag set by
 * the gesture. Course, classroom and item-bank taps go to the presenter for a membership check,
 * whose result picks the screen to launch; VIP taps open the VIP screen directly. A message of
 * type 17 marks one order as succeeded in place.
 */
package com.weldemex.kuozhi.ui.user.mine.order;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.order.OrderListItem;
import com.weldemex.kuozhi.ui.base.standard.BaseFragment;
import com.weldemex.kuozhi.ui.study.classroom.ClassroomActivity;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;
import com.weldemex.kuozhi.ui.study.courseset.CourseSetActivity;
import com.weldemex.kuozhi.ui.study.goods.GoodsActivity;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.ItemBankExerciseStudyActivity;
import com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin.ItemBankExerciseActivity;
import com.weldemex.kuozhi.ui.vip.main.VIPMainActivity;
import com.weldemex.kuozhi.util.CompatibleUtils;
import com.weldemex.kuozhi.util.ItemClickSupport;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import com.blankj.utilcode.util.ToastUtils;

public class MyOrderFragment extends BaseFragment<MyOrderPresenter> implements MyOrderContract.View {

    @BindView(R.id.rv_orders)
    RecyclerView rvOrders;

    /**
     * Null until initView runs; onReceiveMessage checks for that.
     */
    MyOrderAdapter mAdapter;  // 订单列表Adapter

    /**
     * mOffset is the next start offset, set to the reply's offset plus 10. mTotal is the server's
     * total count.
     */
    int mOffset;
    int mTotal;

    /**
     * Records which gesture started the current order request. It decides whether the reply
     * replaces or appends data, and which indicator dismissLoadingDialog stops.
     */
    boolean isPull;

    @Override
    protected MyOrderPresenter createPresenter() {
        return new MyOrderPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_my_order;
    }

    @Override
    protected void initView() {
        rvOrders.setHasFixedSize(true);
        rvOrders.setLayoutManager(new LinearLayoutManager(getActivity()));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.item_my_order_divider));
        rvOrders.addItemDecoration(dividerItemDecoration);

        // The listener reads mAdapter when a tap happens, so registering it before mAdapter is
        // assigned below works.
        ItemClickSupport.addTo(rvOrders).setOnItemClickListener((recyclerView, position, v) -> {
            // Null when the placeholder row is tapped.
            final OrderListItem item = mAdapter.getItem(position);
            if (item == null) {
                return;
            }
            if (StringUtils.equals(item.getTargetType(), "course")) {
                // The target id is parsed as an int, so a non-numeric id throws here.
                mPresenter.getCourseStatus(Integer.parseInt(item.getTargetId()), item.getGoodsId(), item.getSpecsId());
            } else if (StringUtils.equals(item.getTargetType(), "classroom")) {
                mPresenter.getClassStatus(Integer.parseInt(item.getTargetId()), item.getGoodsId(), item.getSpecsId());
            } else if (StringUtils.equals(item.getTargetType(), "item_bank_exercise")) {
                mPresenter.getItemBankStatus(Integer.parseInt(item.getTargetId()));
            } else if (StringUtils.equals(item.getTargetType(), "vip")) {
                VIPMainActivity.launch(getActivity());
            }
        });
        mAdapter = new MyOrderAdapter(getActivity());
        rvOrders.setAdapter(mAdapter);

        initSmartRefreshLayout();
        autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isPull = true;
        mPresenter.getOrders(0);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isPull = false;
        // Example with total 25: the first page sets mOffset to 10, load-more then fetches 10 and
        // 20, after which mOffset is 30 and the "no more" toast shows. The indicator is stopped
        // here because no request will call dismissLoadingDialog.
        if (mOffset >= mTotal) {
            ToastUtils.showShort("没有更多了");
            finishLoadMore();
        } else {
            mPresenter.getOrders(mOffset);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        if (isPull) {
            finishRefresh();
        } else {
            finishLoadMore();
        }
    }

    @Override
    public void onShowOrders(List<OrderListItem> items, int offset, int total) {
        // Assumes the page size of 10 that the presenter requests, counted from the offset the
        // server reports.
        mOffset = offset + 10;
        mTotal = total;
        // A refresh clears without notifying, and addItems then notifies once for the replaced
        // data.
        if (isPull) {
            mAdapter.clear();
        }
        mAdapter.addItems(items);
    }

    @Override
    public void launchCourseSetActivity(int courseId, int courseSetId) {
        CourseSetActivity.launch(getActivity(), courseId, courseSetId, "learn");
    }

    @Override
    public void getCourseStatusSuc(int courseId, int goodsId, int specsId, boolean isMember) {
        // A member opens the course project screen. A non-member opens the goods page when
        // CompatibleUtils.isSupportVersion(17) is true, otherwise the course set screen.
        if (isMember) {
            CourseProjectActivity.launch(mContext, courseId, 0);
        } else {
            if (CompatibleUtils.isSupportVersion(17)) {
                GoodsActivity.launch(mContext, goodsId, specsId);
            } else {
                CourseSetActivity.launchCourse(getActivity(), courseId);
            }
        }
    }

    @Override
    public void getClassStatusSuc(int classId, int goodsId, int specsId, boolean isMember) {
        // A non-member opens the goods page when the version check passes, otherwise the classroom
        // screen, the same as a member.
        if (isMember) {
            ClassroomActivity.launch(getActivity(), classId);
        } else {
            if (CompatibleUtils.isSupportVersion(17)) {
                GoodsActivity.launch(mContext, goodsId, specsId);
            } else {
                ClassroomActivity.launch(getActivity(), classId);
            }
        }
    }

    @Override
    public void getItemBankStatusSuc(int itemBankId, boolean isMember) {
        // A member opens the exercise study screen; a non-member opens the item bank's join
        // screen.
        if (isMember) {
            ItemBankExerciseStudyActivity.launch(getActivity(), itemBankId);
        } else {
            ItemBankExerciseActivity.launch(getActivity(), itemBankId, "learn");
        }
    }


    @Override
    public void onReceiveMessage(MessageEvent event) {
        super.onReceiveMessage(event);
        // 17: order state changed, message body carries the order sn
        if (event.getType() == 17) {
            // The message body is turned into the order number with toString before matching.
            if (mAdapter != null) {
                mAdapter.updateItem(event.getMessageBody().toString());
            }
        }
    }
}
