/*
 * Base activity that ties views, EventBus and a presenter to the activity lifecycle. onCreate
 * records the context, setContentView(int) binds ButterKnife after inflating, and onStart
 * registers with the default EventBus. onDestroy undoes it all: it unregisters, unsubscribes the
 * presenter, hides the loading dialog and unbinds the views. The loading dialog is created on
 * first use and reused, and mPresenter is never set here, so subclasses assign it.
 */
package com.weldemex.kuozhi.ui.base.clean;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;
import com.weldemex.kuozhi.ui.widget.dialog.LoadDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Plain activity base: subclasses call setContentView themselves; it binds ButterKnife.
 */
public class BaseActivity<P extends IBasePresenter> extends AppCompatActivity implements IBaseView {

    protected Context mContext;
    protected P       mPresenter;

    private Unbinder   mUnbinder;
    private LoadDialog mLoadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Binding must follow inflation. Only this int overload binds, so a view set another way
        // leaves mUnbinder null.
        super.setContentView(layoutResID);
        bindViews();
    }

    void bindViews() {
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, and EventBus rejects registering
        // the same subscriber twice.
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
        dismissLoadingDialog();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }

    @Subscribe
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
        if (mLoadDialog == null) {
            // Created once on first use; later calls only change the message.
            mLoadDialog = LoadDialog.create(this);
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
        finish();
    }
}
