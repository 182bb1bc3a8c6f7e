/*
 * DialogFragment counterpart of the activity base. onCreateView inflates and binds the layout;
 * onViewCreated creates the presenter and runs the hooks; onStart applies the dialog style and
 * registers with EventBus. Teardown happens in two steps: view-bound parts (loading dialog,
 * ButterKnife binding) go in onDestroyView, while the EventBus registration and the presenter go
 * in onDestroy, when the fragment itself ends.
 */
package com.weldemex.kuozhi.ui.base.standard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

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
 * Dialog fragment base: inflates layoutId(), binds ButterKnife, createPresenter(), initView(view), loadData();
 * setDialogStyle() runs when the dialog window is shown.
 */
public abstract class BaseDialogFragment<P extends IBasePresenter> extends DialogFragment implements IBaseView {

    protected P mPresenter;

    private Unbinder   mUnbinder;
    private LoadDialog mLoadDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), container, false);
        // Bound against the inflated view rather than a window, since the fragment's views live in
        // the returned root.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = createPresenter();
        initView(view);
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, by which point the DialogFragment has shown its dialog, so the
        // dialog's window exists for styling.
        setDialogStyle();
        // The guard skips registering a second time when the dialog is started again, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // The loading dialog is dismissed before unbinding, while the fragment's views are still
        // bound.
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

    protected abstract int layoutId();

    protected P createPresenter() {
        return null;
    }

    /**
     * Whether the dialog follows the host's immersive status bar; dialogs drawn at the bottom turn it off.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected void setDialogStyle() {
    }

    protected void initView(View view) {
    }

    protected void loadData() {
    }

    public void show(FragmentManager manager) {
        // Uses the subclass's simple name as the fragment tag; for example, a subclass PayDialog
        // is shown with tag "PayDialog".
        show(manager, getClass().getSimpleName());
    }

    /**
     * Base subscriber so that register succeeds for subclasses with no subscriber of their own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(MessageEvent event) {
    }

    @Override
    public void showLoadingDialog(String message) {
        if (mLoadDialog == null) {
            // Needs the fragment to be attached, since the dialog is built on getContext().
            mLoadDialog = LoadDialog.create(getContext());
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
        // Dismisses only this dialog and leaves the host activity open.
        dismiss();
    }
}
