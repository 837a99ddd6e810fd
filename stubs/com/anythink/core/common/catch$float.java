package com.anythink.core.common;

import android.content.Context;

/**
 * Stands in for AnyThink's internal mediation engine: its agent event tracker (show, click, play
 * and impression events sent to AnyThink's tracking server). The stand-in has no such server, so
 * the events are accepted and dropped.
 */
public class catch$float {

    private static final catch$float INSTANCE = new catch$float();

    /** The tracker for the app. */
    public static catch$float synchronized__8(Context context) {
        return INSTANCE;
    }

    /** An ad event of the given type. */
    public void synchronized__9(int type, double$short info) {
    }

    /** An impression. */
    public void synchronized__10(double$short info, Object unitGroupInfo) {
    }

    /** A show request of the given type at the given time. */
    public void synchronized__11(int type, double$short info, Object unitGroupInfo, long time) {
    }
}
