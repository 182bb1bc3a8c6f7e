/*
 * Base for MVP activities. onCreate builds the screen, binds views, styles the status bar with
 * ImmersionBar and creates the presenter before the subclass hooks run. onStart registers with
 * EventBus, and onDestroy undoes the setup: unregister, presenter unsubscribe, loading dialog
 * dismissal, then view unbinding. Subclasses share pull-to-refresh helpers that work on
 * mRefreshLayout, toolbar helpers that fill a layout's Toolbar, and the loading dialog behind
 * IBaseView.
 */
package com.weldemex.kuozhi.ui.base.standard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;
import com.weldemex.kuozhi.ui.widget.dialog.LoadDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Activity base: layoutId() → setContentView → ButterKnife → createPresenter() → initView() → loadData().
 */
public abstract class BaseActivity<P extends IBasePresenter> extends AppCompatActivity implements IBaseView, OnRefreshLoadMoreListener {

    /**
     * Set to this in onCreate, so it is null only before onCreate runs.
     */
    protected Context            mContext;
    protected P                  mPresenter;
    /**
     * Created after the views are bound and before initStatusBar, so an initStatusBar override can
     * use it.
     */
    protected ImmersionBar       mImmersionBar;
    protected Toolbar            mToolbar;
    /**
     * Null until initSmartRefreshLayout runs; autoRefresh, finishRefresh and finishLoadMore need
     * that call first.
     */
    protected RefreshLayout      mRefreshLayout;

    private Unbinder   mUnbinder;
    private LoadDialog mLoadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The only hook that runs before the layout is attached, for window settings that must
        // come before setContentView.
        doBeforeSetContentView();
        setContentView(layoutId());
        // Binding must follow setContentView, because ButterKnife looks the annotated views up in
        // the content just set.
        mUnbinder = ButterKnife.bind(this);
        mImmersionBar = ImmersionBar.with(this);
        initStatusBar();
        // The presenter is created after views and status bar are ready, so initView and loadData
        // can use it; with the default createPresenter it stays null.
        mPresenter = createPresenter();
        initView();
        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is kept from the first start until onDestroy, with no unregister in onStop;
        // the check stops a second register on a later onStart, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        // Dismissing here keeps the dialog window from staying attached to the destroyed activity.
        dismissLoadingDialog();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }

    protected abstract int layoutId();

    protected P createPresenter() {
        return null;
    }

    protected void doBeforeSetContentView() {
    }

    protected int getStatusColor() {
        // Returns a color resource id, which initStatusBar hands to ImmersionBar's statusBarColor.
        return android.R.color.white;
    }

    protected void initStatusBar() {
        // fitsSystemWindows keeps the content below the status bar, and dark icons stay readable
        // on the default white bar.
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(getStatusColor())
                .statusBarDarkFont(true)
                .init();
    }

    protected void initView() {
    }

    protected void loadData() {
    }

    /**
     * Puts the title bar into the layout's Toolbar (id toolbar); getCustomToolbarView may replace its content.
     */
    protected void initToolBar(String title) {
        mToolbar = findViewById(R.id.toolbar);
        // Layouts without a view with id toolbar get no title bar, and no error.
        if (mToolbar == null) {
            return;
        }
        // The empty title stops the action bar from drawing its own title beside the custom title
        // view.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // The back button is always requested as visible here; subclasses that want it hidden
        // override getCustomToolbarView.
        mToolbar.addView(getCustomToolbarView(mToolbar, title, true));
    }

    protected View getCustomToolbarView(Toolbar toolbar, String title, boolean showBack) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_base_toolbar, toolbar, false);
        ((TextView) view.findViewById(R.id.tv_toolbar_title)).setText(title);
        View back = view.findViewById(R.id.iv_base_toolbar_back);
        // INVISIBLE rather than GONE keeps the button's space, so the title stays in the same
        // position either way.
        back.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        back.setOnClickListener(v -> close());
        return view;
    }

    protected void initSmartRefreshLayout() {
        // The layout must contain a view with id refreshLayout; if it has none, the next line
        // throws.
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    protected void autoRefresh() {
        mRefreshLayout.autoRefresh();
    }

    protected void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    protected void finishLoadMore() {
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    /**
     * This annotated base method gives every subclass at least one subscriber, which EventBus
     * requires before register succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(MessageEvent event) {
    }

    /**
     * Listed in ESEventBusIndex; left unannotated so that reflective lookup meets one base subscriber only.
     */
    public void onCredentialExpired(MessageEvent event) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoadingDialog(String message) {
        // One dialog is created on first use and reused for every later message.
        if (mLoadDialog == null) {
            mLoadDialog = LoadDialog.create(this);
        }
        mLoadDialog.setMessage(message);
        mLoadDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        // The check makes this a no-op before the first showLoadingDialog and after the dialog is
        // already hidden, so onDestroy can always call it.
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    @Override
    public void close() {
        finish();
    }
}
