/*
 * Parses a JSON object carrying a cpa flag and answers whether it is set.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CpaStatus {
    private String cpa;

    public boolean isCpa() {
        // optString turns a numeric 1 into "1", so both 1 and "1" count; a missing key gives an
        // empty string and false.
        return "1".equals(cpa);
    }

    public static CpaStatus parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(data);
            CpaStatus status = new CpaStatus();
            status.cpa = obj.optString("cpa");
            return status;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
