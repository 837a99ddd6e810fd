/*
 * Holds the settings an app passes to SDK start-up, as a plain object with public fields filled by
 * InitConfigBuilder. Each builder setter stores one value or one key/value pair and returns the
 * builder for chaining. build copies every builder field into a fresh InitConfig2, so a later
 * setter call never changes a config that is already built. SdkInitializer2 reads these fields to
 * choose the server type, the logging and the channel, and to decide which optional modules start.
 */
package com.to.tosdk;

import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class InitConfig2 {

    /**
     * Source retention means the marker is dropped at compile time, so no runtime code can see it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfigMarker {
    }

    public static final int MODE_STRICT = 1;
    public static final int MODE_DEFAULT = 2;

    public int maxRetry;
    public int adSlotType;

    /**
     * Passed to ConfigManager.fetchConfigWithUrl during startSdk.
     */
    public String pluginKey;

    /**
     * initToponSdk needs both this and toponAppKey to be non-empty, otherwise it returns early.
     */
    public String toponAppId;
    public String toponAppKey;

    /**
     * Defaults to -1 here and in the builder, so an icon that is never set stays -1 after build.
     */
    @DrawableRes
    public int splashIconRes = -1;

    /**
     * Zero on a bare instance; configs made by the builder get 10000 unless setSplashTimeout
     * changes it.
     */
    public float splashTimeout;
    /**
     * False on a bare instance but true by default through the builder; startSdk starts the
     * sensors tracker only when this is true.
     */
    public boolean sensorsEnabled;
    /**
     * The empty default holds only for instances made with new. build copies the builder's value,
     * which is null if setAppId was never called. It serves as the user token, the RemoteApi app
     * id and the sensors id.
     */
    public String appId = "";
    public boolean debugEnabled;
    /**
     * Gives server type 1 when true and 3 when false, unless a debuggable build has stored a
     * positive debug server type.
     */
    public boolean testMode;
    public String splashPlacementId;
    /**
     * Gates SplashAdHelper.init in initBaseSdk.
     */
    public boolean enableCoreModule = true;
    /**
     * When non-empty it becomes both the sub-channel and the RemoteApi channel, unless a
     * debuggable build has stored a debug channel.
     */
    public String channel;

    public String packageTag;

    public String channelId;

    public String appKey;
    /**
     * Only a value above zero makes initAction build an ActionConfig from actionKey and the three
     * key/value pairs; the start-app report is sent either way.
     */
    public int actionId;
    public String actionKey;

    public String firstKey;
    public String firstValue;

    public String secondKey;
    public String secondValue;

    public String thirdKey;
    public String thirdValue;

    public String mediaId;

    /**
     * initUmengSdk does nothing when this is empty or null.
     */
    public String umengAppKey;

    /**
     * toponAppId, toponAppKey, packageTag, channelId, mediaId and umengAppKey are public here, so
     * they can be assigned directly as well as through setters.
     */
    public static class InitConfigBuilder {
        private boolean debugEnabled;
        private boolean testMode;
        private int maxRetry;
        private boolean enableCoreModule = true;
        private int adSlotType;
        /**
         * 10 * 1000 = 10000, the top of the range that setSplashTimeout declares.
         */
        private float splashTimeout = 10 * 1000;
        public String toponAppId;
        public String toponAppKey;
        private String pluginKey;
        private boolean sensorsEnabled = true;
        @DrawableRes
        private int splashIconRes = -1;
        private String splashPlacementId;
        private int actionId;
        private String actionKey;
        private String firstKey;
        private String firstValue;
        private String secondKey;
        private String secondValue;
        private String thirdKey;
        private String thirdValue;
        public String packageTag;
        private String appId;
        private String channel;
        public String channelId;
        private String appKey;
        public String mediaId;
        public String umengAppKey;

        public InitConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public InitConfigBuilder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public InitConfigBuilder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public InitConfigBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public InitConfigBuilder setSplashIconRes(@DrawableRes int splashIconRes) {
            this.splashIconRes = splashIconRes;
            return this;
        }

        public InitConfigBuilder setSplashPlacementId(String splashPlacementId) {
            this.splashPlacementId = splashPlacementId;
            return this;
        }

        public InitConfigBuilder setEnableCoreModule(boolean enableCoreModule) {
            this.enableCoreModule = enableCoreModule;
            return this;
        }

        public InitConfigBuilder setMaxRetry(int maxRetry) {
            this.maxRetry = maxRetry;
            return this;
        }

        public InitConfigBuilder setAdSlotType(int adSlotType) {
            this.adSlotType = adSlotType;
            return this;
        }

        /**
         * FloatRange is only a lint hint, so a value outside 1 to 10000 is stored as given.
         */
        public InitConfigBuilder setSplashTimeout(@FloatRange(from = 1, to = 10 * 1000) float splashTimeout) {
            this.splashTimeout = splashTimeout;
            return this;
        }

        /**
         * Sets both credentials at once; initToponSdk ignores them unless both are non-empty.
         */
        public InitConfigBuilder setToponCredentials(String toponAppId, String toponAppKey) {
            this.toponAppId = toponAppId;
            this.toponAppKey = toponAppKey;
            return this;
        }

        public InitConfigBuilder setUmengAppKey(String umengAppKey) {
            this.umengAppKey = umengAppKey;
            return this;
        }

        public InitConfigBuilder setPackageTag(String packageTag) {
            this.packageTag = packageTag;
            return this;
        }

        public InitConfigBuilder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public InitConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public InitConfigBuilder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public InitConfigBuilder setActionId(int actionId) {
            this.actionId = actionId;
            return this;
        }

        public InitConfigBuilder setActionKey(String value) {
            this.actionKey = value;
            return this;
        }

        public InitConfigBuilder setFirstKey(String value) {
            this.firstKey = value;
            return this;
        }

        public InitConfigBuilder setFirstValue(String value) {
            this.firstValue = value;
            return this;
        }

        /**
         * Same effect as calling setFirstKey and then setFirstValue; initAction passes the pair to
         * setGdtIdAndSecret.
         */
        public InitConfigBuilder setFirstPair(String first, String second) {
            this.firstKey = first;
            this.firstValue = second;
            return this;
        }

        public InitConfigBuilder setSecondKey(String secondKey) {
            this.secondKey = secondKey;
            return this;
        }

        public InitConfigBuilder setSecondValue(String secondValue) {
            this.secondValue = secondValue;
            return this;
        }

        /**
         * Same effect as calling setSecondKey and then setSecondValue; initAction passes the pair
         * to setKshouAppIdAndName.
         */
        public InitConfigBuilder setSecondPair(String first, String second) {
            this.secondKey = first;
            this.secondValue = second;
            return this;
        }

        /**
         * The only way to set thirdKey and thirdValue; initAction passes them to
         * setPddIdAndSecret.
         */
        public InitConfigBuilder setThirdPair(String first, String second) {
            this.thirdKey = first;
            this.thirdValue = second;
            return this;
        }

        public InitConfigBuilder setPluginKey(String pluginKey) {
            this.pluginKey = pluginKey;
            return this;
        }

        public InitConfigBuilder setSensorsEnabled(boolean sensorsEnabled) {
            this.sensorsEnabled = sensorsEnabled;
            return this;
        }

        /**
         * Copies all 27 fields one by one. A field added to both classes also needs a line here,
         * or build leaves the InitConfig2 default in place.
         */
        public InitConfig2 build() {
            InitConfig2 config = new InitConfig2();
            config.appId = appId;
            config.debugEnabled = debugEnabled;
            config.testMode = testMode;
            config.appKey = appKey;
            config.splashIconRes = splashIconRes;
            config.splashPlacementId = splashPlacementId;
            config.enableCoreModule = enableCoreModule;
            config.actionId = actionId;
            config.actionKey = actionKey;
            config.firstKey = firstKey;
            config.firstValue = firstValue;
            config.secondKey = secondKey;
            config.secondValue = secondValue;
            config.thirdKey = thirdKey;
            config.thirdValue = thirdValue;
            config.packageTag = packageTag;
            config.mediaId = mediaId;
            config.channelId = channelId;
            config.splashTimeout = splashTimeout;
            config.toponAppId = toponAppId;
            config.toponAppKey = toponAppKey;
            config.umengAppKey = umengAppKey;
            config.channel = channel;
            config.pluginKey = pluginKey;
            config.sensorsEnabled = sensorsEnabled;
            config.maxRetry = maxRetry;
            config.adSlotType = adSlotType;
            return config;
        }
    }

}
