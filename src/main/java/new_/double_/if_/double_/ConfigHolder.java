package new_.double_.if_.double_;

public class ConfigHolder {
    protected static AdConfig adConfig;


    public static AdConfig.AdSlot2 getFeedsSlot() {
        if (adConfig != null) {
            return adConfig.feedsSlot;
        }
        return null;
    }

    public static AdConfig.AdSlot2 getNativeSlot() {
        if (adConfig != null) {
            return adConfig.nativeSlot;
        }
        return null;
    }

    public static AdConfig.AdSlot2 getDrawSlot() {
        if (adConfig != null) {
            return adConfig.drawSlot;
        }
        return null;
    }

    public static AdConfig.AdSlot2 getTopSlot() {
        if (adConfig != null) {
            return adConfig.topSlot;
        }
        return null;
    }

    public static boolean isBannerEnabled() {
        if (adConfig != null) {
            return adConfig.bannerEnabled;
        }
        return true;
    }

    public static AdConfig.AdSlot2 getBannerSlot() {
        if (adConfig != null) {
            return adConfig.bannerSlot;
        }
        return null;
    }

    public static AdConfig.AdSlot2 getRewardSlot() {
        if (adConfig != null) {
            return adConfig.rewardSlot;
        }
        return null;
    }

    public static boolean isRewardEnabled() {
        if (adConfig != null) {
            return adConfig.rewardEnabled;
        }
        return true;
    }

    public static AdConfig.AdSlot2 getInterstitialSlot() {
        if (adConfig != null) {
            return adConfig.interstitialSlot;
        }
        return null;
    }

    public static AdConfig.AdSlot2 getVideoSlot() {
        if (adConfig != null) {
            return adConfig.videoSlot;
        }
        return null;
    }

    public static boolean isMainEnabled() {
        if (adConfig != null) {
            return adConfig.mainEnabled;
        }
        return true;
    }

    public static int getMaxCount() {
        if (adConfig != null) {
            return adConfig.maxCount;
        }
        return 5;
    }

    public static int getVersion() {
        if (adConfig != null) {
            return adConfig.version;
        }
        return 0;
    }

    public static boolean isEnabled() {
        return adConfig != null && adConfig.enabled;
    }

    public static AdConfig.AdSlot2 getSplashSlot() {
        if (adConfig != null) {
            return adConfig.splashSlot;
        }
        return null;
    }

}
