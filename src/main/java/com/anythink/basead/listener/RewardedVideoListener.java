package com.anythink.basead.listener;

import sdk.ads.common.AdError;

/**
 * Adds video playback, show failure and reward events to the interaction callbacks.
 */
public interface RewardedVideoListener extends AdInteractionListener {

    void onVideoAdPlayStart();

    void onVideoAdPlayEnd();

    void onVideoShowFailed(AdError error);

    void onRewarded();
}
