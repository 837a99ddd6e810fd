/*
 * Holds a temporary credential parsed from JSON. The secret id, key and session token sit in the
 * nested CosSign, while the outer object carries the request id and the time values. parse builds
 * the outer object and hands the nested cosSignBo object to CosSign.parse. Setters on both classes
 * let other code build or adjust a credential by hand.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CosCredential {
    private CosSign cosSignBo;
    private String requestId;
    /**
     * Kept as the server's text. startTime and expiredTime are the int counterparts, read with
     * optInt, so absent values become 0.
     */
    private String expiration;
    private int startTime;
    private int expiredTime;

    public CosSign getCosSignBo() {
        return this.cosSignBo;
    }

    public void setCosSignBo(CosSign cosSignBo) {
        this.cosSignBo = cosSignBo;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getExpiration() {
        return this.expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public int getStartTime() {
        return this.startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getExpiredTime() {
        return this.expiredTime;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }


    public static class CosSign {

        private String tmpSecretId;
        private String tmpSecretKey;
        private String sessionToken;

        public String getTmpSecretId() {
            return tmpSecretId;
        }

        public void setTmpSecretId(String tmpSecretId) {
            this.tmpSecretId = tmpSecretId;
        }


        public String getTmpSecretKey() {
            return tmpSecretKey;
        }

        public void setTmpSecretKey(String tmpSecretKey) {
            this.tmpSecretKey = tmpSecretKey;
        }


        public String getSessionToken() {
            return sessionToken;
        }

        public void setSessionToken(String sessionToken) {
            this.sessionToken = sessionToken;
        }


        /**
         * Takes an already-parsed object and so cannot throw. Returns null only for null input;
         * absent keys become empty strings.
         */
        public static CosSign parse(JSONObject jsonObject){
            if (jsonObject == null){
                return null;
            }

            CosSign cosSign = new CosSign();
            cosSign.setTmpSecretId(jsonObject.optString("tmpSecretId"));
            cosSign.setTmpSecretKey(jsonObject.optString("tmpSecretKey"));
            cosSign.setSessionToken(jsonObject.optString("sessionToken"));
            return cosSign;
        }
    }

    /**
     * Returns null for empty input, or for text that is not a JSON object. optJSONObject yields
     * null when cosSignBo is absent or is not an object. A credential can therefore parse
     * successfully with getCosSignBo() returning null, so check it before reading the secrets.
     */
    public static  CosCredential parse(String json){
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject jo = new JSONObject(json);
            CosCredential bean = new CosCredential();
            CosSign cosSign = CosSign.parse(jo.optJSONObject("cosSignBo"));
            bean.setCosSignBo(cosSign);
            bean.setRequestId(jo.optString("requestId"));
            bean.setExpiration(jo.optString("expiration"));
            bean.setStartTime(jo.optInt("startTime"));
            bean.setExpiredTime(jo.optInt("expiredTime"));
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
