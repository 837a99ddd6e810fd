/*
 * Holds the channel string, the attribution type and the per-platform IDs and secrets that
 * attribution reporting needs. Instances come only from the nested Builder: its setters chain, and
 * build copies every field into a new instance. The fields stay public and mutable after build.
 * toString gives a log-friendly description. Type 1 is labelled API attribution, type 2 SDK
 * attribution, and any other value as unused. Only type 2 lists the platform values, with both
 * secrets masked.
 */
package new_.double_.action;

import androidx.annotation.NonNull;

/**
 * <p>描述：激活和注册上报配置</p>
 */
public final class ActionConfig {

    /**
     * 渠道号
     */
    public String channel;

    /**
     * 归因类型
     */
    public int actionType;

    /**
     * 今日头条的appId
     */
    public String jrttAppId;

    /**
     * 广点通的userActionSetId
     */
    public String gdtUserActionSetId;

    /**
     * 广点通的appSecretKey
     */
    public String gdtAppSecretKey;

    /**
     * 快手的appId
     */
    public String kshouAppId;

    /**
     * 快手的appName
     */
    public String kshouAppName;

    /**
     * 拼多多的appId
     */
    public String pddAppId;

    /**
     * 拼多多的appSecret
     */
    public String pddAppSecret;

    /**
     * Copies each Builder field, so later changes to the Builder do not reach an instance already
     * built.
     */
    private ActionConfig(Builder builder) {
        actionType = builder.actionType;
        channel = builder.channel;
        jrttAppId = builder.jrttAppId;
        gdtUserActionSetId = builder.gdtUserActionSetId;
        gdtAppSecretKey = builder.gdtAppSecretKey;
        kshouAppId = builder.kshouAppId;
        kshouAppName = builder.kshouAppName;
        pddAppId = builder.pddAppId;
        pddAppSecret = builder.pddAppSecret;
    }

    @NonNull
    @Override
    public String toString() {
        String strActionType;
        // Any value other than 1 or 2 reads as unused, including the default 0 when setActionType
        // is never called.
        if (actionType == 1) {
            strActionType = "API归因";
        } else if (actionType == 2) {
            strActionType = "SDK归因";
        } else {
            strActionType = "未使用归因";
        }

        StringBuilder descBuilder = new StringBuilder();
        descBuilder.append("actionType:[").append(actionType).append("(").append(strActionType)
                .append(")]");
        descBuilder.append("\n").append("channel:[").append(channel).append("]");
        // Platform fields are printed only for SDK attribution. For type 1, for example, the
        // output is just two lines: actionType and channel.
        if (actionType == 2) {
            descBuilder.append("\njrttAppId:[").append(jrttAppId).append("]");
            descBuilder.append("\ngdtUserActionSetId:[").append(gdtUserActionSetId).append("]");
            descBuilder.append("\ngdtAppSecretKey:[").append(maskSecret(gdtAppSecretKey)).append("]");
            descBuilder.append("\nkshouAppId:[").append(kshouAppId).append("]");
            descBuilder.append("\nkshouAppName:[").append(kshouAppName).append("]");
            descBuilder.append("\npddAppId:[").append(pddAppId).append("]");
            descBuilder.append("\npddAppSecret:[").append(maskSecret(pddAppSecret)).append("]");
        }
        return descBuilder.toString();
    }

    /**
     * 密钥不输出明文
     */
    private static String maskSecret(String secret) {
        // A null secret prints as "null" and an empty one stays empty, so a log still shows
        // whether it was set. Any non-empty secret becomes six asterisks, whatever its length.
        return secret == null || secret.isEmpty() ? String.valueOf(secret) : "******";
    }

    /**
     * Starts with null strings and action type 0. Each setter overwrites its values and returns
     * the same Builder, and the paired setters set an ID together with its companion value.
     */
    public static class Builder {
        /**
         * Public, unlike the other fields, so it can also be assigned directly without
         * setActionType.
         */
        public int actionType;
        private String channel;
        private String jrttAppId;
        private String gdtUserActionSetId;
        private String gdtAppSecretKey;
        private String kshouAppId;
        private String kshouAppName;
        private String pddAppId;
        private String pddAppSecret;

        /**
         * Private, so builders are obtained only through create().
         */
        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder setPddIdAndSecret(String pddAppId, String pddAppSecret) {
            this.pddAppId = pddAppId;
            this.pddAppSecret = pddAppSecret;
            return this;
        }

        public Builder setActionType(int actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder setJrttAppId(String jrttAppId) {
            this.jrttAppId = jrttAppId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setKshouAppIdAndName(String kshouAppId, String kshouAppName) {
            this.kshouAppId = kshouAppId;
            this.kshouAppName = kshouAppName;
            return this;
        }

        public Builder setGdtIdAndSecret(String gdtUserActionSetId, String gdtAppSecretKey) {
            this.gdtUserActionSetId = gdtUserActionSetId;
            this.gdtAppSecretKey = gdtAppSecretKey;
            return this;
        }

        /**
         * No validation happens here; empty IDs are only detected when a channel initialises.
         */
        public ActionConfig build() {
            return new ActionConfig(this);
        }
    }
}
