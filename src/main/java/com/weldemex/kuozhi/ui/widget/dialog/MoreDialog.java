/*
 * Builds a bottom sheet with three entries. After construction, init must run before show, because
 * it sets the layout and wires each text view to the matching callback method. None of the entries
 * dismisses the dialog; each callback receives the tapped view and this dialog and decides for
 * itself.
 */
package com.weldemex.kuozhi.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldemex.kuozhi.R;

/**
 * Bottom menu of a study item: a leave action (its text given), share, and cancel.
 */
public class MoreDialog extends Dialog {

    public interface MoreCallBack {
        void onMoveClick(View view, Dialog dialog);

        void onShareClick(View view, Dialog dialog);

        void onCancelClick(View view, Dialog dialog);
    }

    public MoreDialog(Context context) {
        super(context);
    }

    public MoreDialog init(String moveText, MoreCallBack callBack) {
        setContentView(R.layout.dialog_base_more);
        TextView move = findViewById(R.id.tv_more_move);
        move.setText(moveText);
        // Inside the lambda, this is the dialog, and it is passed on so the callback can dismiss
        // it.
        move.setOnClickListener(v -> callBack.onMoveClick(v, this));
        findViewById(R.id.tv_more_share).setOnClickListener(v -> callBack.onShareClick(v, this));
        findViewById(R.id.tv_more_cancel).setOnClickListener(v -> callBack.onCancelClick(v, this));
        // Bottom gravity, full width and wrapped height together make the window sit as a sheet
        // along the screen's bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }
}
