/*
 * Writes one load failure as a single error log line through ZalreRexLogger, joining the URL, the
 * message and six identifying fields as key=value pairs. A null argument shows as the text null,
 * and nothing is sent over the network here.
 */
package com.zalrerex.sdk.http;

import com.zalrerex.sdk.log.ZalreRexLogger;

/**
 * 资源加载失败上报（记入日志）
 */
public final class LoadErrorReporter {

    private LoadErrorReporter() {
    }

    public static void reportLoadError(String url, String msg, String cid, String type, String pid, String rid, String xid, String hostGroup) {
        ZalreRexLogger.e("load error: url=" + url + " msg=" + msg + " cid=" + cid + " type=" + type + " pid=" + pid
                + " rid=" + rid + " xid=" + xid + " hostGroup=" + hostGroup);
    }
}
