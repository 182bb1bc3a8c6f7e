/*
 * A frameless loading dialog built with no arguments. onCreateDialog applies the no-frame style,
 * onCreateView inflates the loading layout, and each onStart sets the window to a square whose
 * sides are ConvertUtils.dp2px(80).
 */
package com.weldemex.assessment.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weldemex.assessment.R;
import com.weldemex.itemcard.utils.ConvertUtils;

public class LoadingDialog extends DialogFragment {

    public static LoadingDialog newInstance() {

        LoadingDialog fragment = new LoadingDialog();
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // setStyle must run before super.onCreateDialog, which builds the Dialog from the chosen
        // style and theme.
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_FRAME, R.style.Theme_AppCompat_NoActionBar);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.assessment_dialog_loading_layout, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();


        int minusPx = 80;
        // The same value is used for width and height, giving a square window; sizing is skipped
        // when getWindow returns null.
        int width = ConvertUtils.dp2px(minusPx);

        //设置dialog的宽高
        if (window != null) {
            window.setLayout(width, width);
        }

    }

}
