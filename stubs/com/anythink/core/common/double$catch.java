package com.anythink.core.common;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ads.mediation.cache.AdRequestState.AdSourceInfo;

/**
 * Stands in for AnyThink's internal mediation engine: the parameters of one header-bidding round
 * of a placement: the ids, the ad format, the context and the ad sources to bid for (each an
 * ads.mediation.bidding.model.AdRequestState.NS).
 */
public class double$catch {

    /** The request id (for a batch loader: the placement id). */
    public String new__4;
    /** The placement id. */
    public String public__4;
    /** The session id. */
    public String interface__2;
    /** The ad sources (ads.mediation.bidding.model.AdRequestState.NS). */
    @SuppressWarnings("rawtypes")
    public List catch__3 = new ArrayList();
    /** The ad format. */
    public int if__4;
    /** The app context. */
    public Context synchronized__5;
    /** Makes the network SDK's init parameters of a source. */
    public Extras break__2 = new Extras();
    /** How long a batch loader waits before it hands on what it has, in ms. */
    public long final__3;
    /** How long a batch loader waits for its loaders before it cancels them, in ms. */
    public long double__4;

    /** A copy of these parameters for the head-bidding (list) sources given. */
    @SuppressWarnings("rawtypes")
    public double$catch synchronized__6(List sources) {
        return copyWith(sources);
    }

    /** A copy of these parameters for the other sources given. */
    @SuppressWarnings("rawtypes")
    public double$catch new__4(List sources) {
        return copyWith(sources);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private double$catch copyWith(List sources) {
        double$catch c = new double$catch();
        c.new__4 = new__4;
        c.public__4 = public__4;
        c.interface__2 = interface__2;
        c.catch__3 = sources == null ? new ArrayList() : new ArrayList(sources);
        c.if__4 = if__4;
        c.synchronized__5 = synchronized__5;
        c.break__2 = break__2;
        c.final__3 = final__3;
        c.double__4 = double__4;
        return c;
    }

    /** The network SDK's init parameters of a source. */
    public static class Extras {
        /** The source's network config (its JSON keys) with the placement and request ids. */
        public Map<String, Object> synchronized__19(String placementId, String requestId, AdSourceInfo source) {
            Map<String, Object> map = new HashMap<>();
            if (source != null && source.configJson != null) {
                try {
                    JSONObject json = new JSONObject(source.configJson);
                    for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                        String key = it.next();
                        map.put(key, json.opt(key));
                    }
                } catch (Exception ignored) {
                }
            }
            map.put("placement_id", placementId);
            map.put("request_id", requestId);
            return map;
        }
    }
}
