package com.anythink.basead.controller.cache;

import android.content.Context;

import com.anythink.core.common.model.AdData;
import com.anythink.core.common.model.AdPlacementConfig;

/**
 * Stands in for AnyThink's own-offer ad engine: its cache of offer resources (images, videos).
 * The stand-in downloads none ahead (the views load their images when shown), so an offer is
 * available as soon as its data is there.
 */
public class AdCache {

    private static final AdCache INSTANCE = new AdCache();

    public static AdCache getInstance(Context context) {
        return INSTANCE;
    }

    /** Whether the offer can be shown now. */
    public boolean checkAvailable(AdData adData, AdPlacementConfig setting, String unitId) {
        return adData != null;
    }
}
