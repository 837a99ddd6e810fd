package com.anythink.basead.format;

import android.content.Context;

import com.anythink.core.common.model.AdPlacement;

/**
 * Stands in for AnyThink's own-offer video cache, which downloads an ad's video before it plays.
 * The stand-in plays no video, so it downloads nothing.
 */
public class VideoCacheManager {

    private static final VideoCacheManager INSTANCE = new VideoCacheManager();

    public static VideoCacheManager getInstance() {
        return INSTANCE;
    }

    /** The cache key of a placement request: placement id and unit id. */
    public static String buildKey(AdPlacement placement) {
        return placement == null ? "" : placement.placementId + "_" + placement.unitId;
    }

    /** Starts caching the video under the key. */
    public static void cacheVideo(Context context, String key) {
    }
}
