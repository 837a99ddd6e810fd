/*
 * Holds one ad configuration that fromJson builds from a JSONObject and exposes through getters.
 * It adds two derived answers: whether the platform code is one of two accepted values, and which
 * of the new-user and old-user ad ids to use. The class has no setters, so only fromJson fills the
 * fields.
 */
package com.to.base.network2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import app.ad.interfaces.InitInfo;

/**
 * 广告配置。
 */
public class AdsConfig {
    private String id;
    /**
     * 广告平台
     */
    private String adsPlatform;
    /**
     * 新用户的广告id
     */
    private String newUserAdsId;
    /**
     * 老用户的广告id
     */
    private String oldUserAdsId;
    private String b1;
    private String b2;
    private String b3;
    private String b4;
    private String b5;
    private String extra;

    public String getOldUserAdsId() {
        return oldUserAdsId;
    }

    public String getB5() {
        return b5;
    }

    public String getB3() {
        return b3;
    }

    public String getId() {
        return id;
    }

    public String getExtra() {
        return extra;
    }

    public String getB2() {
        return b2;
    }

    public String getNewUserAdsId() {
        return newUserAdsId;
    }

    public String getAdsPlatform() {
        return adsPlatform;
    }


    public String getB4() {
        return b4;
    }

    public String getB1() {
        return b1;
    }

    /**
     * 广告平台是否支持。
     */
    public boolean isAdsPlatformSupported() {
        // A plain string comparison, so only the exact texts "1" and "4" pass. A missing key (read
        // as "") or a padded value such as " 1" returns false.
        return "1".equals(adsPlatform) || "4".equals(adsPlatform);
    }

    /**
     * 当前应使用的广告Id。
     */
    public String getActiveAdsId() {
        // An empty new-user id falls back to the old-user id even when that is empty too, so the
        // result can itself be empty.
        if (TextUtils.isEmpty(newUserAdsId)) {
            return oldUserAdsId;
        }

        if (TextUtils.isEmpty(oldUserAdsId)) {
            return newUserAdsId;
        }

        // When both ids are present, the new-user id is chosen only while
        // InitInfo.isFirstInitRecent() returns true; otherwise the old-user id is used.
        return InitInfo.isFirstInitRecent() ? newUserAdsId : oldUserAdsId;
    }

    @NonNull
    @Override
    public String toString() {
        return "{id:" + id +
                ",adsPlatform:" + adsPlatform +
                ",newUserAdsId:" + newUserAdsId +
                ",oldUserAdsId:" + oldUserAdsId +
                ",b1:" + b1 +
                ",b2:" + b2 +
                ",b3:" + b3 +
                ",b4:" + b4 +
                ",b5:" + b5 +
                ",extra:" + extra +
                "}";
    }

    /**
     * Returns null only for a null object. Every missing key becomes "" through optString, so
     * fields parsed here are never null.
     */
    public static AdsConfig fromJson(JSONObject object) {

        if (object == null) {
            return null;
        }
        AdsConfig adsConfig = new AdsConfig();
        adsConfig.id = object.optString("id");
        adsConfig.adsPlatform = object.optString("adsPlatform");

        adsConfig.newUserAdsId = object.optString("newUserAdsId");
        adsConfig.oldUserAdsId = object.optString("oldUserAdsId");

        adsConfig.b1 = object.optString("b1");
        adsConfig.b2 = object.optString("b2");
        adsConfig.b3 = object.optString("b3");
        adsConfig.b4 = object.optString("b4");
        adsConfig.b5 = object.optString("b5");
        adsConfig.extra = object.optString("extra");
        return adsConfig;
    }
}
