// Stand-in for Baidu mobile statistics' StatService (nothing is sent): records each call and what it is given, readable through getRecords().
package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class StatService {

    private static final List<String> sRecords = new ArrayList<>();

    private static synchronized void record(String call, Object... args) {
        sRecords.add(call + Arrays.toString(args));
    }

    /**
     * Returns a copy, so later calls do not change a list already handed out; the Baidu SDK has no
     * such method, because it reports these calls rather than keeping them.
     */
    public static synchronized List<String> getRecords() {
        return new ArrayList<>(sRecords);
    }

    public static void setDebugOn(boolean debugOn) {
        record("setDebugOn", debugOn);
    }

    public static void setOn(Context context, int exceptionType) {
        record("setOn", exceptionType);
    }

    public static void crashEnableSendLog(boolean enable) {
        record("crashEnableSendLog", enable);
    }

    public static void onResume(Activity activity) {
        record("onResume", activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        record("onPause", activity.getClass().getName());
    }

    public static void onPageStart(Context context, String pageName) {
        record("onPageStart", pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        record("onPageEnd", pageName);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("onEvent", eventId, label);
    }

    public static void onEvent(Context context, String eventId, String label, int acc, Map<String, String> attributes) {
        record("onEvent", eventId, label, acc, attributes);
    }

    public static void onEventStart(Context context, String eventId, String label) {
        record("onEventStart", eventId, label);
    }

    public static void onEventEnd(Context context, String eventId, String label) {
        record("onEventEnd", eventId, label);
    }

    public static void onEventEnd(Context context, String eventId, String label, Map<String, String> attributes) {
        record("onEventEnd", eventId, label, attributes);
    }

    public static void onEventDuration(Context context, String eventId, String label, long milliseconds) {
        record("onEventDuration", eventId, label, milliseconds);
    }

    public static void onEventDuration(Context context, String eventId, String label, long milliseconds, Map<String, String> attributes) {
        record("onEventDuration", eventId, label, milliseconds, attributes);
    }

    public static void recordException(Context context, Throwable exception) {
        record("recordException", String.valueOf(exception));
    }
}
