/*
 * Holds one loaded ad's config chain together with the time it was loaded, so a cached ad counts
 * as valid for one hour after construction. The accessors read fields of the chain and return null
 * when no chain is held. replaceAdInfo swaps in a new chain but does not reset the load time.
 */
package com.to.adsdk.float_.cache;

import com.to.adsdk.AdConfigChain;

/**
 * 缓存
 */
public abstract class AdInfoCache {

    protected AdConfigChain adInfo;
    private long loadTime;

    private static final int CACHE_TTL_MS = 60 * 60 * 1000;

    public AdInfoCache(AdConfigChain adInfo) {
        this.adInfo = adInfo;
        loadTime = System.currentTimeMillis();
    }

    public boolean isValid() {
        return System.currentTimeMillis() - loadTime < CACHE_TTL_MS;
    }

    public String getPosId() {
        return adInfo == null ? null : adInfo.getConfigKey();
    }

    public String getRequestId() {
        return adInfo == null ? null : adInfo.getSceneId();
    }

    public String getAdName() {
        return adInfo == null ? null : adInfo.getAppVersion();
    }

    public String getAdUnitId() {
        return adInfo == null ? null : adInfo.getActiveAdsId();
    }

    public void replaceAdInfo(AdConfigChain adInfo) {
        if (adInfo == null) {
            return;
        }

        AdConfigChain old = this.adInfo;
        if (old != null) {
            adInfo.copyFrom(old);
        }

        this.adInfo = adInfo;
    }

}
