package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou (快手) ad SDK's ad request description. The stand-in answers every request with
 * one ad; only the position id is kept (the content page's items are built from it).
 */
public class KsScene {
    final long posId;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int adNum) {
            return this;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
