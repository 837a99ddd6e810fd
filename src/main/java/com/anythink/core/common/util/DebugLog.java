/*
 * Wraps android.util.Log so that each level (verbose, debug, info, warn, error) is gated by its
 * own static flag. A call writes to logcat only when its level's flag is true and otherwise does
 * nothing. All methods are static on a class that cannot be instantiated, so the flags act as
 * process-wide switches shared by every caller.
 */
package com.anythink.core.common.util;

import android.util.Log;

public final class DebugLog {
    public static boolean outputEnabled;
    public static boolean logEnabled;

    // Used to enable/disable log per each level
    private static boolean verboseEnabled;
    private static boolean debugEnabled;
    private static boolean infoEnabled;
    private static boolean warnEnabled;
    private static boolean errorEnabled;

    private static boolean strictMode;

    private DebugLog(){
        // Don't allow for initialization
    }

    private static void logVerbose(String tag, String msg){
        if(verboseEnabled){
            Log.v(tag, msg);
        }
    }

    /**
     * The Throwable variants hand the exception to Log, which appends its stack trace after the
     * message at the same level.
     */
    private static void logDebugThrowable(String tag, String msg, Throwable th){
        if(debugEnabled){
            Log.d(tag, msg, th);
        }
    }

    private static void logInfoThrowable(String tag, String msg, Throwable th){
        if(infoEnabled){
            Log.i(tag, msg, th);
        }
    }

    private static void logVerboseThrowable(String tag, String msg, Throwable th){
        if(verboseEnabled){
            Log.v(tag, msg, th);
        }
    }

    private static void logErrorThrowable(String tag, String msg, Throwable th){
        if(errorEnabled){
            Log.e(tag, msg, th);
        }
        if(!strictMode){
        }
    }

    private static void logWarnDetailed(String tag, String msg, Throwable th){
        if(warnEnabled){
            Log.w(tag, msg, th);
        }
    }

    /**
     * Logs only the throwable, with no message text, at warn level.
     */
    private static void logWarnThrowable(String tag, Throwable th){
        if(warnEnabled){
            Log.w(tag, th);
        }
    }

    /**
     * Each public method checks its flag before calling Log, so a disabled level does no logging
     * work. Any string concatenation in the caller's msg argument still runs, because arguments
     * are evaluated before the call.
     */
    public static void logError(String tag, String msg){
        if(errorEnabled){
            Log.e(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg){
        if(infoEnabled){
            Log.i(tag, msg);
        }
    }

    public static void logWarn(String tag, String msg){
        if(warnEnabled){
            Log.w(tag, msg);
        }
    }

    public static void logDebug(String tag, String msg){
        if(debugEnabled){
            Log.d(tag, msg);
        }
    }

}
