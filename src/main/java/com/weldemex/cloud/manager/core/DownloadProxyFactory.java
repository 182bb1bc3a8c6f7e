/*
 * Chooses which ProxyListener implementation handles a resource. The no-argument create returns a
 * CommonProxy for bulk cleanup. The task-based create routes by URL when the task has one and
 * otherwise falls back to the M3U8 proxy. createProxyByUrl maps the download type inferred from a
 * URL to a concrete proxy.
 */
package com.weldemex.cloud.manager.core;

import android.text.TextUtils;

import com.weldemex.cloud.core.utils.Utils;
import com.weldemex.cloud.manager.ResourceTask;
import com.weldemex.cloud.manager.core.listener.ProxyListener;

public class DownloadProxyFactory {
    public static ProxyListener create() {
        return new CommonProxy();
    }

    public static ProxyListener create(ResourceTask resourceTask) {
        ProxyListener proxyListener;
        // A null or empty URL skips type inference and goes straight to the M3U8 proxy.
        if (!TextUtils.isEmpty(resourceTask.getUrl())) {
            proxyListener = createProxyByUrl(resourceTask.getUrl());
        } else {
            proxyListener = new M3U8DownloadProxy();
        }

        return proxyListener;
    }

    public static ProxyListener createProxyByUrl(String url) {
        ProxyListener proxyListener;
        int type = Utils.inferDownloadType(url);
        // Type 1 maps to M3U8DownloadProxy and type 2 to OtherDownloadProxy; any other value from
        // inferDownloadType throws instead of returning a proxy.
        switch (type) {
            case 1:
                proxyListener = new M3U8DownloadProxy();
                break;
            case 2:
                proxyListener = new OtherDownloadProxy();
                break;
            default:
                throw new IllegalStateException("Unsupported type");
        }

        return proxyListener;
    }
}
