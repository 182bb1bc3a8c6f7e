/*
 * Base activity that offers toast helpers and a single loading dialog, and ties a presenter's
 * lifetime to the screen. The dialog is tracked only by its fragment tag, so showing and
 * dismissing look it up in the fragment manager and keep no field. mPresenter is protected; when
 * it is set, onDestroy unsubscribes it before the activity is torn down.
 */
package com.weldemex.assessment.ui.base;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.weldemex.assessment.view.LoadingDialog;

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity {
    private static final String LOADING_DIALOG = "loading_dialog";

    protected T mPresenter;

    public Context getContext() {
        return this;
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showLoadingDialog(String message) {
        // Showing is skipped while the activity is finishing, after its state is saved (a fragment
        // commit would then throw), or when a dialog with this tag already exists, so only one is
        // ever added.
        if (isFinishing() || getSupportFragmentManager().isStateSaved()
                || getSupportFragmentManager().findFragmentByTag(LOADING_DIALOG) != null) {
            return;
        }
        // shown at once, so that a second call before the next frame finds it instead of adding a dialog never dismissed
        LoadingDialog.newInstance().showNow(getSupportFragmentManager(), LOADING_DIALOG);
    }

    public void dismissLoadingDialog(String message) {
        Fragment dialog = getSupportFragmentManager().findFragmentByTag(LOADING_DIALOG);
        // Dismissing allowing state loss lets this run even after onSaveInstanceState, and a
        // missing dialog is a no-op.
        if (dialog != null) {
            ((LoadingDialog) dialog).dismissAllowingStateLoss();
        }
    }

    public void close() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // A subclass without a presenter leaves this null, so the check is needed.
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        super.onDestroy();
    }
}
