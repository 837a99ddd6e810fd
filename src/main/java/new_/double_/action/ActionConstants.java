/*
 * Compile-time constants: package name, build type, and a debug switch that is off.
 */
package new_.double_.action;

/**
 * <p>描述：激活和注册上报常量类</p>
 */
public final class ActionConstants {
    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "com.to.action";
    public static final String BUILD_TYPE = "release";

    /**
     * 是否开启调试
     */
    public static final boolean IS_DEBUG = false;
}
