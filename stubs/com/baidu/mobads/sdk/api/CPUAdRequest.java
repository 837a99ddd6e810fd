package com.baidu.mobads.sdk.api;

/**
 * Stand-in for the Baidu (百度) content SDK's request parameters. The stand-in's feed does not depend on them,
 * so they are not kept.
 */
public class CPUAdRequest {
    private CPUAdRequest() {
    }

    public static class Builder {
        public Builder setDownloadAppConfirmPolicy(int policy) {
            return this;
        }

        public Builder setCustomUserId(String userId) {
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest();
        }
    }
}
