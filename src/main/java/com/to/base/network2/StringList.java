/*
 * Wraps a JSON array of strings in a list.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class StringList {

    public List<String> values = new ArrayList<>();

    /**
     * An empty array gives an object with an empty list, while empty input or text that is not an
     * array gives null. Each element is taken with optString, so non-string elements are kept as
     * their text form.
     */
    public static StringList parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            StringList bean = new StringList();
            JSONArray ja = new JSONArray(json);
            for (int i = 0; i < ja.length(); i++) {
                bean.values.add(ja.optString(i));
            }
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
