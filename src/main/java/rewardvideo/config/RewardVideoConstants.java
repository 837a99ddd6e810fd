/*
 * Fixed values for the rewarded-video module: version strings, package names, an empty
 * placeholder, ad format 1 and release build flags.
 */
package rewardvideo.config;

public final class RewardVideoConstants {

    public static final String sdkVersion = "5.7.45";

    public static final String apiVersion = "1.0";

    public static final String packageName = "com.anythink.rewardvideo";

    public static final String emptyValue = "";

    public static final int adFormat = 1;

    /**
     * Holds the same value as packageName.
     */
    @Deprecated
    public static final String legacyPackageName = "com.anythink.rewardvideo";

    public static final boolean debugEnabled = false;

    public static final String buildType = "release";

}
