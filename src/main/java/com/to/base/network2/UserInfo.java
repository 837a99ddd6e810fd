/*
 * Holds the signed-in user's account record, including an embedded CheckinInfo, and converts it to
 * and from JSON. parse and toJson use the same ten keys, with the check-in record nested as a JSON
 * string produced by CheckinInfo.toJson. refresh reuses parse on the decrypted copy stored in
 * preferences, then copies the result into this instance in place, so existing references see the
 * new values.
 */
package com.to.base.network2;

import android.text.TextUtils;

import com.lib.common.crypto.CryptoUtil;
import com.to.base.common.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class UserInfo {

    private String appId;
    private String appUserId;
    private String sysUserId;
    private String wechatHeadImgurl;
    private String wechatNickname;
    private String wechatOpenId;
    private String wechatUnionId;
    /**
     * The nested check-in snapshot. It is null when the JSON lacks it or when it cannot be parsed.
     */
    private CheckinInfo payUserRedpacketInfoBo;
    private String createdDate;
    private String updatedDate;

    public UserInfo() {
    }

    /**
     * Sets only the identity and profile fields; the check-in record and both dates stay null.
     */
    public UserInfo(String appId, String appUserId, String sysUserId, String wechatHeadImgurl, String wechatNickname, String wechatOpenId, String wechatUnionId) {
        this.appId = appId;
        this.appUserId = appUserId;
        this.sysUserId = sysUserId;
        this.wechatHeadImgurl = wechatHeadImgurl;
        this.wechatNickname = wechatNickname;
        this.wechatOpenId = wechatOpenId;
        this.wechatUnionId = wechatUnionId;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getWechatHeadImgurl() {
        return wechatHeadImgurl;
    }

    public void setWechatHeadImgurl(String wechatHeadImgurl) {
        this.wechatHeadImgurl = wechatHeadImgurl;
    }

    public String getWechatNickname() {
        return wechatNickname;
    }

    public void setWechatNickname(String wechatNickname) {
        this.wechatNickname = wechatNickname;
    }

    public String getWechatOpenId() {
        return wechatOpenId;
    }

    public void setWechatOpenId(String wechatOpenId) {
        this.wechatOpenId = wechatOpenId;
    }

    public String getWechatUnionId() {
        return wechatUnionId;
    }

    public void setWechatUnionId(String wechatUnionId) {
        this.wechatUnionId = wechatUnionId;
    }

    public CheckinInfo getPayUserRedpacketInfoBo() {
        return payUserRedpacketInfoBo;
    }

    public void setPayUserRedpacketInfoBo(CheckinInfo payUserRedpacketInfoBo) {
        this.payUserRedpacketInfoBo = payUserRedpacketInfoBo;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getSysUserId() {
        return sysUserId;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    /**
     * Reloads this record from the stored copy (the encrypted "sp_key_user_info" that
     * UserInfoManager writes). Nothing changes when no readable copy is stored.
     */
    public void refresh() {
        UserInfo stored = parse(CryptoUtil.decrypt(PrefsHelper.get("sp_name_withdraw").getString("sp_key_user_info")));
        if (stored == null) {
            return;
        }
        // All ten fields are overwritten together. A key missing from the stored copy therefore
        // replaces the current value with an empty string, or with null for the check-in record,
        // instead of keeping the old value.
        appId = stored.appId;
        appUserId = stored.appUserId;
        sysUserId = stored.sysUserId;
        wechatHeadImgurl = stored.wechatHeadImgurl;
        wechatNickname = stored.wechatNickname;
        wechatOpenId = stored.wechatOpenId;
        wechatUnionId = stored.wechatUnionId;
        payUserRedpacketInfoBo = stored.payUserRedpacketInfoBo;
        createdDate = stored.createdDate;
        updatedDate = stored.updatedDate;
    }

    /**
     * Returns null for empty input, or for text that is not a JSON object. Otherwise, absent
     * string keys become empty strings.
     */
    public static UserInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            UserInfo bean = new UserInfo();
            JSONObject jo = new JSONObject(json);
            bean.setAppId(jo.optString("appId"));
            bean.setAppUserId(jo.optString("appUserId"));
            bean.setSysUserId(jo.optString("sysUserId"));
            bean.setWechatHeadImgurl(jo.optString("wechatHeadImgurl"));
            bean.setWechatNickname(jo.optString("wechatNickname"));
            bean.setWechatOpenId(jo.optString("wechatOpenId"));
            bean.setWechatUnionId(jo.optString("wechatUnionId"));
            bean.setCreatedDate(jo.optString("createdDate"));
            bean.setUpdatedDate(jo.optString("updatedDate"));
            // optString returns the value as text whether the server sent a nested object or a
            // string holding JSON, and CheckinInfo.parse accepts either form. An absent key gives
            // an empty string, which CheckinInfo.parse turns into null.
            bean.setPayUserRedpacketInfoBo(CheckinInfo.parse(jo.optString("payUserRedpacketInfoBo")));
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * put with a null value removes the key, so null fields are left out of the output, and parse
     * later reads them back as empty strings. Returns null only if building the object throws.
     */
    public String toJson() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("appId", appId);
            jo.put("appUserId", appUserId);
            jo.put("sysUserId", sysUserId);
            jo.put("wechatHeadImgurl", wechatHeadImgurl);
            jo.put("wechatNickname", wechatNickname);
            jo.put("wechatOpenId", wechatOpenId);
            jo.put("wechatUnionId", wechatUnionId);
            jo.put("createdDate", createdDate);
            jo.put("updatedDate", updatedDate);
            // Stored as a JSON string rather than a nested object, which matches how parse reads
            // it back with optString.
            jo.put("payUserRedpacketInfoBo", payUserRedpacketInfoBo == null ? null : payUserRedpacketInfoBo.toJson());
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
