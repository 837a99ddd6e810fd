package new_.double_.if_.double_;

import android.text.TextUtils;

import com.to.base.common.CrypUtils;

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

            String value = jsonObject.optString(CrypUtils.decrypt(""));
            if (!TextUtils.isEmpty(value)) {
                ruleConfig.blockedList = Arrays.asList(value.split("\\|"));
            }
            ruleConfig.appId = jsonObject.optString(CrypUtils.decrypt(""));
            ruleConfig.url = jsonObject.optString(CrypUtils.decrypt(""));
            ruleConfig.hiddenFlag = jsonObject.optInt(CrypUtils.decrypt("")) == 1;
            ruleConfig.enabledFlag = jsonObject.optInt(CrypUtils.decrypt("")) == 1;
            ruleConfig.forceFlag = jsonObject.optInt(CrypUtils.decrypt("")) == 1;
        } catch (JSONException e) {
            return null;
        }
        return ruleConfig;
    }

    public boolean isAllowed(String packageName){
        if (blockedList != null){
          return !blockedList.contains(packageName);
        }
        return false;
    }
}
