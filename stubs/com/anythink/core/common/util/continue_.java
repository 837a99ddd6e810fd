package com.anythink.core.common.util;

import android.content.Context;

import com.anythink.core.common.double$short;

/**
 * Stands in for AnyThink's internal mediation engine: it stores the tracking record of the ad
 * being shown for AnyThink's later reports; the stand-in sends no reports, so it stores nothing.
 */
public class continue_ {

    public static void synchronized__9(Context context, double$short info) {
    }
}
