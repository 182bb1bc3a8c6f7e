/*
 * serve stores the request, runs the resolveFile hook (empty by default), then returns respond().
 * Both steps read the stored field, so concurrent serve calls on one instance would overwrite each
 * other's request.
 */
package com.zalrerex.sdk.offline.handler;

import com.zalrerex.sdk.offline.mode.Request2;
import com.zalrerex.sdk.offline.mode.Response2;

/**
 * 本地请求处理基类：记下请求，找到文件，再生成响应
 */
public abstract class BaseCommand {
    Request2 request;

    public Response2 serve(Request2 request) {
        this.request = request;
        resolveFile();
        return respond();
    }

    void resolveFile() {
    }

    abstract Response2 respond();
}
