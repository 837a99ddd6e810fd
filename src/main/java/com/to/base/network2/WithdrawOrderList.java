/*
 * Parses JSON array text into a list of WithdrawOrder objects, one per element, in array order.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WithdrawOrderList {

    public List<WithdrawOrder> orders;

    public static WithdrawOrderList fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            WithdrawOrderList list = new WithdrawOrderList();

            list.orders = new ArrayList<>();

            // The text must be a top-level array. An object or malformed text throws, is caught,
            // and returns null.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i ++) {
                // Non-object elements become null entries in the list rather than being skipped.
                WithdrawOrder order = WithdrawOrder.fromJson(array.optJSONObject(i));
                list.orders.add(order);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
