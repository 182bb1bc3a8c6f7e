/*
 * Alert dialog fragment created by newInstance, which stores the title, message and button labels
 * in its arguments; chained setters add the two button listeners and the message gravity.
 * onViewCreated fills the inflated layout from the arguments, hiding the title row when the title
 * is empty and the cancel button when its label is empty. Both buttons go through onButtonClick,
 * which calls the button's listener or, without one, dismisses.
 */
package com.weldemex.kuozhi.ui.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weldemex.kuozhi.R;

/**
 * Alert with an optional title, a message, a confirm button and an optional cancel button.
 * A button without a listener just closes the dialog.
 */
public class ESAlertDialog extends DialogFragment {

    public interface DialogButtonClickListener {
        void onClick(DialogFragment dialogFragment);
    }

    /**
     * These keys name the texts in the arguments bundle, which the framework restores when it
     * recreates the fragment.
     */
    private static final String TITLE    = "title";
    private static final String MESSAGE  = "message";
    private static final String POSITIVE = "positive";
    private static final String NEGATIVE = "negative";

    /**
     * Listeners and gravity are plain fields, not arguments, so a fragment recreated by the system
     * comes back without them and its buttons only dismiss.
     */
    private DialogButtonClickListener mConfirmListener;
    private DialogButtonClickListener mCancelListener;
    /**
     * A value of zero keeps the gravity set in the layout.
     */
    private int                       mMessageGravity;

    public static ESAlertDialog newInstance(String title, CharSequence message, String positive, String negative) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putCharSequence(MESSAGE, message);
        args.putString(POSITIVE, positive);
        args.putString(NEGATIVE, negative);
        ESAlertDialog dialog = new ESAlertDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public ESAlertDialog setConfirmListener(DialogButtonClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    public ESAlertDialog setCancelListener(DialogButtonClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    public ESAlertDialog setMessageGravity(int gravity) {
        mMessageGravity = gravity;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar is turned off before the content is inflated, because the layout has its
        // own title row.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_base_alert, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        TextView title = view.findViewById(R.id.tv_alert_title);
        TextView message = view.findViewById(R.id.tv_alert_message);
        TextView confirm = view.findViewById(R.id.tv_alert_confirm);
        TextView cancel = view.findViewById(R.id.tv_alert_cancel);

        String titleText = args.getString(TITLE);
        title.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        title.setText(titleText);
        message.setText(args.getCharSequence(MESSAGE));
        if (mMessageGravity != 0) {
            message.setGravity(mMessageGravity);
        }
        confirm.setText(args.getString(POSITIVE));
        confirm.setOnClickListener(v -> onButtonClick(mConfirmListener));
        String negative = args.getString(NEGATIVE);
        if (TextUtils.isEmpty(negative)) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(negative);
            cancel.setOnClickListener(v -> onButtonClick(mCancelListener));
        }
    }

    private void onButtonClick(DialogButtonClickListener listener) {
        if (listener != null) {
            // The listener receives the fragment, and the dialog stays open unless the listener
            // dismisses it.
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
