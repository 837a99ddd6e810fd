/*
 * Parses a check-in response into a today flag and a list of CheckInItem entries sorted by day.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInInfo {

    public List<CheckInItem> checkInItems;
    public boolean checkedInToday;

    public static CheckInInfo fromJson(String json) {

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            CheckInInfo info = new CheckInInfo();
            info.checkInItems = new ArrayList<>();

            JSONObject object = new JSONObject(json);

            // The key is read exactly as "toadyIsCheckIn"; a missing value yields false.
            info.checkedInToday = object.optBoolean("toadyIsCheckIn");

            JSONArray array = object.optJSONArray("checkInConfigList");
            if (array != null) {
                for (int i = 0; i < array.length(); i ++) {
                    // A non-object element gives a null JSONObject, CheckInItem.fromJson returns
                    // null for it, and the entry is skipped.
                    CheckInItem item = CheckInItem.fromJson(array.optJSONObject(i));
                    if (item != null) {
                        info.checkInItems.add(item);
                    }
                }
            }
            // Sorts ascending by day, so days 3, 1, 2 become 1, 2, 3. Equal days keep their input
            // order because Collections.sort is stable. A missing array leaves an empty list, not
            // null.
            Collections.sort(info.checkInItems, new Comparator<CheckInItem>(){
                @Override
                public int compare(CheckInItem o1, CheckInItem o2) {
                    return o1.getDay() - o2.getDay();
                }
            });

            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
