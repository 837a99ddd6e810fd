/*
 * Compile-time build values for this library: version, build type, package name, and a debug
 * switch that is off.
 */
package com.lib.common;

public final class Constants {
    public static final String versionName = "1.0.0";
    public static final String emptyValue = "";
    public static final String buildType = "release";
    public static final String packageName = "com.lib.common";
    public static final int one = 1;
    @Deprecated
    public static final String legacyPackageName = "com.lib.common";
    public static final boolean debugEnabled = false;
}
