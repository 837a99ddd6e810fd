/*
 * Base for the per-SDK loaders. It holds shared error codes and messages, a per-loader ad cache
 * kept through soft references, and event reporting through AdDotHelper.
 */
package com.to.adsdk.loader;

import android.text.TextUtils;

import com.to.adsdk.AdDotHelper;
import com.to.adsdk.TimedValue;
import com.to.base.common.LogUtils;
import com.to.tosdk.SdkConfig2;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseAdLoader implements AdLoader {
    public static final String TAG = "BaseAdLoader";
    public static final int CODE_NOT_INITED = -9999;
    public static final int CODE_TIMEOUT = -9994;
    public static final int CODE_CONTEXT_NOT_ACTIVITY = -9993;
    public static final int CODE_BAD_AD_CODE_ID = -9998;
    public static final int CODE_NOT_IMPLEMENTED = -9995;
    public static final int CODE_AD_EMPTY = -9996;
    public static final int CODE_AD_NOT_READY = -9992;
    public static final int CODE_RENDER_ERROR = -9991;

    public static final String MSG_VIEW_NULL = "ad view is null";
    public static final String MSG_TIMEOUT = "time out";
    public static final String MSG_AD_NOT_READY = "ad not ready";
    public static final String MSG_BAD_CONFIG = "no or wrong ad config";
    public static final String MSG_RENDER_ERROR = "ad render error";

    public static final String MSG_CONTEXT_NOT_ACTIVITY = "context must be Activity";
    public static final String MSG_NOT_IMPLEMENTED = "method no implementation";
    public static final String MSG_AD_EMPTY = "ad is empty";

    /**
     * Created on the first put and null until then. Each value sits in a TimedValue under a
     * SoftReference, which the garbage collector may clear under memory pressure.
     */
    private Map<String, SoftReference<TimedValue>> cacheMap;

    public void removeCacheAd(String key) {
        LogUtils.info("ToSdk", TAG, "removeCacheAd", key);
        if (cacheMap != null) {
            cacheMap.remove(key);
        }
    }

    /**
     * Returns null for a null or empty key, an unknown key, or an entry whose reference was
     * cleared. The stored time is not checked, so no age limit applies here. The cast to V is
     * unchecked, so asking for the wrong type fails with ClassCastException where the caller uses
     * the result.
     */
    protected <V> V getCacheAd(String key) {
        if (!TextUtils.isEmpty(key) && cacheMap != null) {
            Reference reference = cacheMap.get(key);
            LogUtils.info("ToSdk", TAG, "getCacheAd ref", reference, key);
            if (reference != null) {
                TimedValue wrap = (TimedValue) reference.get();
                LogUtils.info("ToSdk", TAG, "getCacheAd wrap", wrap, key);
                if (wrap != null) {
                    return (V) wrap.value;
                }
                // Drops the entry once its referent is gone, so the map does not keep holding dead
                // references.
                cacheMap.remove(key);
            }
        }
        return null;
    }

    protected <V> void putCacheAd(String key, V value) {
        LogUtils.info("ToSdk", TAG, "putCacheAd", key);
        if (cacheMap == null) {
            cacheMap = new HashMap<>();
        }
        // Stamps the value with the current time. Putting an existing key replaces the earlier
        // entry.
        TimedValue<V> wrap = new TimedValue<>(value, System.currentTimeMillis());
        cacheMap.put(key, new SoftReference<TimedValue>(wrap));
    }

    public void reportEvent(SdkConfig2 sdkConfig) {
        AdDotHelper.reportAdDot(sdkConfig);
    }
}
