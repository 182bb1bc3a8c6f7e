/*
 * Lists the question markers passed in by the caller, one text row per marker with its time
 * converted from seconds and whether it was answered. It also reports its own dismissal to an
 * optional listener. The markers must be set before the view is created, since the rows are built
 * only once, in onCreateView. They live in a plain field rather than in arguments, so they are
 * lost if the dialog is recreated.
 */
package com.weldemex.kuozhi.ui.study.course.question.marker;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weldemex.kuozhi.bean.study.task.QuestionMarker;

import java.util.List;

import utils.TimeUtils;

/**
 * 随堂问记录：各随堂问出现的时间与是否已作答；关闭时回调
 */
public class QuestionMarkerRecordDialog extends DialogFragment {

    public interface DialogListener {
        void onDismiss(QuestionMarkerRecordDialog dialog);
    }

    private DialogListener mListener;
    private List<QuestionMarker> mQuestionMarkers;

    public static QuestionMarkerRecordDialog newInstance() {
        return new QuestionMarkerRecordDialog();
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public QuestionMarkerRecordDialog setDialogListener(DialogListener listener) {
        mListener = listener;
        return this;
    }

    public void setQuestionMarkers(List<QuestionMarker> questionMarkers) {
        mQuestionMarkers = questionMarkers;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the dialog title bar; this has to happen before the content is attached.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        // A null list gives an empty dialog holding only the padded container.
        if (mQuestionMarkers != null) {
            for (QuestionMarker marker : mQuestionMarkers) {
                TextView row = new TextView(getContext());
                // Each row is the converted time, two spaces, then the answered state.
                row.setText(TimeUtils.convertSec2Min(marker.getSecond()) + "  " + (marker.isQuestionResponse() ? "已作答" : "未作答"));
                root.addView(row);
            }
        }
        return root;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener hears every dismissal, by any means, after the base class has handled it.
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss(this);
        }
    }
}
