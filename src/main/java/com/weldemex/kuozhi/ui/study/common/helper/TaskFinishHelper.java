/*
 * Builds a lifecycle-aware wrapper that hands every call on to a TaskFinishHelperV1 delegate,
 * created from the Builder's values and a Context. A caller fills the Builder, calls build, then
 * registers the result with onInvoke on an activity or fragment. From then on, ON_RESUME, ON_STOP
 * and ON_DESTROY reach the delegate through the annotated methods. finish, stickyFinish and the
 * listener accessors pass straight through, and each one first checks the delegate for null,
 * returning false or null or doing nothing in that case.
 */
package com.weldemex.kuozhi.ui.study.common.helper;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.weldemex.kuozhi.bean.study.common.TaskEvent;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.ui.study.common.helper.v2.BaseTaskFinishHelper;

/**
 * 课程任务埋点操作辅助类
 * 1、确定调用者为 AppCompatActivity or Fragment
 * 2、尽量通过构造函数使Helper类中已经具备必要的业务数据，而不是通过调用set方法
 */
public class TaskFinishHelper implements LifecycleObserver {
    /**
     * Set once in the constructor and never reassigned in this class, so all task-finish behaviour
     * lives in the delegate.
     */
    private BaseTaskFinishHelper mTaskFinishHelper;

    /**
     * 任务完成回调接口
     */
    public interface ActionListener {
        //每隔60s回调进度
        void onDoing(TaskEvent taskEvent);

        void onFinish(TaskEvent taskEvent);

        void onShowFinishDialog(TaskEvent taskEvent);

        void onError(Throwable throwable);
    }

    /**
     * builder构造者模式
     */
    public static class Builder {
        /**
         * These fields are public and the whole Builder is handed to the delegate, so any field
         * left unset reaches it as a Java default: 0, 0.0 or null.
         */
        public int courseId;
        public CourseTaskBean courseTask;
        public int enableFinish;
        public String type;
        public double score;
        public ActionListener actionListener;

        public Builder setCourseId(int courseId) {
            this.courseId = courseId;
            return this;
        }

        public Builder setCourseTask(CourseTaskBean courseTask) {
            this.courseTask = courseTask;
            return this;
        }

        public Builder setEnableFinish(int enableFinish) {
            this.enableFinish = enableFinish;
            return this;
        }

        public Builder setScore(double score) {
            this.score = score;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setActionListener(ActionListener actionListener) {
            this.actionListener = actionListener;
            return this;
        }

        /**
         * Each call yields a new helper with its own delegate, and the helper gets no lifecycle
         * events until onInvoke registers it.
         */
        public TaskFinishHelper build(Context context) {
            return new TaskFinishHelper(this, context);
        }
    }

    private TaskFinishHelper(Builder builder, Context context) {
        mTaskFinishHelper = new TaskFinishHelperV1(builder, context);
    }

    /**
     * Called only after onInvoke has added this observer; without that step none of the three
     * lifecycle forwards ever run.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.onResume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.onStop();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.onDestroy();
        }
    }

    /**
     * The two overloads differ only in the lifecycle owner; calling both would attach the same
     * observer to two lifecycles and forward events from each.
     */
    public void onInvoke(AppCompatActivity activity) {
        activity.getLifecycle().addObserver(this);
    }

    public void onInvoke(Fragment fragment) {
        fragment.getLifecycle().addObserver(this);
    }

    /**
     * Returns false when there is no delegate, otherwise whatever result the delegate reports.
     */
    public boolean finish() {
        if (mTaskFinishHelper == null) {
            return false;
        }
        return mTaskFinishHelper.finish();
    }

    public void stickyFinish() {
        if (mTaskFinishHelper == null) {
            return;
        }
        mTaskFinishHelper.stickyFinish();
    }

    /**
     * Passes the new listener to the delegate; with no delegate the call is ignored and
     * getActionListener returns null.
     */
    public void setActionListener(ActionListener actionListener) {
        if (mTaskFinishHelper == null) {
            return;
        }
        mTaskFinishHelper.setActionListener(actionListener);
    }

    public ActionListener getActionListener() {
        if (mTaskFinishHelper == null) {
            return null;
        }
        return mTaskFinishHelper.getActionListener();
    }
}
