/*
 * Converts an okdownload DownloadTask into a ResourceTask that carries only the task's URL; no
 * other task settings are copied.
 */
package com.weldemex.cloud.manager.core.wrapper;

import com.weldemex.cloud.manager.ResourceTask;
import com.liulishuo.okdownload.DownloadTask;

public class TaskWrapper {
    public static ResourceTask wrapper(DownloadTask task) {
        return new ResourceTask.Builder()
                .setUrl(task.getUrl())
                .build();
    }
}
