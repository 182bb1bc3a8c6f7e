/*
 * Static entry point for downloads. init must run first, because it sets up app utilities, the
 * resource database and okdownload's dispatcher. Each other call picks a ProxyListener through
 * DownloadProxyFactory and forwards to it. The array overloads loop with one proxy per task, so
 * tasks of different kinds can go to different proxies.
 */
package com.weldemex.cloud.manager;

import android.content.Context;

import com.weldemex.cloud.core.data.ResourceDataBase;
import com.weldemex.cloud.core.utils.AppUtils;
import com.weldemex.cloud.manager.core.DownloadProxyFactory;
import com.weldemex.cloud.manager.core.listener.ProxyListener;
import com.weldemex.cloud.manager.core.listener.ResourceListener;
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher;

public class Downloader {

    /**
     * 对资源管理器和下载模块进行初始化
     *
     * @param context
     */
    public static void init(Context context) {
        AppUtils.init(context);
        ResourceDataBase.inject(context.getApplicationContext());
        // 最大支持并行1个任务。
        DownloadDispatcher.setMaxParallelRunningCount(1);
    }

    public static void cancel(ResourceTask resourceTask) {
        ProxyListener proxyListener = DownloadProxyFactory.create(resourceTask);
        proxyListener.cancel(resourceTask);
    }

    public static void cancel(ResourceTask[] resourceTasks) {
        for (ResourceTask resourceTask : resourceTasks) {
            ProxyListener proxyListener = DownloadProxyFactory.create(resourceTask);
            proxyListener.cancel(resourceTask);
        }
    }

    /**
     * Cancels before deleting, so a running transfer is stopped before its data is removed. The
     * int returned is whatever the proxy's delete reports.
     */
    public static int delete(ResourceTask resourceTask) {
        ProxyListener proxyListener = DownloadProxyFactory.create(resourceTask);
        proxyListener.cancel(resourceTask);
        return proxyListener.delete(resourceTask);
    }

    public static void delete(ResourceTask[] resourceTasks) {
        for (ResourceTask resourceTask : resourceTasks) {
            // Goes through the single-task delete, so each task is cancelled and then removed; the
            // per-task results are discarded.
            delete(resourceTask);
        }
    }

    public static void deleteAll() {
        // Uses the factory's no-argument create, because there is no task to choose a proxy by.
        ProxyListener proxyListener = DownloadProxyFactory.create();
        proxyListener.deleteAll();
    }

    public static void enqueue(ResourceTask resourceTask, ResourceListener resourceStatusListener) {
        ProxyListener proxyListener = DownloadProxyFactory.create(resourceTask);
        proxyListener.enqueue(resourceTask, resourceStatusListener);
    }

    /**
     * All tasks share one listener, so its callbacks must tell them apart by the ResourceTask they
     * receive.
     */
    public static void enqueue(ResourceTask[] resourceTasks, ResourceListener resourceStatusListener) {
        for (ResourceTask resourceTask : resourceTasks) {
            ProxyListener proxyListener = DownloadProxyFactory.create(resourceTask);
            proxyListener.enqueue(resourceTask, resourceStatusListener);
        }
    }
}
