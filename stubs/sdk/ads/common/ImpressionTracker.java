package sdk.ads.common;

import com.anythink.core.common.model.AdData;

/**
 * Stands in for AnyThink's internal own-offer engine: it sends an ad's tracking urls for an event
 * (8 is an impression) to the offer's tracking servers. The stand-in has no such servers, so the
 * events are accepted and dropped.
 */
public class ImpressionTracker {

    public static void trackEvent(int eventType, AdData adData, ClickInfo info) {
    }
}
