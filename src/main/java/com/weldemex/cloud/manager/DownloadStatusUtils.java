/*
 * Reports a task's download state by asking the ProxyListener that DownloadProxyFactory picks for
 * that task, and returns its DownloadInfo unchanged.
 */
package com.weldemex.cloud.manager;

import com.weldemex.cloud.manager.core.DownloadProxyFactory;
import com.weldemex.cloud.manager.core.listener.ProxyListener;

public class DownloadStatusUtils {

    public static DownloadInfo getStatus(ResourceTask task) {
        ProxyListener proxyListener = DownloadProxyFactory.create(task);
        return proxyListener.getStatus(task);
    }

}
