/*
 * Parses JSON array text into a list of IncomeRecord entries, returning null for empty text or
 * text that is not an array.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class IncomeRecordList {
    public List<IncomeRecord> records;

    public static IncomeRecordList parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            IncomeRecordList object = new IncomeRecordList();
            object.records = new ArrayList<>();

            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                // An element that is not a JSON object comes back as null from optJSONObject,
                // fromJson then returns null, and that null is still added, so the list keeps the
                // array's length and order.
                IncomeRecord withdrawPageInfo = IncomeRecord.fromJson(array.optJSONObject(i));
                object.records.add(withdrawPageInfo);
            }
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
