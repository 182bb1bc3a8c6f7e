/*
 * Shows one course task in a dialog at the bottom of the screen, with its title, plain-text
 * description, finish condition and a status control that can mark the task finished. A caller
 * builds it with newInstance, which puts the task in the arguments, may attach a listener, then
 * calls show. The views are bound in onViewCreated, and the task is read back and copied into them
 * in onActivityCreated. Tapping the status control asks the listener to finish the task; if the
 * listener agrees, the dialog closes after a short delay on a handler that onDestroy clears.
 */
package com.weldemex.kuozhi.ui.study.tasks.common.dragfloat;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.ui.study.tasks.common.dragfloat.widget.FloatTaskStatusView;
import com.weldemex.kuozhi.util.AppUtil;

import com.blankj.utilcode.util.ToastUtils;

public class DragFloatDialogFragment extends DialogFragment {


    @BindView(R.id.tvTaskName)
    TextView tvTaskName;
    @BindView(R.id.tvTaskDesTitle)
    TextView tvTaskDesTitle;
    @BindView(R.id.tvTaskDes)
    TextView tvTaskDes;
    @BindView(R.id.tvFinishCondition)
    TextView tvFinishCondition;
    @BindView(R.id.flStatus)
    FloatTaskStatusView flStatus;
    /**
     * Set in onViewCreated and released in onDestroyView, so the bound views exist only between
     * those two calls.
     */
    Unbinder unbinder;

    private CourseTaskBean mCourseTask;
    private OnDragFloatListener mOnDragFloatListener;
    private boolean isAutoShow;//是自动弹出的浮窗
    /**
     * Created on the thread that builds the fragment; it runs the delayed dismiss posted by the
     * status click.
     */
    private final Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_drag_float, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // The key must match the one newInstance writes; without arguments the task stays null
            // and initData leaves every view at its layout default.
            mCourseTask = (CourseTaskBean) getArguments().getSerializable("task");
        }
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initData() {
        if (mCourseTask == null) {
            return;
        }

        // With no result the status view keeps its current state; only the exact status "finish"
        // counts as done.
        if (mCourseTask.result != null) {
            if ("finish".equals(mCourseTask.result.status) ) {
                changeTaskStatus(true);
            } else {
                changeTaskStatus(false);
            }
        }

        //显示完成条件
        if (mCourseTask.activity != null && mCourseTask.activity.finishCondition != null) {
            tvFinishCondition.setText(mCourseTask.activity.finishCondition.getText());
        }

        if (mCourseTask.activity != null) {
            tvTaskName.setText(mCourseTask.activity.title);
            // An empty or null description hides both the heading and the text instead of showing
            // an empty section.
            if (TextUtils.isEmpty(mCourseTask.activity.content)) {
                tvTaskDesTitle.setVisibility(View.GONE);
                tvTaskDes.setVisibility(View.GONE);
            } else {
                tvTaskDesTitle.setVisibility(View.VISIBLE);
                tvTaskDes.setVisibility(View.VISIBLE);
                // Html.fromHtml turns the HTML into styled text, and toString drops the styling,
                // so the TextView gets plain text.
                String desc = AppUtil.removeHtmlSpace(Html.fromHtml(mCourseTask.activity.content).toString());
                // Lets a long description scroll inside its own TextView.
                tvTaskDes.setMovementMethod(ScrollingMovementMethod.getInstance());
                tvTaskDes.setText(desc);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Window settings are applied here because the dialog and its window exist by onStart.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setWindowAnimations(R.style.BottomSheetDialogAnimation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 显示在底部
        lp.gravity = Gravity.BOTTOM;
        // 对话框宽度等于屏幕宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public static DragFloatDialogFragment newInstance(CourseTaskBean task) {
        DragFloatDialogFragment fragment = new DragFloatDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("task", task);
        fragment.setArguments(args);
        return fragment;
    }

    public void show(FragmentManager manager, boolean isAutoShow) {
        this.isAutoShow = isAutoShow;
        super.show(manager, getClass().getSimpleName());
    }

    @OnClick(R.id.flClose)
    public void onFlCloseClicked() {
        dismiss();
    }

    @OnClick(R.id.flStatus)
    public void onTvSignFinishClicked() {
        if (mCourseTask.result != null && "finish".equals(mCourseTask.result.status)) {
            ToastUtils.showShort("任务已完成");
            return;
        }
        // A missing listener counts as a refusal, as does a listener returning false; either way
        // the dialog stays open.
        if(mOnDragFloatListener != null ? !mOnDragFloatListener.onClickFinishTask() : true){
            return;
        }
        // The 600 ms delay keeps the dialog visible briefly after the listener succeeds.
        // dismissAllowingStateLoss still works if state was saved meanwhile.
        mHandler.postDelayed(() -> {
            dismissAllowingStateLoss();
        }, 600);
    }

    public void changeTaskStatus(boolean isLearned) {
        // Returns early while the views are unbound, before onViewCreated or after onDestroyView.
        if(flStatus == null){
            return;
        }
        if (isLearned) {
            flStatus.taskFinish();
        } else {
            flStatus.resetStatus();
        }
    }

    /**
     * Returns this, so the listener can be chained between newInstance and show.
     */
    public DragFloatDialogFragment setOnDragFloatListener(OnDragFloatListener onDragFloatListener) {
        mOnDragFloatListener = onDragFloatListener;
        return this;
    }

    public interface OnDragFloatListener {
        /**
         * Returns true when the task was finished and the dialog should close.
         */
        boolean onClickFinishTask();
    }
}
