/*
 * Builds a two-button confirm dialog through createMuilt. The constructor fills in the title and
 * message and labels the buttons with the system OK and Cancel strings, which setOkText and
 * setCancelText can replace before showing. A tap on either button first dismisses the dialog,
 * then reports that button's constant to the listener.
 */
package com.weldemex.kuozhi.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.weldemex.kuozhi.R;

/**
 * Title, message, and cancel / OK buttons. The listener gets CANCEL (1) or OK (2).
 */
public class PopupDialog extends Dialog {

    public static final int CANCEL = 1;
    public static final int OK     = 2;

    public interface PopupClickListener {
        void onClick(int button);
    }

    /**
     * Both buttons are kept as fields so the label setters can change them after construction.
     */
    private final TextView mOk;
    private final TextView mCancel;

    private PopupDialog(Context context, String title, String message, PopupClickListener listener) {
        super(context);
        setContentView(R.layout.dialog_base_alert);
        TextView titleView = findViewById(R.id.tv_alert_title);
        titleView.setText(title);
        ((TextView) findViewById(R.id.tv_alert_message)).setText(message);
        mOk = findViewById(R.id.tv_alert_confirm);
        mCancel = findViewById(R.id.tv_alert_cancel);
        mOk.setText(android.R.string.ok);
        mCancel.setText(android.R.string.cancel);
        mOk.setOnClickListener(v -> {
            // Dismissing before the callback means the dialog is already closing when the listener
            // runs, whichever button it reports.
            dismiss();
            listener.onClick(OK);
        });
        mCancel.setOnClickListener(v -> {
            dismiss();
            listener.onClick(CANCEL);
        });
    }

    public static PopupDialog createMuilt(Context context, String title, String message, PopupClickListener listener) {
        return new PopupDialog(context, title, message, listener);
    }

    public void setOkText(String text) {
        mOk.setText(text);
    }

    public void setCancelText(String text) {
        mCancel.setText(text);
    }
}
