/*
 * Holds compile-time constants that describe the package, version and build of the splash module.
 * Because they are static final strings, primitives and booleans, the compiler inlines them into
 * callers, so changing one requires rebuilding its users.
 */
package app.splash2;

/**
 * 版本/构建类型常量。
 */
public final class SdkInfo {

    /** 包名。 */
    public static final String PACKAGE_NAME = "com.anythink.splashad";

    /** 旧版包名。 */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.anythink.splashad";

    /** 版本号。 */
    public static final String SDK_VERSION = "1.0";

    /** 构建类型 "debug" / "release"。 */
    public static final String BUILD_TYPE = "release";

    /** 是否测试模式。 */
    public static final boolean IS_TEST_MODE = false;

    public static final String CORE_VERSION = "5.7.45";

    public static final int FORMAT_VERSION = 1;

    public static final String EMPTY_TAG = "";
}
