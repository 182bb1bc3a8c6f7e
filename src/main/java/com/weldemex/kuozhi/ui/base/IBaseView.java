package com.weldemex.kuozhi.ui.base;

import android.content.Context;

public interface IBaseView {

    void showToast(String message);

    void showToast(int resId);

    void showLoadingDialog(String message);

    void dismissLoadingDialog();

    void close();

    Context getContext();
}
