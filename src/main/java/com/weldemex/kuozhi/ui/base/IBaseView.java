/*
 * Operations a presenter may call on its screen. Toasts default to short ToastUtils messages,
 * while the loading dialog, closing and context are left to implementers.
 */
package com.weldemex.kuozhi.ui.base;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;

public interface IBaseView {

    default void showToast(String message) {
        ToastUtils.showShort(message);
    }

    default void showToast(int resId) {
        ToastUtils.showShort(resId);
    }

    void showLoadingDialog(String message);

    void dismissLoadingDialog();

    void close();

    Context getContext();
}
