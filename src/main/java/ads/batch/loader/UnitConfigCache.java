/*
 * Keeps one shared map from placement id to double$package config. For ad type 66, each put also
 * writes the entry through throws_ and each remove deletes it there. On a cache miss with adType
 * 66, get reads the stored string, parses it and caches the result. The class also holds a single
 * WaterfallLoader reference.
 */
package ads.batch.loader;

import android.text.TextUtils;

import ads.mediation.callback.WaterfallLoader;
import com.anythink.core.common.double$package;
import com.anythink.core.common.util.throws_;
import com.anythink.core.common.new_.catch_;
import com.anythink.core.common.new_.double__2;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 单元配置缓存
 */
public final class UnitConfigCache {
    private static UnitConfigCache instance;
    private WaterfallLoader store;
    ConcurrentHashMap<String, double$package> cache = new ConcurrentHashMap<>();

    private UnitConfigCache() {}

    /**
     * Lazily created under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized UnitConfigCache getInstance() {
        if (instance == null) {
            instance = new UnitConfigCache();
        }
        return instance;
    }

    public final void put(String placementId, double$package config) {
        cache.put(placementId, config);
        // Persistence here keys on the config's own break__2 field, whereas get and remove use the
        // caller's adType.
        if (config.break__2 == 66) {
            throws_.synchronized__8(catch_.this__2().new__4(), double__2.abstract__2, placementId, config.public__4());
        }
    }

    public final double$package get(String placementId, int adType) {
        double$package config = cache.get(placementId);
        if (config == null && adType == 66) {
            String json = throws_.new__5(catch_.this__2().new__4(), double__2.abstract__2, placementId, "");
            // An empty result skips parsing, so get returns null.
            if (!TextUtils.isEmpty(json)) {
                config = double$package.synchronized__8(json);
            }
            // Only a non-null parse result is cached, so a failed parse makes the next get repeat
            // the read.
            if (config != null) {
                cache.put(placementId, config);
            }
        }
        return config;
    }

    public final void remove(String placementId, int adType) {
        cache.remove(placementId);
        if (adType == 66) {
            throws_.synchronized__6(catch_.this__2().new__4(), double__2.abstract__2, placementId);
        }
    }

    public final void setStore(WaterfallLoader store) {
        this.store = store;
    }

    public final WaterfallLoader getStore() {
        return store;
    }
}
