package com.lib.common.utils;

/**
 * 产品版本开关。This build is the pro edition: it shows the permission guide and its top
 * wallpaper, and offers the home-screen widget with its pin request and guide.
 */
public class ProUtils {

    private static final boolean PRO = true;

    public static boolean isPro() {
        return PRO;
    }

    public static boolean isPinWidgetDisabled() {
        return !PRO;
    }

    public static boolean needWidgetGuide() {
        return PRO;
    }

    public static boolean needWidgetGuideOnQ() {
        return PRO;
    }
}
