/*
 * Mutable statics for the current course's reporting fields, with no locking. The strings start
 * empty and playType starts at 1.
 */
package com.zalrerex.sdk.config;

/**
 * 当前课程的上报参数
 */
public final class MtConfig {
    public static String cid = "";
    /** 1 直播，其他为回放 */
    public static int playType = 1;
    public static String pid = "";
    public static String rid = "";
    public static String xid = "";
    public static String hostGroup = "";

    private MtConfig() {
    }
}
