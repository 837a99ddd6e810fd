package com.anythink.core.common.model;

/**
 * Stands in for AnyThink's internal ad model: the event of one banner request: its type, the banner
 * size ("320x50", "300x250", ...) and how long a loaded banner stays valid, in milliseconds.
 */
public class AdEventRecord extends AdEvent {

    private int type;
    private String adSize = "";
    private long cacheTimeout;

    public int getType() {
        return type;
    }

    public String getAdSize() {
        return adSize;
    }

    public long getCacheTimeout() {
        return cacheTimeout;
    }
}
