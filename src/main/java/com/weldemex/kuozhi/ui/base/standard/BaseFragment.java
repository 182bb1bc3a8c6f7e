/*
 * Base for MVP fragments. onAttach stores the context and host activity. onCreateView inflates the
 * layout, keeps the root and binds it. onViewCreated creates the presenter, then runs initView and
 * loadData. EventBus registration starts in onStart. View-bound parts are released in
 * onDestroyView. The EventBus registration, the presenter and any Rx subscriptions in
 * mSubscriptions are released in onDestroy, when the fragment itself ends.
 */
package com.weldemex.kuozhi.ui.base.standard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import rx.Subscription;

/**
 * Fragment base: inflates layoutId(), binds ButterKnife, then createPresenter() (after onCreate has read the
 * arguments), initView(view) → initView(), loadData().
 */
public abstract class BaseFragment<P extends IBasePresenter> extends Fragment implements IBaseView, OnRefreshLoadMoreListener {

    protected Context            mContext;
    /**
     * Both are assigned in onAttach, so they are null until the fragment is attached.
     */
    protected FragmentActivity   mActivity;
    protected P                  mPresenter;
    /**
     * Kept so that initSmartRefreshLayout can look up the refresh layout after onCreateView.
     */
    protected View               mRootView;
    protected RefreshLayout      mRefreshLayout;
    /**
     * Subclasses add their Rx subscriptions here, and onDestroy unsubscribes each one.
     */
    protected List<Subscription> mSubscriptions = new ArrayList<>();

    private Unbinder   mUnbinder;
    private LoadDialog mLoadDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(layoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created once the views are bound, so initView and loadData can use mPresenter; with the
        // default createPresenter it is null.
        mPresenter = createPresenter();
        initView(view);
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from the first onStart until onDestroy; the check avoids registering
        // twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // The loading dialog is dismissed while views are still bound, before ButterKnife clears
        // them.
        dismissLoadingDialog();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // EventBus and presenter outlive the view and are released only when the fragment is
        // destroyed, so a fragment whose view is rebuilt keeps receiving events.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    protected abstract int layoutId();

    protected P createPresenter() {
        return null;
    }

    /**
     * The default forwards to initView(), so subclasses may override either one; an override of
     * this one that skips super means initView() is never called.
     */
    protected void initView(View view) {
        initView();
    }

    protected void initView() {
    }

    protected void loadData() {
    }

    protected void initSmartRefreshLayout() {
        // Works only after onCreateView has set mRootView, and the layout must hold a view with id
        // refreshLayout or the next line throws.
        mRefreshLayout = (RefreshLayout) mRootView.findViewById(R.id.refreshLayout);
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
     * Base subscriber so that EventBus register succeeds for subclasses that declare none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(MessageEvent event) {
    }

    @Override
    public void showLoadingDialog(String message) {
        if (mLoadDialog == null) {
            // Uses the context from onAttach, so it needs the fragment to have been attached.
            mLoadDialog = LoadDialog.create(mContext);
        }
        mLoadDialog.setMessage(message);
        mLoadDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    @Override
    public void close() {
        // Finishes the whole host activity, not just this fragment, and does nothing while the
        // fragment is detached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
