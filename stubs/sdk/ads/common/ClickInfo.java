package sdk.ads.common;

/**
 * Stands in for AnyThink's internal own-offer engine: the context of one click or impression
 * report: the request id, the scenario, the ad view's size and where the click touched it.
 */
public class ClickInfo {
    public final String requestId;
    public final String scenario;
    public int width;
    public int height;
    /** The touch of the click, as OwnNativeAdView records it; null when unknown. */
    public String clickRecord;

    public ClickInfo(String requestId, String scenario) {
        this.requestId = requestId;
        this.scenario = scenario;
    }
}
