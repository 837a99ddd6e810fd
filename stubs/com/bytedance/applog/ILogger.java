package com.bytedance.applog;

/**
 * Stand-in for the bytedance applog SDK's logger hook (the SDK is not served by a registry). The
 * stand-in {@link AppLog} passes its own log lines to the logger set on {@link InitConfig}.
 */
public interface ILogger {

    void log(String msg, Throwable throwable);
}
