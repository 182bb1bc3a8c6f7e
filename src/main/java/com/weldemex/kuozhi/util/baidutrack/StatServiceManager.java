/*
 * Gates every call to StatService behind a static flag that init sets only for release builds
 * whose application package matches the expected name. Until init has enabled it, each page, event
 * and exception method returns without doing anything. Event methods pass the school host from
 * getLabelName as the label, and the key/value overloads wrap their pair in a one-entry map.
 */
package com.weldemex.kuozhi.util.baidutrack;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * desc:指定包名下进行百度统计
 */
public class StatServiceManager {
    private static final String TAG = "StatServiceManager";
    /**
     * Written only by init; stays false in debug builds, for any other package name and before
     * init runs.
     */
    private static boolean isOpenTrack;

    private StatServiceManager() {
    }

    /**
     * debug不进行统计
     *
     * @param context
     */
    public static void init(Context context) {
        /**
         * debug 不进行统计
         */
        if (AppUtils.isAppDebug()) {
            // Returning here leaves isOpenTrack false, so no statistics are sent from debug
            // builds.
            return;
        }

        /**
         * 仅指定包名开启统计
         */
        if (StringUtils.equals(context.getApplicationContext().getPackageName(), "com.weldemex.kuozhi")) {
            // The flag is set before the service is configured; using the application context's
            // package name keeps the check the same whatever Context is passed in.
            isOpenTrack = true;
            initConfig(context);
        }
    }

    private static void initConfig(Context context) {
        // Turns off the service's debug output, switches collection on with the value 16 and lets
        // crash logs be sent.
        StatService.setDebugOn(false);
        StatService.setOn(context, 16);
        StatService.crashEnableSendLog(true);
    }

    /**
     * 添加页面统计，只能统计当前页面
     *
     * @param activity
     */
    public synchronized static void onResume(Activity activity) {
        // This and the three page methods below hold the class lock, so page start and end reports
        // from different threads do not interleave.
        if (!isOpenTrack) {
            return;
        }
        StatService.onResume(activity);
    }

    /**
     * 结束当前页面的统计
     *
     * @param activity
     */
    public synchronized static void onPause(Activity activity) {
        if (!isOpenTrack) {
            return;
        }
        StatService.onPause(activity);
    }

    public synchronized static void onPageStart(Context context, String pageName) {
        if (!isOpenTrack) {
            return;
        }
        StatService.onPageStart(context, pageName);
    }

    public synchronized static void onPageEnd(Context context, String pageName) {
        if (!isOpenTrack) {
            return;
        }
        StatService.onPageEnd(context, pageName);
    }

    /**
     * 百度自定义统计事件
     *
     * @param context
     * @param eventId    代表豆腐块的唯一标识
     */
    public static void onEvent(Context context, String eventId) {
        if (!isOpenTrack) {
            return;
        }
        // Each event carries the current school host as its label, looked up anew on every call.
        StatService.onEvent(context, eventId, getLabelName());
    }

    public static void onEvent(Context context, String eventId, String key, String value) {
        if(!isOpenTrack){
            return;
        }
        // Example: key schoolHost with a host as value gives a map of one entry, sent with the
        // count 1 and the label.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        StatService.onEvent(context, eventId, getLabelName(), 1, map);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        if (!isOpenTrack) {
            return;
        }
        StatService.onEvent(context, eventId, getLabelName(), 1, map);
    }

    public static void onEventStart(Context context, String eventId) {
        if (!isOpenTrack) {
            return;
        }
        // Pairs with onEventEnd on the same eventId; both take their label from getLabelName.
        StatService.onEventStart(context, eventId, getLabelName());
    }

    public static void onEventEnd(Context context, String eventId) {
        if (!isOpenTrack) {
            return;
        }
        StatService.onEventEnd(context, eventId, getLabelName());
    }

    public static void onEventEnd(Context context, String eventId, String key, String value) {
        if(!isOpenTrack){
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        StatService.onEventEnd(context, eventId, getLabelName(), map);
    }

    public static void onEventEnd(Context context, String eventId, Map<String, String> map) {
        if(!isOpenTrack){
            return;
        }
        StatService.onEventEnd(context, eventId, getLabelName(), map);
    }

    public static void onEventDuration(Context context, String eventId, long duration) {
        if (!isOpenTrack) {
            return;
        }
        StatService.onEventDuration(context, eventId, getLabelName(), duration);
    }

    public static void onEventDuration(Context context, String eventId, long duration, String key, String value) {
        if(!isOpenTrack){
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        StatService.onEventDuration(context, eventId, getLabelName(), duration, map);
    }

    public static void onEventDuration(Context context, String eventId, long duration, Map<String, String> map) {
        if(!isOpenTrack){
            return;
        }
        StatService.onEventDuration(context, eventId, getLabelName(), duration, map);
    }

    public static void recordException(Context context, Throwable exception) {
        if (!isOpenTrack) {
            return;
        }
        // TrackEventHelper records failed requests here as APIThrowable instances.
        StatService.recordException(context, exception);
    }

    /**
     * Builds a new SchoolServiceImpl on each call and returns its school host unchanged, with no
     * default put in its place.
     */
    public static String getLabelName() {
        /**
         * 以学校的host作为label
         */
        String schoolHost = new SchoolServiceImpl().getSchoolHost();
        return schoolHost;
    }
}
