package com.qq.gdt.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the GDT (Tencent ads) action SDK, which reports user actions for attribution (not
 * served by a registry). Nothing is sent: once {@link #init} has run, each action is kept in
 * {@link #ACTIONS} (e.g. "START_APP", "REGISTER method=wechat success=true"). Before init,
 * actions are dropped.
 */
public class GDTAction {

    /** Actions reported since init, oldest first. */
    public static final List<String> ACTIONS = Collections.synchronizedList(new ArrayList<String>());

    private static volatile boolean initialized;

    public static void init(Context context, String userActionSetId, String appSecretKey,
                            String channel) {
        initialized = true;
    }

    public static void logAction(String actionType) {
        if (initialized) {
            ACTIONS.add(actionType);
        }
    }
}
