/*
 * Models a fallback sequence of ad configs. Builder loads the list for a key, copies it, makes the
 * first entry current and leaves the rest pending. Callers read the current entry through the
 * getters and call hasNext to step to the next entry when one cannot be used, as AdManager does
 * when choosing a loader. The layout settings and the trace key in configKey do not change as the
 * chain steps, so every attempt shares one key.
 */
package com.to.adsdk;

import android.text.TextUtils;

import app.ad.interfaces.AdConfigHelper;
import app.ad.interfaces.InitInfo;
import com.to.adsdk.nativerender.style.BaseNativeRender;
import com.to.base.network2.AdsConfig;

import java.util.LinkedList;

/**
 * Holds an ordered list of ad configs plus the current one. The app id, app name, extra, platform
 * and ads id getters read the current config and return "" when there is none.
 */
public class AdConfigChain {


    /**
     * Trace key set to a freshly generated id in the constructor; Builder never overwrites it, so
     * only setConfigKey or copyFrom change it.
     */
    private String configKey;
    private String name;
    private int width;
    private int height;
    private int renderStyle;
    private boolean enabled;
    /**
     * Configs not yet tried, consumed from the head by pollNext; stays null when the loaded list
     * was null or empty.
     */
    public LinkedList<AdsConfig> pendingItems;
    /**
     * Entry that the platform, id, name and extra getters read; null before the first successful
     * poll.
     */
    public AdsConfig currentItem;
    private String sceneId;
    private String appVersion;
    private BaseNativeRender platformConfig;
    private int timeout;

    public AdConfigChain() {

        this.configKey = AdDotHelper.generateTraceId();
    }


    private void advance() {
        pollNext();
    }

    // Moves to the next pending config; returns false when none is left.
    private boolean pollNext() {
        if (pendingItems == null || pendingItems.isEmpty()) {
            return false;
        } else {
            // poll removes the head, so an entry cannot be revisited; a null element stored in the
            // list is dropped and reported as false, leaving currentItem unchanged.
            AdsConfig item = pendingItems.poll();
            if (item != null) {
                currentItem = item;
                return true;
            } else {
                return false;
            }
        }
    }

    public int getRenderStyle() {
        return renderStyle;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getCurrentAppId() {
        return currentItem == null ? "" : currentItem.getB1();
    }

    public int getWidth() {
        return width;
    }

    public String getName() {
        return name;
    }

    public String getCurrentExtra() {
        return currentItem == null ? "" : currentItem.getExtra();
    }

    public String getCurrentAppName() {
        return currentItem == null ? "" : currentItem.getB2();
    }

    /**
     * Not a pure query: a true result means the next entry was already removed and made current.
     * For example, with current A and pending [B, C], one call makes B current and leaves [C].
     */
    public boolean hasNext() {
        return pollNext();
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Reads the current platform code through getPlatformType; with no current entry that is ""
     * and the method returns false.
     */
    public boolean isPlatformSupported() {
        return "1".equals(getPlatformType())
                 || "4".equals(getPlatformType());
    }

    public String getSceneId() {
        return sceneId;
    }

    public BaseNativeRender getPlatformConfig() {
        return platformConfig;
    }

    public int getHeight() {
        return height;
    }

    public String getConfigKey() {
        return configKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPlatformType() {
        return currentItem != null ? currentItem.getAdsPlatform() : "";
    }

    /**
     * The pending list is shared, not copied, so advancing either chain consumes items for both.
     * Name, width, height, render style, timeout and the other settings are not copied.
     */
    public void copyFrom(AdConfigChain other) {
        if (other != null) {
            this.configKey = other.getConfigKey();
            this.pendingItems = other.pendingItems;
            this.currentItem = other.currentItem;
        }
    }


    public static class Builder {
        private final String name;
        private int renderStyle;
        private String configKey;
        private String sceneId;
        private int height;
        private int width;
        private boolean enabled;
        private BaseNativeRender platformConfig;
        private int timeout;

        public Builder(String name) {
            this.name = name;
        }

        public Builder withWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder withSceneId(String sceneId) {
            this.sceneId = sceneId;
            return this;
        }

        public Builder withHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder withRenderStyle(int renderStyle) {
            this.renderStyle = renderStyle;
            return this;
        }

        public Builder withConfigKey(String configKey) {
            this.configKey = configKey;
            return this;
        }

        public Builder withPlatformConfig(BaseNativeRender platformConfig) {
            this.platformConfig = platformConfig;
            return this;
        }

        public Builder withTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public AdConfigChain build() {
            AdConfigChain config = new AdConfigChain();
            config.name = this.name;
            config.width = this.width;
            config.height = this.height;
            config.enabled = this.enabled;
            config.sceneId = this.sceneId;
            // appVersion receives the builder's key, the same key used to look up the list below;
            // the chain's own configKey keeps its generated trace id.
            config.appVersion = this.configKey;
            LinkedList<AdsConfig> item = AdConfigHelper.getInstance().loadAdConfigList(this.configKey);
            if (item != null && !item.isEmpty()) {
                // Copying keeps later polls from removing entries from the list the helper
                // returned.
                config.pendingItems = new LinkedList<>(item);
            }

            // Runs before the remaining fields are set, but those do not affect polling;
            // afterwards a loaded list [A, B] leaves A current and [B] pending.
            config.advance();
            config.renderStyle = this.renderStyle;
            config.platformConfig = this.platformConfig;
            config.timeout = this.timeout;
            return config;
        }

    }


    /**
     * Chooses between two ids of the current entry: if one is empty the other is returned, so new
     * "n" with old "" gives "n", and both empty gives the empty old id; only when both are set
     * does InitInfo.isFirstInitRecent pick new over old.
     */
    public String getActiveAdsId() {
        if (currentItem != null) {
            if (TextUtils.isEmpty(currentItem.getNewUserAdsId()))
                return currentItem.getOldUserAdsId();
            if (TextUtils.isEmpty(currentItem.getOldUserAdsId()))
                return currentItem.getNewUserAdsId();
            return InitInfo.isFirstInitRecent()
                    ? currentItem.getNewUserAdsId()
                    : currentItem.getOldUserAdsId();
        } else {
            return "";
        }
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public void setCurrentItem(AdsConfig adsConfig) {
        this.currentItem = adsConfig;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

}
