package com.leon.channel.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the channel reader library (not served by a registry). The real one reads the channel
 * that a packaging step writes into the APK; this build has no such step, so the channel is read from
 * the manifest's {@code <meta-data android:name="channel">}. Returns null when there is none.
 */
public class ChannelReaderUtil {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta == null ? null : meta.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
