package ads.mediation.cache;

import android.content.Context;

/**
 * Stands in for AnyThink's internal mediation engine: the store of placement strategies that
 * AnyThink's server sends (e.g. whether a placement loads again after a show). The stand-in engine
 * gets no strategies, so it holds none.
 */
public class AdCacheFactory {

    private static final AdCacheFactory INSTANCE = new AdCacheFactory();

    public static AdCacheFactory getInstance(Context context) {
        return INSTANCE;
    }

    /** The placement's strategy, or null when none was received. */
    public AdRequestState getRequestState(String placementId) {
        return null;
    }
}
