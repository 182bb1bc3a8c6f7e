/*
 * Base fragment that inflates a stored layout, binds it with ButterKnife, and keeps EventBus and
 * presenter state in step with the fragment lifecycle. A subclass calls setContentView before the
 * view is created, and onCreateView inflates and binds that layout. View cleanup, meaning the
 * loading dialog and the unbinding, happens in onDestroyView. EventBus stays registered and the
 * presenter stays subscribed until onDestroy, so a fragment whose view is torn down on the back
 * stack keeps receiving events.
 */
package com.weldemex.kuozhi.ui.base.clean;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;
import com.weldemex.kuozhi.ui.widget.dialog.LoadDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Plain fragment base: a layout set with setContentView (in onCreate) is inflated and bound in onCreateView.
 */
public class BaseFragment<P extends IBasePresenter> extends Fragment implements IBaseView {

    protected Context mContext;
    protected P       mPresenter;

    private int        mLayoutId;
    private Unbinder   mUnbinder;
    private LoadDialog mLoadDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    protected void setContentView(int layoutId) {
        // Only records the id, so it has to be called before onCreateView, for example in
        // onCreate.
        mLayoutId = layoutId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no layout set there is no view and no binding.
        if (mLayoutId == 0) {
            return null;
        }
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(mLayoutId, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        dismissLoadingDialog();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onReceiveMessage(MessageEvent event) {
    }

    @Override
    public void showLoadingDialog(String message) {
        if (mLoadDialog == null) {
            // Uses the context saved in onAttach; the dialog is kept and reused after it is
            // dismissed.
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
        // Does nothing when the fragment is not attached to an activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
