/*
 * Utility class with no members.
 */
package com.to.tosdk.helper;

public class SplashUtils {
}
