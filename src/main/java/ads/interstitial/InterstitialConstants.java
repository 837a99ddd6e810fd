/*
 * Groups static final constants for this interstitial module: version name, SDK version, build
 * type, package name and protocol version, with a debug flag fixed to false.
 */
package ads.interstitial;

public final class InterstitialConstants {

    public static final String VERSION_NAME = "1.0";

    public static final String EMPTY_STRING = "";

    public static final String SDK_VERSION = "5.7.45";
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.anythink.interstitial";
    public static final int PROTOCOL_VERSION = 1;

    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.anythink.interstitial";

    public static final boolean IS_DEBUG = false;
}
