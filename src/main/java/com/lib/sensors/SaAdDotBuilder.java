package com.lib.sensors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the properties of one ad event for the Sensors Data SDK ({@link SensorsTracker#trackAdEvent}).
 * Each setter names one property; unset text properties are left out, isSucceed is true unless set.
 */
public class SaAdDotBuilder {

    private final SaAdDot dot = new SaAdDot();

    public SaAdDotBuilder eventName(String eventName) {
        dot.eventName = eventName;
        return this;
    }

    public SaAdDotBuilder isSucceed(boolean isSucceed) {
        return put("isSucceed", isSucceed);
    }

    public SaAdDotBuilder errorDetail(String errorDetail) {
        return put("errorDetail", errorDetail);
    }

    public SaAdDotBuilder adPlatform(String adPlatform) {
        return put("adPlatform", adPlatform);
    }

    public SaAdDotBuilder adId(String adId) {
        return put("adId", adId);
    }

    public SaAdDotBuilder adTraceId(String adTraceId) {
        return put("adTraceId", adTraceId);
    }

    public SaAdDotBuilder adIdThird(String adIdThird) {
        return put("adIdThird", adIdThird);
    }

    public SaAdDotBuilder adPrice(int adPrice) {
        return put("adPrice", adPrice);
    }

    public SaAdDotBuilder adIndex(int adIndex) {
        return put("adIndex", adIndex);
    }

    public SaAdDotBuilder adPosPlan(String adPosPlan) {
        return put("adPosPlan", adPosPlan);
    }

    public SaAdDotBuilder adPosSceneName(String adPosSceneName) {
        return put("adPosSceneName", adPosSceneName);
    }

    public SaAdDotBuilder adPosType(String adPosType) {
        return put("adPosType", adPosType);
    }

    public SaAdDotBuilder posId(String posId) {
        return put("posId", posId);
    }

    public SaAdDot build() {
        if (!dot.properties.has("isSucceed")) {
            put("isSucceed", true);
        }
        return dot;
    }

    /** A null value leaves the property out (JSONObject.put removes the key). */
    private SaAdDotBuilder put(String key, Object value) {
        try {
            dot.properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /** One ad event: its name (empty when the action has no Sensors event) and its properties. */
    public static class SaAdDot {
        private String eventName;
        private final JSONObject properties = new JSONObject();

        public String getEventName() {
            return eventName;
        }

        JSONObject getProperties() {
            return properties;
        }
    }
}
