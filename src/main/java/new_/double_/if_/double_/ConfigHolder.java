/*
 * Exposes the ad-slot settings parsed from the stored "sp_key_super_external_guide" string through
 * static getters. ConfigManager.applyConfig assigns adConfig on every load. Until then, or when
 * the parse gives null, each slot getter returns null, isAdEnabled, isCancelEnabled and
 * isNoTipsEnabled return true, getMaxCount returns 5, and isCloseButtonMode and isEnabled return
 * false. Several getter names do not match the fields they read: getInstallConfig reads feeds,
 * getUninstallConfig reads draw, getBatteryConfig reads custom and isCancelEnabled reads
 * interstitialEnabled.
 */
package new_.double_.if_.double_;

/**
 * 外部引导配置（sp_key_super_external_guide）的读取入口，未下发时取默认值
 */
public class ConfigHolder {
    /**
     * Set from outside this class by ConfigManager.applyConfig and replaced on each load, so it
     * becomes null whenever AdConfig.parse returns null.
     */
    protected static AdConfig adConfig;


    public static AdConfig.AdSlot2 getInstallConfig() {
        if (adConfig != null) {
            return adConfig.feeds;
        }
        return null;
    }

    public static AdConfig.AdSlot2 getNativeSlot() {
        if (adConfig != null) {
            return adConfig.nativeSlot;
        }
        return null;
    }

    public static AdConfig.AdSlot2 getUninstallConfig() {
        if (adConfig != null) {
            return adConfig.draw;
        }
        return null;
    }

    public static AdConfig.AdSlot2 getBatteryConfig() {
        if (adConfig != null) {
            return adConfig.custom;
        }
        return null;
    }

    public static boolean isAdEnabled() {
        if (adConfig != null) {
            return adConfig.bannerEnabled;
        }
        return true;
    }

    public static AdConfig.AdSlot2 getBannerSlot() {
        if (adConfig != null) {
            return adConfig.banner;
        }
        return null;
    }

    public static AdConfig.AdSlot2 getRewardSlot() {
        if (adConfig != null) {
            return adConfig.reward;
        }
        return null;
    }

    public static boolean isCancelEnabled() {
        if (adConfig != null) {
            return adConfig.interstitialEnabled;
        }
        return true;
    }

    public static AdConfig.AdSlot2 getInterstitialSlot() {
        if (adConfig != null) {
            return adConfig.interstitial;
        }
        return null;
    }

    public static AdConfig.AdSlot2 getVideoSlot() {
        if (adConfig != null) {
            return adConfig.fullScreen;
        }
        return null;
    }

    public static boolean isNoTipsEnabled() {
        if (adConfig != null) {
            return adConfig.nativeEnabled;
        }
        return true;
    }

    /**
     * Reads the priority field, and falls back to 5 when nothing has been loaded.
     */
    public static int getMaxCount() {
        if (adConfig != null) {
            return adConfig.priority;
        }
        return 5;
    }

    public static boolean isCloseButtonMode() {
        // Only an adType of exactly 1 selects this mode; any other value, or no config at all,
        // gives false.
        return adConfig != null && adConfig.adType == 1;
    }

    public static boolean isEnabled() {
        return adConfig != null && adConfig.enabled;
    }

    public static AdConfig.AdSlot2 getSplashSlot() {
        if (adConfig != null) {
            return adConfig.splash;
        }
        return null;
    }

}
