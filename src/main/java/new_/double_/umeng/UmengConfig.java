/*
 * Compile-time build constants for the analytics module: package name, debug flag and build type.
 */
package new_.double_.umeng;

public final class UmengConfig {
    public static final String PACKAGE_NAME = "com.to.umeng";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
