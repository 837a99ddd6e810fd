/*
 * Constants and helpers that store and read an int splash-source code under a single key in an
 * Intent or a Bundle. Reads return 0 (SOURCE_0) when the key is absent. isFromKeyType tests for
 * SOURCE_15, and isValidSource accepts only SOURCE_6 through SOURCE_14.
 */
package com.lanlevio.cleaner.function.splash;

import android.content.Intent;
import android.os.Bundle;

public class SplashSource {
    public static final String SPLASH_SOURCE_KEY = "key_splash_from";

    public static final int SOURCE_0 = 0;
    public static final int SOURCE_1 = 1;
    public static final int SOURCE_2 = 2;
    public static final int SOURCE_3 = 3;
    public static final int SOURCE_4 = 4;
    public static final int SOURCE_5 = 5;
    public static final int SOURCE_6 = 6;
    public static final int SOURCE_7 = 7;
    public static final int SOURCE_8 = 8;
    public static final int SOURCE_9 = 9;
    public static final int SOURCE_10 = 10;
    public static final int SOURCE_11 = 11;
    public static final int SOURCE_12 = 12;
    public static final int SOURCE_13 = 13;
    public static final int SOURCE_14 = 14;
    public static final int SOURCE_15 = 15;

    /**
     * Declared with no value list or retention, so it marks parameters and returns without
     * limiting which ints are passed.
     */
    public @interface SplashSourceType {}

    public static int getSplashSource(Intent intent) {
        // A missing extra yields 0, the same as SOURCE_0, so "not set" and an explicit 0 look
        // alike.
        return intent.getIntExtra(SPLASH_SOURCE_KEY, 0);
    }

    public static void putSplashSource(Intent intent, @SplashSourceType int source) {
        intent.putExtra(SPLASH_SOURCE_KEY, source);
    }

    public static void putSplashSource(Bundle bundle, @SplashSourceType int source) {
        bundle.putInt(SPLASH_SOURCE_KEY, source);
    }

    @SplashSourceType
    public static int getSplashSource(Bundle bundle) {
        return bundle.getInt(SPLASH_SOURCE_KEY, 0);
    }

    public static boolean isFromKeyType(Intent intent) {
        return getSplashSource(intent) == SOURCE_15;
    }

    /**
     * Accepts exactly 6 to 14 inclusive: 0 to 5 give false, and so does 15, even though
     * isFromKeyType matches 15.
     */
    public static boolean isValidSource(@SplashSourceType int source) {
        return source == SOURCE_6
                || source == SOURCE_7
                || source == SOURCE_8
                || source == SOURCE_9
                || source == SOURCE_10
                || source == SOURCE_11
                || source == SOURCE_12
                || source == SOURCE_13
                || source == SOURCE_14;
    }
}
