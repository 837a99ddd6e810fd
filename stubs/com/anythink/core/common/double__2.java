package com.anythink.core.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lanlevio.stub.ads.StubAdControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ads.mediation.callback.AdErrorFactory;
import ads.mediation.callback.AdError2;
import ads.mediation.callback.AdInfo;
import ads.mediation.callback.AdStatusInfo;

/**
 * Stands in for AnyThink's internal mediation engine: the ad manager of one placement (its cache
 * and its loads). A subclass makes the loader of each request ({@link #new__8}) and handles the two
 * results that need no loader: the cache already holds an ad ({@link #synchronized__29}) and the
 * request cannot start ({@link #synchronized__30}). A load answers on the main looper, as the
 * AnyThink ad stand-ins do: it fails while {@link StubAdControl#failLoads} is set, else it caches a
 * placeholder ad of the format ("1" rewarded video, "3" interstitial) that shows as a full-screen
 * placeholder dialog.
 */
public abstract class double__2 {

    /** The app context. */
    public Context new__4;
    /** The placement id. */
    public String public__4;
    /** The request id of the latest load (the shown ad's source id). */
    public String final__3 = "";

    /** The loaders waiting for the result of their load, by request id. */
    public final Map<String, catch_> if__4 = new ConcurrentHashMap<>();

    private final List<double$interface> cache = new ArrayList<>();
    private int loading;
    private long requestCount;

    protected double__2(Context context, String placementId) {
        this.new__4 = context == null ? null : context.getApplicationContext();
        this.public__4 = placementId;
    }

    /** Makes the loader of one request. */
    public abstract catch_ new__8(final_ params);

    /** The request ended at once because the cache already holds an ad. */
    public abstract void synchronized__29(final_ params);

    /** The request could not start. */
    public abstract void synchronized__30(final_ params, AdError2 error);

    /** The placement id the request is made for, before it starts. */
    public void synchronized__31(String placementId, final_ params) {
    }

    /**
     * Lets a subclass run the load of a request itself; true when it did, and the manager then
     * makes no loader of its own.
     */
    public boolean synchronized__32(String placementId, String requestId, final_ params) {
        return false;
    }

    /**
     * Loads an ad of the format for the placement. Unless it is a refresh load, a cached ad answers
     * the request at once.
     */
    public void synchronized__8(Context context, String format, String placementId, final final_ params) {
        if (context == null || TextUtils.isEmpty(placementId)) {
            final AdError2 error = AdErrorFactory.createError("3002", "", "placement id or context is empty");
            StubAdControl.post(() -> synchronized__30(params, error));
            return;
        }
        com.anythink.core.common.new_.catch_ sdk = com.anythink.core.common.new_.catch_.this__2();
        if (sdk.new__4() == null || TextUtils.isEmpty(sdk.interface__2()) || TextUtils.isEmpty(sdk.break__2())) {
            // as the SDK answers a load before its init with the app id and key
            final AdError2 error = AdErrorFactory.createError("2002", "", "SDK init error");
            StubAdControl.post(() -> synchronized__30(params, error));
            return;
        }
        if (!params.new__4 && synchronized__25(context)) {
            StubAdControl.post(() -> synchronized__29(params));
            return;
        }
        final double$short info = new double$short();
        synchronized (this) {
            info.requestId = placementId + "_" + System.currentTimeMillis() + "_" + (++requestCount);
        }
        info.placementId = placementId;
        synchronized__31(placementId, params);
        if (synchronized__32(placementId, info.requestId, params)) {
            return;
        }
        final catch_ loader = new__8(params);
        synchronized (this) {
            loading++;
        }
        if__4.put(info.requestId, loader);
        final String adFormat = format;
        StubAdControl.post(() -> {
            synchronized (double__2.this) {
                loading = Math.max(0, loading - 1);
            }
            // A loader taken out of the waiting map (e.g. on a timeout) gets no result.
            if (if__4.remove(info.requestId) == null || loader.cancelled) {
                return;
            }
            if (StubAdControl.failLoads) {
                loader.synchronized__25(AdErrorFactory.createError("4001",
                        String.valueOf(StubAdControl.FAIL_CODE), StubAdControl.FAIL_MESSAGE));
                loader.new__9();
                return;
            }
            ads.mediation.callback.AdBase ad = "3".equals(adFormat)
                    ? new PlaceholderInterstitialAd(info) : new PlaceholderRewardVideoAd(info);
            loader.synchronized__24(ad);
            synchronized (double__2.this) {
                cache.add(new double$interface(ad));
                final__3 = info.requestId;
            }
            loader.synchronized__23();
            loader.new__9();
        });
    }

    /** A cached ad to show, or null; the activity, when given, becomes the ad's context. */
    public synchronized double$interface synchronized__26(Context context, boolean forShow) {
        if (cache.isEmpty()) {
            return null;
        }
        double$interface item = cache.get(0);
        if (forShow && context instanceof Activity) {
            item.catch__3().refreshActivityContext((Activity) context);
        }
        return item;
    }

    /** The item is being shown: it leaves the cache. */
    public synchronized void synchronized__24(double$interface item) {
        cache.remove(item);
    }

    /** A show has started. The stand-in keeps no show pacing, so there is nothing to update. */
    public void if__4() {
    }

    /** A load failed: the manager stops counting it as loading. */
    public synchronized void synchronized__6() {
        loading = 0;
    }

    /** Whether an ad is cached. */
    public synchronized boolean synchronized__25(Context context) {
        return !cache.isEmpty();
    }

    /** Whether a load is under way. */
    public synchronized boolean public__4() {
        return loading > 0;
    }

    /** Whether a load is under way (a subclass that loads by itself answers for its own load). */
    public boolean double__4() {
        return public__4();
    }

    /** Loading, ready and the ad that would be shown next. */
    public synchronized AdStatusInfo new__7(Context context) {
        AdInfo top = cache.isEmpty() ? null : AdInfo.fromAd(cache.get(0).catch__3());
        return new AdStatusInfo(loading > 0, !cache.isEmpty(), top);
    }
}
