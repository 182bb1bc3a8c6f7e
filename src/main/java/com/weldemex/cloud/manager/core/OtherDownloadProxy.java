/*
 * Builds OkDownload tasks that save resource URLs into one fixed download directory, and uses them
 * to report progress, start single or batch downloads and cancel them. Each call builds a fresh
 * task from the URL, so status lookups, listener swaps and cancels depend on OkDownload matching
 * that new task to the stored or running download. The constructor must succeed in creating the
 * directory before any other call is made.
 */
package com.weldemex.cloud.manager.core;

import com.weldemex.cloud.core.utils.FileUtils;
import com.weldemex.cloud.core.utils.Utils;
import com.weldemex.cloud.manager.DownloadInfo;
import com.weldemex.cloud.manager.OtherResourceStatusListener;
import com.weldemex.cloud.manager.OtherResourcesStatusListener;
import com.weldemex.cloud.manager.ResourceTask;
import com.weldemex.cloud.manager.core.listener.ProxyListener;
import com.weldemex.cloud.manager.core.listener.ResourceListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OtherDownloadProxy implements ProxyListener {

    public OtherDownloadProxy() {

        // Fails at construction rather than later, so every task built here has an existing parent
        // directory.
        if (!FileUtils.createOrExistsDir(getDownloadParentFile())) {
            throw new RuntimeException("can not create other download file!");
        }
    }

    @Override
    public File getDownloadParentFile() {
        return Utils.getDownloadDirectory(2);
    }

    @Override
    public DownloadInfo getStatus(ResourceTask resourceTask) {
        DownloadTask task = downloadTaskBuild(resourceTask.getUrl());
        StatusUtil.Status status = StatusUtil.getStatus(task);

        if (status == StatusUtil.Status.COMPLETED) {
            return new DownloadInfo(0, 0, DownloadInfo.Status.COMPLETED);
        }

        BreakpointInfo currentInfo = StatusUtil.getCurrentInfo(task);
        if (currentInfo == null) {
            return new DownloadInfo(0, 0, DownloadInfo.Status.NONE);
        } else {
            // Progress is a whole-number percent against a max of 100: an offset of 250 out of
            // 1000 bytes gives 25. An unknown or zero total length gives 0 and avoids dividing by
            // zero.
            return new DownloadInfo(currentInfo.getTotalLength() > 0 ? currentInfo.getTotalOffset() * 100 / currentInfo.getTotalLength() : 0, 100, wrapperStatus(status));
        }
    }

    @Override
    public int delete(ResourceTask resourceTask) {
        return 0;
    }

    @Override
    public void delete(ResourceTask[] resourceTasks) {

    }

    @Override
    public void enqueue(ResourceTask resourceTask, ResourceListener resourceListener) {

        DownloadTask task = downloadTaskBuild(resourceTask.getUrl());
        StatusUtil.Status status = StatusUtil.getStatus(task);
        DownloadListener4WithSpeed downloadListener = new OtherResourceStatusListener(resourceListener, resourceTask);
        // A running download is not enqueued a second time. The new listener takes over the
        // existing task. If no matching task is found, nothing happens.
        if (status == StatusUtil.Status.RUNNING) {
            DownloadTask existedTask = OkDownload.with().downloadDispatcher().findSameTask(task);
            if (existedTask != null) {
                // The new listener joins a download already in progress, so it is told to rebuild
                // its progress state for that task.
                downloadListener.setAlwaysRecoverAssistModelIfNotSet(true);
                existedTask.replaceListener(downloadListener);
            }
        } else {
            task.enqueue(downloadListener);
        }
    }

    @Override
    public void enqueue(ResourceTask[] resourceTasks, ResourceListener resourceListener) {

        DownloadTask[] downloadTasks = new DownloadTask[resourceTasks.length];
        Map<String, ResourceTask> taskMap = new HashMap<>();
        for (int index = 0; index < resourceTasks.length; index++) {
            downloadTasks[index] = downloadTaskBuild(resourceTasks[index].getUrl());
            // The resource number is used as the tag so the shared batch listener can map each
            // callback back to its resource through taskMap. Duplicate numbers leave only the last
            // resource in the map.
            downloadTasks[index].setTag(resourceTasks[index].getNo());
            taskMap.put(resourceTasks[index].getNo(), resourceTasks[index]);
        }

        DownloadTask.enqueue(downloadTasks, new OtherResourcesStatusListener(resourceListener, taskMap));
    }

    @Override
    public void cancel(ResourceTask resourceTask) {

        // Cancels through a newly built task, so it reaches a download only if OkDownload matches
        // it by URL and directory.
        downloadTaskBuild(resourceTask.getUrl()).cancel();
    }

    @Override
    public void cancel(ResourceTask[] resourceTasks) {

        DownloadTask[] downloadTasks = new DownloadTask[resourceTasks.length];
        for (int index = 0; index < resourceTasks.length; index++) {
            downloadTasks[index] = downloadTaskBuild(resourceTasks[index].getUrl());
        }

        DownloadTask.cancel(downloadTasks);
    }

    private DownloadTask downloadTaskBuild(String url) {
        // Progress callbacks are limited to at most one every 100 ms.
        return new DownloadTask.Builder(url, getDownloadParentFile()).setMinIntervalMillisCallbackProcess(100).build();
    }
}
