package com.kwai.monitor.log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Kuaishou TurboAgent SDK, which reports app events for attribution (not served
 * by a registry). Nothing is sent: once {@link #init} has run, each event name is kept in
 * {@link #EVENTS} ("active", "register", "next_day_stay", "watch_reward_video"). Before init,
 * events are dropped.
 */
public class TurboAgent {

    /** Events reported since init, oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private static volatile TurboConfig config;

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
    }

    public static void onAppActive() {
        record("active");
    }

    public static void onRegister() {
        record("register");
    }

    public static void onNextDayStay() {
        record("next_day_stay");
    }

    public static void onGameWatchRewardVideo() {
        record("watch_reward_video");
    }

    private static void record(String event) {
        if (config != null) {
            EVENTS.add(event);
        }
    }
}
