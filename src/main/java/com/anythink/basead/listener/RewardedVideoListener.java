package com.anythink.basead.listener;

import ads.mediation.callback.AdError2;

/**
 * Adds rewarded-video playback start, end, show-failure and reward events to the interaction
 * callbacks.
 */
public interface RewardedVideoListener extends AdInteractionListener {

    void onVideoAdPlayStart();

    void onVideoAdPlayEnd();

    void onVideoShowFailed(AdError2 error);

    void onRewarded();
}
