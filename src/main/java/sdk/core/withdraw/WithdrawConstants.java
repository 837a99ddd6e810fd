/*
 * Static constants: a package name, ENABLED set to false, and the CLEANER and RELEASE_NO_MINIFY
 * strings.
 */
package sdk.core.withdraw;

public final class WithdrawConstants {
    public static final String PACKAGE_NAME = "com.to.withdraw";
    public static final boolean ENABLED = false;
    public static final String CLEANER = "cleaner";
    public static final String RELEASE_NO_MINIFY = "releaseNoMinify";
}
