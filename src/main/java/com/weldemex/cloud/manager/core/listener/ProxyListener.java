/*
 * Declares a download-manager contract in which every operation (enqueue, cancel, delete,
 * directory and status lookup) has an empty or zero default, so an implementation overrides only
 * what it supports. Status lookups can use wrapperStatus to turn okdownload's status into the
 * module's own DownloadInfo.Status.
 */
package com.weldemex.cloud.manager.core.listener;

import com.weldemex.cloud.manager.DownloadInfo;
import com.weldemex.cloud.manager.ResourceTask;
import com.liulishuo.okdownload.StatusUtil;

import java.io.File;

public interface ProxyListener {
    default void delete(ResourceTask[] tasks) {

    }

    default void cancel(ResourceTask task) {

    }

    default void cancel(ResourceTask[] tasks) {

    }

    /**
     * Defaults to null, so callers must be able to handle having no download directory.
     */
    default File getDownloadParentFile() {
        return null;
    }

    /**
     * Defaults to 0 when an implementation does not override it.
     */
    default int delete(ResourceTask task) {
        return 0;
    }

    default void deleteAll() {

    }

    default void enqueue(ResourceTask task, ResourceListener listener) {

    }

    default void enqueue(ResourceTask[] tasks, ResourceListener listener) {

    }

    /**
     * IDLE and UNKNOWN both map to IDLE, and any other constant falls through to NONE. A null
     * status throws NullPointerException at the switch.
     */
    default DownloadInfo.Status wrapperStatus(StatusUtil.Status status) {
        DownloadInfo.Status targetStatus;
        switch (status) {
            case PENDING:
                targetStatus = DownloadInfo.Status.PENDING;
                break;
            case RUNNING:
                targetStatus = DownloadInfo.Status.RUNNING;
                break;
            case COMPLETED:
                targetStatus = DownloadInfo.Status.COMPLETED;
                break;
            case IDLE:
            case UNKNOWN:
                targetStatus = DownloadInfo.Status.IDLE;
                break;
            default:
                targetStatus = DownloadInfo.Status.NONE;
                break;
        }
        return targetStatus;
    }

    /**
     * Defaults to zero offsets with status NONE until an implementation overrides it.
     */
    default DownloadInfo getStatus(ResourceTask task) {
        return new DownloadInfo(0L, 0L, DownloadInfo.Status.NONE);
    }
}
