/*
 * Writes tagged messages to logcat at five severity levels, gated by one global switch. Each
 * public level method checks the switch and the level, then hands off to printLog. printLog joins
 * the arguments and prefixes the caller's file, line and method, taken from the current stack. It
 * splits long text into chunks, and printToLogcat routes each chunk to the matching
 * android.util.Log call.
 */
package com.to.base.common;

import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * log工具类
 */
public class LogUtils {

    /**
     * Off by default, so nothing is printed until setEnabled(true) is called.
     */
    public static boolean enabled = false;
    private static final String SEPARATOR = " # ";
    private static final int MAX_LOG_LENGTH = 3200;
    private static final int LEVEL_ERROR = 1;
    private static final int LEVEL_WARN = 2;
    private static final int LEVEL_INFO = 3;
    private static final int LEVEL_DEBUG = 4;
    private static final int LEVEL_VERBOSE = 5;
    /**
     * Private and never reassigned in this class, so once logging is enabled every level passes
     * its check.
     */
    private static int logLevel = LEVEL_VERBOSE;


    @Retention(RetentionPolicy.SOURCE)
    public @interface LogLevel {
    }

    public static void error(String tag, Object... args) {
        if (enabled && logLevel >= LEVEL_ERROR) {
            printLog(LEVEL_ERROR, tag, args);
        }
    }

    public static void warn(String tag, Object... args) {
        if (enabled && logLevel >= LEVEL_WARN) {
            printLog(LEVEL_WARN, tag, args);
        }
    }

    public static void info(String tag, Object... args) {
        if (enabled && logLevel >= LEVEL_INFO) {
            printLog(LEVEL_INFO, tag, args);
        }
    }

    public static void setEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String tag, Object... args) {
        if (enabled && logLevel >= LEVEL_DEBUG) {
            printLog(LEVEL_DEBUG, tag, args);
        }
    }

    public static void verbose(String tag, Object... args) {
        if (enabled && logLevel >= LEVEL_VERBOSE) {
            printLog(LEVEL_VERBOSE, tag, args);
        }
    }

    private static void printLog(@LogLevel int logLevel, String tag, Object... args) {
        String log = joinArgs(args);
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        // Index 4 is read as the frame that called the public level method, since printLog is only
        // reached through one of those five methods. Calling printLog through any extra layer
        // would shift this and report the wrong location.
        String fileName = stacks[4].getFileName();
        String methodName = stacks[4].getMethodName();
        int lineNumber = stacks[4].getLineNumber();
        // A null tag falls back to the caller's file name, and the method name gets its first
        // letter upper-cased, so run becomes Run.
        tag = (tag == null) ? fileName : tag;
        methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);
        StringBuilder stringBuilder = new StringBuilder()
                .append("[ (")
                .append(fileName)
                .append(":")
                .append(lineNumber)
                .append(")#")
                .append(methodName)
                .append(" ] ")
                .append(log);
        log = stringBuilder.toString();
        int len = log.length();
        if (len > MAX_LOG_LENGTH) {
            // Example with 7000 characters: offset is 6999 / 3200 = 2, giving chunks [0,3200),
            // [3200,6400) and [6400,7000). Subtracting 1 keeps a length of exactly 6400 at two
            // chunks with no empty tail.
            int offset = (len - 1) / MAX_LOG_LENGTH;
            for (int i = 0; i <= offset; i++) {
                int valueId = (i + 1) * MAX_LOG_LENGTH;
                if (valueId >= len) {
                    printToLogcat(logLevel, tag, log.substring(i * MAX_LOG_LENGTH));
                } else {
                    printToLogcat(logLevel, tag, log.substring(i * MAX_LOG_LENGTH, valueId));
                }
            }
        } else {
            printToLogcat(logLevel, tag, log);
        }
    }

    /**
     * Arguments are joined with " # ", and each is turned to text by StringBuilder.append, so
     * ("a", 1, null) gives a # 1 # null; no arguments give an empty string.
     */
    private static String joinArgs(Object... args) {
        StringBuilder log = new StringBuilder();
        int length = args.length;
        if (length > 0) {
            log.append(args[0]);
            for (int i = 1; i < length; i++) {
                log.append(SEPARATOR).append(args[i]);
            }
        }
        return log.toString();
    }

    private static void printToLogcat(@LogLevel int logLevel, String tag, String log) {
        // A level value outside the five constants prints nothing.
        switch (logLevel) {
            case LEVEL_ERROR:
                Log.e(tag, log);
                break;
            case LEVEL_WARN:
                Log.w(tag, log);
                break;
            case LEVEL_INFO:
                Log.i(tag, log);
                break;
            case LEVEL_DEBUG:
                Log.d(tag, log);
                break;
            case LEVEL_VERBOSE:
                Log.v(tag, log);
                break;
        }
    }
}
