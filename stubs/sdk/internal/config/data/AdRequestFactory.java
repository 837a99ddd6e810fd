package sdk.internal.config.data;

import android.content.Context;

/**
 * Stands in for AnyThink's internal strategy store: the app-wide settings that AnyThink's server
 * sends for an app id. The stand-in gets no settings, so every app id gets the defaults.
 */
public class AdRequestFactory {

    private static final AdRequestFactory INSTANCE = new AdRequestFactory();

    private final FillCallback defaults = new FillCallback();

    public static AdRequestFactory getInstance(Context context) {
        return INSTANCE;
    }

    /** The tracking-batch settings of the app. */
    public FillCallback getFillCallback(String appId) {
        return defaults;
    }
}
