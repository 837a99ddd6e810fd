// Stand-in of Tencent COS XML SDK (cos-android) for this build.
package com.tencent.cos.xml;

/**
 * Service settings: the region objects are stored in.
 */
public class CosXmlServiceConfig {

    private final String region;
    private final boolean debuggable;

    private CosXmlServiceConfig(Builder builder) {
        this.region = builder.region;
        this.debuggable = builder.debuggable;
    }

    public String getRegion() {
        return region;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    /**
     * Only region and debuggable are set here; the real builder has more, such as HTTPS use.
     */
    public static class Builder {
        private String region;
        private boolean debuggable;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
