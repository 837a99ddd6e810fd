/*
 * Parses an app-level JSON string into one object. It reads top-level strings such as ids, company
 * and contact details, plus optional settings nested under "jsonParam" for a service notice,
 * agreement texts and links, and permission switches. Only fromJson sets the nested fields. The
 * top-level strings also have setters, so callers may overwrite them after parsing.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
    private String appId;
    private String companyName;
    private String contactAddress;
    private String contactName;
    private String contactTel;
    private String productName;
    private String wxAppId;
    private String wxAppKey;
    /**
     * The flags noticeSw, locationSw and multiRequest are true only when their nested value is the
     * integer 1. A value of 0 or 2, or a missing key, gives false.
     */
    private boolean noticeSw;
    private String noticeText;
    private String agreementIntro;
    private String privacyAgreementUrl;
    private String serviceAgreementUrl;
    private boolean locationSw;
    private boolean multiRequest;

    public String getWxAppId() {
        return wxAppId;
    }

    public boolean isNoticeSw() {
        return noticeSw;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public boolean isMultiRequest() {
        return multiRequest;
    }

    public String getContactName() {
        return contactName;
    }

    public String getServiceAgreementUrl() {
        return serviceAgreementUrl;
    }

    public String getProductName() {
        return productName;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public String getAppId() {
        return appId;
    }

    public String getContactTel() {
        return contactTel;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getWxAppKey() {
        return wxAppKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isLocationSw() {
        return locationSw;
    }

    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public void setWxAppKey(String wxAppKey) {
        this.wxAppKey = wxAppKey;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public String getAgreementIntro() {
        return agreementIntro;
    }

    public static AppConfig fromJson(String json) {

        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            AppConfig config = new AppConfig();

            // Malformed text throws JSONException here. It is caught below, printed, and turned
            // into a null result, so callers get null for both empty and bad input.
            JSONObject object = new JSONObject(json);
            // Missing top-level keys become "" rather than null, because optString supplies an
            // empty fallback.
            config.setAppId(object.optString("appId"));
            config.setCompanyName(object.optString("companyName"));
            config.setContactAddress(object.optString("contactAddress"));
            config.setContactName(object.optString("contactName"));
            config.setContactTel(object.optString("contactTel"));
            config.setProductName(object.optString("productName"));
            config.setWxAppId(object.optString("wxAppId"));
            config.setWxAppKey(object.optString("wxAppKey"));

            // Each nested object is optional. When "jsonParam" or one of its children is absent or
            // not an object, the matching fields keep their defaults: those strings stay null (not
            // "") and the flags stay false.
            JSONObject jsonParam = object.optJSONObject("jsonParam");
            if (jsonParam != null) {
                JSONObject serviceSuspensionNotice = jsonParam.optJSONObject("serviceSuspensionNotice");
                if (serviceSuspensionNotice != null) {
                    // Example: {"noticeSw":1,"noticeText":"x"} sets noticeSw to true and
                    // noticeText to "x"; {"noticeSw":0} gives false and noticeText "".
                    config.noticeSw = serviceSuspensionNotice.optInt("noticeSw") == 1;
                    config.noticeText = serviceSuspensionNotice.optString("noticeText");
                }
                JSONObject agreementCfg = jsonParam.optJSONObject("agreementCfg");
                if (agreementCfg != null) {
                    config.agreementIntro = agreementCfg.optString("agreementIntro");
                    config.privacyAgreementUrl = agreementCfg.optString("privacyAgreementUrl");
                    config.serviceAgreementUrl = agreementCfg.optString("serviceAgreementUrl");
                }
                JSONObject permissionCfg = jsonParam.optJSONObject("permissionCfg");
                if (permissionCfg != null) {
                    // The two permission flags are read independently from the same object, so
                    // {"locationSw":1} alone gives locationSw true and multiRequest false.
                    config.locationSw = permissionCfg.optInt("locationSw") == 1;
                    config.multiRequest = permissionCfg.optInt("multiRequest") == 1;
                }
            }
            return config;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
