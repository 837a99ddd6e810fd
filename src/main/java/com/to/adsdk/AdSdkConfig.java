/*
 * Holds compile-time constants for build type, debug mode and package name.
 */
package com.to.adsdk;

/**
 * 广告SDK配置
 */
public final class AdSdkConfig {
    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG_MODE = false;

    public static final String PACKAGE_NAME = "com.to.adsdk";
}
