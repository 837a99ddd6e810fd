/*
 * Reads the app's install channel through ChannelReaderUtil and tests it by substring. getChannel
 * falls back to "topone" when no channel is found, and each isX check calls getChannel again
 * rather than keeping a copy.
 */
package com.lib.common.utils;

import android.text.TextUtils;

import com.leon.channel.helper.ChannelReaderUtil;
import com.lib.common.base.BaseApplication;

/**
 * 获取渠道信息的工具, 渠道利用contains进行匹配
 */

public class ChannelUtils {

    private static final String CHANNEL_YYB = "yyb";
    private static final String CHANNEL_QUTT = "qutt";
    private static final String CHANNEL_GDT = "gdt";
    private static final String CHANNEL_KSHOU = "kshou";
    private static final String CHANNEL_DEFAULT = "topone";

    public static boolean isYyb() {
        return channelContains(CHANNEL_YYB);
    }

    public static boolean isQutt() {
        return channelContains(CHANNEL_QUTT);
    }

    public static boolean isGdt() {
        return channelContains(CHANNEL_GDT);
    }

    public static boolean isKshou() {
        return channelContains(CHANNEL_KSHOU);
    }

    /**
     * 获取渠道信息
     */
    public static String getChannel() {
        String channel = ChannelReaderUtil.getChannel(BaseApplication.getInstance());
        // Null and empty both count as empty here, so callers never get null.
        channel = TextUtils.isEmpty(channel) ? CHANNEL_DEFAULT : channel;
        return channel;
    }

    /**
     * 当前渠道是否包含指定渠道
     */
    private static boolean channelContains(String channel) {
        // Substring match: a channel such as "yyb_2" makes isYyb true; an empty search term always
        // returns false.
        String ch = getChannel();
        if (!TextUtils.isEmpty(channel))
            return ch.contains(channel);
        return false;
    }

}
