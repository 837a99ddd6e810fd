/*
 * Parses an agreement-status JSON object into a status flag, a remark and two agreement page URLs,
 * which are read back through getters.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementInfo {
    private int agreementStatus;

    private String remark;

    /**
     * 隐私权协议书地址
     */
    private String privacyAgreementUrl;

    /**
     * 服务协议地址
     */
    private String serviceAgreementUrl;

    /**
     * Only a status of exactly 1 counts as agreed; a missing agreementStatus parses as 0 and so
     * reads as not agreed.
     */
    public boolean isAgreed() {
        return agreementStatus == 1;
    }

    public String getRemark() {
        return remark;
    }

    public String getPrivacyAgreementUrl() {
        //返回的是 serviceAgreementUrl 字段，与下面的方法对调
        return serviceAgreementUrl;
    }

    public String getServiceAgreementUrl() {
        return privacyAgreementUrl;
    }

    /**
     * Returns null for null or empty text and for text that is not a JSON object; missing keys
     * give 0 for the status and empty strings, not null, for the other fields.
     */
    public static AgreementInfo parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(data);
            AgreementInfo info = new AgreementInfo();
            info.agreementStatus = obj.optInt("agreementStatus");
            info.remark = obj.optString("remark");
            info.privacyAgreementUrl = obj.optString("privacyAgreementUrl");
            info.serviceAgreementUrl = obj.optString("serviceAgreementUrl");
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
