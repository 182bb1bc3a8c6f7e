/*
 * Adds a 48dp "任务" button to the bottom-right corner of an activity's content view. Tapping it
 * fetches the course task and opens a floating dialog about that task. The most recently opened
 * dialog is kept so that changeTaskStatus can pass a learned state to it. Create an instance with
 * newInstance and then call attach, noting that each call to attach adds another button.
 */
package com.weldemex.kuozhi.ui.study.tasks.common.dragfloat.helper;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.module.study.task.service.ITaskService;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.tasks.common.dragfloat.DragFloatDialogFragment;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 任务页右下角的「任务」浮标：点开任务信息浮窗（标题、简介、完成条件、完成按钮）
 */
public class FloatViewManager {
    private final FragmentActivity mActivity;
    private final int mCourseId;
    private final int mTaskId;
    private final ITaskService mTaskService = new TaskServiceImpl();
    /**
     * Set only after a fetch succeeds, so changeTaskStatus does nothing until the dialog has been
     * opened once.
     */
    private DragFloatDialogFragment mDialog;

    private FloatViewManager(FragmentActivity activity, int courseId, int taskId) {
        mActivity = activity;
        mCourseId = courseId;
        mTaskId = taskId;
    }

    public static FloatViewManager newInstance(FragmentActivity activity, int courseId, int taskId) {
        return new FloatViewManager(activity, courseId, taskId);
    }

    public FloatViewManager attach(DragFloatDialogFragment.OnDragFloatListener listener) {
        TextView floatView = new TextView(mActivity);
        floatView.setText("任务");
        floatView.setGravity(Gravity.CENTER);
        floatView.setBackgroundColor(0xCC43BC60);
        floatView.setTextColor(0xFFFFFFFF);
        // A 48dp square converted to pixels and pinned to the bottom-right corner of the content
        // frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ConvertUtils.dp2px(48), ConvertUtils.dp2px(48),
                Gravity.END | Gravity.BOTTOM);
        // Insets the button 16dp from the right edge and 64dp from the bottom.
        params.setMargins(0, 0, ConvertUtils.dp2px(16), ConvertUtils.dp2px(64));
        ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(floatView, params);
        // Each tap fetches the task again, and each successful fetch creates a new dialog that
        // replaces mDialog.
        floatView.setOnClickListener(v -> mTaskService.getCourseTask(mCourseId, mTaskId, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<CourseTaskBean>() {
                    @Override
                    public void onSuccess(CourseTaskBean courseTask) {
                        // The fetch can finish after the activity has started closing; in that
                        // case nothing is shown, so no fragment is added to a finishing activity.
                        if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                            return;
                        }
                        mDialog = DragFloatDialogFragment.newInstance(courseTask).setOnDragFloatListener(listener);
                        mDialog.show(mActivity.getSupportFragmentManager(), false);
                    }
                }));
        return this;
    }

    public void changeTaskStatus(boolean isLearned) {
        // Before the first dialog opens there is nothing to update, so the call is ignored.
        if (mDialog != null) {
            mDialog.changeTaskStatus(isLearned);
        }
    }
}
