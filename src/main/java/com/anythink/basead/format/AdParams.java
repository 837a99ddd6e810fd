/*
 * Holds a set of ad request parameters that is built in steps. A caller chains Builder setters,
 * and build then copies every builder field into a fresh AdParams. That AdParams exposes only
 * getters, and AdInfoUtils reads them to fill in a request.
 */
package com.anythink.basead.format;

/**
 * The fields are private and have no setters, so after build only code in this file can change
 * them.
 */
public final class AdParams {

    private int type;
    private int format;
    private int count;
    private int height;
    private int width;
    private int timeout;
    private String unitId;

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final String getUnitId() {
        return unitId;
    }

    public final int getFormat() {
        return format;
    }

    public final int getTimeout() {
        return timeout;
    }

    public final int getCount() {
        return count;
    }

    public final int getType() {
        return type;
    }

    /**
     * Each setter returns this so that calls can chain. Fields that are never set stay at 0, and
     * unitId stays null.
     */
    public static final class Builder {
        private int type;
        private int format;
        private int count;
        private int height;
        private int width;
        private int timeout;

        public final Builder setType(int type) {
            this.type = type;
            return this;
        }

        public final Builder setFormat(int format) {
            this.format = format;
            return this;
        }

        public final Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public final Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public final Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public final Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        private String unitId;

        public final Builder setUnitId(String unitId) {
            this.unitId = unitId;
            return this;
        }

        /**
         * Each call creates a new AdParams, so one builder can produce several objects, and later
         * builder changes leave objects already built unchanged. No field is checked, so zero or
         * negative sizes, counts and timeouts pass through as given.
         */
        public final AdParams build() {
            AdParams adParams = new AdParams();
            adParams.type = this.type;
            adParams.format = this.format;
            adParams.count = this.count;
            adParams.unitId = this.unitId;
            adParams.height = this.height;
            adParams.timeout = this.timeout;
            adParams.width = this.width;

            return adParams;
        }

    }
}
