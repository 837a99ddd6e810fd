/*
 * Parses the external-ad entry into two flags, each true only when its JSON field is exactly 1. A
 * null or empty string gives null. Malformed JSON still returns an object with both flags false,
 * because the object is created before parsing and the exception is swallowed.
 */
package new_.double_.if_.double_;

import android.text.TextUtils;

import com.lib.common.crypto.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalAdConfig {
    public boolean enabled;
    public boolean adEnabled;

    public static ExternalAdConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ExternalAdConfig item = new ExternalAdConfig();
        try {
            JSONObject jsonObject = new JSONObject(json);
            item.enabled = jsonObject.optInt(CryptoUtil.decrypt("")) == 1;
            item.adEnabled = jsonObject.optInt(CryptoUtil.decrypt("")) == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;

    }
}
