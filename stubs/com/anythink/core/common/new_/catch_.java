package com.anythink.core.common.new_;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for AnyThink's internal mediation engine: the SDK's state after start-up (the app
 * context, app id and app key given to AnyThink's init) and its main-thread poster.
 */
public class catch_ {

    private static final catch_ INSTANCE = new catch_();

    private volatile Context context;
    private volatile String appId;
    private volatile String appKey;

    public static catch_ this__2() {
        return INSTANCE;
    }

    /** Called by the SDK's init with what it was started with. */
    public void init(Context context, String appId, String appKey) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
    }

    /** The app context, or null before init. */
    public Context new__4() {
        return context;
    }

    /** The app id. */
    public String interface__2() {
        return appId;
    }

    /** The app key. */
    public String break__2() {
        return appKey;
    }

    /**
     * Whether the app has denied AnyThink the device id of that key ("oaid", "mac", "imei"). The
     * stand-in's app denies none.
     */
    public boolean synchronized__7(String key) {
        return false;
    }

    /** The ids of the own offers to leave out of bids (recently shown); the stand-in keeps none. */
    public java.util.List<String> protected__4() {
        return new java.util.ArrayList<>();
    }

    /** Writes a line to the SDK's debug log. */
    public static void synchronized__19(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    /** Runs the task on the main thread: at once when called there, else posted. */
    public void synchronized__16(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
