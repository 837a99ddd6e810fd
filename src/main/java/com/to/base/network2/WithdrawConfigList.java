/*
 * Parses JSON array text into a list of withdraw config beans; null or empty text, and text that
 * is not an array, give null.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WithdrawConfigList {
    public List<WithdrawConfigBean> withdrawConfigs;

    public static WithdrawConfigList parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            WithdrawConfigList object = new WithdrawConfigList();
            object.withdrawConfigs = new ArrayList<>();

            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                // Whatever fromJson returns is added without a null check, unlike
                // LotteryPrizeConfigList, so each array element keeps its slot in the list.
                WithdrawConfigBean configBean = WithdrawConfigBean.fromJson(array.optJSONObject(i));
                object.withdrawConfigs.add(configBean);
            }

            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
