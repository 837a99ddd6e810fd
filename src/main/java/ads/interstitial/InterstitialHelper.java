/*
 * A final class that cannot be instantiated and has no other members.
 */
package ads.interstitial;

public final class InterstitialHelper {
    private InterstitialHelper() {
    }
}
