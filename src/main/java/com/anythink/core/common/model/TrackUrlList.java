/*
 * Holds an ad's request, placement config, type code, play URL, timestamp and four tracking URLs
 * (start, mid, end, close), and chooses which tracking URLs to report for the ad's format.
 * getTrackUrls and collectTrackUrls apply the same per-format rules. Each format branch appends
 * its non-empty URLs in start, mid, end, close order and clears a flag when a URL that format
 * demands is empty. For format 2 the adType set through setAdType decides which URL is demanded,
 * and for format 4 it decides whether the start URL is included.
 */
package com.anythink.core.common.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class TrackUrlList extends AdData {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    /**
     * One of the TYPE_ codes; it only changes the result for formats 2 and 4, and codes 5 and 6
     * have no branch of their own.
     */
    int adType;
    AdPlacementConfig config;
    AdRequestInfo ad;
    /**
     * Checked for presence with format 2 and types 2 and 4, but never added to the returned list.
     */
    String playUrl;
    long timestamp;
    /**
     * Tracking URLs read by the lookups below; an empty or null value counts as absent through
     * TextUtils.isEmpty.
     */
    String startUrl;
    String midUrl;
    String endUrl;
    String closeUrl;

    // The close url is reported only when there is one.
    private boolean shouldAddCloseUrl() {
        return !TextUtils.isEmpty(closeUrl);
    }

    // Collects the tracking URLs for the ad's format; returns null when a required URL is missing.
    private List<String> collectTrackUrls(AdRequestInfo ad) {
        ArrayList<String> urlList = new ArrayList<String>();
        boolean goodEvents = true;
        // The format is compared as text, so any format other than 1 to 4 matches no branch and
        // yields an empty list rather than null.
        if (TextUtils.equals(String.valueOf(ad.getFormat()), "1")) {
            if (!TextUtils.isEmpty(startUrl)) {
                urlList.add(startUrl);
            }
            if (!TextUtils.isEmpty(midUrl)) {
                urlList.add(midUrl);
            }
            if (!TextUtils.isEmpty(endUrl)) {
                urlList.add(endUrl);
            } else {
                goodEvents = false;
            }
            if (!TextUtils.isEmpty(closeUrl)) {
                urlList.add(closeUrl);
            } else {
                goodEvents = false;
            }
        }
        // Format 3 differs from format 1 only in that the close URL is optional.
        if (TextUtils.equals("" + ad.getFormat(), "3")) {
            if (!TextUtils.isEmpty(startUrl)) {
                urlList.add(startUrl);
            }
            if (!TextUtils.isEmpty(midUrl)) {
                urlList.add(midUrl);
            }
            if (!TextUtils.isEmpty(endUrl)) {
                urlList.add(endUrl);
            } else {
                goodEvents = false;
            }
            if (shouldAddCloseUrl()) {
                urlList.add(closeUrl);
            }
        }
        // Format 2 picks its demanded URL by adType. Types 5 and 6 fall through the switch with no
        // check, so they only ever report the mid URL.
        if (TextUtils.equals("" + ad.getFormat(), "2")) {
            switch (adType) {
                case TYPE_1:
                    if (!TextUtils.isEmpty(endUrl)) {
                        urlList.add(endUrl);
                    } else {
                        goodEvents = false;
                    }
                    break;
                // For the 320x50 size the start URL is demanded and the end URL is ignored. For
                // example, start "s", mid "m" and end "e" give ["s","m"].
                case TYPE_3:
                    if (TextUtils.equals("320x50", ad.getSize())) {
                        if (!TextUtils.isEmpty(startUrl)) {
                            urlList.add(startUrl);
                        } else {
                            goodEvents = false;
                        }
                    } else {
                        if (!TextUtils.isEmpty(endUrl)) {
                            urlList.add(endUrl);
                        }else {
                            goodEvents = false;
                        }
                    }
                    break;
                case TYPE_2:
                case TYPE_4:

                    if (TextUtils.isEmpty(playUrl)) {
                        goodEvents = false;
                    }
                    break;

            }

            // The mid URL is optional and is appended after whichever URL the switch chose, so it
            // always comes last for format 2.
            if (!TextUtils.isEmpty(midUrl)) {
                urlList.add(midUrl);
            }

        }

        // Format 4 leaves out the start URL for type 1 but still demands the end URL.
        if (TextUtils.equals(String.valueOf(ad.getFormat()), "4")) {
            if (TYPE_1 != adType) {
                if (!TextUtils.isEmpty(startUrl)) {
                    urlList.add(startUrl);
                }
            }
            if (!TextUtils.isEmpty(midUrl)) {
                urlList.add(midUrl);
            }
            if (!TextUtils.isEmpty(endUrl)) {
                urlList.add(endUrl);
            } else {
                goodEvents = false;
            }
        }
        // Returning null instead of a partial list lets the caller tell a missing required URL
        // apart from an empty result.
        if (goodEvents) return urlList;
        return null;
    }

    private long getTimestamp() {
        return timestamp;
    }

    public final AdRequestInfo getAd() {
        return ad;
    }

    public final AdPlacementConfig getConfig() {
        return config;
    }

    public int getAdType() {
        return adType;
    }

    public final String getPlayUrl() {
        return playUrl;
    }

    // Collects the tracking URLs for the event's format; returns null when a required URL is missing.
    @Override
    public final List getTrackUrls(AdEvent adEvent) {
        // The event must be an AdRequestInfo, or the cast throws a ClassCastException. Its format
        // and size, not the stored ad field, drive the lookup.
        AdRequestInfo ad = (AdRequestInfo) adEvent;
        ArrayList<String> urlList = new ArrayList<String>();
        boolean goodEvents = true;
        // Format 1 demands both the end and close URLs. For example, start empty, mid "m", end "e"
        // and close "c" give ["m","e","c"], while an empty close gives null.
        if (TextUtils.equals(String.valueOf(ad.getFormat()), "1")) {
            if (!TextUtils.isEmpty(startUrl)) {
                urlList.add(startUrl);
            }
            if (!TextUtils.isEmpty(midUrl)) {
                urlList.add(midUrl);
            }
            if (!TextUtils.isEmpty(endUrl)) {
                urlList.add(endUrl);
            } else {
                goodEvents = false;
            }
            if (!TextUtils.isEmpty(closeUrl)) {
                urlList.add(closeUrl);
            } else {
                goodEvents = false;
            }
        }
        if (TextUtils.equals("" + ad.getFormat(), "3")) {
            if (!TextUtils.isEmpty(startUrl)) {
                urlList.add(startUrl);
            }
            if (!TextUtils.isEmpty(midUrl)) {
                urlList.add(midUrl);
            }
            if (!TextUtils.isEmpty(endUrl)) {
                urlList.add(endUrl);
            } else {
                goodEvents = false;
            }
            if (shouldAddCloseUrl()) {
                urlList.add(closeUrl);
            }
        }
        // Each format 2 branch is exclusive. Type 1 reports only the end URL before mid, and types
        // 2 and 4 add nothing from the switch itself.
        if (TextUtils.equals("" + ad.getFormat(), "2")) {
            switch (adType) {
                case TYPE_1:
                    if (!TextUtils.isEmpty(endUrl)) {
                        urlList.add(endUrl);
                    } else {
                        goodEvents = false;
                    }
                    break;
                case TYPE_3:
                    if (TextUtils.equals("320x50", ad.getSize())) {
                        if (!TextUtils.isEmpty(startUrl)) {
                            urlList.add(startUrl);
                        } else {
                            goodEvents = false;
                        }
                    } else {
                        if (!TextUtils.isEmpty(endUrl)) {
                            urlList.add(endUrl);
                        }else {
                            goodEvents = false;
                        }
                    }
                    break;
                // Here the play URL is only a gate. With it present and mid "m", the result is
                // ["m"], and with it empty the result is null.
                case TYPE_2:
                case TYPE_4:

                    if (TextUtils.isEmpty(playUrl)) {
                        goodEvents = false;
                    }
                    break;

            }

            if (!TextUtils.isEmpty(midUrl)) {
                urlList.add(midUrl);
            }

        }

        // Because formats are tested with separate ifs, only the branch whose number matches adds
        // URLs.
        if (TextUtils.equals(String.valueOf(ad.getFormat()), "4")) {
            if (TYPE_1 != adType) {
                if (!TextUtils.isEmpty(startUrl)) {
                    urlList.add(startUrl);
                }
            }
            if (!TextUtils.isEmpty(midUrl)) {
                urlList.add(midUrl);
            }
            if (!TextUtils.isEmpty(endUrl)) {
                urlList.add(endUrl);
            } else {
                goodEvents = false;
            }
        }
        if (goodEvents) return urlList;
        return null;
    }

    /**
     * Stores the timestamp that the private getTimestamp reads back.
     */
    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setAd(AdRequestInfo ad) {
        this.ad = ad;
    }

    public final void setConfig(AdPlacementConfig config) {
        this.config = config;
    }

    /**
     * Set this before calling getTrackUrls, because the format 2 and format 4 branches read it.
     */
    public final void setAdType(int adType) {
        this.adType = adType;
    }

    public final void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
