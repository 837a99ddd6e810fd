/*
 * Contract for ad controllers: a readiness check, extra-data updates, and a load-result listener.
 */
package com.anythink.basead.controller;

import com.anythink.basead.listener.AdLoadListener;

import java.util.Map;

public interface AdController {

    boolean isReady();

    void updateData(Map<String, Object> extValue);

    void setAdLoadListener(AdLoadListener listener);

}
