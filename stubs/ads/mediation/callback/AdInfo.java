package ads.mediation.callback;

/**
 * Stand-in for the AnyThink SDK's information about a shown or loaded ad, which sits under this
 * package in the app's tree and is not served by a registry. No ad network stands behind a stand-in
 * ad, so it has no network firm id, network placement id, waterfall level or eCPM (0 or null).
 */
public class AdInfo {

    /** The ad network (AnyThink's firm id) that served the ad. */
    public int getNetworkFirmId() {
        return 0;
    }

    /** The ad network's own placement id of the ad. */
    public String getNetworkPlacementId() {
        return null;
    }

    /** The ad source's place in the waterfall. */
    public int getEcpmLevel() {
        return 0;
    }

    public double getEcpm() {
        return 0;
    }

    /** The information about the ad (none for a stand-in ad, or when ad is null). */
    public static AdInfo fromAd(AdBase ad) {
        return new AdInfo();
    }
}
