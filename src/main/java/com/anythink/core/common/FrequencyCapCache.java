/*
 * Process-wide singleton that keeps each source key's last capped and last shown timestamps in
 * concurrent maps. It reports whether a source is still inside its capped or shown window.
 */
package com.anythink.core.common;

import java.util.concurrent.ConcurrentHashMap;

import ads.mediation.cache.AdRequestState;

public final class FrequencyCapCache {
    private static FrequencyCapCache instance;
    ConcurrentHashMap<String, Long> lastShownTimes = new ConcurrentHashMap<>();
    ConcurrentHashMap<String, Long> lastCappedTimes = new ConcurrentHashMap<>();

    private void putCappedTime(String key, long cappedTime) {
        this.lastCappedTimes.put(key, cappedTime);
    }

    private void putShownTime(String key, long cappedTime) {
        this.lastShownTimes.put(key, cappedTime);
    }

    /**
     * Lazy creation is synchronized, so concurrent first calls share one instance.
     */
    public static synchronized FrequencyCapCache getInstance() {
        if (instance == null) {
            instance = new FrequencyCapCache();
        }
        return instance;
    }

    private FrequencyCapCache() {
    }

    public final boolean isCapped(AdRequestState.AdSourceInfo sourceInfo) {
        // A zero duration turns the check off.
        if (sourceInfo.cappedDuration == 0) {
            return false;
        }
        long cappedTime = 0;
        // An absent key leaves the time at 0, so the window ends at the duration itself, long
        // past, and the source reads as not capped.
        if (this.lastCappedTimes.get(sourceInfo.key) != null) {
            cappedTime = this.lastCappedTimes.get(sourceInfo.key).longValue();
        }
        // The window end is inclusive: with cappedDuration 60000 and cappedTime 1000, the source
        // stays capped while the clock is at most 61000.
        return sourceInfo.cappedDuration + cappedTime >= System.currentTimeMillis();
    }

    public final boolean isFrequencyLimited(AdRequestState.AdSourceInfo sourceInfo) {
        if (sourceInfo.shownDuration == 0) {
            return false;
        }
        long shownTime = 0;
        if (this.lastShownTimes.get(sourceInfo.key) != null) {
            shownTime = this.lastShownTimes.get(sourceInfo.key).longValue();
        }
        // Same rule as isCapped, using the shown window and timestamps.
        return sourceInfo.shownDuration + shownTime >= System.currentTimeMillis();
    }
}
