/*
 * Compile-time build constants for this module: package name, debug flag, build type and version
 * identifiers.
 */
package new_.double_.base;

public final class BaseConfig {
    public static final String PACKAGE_NAME = "com.to.base";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "cleaner_4.8.1_6558";
    public static final int VERSION_CODE = 481;
}
