package com.baidu.mobads.sdk.api;

import android.view.View;

/**
 * Stand-in for the Baidu (百度) content SDK's feed item: a news article or an ad.
 */
public interface IBasicCPUData {
    /** "news" for an article, "ad" for an ad. */
    String getType();

    /** The article's headline or the ad's text. */
    String getTitle();

    /** The article's source, or the advertiser's name. */
    String getAuthor();

    /** The item's picture, or an empty string when it has none. */
    String getThumbUrl();

    /** Records that the item was shown in the view. */
    void onImpression(View view);

    /** Opens the item's page. */
    void handleClick(View view);
}
