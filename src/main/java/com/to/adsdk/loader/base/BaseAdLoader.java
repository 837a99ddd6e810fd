/*
 * A base loader for a single ad slot, which shares three static structures across every instance:
 * the keys with a network request in flight, the cache of loaded ads, and a stack of loaders
 * waiting on an in-flight key. load() first serves a valid cached ad for the current chain item.
 * If there is none, it switches to any later chain item that has a cached ad. If the same key is
 * already loading, it waits, or it stops when preloading. Otherwise it calls the subclass's doLoad
 * through a wrapping listener. That listener tracks the in-flight key, sends reports, either
 * delivers or caches the ad, falls back along the chain on error and wakes one waiter. Subclasses
 * provide doLoad, loadFallback and configureReport.
 */
package com.to.adsdk.loader.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdDotHelper;
import com.to.adsdk.float_.cache.AdInfoCache;
import com.to.base.common.LogUtils;
import com.to.base.network2.AdsConfig;
import com.to.tosdk.SdkConfig2;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * @description 广告源加载器
 */
public abstract class BaseAdLoader<T extends AdInfoCache> {
    private static final String TAG = "ToBaseAdLoader";
    /**
     * A key is added when the subclass calls onAdRequest and removed on the matching onAdError or
     * onAdLoaded; while it is present, other loaders with the same key do not request from the
     * network.
     */
    private static final Set<String> loadingKeys = new HashSet<>();
    /**
     * Maps a cache key to a loaded ad. Entries are removed when they are served or when they are
     * found to be cleared or no longer valid.
     */
    private static final Map<String, CachedAd> cache = new HashMap<>();
    /**
     * A LIFO stack, so the most recently queued waiter resumes first. Because it holds soft
     * references, a waiter that has been garbage-collected is simply never resumed.
     */
    private static final Stack<SoftReference<BaseAdLoader>> pool = new Stack<>();
    private String cacheKey;
    protected Context context;
    protected AdConfigChain adConfig;
    protected LoaderListener listener;
    private long requestStartTime;

    /**
     * A null appConfigChain throws NullPointerException at the cache-key line, since
     * getPlatformType is called on it directly.
     */
    public BaseAdLoader(Context context, AdConfigChain appConfigChain, LoaderListener listener) {
        this.context = context;
        this.adConfig = appConfigChain;
        this.listener = listener;
        // adConfig must already be assigned, because buildCacheKey reads getAppId(). Example: name
        // "a", platform "p", ads id "r" gives "a#p#r".
        cacheKey = buildCacheKey(this.adConfig.getPlatformType(), this.adConfig.getActiveAdsId());
    }


    /**
     * 加载指定广告位的广告
     *
     */
    public void load() {
        // Returns on any valid cache hit, even when preloading, where nothing is delivered and the
        // entry stays cached.
        if (loadFromCache()) return;
        LinkedList<AdsConfig> pendingItems = adConfig.pendingItems;
        // Makes the first later chain item that has a valid cached ad the current item, and
        // re-enters the chain through loadFallback instead of starting a network request.
        if (pendingItems != null && !pendingItems.isEmpty()) {
            for (AdsConfig item : pendingItems) {
                CachedAd<T> resp = findCachedLoader(item);
                if (resp != null) {
                    LogUtils.info("ToSdk", TAG, "广告配置列表里是存在相同广告位缓存,以该广告位进行加载");
                    adConfig.setCurrentItem(item);
                    loadFallback(context, adConfig, listener);
                    return;
                }
            }
        }
        if (loadingKeys.contains(cacheKey)) {
            LogUtils.info("ToSdk", TAG, "load", "是否预加载: " + isPreload(), "当前相同id正在加载中...", getRequestId());
            // A preload for a key that is already loading is dropped. Any other load is parked
            // until that in-flight request finishes.
            if (!isPreload()) addPendingLoader(this);
            return;
        } else {
            LogUtils.info("ToSdk", TAG, "load", "没匹配到缓存，从广告平台加载", getRequestId());
            doLoad(new LoaderListener<T>() {
                @Override
                public void onAdRequest(AdTraceInfo request) {
                    LogUtils.info("ToSdk", TAG, "onAdRequest", getRequestId());
                    // Starts the timer that reportLoaded reads.
                    requestStartTime = System.currentTimeMillis();
                    reportEvent("9000000038");
                    loadingKeys.add(cacheKey);
                    if (listener != null) {
                        listener.onAdRequest(request);
                    }
                }

                @Override
                public void onAdError(AdError2 error, AdTraceInfo request) {
                    LogUtils.info("ToSdk", TAG, "onAdError", error, getRequestId());
                    reportError(error);
                    loadingKeys.remove(cacheKey);
                    // Resumes one waiter, which then starts its own request for this key.
                    loadNextPending();
                    // While the chain has more entries, the caller's listener is passed on to the
                    // next entry and gets no error from this one.
                    if (adConfig.hasNext()) {
                        loadFallback(context, adConfig, listener);
                        return;
                    }
                    if (listener != null) {
                        listener.onAdError(error, request);
                    }
                }

                @Override
                public void onAdLoaded(T ad, AdTraceInfo request, boolean loadFromCache) {
                    LogUtils.info("ToSdk", TAG, "onAdLoaded", getRequestId());
                    reportLoaded(request);
                    loadingKeys.remove(cacheKey);
                    // A normal load with a listener hands the ad over directly. A preload, or a
                    // load without a listener, stores it under this loader's key and replaces any
                    // earlier entry.
                    if (!isPreload() && listener != null) {
                        LogUtils.info("ToSdk", TAG, "onAdLoaded", "广告直接回调", getRequestId());
                        listener.onAdLoaded(ad, request, loadFromCache);
                    } else {
                        LogUtils.info("ToSdk", TAG, "onAdLoaded", "广告缓存起来", getRequestId());
                        CachedAd<T> key = new CachedAd<>(ad, request);
                        cache.put(cacheKey, key);
                    }
                    // Wakes one waiter only after the cache write. A waiter parked behind a
                    // preload therefore finds the ad in loadFromCache, while a waiter parked
                    // behind a direct delivery starts its own request.
                    loadNextPending();
                }
            });
        }
    }

    /**
     * Resumes at most one parked loader; the others stay parked until a later load for some key
     * finishes.
     */
    private void loadNextPending() {
        BaseAdLoader loader = pollPendingLoader();
        if (loader != null) {
            LogUtils.info("ToSdk", TAG, "checkToLoadNext", getRequestId());
            loader.load();
        }
    }

    /**
     * 按配置链继续加载
     */
    protected abstract void loadFallback(Context context, AdConfigChain appConfigChain, LoaderListener listener);

    /**
     * A hook that runs on a cached ad just before it is delivered; by default it does nothing.
     */
    protected void onCached(T ad) {

    }

    /**
     * 从缓存中加载广告
     */
    private boolean loadFromCache() {
        CachedAd<T> response = findCachedLoader(adConfig.currentItem);
        if (response != null) {
            AdInfoCache wrapper = response.getAd();
            if (!(isPreload()) && listener != null) {
                LogUtils.info("ToSdk", TAG, "checkLoadFromCache", "缓存回调", getRequestId());
                // Rebinds the cached ad to this request's config before it is handed out.
                wrapper.replaceAdInfo(adConfig);
                onCached((T) wrapper);
                listener.onAdLoaded(wrapper, response.request, true);
                // Removing the entry after delivery means each cached ad is served only once.
                removeCache(cacheKey);
            }
            return true;
        }
        return false;
    }

    private void removeCache(String cacheKey) {
        if (cache.containsKey(cacheKey)) {
            cache.remove(cacheKey);
        }
    }

    /**
     * 返回缓存实例
     */
    private T getValidCache(String cacheKey) {
        CachedAd resp = cache.get(cacheKey);
        if (resp != null) {
            T wrapper = (T) resp.getAd();
            if (wrapper != null && wrapper.isValid()) {
                return wrapper;
            }
            cache.remove(cacheKey);
        }
        return null;
    }

    /**
     * 相同广告位正在加载时，暂存该加载器
     *
     * @param adLoader
     */
    private void addPendingLoader(BaseAdLoader adLoader) {
        LogUtils.info("ToSdk", TAG, "addAdLoader", adLoader == null, getRequestId());
        if (adLoader == null) return;
        pool.add(new SoftReference<>(adLoader));
    }

    /**
     * Pops the newest waiter; it returns null when the stack is empty or when that waiter has been
     * collected, and in the second case the popped entry is discarded.
     */
    private BaseAdLoader pollPendingLoader() {
        if (!pool.isEmpty()) {
            SoftReference<BaseAdLoader> reference = pool.pop();
            if (reference != null) {
                BaseAdLoader appLoader = reference.get();
                LogUtils.info("ToSdk", TAG, "popAdLoadListener", "reference.get() == null", appLoader == null, getRequestId());
                return appLoader;
            }
        }
        return null;
    }

    /**
     * Like the four getters below, this returns null without a config and otherwise reads one
     * chain field; createReportBuilder copies them into report slots.
     */
    public String getAppId() {
        if (adConfig == null) {
            return null;
        } else {
            return adConfig.getName();
        }
    }

    public String getAdType() {
        if (adConfig == null) {
            return null;
        } else {
            return adConfig.getAppVersion();
        }
    }

    public String getSlotId() {
        if (adConfig == null) {
            return null;
        } else {
            return adConfig.getConfigKey();
        }
    }

    public String getPlacementId() {
        if (adConfig == null) {
            return null;
        } else {
            return adConfig.getSceneId();
        }
    }

    public String getRequestId() {
        if (adConfig == null) {
            return null;
        } else {
            return adConfig.getActiveAdsId();
        }
    }

    protected void reportEvent(String code) {
        sendReport(createReport(code));
    }

    private void sendReport(SdkConfig2.SdkConfigBuilder builder) {
        AdDotHelper.reportAdDot(builder.build());
    }

    /**
     * Type-3 errors, which the KS loaders create, store only their message, in osVersion. Other
     * types put the message in oaid and the platform message in osVersion.
     */
    public void reportError(AdError2 error) {
        SdkConfig2.SdkConfigBuilder builder = createReport("9000000040");
        if (error != null) {
            if (error.getErrorType() == 3) {
                builder.setOsVersion(error.getErrorMsg());
            } else {
                builder.setOaid(error.getErrorMsg());
                builder.setOsVersion(error.getPlatformMsg());
            }
        }
        sendReport(builder);
    }

    /**
     * The load time is measured from onAdRequest; for example, a start at 1000 ms and a load at
     * 1350 ms gives 350. It is 0 if onAdRequest never ran, and the timer is reset so that a repeat
     * report also gives 0.
     */
    private void reportLoaded(AdTraceInfo adTraceInfo) {
        SdkConfig2.SdkConfigBuilder builder = createReport("9000000039");
        long loadTimeCost = 0;
        if (requestStartTime != 0) {
            loadTimeCost = System.currentTimeMillis() - requestStartTime;
            requestStartTime = 0;
        }
        builder.setTimeout(loadTimeCost);
        configureLoadedReport(builder, adTraceInfo);
        sendReport(builder);
    }

    protected void configureLoadedReport(SdkConfig2.SdkConfigBuilder builder, AdTraceInfo adTraceInfo) {
        // 默认无需修改
    }

    /**
     * The subclass's configureReport runs after the base fields are set, so it can add fields or
     * overwrite them.
     */
    private SdkConfig2.SdkConfigBuilder createReport(String code) {
        SdkConfig2.SdkConfigBuilder builder = createReportBuilder(code);
        configureReport(builder);
        return builder;
    }

    private SdkConfig2.SdkConfigBuilder createReportBuilder(String code) {
        SdkConfig2.SdkConfigBuilder builder = new SdkConfig2.SdkConfigBuilder()
                .setAppKey(code)
                .setChannel(getAppId())
                .setAppId(getSlotId())
                .setImei(getAdType())
                .setModel(getPlacementId());
        if (adConfig != null) {
            // The request id goes into packageName for supported platforms and into manufacturer
            // for all others.
            if (adConfig.isPlatformSupported()) builder.setPackageName(getRequestId());
            else builder.setManufacturer(getRequestId());
        }
        return builder;
    }

    protected abstract void configureReport(SdkConfig2.SdkConfigBuilder builder);

    protected abstract void doLoad(@NonNull LoaderListener listener);

    /**
     * 查找该广告位在缓存中的有效广告
     *
     * @return
     */
    private CachedAd<T> findCachedLoader(AdsConfig item) {
        if (item == null) return null;
        String appId = item.getAdsPlatform();
        String codeId = item.getActiveAdsId();
        String cacheKey = buildCacheKey(appId, codeId);
        CachedAd<T> wrapper = cache.get(cacheKey);
        LogUtils.info("ToSdk", TAG, "getValidCache", "缓存里是否有值", wrapper != null, codeId);
        if (wrapper != null) {
            T ad = getValidCache(cacheKey);
            LogUtils.info("ToSdk", TAG, "getValidCache", "缓存是否存在有效广告", ad != null, codeId);
            if (ad != null) return wrapper;
        }
        return null;
    }

    private String buildCacheKey(String appId, String codeId) {
        return getAppId() + "#" + appId + "#" + codeId;
    }

    /**
     * 是否预加载广告
     */
    public boolean isPreload() {
        if (adConfig != null) {
            return adConfig.isEnabled();
        }
        return false;
    }


}
