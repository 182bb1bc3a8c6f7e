/*
 * Gives every TaskFinishHelper.ActionListener callback an empty body, so subclasses override only
 * the events they need; events that are not overridden, including errors, are ignored.
 */
package com.weldemex.kuozhi.ui.study.common.helper;

import com.weldemex.kuozhi.bean.study.common.TaskEvent;

/**
 * 任务完成回调的空实现，按需覆写
 */
public abstract class TaskFinishActionHelper implements TaskFinishHelper.ActionListener {

    @Override
    public void onDoing(TaskEvent taskEvent) {
    }

    @Override
    public void onFinish(TaskEvent taskEvent) {
    }

    @Override
    public void onShowFinishDialog(TaskEvent taskEvent) {
    }

    @Override
    public void onError(Throwable throwable) {
    }
}
