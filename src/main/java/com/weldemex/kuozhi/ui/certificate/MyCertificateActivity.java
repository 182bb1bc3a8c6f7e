/*
 * Lists certificate entries in grouped rows with pull-to-refresh; the presenter is built from the
 * view alone, so no target id or type is passed in. A refresh calls the presenter, and showData
 * either sets the adapter's data or shows the empty state. The divider decoration asks the
 * adapter, row by row, whether a row is a group header and draws no divider for those rows.
 */
package com.weldemex.kuozhi.ui.certificate;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.certificate.MyCertificate;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.certificate.adapter.MyCertificateAdapter;
import com.weldemex.kuozhi.ui.widget.StatusView;
import com.weldemex.kuozhi.ui.widget.recycler.easyrecycler.decoration.DividerDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MyCertificateActivity extends BaseActivity<MyCertificatePresenter> implements MyCertificateContract.View {
    private MyCertificateAdapter mAdapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.statusView)
    StatusView statusView;

    @Override
    protected MyCertificatePresenter createPresenter() {
        return new MyCertificatePresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_my_certificate;
    }

    @Override
    protected void initView() {
        initToolBar("我的证书");
        initSmartRefreshLayout();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Added before mAdapter exists; the draw listener reads mAdapter only when rows are drawn,
        // by which time initView has assigned it.
        setDividerDecoration();
        mAdapter = new MyCertificateAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    private void setDividerDecoration() {
        DividerDecoration decoration = new DividerDecoration(ColorUtils.getColor(R.color.bg_F5F5F5), SizeUtils.dp2px(0.5f), SizeUtils.dp2px(16), SizeUtils.dp2px(16));
        // no divider above a group header
        decoration.setOnDrawListener(new DividerDecoration.OnDrawListener() {
            @Override
            public boolean isDraw(int position) {
                // Maps the row to its group, then the group to its header row, and skips the
                // divider only when they match; for example, if group 1's header sits at row 4,
                // row 4 gets no divider while rows 5 and 6 do.
                int groupPosition = mAdapter.getGroupPositionForPosition(position);
                return position != mAdapter.getPositionForGroupHeader(groupPosition);
            }
        });
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    protected void loadData() {
        autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.subscribe();
    }

    @Override
    public void showData(DataPageResult<MyCertificate> data) {
        // Same order as the course list: stop the spinner first, then show the empty view for a
        // null or empty list, otherwise hand the rows to the grouped adapter.
        finishRefresh();
        if (!CollectionUtils.isEmpty(data.data)) {
            statusView.showContentView();
            mAdapter.setData(data.data);
        } else {
            statusView.showNormalEmptyView();
        }
    }
}
