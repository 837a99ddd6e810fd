/*
 * Uninstantiable holder whose private constructor blocks creating instances, and it declares no
 * members.
 */
package app.splash2;

public final class SdkUtils {
    private SdkUtils() {}
}
