package com.anythink.core.common;

import android.content.Context;

/**
 * Stands in for AnyThink's internal resource cache, which downloads an ad's media file before it
 * shows. The stand-in's views load their images when shown, so it downloads nothing ahead.
 */
public class MediaCacheManager {

    private static final MediaCacheManager INSTANCE = new MediaCacheManager();

    public static MediaCacheManager getInstance() {
        return INSTANCE;
    }

    /** Starts caching the media at the url. */
    public static void cacheMedia(Context context, String url) {
    }
}
