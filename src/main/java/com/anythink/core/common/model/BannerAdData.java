/*
 * Extends AdData with banner request identifiers, size-specific creative URLs and a load time.
 * getTrackUrls casts the event to AdEventRecord and builds the URLs to report from the event's
 * type and, for type 2, its ad size. It returns null when a required URL is empty. isExpired
 * measures time since the stored load time against the record's cache timeout, so setLoadTime has
 * to be called first, or loadTime stays 0. replacePlaceholders fills {key} macros from the JSON
 * text given to setJsonParams.
 */
package com.anythink.core.common.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

import org.json.JSONObject;

public final class BannerAdData extends AdData {

    private String placementId;
    private String sessionId;
    private String requestId;
    private String nativeData;

    private String extraParams;
    private String jsonParams;
    public long lastTime;
    public int position;
    private String skipUrl;
    private String sortKey;
    private String errorUrl;
    /**
     * isExpired subtracts this from System.currentTimeMillis, so it must be in epoch milliseconds;
     * it stays 0 until setLoadTime is called.
     */
    private long loadTime;
    /**
     * Size-specific creative URLs. In type 2 tracking, the one matching the event's ad size is
     * chosen ahead of trackerUrl.
     */
    private String url320x50;
    private String url300x250;
    private String url728x90;
    private String url320x90;
    private String dataUrl;
    private int refreshInterval;
    private String sceneId;

    /*** getter **/
    private long getLoadTime() {
        return loadTime;
    }

    private int getPosition() {
        return position;
    }

    public final String getSkipUrl() {
        return skipUrl;
    }

    public final String getSortKey() {
        return sortKey;
    }

    public final String getErrorUrl() {
        return errorUrl;
    }

    private String getJsonParams() {
        return jsonParams;
    }

    public final String getPlacementId() {
        return placementId;
    }

    public final String getRequestId() {
        return requestId;
    }

    public final String getNativeData() {
        return nativeData;
    }

    public final String getExtraParams() {
        return extraParams;
    }

    public final String getSessionId() {
        return sessionId;
    }

    private long getLastTime() {
        return lastTime;
    }

    /*** setter **/
    public final void setSkipUrlValue(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public final void setSortKeyValue(String sortKey) {
        this.sortKey = sortKey;
    }

    public final void setErrorUrlValue(String errorUrl) {
        this.errorUrl = errorUrl;
    }

    @Override
    public final List getTrackUrls(AdEvent adEvent) {
        // The cast throws ClassCastException for any AdEvent that is not an AdEventRecord.
        return buildTrackUrls((AdEventRecord) adEvent);
    }

    // Collects the tracking urls for the event; returns null when a required url is missing.
    private List<String> buildTrackUrls(AdEventRecord m) {
        // hasData starts true and each missing required URL clears it, while click URLs are always
        // optional. A type outside 1 to 4 matches no branch and yields an empty, non-null list.
        boolean hasData = true;
        List<String> trackers = new ArrayList<>();

        // Type 1 needs the impression, tracker and video URLs. Example: impression "i", click "",
        // tracker "t", video "v" gives [i, t, v]; an empty video URL gives null instead.
        if (TextUtils.equals(String.valueOf(m.getType()), "1")) {
            if (!TextUtils.isEmpty(impressionUrl)) {
                trackers.add(impressionUrl);
            } else {
                hasData = false;
            }
            if (!TextUtils.isEmpty(clickUrl)) {
                trackers.add(clickUrl);
            }

            if (!TextUtils.isEmpty(trackerUrl)) {
                trackers.add(trackerUrl);
            } else {
                hasData = false;
            }

            //video
            if (!TextUtils.isEmpty(videoUrl)) {
                trackers.add(videoUrl);
            } else {
                hasData = false;
            }
        }
        // Type 3 works like type 1, except the video URL is required only when videoFlag is 1;
        // with any other flag it is neither added nor checked.
        if (TextUtils.equals("" + m.getType(), "3")) {
            if (!TextUtils.isEmpty(impressionUrl)) {
                trackers.add(impressionUrl);
            } else {
                hasData = false;
            }
            if (!TextUtils.isEmpty(clickUrl)) {
                trackers.add(clickUrl);
            }

            if (!TextUtils.isEmpty(trackerUrl)) {
                trackers.add(trackerUrl);
            } else {
                hasData = false;
            }

            //video
            if (videoFlag == 1) {
                if (!TextUtils.isEmpty(videoUrl)) {
                    trackers.add(videoUrl);
                } else {
                    hasData = false;
                }
            }
        }

        if (TextUtils.equals(String.valueOf(m.getType()), "2")) {

            // Only a URL picked by size sets sizeMatch; a trackerUrl fallback leaves it false, so
            // the impression URL is still required afterwards.
            boolean sizeMatch = false;
            // Switching on a String throws NullPointerException when the event's ad size is null.
            switch (m.getAdSize()) {

                // For this size and the next two: the size URL if set, else trackerUrl, else the
                // whole result becomes null.
                case "320x90":
                    if (!TextUtils.isEmpty(url320x90)) {
                        trackers.add(url320x90);
                        sizeMatch = true;
                    } else if (!TextUtils.isEmpty(trackerUrl)) {
                        trackers.add(trackerUrl);
                    } else {
                        hasData = false;
                    }
                    break;
                case "300x250":
                    if (!TextUtils.isEmpty(url300x250)) {
                        trackers.add(url300x250);
                        sizeMatch = true;
                    } else if (!TextUtils.isEmpty(trackerUrl)) {
                        trackers.add(trackerUrl);
                    } else {
                        hasData = false;
                    }
                    break;
                case "728x90":
                    if (!TextUtils.isEmpty(url728x90)) {
                        trackers.add(url728x90);
                        sizeMatch = true;
                    } else if (!TextUtils.isEmpty(trackerUrl)) {
                        trackers.add(trackerUrl);
                    } else {
                        hasData = false;
                    }
                    break;
                // 320x50 and any unlisted size use only url320x50, with no trackerUrl fallback.
                case "320x50":
                default:
                    if (!TextUtils.isEmpty(url320x50)) {
                        trackers.add(url320x50);
                        sizeMatch = true;
                    }
                    break;
            }
            // Without a size URL, the impression URL becomes required. Example: size "728x90",
            // url728x90 empty, tracker "t", impression "i", click "c" gives [t, i, c]. With a size
            // URL, the impression URL is not added at all.
            if (!sizeMatch) {
                if (!TextUtils.isEmpty(impressionUrl)) {
                    trackers.add(impressionUrl);
                } else {
                    hasData = false;
                }
            }
            if (!TextUtils.isEmpty(clickUrl)) {
                trackers.add(clickUrl);
            }

        }
        // Type 4 requires only trackerUrl, which is listed after the optional click URL.
        if (TextUtils.equals(String.valueOf(m.getType()), "4")) {
            if (!TextUtils.isEmpty(clickUrl)) {
                trackers.add(clickUrl);
            }
            if (!TextUtils.isEmpty(trackerUrl)) {
                trackers.add(trackerUrl);
            } else {
                hasData = false;
            }
        }

        // Any missing required URL discards the whole list rather than returning part of it.
        if (hasData) {
            return trackers;
        } else {
            return null;
        }
    }

    public final void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    /**
     * A null record counts as expired. Example: loadTime 1000, now 5000, cache timeout 3000 gives
     * 4000 > 3000, so it is expired; an elapsed time exactly equal to the timeout is not.
     */
    public final boolean isExpired(AdEventRecord task) {
        if (task == null) {
            return true;
        }
        long currentTime = System.currentTimeMillis();
        return (currentTime - loadTime) > task.getCacheTimeout();
    }

    @Override
    public final int getAdType() {
        return TYPE_1;
    }

    public final void setUrl320x50(String url320x50) {
        this.url320x50 = url320x50;
    }

    public final void setUrl300x250(String url300x250) {
        this.url300x250 = url300x250;
    }

    public final void setUrl728x90(String url728x90) {
        this.url728x90 = url728x90;
    }

    public final void setUrl320x90(String url320x90) {
        this.url320x90 = url320x90;
    }

    public final void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public final void setNativeData(String nativeData) {
        this.nativeData = nativeData;
    }

    public final void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void setJsonParams(String jsonParams) {
        this.jsonParams = jsonParams;
    }

    public final String getDataUrl() {
        return dataUrl;
    }

    public final void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    // Replaces each {key} macro in the string with its value from jsonParams.
    public final String replacePlaceholders(final String s) {

        // Example: jsonParams {"id":"7"} turns "a{id}b" into "a7b". Keys go into a regex and
        // values are copied literally, so '$' or '\' in a value is kept as is.
        // Non-string values are converted with optString.
        String returnValue = s;
        // Any failure is swallowed: null or invalid jsonParams returns s unchanged (null stays
        // null). A key that is not a valid regex throws PatternSyntaxException, which is also
        // swallowed, and the replacements made before it are kept.
        try {
            JSONObject jsonParamObs = new JSONObject(jsonParams);
            // Replacement follows the iterator's key order, so whether a {key} that appears inside
            // another key's value gets replaced depends on that order.
            Iterator<String> iterator = jsonParamObs.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonParamObs.optString(key);
                returnValue = returnValue.replaceAll("\\{" + key + "\\}", Matcher.quoteReplacement(value));
            }
        } catch (Throwable e) {

        }
        return returnValue;
    }

    public final String getUrl320x50() {
        return url320x50;
    }

    public final String getUrl320x90() {
        return url320x90;
    }

    public final String getUrl300x250() {
        return url300x250;
    }

    public final String getUrl728x90() {
        return url728x90;
    }

    public final void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public final int getRefreshInterval() {
        return refreshInterval;
    }

    private void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public final String getSceneId() {
        return sceneId;
    }

    public final void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    private void setPosition(int position) {
        this.position = position;
    }

}
