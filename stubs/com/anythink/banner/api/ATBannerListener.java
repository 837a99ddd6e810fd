package com.anythink.banner.api;

import ads.mediation.callback.AdInfo;
import ads.mediation.callback.AdError2;

/**
 * Stand-in for the AnyThink (TopOn) ad SDK's banner listener. Its ad info and error are the app's own
 * ads.mediation types, as the app's callers declare them.
 */
public interface ATBannerListener {
    void onBannerLoaded();

    void onBannerFailed(AdError2 adError);

    void onBannerClicked(AdInfo adInfo);

    void onBannerShow(AdInfo adInfo);

    void onBannerClose(AdInfo adInfo);

    void onBannerAutoRefreshed(AdInfo adInfo);

    void onBannerAutoRefreshFail(AdError2 adError);
}
