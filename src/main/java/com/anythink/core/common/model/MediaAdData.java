/*
 * Adds one media URL to the TrackUrlList base and reports its ad type as AdData.TYPE_2.
 */
package com.anythink.core.common.model;

public final class MediaAdData extends TrackUrlList {
    private String mediaUrl;

    @Override
    public final int getAdType() {
        return AdData.TYPE_2;
    }

    public final String getMediaUrl() {
        return mediaUrl;
    }

    public final void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
}
