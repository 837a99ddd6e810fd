package com.anythink.core.common.model;

import java.io.Serializable;

/**
 * Stands in for AnyThink's internal ad model: the event context of one ad request (ad id, request
 * id, placement, unit, time, scene, event type and position). Serializable, as the ad models that
 * hold it are.
 */
public class AdEvent implements Serializable {

    private String adId;
    private String requestId;
    private String placementId;
    private long timestamp;
    private String unitId;
    private String scene;
    private int eventType;
    private int adPosition;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }
}
