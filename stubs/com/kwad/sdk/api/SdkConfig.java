package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou (快手) ad SDK's init configuration. The stand-in needs none of its values, so they
 * are not kept.
 */
public class SdkConfig {
    private SdkConfig() {
    }

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig();
        }
    }
}
