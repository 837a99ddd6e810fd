/*
 * Fetches remote configuration, saves each value into the "to_sdk_sp_name_ad_config" preferences,
 * and then rebuilds the shared SdkConfig2 and ConfigHolder.adConfig from those preferences.
 * initConfigStore must run first, because the fetch callback and applyConfig both use configStore
 * and throw NullPointerException without it. A fetch runs in this order: fetchConfigWithUrl
 * remembers the URL, fetchConfig saves every key, applyConfig rebuilds, the callback fires,
 * channel matching is handled, and a broadcast goes out. When the server reports no channel match,
 * delayed refetches are scheduled while retryCount is below two.
 */
package new_.double_.if_.double_;

import android.content.Intent;
import android.os.Handler;

import com.lib.common.crypto.CryptoUtil;
import com.to.base.common.LogUtils;
import com.to.base.common.PrefsHelper;
import com.to.base.network2.EventParams;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.base.network2.StatusInfo;

import org.json.JSONException;
import org.json.JSONObject;

import new_.double_.base.ActivityStack;
import app.ad.interfaces.AdConfigHelper;

public class ConfigManager {
    // 配置加载成功的广播action
   public static String actionLoadConfigSuccess = "action_load_config_success";
    // 开关-播放静音音频 extra字段，boolean类型
   public static String extraSwitchPlaySilentAudio = "extra_switch_play_silent_audio";

    /**
     * Opened by initConfigStore and then shared by applyConfig and the fetch success path.
     */
    private static PrefsHelper configStore;
    /**
     * Remembered by fetchConfigWithUrl and reused by every later fetchConfig call, including the
     * retries, which pass no URL of their own.
     */
    private static String cachedUrl;
    /**
     * Base delay; a retry scheduled when retryCount is n waits (n + 1) × 30 s, so 30 s for the
     * first and 60 s for the second.
     */
    private static final int RETRY_DELAY_MILLIS = 30 * 1000;//30s重试
    private static final int maxRetryCount = 2;
    /**
     * Private and only ever incremented, so once it reaches maxRetryCount no further retries are
     * scheduled for as long as the class stays loaded.
     */
    private static int retryCount;


    public static boolean isWifiShowCleanFunctions() {
        return config != null && config.wifiShowCleanFunctions;
    }


    public static boolean isShowCleanFunctions() {
        return config != null && config.showCleanFunctions;
    }



    public static boolean isDynamicWallpaperEnabled() {
        return config != null && config.dynamicWallpaperSwitch;
    }

    public static boolean isWifiDetailPageAdEnabled() {
        return config != null && config.wifiDetailPageAdSwitch;
    }

    public static boolean isMainInduceAdEnabled() {
        return config != null && config.mainInduceAdSwitch;
    }

    public static boolean isFlowInfoSwitchOn() {
        return config != null && config.flowInfoSwitch;
    }

    /**
     * Like several getters below, this one dereferences config without a null check; that works
     * only because config is created at its declaration and not reassigned here.
     */
    public static boolean isExternalEnabled() {
        return config.toggleConfig != null && config.toggleConfig.enabled;
    }

    /**
     * A missing external-ad entry counts as enabled: a null externalAdConfig gives true, and
     * otherwise its enabled flag decides.
     */
    public static boolean isExternalEnabledOrUnset() {
        return config.externalAdConfig == null || config.externalAdConfig.enabled;
    }

    /**
     * newEnabled is not assigned in applyConfig, so this returns whatever the field holds on the
     * SdkConfig2 instance.
     */
    public static boolean getNewFlag() {
        return config.newEnabled;
    }

    public static String getSpeedTestUrl() {
        return config != null ? config.speedTestUrl : null;
    }

    public static RuleConfig getNativeAdConfig() {
        return config.ruleConfig;
    }

    public static boolean isTryDialogEnabled() {
        return config != null && config.tryDialogSwitch;
    }

    public static ExternalAdConfig getExternalConfig() {
        return config.externalAdConfig;
    }

    /**
     * Returns countConfig.count, although the local variable name refers to the interstitial
     * config; gives 10 when there is no config or no countConfig entry.
     */
    public static int getTimeoutSeconds() {
        if (config != null) {
            CountConfig interstitialConfig = config.countConfig;
            if (interstitialConfig != null) {
                return interstitialConfig.count;
            }
        }
        return 10;
    }

    public static boolean isCalendarTabEnabled() {
        return config != null && config.calendarTabSwitch;
    }

    public static StatusInfo getGuideConfig() {
        return config.statusInfo;
    }

    public static HookConfig getRewardHook() {
        return config.hookConfig;
    }

    public static BaiduConfig getAdvertiserInfo() {
        return config.baiduConfig;
    }

    /**
     * -1 means unconfigured; applyConfig also stores -1 when the preference is absent, so both
     * cases look the same to callers.
     */
    public static int getFeedsInterval() {
        if (config == null) {
            return -1;
        }
        return config.feedsInterval;
    }







    public static boolean isShortVideoEnabled() {
        return config != null && config.shortVideoTabSwitch;
    }

    public static boolean isNewsFeedsTabEnabled() {
        return config != null && config.newsFeedsTabSwitch;
    }


    public static boolean isDoubleSplashEnabled() {
        return config != null && config.doubleSplashSwitch;
    }


    /**
     * onSuccess receives the shared static config object itself, so a later load changes the
     * fields that the callback's reference sees.
     */
    public interface ConfigCallback {
        void onSuccess(SdkConfig2 config);

        void onFailure();
    }

    /**
     * Reports a failed fetch as event 9000000093, with the failure code as param1: the network
     * callback's code, or -1 when the response could not be parsed.
     */
    private static void reportEvent(int code) {
        RemoteApi.doDotAction("", new EventParams.Builder()
                .setEventId("9000000093")
                .setParam1(String.valueOf(code))
                .build(), null);
    }


    public static WithdrawConfig getWithdrawConfig() {
        return config.withdrawConfig;
    }

    public static String getWithdrawUrl() {
        // Returns an empty string rather than null when there is no withdraw entry, unlike
        // getWidgetScenes.
        return config.withdrawConfig != null ? config.withdrawConfig.rulesUrl : "";
    }

    /**
     * 提现小组件的展示场景（配置 withdraw_app_widget_scene），未配置时为 null
     */
    public static String getWidgetScenes() {
        return config.withdrawConfig != null ? config.withdrawConfig.appWidgetScene : null;
    }

    /**
     * Applying right after opening the store restores the last saved configuration, so the getters
     * have values before any network answer arrives.
     */
    public static void initConfigStore() {
        configStore = PrefsHelper.get("to_sdk_sp_name_ad_config");
        applyConfig();
    }

    /**
     * Every field is rebuilt from preferences rather than from the response, so startup and fresh
     * fetches share one path. The defaults for absent keys decide the unconfigured behaviour: most
     * switches default to true, double splash defaults to false and the feeds interval to -1.
     * Sub-configs become whatever their parse returns for an empty string.
     */
    private static void applyConfig() {
        config.externalAdConfig = ExternalAdConfig.parse(configStore.getString("config_external_ad"));
        config.hookConfig = HookConfig.parse(configStore.getStringOrDefault("sp_key_reward_video_hook", ""));
        config.withdrawConfig = WithdrawConfig.parse(configStore.getStringOrDefault("sp_key_withdraw_config", ""));
        config.toggleConfig = ToggleConfig.parse(configStore.getStringOrDefault("sp_key_config_ad_guoshen", ""));
        config.flowInfoSwitch = configStore.getBooleanOrDefault("SP_KEY_CONFIG_FLOW_INFO_SWITCH", true);
        config.statusInfo = StatusInfo.parse(configStore.getStringOrDefault("sp_key_config_external_reward_guide", ""));
        config.feedsInterval = configStore.getIntOrDefault("SP_KEY_LOCKER_FEEDS_INTERVAL", -1);
        // getInt takes no default here, so only a stored 1 turns these two switches on.
        config.wifiShowCleanFunctions = configStore.getInt("sp_key_is_wifi_show_clean_functions") == 1;
        config.showCleanFunctions = configStore.getInt("sp_key_is_show_clean_functions") == 1;
        config.speedTestUrl = configStore.getString("sp_key_download_speed_test_url");
        // An absent key defaults to 1, which means enabled. However, the fetch stores optInt with
        // no default, so a field missing from the server response saves 0 and turns this off.
        config.onlineEarnSwitch = configStore.getIntOrDefault("sp_key_online_earn_switch", 1) == 1;
        config.ruleConfig = RuleConfig.parse(configStore.getStringOrDefault("sp_key_config_native_ad", ""));
        config.tryDialogSwitch = configStore.getBooleanOrDefault("sp_key_switch_try_dialog", true);
        config.dynamicWallpaperSwitch = configStore.getBooleanOrDefault("sp_key_dynamic_wallpaper_switch", true);
        config.playSilentAudioSwitch = configStore.getBooleanOrDefault("sp_key_switch_play_silent_audio", true);
        config.newsFeedsTabSwitch = configStore.getBooleanOrDefault("sp_key_switch_news_feeds_tab", true);
        config.shortVideoTabSwitch = configStore.getBooleanOrDefault("sp_key_switch_short_video_tab", true);
        config.calendarTabSwitch = configStore.getBooleanOrDefault("sp_key_switch_calendar_tab", true);
        config.mineTabSwitch = configStore.getBooleanOrDefault("sp_key_switch_mine_tab", true);
        config.countConfig = CountConfig.parse(configStore.getStringOrDefault("sp_key_cfg_interstitial_ad", ""));
        config.baiduConfig = BaiduConfig.parse(configStore.getStringOrDefault("sp_key_config_advertiser_info_capture", ""));
        // No default, so an absent key gives 0, the same value getSplashTimeoutMillis returns when
        // config is null.
        config.splashTimeoutMillis = configStore.getInt("sp_key_splash_timeout_millis");
        config.doubleSplashSwitch = configStore.getBooleanOrDefault("sp_key_switch_double_splash", false);
        config.switchOption = SwitchOption.parse(configStore.getStringOrDefault("sp_key_double_splash_cfg", ""));
        config.feedsConfig = FeedsConfig.parse(configStore.getStringOrDefault("sp_key_game_cfg", ""));
        config.wifiDetailPageAdSwitch = configStore.getBooleanOrDefault("sp_key_wifi_detail_page_ad_switch", true);
        config.mainInduceAdSwitch = configStore.getBooleanOrDefault("sp_key_main_induce_ad_switch", true);
        config.settingItem = SettingItem.parse(configStore.getString("sp_key_exit_ad_cfg"));
        // Writes ConfigHolder's shared field directly; ConfigHolder has no loader of its own.
        ConfigHolder.adConfig = AdConfig.parse(configStore.getStringOrDefault("sp_key_super_external_guide", ""));
        // The results of these two parses are discarded, so any effect has to come from the parse
        // methods themselves.
        SwitchConfig.parse(configStore.getStringOrDefault("sp_key_func_guide_cfg", ""));
        AdSwitchConfig.parse(configStore.getStringOrDefault("sp_key_app_uninstall_config", ""));
        noop();
    }

    public static SettingItem getExitAdConfig() {
        return config.settingItem;
    }

    public static boolean isOnlineEarnEnabled() {
        return config != null && config.onlineEarnSwitch;
    }

    public static SwitchOption getDoubleSplashConfig() {
        return config.switchOption;
    }

    public static boolean isAdEnabled() {
        return config.externalAdConfig != null && config.externalAdConfig.adEnabled;
    }

    public static boolean isMineTabEnabled() {
        return config != null && config.mineTabSwitch;
    }

    public static boolean isInterstitialEnabled() {
        // True only when a countConfig entry exists and its switchOn flag is set.
        return config != null && config.countConfig != null && config.countConfig.switchOn;
    }

    public static int getInterstitialInterval() {
        if (config != null) {
            CountConfig interstitialConfig = config.countConfig;
            if (interstitialConfig != null) {
                return interstitialConfig.interval;
            }
        }
        // Default interval when there is no config or no countConfig entry.
        return 3;
    }

    public static boolean isPlaySilentAudioEnabled() {
        return config != null && config.playSilentAudioSwitch;
    }

    public static int getSplashTimeoutMillis() {
        return config != null? config.splashTimeoutMillis : 0;
    }


    public static FeedsConfig getGameConfig() {
        return config.feedsConfig;
    }

    public static SdkConfig2 config = new SdkConfig2();




    /**
     * 配置加载成功通知，根据extra字段得到是否关闭播放静音音频开关
     */
    private static void sendConfigBroadcast() {
        Intent intent = new Intent(actionLoadConfigSuccess);
        intent.putExtra(extraSwitchPlaySilentAudio, config.playSilentAudioSwitch);
        ActivityStack.getApplication().sendBroadcast(intent);
    }

    /**
     * A match makes AdConfigHelper fetch ad config with the argument true; no match goes to the
     * delayed-retry path instead.
     */
    private static void dealChannelMatch(boolean isMatched) {
        LogUtils.info("ToSdk", "getPayOldClientConfig", "dealChannelMatch", isMatched);
        if (isMatched) {
            AdConfigHelper.getInstance().fetchAdConfig(true);
        } else {
            retryFetchConfig();
        }
    }
    private static void noop() {

    }

    public static void fetchConfigWithUrl(String url, ConfigCallback callback) {
        cachedUrl = url;
        fetchConfig(callback);
    }

    public static void fetchConfig(ConfigCallback callback) {
        // The body is expected to be JSON with an isMatched boolean and a "config" field that
        // holds a second JSON document as a string.
        RemoteApi.getPayOldClientConfig(cachedUrl, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    boolean isMatched = jsonObject.optBoolean("isMatched");
                    String configString = jsonObject.optString("config");
                    // If "config" is missing, optString gives "" and new JSONObject("") throws
                    // JSONException. Control then jumps to the catch, so nothing is saved and the
                    // fetch counts as failed.
                    JSONObject obj = new JSONObject(configString);
                    // The opt lookups do not throw, so once obj parses every key below is saved. A
                    // missing field saves "" for strings, 0 for ints with no default, or the
                    // default that is given.
                    configStore.commitString("config_external_ad", obj.optString(CryptoUtil.decrypt("")));
                    configStore.commitString("sp_key_reward_video_hook", obj.optString(CryptoUtil.decrypt("")));
                    configStore.commitString("sp_key_withdraw_config", obj.optString(CryptoUtil.decrypt("")));
                    configStore.commitString("sp_key_super_external_guide", obj.optString(CryptoUtil.decrypt("")));
                    configStore.commitString("sp_key_config_ad_guoshen", obj.optString(CryptoUtil.decrypt("")));
                    // Boolean switches are saved from int fields: a missing field falls back to 1
                    // and saves true, and any sent value other than 1 saves false.
                    configStore.commitBoolean("SP_KEY_CONFIG_FLOW_INFO_SWITCH", obj.optInt(CryptoUtil.decrypt(""), 1) == 1);
                    configStore.commitString("sp_key_config_external_reward_guide", obj.optString(CryptoUtil.decrypt("")));
                    // Keeps -1 as the unset marker that getFeedsInterval passes on.
                    configStore.commitInt("SP_KEY_LOCKER_FEEDS_INTERVAL", obj.optInt(CryptoUtil.decrypt(""), -1));
                    configStore.commitInt("sp_key_is_wifi_show_clean_functions", obj.optInt(CryptoUtil.decrypt("")));
                    configStore.commitInt("sp_key_is_show_clean_functions", obj.optInt(CryptoUtil.decrypt("")));
                    configStore.commitString("sp_key_download_speed_test_url", obj.optString(CryptoUtil.decrypt("")));
                    configStore.commitInt("sp_key_online_earn_switch", obj.optInt(CryptoUtil.decrypt("")));
                    configStore.commitString("sp_key_config_native_ad", obj.optString(CryptoUtil.decrypt("")));
                    configStore.commitBoolean("sp_key_switch_try_dialog", obj.optInt(CryptoUtil.decrypt(""), 1) == 1);
                    configStore.commitBoolean("sp_key_dynamic_wallpaper_switch", obj.optInt(CryptoUtil.decrypt(""), 1) == 1);
                    configStore.commitBoolean("sp_key_switch_play_silent_audio", obj.optInt(CryptoUtil.decrypt(""), 1) == 1);
                    configStore.commitString("sp_key_cfg_interstitial_ad", obj.optString(CryptoUtil.decrypt("")));
                    configStore.commitString("sp_key_func_guide_cfg", obj.optString(CryptoUtil.decrypt("")));
                    configStore.commitString("sp_key_config_advertiser_info_capture", obj.optString(CryptoUtil.decrypt("")));
                    configStore.commitInt("sp_key_splash_timeout_millis", obj.optInt(CryptoUtil.decrypt("")));
                    configStore.commitBoolean("sp_key_switch_news_feeds_tab", obj.optInt(CryptoUtil.decrypt(""), 1) == 1);
                    configStore.commitBoolean("sp_key_switch_short_video_tab", obj.optInt(CryptoUtil.decrypt(""), 1) == 1);
                    configStore.commitBoolean("sp_key_switch_calendar_tab", obj.optInt(CryptoUtil.decrypt(""), 1) == 1);
                    // Unlike the other switches there is no default here, so a missing field saves
                    // false.
                    configStore.commitBoolean("sp_key_switch_double_splash", obj.optInt(CryptoUtil.decrypt("")) == 1);
                    configStore.commitString("sp_key_double_splash_cfg", obj.optString(CryptoUtil.decrypt("")));
                    configStore.commitString("sp_key_app_uninstall_config", obj.optString(CryptoUtil.decrypt("")));
                    configStore.commitString("sp_key_game_cfg", obj.optString(CryptoUtil.decrypt("")));
                    configStore.commitBoolean("sp_key_switch_mine_tab", obj.optInt(CryptoUtil.decrypt(""), 1) == 1);
                    configStore.commitBoolean("sp_key_wifi_detail_page_ad_switch", obj.optInt(CryptoUtil.decrypt(""), 1) == 1);
                    configStore.commitBoolean("sp_key_main_induce_ad_switch", obj.optInt(CryptoUtil.decrypt(""), 1) == 1);
                    configStore.commitString("sp_key_exit_ad_cfg", obj.optString(CryptoUtil.decrypt("")));


                    // Applying before the callback and the broadcast lets both see the newly saved
                    // values.
                    applyConfig();
                    if (callback != null) {
                        callback.onSuccess(config);
                    }
                    // Runs after every successful fetch, retries included, so a retry that again
                    // reports no match schedules the next one while retryCount allows.
                    dealChannelMatch(isMatched);
                    sendConfigBroadcast();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                    // -1 separates a parse failure from a network failure code.
                    reportEvent(-1);
                }

            }

            @Override
            public void onFailure(int code, String errorMessage) {
                if (callback != null) {
                    callback.onFailure();
                }
                // Network failures are reported but not retried; only the no-match path leads to a
                // retry.
                reportEvent(code);
            }

        });
    }

    private static void retryFetchConfig() {
        LogUtils.debug("ToSdk", "retryGetOldConfig", retryCount);
        if (retryCount < maxRetryCount) {
            // new Handler() binds to the calling thread's Looper, so the thread delivering the
            // fetch response must have one. The delay grows with retryCount: 30 s, then 60 s.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The counter rises when the retry runs, not when it is scheduled, so a second
                    // no-match before then could schedule another task at the same count.
                    retryCount++;
                    fetchConfig(null);
                }
            }, (retryCount + 1) * RETRY_DELAY_MILLIS);
        }
    }
}
