package com.anythink.core.common.manager;

import android.content.Context;

/**
 * Stands in for AnyThink's internal SDK settings sent by AnyThink's server. The stand-in gets no
 * settings, so the defaults hold: web views of ads keep cookies.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance(Context context) {
        return INSTANCE;
    }

    /** Whether ad web views accept cookies. */
    public boolean isCookieEnabled() {
        return true;
    }
}
