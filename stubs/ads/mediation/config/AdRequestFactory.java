package ads.mediation.config;

import android.content.Context;

import com.anythink.core.common.double$implements;

/**
 * Stands in for AnyThink's internal mediation engine: the store of the app's settings from
 * AnyThink's server, by app key. The stand-in gets no settings, so every app gets the defaults.
 */
public class AdRequestFactory {

    private static final double$implements DEFAULTS = new double$implements();

    private static final AdRequestFactory INSTANCE = new AdRequestFactory();

    public static AdRequestFactory create(Context context) {
        return INSTANCE;
    }

    /** The settings of that app key (all apps get the same). */
    public AdRequestFactory withAppKey(String appKey) {
        return this;
    }

    /** The settings of the app: the defaults. */
    public double$implements getDefaultConfig() {
        return DEFAULTS;
    }
}
