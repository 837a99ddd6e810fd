/*
 * Sends debug, info and error lines to android.util.Log. The varargs forms build the message with
 * join; debug and info pass msg through String.valueOf, so a null msg logs as "null".
 */
package com.lib.common.utils;

import android.util.Log;

/**
 * 日志：android.util.Log 的薄封装。The varargs forms join their parts with a space.
 */
public class Logger {

    public static void log(String tag, Object... args) {
        Log.d(tag, join(args));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, Object... args) {
        Log.e(tag, join(args));
    }

    private static String join(Object... args) {
        // A null array logs "null". A null element is appended as "null", so ("a", null, 1) gives
        // "a null 1".
        if (args == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(args[i]);
        }
        return sb.toString();
    }
}
