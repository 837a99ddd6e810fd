/*
 * Parses the stored toggle string into one flag that is true only for a field value of 1. Unlike
 * ExternalAdConfig, malformed JSON gives null rather than an object with the flag off.
 * ConfigManager.isExternalEnabled reports false in both cases.
 */
package new_.double_.if_.double_;

import android.text.TextUtils;

import com.lib.common.crypto.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ToggleConfig {
    public boolean enabled;

    public static ToggleConfig parse(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(config);
            ToggleConfig item = new ToggleConfig();
            item.enabled = jsonObject.optInt(CryptoUtil.decrypt("")) == 1;
            return item;
        } catch (JSONException e) {
            return null;
        }
    }
}
