/*
 * Shows the user's favorited item-bank questions in a swipeable list with dividers, paging through
 * the results ten at a time. Pull-to-refresh asks the presenter for offset zero, and load-more
 * asks for the stored next offset. The presenter answers through showComplete, which records the
 * next offset and the total and then replaces or extends the adapter's items. The isPull flag is
 * set by whichever gesture started the request. It decides whether the list is cleared and, in
 * dismissLoadingDialog, which indicator is closed. Loading starts from initView through
 * autoRefresh.
 */
package com.weldemex.kuozhi.ui.study.courseset.favorite.itembank;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.weldemex.itemcard.bean.ItemQuestionFavorite;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.base.standard.BaseFragment;
import com.weldemex.kuozhi.ui.widget.LinearSpacingDivider;
import com.weldemex.kuozhi.ui.widget.SwipeItemLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;

public class ItemBankFavoriteFragment extends BaseFragment<ItemBankFavoriteContract.Presenter> implements ItemBankFavoriteContract.View {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    private ItemBankFavoriteAdapter myFavoriteAdapter;

    /**
     * Offset for the next load-more request; it stays zero until the first page arrives.
     */
    int mOffset;
    int mTotal;
    boolean isPull;

    public static Fragment newInstance(int index) {
        Fragment fragment = new ItemBankFavoriteFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_item_bank_favorite;
    }

    @Override
    protected ItemBankFavoriteContract.Presenter createPresenter() {
        return new ItemBankFavoritePresenter(this);
    }

    @Override
    protected void initView(android.view.View view) {
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvContent.addItemDecoration(new LinearSpacingDivider(mContext, LinearLayoutManager.VERTICAL,
                ConvertUtils.dp2px(1), getResources().getColor(R.color.base_list_line_color)));
        rvContent.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mContext));
        myFavoriteAdapter = new ItemBankFavoriteAdapter(getActivity());
        rvContent.setAdapter(myFavoriteAdapter);

        initSmartRefreshLayout();
        autoRefresh();
    }

    @Override
    public void showComplete(List<ItemQuestionFavorite> myFavoriteList, int offset, int total) {
        // Adds the page size of ten that the presenter requests, so a page reported at offset 20
        // makes the next request start at 30.
        mOffset = offset + 10;
        mTotal = total;

        if (isPull) {
            myFavoriteAdapter.clear();
        }
        myFavoriteAdapter.addItems(myFavoriteList);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        isPull = true;
        mPresenter.getFavorite(0);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isPull = false;
        // With mOffset 30 and mTotal 25, nothing is requested and the load-more indicator is
        // closed here, because no presenter callback will close it.
        if (mOffset >= mTotal) {
            ToastUtils.showShort("没有更多了");
            finishLoadMore();
            return;
        }
        mPresenter.getFavorite(mOffset);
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
}
