/*
 * Holds the creative and reporting data of one ad in plain fields with final getters and setters
 * that store and return values unchecked. Subclasses supply two methods: getAdType, which tags the
 * concrete kind with a TYPE constant, and getTrackUrls, which turns an event of the bound AdEvent
 * type into the URLs to report. Several fields have a getter but no setter here. The class is
 * Serializable, and all of its fields are Strings or primitives.
 */
package com.anythink.core.common.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * T fixes which event class getTrackUrls accepts; BannerAdData extends the raw type, so its
 * override takes any AdEvent and casts it itself.
 */
public abstract class AdData<T extends AdEvent> implements Serializable {


    /**
     * Values that getAdType returns: BannerAdData gives TYPE_1, MediaAdData gives TYPE_2 and
     * TemplateAdData gives TYPE_3.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    protected String appId;

    protected String appKey;
    protected String unitId;
    protected String adSize;
    protected String imageUrl;
    protected String coverUrl;
    protected String trackerUrl;
    protected String impressionUrl;
    protected String displayConfig;
    protected String clickUrl;
    protected String landingUrl;

    protected String resourceUrl;
    protected String videoUrl;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;

    protected int sourceType;
    protected String title;
    protected String extra;
    protected String iconUrl;
    protected int videoFlag;
    protected int orientation;
    protected int adStyle;
    /**
     * adId, appName, description, callToAction and adFrom have getters but no setter here, so they
     * can only be assigned through the protected field, by a subclass or by code in this package.
     */
    protected String adId;
    protected String appName;
    protected String description;
    protected String callToAction;
    protected String adFrom;
    /** Shows allowed per day; -1 means no daily cap. */
    public int dailyCapLimit = -1;
    /** Minimum time between two shows, in milliseconds. */
    public long impressionInterval;


    /**
     * The class is abstract, so instances come only from subclasses. Every field starts at its
     * default: null, 0, or -1 for dailyCapLimit, which means no daily cap.
     */
    protected AdData() {

    }

    public final void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    private String getDisplayConfig() {
        return displayConfig;
    }

    private String getExtra() {
        return extra;
    }

    public final void setVideoFlag(int videoFlag) {
        this.videoFlag = videoFlag;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Each implementation decides which URLs apply to the event. BannerAdData returns null instead
     * of a partial list when a required URL is missing, so callers must check for null.
     */
    public abstract List<String> getTrackUrls(T adEvent);

    /**
     * Stores any int as given; it is not checked against MODE_1 or MODE_2.
     */
    public final void setSourceType(int mode) {
        sourceType = mode;
    }

    public final int getSourceType() {
        return sourceType;
    }

    /**
     * Identifies the concrete subclass by one of the TYPE constants, so callers can branch without
     * instanceof.
     */
    public abstract int getAdType();

    public final String getUnitId() {
        return unitId;
    }

    public final void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public final String getAppId() {
        return appId;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getAdSize() {
        return adSize;
    }

    public final void setAdSize(String adSize) {
        this.adSize = adSize;
    }

    public final String getImpressionUrl() {
        return impressionUrl;
    }

    public final void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public final void setDisplayConfig(String displayConfig) {
        this.displayConfig = displayConfig;
    }

    public final String getTrackerUrl() {
        return trackerUrl;
    }

    public final void setTrackerUrl(String trackerUrl) {
        this.trackerUrl = trackerUrl;
    }

    public final String getClickUrl() {
        return clickUrl;
    }

    public final void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public final String getLandingUrl() {
        return landingUrl;
    }

    public final void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public final String getVideoUrl() {
        return videoUrl;
    }

    public final void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public final String getCoverUrl() {
        return coverUrl;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public final String getResourceUrl() {
        return resourceUrl;
    }

    public final void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final int getVideoFlag() {
        return videoFlag;
    }

    public final int getOrientation() {
        return orientation;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so only those two return false; a URL
     * made only of spaces still counts as present.
     */
    public final boolean hasVideoUrl() {
        if (TextUtils.isEmpty(videoUrl)) {
            return false;
        } else {
            return true;
        }
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final int getAdStyle() {
        return adStyle;
    }

    public final String getAdId() {
        return adId;
    }

    public final String getAppName() {
        return appName;
    }

    public final String getDescription() {
        return description;
    }

    public final String getCallToAction() {
        return callToAction;
    }

    public final String getAdFrom() {
        return adFrom;
    }

}
