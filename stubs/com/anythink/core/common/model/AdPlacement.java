package com.anythink.core.common.model;

/**
 * Stands in for AnyThink's internal ad model: one own-offer placement request: its request,
 * placement and unit ids, the request's event and the placement's offer settings.
 */
public class AdPlacement {
    public String requestId;
    public String placementId;
    public String unitId;
    public AdEvent adEvent;
    public AdPlacementConfig offerSetting;
}
