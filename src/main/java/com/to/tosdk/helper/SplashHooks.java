/*
 * Splash hook points that do nothing.
 */
package com.to.tosdk.helper;

public class SplashHooks {

    public static void preload() {
    }

    public static void onSplashShown() {
    }

    public static void onSplashDismiss() {
    }
}
