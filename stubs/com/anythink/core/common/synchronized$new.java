package com.anythink.core.common;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for AnyThink's internal mediation engine: the store of won own-offer bids' payloads
 * (ad markup) by bid id, kept until the offer is loaded.
 */
public class synchronized$new {

    private static final synchronized$new INSTANCE = new synchronized$new();
    static final Map<String, String> PAYLOADS = new ConcurrentHashMap<>();

    public static synchronized$new synchronized__5() {
        return INSTANCE;
    }

    /** Keeps the payload of a bid. */
    public static void synchronized__6(Context context, String bidId, String payload) {
        if (bidId != null && payload != null) {
            PAYLOADS.put(bidId, payload);
        }
    }
}
