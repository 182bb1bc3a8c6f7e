/*
 * Shows the certificates that can be earned for one target as a pull-to-refresh list, and opens a
 * web page for the tapped certificate. The target id and type arrive as intent extras and are read
 * while the presenter is built, then handed to it. Each refresh asks the presenter to fetch again.
 * The result comes back through showData, which ends the refresh spinner and then either fills the
 * adapter or shows the empty state.
 */
package com.weldemex.kuozhi.ui.certificate;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.certificate.Certificate;
import com.weldemex.kuozhi.ui.app.webview.HTML5WebViewActivity;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.certificate.adapter.CourseCertificateAdapter;
import com.weldemex.kuozhi.ui.widget.StatusView;
import com.weldemex.kuozhi.ui.widget.recycler.easyrecycler.decoration.DividerDecoration;
import com.weldemex.kuozhi.util.H5RouterHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * description 课程证书列表页
 */
public class CourseCertificateActivity extends BaseActivity<CourseCertificatePresenter> implements CourseCertificateContract.View {

    /**
     * Values callers may pass as the target type; they are forwarded to the presenter unchanged,
     * and this class never compares against them.
     */
    public static final String TARGET_TYPE_COURSE = "course";
    public static final String TARGET_TYPE_CLASSROOM = "classroom";

    /**
     * Extra keys shared by toActivity and createPresenter; both sides must use the same key, or
     * the presenter receives the defaults.
     */
    public static final String KEY_TARGET_ID = "targetId";
    public static final String KEY_TARGET_TYPE = "targetType";

    private int mTargetId;
    private String mTargetType;

    private CourseCertificateAdapter mAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.statusView)
    StatusView statusView;

    public static void toActivity(Context context, int targetId, String targetType) {
        Intent intent = new Intent(context, CourseCertificateActivity.class);
        intent.putExtra(KEY_TARGET_ID, targetId);
        intent.putExtra(KEY_TARGET_TYPE, targetType);
        context.startActivity(intent);
    }

    @Override
    protected CourseCertificatePresenter createPresenter() {
        // Read here rather than in initView because the presenter needs them at construction; a
        // missing id extra becomes 0 and a missing type becomes null.
        mTargetId = getIntent().getIntExtra(KEY_TARGET_ID, 0);
        mTargetType = getIntent().getStringExtra(KEY_TARGET_TYPE);
        return new CourseCertificatePresenter(this, mTargetId, mTargetType);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_course_certificate;
    }

    @Override
    protected void initView() {
        initToolBar("可获得证书");
        initSmartRefreshLayout();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Divider 0.5dp thick in the bg_F5F5F5 colour, with 16dp given for both of the remaining
        // size arguments.
        DividerDecoration decoration = new DividerDecoration(ColorUtils.getColor(R.color.bg_F5F5F5), SizeUtils.dp2px(0.5f), SizeUtils.dp2px(16), SizeUtils.dp2px(16));
        recyclerView.addItemDecoration(decoration);
        mAdapter = new CourseCertificateAdapter();
        recyclerView.setAdapter(mAdapter);

        mAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Takes the certificate id from the tapped row and opens its detail URL in the
                // in-app web view, so this list never loads detail data itself.
                HTML5WebViewActivity.toActivity(mContext, H5RouterHelper.getCourseCertificateDetailUrl(mAdapter.getItem(position).getId()));
            }
        });
    }

    @Override
    protected void loadData() {
        // The first load starts through the refresh control; onRefresh is where the presenter is
        // actually asked to fetch.
        autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.subscribe();
    }

    @Override
    public void showData(DataPageResult<Certificate> data) {
        // Stops the spinner before the emptiness check, so it also ends when nothing comes back.
        finishRefresh();
        // A null or empty list switches to the empty view and leaves the adapter's earlier rows
        // untouched; a non-empty list replaces them rather than appending.
        if (!CollectionUtils.isEmpty(data.data)) {
            statusView.showContentView();
            mAdapter.replaceData(data.data);
        } else {
            statusView.showNormalEmptyView();
        }
    }
}
