/*
 * Keeps four attribution values (channel, ad channel, ad media, union site) in static fields,
 * saves them to the sdk preferences file, and sends them to registered callbacks. saveChannelInfo
 * sets all four, writes them and notifies every registered callback. loadFromSp restores the
 * stored values that are not empty. Separately, getChannel works out the install channel from
 * ChannelHelper's sub channel, and asks HumeSDK instead when the sub channel contains jrtt.
 */
package com.to.tosdk;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.to.base.common.PrefsHelper;
import com.to.base.common.StringUtils;

import java.util.HashSet;
import java.util.Set;

public class ChannelManager {

    private static String channel;

    private static String adChannel;

    private static String adMedia;

    private static String unionSite;

    private static boolean loaded = false;

    /**
     * Being a HashSet, registering the same callback object twice keeps one entry; nothing in this
     * class removes entries.
     */
    private static Set<ChannelInfoCallback> callbacks = new HashSet<>();

    private static void setChannel(String channel) {
        loaded = true;
        ChannelManager.channel = channel;
    }

    private static void setAdMedia(String adMedia) {

        ChannelManager.adMedia = adMedia;
    }

    private static void setUnionSite(String unionSite) {

        ChannelManager.unionSite = unionSite;
    }

    public static void loadFromSp() {

        // Each key is read on its own; a missing or empty stored value leaves its field as it was
        // rather than clearing it.
        String channel = PrefsHelper.get("sp_name_sdk").getString("sp_key_to_channel");
        String adChannel = PrefsHelper.get("sp_name_sdk").getString("sp_key_to_ad_channel");
        String adMedia = PrefsHelper.get("sp_name_sdk").getString("sp_key_to_ad_medial");
        String unionSite = PrefsHelper.get("sp_name_sdk").getString("sp_key_to_union_site");
        if (!TextUtils.isEmpty(channel)) {
            ChannelManager.setChannel(channel);
        }
        if (StringUtils.isNotEmpty(adChannel)) {
            ChannelManager.setAdChannel(adChannel);
        }
        if (StringUtils.isNotEmpty(adMedia)) {
            ChannelManager.setAdMedia(adMedia);
        }
        if (StringUtils.isNotEmpty(unionSite)) {
            ChannelManager.setUnionSite(unionSite);
        }
    }


    public static String getChannelId(Context context) {

        String channel = getChannel(context);
        if (!TextUtils.isEmpty(channel)) {

            // The id is the text before the first underscore: "abc_12" gives "abc", "_x" gives "",
            // and a channel with no underscore comes back whole. A channel made only of
            // underscores splits into no parts and gives null.
            String[] split = channel.split("_");

            if (split.length >= 1) {
                return split[0];
            }
        }
        return null;
    }

    public static String getChannel(Context context) {

        // Never null or empty, because ChannelHelper substitutes "to_unknown".
        String subChannel = ChannelHelper.getSubChannel(context);

        String channel = null;
        if (ChannelHelper.isJrtt(subChannel)) {
            // HumeSDK is asked only for a jrtt sub channel; if its answer is empty, the sub
            // channel is returned instead.
            channel = HumeSDK.getChannel(context);
        }
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        return subChannel;
    }

    public static void registerCallback(ChannelInfoCallback callback) {
        callbacks.add(callback);
        // Replay: a late registrant receives the current values at once if any of the four is not
        // empty, and again on each later save.
        if (StringUtils.isNotEmpty(ChannelManager.channel)
                || StringUtils.isNotEmpty(adMedia)
                || StringUtils.isNotEmpty(adChannel)
                || StringUtils.isNotEmpty(unionSite)) {
            callback.onGetAdChannelInfo(ChannelManager.channel, adChannel, adMedia, unionSite);
        }
    }

    public static void saveChannelInfo(String channel,
                                       String adChannel,
                                       String adMedia,
                                       String unionSite) {

        // Values overwrite the fields and preferences even when they are null or empty, unlike
        // loadFromSp.
        setChannel(channel);
        setAdChannel(adChannel);
        setAdMedia(adMedia);
        setUnionSite(unionSite);

        PrefsHelper.get("sp_name_sdk").putString("sp_key_to_channel", channel);
        PrefsHelper.get("sp_name_sdk").putString("sp_key_to_ad_channel", adChannel);
        PrefsHelper.get("sp_name_sdk").putString("sp_key_to_ad_medial", adMedia);
        PrefsHelper.get("sp_name_sdk").putString("sp_key_to_union_site", unionSite);
        // Callbacks run synchronously on the caller's thread, in HashSet iteration order, which is
        // not defined.
        if (callbacks.size() > 0) {
            for (ChannelInfoCallback callback : callbacks) {
                callback.onGetAdChannelInfo(channel, adChannel, adMedia, unionSite);
            }
        }


    }


    private static void setAdChannel(String adChannel) {
        ChannelManager.adChannel = adChannel;
    }

    public interface ChannelInfoCallback {

        void onGetAdChannelInfo(String channel,
                                String adChannel,
                                String adMedia,
                                String unionSite);
    }


    public interface ChannelReceiver {
        void onChannelReceived(String channel);
    }

    /**
     * Calls the receiver synchronously before returning; a null receiver skips the channel lookup
     * entirely.
     */
    public static void getChannelAsync(Context context, ChannelReceiver receiver) {
        if (receiver != null) {
            receiver.onChannelReceived(getChannel(context));
        }
    }

    /**
     * Returns the part before '|' from ChannelHelper, which can be null when the channel string
     * has no such part.
     */
    public static String getRawChannel(Context context){
        return ChannelHelper.getMainChannel(context);
    }
}
