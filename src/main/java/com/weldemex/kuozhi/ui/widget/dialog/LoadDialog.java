/*
 * Builds a spinner dialog only through create, which inflates the layout and looks up the message
 * label in the private constructor. Callers then set or hide the message and call show.
 */
package com.weldemex.kuozhi.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.weldemex.kuozhi.R;

/**
 * Small modal dialog with a spinner and an optional message.
 */
public class LoadDialog extends Dialog {

    private TextView mMessage;

    private LoadDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_base_load);
        // A transparent window background removes the default dialog frame, so only the layout's
        // own shape shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        // This lookup comes after setContentView, because before that findViewById finds nothing.
        mMessage = findViewById(R.id.tv_load_message);
    }

    public static LoadDialog create(Context context) {
        return new LoadDialog(context);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
        // Null or empty text hides the label and leaves a bare spinner; for example,
        // setMessage("") makes it GONE.
        mMessage.setVisibility(TextUtils.isEmpty(message) ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    public void setTextVisible(int visibility) {
        mMessage.setVisibility(visibility);
    }
}
