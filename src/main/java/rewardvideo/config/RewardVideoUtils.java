/*
 * Holder with no members; the private constructor prevents instances.
 */
package rewardvideo.config;

public final class RewardVideoUtils {
    private RewardVideoUtils() {
    }
}
