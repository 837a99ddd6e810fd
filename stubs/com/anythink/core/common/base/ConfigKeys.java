package com.anythink.core.common.base;

/**
 * Stands in for AnyThink's internal constants: its log tag and the preference file of the offers
 * shown recently per placement.
 */
public final class ConfigKeys {
    public static final String TAG = "anythink";
    public static final String AD_RECORD_KEY = "anythink_own_offer_record";

    private ConfigKeys() {
    }
}
