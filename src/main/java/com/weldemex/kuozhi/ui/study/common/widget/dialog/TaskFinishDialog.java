/*
 * Shows a title-less alert saying the task is finished, with the course task's title as its
 * message and a single confirm button that closes the dialog. newInstance stores the task event,
 * course task and course project as Serializable arguments, so they survive recreation of the
 * dialog. Only the course task is read back when the view is built.
 */
package com.weldemex.kuozhi.ui.study.common.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.common.TaskEvent;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;

/**
 * 任务完成提示
 */
public class TaskFinishDialog extends DialogFragment {

    /**
     * Argument keys; newInstance writes under these names and onViewCreated reads under the same
     * ones.
     */
    private static final String TASK_EVENT     = "task_event";
    private static final String COURSE_TASK    = "course_task";
    private static final String COURSE_PROJECT = "course_project";

    public static TaskFinishDialog newInstance(TaskEvent taskEvent, CourseTaskBean courseTask, CourseProject courseProject) {
        Bundle args = new Bundle();
        args.putSerializable(TASK_EVENT, taskEvent);
        args.putSerializable(COURSE_TASK, courseTask);
        args.putSerializable(COURSE_PROJECT, courseProject);
        TaskFinishDialog dialog = new TaskFinishDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the dialog's content is attached, since a window feature cannot be
        // requested afterwards.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_base_alert, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null course task gives an empty message instead of failing.
        CourseTaskBean courseTask = (CourseTaskBean) getArguments().getSerializable(COURSE_TASK);
        ((TextView) view.findViewById(R.id.tv_alert_title)).setText("任务完成");
        ((TextView) view.findViewById(R.id.tv_alert_message)).setText(courseTask != null ? courseTask.title : "");
        TextView confirm = view.findViewById(R.id.tv_alert_confirm);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> dismiss());
        // The shared alert layout has a cancel button; hiding it leaves confirm as the only
        // button.
        view.findViewById(R.id.tv_alert_cancel).setVisibility(View.GONE);
    }
}
