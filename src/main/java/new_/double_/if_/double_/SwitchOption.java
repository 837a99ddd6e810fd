/*
 * Parses two on/off flags and a level number from JSON, with each key obtained through
 * CryptoUtil.decrypt. Empty or malformed input gives null. Missing keys give false and 0, and a
 * flag is true only for the exact value 1.
 */
package new_.double_.if_.double_;

import android.text.TextUtils;

import com.lib.common.crypto.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchOption {

    public boolean enabled;
    public boolean flag;
    public int level;

    public static SwitchOption parse(String json) {
        if (TextUtils.isEmpty(json))
            return null;

        SwitchOption switchOption;
        try {
            JSONObject jsonObject = new JSONObject(json);
            switchOption = new SwitchOption();

            switchOption.enabled = jsonObject.optInt(CryptoUtil.decrypt("")) == 1;
            switchOption.flag = jsonObject.optInt(CryptoUtil.decrypt("")) == 1;

            switchOption.level = jsonObject.optInt(CryptoUtil.decrypt(""));

        } catch (JSONException e) {
            return null;
        }
        return switchOption;
    }
}
