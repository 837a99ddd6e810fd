package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou (快手) ad SDK's ad request description. The stand-in answers every request with
 * one ad, so the values set are not kept.
 */
public class KsScene {
    private KsScene() {
    }

    public static class Builder {
        public Builder(long posId) {
        }

        public Builder adNum(int adNum) {
            return this;
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
