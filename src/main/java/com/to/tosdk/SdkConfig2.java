/*
 * Configuration holding app credentials, device identity fields, screen size, channel and a
 * request timeout. It is assembled with the nested SdkConfigBuilder, whose build copies each
 * builder field into a new instance. After building, userId is the only field with a public
 * setter; the rest are read through getters. The nested interfaces group string constants for
 * keyword ids, an event type, status codes and event codes.
 */
package com.to.tosdk;

public class SdkConfig2 {
    private String appId;
    private String appKey;
    private String imei;
    private String version;
    private String manufacturer;
    private String model;
    private String brand;
    private String packageName;
    private String userId;
    private String sdkVersion;
    private String androidId;
    private String oaid;
    /**
     * Stored as a long but exposed only as a String through getTimeout; it is 0 when the builder
     * never set it.
     */
    private long timeout;
    private String osVersion;
    /**
     * Like width, this stays 0 when the builder's setter is not called.
     */
    private int height;
    private int width;

    private String channel;

    /**
     * True only if setManufacturer was called on the builder, even with null; no other setter
     * changes it.
     */
    private boolean enabled;


    // only a timeout in (0, 60000] ms is returned
    public String getTimeout() {

        // Examples: 0 or -5 give null, 60000 gives "60000", and 60001 gives null.
        if (timeout <= 0) {
            return null;
        } else if (timeout > 60 * 1000) {
            return null;
        } else {
            return String.valueOf(timeout);
        }
    }

    public String getAppId() {
        return appId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getVersion() {
        return version;
    }

    public String getModel() {
        return model;
    }

    public String getBrand() {
        return brand;
    }

    public String getImei() {
        return imei;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The only mutator after build, so a config passed around can have its userId changed in
     * place.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getOaid() {
        return oaid;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getChannel() {
        return channel;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getOsVersion() {
        return osVersion;
    }

    /**
     * Builder fields mirror the outer class; each setter stores its value and returns the builder
     * for chaining.
     */
    public static class SdkConfigBuilder {
        private String appId;
        private String appKey;
        private String channel;
        private String imei;
        private String version;
        private String manufacturer;
        private String model;
        private String brand;
        private String packageName;
        private String userId;
        private String sdkVersion;
        private String androidId;
        private String oaid;
        private long timeout;
        private String osVersion;
        private int height;
        private int width;
        /**
         * Starts false; only setManufacturer changes it.
         */
        private boolean enabled;

        public SdkConfigBuilder() {
        }

        public SdkConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public SdkConfigBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * Besides storing the manufacturer, this sets enabled to true, and no builder method sets
         * it back.
         */
        public SdkConfigBuilder setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            enabled = true;
            return this;
        }

        public SdkConfigBuilder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public SdkConfigBuilder setVersion(String version) {
            this.version = version;
            return this;
        }

        public SdkConfigBuilder setModel(String model) {
            this.model = model;
            return this;
        }

        public SdkConfigBuilder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public SdkConfigBuilder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public SdkConfigBuilder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public SdkConfigBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public SdkConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public SdkConfigBuilder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public SdkConfigBuilder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public SdkConfigBuilder setAndroidId(String androidId) {
            this.androidId = androidId;
            return this;
        }

        public SdkConfigBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public SdkConfigBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Any value is accepted here; the range is checked only when getTimeout reads it.
         */
        public SdkConfigBuilder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * Copies field by field into a new instance, so later builder changes do not affect
         * configs already built. A field added to both classes must also be copied here, or it
         * stays at its default.
         */
        public SdkConfig2 build() {

            SdkConfig2 sdkConfig = new SdkConfig2();
            sdkConfig.appId = this.appId;
            sdkConfig.appKey = this.appKey;
            sdkConfig.version = this.version;
            sdkConfig.manufacturer = this.manufacturer;
            sdkConfig.enabled = this.enabled;
            sdkConfig.channel = this.channel;
            sdkConfig.androidId = this.androidId;
            sdkConfig.model = this.model;
            sdkConfig.brand = this.brand;
            sdkConfig.packageName = this.packageName;
            sdkConfig.imei = this.imei;
            sdkConfig.userId = this.userId;
            sdkConfig.sdkVersion = this.sdkVersion;
            sdkConfig.oaid = this.oaid;

            sdkConfig.osVersion = this.osVersion;
            sdkConfig.timeout = this.timeout;
            sdkConfig.height = this.height;
            sdkConfig.width = this.width;


            return sdkConfig;
        }
    }

    /**
     * Ids kept as strings; the numbering has gaps, for example 18, 20, 27 and 30 to 34 are absent.
     */
    public interface KeywordIds {

        String ID_1 = "1";
        String ID_2 = "2";
        String ID_3 = "3";
        String ID_4 = "4";
        String ID_5 = "5";
        String ID_6 = "6";
        String ID_7 = "7";
        String ID_8 = "8";
        String ID_9 = "9";
        String ID_10 = "10";
        String ID_11 = "11";
        String ID_12 = "12";
        String ID_13 = "13";
        String ID_14 = "14";
        String ID_15 = "15";
        String ID_16 = "16";
        String ID_17 = "17";
        String ID_19 = "19";
        String ID_21 = "21";
        String ID_22 = "22";
        String ID_23 = "23";
        String ID_24 = "24";
        String ID_25 = "25";
        String ID_26 = "26";
        String ID_28 = "28";
        String ID_29 = "29";
        String ID_35 = "35";
        String ID_36 = "36";
    }

    /**
     * Holds a single event type constant.
     */
    public interface EventType {
        String TYPE_2 = "2";
    }

    /**
     * Status codes stored as strings, not ints.
     */
    public interface StatusCode {
        String CODE_10 = "10";
        String CODE_11 = "11";
        String CODE_12 = "12";
        String CODE_13 = "13";
        String CODE_14 = "14";
        String CODE_15 = "15";
    }

    /**
     * Ten-digit codes whose last two digits match the name's suffix, for example EVENT_CODE_75 is
     * "9000000075".
     */
    public interface EventCode {
        String EVENT_CODE_38 = "9000000038";
        String EVENT_CODE_39 = "9000000039";
        String EVENT_CODE_40 = "9000000040";
        String EVENT_CODE_41 = "9000000041";
        String EVENT_CODE_42 = "9000000042";
        String EVENT_CODE_43 = "9000000043";
        String EVENT_CODE_44 = "9000000044";
        String EVENT_CODE_45 = "9000000045";
        String EVENT_CODE_46 = "9000000046";
        String EVENT_CODE_75 = "9000000075";
    }
}
