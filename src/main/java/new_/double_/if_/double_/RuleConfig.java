/*
 * Parses a rule set from JSON, with every key obtained through CryptoUtil.decrypt, and checks
 * package names against its blacklist. Empty or malformed input gives null; missing keys give
 * empty strings and false flags.
 */
package new_.double_.if_.double_;

import android.text.TextUtils;

import com.lib.common.crypto.CryptoUtil;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RuleConfig {

    //黑名单
    public List<String> blockedList;
    public String appId;
    public String url;
    public boolean hiddenFlag;
    public boolean enabledFlag;
    public boolean forceFlag;

    public static RuleConfig parse(String json){
        if(TextUtils.isEmpty(json)) {
            return null;
        }

        RuleConfig ruleConfig;
        try {
            JSONObject jsonObject = new JSONObject(json);
            ruleConfig = new RuleConfig();

            String value = jsonObject.optString(CryptoUtil.decrypt(""));
            if (!TextUtils.isEmpty(value)) {
                // Splits on literal pipe characters, so "a|b" gives [a, b]. Arrays.asList returns
                // a fixed-size list, so no entries can be added or removed.
                ruleConfig.blockedList = Arrays.asList(value.split("\\|"));
            }
            ruleConfig.appId = jsonObject.optString(CryptoUtil.decrypt(""));
            ruleConfig.url = jsonObject.optString(CryptoUtil.decrypt(""));
            ruleConfig.hiddenFlag = jsonObject.optInt(CryptoUtil.decrypt("")) == 1;
            ruleConfig.enabledFlag = jsonObject.optInt(CryptoUtil.decrypt("")) == 1;
            ruleConfig.forceFlag = jsonObject.optInt(CryptoUtil.decrypt("")) == 1;
        } catch (JSONException e) {
            return null;
        }
        return ruleConfig;
    }

    /**
     * Matching is exact and case-sensitive through String.equals, and a null name is allowed
     * because split never yields null entries.
     */
    public boolean isAllowed(String packageName){
        if (blockedList != null){
          return !blockedList.contains(packageName);
        }
        // No blacklist configured: nothing is blocked.
        return true;
    }
}
