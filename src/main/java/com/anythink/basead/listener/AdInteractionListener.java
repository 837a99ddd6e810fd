/*
 * Callbacks for an ad's show, click, close and deeplink outcome.
 */
package com.anythink.basead.listener;

public interface AdInteractionListener {
    void onAdShow();

    void onAdClick();

    void onAdClosed();

    void onDeeplinkCallback(boolean isSuccess);
}
