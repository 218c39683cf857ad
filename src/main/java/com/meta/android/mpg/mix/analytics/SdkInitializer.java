/*
 * Writes each analytics call to the debug log instead of sending it anywhere. Every public method
 * goes through the private log helper, which puts the tag "[stat]" in front of the call's label
 * and arguments. report and onEvent pass straight to logEvent, so all three write the same "event"
 * line. The class keeps no state, so its calls need no order, and init does nothing but log.
 */
package com.meta.android.mpg.mix.analytics;

import com.meta.android.mpg.mix.util.LogUtil;

/**
 * The meta SDK's analytics facade. With no analytics backend it writes each event to the log.
 */
public final class SdkInitializer {

    private SdkInitializer() {
    }

    /**
     * Builds a new array one longer than parts, puts the tag first and copies the parts after it,
     * so LogUtil.d gets one flat varargs array instead of the tag and a nested array. For example,
     * parts ("event", "pay") are passed on as ("[stat]", "event", "pay").
     */
    private static void log(Object... parts) {
        Object[] all = new Object[parts.length + 1];
        all[0] = "[stat]";
        System.arraycopy(parts, 0, all, 1, parts.length);
        LogUtil.d(all);
    }

    public static void init() {
        log("init");
    }

    public static void logEvent(String event) {
        log("event", event);
    }

    /**
     * Writes exactly the same log line as logEvent and onEvent.
     */
    public static void report(String event) {
        logEvent(event);
    }

    public static void onEvent(String event) {
        logEvent(event);
    }

    public static void trackPage(String page) {
        log("page", page);
    }

    public static void trackClick(String name) {
        log("click", name);
    }

    public static void trackMenu(String menu) {
        log("menu", menu);
    }

    public static void reportError(String error) {
        log("error", error);
    }

    public static void logLoginStart() {
        log("login start");
    }

    public static void logLoginResult(String status, String message) {
        log("login result", status, message);
    }

    public static void trackBindPhoneTip() {
        log("bind phone tip");
    }

    public static void trackUserCenterShow() {
        log("user center show");
    }

    public static void trackRecordFailed(String reason) {
        log("record failed", reason);
    }

    /**
     * The flag is logged as its boolean value, so the log line ends in true or false.
     */
    public static void trackBindPhoneDialogShown(boolean isModify) {
        log("bind phone dialog", isModify);
    }

    public static void trackPhoneVerifyStart() {
        log("phone verify start");
    }

    public static void trackPhoneVerifyResult(String result, String message) {
        log("phone verify result", result, message);
    }

    public static void trackBindPhoneStart(boolean isModify) {
        log("bind phone start", isModify);
    }

    public static void trackBindPhoneResult(boolean isModify, String result, String message) {
        log("bind phone result", isModify, result, message);
    }

    public static void trackChildLimitShown(int type) {
        log("child limit", type);
    }

    public static void trackRealNameCheckStart() {
        log("real name check start");
    }

    public static void trackRealNameCheckResult(int status) {
        log("real name check result", status);
    }

    public static void trackRealNameCheckFailed(int code, String message) {
        log("real name check failed", code, message);
    }
}
