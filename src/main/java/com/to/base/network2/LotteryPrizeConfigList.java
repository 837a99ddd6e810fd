/*
 * Parses JSON array text into a list of prize config beans, returning null for empty text or text
 * that is not a JSON array.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LotteryPrizeConfigList {
    public List<LotteryPrizeConfigBean> prizeConfigs;

    public static LotteryPrizeConfigList parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            LotteryPrizeConfigList object = new LotteryPrizeConfigList();
            object.prizeConfigs = new ArrayList<>();

            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                LotteryPrizeConfigBean configBean = LotteryPrizeConfigBean.fromJson(array.optJSONObject(i));
                // Null beans are skipped, so the list can be shorter than the array; "[]" gives an
                // empty list, not null.
                if (configBean != null) {
                    object.prizeConfigs.add(configBean);
                }
            }

            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
