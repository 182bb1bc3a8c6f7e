/*
 * Shows the user's cached lesson list with pull-to-refresh, loading it only after write access to
 * external storage is granted. The presenter does the loading and reports back through the
 * MineCacheContract.View methods. Both the first load and every swipe go through onRefresh.
 */
package com.weldemex.kuozhi.ui.study.download.v2.fragment;

import android.Manifest;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.download.CacheListBean;
import com.weldemex.kuozhi.ui.base.standard.BaseFragment;
import com.weldemex.kuozhi.ui.study.download.v1.adapter.MineCacheAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

public class MineCacheFragment extends BaseFragment<MineCachePresenter> implements MineCacheContract.View, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MineCacheAdapter mAdapter;

    @Override
    protected MineCachePresenter createPresenter() {
        return new MineCachePresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_mine_cache;
    }

    @Override
    protected void initView() {
        // The adapter must exist before any result can reach getCacheListDataSuc.
        initRecyclerView();
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new MineCacheAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The spinner is shown by hand because setRefreshing does not call onRefresh, which is
        // called directly next.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // A new RxPermissions is built on each refresh, so the storage permission is requested
        // again every time.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        mPresenter.getCacheListData();
                    } else {
                        // When permission is denied, nothing is loaded and only the spinner is
                        // stopped.
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void dismissLoadingDialog() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getCacheListDataSuc(List<CacheListBean> cacheList) {
        // The adapter is given the whole new list, so each refresh replaces the previous items.
        mAdapter.setDataList(cacheList);
    }
}
