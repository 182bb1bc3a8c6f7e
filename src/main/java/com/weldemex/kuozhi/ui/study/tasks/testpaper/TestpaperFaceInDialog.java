/*
 * Shows a centred dialog with a transparent window background, inflated from
 * dialog_testpaper_facein, whose confirm view forwards taps to a callback supplied by the caller
 * together with the dialog itself. The layout is inflated in onCreateView, the confirm view is
 * looked up in onViewCreated and wired in onActivityCreated, and the window is sized in onStart.
 * setClickListener must be called before the confirm view is tapped, because the tap handler calls
 * the stored listener directly.
 */
package com.weldemex.kuozhi.ui.study.tasks.testpaper;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weldemex.kuozhi.R;

public class TestpaperFaceInDialog extends DialogFragment {

    private TextView mTvConfirm;
    private CallBackClickListener mCallBackClickListener;

    private View.OnClickListener mTvClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Hands this dialog and the tapped view to the listener; if no listener was set, this
            // line throws NullPointerException.
            mCallBackClickListener.onClick(TestpaperFaceInDialog.this, view);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_testpaper_facein, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Wrap-content width with centre gravity sizes the window to the layout, and the
        // transparent background removes the default window frame around it.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static TestpaperFaceInDialog newInstance() {
        Bundle args = new Bundle();

        TestpaperFaceInDialog fragment = new TestpaperFaceInDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public TestpaperFaceInDialog setClickListener(CallBackClickListener listener){
        this.mCallBackClickListener = listener;
        return this;
    }

    private void init(){
        mTvConfirm.setOnClickListener(mTvClickListener);
    }

    public interface CallBackClickListener{
        void onClick(TestpaperFaceInDialog dialog, View view);
    }
}
