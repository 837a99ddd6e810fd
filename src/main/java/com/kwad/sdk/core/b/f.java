/*
 * Fills the "Ks-Sig1" entry of a caller's header map. It joins a path string, the sorted key=value
 * pairs of a parameter map and a JSON body with "&", then uses that joined text as a key to look
 * up a stored string through the SDK context and KeyValueStore. With no context or no stored
 * value, the lookup yields an empty string.
 */
package com.kwad.sdk.core.b;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.KsAdSDKImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.security.store.impl.KeyValueStore;

import org.json.JSONObject;

public final class f
{

    public static String a(String string) {
        Context context = KsAdSDKImpl.get().getContext();
        if (context == null) {
            return "";
        }
        String value = KeyValueStore.getString(context, string);
        return value != null ? value : "";
    }

    /**
     * Keys that are empty or start with "__" are skipped and null values become empty, so
     * {"b":null,"a":"1","__x":"2"} gives ["a=1","b="] after sorting; if sorting fails, the error
     * is reported and the unsorted list is returned.
     */
    private static List<String> a(Map<String, String> params) {
        List list = new ArrayList(params.size());
        for (Map.Entry entry : params.entrySet()) {
            String string = (String)entry.getKey();
            if (b(string)) continue;
            list.add(string + "=" + c((String)entry.getValue()));
        }
        try {
            Collections.sort(list);
        }
        catch (Exception e) {
            com.kwad.sdk.core.d.a_2.a(e);
        }
        return list;
    }

    public static void a(String string, Map<String, String> map, JSONObject jSONObject) {
        // The parameter map passed on is a fresh empty one, so for path "p" and an empty JSON
        // object the lookup key is "p&&{}".
        map.put("Ks-Sig1", f.a(f.b(string, new HashMap(), jSONObject)));
    }

    private static String b(String string, Map<String, String> map, JSONObject jSONObject) {
        return string + "&" + TextUtils.join("&", f.a(map)) + "&" + jSONObject.toString();
    }

    private static boolean b(String string) {
        return TextUtils.isEmpty(string) || string.startsWith("__");
    }

    private static String c(String s) {
        return s == null ? "" : s;
    }
}
