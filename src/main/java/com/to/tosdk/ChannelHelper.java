/*
 * Reads the channel string through ChannelReaderUtil and splits it into a main channel and a sub
 * channel held in static fields. It also tests whether a channel name contains one of four fixed
 * keywords, ignoring case. The getters load lazily and retry whenever their value is still empty,
 * so a channel with no main part is read again on each getMainChannel call.
 */
package com.to.tosdk;

import android.content.Context;
import android.text.TextUtils;

import com.leon.channel.helper.ChannelReaderUtil;

public class ChannelHelper {

    private static final String CHANNEL_PDD = "pdd";
    private static final String CHANNEL_GDT = "gdt";
    private static final String CHANNEL_JRTT = "jrtt";
    private static final String CHANNEL_KSHOU = "kshou";
    private static String subChannel;
    /**
     * Public and mutable; here only loadChannel sets it, and it stays null when the channel string
     * has no '|'.
     */
    public static String mainChannel;

    public static void setSubChannel(String subChannel) {
        ChannelHelper.subChannel = subChannel;
    }

    /**
     * Matches a substring after lowercasing, so "PDD_01" counts as pdd; null gives false.
     */
    public static boolean isPdd(String channel) {
        return channel != null && channel.toLowerCase().contains(CHANNEL_PDD);
    }

    public static boolean isJrtt(String channel) {
        return channel != null && channel.toLowerCase().contains(CHANNEL_JRTT);
    }

    public static boolean isKshou(String channel) {
        return channel != null && channel.toLowerCase().contains(CHANNEL_KSHOU);
    }

    public static boolean isGdt(String channel) {
        return channel != null && channel.toLowerCase().contains(CHANNEL_GDT);
    }

    public static String getSubChannel(Context context) {
        if (TextUtils.isEmpty(subChannel)) {
            loadChannel(context);
        }
        // Returns "to_unknown" when loading found nothing, but leaves subChannel empty so a later
        // call tries again.
        return TextUtils.isEmpty(subChannel) ? "to_unknown" : subChannel;
    }

    public static String getMainChannel(Context context) {

        if (TextUtils.isEmpty(mainChannel)) {
            loadChannel(context);
        }
        return mainChannel;
    }

    // channel is stored as "main|sub" or just "sub"
    private static void loadChannel(Context context) {
        String channel = ChannelReaderUtil.getChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            // The pipe must be escaped because split takes a regex. "a|b" gives main a and sub b;
            // parts after the second are ignored. "a|" gives only ["a"], because trailing empty
            // parts are dropped, so it sets sub only.
            String[] tmp = channel.split("\\|");
            if (tmp.length >= 2) {
                mainChannel = tmp[0];
                subChannel = tmp[1];
            } else if (tmp.length == 1) {
                subChannel = tmp[0];
            }
        }
    }
}
