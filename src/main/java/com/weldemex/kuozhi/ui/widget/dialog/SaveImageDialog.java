/*
 * Builds a bottom sheet with a save entry and a cancel entry. init must be called before show,
 * because it sets the layout, the listeners and the window placement.
 */
package com.weldemex.kuozhi.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.weldemex.kuozhi.R;

/**
 * Bottom menu offering to save an image, and cancel.
 */
public class SaveImageDialog extends Dialog {

    public interface OnSaveClickListener {
        void onSaveClick(View view, Dialog dialog);
    }

    public SaveImageDialog(Context context) {
        super(context);
    }

    public SaveImageDialog init(OnSaveClickListener listener) {
        setContentView(R.layout.dialog_base_save_image);
        // Save does not close the dialog; the listener receives it and must dismiss it itself.
        findViewById(R.id.tv_save_image).setOnClickListener(v -> listener.onSaveClick(v, this));
        // Cancel only dismisses the dialog, and the listener is not called.
        findViewById(R.id.tv_save_image_cancel).setOnClickListener(v -> dismiss());
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }
}
