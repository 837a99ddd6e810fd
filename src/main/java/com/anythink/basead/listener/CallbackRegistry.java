/*
 * Process-wide registry mapping string keys to AdCallback objects, reached through getInstance.
 * Callers add a callback under a key, look it up later, and remove it when done. Adding under an
 * existing key replaces the old callback, and a lookup of an unknown or removed key returns null.
 */
package com.anythink.basead.listener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import ads.mediation.callback.AdError2;

public class CallbackRegistry {
    public static final String TAG = "b";
    private Map<String, AdCallback> callbacks;

    private CallbackRegistry() {
        this.callbacks = new HashMap(2);
    }

    public static CallbackRegistry getInstance() {
        return RegistryHolder.INSTANCE;
    }

    public final void addCallback(String key, AdCallback callback) {
        this.callbacks.put(key, callback);
    }

    public final void removeCallback(String key) {
        this.callbacks.remove(key);
    }

    public final AdCallback getCallback(String key) {
        return this.callbacks.get(key);
    }

    /**
     * Defers creating the single instance until getInstance first runs. JVM class initialization
     * makes that creation happen once.
     */
    private static final class RegistryHolder {
        private static final CallbackRegistry INSTANCE = new CallbackRegistry();
    }

    public interface AdCallback extends Serializable {
        void onAdClick();

        void onAdShow();

        void onAdClose();

        void onVideoStart();

        void onVideoComplete();

        void onReward();

        void onImpression(boolean isAdShown);

        void onVideoError(AdError2 error);
    }
}
