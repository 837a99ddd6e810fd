package com.anythink.core.common.if_;

import android.content.Context;

/**
 * Stands in for AnyThink's internal mediation engine: its database of the app (show records and
 * caps). The stand-in keeps those records in the app's preference files, so this only holds the
 * app context.
 */
public class public__2 {

    private static public__2 instance;

    private final Context context;

    private public__2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The app's database. */
    public static synchronized public__2 synchronized__8(Context context) {
        if (instance == null) {
            instance = new public__2(context);
        }
        return instance;
    }

    /** The app context. */
    public Context getContext() {
        return context;
    }
}
