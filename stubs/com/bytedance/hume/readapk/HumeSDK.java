package com.bytedance.hume.readapk;

import android.content.Context;

/**
 * Stand-in for the bytedance hume SDK, which reads a channel that a packaging step writes into the
 * APK (not served by a registry). This build has no such step, so no APK carries a hume channel:
 * {@link #getChannel} returns null, which callers treat as a missing channel and fall back to
 * their own.
 */
public class HumeSDK {

    public static String getChannel(Context context) {
        return null;
    }

    /** The version shown in the debug report. */
    public static String getVersion() {
        return "stand-in";
    }
}
