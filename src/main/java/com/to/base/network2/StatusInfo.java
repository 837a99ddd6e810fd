/*
 * Reads an on/off flag and several mode values from JSON text whose key names are produced at run
 * time by CryptoUtil.decrypt.
 */
package com.to.base.network2;

import android.text.TextUtils;

import com.lib.common.crypto.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class StatusInfo {

    public boolean enabled;
    public int type;
    public int mode;
    public int extraMode;
    public int extraCount;

    public static StatusInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject jo = new JSONObject(json);
            StatusInfo bean = new StatusInfo();
            // enabled is true only when the value is exactly 1; an absent key reads as 0 and gives
            // false.
            bean.enabled = jo.optInt(CryptoUtil.decrypt("")) == 1;
            bean.type = jo.optInt(CryptoUtil.decrypt(""));
            bean.mode = jo.optInt(CryptoUtil.decrypt(""));
            // extraMode and extraCount each come from a nested object that is looked up
            // separately. When that object is absent, the field stays 0.
            JSONObject extra = jo.optJSONObject(CryptoUtil.decrypt(""));
            if (extra != null) {
                bean.extraMode = extra.optInt(CryptoUtil.decrypt(""));
            }
            extra = jo.optJSONObject(CryptoUtil.decrypt(""));
            if (extra != null) {
                bean.extraCount = extra.optInt(CryptoUtil.decrypt(""));
            }

            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
