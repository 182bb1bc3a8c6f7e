/*
 * Keeps one TaskFinishHelperV2 per task id in a process-wide static map. add replaces any existing
 * entry, get returns null when none is stored, and entries stay until remove or clear is called.
 */
package com.weldemex.kuozhi.ui.study.common.helper.v2;

import java.util.HashMap;
import java.util.Map;

/**
 * 按任务 id 保存进行中的任务学习记录辅助类
 */
public class TaskFinishHolder {

    private static final Map<Integer, TaskFinishHelperV2> HELPERS = new HashMap<>();

    public static void add(int taskId, TaskFinishHelperV2 helper) {
        HELPERS.put(taskId, helper);
    }

    public static TaskFinishHelperV2 get(int taskId) {
        return HELPERS.get(taskId);
    }

    public static void remove(int taskId) {
        HELPERS.remove(taskId);
    }

    public static void clear() {
        HELPERS.clear();
    }
}
