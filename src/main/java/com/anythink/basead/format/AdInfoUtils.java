/*
 * Moves ad request settings and event details between model objects. applyParams copies seven
 * size, format, count, timeout and unit fields from an AdParams onto a request, and mergeAdInfo
 * makes a placement and a tracking list share one event object.
 */
package com.anythink.basead.format;

import com.anythink.core.common.model.AdEvent;
import com.anythink.core.common.model.AdPlacement;
import com.anythink.core.common.model.AdRequestInfo;
import com.anythink.core.common.model.TrackUrlList;

public final class AdInfoUtils {

    private static void applyParams(AdRequestInfo placement, AdParams adParams) {
        // Either argument being null makes this a no-op and leaves the request untouched.
        if (placement == null || adParams == null) {
            return;
        }
        placement.setType(adParams.getType());
        placement.setFormat(adParams.getFormat());
        placement.setUnitId(adParams.getUnitId());
        placement.setCount(adParams.getCount());
        placement.setHeight(adParams.getHeight());
        placement.setTimeout(adParams.getTimeout());
        placement.setWidth(adParams.getWidth());
    }

    // Copies the request's event info onto the ad's own event, or attaches the request's event when the ad has none.
    public static void mergeAdInfo(AdPlacement mgr, TrackUrlList trackUrlList) {
        // Goes on only when the placement's event is an AdRequestInfo; any other event type, or
        // null, leaves both objects unchanged.
        if (mgr == null || trackUrlList == null || mgr.adEvent == null || !(mgr.adEvent instanceof AdRequestInfo)) {
            return;
        }
        AdEvent oldInfo = mgr.adEvent;
        AdEvent adData = trackUrlList.getAd();
        if (adData != null) {
            adData.setAdId(oldInfo.getAdId());
            adData.setRequestId(oldInfo.getRequestId());
            adData.setPlacementId(oldInfo.getPlacementId());
            adData.setTimestamp(oldInfo.getTimestamp());
            adData.setUnitId(oldInfo.getUnitId());
            adData.setScene(oldInfo.getScene());
            adData.setEventType(oldInfo.getEventType());
            adData.setAdPosition(oldInfo.getAdPosition());
            // From here the placement points at the list's event, which now carries the copied
            // request fields.
            mgr.adEvent = adData;
        } else {
            // The check at entry guarantees that this cast holds.
            trackUrlList.setAd((AdRequestInfo) mgr.adEvent);
        }
    }
}
