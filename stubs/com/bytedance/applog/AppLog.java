package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the bytedance applog SDK (attribution reporting; not served by a registry). Nothing
 * goes over the network: once {@link #init} has run, each reported event and page resume/pause is
 * kept in {@link #EVENTS} (e.g. "register method=wechat success=true") and passed to the
 * config's {@link ILogger}, if one is set. Before init, events are dropped.
 */
public class AppLog {

    /** Events reported since init, oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private static volatile InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        log("init appId=" + initConfig.appId + " channel=" + initConfig.channel
                + " autoStart=" + initConfig.autoStart);
    }

    public static void onResume(Activity activity) {
        record("resume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        record("pause " + activity.getClass().getName());
    }

    /** Keeps the event when the SDK has been initialised. */
    static void record(String event) {
        if (config == null) {
            return;
        }
        EVENTS.add(event);
        log("event " + event);
    }

    private static void log(String msg) {
        InitConfig c = config;
        if (c != null && c.logger != null) {
            c.logger.log(msg, null);
        }
    }
}
