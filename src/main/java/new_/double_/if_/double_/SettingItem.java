/*
 * Parses an on/off flag and a type number from JSON whose keys are obtained through
 * CryptoUtil.decrypt, and offers helpers that test the type against the two constants. Empty or
 * malformed input gives null.
 */
package new_.double_.if_.double_;

import android.text.TextUtils;

import com.lib.common.crypto.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingItem {

    public static final int TYPE_TWO = 2;
    public static final int TYPE_ONE = 1;

    /** 开关 */
    public boolean enabled;
    public int type; //default 1


    public boolean isTypeTwo(){
        return TYPE_TWO == type;
    }

    public boolean isTypeOne() {
        return TYPE_ONE == type;
    }

    public static SettingItem parse(String json) {
        if(TextUtils.isEmpty(json))
            return null;

        SettingItem settingItem;

        try {
            JSONObject jsonObject = new JSONObject(json);
            settingItem      = new SettingItem();

            settingItem.enabled  = jsonObject.optInt(CryptoUtil.decrypt("")) == 1;
            // A missing type falls back to 1, so isTypeOne is true; any other number, such as 3,
            // makes both helpers false.
            settingItem.type     = jsonObject.optInt(CryptoUtil.decrypt(""), 1);
        } catch (JSONException e) {
            return null;
        }
        return settingItem;
    }
}
