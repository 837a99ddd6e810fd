package com.baidu.mobads.sdk.api;

import android.view.View;

/**
 * Stand-in for the Baidu (百度) content SDK's feed item: a news article or an ad.
 */
public interface IBasicCPUData {
    /** "news" for an article, "ad" for an ad. */
    String getType();

    /** Records that the item was shown in the view. */
    void onImpression(View view);

    /** Opens the item's page. */
    void handleClick(View view);
}
