/*
 * Compile-time constants naming the library package, build variant and flavor.
 */
package com.to.tosdk;

public final class SdkBuildInfo {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.to.tosdk";
  public static final String BUILD_VARIANT = "releaseNoMinify";
  public static final String FLAVOR = "cleaner";
}
