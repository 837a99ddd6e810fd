package sdk.ads.common.view;

/**
 * Stands in for AnyThink's internal own-offer engine: told when a watched ad view is first shown.
 */
public interface ViewCallback {
    void onViewShown();
}
