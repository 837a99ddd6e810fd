/*
 * Parses withdraw settings from JSON: a rules URL, a splash ad switch and interval, and many
 * display strings for the level, balance, sign-in and active prompts. Empty input returns null.
 * Malformed JSON still returns an instance with the interval at 60 and every other field at its
 * Java default, because the catch only logs. Each JSON key maps one to one onto a field, so a new
 * field needs its own optString line.
 */
package new_.double_.if_.double_;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

//提现相关配置
public class WithdrawConfig {
    public String rulesUrl; // 提现规则 url
    public boolean internalSplashAdSwitch;
    /**
     * The initializer also acts as the parse fallback: {} or a non-numeric value keeps 60, while
     * {"internal_splash_ad_interval":0} gives 0.
     */
    public int internalSplashAdInterval = 60;
    public String transferTips;
    public String goneMsg;
    public String signInMsg;

    public String currentLevelText;
    public String targetLevelText;
    public String goPlayGameText;
    public String levelNotEnoughTitle;
    public String levelNotEnoughSubTitle;
    public String levelNotEnoughText;
    public String levelNotEnoughBtn;
    public String balanceNotEnoughTitle;
    public String balanceNotEnoughSubTitle;
    public String balanceNotEnoughText;
    public String balanceNotEnoughBtn;
    public String signInNotEnoughTitle;
    public String signInNotEnoughSubTitle;
    public String signInNotEnoughText;
    public String signInNotEnoughBtn;

    public String cashRewardCarouselText;
    public String cashRewardTips;

    public String currentActiveText;
    public String targetActiveText;
    public String activeNotEnoughTitle;
    public String activeNotEnoughSubTitle;
    public String activeNotEnoughText;
    public String activeNotEnoughBtn;

    public String appWidgetScene;

    public static WithdrawConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        // Created before parsing so it can be returned after a failure. Only the JSONObject
        // constructor can throw here, so a malformed string leaves every field untouched.
        WithdrawConfig withdrawConfig = new WithdrawConfig();
        try {
            JSONObject object = new JSONObject(json);

            // optString turns a missing key into an empty string, so after a successful parse a
            // missing key never leaves one of these string fields null.
            withdrawConfig.rulesUrl = object.optString("withdraw_rules_url");
            // Only an exact 1 turns the switch on; 0, any other number or a missing key leaves it
            // off.
            withdrawConfig.internalSplashAdSwitch = object
                    .optInt("internal_splash_ad_switch") == 1;
            withdrawConfig.internalSplashAdInterval = object
                    .optInt("internal_splash_ad_interval", withdrawConfig.internalSplashAdInterval);
            withdrawConfig.transferTips = object.optString("withdraw_transfer_tips");
            withdrawConfig.goneMsg = object.optString("withdraw_gone_msg");
            withdrawConfig.signInMsg = object.optString("withdraw_sign_in_msg");

            withdrawConfig.currentLevelText = object.optString("current_level_text");
            withdrawConfig.targetLevelText = object.optString("target_level_text");
            withdrawConfig.goPlayGameText = object.optString("go_play_game_text");
            withdrawConfig.levelNotEnoughTitle = object.optString("level_not_enough_title");
            withdrawConfig.levelNotEnoughSubTitle = object.optString("level_not_enough_sub_title");
            withdrawConfig.levelNotEnoughText = object.optString("level_not_enough_text");
            withdrawConfig.levelNotEnoughBtn = object.optString("level_not_enough_btn");
            withdrawConfig.balanceNotEnoughTitle = object.optString("balance_not_enough_title");
            withdrawConfig.balanceNotEnoughSubTitle = object.optString("balance_not_enough_sub_title");
            withdrawConfig.balanceNotEnoughText = object.optString("balance_not_enough_text");
            withdrawConfig.balanceNotEnoughBtn = object.optString("balance_not_enough_btn");
            withdrawConfig.signInNotEnoughTitle = object.optString("sign_in_not_enough_title");
            withdrawConfig.signInNotEnoughSubTitle = object.optString("sign_in_not_enough_sub_title");
            withdrawConfig.signInNotEnoughText = object.optString("sign_in_not_enough_text");
            withdrawConfig.signInNotEnoughBtn = object.optString("sign_in_not_enough_btn");
            withdrawConfig.cashRewardCarouselText = object.optString("cash_reward_carousel_text");
            withdrawConfig.cashRewardTips = object.optString("cash_reward_tips");
            withdrawConfig.currentActiveText = object.optString("current_active_text");
            withdrawConfig.targetActiveText = object.optString("target_active_text");
            withdrawConfig.activeNotEnoughTitle = object.optString("active_not_enough_title");
            withdrawConfig.activeNotEnoughSubTitle = object.optString("active_not_enough_sub_title");
            withdrawConfig.activeNotEnoughText = object.optString("active_not_enough_text");
            withdrawConfig.activeNotEnoughBtn = object.optString("active_not_enough_btn");
            withdrawConfig.appWidgetScene = object.optString("withdraw_app_widget_scene");
        } catch (JSONException e) {
            // The failure is only logged, so the caller cannot tell a malformed string from one
            // that holds none of these keys.
            e.printStackTrace();
        }

        return withdrawConfig;
    }
}
