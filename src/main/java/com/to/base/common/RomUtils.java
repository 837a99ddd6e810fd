package com.to.base.common;

import android.os.Build;

import com.lib.common.crypto.CryptoUtil;

/**
 * Which vendor's system this is. The vendor names are hidden strings of the app and stay hidden.
 */
public class RomUtils {

    public static boolean isRomA() {
        return isVendor(CryptoUtil.decrypt(""));
    }

    public static boolean isRomB() {
        return isVendor(CryptoUtil.decrypt(""));
    }

    public static boolean isRomC() {
        return isVendor(CryptoUtil.decrypt(""));
    }

    private static boolean isVendor(String name) {
        return name != null && !name.isEmpty() && Build.MANUFACTURER.equalsIgnoreCase(name);
    }
}
